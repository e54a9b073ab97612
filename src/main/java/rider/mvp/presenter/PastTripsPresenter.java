/*
 * Pages through the rider's booking history, 10 bookings per request, using the id of the last
 * booking received as the starting point of the next request. loadTrips(null) starts from the
 * beginning and loadMoreTrips continues from the stored cursor. Two flags keep at most one request
 * in flight and stop paging once an empty or null page arrives. Results come back on the main
 * thread; the first page and later pages reach the view through separate callbacks.
 */
package rider.mvp.presenter;

import java.util.List;

import javax.inject.Inject;

import rider.model.responses.Booking;
import rider.mvp.view.PastTripView;
import rider.persistence.Repository;
import rider.sync.ShebahError;
import rider.utils.ShebahSubscriber;

import rx.android.schedulers.AndroidSchedulers;

public class PastTripsPresenter implements BasePresenter<PastTripView> {

    private final Repository mRepository;
    private PastTripView mView;
    private boolean mAreTripsLoading;
    private String mCurrentFromBookingId;
    private boolean mAreAllTripsLoaded;

    @Inject
    PastTripsPresenter(Repository mRepository) {
        this.mRepository = mRepository;
    }

    @Override
    public void setView(PastTripView pPastTripView) {
        mView = pPastTripView;
    }

    @Override
    public void destroyView() {
        mView = null;
    }

    public void loadTrips(final String fromBookingId) {

        // A null start means a fresh reload, so an earlier end-of-list state is cleared; a
        // non-null start past the end stays blocked.
        if (mAreAllTripsLoaded && fromBookingId == null) {
            mAreAllTripsLoaded = false;
        }

        if (mAreTripsLoading || mAreAllTripsLoaded) {
            return;
        }

        mAreTripsLoading = true;

        // Cursor example: if the last booking on the current page has id X, the next loadMoreTrips
        // call passes X here as fromBookingId.
        mRepository.loadTripsHistory(10, fromBookingId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<List<Booking>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ShebahError pError) {
                        mAreTripsLoading = false;
                        if (mView != null) {
                            mView.onTripsLoadingFailure(pError.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<Booking> pBookings) {

                        mAreTripsLoading = false;

                        // An empty or null page marks the end of the history, but the view still
                        // receives it, so a first page can be shown as an empty list.
                        if (pBookings == null || pBookings.isEmpty()) {
                            mAreAllTripsLoaded = true;
                        }
                        if (fromBookingId == null && mView != null) {
                            mView.onTripsLoadingSuccess(pBookings);
                        } else if (mView != null) {
                            mView.onMoreTripsLoadingSuccess(pBookings);
                        }

                        // The cursor moves only on a non-empty page, so after the end is reached
                        // it still holds the id of the last booking received.
                        if (pBookings != null && !pBookings.isEmpty()) {
                            mCurrentFromBookingId = pBookings.get(pBookings.size() - 1).getId();
                        }
                    }
                });
    }

    /**
     * Repeats the guard from loadTrips so that a call made while loading, or after the end, does
     * nothing.
     */
    public void loadMoreTrips() {

        if (mAreTripsLoading || mAreAllTripsLoaded) {
            return;
        }
        loadTrips(mCurrentFromBookingId);
    }
}
