/*
 * Presenter for the upcoming-trips screen: it runs repository requests as RxJava observables and
 * forwards each result, or the error's message, to the attached UpcomingTripView. The view is
 * attached with setView and detached with destroyView, and every callback that touches the view
 * checks the field for null first, so results arriving after detachment are dropped. Cancelling is
 * two chained requests: initCancelBooking yields a response that finishCancelBooking hands to
 * cancelBooking, and only the second request's result reaches the view as success.
 */
package rider.mvp.presenter;

import java.util.List;

import javax.inject.Inject;

import rider.model.responses.BaseResponse;
import rider.model.responses.Booking;
import rider.model.responses.InitCancelBookingResponse;
import rider.mvp.view.UpcomingTripView;
import rider.persistence.Repository;
import rider.sync.ShebahError;
import rider.utils.ShebahSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Keeps no reference to the subscriptions it creates, so destroyView does not stop requests
 * already started; it only makes their results skip the view.
 */
public class UpcomingTripsPresenter implements BasePresenter<UpcomingTripView> {

    /**
     * Null before setView and after destroyView; read from callbacks that run on the Android main
     * thread.
     */
    private UpcomingTripView mView;

    private final Repository mRepository;

    /**
     * The repository is the only data source any method here uses.
     */
    @Inject
    UpcomingTripsPresenter(Repository repository) {
        mRepository = repository;
    }

    @Override
    public void setView(UpcomingTripView upcomingTripView) {
        mView = upcomingTripView;
    }

    @Override
    public void destroyView() {
        mView = null;
    }

    /**
     * Loads upcoming bookings.
     */
    public void loadTrips() {
        // The request runs on the io scheduler and results are delivered on the main thread, so
        // the view callbacks run on the UI thread.
        mRepository.upcomingTrips(100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<List<Booking>>() {
                    @Override
                    public void onError(ShebahError error) {
                        // The view may be detached while the request is in flight; without this
                        // check the callback would call a method on null.
                        if (mView != null) {
                            mView.onTripsLoadingFailure(error.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<Booking> bookings) {
                        if (mView != null) {
                            mView.onTripsLoadingSuccess(bookings);
                        }
                    }

                    // Completion carries no data; the list has already arrived through onNext.
                    @Override
                    public void onCompleted() {
                        // Do nothing.
                    }
                });
    }

    /**
     * Cancels given booking.
     */
    public void cancelBooking(int position, Booking booking) {
        // Step one of two: its response is passed unchanged to finishCancelBooking, which performs
        // the actual cancel.
        mRepository.initCancelBooking(booking.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<InitCancelBookingResponse>() {
                    @Override
                    public void onError(ShebahError error) {
                        if (mView != null) {
                            mView.onCancelBookingFailed(position, booking, error.getMessage());
                        }
                    }

                    @Override
                    public void onNext(InitCancelBookingResponse response) {
                        // No view update here, so the view hears of success only after the second
                        // request succeeds.
                        finishCancelBooking(position, booking, response);
                    }

                    @Override
                    public void onCompleted() {
                        // Do nothing.
                    }
                });
    }

    /**
     * Step two of cancellation: sends the booking id with the init response. Its failure reports
     * the same position and booking as step one, so the view gets the same failure callback
     * whichever step failed.
     */
    private void finishCancelBooking(int position, Booking booking,
                                     InitCancelBookingResponse response) {
        mRepository.cancelBooking(booking.getId(), response)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<Boolean>() {
                    @Override
                    public void onError(ShebahError error) {
                        if (mView != null) {
                            mView.onCancelBookingFailed(position, booking, error.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Boolean success) {
                        // The Boolean is not inspected; any emitted value, true or false, is
                        // reported to the view as success with the booking id.
                        if (mView != null) {
                            mView.onCancelBookingSucceeded(booking.getId());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Do nothing
                    }
                });
    }

    /**
     * Removes an invited user from a booking; the response body is ignored and only success or the
     * error message reaches the view.
     */
    public void deleteInvitedUser(String bookingId, String userId) {
        mRepository.deleteInvitedUser(bookingId, userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<BaseResponse>() {
                    @Override
                    public void onError(ShebahError error) {
                        if (mView != null) {
                            mView.onDeleteInvitedUserFailed(error.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (mView != null) {
                            mView.onDeleteInvitedUserSucceeded("");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Do nothing.
                    }
                });
    }
}
