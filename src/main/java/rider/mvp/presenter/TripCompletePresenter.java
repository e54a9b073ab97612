/*
 * Backs the trip-complete screen: submitting a rating, comment and tip, loading a booking's
 * details, showing a giveaway message and supplying the tip choices. The first two go through the
 * repository and are observed on the main thread. The last two read locally stored data
 * synchronously: the giveaway from PromoUtils, and the tip list from SessionUtils, where
 * SplashScreenPresenter saves it. Every path checks the view for null before calling it.
 */
package rider.mvp.presenter;

import android.util.Log;

import au.com.shebah.rider.R;

import java.util.List;

import javax.inject.Inject;

import rider.model.Promotion;
import rider.model.responses.Booking;
import rider.mvp.view.TripCompleteView;
import rider.persistence.Repository;
import rider.sync.ShebahError;
import rider.utils.PromoUtils;
import rider.utils.SessionUtils;
import rider.utils.ShebahSubscriber;
import rider.utils.UIUtils;

import rx.android.schedulers.AndroidSchedulers;

public class TripCompletePresenter implements BasePresenter<TripCompleteView> {

    private TripCompleteView mView;
    Repository mRepository;

    @Inject
    TripCompletePresenter(Repository repository) {
        mRepository = repository;
    }

    @Override
    public void setView(TripCompleteView view) {
        mView = view;
    }

    @Override
    public void destroyView() {
        mView = null;
    }

    /**
     * The emitted Boolean is not inspected, so any value reports the review as submitted; only an
     * error reaches onSubmitReviewFailed.
     */
    public void onSubmitClicked(String bookingId, int rating, String comment, double tip) {
        mRepository.submitReview(bookingId, rating, comment, tip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<Boolean>() {
                    @Override
                    public void onError(ShebahError e) {
                        if (mView != null) {
                            mView.onSubmitReviewFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (mView != null) {
                            mView.onSubmitReviewSucceeded();
                        }
                    }
                });
    }

    public void getBookingDetails(String bookingId) {
        mRepository.geBookingDetails(bookingId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<Booking>() {
                    @Override
                    public void onError(ShebahError error) {
                        if (mView != null) {
                            mView.onGetBookingDetailsFailed(error.getMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Booking bookings) {
                        if (mView != null) {
                            mView.onGetBookingDetailsSuccessful(bookings);
                        }
                    }
                });
    }

    /**
     * When no giveaway is found, the method logs and returns without calling the view, so the view
     * hears of neither success nor failure. Otherwise the message is the localized end-of-trip
     * string, a space, then the promotion title.
     */
    public void showEntryGiveawaySucceeded() {
        Promotion giveaway = PromoUtils.getFirstGiveawayActivity();
        if (giveaway == null) {
            Log.d("promotion", "showEntryGiveawaySucceeded: Promotion is null");
            return;
        }
        String message = UIUtils.getString(R.string.giveaway_end_trip_message) + " " + giveaway.getTitle();
        if (mView != null) {
            mView.onGetAvailableGiveawaySuccessful(message);
        }
    }

    public void getTipList() {
        List<String> tips = SessionUtils.getTipsList();
        // At least three tips are required. A null list, an empty list or one with, say, two
        // entries all lead to onGetTipListFailed, while a list of three or more is passed on
        // whole.
        if (tips == null || tips.isEmpty() || tips.size() < 3) {
            Log.d("devtips", "Tips is null");
            if (mView != null) {
                mView.onGetTipListFailed();
            }
        } else {
            if (mView != null) {
                mView.onGetTipListSuccessful(tips);
            }
        }
    }
}
