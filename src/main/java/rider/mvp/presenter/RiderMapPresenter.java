/*
 * Drives the rider map: pickup ETAs gated by a supported-area check, nearby drivers within map
 * bounds, booking details, the booking list, and route directions. Requests go through the
 * Repository, are observed on the Android main thread, and report to the attached RidingView only
 * while one is set. getETA is the stateful path. It remembers the last location sent to an area
 * check, whether that check passed, its failure message, and whether a check is still running. It
 * reuses that outcome for nearby pickups instead of asking the server again.
 */
package rider.mvp.presenter;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import javax.inject.Inject;

import rider.model.DirectionResults;
import rider.model.Driver;
import rider.model.Promotion;
import rider.model.SupportedAreaResponse;
import rider.model.data_holder.LocationHolder;
import rider.model.responses.Booking;
import rider.model.responses.PickupEtaResponse;
import rider.mvp.view.RidingView;
import rider.persistence.Repository;
import rider.sync.ShebahError;
import rider.utils.LocationUtils;
import rider.utils.ShebahSubscriber;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class RiderMapPresenter implements BasePresenter<RidingView> {

    /**
     * Both are sent unchanged with every directions request.
     */
    public static final String MODE_VALUE = "driving";
    public static final boolean SENSOR_VALUE = false;
    /**
     * Compared with LocationUtils.distanceBetween in whatever units that returns; moving the
     * pickup farther than this from the last checked location triggers a new area check.
     */
    public static final int SUPPORTED_AREA_DISTANCE_TRESHOLD = 500;
    /**
     * requestDirections draws a pickup route only for PICKUP_DIRECTION; any other value, including
     * DESTINATION_DIRECTION, draws the destination route.
     */
    public static final int PICKUP_DIRECTION = 1;
    public static final int DESTINATION_DIRECTION = 2;

    private RidingView mView;
    Repository mRepository;

    /**
     * Result of the most recent finished area check; false until one succeeds.
     */
    private boolean mIsLastQueriedLocationSupported;
    private LocationHolder mLastQueriedLocation;
    /**
     * Error message of the last failed area check, shown again when a nearby pickup reuses that
     * failure.
     */
    private String mNotSupportedAreaMessage;
    /**
     * True from the start of an area check until its answer or error arrives; while it is set,
     * getETA always starts another check.
     */
    private boolean mIsSupportedAreaCheckPending;
    /**
     * Only counts directions requests for a debug log line.
     */
    private int num = 0;
    private List<Promotion> promotionList;

    @Inject
    RiderMapPresenter(Repository repository) {
        this.mRepository = repository;
    }

    @Override
    public void setView(RidingView view) {
        mView = view;
    }

    @Override
    public void destroyView() {
        mView = null;
    }


    /**
     * Trace with the 500 threshold: the first call has no stored location, so a check runs. A
     * later pickup 300 away with no check pending reuses the stored outcome, either fetching the
     * ETA or showing the stored message. A pickup 600 away starts a fresh check.
     */
    public void getETA(LocationHolder pickupLocation) {

        if (pickupLocation == null)
            return;


        if (mIsSupportedAreaCheckPending || needToCheckForSupportedArea(pickupLocation)) {
            // Stored before the async check returns. Calls in the meantime run their own check
            // instead of reading an outcome that is not known yet.
            mLastQueriedLocation = pickupLocation;
            getEstimationIfAreaSupported(pickupLocation);
        } else {
            if (isSupportedLocation()) {
                getEstimation(pickupLocation);
            } else {
                if (mView != null) {
                    mView.onAreaNotSupported(mNotSupportedAreaMessage);
                }
            }
        }
    }

    private void getEstimationIfAreaSupported(LocationHolder pickupLocation) {
        // Location arrays hold longitude at index 0 and latitude at index 1, and isSupportedArea
        // takes longitude first.
        double origins_lat = pickupLocation.getLocation()[1];
        double origins_lng = pickupLocation.getLocation()[0];

        mIsSupportedAreaCheckPending = true;
        mRepository.isSupportedArea(origins_lng, origins_lat)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<SupportedAreaResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(SupportedAreaResponse supportedAreaResponse) {
                        // Any emitted response counts as supported; its content is not read, and
                        // the ETA for this same location is then fetched.
                        mIsLastQueriedLocationSupported = true;
                        mIsSupportedAreaCheckPending = false;
                        getEstimation(pickupLocation);
                    }

                    @Override
                    public void onError(ShebahError e) {
                        // An error counts as not supported, and its message is the one shown for
                        // nearby pickups until the next check.
                        mNotSupportedAreaMessage = e.getMessage();
                        mIsLastQueriedLocationSupported = false;
                        mIsSupportedAreaCheckPending = false;
                        if (mView != null) {
                            mView.onAreaNotSupported(mNotSupportedAreaMessage);
                        }
                    }
                });
    }

    private void getEstimation(LocationHolder pickupLocation) {
        // The destination is always null here, so the repository is asked for an estimate from the
        // pickup alone.
        mRepository.getEta(pickupLocation, null)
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
     * The two corners bound the area queried; the full driver list is logged before it reaches the
     * view.
     */
    public void getNearbyDrivers(LatLng northeast, LatLng southwest) {
        mRepository.getNearbyDrivers(northeast, southwest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<List<Driver>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ShebahError e) {
                        if (mView != null)
                            mView.onGetNearbyDriversFailed(e.getMessage());
                    }

                    @Override
                    public void onNext(List<Driver> drivers) {
                        Log.d("nearbydrivers", drivers.toString());
                        if (mView != null)
                            mView.onGetNearbyDriversSucceeded(drivers);
                    }
                });
    }

    /**
     * Makes the same request as RideConfirmationPresenter.updateBooking, with debug logging in
     * each callback.
     */
    public void getBookingDetails(String bookingId) {
        Log.d("devadvanced", "loading booking detail!!!");
        mRepository.geBookingDetails(bookingId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<Booking>() {
                    @Override
                    public void onCompleted() {
                        Log.d("devadvanced", "loading booking detail!!! oncompleted");
                    }

                    @Override
                    public void onError(ShebahError e) {
                        if (mView != null) {
                            Log.d("devadvanced", "loading booking detail!!! onerror");
                            mView.onGetBookingDetailsFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Booking booking) {
                        if (mView != null) {
                            Log.d("devadvanced", "loading booking detail!!! onnext");

                            mView.onGetBookingDetailsSuccessful(booking);

                        }
                    }
                });
    }

    private boolean isSupportedLocation() {
        return mIsLastQueriedLocationSupported;
    }

    /**
     * Only the distance from the last location sent to a check matters, not its age, so a stored
     * outcome is reused for as long as the pickup stays within the threshold.
     */
    private boolean needToCheckForSupportedArea(LocationHolder pickupLocation) {
        if (mLastQueriedLocation == null)
            return true;

        double distance = LocationUtils.distanceBetween(pickupLocation, mLastQueriedLocation);
        return distance > SUPPORTED_AREA_DISTANCE_TRESHOLD;
    }

    /**
     * Coordinates arrive as longitude-then-latitude arrays and are sent as "lat,lng" text, so
     * {151.2, -33.8} becomes "-33.8,151.2". A destination with fewer than two values makes the
     * call do nothing.
     */
    public void requestDirections(double[] origin, double[] destination, String apiKey, int drawingType) {

        // don't do anything if there are no destinations
        if (destination.length < 2) {
            return;
        }

        String origins = origin[1] + "," + origin[0];
        String destinations = destination[1] + "," + destination[0];
        Log.d("devgoogle", "call google api: " + num++);

        mRepository.requestDirections(origins, destinations, SENSOR_VALUE, MODE_VALUE, apiKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<DirectionResults>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(ShebahError e) {
                        System.out.println("ShebahError::" + e.getMessage());
                        if (mView != null)
                            mView.onGetDirectionsFailed(e.getMessage());
                    }

                    @Override
                    public void onNext(DirectionResults directionResults) {
                        if (mView == null)
                            return;
                        if (drawingType == PICKUP_DIRECTION) {
                            System.out.println("Pickup::drawPickupDirection");
                            mView.drawPickupDirection(directionResults);
                        } else {
                            System.out.println("Destination::drawDestinationDirection");
                            mView.drawDestinationDirection(directionResults);
                        }

                    }
                });
    }

    /**
     * Loads the booking list; errors go to the view's general onError instead of a
     * booking-specific callback.
     */
    public void getBookings() {
        Log.d("devbooking", "getBookings: ");
        mRepository.getBookings().observeOn(AndroidSchedulers.mainThread()).subscribe(new ShebahSubscriber<List<Booking>>() {
            @Override
            public void onCompleted() {
                Log.d("devbooking", "getBookings on completed ");
            }

            @Override
            public void onError(ShebahError e) {
                if (mView != null)
                    mView.onError(e.getMessage());
            }

            @Override
            public void onNext(List<Booking> bookings) {
                if (mView != null)
                    mView.onGetBookingsSuccessful(bookings);
            }
        });

    }
}
