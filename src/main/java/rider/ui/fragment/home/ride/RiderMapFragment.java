/*
 * Runs the rider's home map. It shows a draggable pickup pin, car markers for nearby drivers,
 * pickup and destination markers, and, once a booking exists, the booked driver's moving car and a
 * route line. A Play services location client is built in onViewCreated, and its callbacks move
 * the camera and the rider's marker. RiderMapPresenter fetches drivers, ETAs, bookings and
 * directions, and answers through the RidingView callbacks. Three panel fragments (address search,
 * ride request, ride confirmation) are shown or hidden to match mCurrentBookingStatus. Otto bus
 * events delivered between onResume and onPause react to acceptance, completion and cancellation
 * of a booking.
 */
package rider.ui.fragment.home.ride;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;

import rider.model.DirectionResults;
import rider.model.Driver;
import rider.model.DriverLocation;
import rider.model.data_holder.LocationHolder;
import rider.model.enums.BookingStatus;
import rider.model.event.BookingAlreadyCompletedEvent;
import rider.model.event.BookingCanceledEvent;
import rider.model.event.DriverAcceptedEvent;
import rider.model.event.GetSplitBookingEvent;
import rider.model.event.NoAvailableDriversEvent;
import rider.model.event.StartPullingEvent;
import rider.model.responses.Booking;
import rider.model.responses.PickupEtaResponse;
import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.RiderMapPresenter;
import rider.mvp.view.RidingView;
import rider.ui.activities.TripCompleteActivity;
import rider.ui.fragment.BaseFragment;
import rider.ui.fragment.home.ride_screen.AddressSearchFragment;
import rider.ui.fragment.home.ride_screen.RideConfirmationFragment;
import rider.ui.interfaces.MeasurableMapFragment;
import rider.ui.widgets.MapPinWidget;
import rider.utils.AnalyticsUtils;
import rider.utils.BusManager;
import rider.utils.DateUtils;
import rider.utils.DeviceUtils;
import rider.utils.DialogHelper;
import rider.utils.DirectionUtils;
import rider.utils.ErrorUtils;
import rider.utils.PermissionsUtils;
import rider.utils.PromoUtils;
import rider.utils.ShebahApp;
import rider.utils.ShebahMarkerUtils;
import rider.utils.ToastUtils;
import rider.utils.UIUtils;
import rider.utils.WeakLocationListener;

import rx.Observer;

import timber.log.Timber;

/**
 * Acts as the listener for the map, the location client, the pin widget, the three panel fragments
 * and the presenter's view callbacks, so almost every entry point below is a callback into this
 * one object.
 */
