/*
 * Drives the schedule-booking screen by requesting a fare estimate or the preferred-driver list
 * from the repository and passing each result to the attached view. Both requests move delivery to
 * the Android main thread before subscribing, so view callbacks run where UI updates are allowed.
 * The view is held only between setView and destroyView. Every callback checks it for null, so a
 * response that arrives after the screen is gone is dropped rather than delivered.
 */
package rider.mvp.presenter;

import android.util.Log;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rider.model.FacilityRequest;
import rider.model.PreferredDriver;
import rider.model.data_holder.LocationHolder;
import rider.model.responses.PickupFareEstimateResponse;
import rider.mvp.view.ScheduleBookingView;
import rider.persistence.Repository;
import rider.sync.ShebahError;
import rider.utils.ShebahSubscriber;

import rx.android.schedulers.AndroidSchedulers;

public class ScheduleBookingPresenter implements BasePresenter<ScheduleBookingView> {
    private ScheduleBookingView mView;
    private boolean mAreAllTripsLoaded;
    private boolean mAreTripsLoading;
    private String mCurrentFromBookingId;
    /**
     * Package-private and set only by the injected constructor; both request methods read it.
     */
    Repository mRepository;

    @Inject
    ScheduleBookingPresenter(Repository repository) {
        mRepository = repository;
    }

    @Override
    public void setView(ScheduleBookingView view) {
        mView = view;
    }

    @Override
    public void destroyView() {
        mView = null;
    }

    /**
     * Forwards its arguments to the repository in the same order, adding a fixed true after the
     * facility list. Nothing is returned: the outcome reaches the view through updateEstimate or
     * onUpdateEstimateFailed.
     */
    public void getFareEstimate(LocationHolder pickupLocation, LocationHolder dropoffLocation,
                                List<FacilityRequest> facility, Date pickupTime,
                                String promoCode, String preferredDriverId,
                                int accompanyingRider, boolean isDelivery, int carSize,
                                String fareEstimateId) {
        // Calls toString on facility and pickupTime, so both must be non-null, or this debug line
        // throws before any request is made.
        Log.d("devfare", facility.toString() +".."+pickupTime.toString()+".."+promoCode+".."+preferredDriverId+".."+fareEstimateId);
        mRepository.getFareEstimate(pickupLocation, dropoffLocation, facility,
                true, pickupTime, promoCode, preferredDriverId,
                accompanyingRider, isDelivery, carSize, fareEstimateId)

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new ShebahSubscriber<PickupFareEstimateResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ShebahError e) {
                        // Only the error's message text is passed on; the view decides how to show
                        // it.
                        if (mView != null) {
                            mView.onUpdateEstimateFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(PickupFareEstimateResponse response) {
                        Log.d("devfare", "Schedule ==>"+response.toString());
                        if (mView != null) {
                            mView.updateEstimate(response);
                        }
                    }
                });

    }

    /**
     * Follows the fare-estimate pattern: one repository call, results observed on the main thread,
     * then the driver list or the failure message goes to the view if one is attached.
     */
    public void loadPreferredDrivers() {
        mRepository.loadPreferredDriverList()

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new ShebahSubscriber<List<PreferredDriver>>() {
                    @Override
                    public void onError(ShebahError error) {
                        if (mView != null) {
                            mView.onPreferDriversLoadFailure(error.getMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(List<PreferredDriver> preferredDrivers) {
                        if (mView != null) {
                            mView.onPreferDriversLoadSuccess(preferredDrivers);
                        }
                    }
                });
    }
}
