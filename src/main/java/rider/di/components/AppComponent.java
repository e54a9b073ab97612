/*
 * Declares the single application-wide Dagger graph, built from the app, network, database and
 * WordPress network modules. It has one members-injection method for each class whose fields are
 * filled from the graph instead of by constructor. A caller builds the component once, then passes
 * each screen or helper instance to its inject method, which sets that instance's @Inject fields.
 * Because the component is @Singleton, each @Singleton provision, such as the Realm, Repository,
 * OkHttpClient and AppApi, is created at most once per component instance and shared by everything
 * it injects. The RealmHelper and WordpressApi that DatabaseModule needs must be bound by a listed
 * module or an @Inject constructor, or the graph fails to build.
 */
package rider.di.components;

import dagger.Component;

import javax.inject.Singleton;

import rider.di.modules.AppModule;
import rider.di.modules.DatabaseModule;
import rider.di.modules.NetworkModule;
import rider.sync.WordpressNetworkModule;
import rider.ui.activities.AddGiftCardActivity;
import rider.ui.activities.AddNewCardActivity;
import rider.ui.activities.BadDriverActivity;
import rider.ui.activities.CancelRideActivity;
import rider.ui.activities.ChooseGenderActivity;
import rider.ui.activities.EnableLocationActivity;
import rider.ui.activities.EnableNotificationsActivity;
import rider.ui.activities.FinishRegistrationActivity;
import rider.ui.activities.ForgotPasswordActivity;
import rider.ui.activities.HomeActivity;
import rider.ui.activities.InviteSplitFareUserActivity;
import rider.ui.activities.LoginActivity;
import rider.ui.activities.RegisterActivity;
import rider.ui.activities.ScheduleBookingActivity;
import rider.ui.activities.SelectCardActivity;
import rider.ui.activities.SettingsActivity;
import rider.ui.activities.SplashActivity;
import rider.ui.activities.StartActivity;
import rider.ui.activities.TripCompleteActivity;
import rider.ui.activities.TripDetailsActivity;
import rider.ui.fragment.BookingInProgressFragment;
import rider.ui.fragment.home.profile.CardDetailsFragment;
import rider.ui.fragment.home.profile.EditProfileFragment;
import rider.ui.fragment.home.profile.GiftCardDetailsFragment;
import rider.ui.fragment.home.profile.PastTripsFragment;
import rider.ui.fragment.home.profile.PaymentsFragment;
import rider.ui.fragment.home.profile.ProfileFragment;
import rider.ui.fragment.home.profile.PromoFragment;
import rider.ui.fragment.home.profile.UpcomingTripsFragment;
import rider.ui.fragment.home.ride.RequestRideWithExtraFragment;
import rider.ui.fragment.home.ride.RiderMapFragment;
import rider.ui.fragment.home.ride_screen.AddressSearchFragment;
import rider.ui.fragment.home.ride_screen.RideConfirmationFragment;
import rider.ui.fragment.register.FirstRegisterFragment;
import rider.utils.FcmTokenHelper;

/**
 * Application-wide Dagger component that injects dependencies
 * into activities, fragments and helpers.
 */
@Singleton
@Component(
        modules = {
                AppModule.class,
                NetworkModule.class,
                DatabaseModule.class,
                WordpressNetworkModule.class
        }
)
public interface AppComponent {

    // Members injection matches on the declared parameter type, here and in every method below. A
    // subclass passed in gets only the fields of the declared class. An instance that is never
    // passed to its method keeps its @Inject fields null. Any new activity, fragment or helper
    // that needs injection must get its own method in this interface.
    void inject(AddGiftCardActivity addGiftCardActivity);

    void inject(AddNewCardActivity addNewCardActivity);

    void inject(BadDriverActivity badDriverActivity);

    void inject(CancelRideActivity cancelRideActivity);

    void inject(ChooseGenderActivity chooseGenderActivity);

    void inject(EnableLocationActivity enableLocationActivity);

    void inject(EnableNotificationsActivity enableNotificationsActivity);

    void inject(FinishRegistrationActivity finishRegistrationActivity);

    void inject(ForgotPasswordActivity forgotPasswordActivity);

    void inject(HomeActivity homeActivity);

    void inject(InviteSplitFareUserActivity inviteSplitFareUserActivity);

    void inject(LoginActivity loginActivity);

    void inject(RegisterActivity registerActivity);

    void inject(ScheduleBookingActivity scheduleBookingActivity);

    void inject(SelectCardActivity selectCardActivity);

    void inject(SettingsActivity settingsActivity);

    void inject(SplashActivity splashActivity);

    void inject(StartActivity startActivity);

    void inject(TripCompleteActivity tripCompleteActivity);

    void inject(TripDetailsActivity tripDetailsActivity);

    // Fragments are filled from the same graph as the activities, so any @Singleton dependency a
    // fragment shares with its host activity is the same object in both.
    void inject(BookingInProgressFragment bookingInProgressFragment);

    void inject(CardDetailsFragment cardDetailsFragment);

    void inject(EditProfileFragment editProfileFragment);

    void inject(GiftCardDetailsFragment giftCardDetailsFragment);

    void inject(PastTripsFragment pastTripsFragment);

    void inject(PaymentsFragment paymentsFragment);

    void inject(ProfileFragment profileFragment);

    void inject(PromoFragment promoFragment);

    void inject(UpcomingTripsFragment upcomingTripsFragment);

    void inject(RequestRideWithExtraFragment requestRideWithExtraFragment);

    void inject(RiderMapFragment riderMapFragment);

    void inject(AddressSearchFragment addressSearchFragment);

    void inject(RideConfirmationFragment rideConfirmationFragment);

    void inject(FirstRegisterFragment firstRegisterFragment);

    // FcmTokenHelper is injected the same way even though it is not a screen, so it must be passed
    // to this method before it reads any injected field.
    void inject(FcmTokenHelper fcmTokenHelper);

}