public class RiderMapFragment extends BaseFragment implements OnMapReadyCallback,
        AddressSearchFragment.AddressSearchListener, MapPinWidget.MapPinListener, RidingView,
        LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        RideConfirmationFragment.RideConfirmationListener,
        RequestRideWithExtraFragment.RequestRideLisenter, GoogleMap.OnMapLoadedCallback {
    private final static String TAG = RiderMapFragment.class.getSimpleName();

    /**
     * These views are bound by ButterKnife in onViewCreated and are null before that, which is why
     * showLoading and hideLoading check for null.
     */
    @BindView(R.id.fr_loading_fl) FrameLayout mLoadingFL;
    @BindView(R.id.at_map_pin) MapPinWidget mMapPinWidget;
    @BindView(R.id.invite_user_notification_ll) LinearLayout mUserInvitationLayout;
    @BindView(R.id.fr_panel) RelativeLayout mPanel;

    /**
     * Filled through the app component in injectAppComponent and returned to the base class by
     * getPresenter.
     */
    @Inject RiderMapPresenter mPresenter;

    /**
     * The fragment keeps this field so that stopLocationUpdates removes the same wrapper instance
     * that was registered with the fused provider.
     */
    private WeakLocationListener locationListener;

    private RequestRideWithExtraFragment requestRideWithExtraFragment;

    private GoogleMap mGoogleMap;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;

    private SupportMapFragment mMapFragment;
    private AddressSearchFragment mAddressSearchFragment;
    private RideConfirmationFragment mRideConfirmationFragment;
    private View mView;

    /**
     * The rider's last known position. It stays null until getLastLocation or onLocationChanged
     * gives a value, and onLocationChanged reads the null to decide whether to jump the camera.
     */
    private Location mCurrentLocation;
    /**
     * Each LocationHolder's getLocation() array is read as [longitude, latitude] throughout, so
     * every LatLng below is built from index 1 and then index 0.
     */
    private LocationHolder mDestination;
    private LocationHolder mPickupLocation;
    private Marker mDestinationMarker;
    private Marker mCurrentLocationMarker;
    private Marker mPickupMarker;
    /**
     * Holds the car markers of nearby drivers. The list is created on the first successful poll
     * and is emptied and refilled on each later poll.
     */
    private List<Marker> mDriverMarkers;
    /**
     * The booked driver's own car, kept apart from mDriverMarkers so that clearing the nearby cars
     * leaves it in place.
     */
    private Marker mCurrentBookingDriverMarker;
    /**
     * The booked driver's latest position. onMapReady uses it to redraw the car, and the route
     * requests use it as the origin.
     */
    private DriverLocation mDriverLocation;
    /**
     * Only this value is written in onSaveInstanceState. It is also the source of the start and
     * end points for route requests.
     */
    private Booking mBooking;

    public static final String SAVED_BOOKING = "saved_booking";

    private BitmapDescriptor mCarBitmapDescriptor;
    /**
     * The panel whose presence decides the bottom map padding. It is remembered so that onMapReady
     * can apply the padding if the map was not ready when the panel changed.
     */
    private MeasurableMapFragment mCurrentVisibleFragment;
    /**
     * Becomes true once the rider sets a pickup or picks a destination. It decides whether an ETA
     * goes to the pin or to the pickup marker, and whether the request panel may show.
     */
    private boolean mPickupLocationConfirmed = false;
    /**
     * Holds the address bar height plus 100 px, as reported in onMapReady. For example, a bar
     * height of 200 gives 300 here.
     */
    private int mMapTopPadding;

    public static final float PICKUP_AND_DESTINATION_MARKER_ANCHOR_V = 0.5f;

    public static final float DESTINATION_MARKER_ANCHOR_V = 0.85f;
    public static final float PICKUP_MARKER_ANCHOR_V = 0.85f;
    public static final float MARKER_CENTERED_ANCHOR = 0.5f;
    public static final String CURRENT_BOOKING_KEY = "CURRENT_BOOKING_KEY";

    private static final float ZOOM_LEVEL = 16;

    /**
     * Holds a BookingStatus.getStatus() value, or NO_BOOKING (-1) when no booking is on the map.
     */
    private int mCurrentBookingStatus = NO_BOOKING;

    /**
     * Holds the whole display size, not the map view's size. The bounds camera updates use it so
     * they can be built without waiting for the map layout.
     */
    private int mMapWidth;
    private int mMapHeight;

    /**
     * Padding, in px, left around the markers when the camera is fitted to them with
     * newLatLngBounds.
     */
    public static final int CAMERA_UPDATE_OFFSET_PX = UIUtils.dpToPx(60);
    public static final int CAMERA_UPDATE_DEFAULT_OFFSET = 0;
    public static final int SECONDS_IN_MINUTES = 60;
    /**
     * Both the delay before the first nearby-driver fetch and the gap between later fetches.
     */
    public static final int NEARBY_DRIVERS_FETCH_DELAY_MILLIS = 5000;

    /**
     * Created on the first start. One removeCallbacksAndMessages(null) in
     * stopUpdatingNearbyDrivers drops every pending fetch.
     */
    private Handler mNearbyDriversHandler;
    private static final int NO_BOOKING = -1;

    /**
     * The fastest rate for active location updates. Updates will never be more
     * frequent than this value which is defined as 5 seconds.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;

    /**
     * Rate for active location updates, in milliseconds.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    /**
     * Set from StartPullingEvent. While it is true, onDriverAcceptedBooking returns without
     * fetching booking details.
     */
    private boolean isStartPulling = false;
    /**
     * True from onStart or onResume until onPause. drawRoutesOnMap only requests directions while
     * it is true.
     */
    private boolean isInForeground = false;

    /**
     * The booking goes into the arguments only when it is non-null. Without it, onViewCreated
     * falls back to the saved instance state.
     */
    public static RiderMapFragment newInstance(Booking booking) {
        Log.d("chadml", "newInstance: ");
        Bundle args = new Bundle();
        if (booking != null) {
            args.putParcelable(CURRENT_BOOKING_KEY, booking);
        }
        RiderMapFragment riderMapFragment = new RiderMapFragment();
        riderMapFragment.setArguments(args);

        return riderMapFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept in mView and returned again on later calls, so a fragment
        // coming back from the back stack reuses the same view and child fragments.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_riding, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Created before any setup runs, because removePolylines iterates this list and the route
        // callbacks add to it.
        mPolylineList = new ArrayList<>();

        // The overlay stays up until onMapLoaded, a bookings or booking-details result, or onError
        // hides it.
        showLoading();

        setUpMapPin();
        // onMapReady subscribes to mAddressSearchFragment, so the address fragment is looked up
        // before the map is requested.
        setUpAddressFragment();
        setUpRequestRideFragment();
        // The client must exist before initCurrentLocation, because getLastLocation is called with
        // it.
        buildGoogleApiClient();
        setUpMapFragment();
        setUpRideConfirmationFragment();
        initCurrentLocation();
        getWidthNHeightForMap();

        // A booking passed as an argument takes precedence over a saved one. An ADVANCED booking
        // is still kept in mBooking, but the map is not switched into booking mode for it.
        if (getArguments() != null && getArguments().getParcelable(CURRENT_BOOKING_KEY) != null) {
            Booking booking = getArguments().getParcelable(CURRENT_BOOKING_KEY);
            if (booking != null) {
                mBooking = booking;
                if (booking
                        .getStatus() != BookingStatus.ADVANCED.getStatus()) {
                    setUpViewsForBooking(booking);
                }
            }
        } else if (savedInstanceState != null) {
            mBooking = savedInstanceState.getParcelable(SAVED_BOOKING);
            if (mBooking != null
                    && mBooking.getStatus() != BookingStatus.ADVANCED.getStatus()) {
                setUpViewsForBooking(mBooking);
            }
        }


    }



    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(isFragmentVisible);
    }

    /**
     * Resuming registers for bus events, restarts the 5 s nearby-driver polling unless a booking
     * is ACCEPTED or IN_TRANSIT, starts location updates when permission is held, and asks the
     * presenter for bookings. The answer arrives in onGetBookingsSuccessful.
     */
    @Override
    public void onResume() {
        super.onResume();
        isInForeground = true;
        Log.d("chadml", "onResume: ");
        BusManager.getBus().register(this);
        if (!hasActiveBooking()) {
            startUpdatingNearbyDrivers();
        }

        if (PermissionsUtils.hasLocationPermissions(getActivity())) {
            onLocationPermissionsGranted();
        }
        Log.d("chadloading",String.valueOf(DeviceUtils.isLoadingBooking()));
        mPresenter.getBookings();

        // The loading-booking flag in DeviceUtils is logged and then reset to false on every
        // resume.
        DeviceUtils.saveIsLoadingBooking(false);

    }


    /**
     * Mirrors onResume. Bus events, location updates and polling all stop while the fragment is
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        isInForeground = false;
        BusManager.getBus().unregister(this);
        stopLocationUpdates();
        stopUpdatingNearbyDrivers();
    }

    @Override
    public void onStart() {
        super.onStart();
        isInForeground = true;
    }

    /**
     * mView is kept for reuse, but the client is disconnected. Its callbacks are unregistered
     * first, so the fragment gets no further connection events.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mAddressSearchFragment = null;
        if (mGoogleApiClient != null) {
            mGoogleApiClient.unregisterConnectionFailedListener(this);
            mGoogleApiClient.unregisterConnectionCallbacks(this);
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Only the booking is written here. onViewCreated reads it back under SAVED_BOOKING when the
     * arguments carry no booking.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(SAVED_BOOKING, mBooking);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request can be interrupted and come back with empty arrays; the early return keeps
        // grantResults[0] from failing.
        if (grantResults.length == 0) {
            // If user interaction was interrupted, the permission request is cancelled and you
            // receive empty arrays.
            return;
        }

        // Only the first result is checked, which is ACCESS_FINE_LOCATION because of the order in
        // requestLocationPermissions. Request code 124 comes from onConnected and takes the else
        // branch, which asks for the map again so that onMapReady runs once more.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initCurrentLocation();
            onLocationPermissionsGranted();

            // request code 125 comes from the "center on my location" button
            if (requestCode == 125) {
                centerMapOnUserLocation();
            } else {
                mMapFragment.getMapAsync(this);
            }
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void injectAppComponent() {
        ShebahApp.getAppComponent().inject(this);
    }

    /**
     * The explanation dialog is shown first. Permissions are only requested when its button is
     * pressed, and the request code is passed through so that onRequestPermissionsResult can
     * choose what to do next.
     */
    private void showInfoAndRequestPermissions(final int requestCode) {
        PermissionsUtils.showInfoDialog(getActivity(), R.string.request_location_permission_message, (dialog, which) -> {
            requestLocationPermissions(requestCode);
            dialog.dismiss();
        });
    }

    private void getWidthNHeightForMap() {
        mMapWidth = getResources().getDisplayMetrics().widthPixels;
        mMapHeight = getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Runs only while no location is known and permission is held. If the client has no last
     * location, or the map is not ready yet, it returns without moving the camera; a location
     * already read stays in mCurrentLocation.
     */
    private void initCurrentLocation() {
        if (mCurrentLocation == null && PermissionsUtils.hasLocationPermissions(getActivity())) {
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

            if (mCurrentLocation == null)
                return;

            if (mGoogleMap == null)
                return;

            // Maps is initialised before CameraUpdateFactory is used. A failure here is only
            // printed, and the camera move is still tried.
            try {
                MapsInitializer.initialize(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }

            LatLng latLng = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM_LEVEL));
        }
    }

    private void requestLocationPermissions(int requestCode) {
        // Fine and coarse location are asked for together. Any exception from the request becomes
        // a "try again later" toast.
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        try {
            requestPermissions(permissions,
                    requestCode);
        } catch (Exception e) {
            ToastUtils.showError(getActivity(),UIUtils.getString(R.string.please_try_again_later));
        }
    }

    /**
     * Location updates start only when no booking is ACCEPTED or IN_TRANSIT. During a trip the
     * rider's own position is not tracked.
     */
    private void onLocationPermissionsGranted() {
        if (!hasActiveBooking()) {
            startLocationUpdates();
        }

    }

    private void initCarBitmapDescriptor() {
        mCarBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car);
    }

    /**
     * Uses the application context and returns without a client if the fragment is detached, in
     * which case mGoogleApiClient stays null. onConnected, onConnectionSuspended and
     * onConnectionFailed all come back to this fragment.
     */
    protected synchronized void buildGoogleApiClient() {
        if (getActivity() == null || getActivity().getApplicationContext() == null) {
            return;
        }
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity().getApplicationContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        mGoogleApiClient.connect();
        // Building the request after connect() is enough, because startLocationUpdates only uses
        // it once isConnected() is true.
        createLocationRequest();
    }

    /**
     * Asks for high-accuracy updates about every 10 s, and never more often than every 5 s.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Does nothing until the client is connected, so early calls are dropped. onConnected calls
     * onLocationPermissionsGranted to start updates once the connection is up.
     */
    protected void startLocationUpdates() {
        if (PermissionsUtils.hasLocationPermissions(getActivity()) &&
                mGoogleApiClient.isConnected()) {
            //noinspection MissingPermissions
            Log.d("chadml", "startLocationUpdates: ");
            // A new wrapper is made on each start, after the one held in locationListener is
            // removed, so only one registration is ever active.
            if (locationListener != null) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, locationListener);
            }
            locationListener = new WeakLocationListener(this);
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, locationListener);
        }
    }

    /**
     * Removes the registered wrapper but leaves it in the field. A later startLocationUpdates
     * removes it again before registering a new one.
     */
    protected void stopLocationUpdates() {
        if (PermissionsUtils.hasLocationPermissions(getActivity())
                && mGoogleApiClient.isConnected() && locationListener != null) {
            Log.d("chadml", "stopLocationUpdates: ");
            //noinspection MissingPermissions
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, locationListener);
        }
    }

    private void setUpMapPin() {
        mMapPinWidget.setListener(this);
    }

    /**
     * Runs every time getMapAsync is called, including again after a permission grant, so the
     * listeners and UI settings here are set again each time.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setOnMapLoadedCallback(this);

        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        mGoogleMap.getUiSettings().setCompassEnabled(false);
        mGoogleMap.getUiSettings().setIndoorLevelPickerEnabled(false);


        // Any camera move shows the pin as dragging. When the camera stops, onDragEnded
        // reverse-geocodes the point under the pin.
        mGoogleMap.setOnCameraMoveStartedListener(reason -> mMapPinWidget.onDragStarted());
        mGoogleMap.setOnCameraIdleListener(this::onDragEnded);
        // Each height the address bar reports sets the top padding right away. The same height
        // plus 100 px is stored, so later updateMapPadding calls use the larger value; for
        // example, 200 gives padding 200 now and 300 afterwards.
        mAddressSearchFragment.getTopAddressSearchHeight().subscribe(new Observer<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer integer) {
                mGoogleMap.setPadding(0, integer, 0, 0);
                mMapTopPadding = integer + 100;
            }
        });
        // Places the rider's marker if a location is already known; otherwise onLocationChanged
        // places it later.
        updateCurrentLocationMarker(mCurrentLocation);

        // update marker positions for bookings
        if (hasActiveBooking() || hasAssignedBooking()) {
            if (mPickupLocation != null) {
                addPickupMarker(new LatLng(mPickupLocation.getLocation()[1], mPickupLocation.getLocation()[0]),0);
            }
            if (mDestination != null && mDestination.getLocation().length > 1) {
                addDestinationMarker(new LatLng(mDestination.getLocation()[1], mDestination.getLocation()[0]));
            }
            if (mDriverLocation != null) {
                updateDriverMarker(mDriverLocation.getGeo(), mDriverLocation.getOrientation());
            }
            centerMapOnMarkers();

            // A booking that is already IN_TRANSIT gets the picked-up pin and loses the rider's
            // marker at once.
            if (getCurrentBookingStatus() == BookingStatus.IN_TRANSIT) {
                onBookingInTransit();
            }
        }

        // Applies the padding that updateMapPadding remembered while the map was still null.
        if (mCurrentVisibleFragment != null) {
            updateMapPadding(mCurrentVisibleFragment);
        }
        // Fetches right away, so cars appear without waiting for the first 5 s poll.
        getNearbyDrivers();
    }

    private void hideLoading() {
        if (mLoadingFL != null) {
            mLoadingFL.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if (mLoadingFL != null) {
            mLoadingFL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passing null removes every pending callback on the handler, including the runnable that
     * re-posts itself.
     */
    private void stopUpdatingNearbyDrivers() {
        if (mNearbyDriversHandler != null) {
            mNearbyDriversHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The first fetch runs after 5 s, and the runnable then re-posts itself every 5 s. Each call
     * adds another chain of fetches until stopUpdatingNearbyDrivers clears all of them.
     */
    private void startUpdatingNearbyDrivers() {

        if (mNearbyDriversHandler == null) {
            mNearbyDriversHandler = new Handler();
        }

        mNearbyDriversHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getNearbyDrivers();
                mNearbyDriversHandler.postDelayed(this, NEARBY_DRIVERS_FETCH_DELAY_MILLIS);
            }
        }, NEARBY_DRIVERS_FETCH_DELAY_MILLIS);

    }

    /**
     * The corners of the visible region are sent to the presenter, which answers in
     * onGetNearbyDriversSucceeded or onGetNearbyDriversFailed. Nothing is sent before the map
     * exists.
     */
    private void getNearbyDrivers() {
        if (mGoogleMap == null) {
            return;
        }

        LatLngBounds latLngBounds = mGoogleMap.getProjection().getVisibleRegion().latLngBounds;
        LatLng northeast = latLngBounds.northeast;
        LatLng southwest = latLngBounds.southwest;
        mPresenter.getNearbyDrivers(northeast, southwest);
    }

    /**
     * The map fragment comes from the layout. getMapAsync leads to onMapReady.
     */
    private void setUpMapFragment() {
        mMapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.fr_map_f);
        mMapFragment.getMapAsync(this);
    }

    /**
     * The confirmation panel is wired here and starts hidden. It is shown only for an ongoing
     * booking.
     */
    private void setUpRideConfirmationFragment() {
        mRideConfirmationFragment = (RideConfirmationFragment) getChildFragmentManager()
                .findFragmentById(R.id.fr_ride_confirmation_fragment);

        mRideConfirmationFragment.setListener(this);

        hideFragment(mRideConfirmationFragment);
    }

    private void setUpAddressFragment() {
        mAddressSearchFragment = (AddressSearchFragment) getChildFragmentManager()
                .findFragmentById(R.id.fr_address_fragment);
        mAddressSearchFragment.setAddressSearchListener(this);
    }

    /**
     * Any exception from the transaction is printed rather than thrown. For example, commit()
     * after the state has been saved throws IllegalStateException, and here it is swallowed.
     */
    private void showFragment(Fragment fragment) {
        try {
            getChildFragmentManager().beginTransaction().setCustomAnimations(
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right).show(fragment).commit();
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    private void hideFragment(Fragment fragment) {
        try {
            getChildFragmentManager().beginTransaction().setCustomAnimations(
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right).hide(fragment).commit();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void setUpRequestRideFragment() {
        requestRideWithExtraFragment = (RequestRideWithExtraFragment) getChildFragmentManager()
                .findFragmentById(R.id.fr_request_ride_extra_fragment);
        requestRideWithExtraFragment.setListener(this);
        hideFragment(requestRideWithExtraFragment);
    }

    /**
     * Does nothing unless pickup is confirmed and both locations are known. Because of that, the
     * reverse-geocode callbacks can call it on every answer.
     */
    private void showRequestRideFragment() {
        if (mPickupLocationConfirmed && mDestination != null && mPickupLocation != null) {
            showFragment(requestRideWithExtraFragment);
            updateMapPadding(requestRideWithExtraFragment);
            Log.d("chadlocation583", mPickupLocation == null ? "null" : mPickupLocation.toString());
            requestRideWithExtraFragment.setAddress(mPickupLocation, mDestination);
            centerMapOnMarkers();
        }
    }

    /**
     * Returns when neither a pickup nor a destination marker exists. Otherwise it fits the rider,
     * visible pickup, visible destination and visible driver into one view with 60 dp padding, and
     * retries with no padding if the first update cannot be built.
     */
    private void centerMapOnMarkers() {

        if (mPickupMarker == null && mDestinationMarker == null) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        if (mCurrentLocationMarker != null) {
            builder.include(mCurrentLocationMarker.getPosition());
        }

        if (mPickupMarker != null && mPickupMarker.isVisible()) {
            builder.include(mPickupMarker.getPosition());
        }

        if (mDestinationMarker != null && mDestinationMarker.isVisible()) {
            builder.include(mDestinationMarker.getPosition());
        }

        if (mCurrentBookingDriverMarker != null && mCurrentBookingDriverMarker.isVisible()) {
            builder.include(mCurrentBookingDriverMarker.getPosition());
        }

        CameraUpdate cameraUpdate;

        try {
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), mMapWidth, mMapHeight, CAMERA_UPDATE_OFFSET_PX);
        } catch (Exception e) {
            e.printStackTrace();
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), mMapWidth, mMapHeight, CAMERA_UPDATE_DEFAULT_OFFSET);
        }

        mGoogleMap.animateCamera(cameraUpdate);
    }

    /**
     * Ignored during an ACCEPTED or IN_TRANSIT booking. While pickup is not confirmed, the camera
     * target is reverse-geocoded. The answer stores the pickup with its full address, asks for an
     * ETA, and tries to show the request panel.
     */
    private void onDragEnded() {

        if (hasActiveBooking()) {
            return;
        }

        if (mGoogleMap == null) {
            return;
        }

        final CameraPosition cameraPosition = mGoogleMap.getCameraPosition();
        final LatLng location = cameraPosition.target;

        if (!mPickupLocationConfirmed) {
            mMapPinWidget.onDragEnded();
            mAddressSearchFragment.updatePickupLocation(location,(displayAddress, suburb, state, postcode, fullAddress) -> {
                mPickupLocation = new LocationHolder(location, fullAddress, "", suburb, state, postcode);
                mPresenter.getETA(mPickupLocation);
                showRequestRideFragment();
            } );
            // The spinner stays on the pin until updateEta calls hideProgress.
            mMapPinWidget.showProgress();

        }

    }

    /**
     * Any previous destination marker is removed first, so at most one exists. The 90x60 dp icon
     * is anchored 85% down, so its tip sits on the point.
     */
    private void addDestinationMarker(LatLng destination) {

        removeDestinationMarker();

        final MarkerOptions markerOptions = new MarkerOptions()
                .icon(UIUtils.getBitmapDescriptor(R.drawable.destination_location_pin_icon, UIUtils.dpToPx(90), UIUtils.dpToPx(60)))
                .anchor(MARKER_CENTERED_ANCHOR, DESTINATION_MARKER_ANCHOR_V)
                .position(destination);

        mDestinationMarker = mGoogleMap.addMarker(markerOptions);
    }

    /**
     * The marker icon is a bitmap with the minutes estimate drawn in. The old marker is removed
     * only after the new bitmap is built.
     */
    private void addPickupMarker(LatLng pickup,int estimate) {
        Log.d("chadlocation657", mPickupLocation == null ? "null" : mPickupLocation.toString());
        Log.d(TAG, "addPickupMarker: ");

       Bitmap bm = ShebahMarkerUtils.getPickupLocationMarkerDrawable(R.drawable.pickup_location_pin_icon,estimate,UIUtils.dpToPx(90), UIUtils.dpToPx(60));
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bm);
        removePickupMarker();
        final MarkerOptions markerOptions = new MarkerOptions()
                .icon(bitmapDescriptor)
                .anchor(MARKER_CENTERED_ANCHOR, PICKUP_MARKER_ANCHOR_V)
                .position(pickup);

        mPickupMarker = mGoogleMap.addMarker(markerOptions);

    }

    /**
     * Like addPickupMarker, but draws the destination time pin with the minutes, and replaces
     * mDestinationMarker.
     */
    private void addDestinationMarkerWithMin(LatLng destination,int estimate) {
        Log.d(TAG, "addPickupMarker: ");

        Bitmap bm = ShebahMarkerUtils.getPickupLocationMarkerDrawable(R.drawable.destination_time_pin_icon,estimate,UIUtils.dpToPx(90), UIUtils.dpToPx(60));
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bm);
        removeDestinationMarker();
        final MarkerOptions markerOptions = new MarkerOptions()
                .icon(bitmapDescriptor)
                .anchor(MARKER_CENTERED_ANCHOR, PICKUP_MARKER_ANCHOR_V)
                .position(destination);
        mDestinationMarker = mGoogleMap.addMarker(markerOptions);

    }

    /**
     * Redraws the pickup marker at mPickupLocation with a new minutes value. If no pickup is
     * stored, the old marker is removed and nothing is drawn.
     */
    private void updatePickupMarker(int estimate){
        Log.d(TAG, "updatePickupMarker: ");
        Bitmap bm = ShebahMarkerUtils.getPickupLocationMarkerDrawable(R.drawable.pickup_location_pin_icon,estimate,UIUtils.dpToPx(90), UIUtils.dpToPx(60));
        if (mPickupMarker != null){
            mPickupMarker.remove();
        }
        if (mPickupLocation==null){

            return;
        }
        addPickupMarker(new LatLng(mPickupLocation.getLocation()[1], mPickupLocation.getLocation()[0]),estimate);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bm);

        mPickupMarker.setIcon(bitmapDescriptor);
    }


    /**
     * Redraws the destination marker with the minutes left. The icon set after
     * addDestinationMarkerWithMin comes from getDestinationLocationMarkerDrawable, replacing the
     * one that method drew.
     */
    private void updateDestinationMaker(int estimate){
        if (mDestination==null){
            return;
        }
        Log.d(TAG, "updateDestinationMaker: ");
        Bitmap bm = ShebahMarkerUtils.getDestinationLocationMarkerDrawable(R.drawable.destination_time_pin_icon,estimate,UIUtils.dpToPx(90), UIUtils.dpToPx(60));
        if (mDestinationMarker != null){
            mDestinationMarker.remove();
        }

        addDestinationMarkerWithMin(new LatLng(mDestination.getLocation()[1], mDestination.getLocation()[0]),estimate);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bm);

        mDestinationMarker.setIcon(bitmapDescriptor);

    }

    private void updateCurrentLocationMarker(Location location) {

        // we don't want to animate the current marker in the middle of the trip
        if (mGoogleMap == null || location == null || getCurrentBookingStatus() == BookingStatus.IN_TRANSIT) {
            return;
        }

        final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        // The marker is created once and only moved afterwards. Its 56 dp icon is centred on the
        // position.
        if (mCurrentLocationMarker == null) {
            final MarkerOptions markerOptions = new MarkerOptions()
                    .icon(UIUtils.getBitmapDescriptor(R.drawable.current_locationicon, UIUtils.dpToPx(56), UIUtils.dpToPx(56)))
                    .anchor(MARKER_CENTERED_ANCHOR, MARKER_CENTERED_ANCHOR)
                    .position(latLng);

            mCurrentLocationMarker = mGoogleMap.addMarker(markerOptions);
        } else {
            mCurrentLocationMarker.setPosition(latLng);
        }
    }

    /**
     * The field is nulled after removal, so later null checks treat the marker as gone.
     */
    private void removeDestinationMarker() {
        if (mDestinationMarker != null) {
            mDestinationMarker.remove();
        }
        mDestinationMarker = null;
    }

    private void removePickupMarker() {
        if (mPickupMarker != null) {
            mPickupMarker.remove();
        }
        mPickupMarker = null;
    }

    /**
     * Zooms to level 18, closer than ZOOM_LEVEL, and does nothing while no location is known.
     * Camera errors are printed and dropped.
     */
    private void centerMapOnUserLocation() {
        if (mCurrentLocation != null) {

            try {

                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLocation.getLatitude(),
                        mCurrentLocation.getLongitude()), 18);

                mGoogleMap.animateCamera(cameraUpdate);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Builds one nearby car from a [longitude, latitude] array. The marker is flat, so its
     * rotation in degrees stays fixed to the map's bearing.
     */
    private Marker addDriverMarker(double[] geo, float orientation) {
        if (mCarBitmapDescriptor == null) {
            initCarBitmapDescriptor();
        }

        final MarkerOptions markerOptions = new MarkerOptions()
                .icon(mCarBitmapDescriptor)
                .position(new LatLng(geo[1], geo[0]))
                .flat(true)
                .anchor(MARKER_CENTERED_ANCHOR, MARKER_CENTERED_ANCHOR)
                .rotation(orientation);

        return mGoogleMap.addMarker(markerOptions);
    }

    /**
     * The list is null before the first successful poll, so there is nothing to clear yet.
     */
    private void clearDriverMarkers() {
        if (mDriverMarkers == null) {
            return;
        }

        for (Marker marker : mDriverMarkers) {
            marker.remove();
        }

        mDriverMarkers.clear();
    }

    /**
     * @param booking is accepted/completed/canceled booking
     */
    private void showRideConfirmationScreen(Booking booking) {
        Log.d("chadhome", "showRideConfirmationScreen: ");
        // ADVANCED, COMPLETED and CANCELLED bookings send the map back to address picking. Any
        // other status hides the other panels and the pin, and shows the confirmation panel bound
        // to the booking.
        if (booking.getStatus() == BookingStatus.ADVANCED.getStatus() || booking
                .getStatus() == BookingStatus.COMPLETED.getStatus() || booking
                .getStatus() == BookingStatus.CANCELLED.getStatus()) {
            setCurrentBookingStatus(NO_BOOKING);
            showAddressPickingScreen();
            centerMapOnUserLocation();
            mDriverLocation = null;
            Log.d("chadhome", "showRideConfirmationScreen3: ");
        } else {
            Log.d("chadhome", "showRideConfirmationScreen2: ");
            hideFragment(mAddressSearchFragment);
            hideFragment(requestRideWithExtraFragment);
            showFragment(mRideConfirmationFragment);
            if (mMapPinWidget != null) {
                mMapPinWidget.hidePin();
            }
            updateMapPadding(mRideConfirmationFragment);
            mRideConfirmationFragment.setBooking(booking);
        }
    }

    /**
     * For a first ACCEPTED booking, this sets the status, copies both locations, hides the pin,
     * clears the nearby cars, takes the driver's position from the booking, shows the confirmation
     * panel and stops polling. An ASSIGNED booking only hides address search.
     */
    private void setUpViewsForBooking(Booking booking) {
        // only set up the views when no booking has been loaded yet
        if (mCurrentBookingStatus != NO_BOOKING || mCurrentBookingStatus == booking.getStatus()) {
            return;
        }
        Log.d("chadrefresh", "setUpViewsForBooking: !!!!" + booking.getStatus());
        setCurrentBookingStatus(booking.getStatus());
        mDestination = booking.getEndLocation();

        mPickupLocation = booking.getStartLocation();

        mMapPinWidget.hidePin();

        // This runs before any marker for the new locations exists, so it only fits markers that
        // are already on the map.
        centerMapOnMarkers();
        if (booking.getStatus() == BookingStatus.ASSIGNED.getStatus()) {
            hideFragment(mAddressSearchFragment);
        } else {
            // we don't want to remove the driver's marker, when the book is assigned, because
            // it will still be nearby the user location
            clearDriverMarkers();
            mDriverLocation = booking.getDriver().getDriverLocation();

            showRideConfirmationScreen(booking);
            stopUpdatingNearbyDrivers();

            if (booking.getStatus() == BookingStatus.IN_TRANSIT.getStatus()) {
                onBookingInTransit();
            }
        }

    }

    /**
     * Removes the route lines and goes back to address picking. The status is reset before
     * showAddressPickingScreen, whose startLocationUpdates would otherwise do nothing during an
     * active booking.
     */
    private void onBookingCanceled() {
        removePolylines();
        setCurrentBookingStatus(NO_BOOKING);
        mDriverLocation = null;
        showAddressPickingScreen();
    }

    /**
     * Location updates are stopped for the trip. The pickup marker becomes the picked-up pin
     * anchored at its bottom centre, and the rider's marker is removed;
     * updateCurrentLocationMarker keeps it away while IN_TRANSIT.
     */
    private void onBookingInTransit() {

        stopLocationUpdates();

        if (mPickupMarker == null) {
            return;
        }
        try {
            this.mPickupMarker.setIcon(UIUtils.getBitmapDescriptor(R.drawable.rider_picked_up_pin, UIUtils.dpToPx(54), UIUtils.dpToPx(40)));
            this.mPickupMarker.setAnchor(MARKER_CENTERED_ANCHOR, 1);
        } catch (IllegalArgumentException exception) {
            Timber.e(exception);
        }

        if (mCurrentLocationMarker != null) {
            mCurrentLocationMarker.remove();
            mCurrentLocationMarker = null;
        }
    }

    /**
     * The booking is taken from the confirmation panel before showAddressPickingScreen resets the
     * map, and passed to the trip complete screen.
     */
    private void onBookingCompleted() {
        Log.d("bookComplete", "onBookingCompleted: ");
        removePolylines();
        setCurrentBookingStatus(NO_BOOKING);
        mDriverLocation = null;
        showTripCompleteScreen(mRideConfirmationFragment.getBooking());
        showAddressPickingScreen();
    }

    private void showTripCompleteScreen(Booking booking) {
        Intent tripCompleteIntent = new Intent(getActivity(), TripCompleteActivity.class);
        tripCompleteIntent.putExtra("BOOKING_EXTRA_KEY", booking);
        startActivity(tripCompleteIntent);
    }

    /**
     * An existing visible car is rotated and animated toward the new point. Otherwise a new car is
     * added and the camera is fitted to all markers. In both cases the camera then pans to the
     * driver.
     */
    private void updateDriverMarker(double[] geo, float orientation) {
        if (mCarBitmapDescriptor == null) {
            initCarBitmapDescriptor();
        }


        LatLng latLng = new LatLng(geo[1], geo[0]);

        if (mCurrentBookingDriverMarker != null && mCurrentBookingDriverMarker.isVisible()) {

            try {
                mCurrentBookingDriverMarker.setRotation(orientation);
                // animateMarker reads the car's start point before setPosition runs, and its first
                // frame comes later from the handler, so the frames still go from the old point to
                // latLng.
                animateMarker(mCurrentBookingDriverMarker, latLng, false);
                mCurrentBookingDriverMarker.setPosition(new LatLng(geo[1], geo[0]));

            } catch (Exception e) {
                e.printStackTrace();
                mCurrentBookingDriverMarker.setPosition(new LatLng(geo[1], geo[0]));
                mCurrentBookingDriverMarker.setRotation(orientation);
            }


        } else {
            final MarkerOptions markerOptions = new MarkerOptions()
                    .icon(mCarBitmapDescriptor)
                    .position(latLng)
                    .flat(true)
                    .anchor(MARKER_CENTERED_ANCHOR, MARKER_CENTERED_ANCHOR)
                    .rotation(orientation);
            mCurrentBookingDriverMarker = mGoogleMap.addMarker(markerOptions);
            centerMapOnMarkers();
        }
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));

    }


    /**
     * Moves the marker in a straight line from its current position to toPosition over 1000 ms,
     * with a frame about every 16 ms. For example, at 500 ms t is 0.5, so the marker sits halfway.
     * On the last frame it is hidden or shown as hideMarker asks.
     */
    public void animateMarker(final Marker marker, final LatLng toPosition,
                              final boolean hideMarker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = mGoogleMap.getProjection();
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 1000;

        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed
                        / duration);
                double lng = t * toPosition.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t)
                        * startLatLng.latitude;

                marker.setPosition(new LatLng(lat, lng));

                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                } else {
                    if (hideMarker) {
                        marker.setVisible(false);
                    } else {
                        marker.setVisible(true);
                    }
                }
            }
        });
    }

    /**
     * Only ACCEPTED and IN_TRANSIT count as active. An ASSIGNED booking still lets the pin,
     * location updates and polling run.
     */
    private boolean hasActiveBooking() {
        return mCurrentBookingStatus == BookingStatus.ACCEPTED.getStatus() || mCurrentBookingStatus == BookingStatus.IN_TRANSIT.getStatus();
    }

    private boolean hasAssignedBooking() {
        return mCurrentBookingStatus == BookingStatus.ASSIGNED.getStatus();
    }

    private BookingStatus getCurrentBookingStatus() {
        return BookingStatus.getByValue(mCurrentBookingStatus);
    }

    public void setCurrentBookingStatus(int currentBookingStatus) {
        mCurrentBookingStatus = currentBookingStatus;
    }

    /**
     * Resets the map to pin mode. It shows the search panel, restarts updates and polling, removes
     * the booking markers and the driver car, clears both locations and the confirmation flags,
     * and stores a single space for the three promo values. It finishes with onDragEnded, so the
     * point under the pin is geocoded again.
     */
    private void showAddressPickingScreen() {
        hideFragment(requestRideWithExtraFragment);
        hideFragment(mRideConfirmationFragment);
        showFragment(mAddressSearchFragment);
        updateMapPadding(null);
        startLocationUpdates();
        startUpdatingNearbyDrivers();
        if (mPickupMarker != null) {
            mPickupMarker.remove();
            mPickupMarker.setAnchor(MARKER_CENTERED_ANCHOR, PICKUP_MARKER_ANCHOR_V);
        }
        if (mDestinationMarker != null) {
            mDestinationMarker.remove();
        }
        if (mCurrentBookingDriverMarker != null) {
            Log.d("chadgoogle", "driver marker removed");
            mCurrentBookingDriverMarker.remove();
            mCurrentBookingDriverMarker = null;
        }
        mMapPinWidget.showPin();
        mPickupLocationConfirmed = false;
        mAddressSearchFragment.setmPickupLocationConfirmed(false);
        reloadAddressFragment();
        mDestination = null;
        mPickupLocation = null;
        mDestinationMarker = null;
        mPickupMarker = null;
        PromoUtils.saveOriginalPrice(" ");
        PromoUtils.saveSelectedCouponCode(" ");
        PromoUtils.saveSelectedCouponName(" ");
        DeviceUtils.saveIsClickEdit(false);
        onDragEnded();
    }

    private void reloadAddressFragment() {
        mAddressSearchFragment.reload();
    }

    /**
     * A null fragment means no panel, so only top padding is set. Any panel gets a fixed 480 px at
     * the bottom, whatever its real height.
     */
    private void updateMapPadding(MeasurableMapFragment fragment) {

        // we need to save it in case at the point when we trying to update this, the map
        // is not yet available
        mCurrentVisibleFragment = fragment;

        if (mGoogleMap == null) {
            Log.d("chadmap", "return: null");
            return;
        }

        if (fragment == null) {
            mGoogleMap.setPadding(0, mMapTopPadding, 0, 0);
            Log.d("chadmap", "updateMapPadding: null");
        } else {
            mGoogleMap.setPadding(0, mMapTopPadding, 0, 480);
        }
    }

    /**
     * Picking a destination also sets mPickupLocationConfirmed. If a pickup is already stored,
     * showRequestRideFragment opens the panel.
     */
    @Override
    public void onDestinationAddressSelected(LatLng destination, String address, String placeId) {
        mDestination = new LocationHolder(destination, address, placeId, "");
        mPickupLocationConfirmed = true;
        mAddressSearchFragment.setmDestinationLocationConfirmed(true);
        mMapPinWidget.hidePin();
        addDestinationMarker(destination);
        showRequestRideFragment();
    }

    /**
     * The camera jumps to the chosen point and then zooms to level 16. The pickup is stored right
     * away. When the reverse-geocode answers, it is replaced by a version with suburb, state and
     * postcode that keeps the search's address and not fullAddress.
     */
    @Override
    public void onPickupAddressSelected(LatLng pickupLocation, String address, String placeId) {
        mPickupLocation = new LocationHolder(pickupLocation, address, placeId, "");
        Log.d("chadlocation", mPickupLocation.toString());

        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(pickupLocation);

        CameraUpdate cameraUpdate;

        try {
            // A bounds built from one point has no area, so the padding only matters if it makes
            // the update fail. In that case zero padding is tried, as in centerMapOnMarkers.
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), CAMERA_UPDATE_OFFSET_PX);
        } catch (Exception e) {
            e.printStackTrace();
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), CAMERA_UPDATE_DEFAULT_OFFSET);
        }

        mGoogleMap.moveCamera(cameraUpdate);
        mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(ZOOM_LEVEL));


        mMapPinWidget.onDragEnded();


        mAddressSearchFragment.updatePickupLocation(pickupLocation,(displayAddress, suburb, state, postcode, fullAddress) -> {
            mPickupLocation = new LocationHolder(pickupLocation, address, placeId, suburb, state, postcode);
            mPresenter.getETA(mPickupLocation);
        } );
        mMapPinWidget.showProgress();

        getNearbyDrivers();
        // Confirms the pickup at once. mPickupLocation is already set, so the marker goes on the
        // chosen point and not under the pin.
        onSetPickupLocationClicked();


    }



    /**
     * Drops the destination and hides the request panel. The pickup and its confirmation stay as
     * they were.
     */
    @Override
    public void onDestinationAddressCanceled() {
        removeDestinationMarker();
        mDestination = null;
        hideFragment(requestRideWithExtraFragment);
        updateMapPadding(null);
    }

    /**
     * With a confirmed pickup, the request panel comes back with the current addresses and the
     * camera fits the markers again.
     */
    @Override
    public void onDestinationPickingCancelled() {
        if (mPickupLocationConfirmed) {
            mAddressSearchFragment.onPickupSelectedAndConfirmed(true);
            showFragment(requestRideWithExtraFragment);
            updateMapPadding(requestRideWithExtraFragment);
            requestRideWithExtraFragment.setAddress(mPickupLocation, mDestination);
            centerMapOnMarkers();
        } else {
            mAddressSearchFragment.onPickupSelectedAndConfirmed(false);
        }
    }

    /**
     * Returns to pin mode. The pickup flag and marker are cleared, but mPickupLocation itself is
     * kept.
     */
    @Override
    public void onPickupAddressCanceled() {
        mPickupLocationConfirmed = false;
        mAddressSearchFragment.setmPickupLocationConfirmed(false);
        removePickupMarker();
        mMapPinWidget.showPin();
        hideFragment(requestRideWithExtraFragment);
    }

    /**
     * Returns null until the map is ready.
     */
    @Override
    public LatLngBounds getMapBounds() {
        if (mGoogleMap == null) {
            return null;
        }
        return mGoogleMap.getProjection().getVisibleRegion().latLngBounds;
    }

    /**
     * Confirms the pickup. The point is the stored pickup, or else the pin tip found on screen.
     * The marker shows the pin's estimate, and the resolved address then replaces mPickupLocation
     * and may open the request panel.
     */
    @Override
    public void onSetPickupLocationClicked() {

        AnalyticsUtils.sendEvent(getActivity(), new AnalyticsUtils.AnalyticsEventBuilder("Set pickup location button pressed")
                .addProperty("minutes to location", mMapPinWidget
                        .getEstimate()).build());
        try {
            com.appsflyer.AppsFlyerLib.getInstance().trackEvent(getActivity(), "Set pickup location button pressed", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPickupLocationConfirmed = true;
        mAddressSearchFragment.setmPickupLocationConfirmed(true);

        Log.d("chadlocation1139", mPickupLocation == null ? "null" : mPickupLocation.toString());
        LatLng latLng;
        if (mPickupLocation != null) {
            latLng = new LatLng(mPickupLocation.getLocation()[1], mPickupLocation.getLocation()[0]);
        } else {
            if (mGoogleMap == null) {
                return;
            }

            Projection projection = mGoogleMap.getProjection();
            // we get a projection of the pin, because we want to convert
            // the pin coordinates on the screen to lat lng on the map
            final int pinHeight = mMapPinWidget.getHeight();
            final int pinWidth = mMapPinWidget.getWidth();

            // The tip is found at the horizontal centre and the bottom of the pin, less the bottom
            // margin. For example, a pin at x=500, y=800 that is 100 wide and 120 high, with a 10
            // px margin, gives the point (550, 910).
            final int pinThipX = (int) mMapPinWidget.getX() + pinWidth / 2;

            final int pinThipY =
                    (int) mMapPinWidget.getY() + pinHeight - UIUtils.getDimension(R.dimen.map_pin_bottom_margin);

            final android.graphics.Point pinThipPoint = new android.graphics.Point(pinThipX, pinThipY);
            latLng = projection.fromScreenLocation(pinThipPoint);
        }


        addPickupMarker(latLng,mMapPinWidget
                .getEstimate());
        mMapPinWidget.hidePin();
        final LatLng pickupLatLng = latLng;
        mAddressSearchFragment.setPickupLocation(latLng,(displayAddress, suburb, state, postcode, fullAddress) -> {
            mPickupLocation = new LocationHolder(pickupLatLng, fullAddress, "", suburb, state, postcode);
            showRequestRideFragment();
        } );
    }

    @Override
    public void onGetNearbyDriversFailed(String message) {
        Log.d(TAG, "onGetNearbyDriversFailed: " + message);
    }

    /**
     * Because && binds before ||, this is true only when drivers appear where no car was shown, or
     * vanish where cars were shown. For example, 0 markers and 3 drivers gives true, while 2
     * markers and 3 drivers gives false. mDriverMarkers must already be non-null.
     */
    private boolean shouldUpdateEta(List<Driver> drivers) {
        return (drivers.isEmpty() && !mDriverMarkers.isEmpty() || (!drivers.isEmpty() && mDriverMarkers.isEmpty()));
    }

    @Override
    public void updateEta(PickupEtaResponse.DurationHolder duration, PickupEtaResponse.DistanceHolder distanceHolder) {
        // Converts the duration value to minutes by dividing by 60 and applying ceil; this value
        // goes to the analytics event and the pickup marker.
        final int minutes = (int) (Math.ceil(duration.getValue() / SECONDS_IN_MINUTES));
        AnalyticsUtils.AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsUtils.AnalyticsEventBuilder("Driver distance from user shown");
        analyticsEventBuilder.addProperty("DateTime", DateUtils.getCurrentTime());
        analyticsEventBuilder.addProperty("minutes to location", minutes);
        if (mPickupLocation != null) {
            analyticsEventBuilder.addProperty("Location", mPickupLocation
                    .getLocation()[1] + "," + mPickupLocation.getLocation()[0]);
        }
        AnalyticsUtils.sendEvent(getActivity(), analyticsEventBuilder
                .build());
        mMapPinWidget.hideProgress();
        // Once pickup is confirmed, the minutes go into the pickup marker. Before that, the pin is
        // re-enabled and given the raw duration value.
        if (mPickupLocationConfirmed) {
            updatePickupMarker(minutes);
        } else {
            mMapPinWidget.enablePin();
            mMapPinWidget.setEstimate(duration.getValue());
        }
    }

    /**
     * Ignored during an active booking. A new ETA is asked for only when cars appear or vanish
     * before pickup is confirmed. The car markers are then rebuilt from the list.
     */
    @Override
    public void onGetNearbyDriversSucceeded(List<Driver> drivers) {

        if (hasActiveBooking()) {
            return;
        }

        if (mDriverMarkers == null) {
            mDriverMarkers = new ArrayList<>();
        }

        if (shouldUpdateEta(drivers) && !mPickupLocationConfirmed) {
            mPresenter.getETA(mPickupLocation);
        }

        clearDriverMarkers();
        for (Driver driver : drivers) {
            mDriverMarkers.add(addDriverMarker(driver.getDriverLocation().getGeo(), driver.getDriverLocation().getOrientation()));
        }
    }

    /**
     * The overlay is hidden whether or not the details arrived, so the screen does not stay
     * blocked.
     */
    @Override
    public void onGetBookingDetailsFailed(String errorMessage) {
        Log.e(TAG, errorMessage);
        ToastUtils.showError(getActivity(), errorMessage);
        hideLoading();
    }

    /**
     * The details go through setUpViewsForBooking, which only acts while mCurrentBookingStatus is
     * NO_BOOKING.
     */
    @Override
    public void onGetBookingDetailsSuccessful(Booking booking) {
        mBooking = booking;
        Log.d("chadrefresh", "onGetBookingDetailsSuccessful: ");
        setUpViewsForBooking(booking);
        hideLoading();
    }

    /**
     * The pin shows the "no cars" text, and the request panel gets the error message.
     */
    @Override
    public void onUpdateEtaFailed(String errorMessage) {
        mMapPinWidget.disablePin(UIUtils.getString(R.string.no_cars_available));
        requestRideWithExtraFragment.onUpdateEstimateFailed(errorMessage);
    }

    /**
     * The message is upper-cased for the pin, with an empty string when it is null, and a dialog
     * then says the area is not supported.
     */
    @Override
    public void onAreaNotSupported(String errorMessage) {
        mMapPinWidget.disablePin(errorMessage != null ? errorMessage.toUpperCase() : "");
        DialogHelper.showLocationNotSupportedDialog(getActivity());
    }

    @Override
    public void drawDestinationDirection(DirectionResults results) {
        // The route is stored so that isOnRoute can test later driver positions against it. The
        // destination leg is drawn in orange.
        mCurrentRoute = DirectionUtils.getPolyline(results);
        drawRouteToDestination(DirectionUtils.getPolyline(results));
    }

    @Override
    public void drawPickupDirection(DirectionResults results) {
        System.out.println("drawPickupDirection::"+results.getRoutes().size());
        // The pickup leg is also stored as mCurrentRoute and drawn in the primary colour.
        mCurrentRoute = DirectionUtils.getPolyline(results);
        drawPickupRouteOnMap(DirectionUtils.getPolyline(results));
    }

    @Override
    public void onError(String error) {
        hideLoading();
        ErrorUtils.showError(mPanel,error);
        Log.d("ridermapfragment", "onError: "+error);
    }

    @Override
    public void onGetDirectionsFailed(String errorMessage) {

    }

    /**
     * Only the first booking in the list is used. Completed, cancelled, advanced and split
     * bookings leave the map as it is, and a split one is also posted on the bus. Every other
     * booking goes to setUpViewsForBooking. The overlay is hidden in every case.
     */
    @Override
    public void onGetBookingsSuccessful(List<Booking> bookingList) {

        if (bookingList != null &&  bookingList.size() >0){
            mBooking = bookingList.get(0);
            Log.d("chadbooking", "list booking get 0: "+mBooking.toString());
            if (mBooking.getStatus() == BookingStatus.COMPLETED.getStatus()
                    || mBooking.getStatus() == BookingStatus.CANCELLED.getStatus()
                    || mBooking.getStatus() == BookingStatus.ADVANCED.getStatus()
                    || mBooking.getStatus() == BookingStatus.SPLIT.getStatus()
                    ){
                if (mBooking.getStatus() == BookingStatus.SPLIT.getStatus()){
                    Log.d("chadsf", "rider map fragment: onGetBookingsSuccessful");
                    BusManager.getBus().post(new GetSplitBookingEvent(mBooking));
                }
            }else{
                setUpViewsForBooking(mBooking);
            }
        }
        else{
            Log.d("chadbooking", "there is no booking");
        }
        hideLoading();
    }

    private void drawPickupRouteOnMap(List<LatLng> dirLatLaongs) {
        // Earlier route lines are removed first, so after the add the list holds just this route.
        removePolylines();

        final Polyline polyline = mGoogleMap.addPolyline(new PolylineOptions().addAll(dirLatLaongs)
                .width(16f)
                .color(UIUtils.getColor(R.color.colorPrimary))
                .geodesic(true));
        mPolylineList.add(polyline);
    }

    private void drawRouteToDestination(List<LatLng> dirLatLaongs) {
        removePolylines();

        Polyline polyline = mGoogleMap.addPolyline(new PolylineOptions().addAll(dirLatLaongs)
                .width(16f)
                .color(UIUtils.getColor(R.color.app_orange))
                .geodesic(true));
        mPolylineList.add(polyline);
    }

    private void removePolylines() {

        for (Polyline polyline : mPolylineList) {
            polyline.remove();
        }

        mPolylineList.clear();
    }

    /**
     * Created in onViewCreated and not here, because onCreateView may return a reused view without
     * a new field set.
     */
    private List<Polyline> mPolylineList;
    /**
     * Starts empty, so the first driver update always requests a route.
     */
    private List<LatLng> mCurrentRoute = new ArrayList<>();

    /**
     * A repeat of the current status is ignored. The new status is stored before the handlers run,
     * so their checks see it. Statuses other than the three below are only stored.
     */
    @Override
    public void onBookingStatusChanged(BookingStatus status) {

        if (status.getStatus() == mCurrentBookingStatus) {
            return;
        }

        mCurrentBookingStatus = status.getStatus();

        switch (status) {
            case CANCELLED:
                onBookingCanceled();
                break;
            case IN_TRANSIT:
                onBookingInTransit();
                break;
            case COMPLETED:
                onBookingCompleted();
                break;
        }
    }

    /**
     * Each driver update is stored, moves the car, and may ask for a new route.
     */
    @Override
    public void onDriverLocationChanged(double[] geo, float orientation) {
        mDriverLocation = new DriverLocation(geo, orientation);
        updateDriverMarker(geo, orientation);

        drawRoutesOnMap();
    }

    /**
     * While the driver heads to pickup, the minutes go into the pickup marker.
     */
    @Override
    public void acceptedBookingEtaUpdated(PickupEtaResponse.DurationHolder duration, PickupEtaResponse.DistanceHolder distanceHolder) {
        final int minutes = (int) (Math.ceil(duration.getValue() / SECONDS_IN_MINUTES));
        updatePickupMarker(minutes);
    }

    @Override
    public void intransitBookingEtaUpdated(PickupEtaResponse.DurationHolder duration, PickupEtaResponse.DistanceHolder distanceHolder) {
        // During the trip, the minutes go into the destination marker.
        final int minutes = (int) (Math.ceil(duration.getValue() / SECONDS_IN_MINUTES));
        updateDestinationMaker(minutes);
    }


    @Override
    public void onLocationChanged(Location location) {
        Log.i(TAG, "Location changed");
        updateCurrentLocationMarker(location);

        // The camera jumps to the rider only on the first fix, if the map is ready. Later fixes
        // just move the marker, so a user-panned map is not pulled back.
        if (mCurrentLocation == null && mGoogleMap != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM_LEVEL));
        }

        mCurrentLocation = location;
    }

    /**
     * The connection makes getLastLocation usable, so the first known position and its marker are
     * set here. Without permission, the info dialog asks with code 124, and its result re-requests
     * the map.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.i(TAG, "Connection established");
        if (mCurrentLocation == null && getActivity() != null && PermissionsUtils
                .hasLocationPermissions(getActivity())) {
            initCurrentLocation();
            updateCurrentLocationMarker(mCurrentLocation);
        }
        if (getActivity() != null && PermissionsUtils
                .hasLocationPermissions(getActivity())) {
            onLocationPermissionsGranted();
        } else {
            showInfoAndRequestPermissions(124);
        }
    }

    /**
     * Reconnects right away. onConnected then runs again and restarts updates.
     */
    @Override
    public void onConnectionSuspended(int i) {
        Log.i(TAG, "Connection suspended");
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    /**
     * Hands destination entry to the search panel and hides the request panel, with top-only
     * padding.
     */
    @Override
    public void onAddDestinationClicked() {
        mAddressSearchFragment.onAddDestinationClicked();
        hideFragment(requestRideWithExtraFragment);
        updateMapPadding(null);
    }

    /**
     * After a booking is placed, both panels are hidden. The confirmation panel appears once
     * booking details arrive.
     */
    @Override
    public void onBookingPlaced() {
        updateMapPadding(null);
        hideFragment(requestRideWithExtraFragment);
        hideFragment(mAddressSearchFragment);
    }

    /**
     * The seat and schedule overlays swap places with the request panel, and its padding returns
     * when they close.
     */
    @Override
    public void onRequestSeatsShown() {
        hideFragment(requestRideWithExtraFragment);
    }

    @Override
    public void onRequestSeatsHidden() {
        showFragment(requestRideWithExtraFragment);
        updateMapPadding(requestRideWithExtraFragment);
    }

    @Override
    public void onScheduleRideShown() {
        hideFragment(requestRideWithExtraFragment);
    }

    @Override
    public void onScheduleRideHidden() {
        Log.d("chadextra", "onScheduleRideHidden: ");
        showFragment(requestRideWithExtraFragment);
        updateMapPadding(requestRideWithExtraFragment);
    }

    @Subscribe
    public void onStartPullingEvent(StartPullingEvent event) {
        isStartPulling = event.isStart();
    }

    /**
     * While pulling is on, this returns before doing anything. Otherwise the loading overlay shows
     * and booking details are fetched; onGetBookingDetailsSuccessful then builds the booking view.
     */
    @Subscribe
    public void onDriverAcceptedBooking(DriverAcceptedEvent event) {
        Log.d("chadadvanced", "onDriverAcceptedBooking: ");
        if (isStartPulling) {
            return;
        }
        showLoading();
        mPresenter.getBookingDetails(event.getBookingId());
        AnalyticsUtils.sendEvent(getActivity(), new AnalyticsUtils.AnalyticsEventBuilder("Booking accepted by driver")
                .addProperty("minutes to location", mMapPinWidget
                        .getEstimate()).build());
        try {
            com.appsflyer.AppsFlyerLib.getInstance().trackEvent(getActivity(), "Booking accepted by driver", null);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Sends the map back to address picking before the trip complete screen opens for the event's
     * booking.
     */
    @Subscribe
    public void onBookingAlreadyCompleted(BookingAlreadyCompletedEvent event) {
        setCurrentBookingStatus(NO_BOOKING);
        showAddressPickingScreen();
        mDriverLocation = null;
        showTripCompleteScreen(event.getBooking());
    }

    /**
     * Only records analytics, with the rider's position when known. The map itself is not changed.
     */
    @Subscribe
    public void onNoAvailableDrivers(NoAvailableDriversEvent event) {
        AnalyticsUtils.AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsUtils.AnalyticsEventBuilder("No driver accepted the booking");
        analyticsEventBuilder.addProperty("DateTime", DateUtils.getCurrentTime());
        if (mCurrentLocation != null) {
            analyticsEventBuilder.addProperty("Location", mCurrentLocation
                    .getLatitude() + "," + mCurrentLocation.getLongitude());
        }
        AnalyticsUtils.sendEvent(getActivity(), analyticsEventBuilder
                .build());
        try {
            com.appsflyer.AppsFlyerLib.getInstance().trackEvent(getActivity(), "No driver accepted the booking", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike onBookingCanceled(), this handler resets only the status and shows the two panels.
     * Markers, routes and stored locations stay as they are.
     */
    @Subscribe
    public void onBookingCanceled(BookingCanceledEvent event) {
        showFragment(requestRideWithExtraFragment);
        setCurrentBookingStatus(NO_BOOKING);
        showFragment(mAddressSearchFragment);
    }

    /**
     * With permission, the map centres on the rider. Otherwise the dialog asks with code 125,
     * whose grant centres the map.
     */
    @OnClick(R.id.cur_loc_iv)
    void onCompassIconClicked() {
        if (PermissionsUtils.hasLocationPermissions(getActivity())) {
            centerMapOnUserLocation();
        } else {
            showInfoAndRequestPermissions(125);
        }
    }

    /**
     * The map has drawn its tiles, so the loading overlay can go.
     */
    @Override
    public void onMapLoaded() {
        hideLoading();
    }

    /**
     * A directions request is made only in the foreground, and only when no route is stored or the
     * driver is off it. The ACCEPTED status routes to pickup and IN_TRANSIT routes to the
     * destination.
     */
    private void drawRoutesOnMap() {
        if (mCurrentBookingStatus == BookingStatus.ACCEPTED.getStatus()) {
            if (isInForeground) {
                if (mCurrentRoute.isEmpty() || !isOnRoute()) {
                    Log.d("chadgoogle", "pickup");
                    drawPickupRouteOnMap();
                }
            }
        } else if (mCurrentBookingStatus == BookingStatus.IN_TRANSIT.getStatus()) {
            if (isInForeground) {
                if (mCurrentRoute.isEmpty() || !isOnRoute()) {
                    Log.d("chadgoogle", "dropoff");
                    drawDestinationRouteOnMap();
                }
            }
        }
    }

    private boolean isOnRoute() {
        boolean result = false;
        try {
            // The driver counts as on the route within 15 m of the stored polyline, measured along
            // rhumb lines because geodesic is false. Any exception, such as a null
            // mDriverLocation, leaves the result false, so a new route is requested.
            result = PolyUtil.isLocationOnPath(new LatLng(mDriverLocation.getGeo()[1], mDriverLocation.getGeo()[0]), mCurrentRoute, false, 15);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Routes from the driver to the booking's start. When no driver update has arrived yet, the
     * driver's position is taken from the booking.
     */
    private void drawPickupRouteOnMap() {
        if (mCurrentBookingStatus == BookingStatus.IN_TRANSIT.getStatus()) {
            return;
        }

        if (mBooking == null) {
            Log.d(TAG, "drawPickupRouteOnMap: mBooking == null");
            return;
        }

        double[] destinationLatLng = mBooking.getStartLocation().getLocation();

        if (mDriverLocation == null) {
            mDriverLocation = mBooking.getDriver().getDriverLocation();
        }

        double[] originLatLng = mDriverLocation.getGeo();
        getPickupRoute(originLatLng, destinationLatLng);
    }

    private void drawDestinationRouteOnMap() {


        if (mBooking == null) {
            Log.d(TAG, "drawDestinationRouteOnMap: Booking == null");
            return;
        }

        // A booking with no end location, or an empty one, gets no destination route.
        if (mBooking.getEndLocation() == null || mBooking.getEndLocation().getLocation().length == 0) {
            return;
        }

        double[] destinationLatLng = mBooking.getEndLocation().getLocation();

        if (mDriverLocation == null) {
            mDriverLocation = mBooking.getDriver().getDriverLocation();
        }

        double[] startLatLng = mDriverLocation.getGeo();

        getDestinationRoute(startLatLng, destinationLatLng);
    }

    /**
     * Every directions call is counted in analytics with its booking id. The presenter request
     * uses the server key from resources and answers in drawPickupDirection.
     */
    public void getPickupRoute(double[] origin, double[] destination) {
        AnalyticsUtils.sendEvent(getContext(), new AnalyticsUtils.AnalyticsEventBuilder("AN Google direction api calls")
                .addProperty("type", "pickup")
                .addProperty("bookingId", (mBooking == null) ? "" : mBooking
                        .getId())
                .build());
        mPresenter.requestDirections(origin, destination, UIUtils.getString(R.string.google_api_server_key), RiderMapPresenter.PICKUP_DIRECTION);
    }

    /**
     * Same as getPickupRoute for the destination leg. The answer arrives in
     * drawDestinationDirection.
     */
    public void getDestinationRoute(double[] origin, double[] destination) {

        AnalyticsUtils.sendEvent(getContext(), new AnalyticsUtils.AnalyticsEventBuilder("AN Google direction api calls")
                .addProperty("type", "destination")
                .addProperty("bookingId", (mBooking == null) ? "" : mBooking
                        .getId())
                .build());
        mPresenter.requestDirections(origin, destination, UIUtils.getString(R.string.google_api_server_key), RiderMapPresenter.DESTINATION_DIRECTION);
    }
}
