/*
 * Presenter for the home screen. It saves the push-notification setting, counts upcoming trips,
 * loads a booking's details and answers a split-fare invitation, all through the Repository with
 * results observed on the Android main thread. The requests are independent. The only state they
 * share is the HomeView set by setView and cleared by destroyView, and each callback that uses it
 * checks it for null first. Only trip loading also subscribes on the io scheduler.
 */
package rider.mvp.presenter;

import android.util.Log;

import java.util.List;

import javax.inject.Inject;

import rider.model.User;
import rider.model.request.InviteUserRequest;
import rider.model.responses.Booking;
import rider.mvp.view.HomeView;
import rider.persistence.Repository;
import rider.sync.ShebahError;
import rider.utils.ShebahSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class HomePresenter implements BasePresenter<HomeView> {

    Repository mRepository;

    private HomeView mHomeView;

    @Inject
    HomePresenter(Repository repository) {
        mRepository = repository;
    }

    @Override
    public void setView(HomeView view) {
        mHomeView = view;
    }

    @Override
    public void destroyView() {
        mHomeView = null;
    }


    public void performUserSettingsUpdate(boolean allowPush) {
        // Sends the push choice and drops every outcome, so the home view is never told whether
        // the setting was saved.
        mRepository.setUserAllowNotifications(allowPush)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<User>() {
                    @Override
                    public void onError(ShebahError e) {
                    }

                    @Override
                    public void onNext(User response) {
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    public void loadUpcomingTrips() {
        // Passes 100 as the item count and gives the view only the size of the returned list. For
        // example, three bookings produce onUpcomingTripsLoadSuccess(3), and an empty list
        // produces 0.
        int totalItems = 100;
        mRepository.upcomingTrips(totalItems)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<List<Booking>>() {
            @Override
            public void onError(ShebahError e) {
                // The error is logged only while a view is attached and is never passed to the
                // view.
                if (mHomeView != null) {
                    Timber.e(e.getMessage());
                }
            }

            @Override
            public void onNext(List<Booking> bookings) {
                if (mHomeView != null) {
                    Timber.d("booking count: %d", bookings.size());
                    mHomeView.onUpcomingTripsLoadSuccess(bookings.size());
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public void getBookingDetails(String mBookingId) {
        Log.d("dbgadvanced", "loading booking detail from home!!!");
        // Loads a booking by id and forwards the Booking to the view, or the error message on
        // failure.
        mRepository.geBookingDetails(mBookingId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<Booking>() {
                    @Override
                    public void onError(ShebahError e) {
                        if (mHomeView != null) {
                            mHomeView.onGetBookingDetailsFailed(e.getMessage());
                        }

                    }

                    @Override
                    public void onNext(Booking bookingResponse) {
                        if (mHomeView != null) {
                            mHomeView.onGetBookingDetailsSuccessful(bookingResponse);
                        }

                    }

                    @Override
                    public void onCompleted() {

                    }
                });

    }

    public void getBookingInfoForInvitedUser(String mBookingId) {
        Log.d("dbgsf", "getBookingInfoForInvitedUser");
        // Follows the same flow as getBookingDetails but calls geBookingInfo. Results arrive
        // through the same two view callbacks, so the view cannot tell from the callback which
        // lookup produced them.
        mRepository.geBookingInfo(mBookingId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<Booking>() {
                    @Override
                    public void onError(ShebahError e) {
                        Log.d("dbgsf", "getBookingInfoForInvitedUser onerror");

                        if (mHomeView != null) {
                            mHomeView.onGetBookingDetailsFailed(e.getMessage());
                        }

                    }

                    @Override
                    public void onNext(Booking bookingResponse) {
                        Log.d("dbgsf", "getBookingInfoForInvitedUser onnext");

                        if (mHomeView != null) {
                            mHomeView.onGetBookingDetailsSuccessful(bookingResponse);
                        }

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    public void userAcceptSplitFare(String mBookingId, boolean mAccept) {
        // The accept or decline flag is wrapped in an InviteUserRequest. The view receives the
        // returned Booking on success or the error message on failure.
        InviteUserRequest mInviteUserRequest = new InviteUserRequest(mAccept);
        mRepository.userAcceptSplitFare(mBookingId, mInviteUserRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<Booking>() {
                    @Override
                    public void onError(ShebahError e) {
                        if (mHomeView != null) {
                            mHomeView.onUserAcceptSplitFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Booking bookingResponse) {
                        if (mHomeView != null) {
                            mHomeView.onUserAcceptSplitSuccessful(bookingResponse);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }


}
