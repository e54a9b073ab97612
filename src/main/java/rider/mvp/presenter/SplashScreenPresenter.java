/*
 * Supports the splash screen's startup loading. Bookings, app configuration, a single booking's
 * details and saved cards are each fetched from the repository, observed on the main thread and
 * reported to the attached view. The configuration request also copies its values into
 * SessionUtils and DeviceUtils storage before notifying the view, so later screens can read them.
 * loadFacilities only starts the repository's own load-and-store and reports nothing back. Every
 * view callback checks the view for null, so results that arrive after destroyView are dropped.
 */
package rider.mvp.presenter;

import android.util.Log;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rider.model.AppConfig;
import rider.model.AppVersion;
import rider.model.Card;
import rider.model.responses.Booking;
import rider.mvp.view.SplashScreenView;
import rider.persistence.Repository;
import rider.sync.ShebahError;
import rider.utils.DeviceUtils;
import rider.utils.SessionUtils;
import rider.utils.ShebahSubscriber;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class SplashScreenPresenter implements BasePresenter<SplashScreenView> {
    private static final String TAG = "SplashScreenPresenter";

    private SplashScreenView mView;
    /**
     * Package-private, set only by the injected constructor and read by every loading method.
     */
    Repository mRepository;

    @Inject
    SplashScreenPresenter(Repository repository) {
        mRepository = repository;
    }

    @Override
    public void setView(SplashScreenView view) {
        mView = view;
    }

    @Override
    public void destroyView() {
        mView = null;
    }



    /**
     * Logs completion and errors under the devsession tag. On success the whole booking list goes
     * to the view unchanged.
     */
    public void getBookings() {
        mRepository.getBookings().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<List<Booking>>() {
                    @Override
                    public void onCompleted() {
                        Log.d("devsession", "get bookings onCompleted: ");
                    }
                    @Override
                    public void onError(ShebahError error) {
                        Log.d("devsession", "get bookings onError: " + error.getMessage());
                        if (mView != null) {
                            mView.onError(error.getMessage());
                        }
                    }
                    @Override
                    public void onNext(List<Booking> bookings) {
                        if (mView != null) {
                            mView.onGetBookingsSuccessful(bookings);
                        }
                    }
                });
    }

    /**
     * Persists the configuration fields before telling the view, so anything the view does in
     * onAppConfigLoaded can read them. A failure only calls onAppConfigLoadFailed, with no
     * message.
     */
    public void getAppConfiguration() {
        mRepository.getAppConfiguration()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<AppConfig>() {
                    @Override
                    public void onCompleted() {
                        Log.d("devsession", "onCompleted: ");
                    }

                    @Override
                    public void onError(ShebahError e) {
                        Log.d("devsession", "onError: " + e.getMessage());
                        if (mView != null) {
                            mView.onAppConfigLoadFailed();
                        }
                    }

                    @Override
                    public void onNext(AppConfig appConfig) {

                        Log.d("devsession", "onNext: ");

                        // These writes run even when no view is attached, so the stored settings
                        // are updated whether or not the screen still exists.
                        SessionUtils.saveDriverWaitTime(appConfig.getDriverWaitTime());
                        SessionUtils.saveContactPhoneNumber(appConfig.getContactPhoneNumber());
                        SessionUtils.saveContactEmail(appConfig.getContactEmail());
                        SessionUtils.saveMinAdvanceBookingMinutes(appConfig.getMinAdvanceBookingMinutes());
                        SessionUtils.saveMaxAdvanceBookingDays(appConfig.getMaxAdvanceBookingDays());
                        SessionUtils.saveMinPaymentAuthorisationHours(appConfig.getMinPaymentAuthorisation());
                        SessionUtils.saveEnableAdvanceBooking(appConfig.isEnableAdvanceBooking());
                        SessionUtils.saveEnableAdvanceBookingFareHold(appConfig.isEnableAdvanceBookingFareHold());
                        SessionUtils.saveTipsList(appConfig.getTipList());

                        // Walks getAppVersion, getRiderApp and getAndroid without null checks, so
                        // the configuration must include all three levels. The Android minimum
                        // version is logged with its message and link, then saved through
                        // DeviceUtils.
                        AppVersion.App riderApp = appConfig.getAppVersion().getRiderApp();
                        Timber.d("App Version: %s %s %s",
                                riderApp.getAndroid().getMinVersion(), riderApp.getAndroid().getMessage(), riderApp.getAndroid().getLink());
                        DeviceUtils.saveMinVersion(riderApp.getAndroid().getMinVersion());

                        if (mView != null) {
                            mView.onAppConfigLoaded();
                        }
                    }
                });
    }

    /**
     * Fetches one booking by id through the repository's geBookingDetails and hands either the
     * booking or the error message to the view.
     */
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

    public void getCards() {
        mRepository.getCards()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<List<Card>>() {
                    @Override
                    public void onError(ShebahError e) {
                        if (mView != null) {
                            // Unlike other errors, MissingStripeCustomerId is reported as success
                            // with an empty list, so a user without that customer id is treated as
                            // having no cards. Other failures pass both the message and the code.
                            if (!e.getCode().equals("MissingStripeCustomerId")) {
                                mView.onGetCardsFailed(e.getMessage(),e.getCode());
                            } else {
                                mView.onGetCardsSucceeded(Collections.emptyList());
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(List<Card> cards) {
                        if (mView != null) {
                            mView.onGetCardsSucceeded(cards);
                        }
                    }
                });
    }

    /**
     * Fire-and-forget: the repository both loads and stores the facilities, and no result or error
     * reaches the view from here.
     */
    public void loadFacilities() {
        mRepository.loadAndStoreFacilities();
    }
}
