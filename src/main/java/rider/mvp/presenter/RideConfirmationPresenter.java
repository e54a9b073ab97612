/*
 * Backs the ride confirmation screen: it loads booking details, builds share text, fetches an ETA,
 * removes an invited user and loads gift cards. Each method subscribes to a Repository observable,
 * switches to the Android main thread, and forwards the result or error message to the attached
 * RideConfirmationView. setView and destroyView set and clear that view. Every callback checks it,
 * so answers that arrive after the screen is torn down are dropped.
 */
package rider.mvp.presenter;

import java.util.List;

import javax.inject.Inject;

import rider.model.GiftCard;
import rider.model.ShareRideResponse;
import rider.model.data_holder.LocationHolder;
import rider.model.responses.BaseResponse;
import rider.model.responses.Booking;
import rider.model.responses.PickupEtaResponse;
import rider.mvp.view.RideConfirmationView;
import rider.persistence.Repository;
import rider.sync.ShebahError;
import rider.utils.ShebahSubscriber;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class RideConfirmationPresenter implements BasePresenter<RideConfirmationView> {
    /**
     * Shared by all callbacks; null before setView and after destroyView.
     */
    private RideConfirmationView mView;
    Repository mRepository;

    @Inject
    RideConfirmationPresenter(Repository repository) {
        this.mRepository = repository;
    }

    @Override
    public void setView(RideConfirmationView view) {
        mView = view;
    }

    @Override
    public void destroyView() {
        mView = null;
    }

    /**
     * Refreshes the booking by id; on success the whole Booking goes to the view.
     */
    public void updateBooking(String bookingId) {
        mRepository.geBookingDetails(bookingId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<Booking>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ShebahError e) {
                        if (mView != null)
                            mView.onGetBookingDetailsFailed(e.getMessage());
                    }

                    @Override
                    public void onNext(Booking booking) {
                        if (mView != null)
                            mView.onGetBookingDetailsSuccessful(booking);
                    }
                });
    }

    /**
     * The view receives ready-to-send text, not the bare URL.
     */
    public void getShareRideUrl(String bookingId) {
        mRepository.getShareRideUrl(bookingId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<ShareRideResponse>() {
                    @Override
                    public void onError(ShebahError e) {
                        if (mView != null)
                            mView.onGetShareRideUrlFailed(e.getMessage());
                    }

                    @Override
                    public void onNext(ShareRideResponse shareRideResponse) {
                        if (mView != null) {
                            String url = shareRideResponse.getUrl();
                            String messageTemplate = shareRideResponse.getMessage();
                            // Every [URL_HERE] placeholder in the template is replaced with the
                            // link. For example, the template "Follow my ride: [URL_HERE]" with
                            // url "abc" gives "Follow my ride: abc". A template without the
                            // placeholder is passed on unchanged.
                            String completeText = messageTemplate.replace("[URL_HERE]", url);
                            mView.onGetShareRideUrlSucceeded(completeText);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Returns silently when there is no origin, so the view hears nothing. destinations must be
     * non-null, and a holder whose location array is null or empty is replaced by null before the
     * repository call.
     */
    public void updateEta(LocationHolder origins, LocationHolder destinations) {
        if (origins == null)
            return;

        if (destinations.getLocation() == null || destinations.getLocation().length == 0) {
            // A null destination is also what RiderMapPresenter passes for a pickup-only estimate,
            // so an empty destination is treated the same way.
            destinations = null;
        }

        mRepository.getEta(origins, destinations)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<PickupEtaResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ShebahError e) {
                        Timber.e(e.toString());
                        if (mView != null)
                            mView.onUpdateEtaFailed(e.getMessage());
                    }

                    @Override
                    public void onNext(PickupEtaResponse pickupEtaResponse) {
                        if (mView != null)
                            mView.updateEta(pickupEtaResponse.getDuration(), pickupEtaResponse.getDistance());
                    }
                });
    }


    /**
     * Removes userId from the booking; the response body is ignored, and on success the view is
     * given an empty string.
     */
    public void deleteInvitedUser(String bookingId, String userId) {
        mRepository.deleteInvitedUser(bookingId, userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<BaseResponse>() {

                    @Override
                    public void onError(ShebahError e) {
                        if (mView != null)
                            mView.onDeleteInvitedUserFailed(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (mView != null)
                            mView.onDeleteInvitedUserSucceeded("");
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Takes no parameters; the list goes to the view as received.
     */
    public void getGiftCards() {
        mRepository.loadGiftCards()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<List<GiftCard>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ShebahError e) {
                        if (mView != null)
                            mView.onGetGiftCardFailed(e.getMessage());
                    }

                    @Override
                    public void onNext(List<GiftCard> giftCards) {
                        if (mView != null)
                            mView.onGetGiftCardSucceeded(giftCards);
                    }
                });
    }
}
