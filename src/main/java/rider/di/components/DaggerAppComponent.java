/*
 * Builds the rider app's object graph with Dagger and uses it to fill in screens and a token
 * helper. DaggerAppComponent.builder() collects four modules, and build() supplies defaults for
 * all of them except AppModule before handing them to AppComponentImpl. Its initialize() wires a
 * chain of providers: context and application, then Realm, endpoint, HTTP client and converter,
 * then both API clients, and finally one memoized Repository. Most inject(...) calls then build a
 * fresh presenter around that shared Repository and pass it to the activity or fragment through
 * its members injector; FcmTokenHelper receives the Repository itself. A second component would
 * build a second Repository, so callers should build one component and reuse it for every inject
 * call.
 */
package rider.di.components;

import android.app.Application;
import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.realm.Realm;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

import rider.di.modules.AppModule;
import rider.di.modules.AppModule_ProvideApplicationFactory;
import rider.di.modules.AppModule_ProvideContextFactory;
import rider.di.modules.DatabaseModule;
import rider.di.modules.DatabaseModule_ProvideRealmFactory;
import rider.di.modules.DatabaseModule_ProvideRepositoryFactory;
import rider.di.modules.NetworkModule;
import rider.di.modules.NetworkModule_MAppEndpointFactory;
import rider.di.modules.NetworkModule_ProvideAppApiFactory;
import rider.di.modules.NetworkModule_ProvideConversionFactoryFactory;
import rider.di.modules.NetworkModule_ProvideHttpClientFactory;
import rider.mvp.presenter.AddGiftCardPresenter;
import rider.mvp.presenter.AddNewCardPresenter;
import rider.mvp.presenter.AddNewCardPresenter_Factory;
import rider.mvp.presenter.AddressSearchPresenter;
import rider.mvp.presenter.AddressSearchPresenter_Factory;
import rider.mvp.presenter.BadDriverPresenter;
import rider.mvp.presenter.BadDriverPresenter_Factory;
import rider.mvp.presenter.BookingInProgressPresenter;
import rider.mvp.presenter.BookingInProgressPresenter_Factory;
import rider.mvp.presenter.CancelRidePresenter;
import rider.mvp.presenter.CancelRidePresenter_Factory;
import rider.mvp.presenter.CardDetailsPresenter;
import rider.mvp.presenter.CardDetailsPresenter_Factory;
import rider.mvp.presenter.EditProfilePresenter;
import rider.mvp.presenter.EditProfilePresenter_Factory;
import rider.mvp.presenter.EnableLocationPresenter;
import rider.mvp.presenter.EnableLocationPresenter_Factory;
import rider.mvp.presenter.EnableNotificationsPresenter;
import rider.mvp.presenter.EnableNotificationsPresenter_Factory;
import rider.mvp.presenter.FinishRegistrationPresenter;
import rider.mvp.presenter.FinishRegistrationPresenter_Factory;
import rider.mvp.presenter.FirstRegisterPresenter;
import rider.mvp.presenter.FirstRegisterPresenter_Factory;
import rider.mvp.presenter.ForgotPasswordPresenter;
import rider.mvp.presenter.ForgotPasswordPresenter_Factory;
import rider.mvp.presenter.GiftCardDetailsPresenter;
import rider.mvp.presenter.HomePresenter;
import rider.mvp.presenter.HomePresenter_Factory;
import rider.mvp.presenter.InviteSplitFareUserPresenter;
import rider.mvp.presenter.InviteSplitFareUserPresenter_Factory;
import rider.mvp.presenter.LoginPresenter;
import rider.mvp.presenter.LoginPresenter_Factory;
import rider.mvp.presenter.PastTripsPresenter;
import rider.mvp.presenter.PastTripsPresenter_Factory;
import rider.mvp.presenter.PaymentsPresenter;
import rider.mvp.presenter.ProfilePresenter;
import rider.mvp.presenter.ProfilePresenter_Factory;
import rider.mvp.presenter.PromoPresenter;
import rider.mvp.presenter.PromoPresenter_Factory;
import rider.mvp.presenter.RegisterPresenter;
import rider.mvp.presenter.RegisterPresenter_Factory;
import rider.mvp.presenter.RequestRideWithExtraPresenter;
import rider.mvp.presenter.RideConfirmationPresenter;
import rider.mvp.presenter.RideConfirmationPresenter_Factory;
import rider.mvp.presenter.RiderMapPresenter;
import rider.mvp.presenter.RiderMapPresenter_Factory;
import rider.mvp.presenter.ScheduleBookingPresenter;
import rider.mvp.presenter.ScheduleBookingPresenter_Factory;
import rider.mvp.presenter.SelectCardPresenter;
import rider.mvp.presenter.SelectCardPresenter_Factory;
import rider.mvp.presenter.SettingsPresenter;
import rider.mvp.presenter.SplashScreenPresenter;
import rider.mvp.presenter.SplashScreenPresenter_Factory;
import rider.mvp.presenter.StartScreenPresenter;
import rider.mvp.presenter.StartScreenPresenter_Factory;
import rider.mvp.presenter.TripCompletePresenter;
import rider.mvp.presenter.TripCompletePresenter_Factory;
import rider.mvp.presenter.TripDetailsPresenter;
import rider.mvp.presenter.UpcomingTripsPresenter;
import rider.mvp.presenter.UpcomingTripsPresenter_Factory;
import rider.persistence.RealmHelper;
import rider.persistence.RealmHelper_Factory;
import rider.persistence.Repository;
import rider.sync.AppApi;
import rider.sync.WordpressApi;
import rider.sync.WordpressNetworkModule;
import rider.sync.WordpressNetworkModule_ProvideWordpressApiFactory;
import rider.ui.activities.AddGiftCardActivity;
import rider.ui.activities.AddGiftCardActivity_MembersInjector;
import rider.ui.activities.AddNewCardActivity;
import rider.ui.activities.AddNewCardActivity_MembersInjector;
import rider.ui.activities.BadDriverActivity;
import rider.ui.activities.BadDriverActivity_MembersInjector;
import rider.ui.activities.CancelRideActivity;
import rider.ui.activities.CancelRideActivity_MembersInjector;
import rider.ui.activities.ChooseGenderActivity;
import rider.ui.activities.EnableLocationActivity;
import rider.ui.activities.EnableLocationActivity_MembersInjector;
import rider.ui.activities.EnableNotificationsActivity;
import rider.ui.activities.EnableNotificationsActivity_MembersInjector;
import rider.ui.activities.FinishRegistrationActivity;
import rider.ui.activities.FinishRegistrationActivity_MembersInjector;
import rider.ui.activities.ForgotPasswordActivity;
import rider.ui.activities.ForgotPasswordActivity_MembersInjector;
import rider.ui.activities.HomeActivity;
import rider.ui.activities.HomeActivity_MembersInjector;
import rider.ui.activities.InviteSplitFareUserActivity;
import rider.ui.activities.InviteSplitFareUserActivity_MembersInjector;
import rider.ui.activities.LoginActivity;
import rider.ui.activities.LoginActivity_MembersInjector;
import rider.ui.activities.RegisterActivity;
import rider.ui.activities.RegisterActivity_MembersInjector;
import rider.ui.activities.ScheduleBookingActivity;
import rider.ui.activities.ScheduleBookingActivity_MembersInjector;
import rider.ui.activities.SelectCardActivity;
import rider.ui.activities.SelectCardActivity_MembersInjector;
import rider.ui.activities.SettingsActivity;
import rider.ui.activities.SettingsActivity_MembersInjector;
import rider.ui.activities.SplashActivity;
import rider.ui.activities.SplashActivity_MembersInjector;
import rider.ui.activities.StartActivity;
import rider.ui.activities.StartActivity_MembersInjector;
import rider.ui.activities.TripCompleteActivity;
import rider.ui.activities.TripCompleteActivity_MembersInjector;
import rider.ui.activities.TripDetailsActivity;
import rider.ui.activities.TripDetailsActivity_MembersInjector;
import rider.ui.fragment.BookingInProgressFragment;
import rider.ui.fragment.BookingInProgressFragment_MembersInjector;
import rider.ui.fragment.home.profile.CardDetailsFragment;
import rider.ui.fragment.home.profile.CardDetailsFragment_MembersInjector;
import rider.ui.fragment.home.profile.EditProfileFragment;
import rider.ui.fragment.home.profile.EditProfileFragment_MembersInjector;
import rider.ui.fragment.home.profile.GiftCardDetailsFragment;
import rider.ui.fragment.home.profile.GiftCardDetailsFragment_MembersInjector;
import rider.ui.fragment.home.profile.PastTripsFragment;
import rider.ui.fragment.home.profile.PastTripsFragment_MembersInjector;
import rider.ui.fragment.home.profile.PaymentsFragment;
import rider.ui.fragment.home.profile.PaymentsFragment_MembersInjector;
import rider.ui.fragment.home.profile.ProfileFragment;
import rider.ui.fragment.home.profile.ProfileFragment_MembersInjector;
import rider.ui.fragment.home.profile.PromoFragment;
import rider.ui.fragment.home.profile.PromoFragment_MembersInjector;
import rider.ui.fragment.home.profile.UpcomingTripsFragment;
import rider.ui.fragment.home.profile.UpcomingTripsFragment_MembersInjector;
import rider.ui.fragment.home.ride.RequestRideWithExtraFragment;
import rider.ui.fragment.home.ride.RequestRideWithExtraFragment_MembersInjector;
import rider.ui.fragment.home.ride.RiderMapFragment;
import rider.ui.fragment.home.ride.RiderMapFragment_MembersInjector;
import rider.ui.fragment.home.ride_screen.AddressSearchFragment;
import rider.ui.fragment.home.ride_screen.AddressSearchFragment_MembersInjector;
import rider.ui.fragment.home.ride_screen.RideConfirmationFragment;
import rider.ui.fragment.home.ride_screen.RideConfirmationFragment_MembersInjector;
import rider.ui.fragment.register.FirstRegisterFragment;
import rider.ui.fragment.register.FirstRegisterFragment_MembersInjector;
import rider.utils.FcmTokenHelper;
import rider.utils.FcmTokenHelper_MembersInjector;

/**
 * Entry point for creating the component: its only public member is builder(), and the
 * implementation it returns is private, so callers see it only through the AppComponent interface.
 */
public final class DaggerAppComponent {
  /**
   * The private constructor means the only way to get a component is builder() followed by
   * Builder.build().
   */
  private DaggerAppComponent() {}

  /**
   * Each call returns a new, empty Builder, so module choices made on one builder never leak into
   * another.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds the module instances chosen by the caller until build() turns them into a component;
   * every field starts null and stays null unless a setter or build() assigns it.
   */
  public static final class Builder {
    /**
     * Left null unless networkModule(...) is called; build() then replaces null with a
     * default-constructed NetworkModule.
     */
    private NetworkModule networkModule;

    private DatabaseModule databaseModule;

    /**
     * Same rule as the other optional modules: null here means build() will create a
     * WordpressNetworkModule with its no-argument constructor.
     */
    private WordpressNetworkModule wordpressNetworkModule;

    /**
     * The one module without a fallback; build() refuses to run while this is still null.
     */
    private AppModule appModule;

    private Builder() {}

    /**
     * Preconditions.checkNotNull throws a NullPointerException for null, so a setter cannot be
     * used to clear a module back to its default. Calling a setter twice keeps the last value, and
     * returning this lets calls be chained.
     */
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * Accepts a caller-supplied DatabaseModule, for example one that opens Realm differently;
     * passing null fails at once instead of falling back to the default in build().
     */
    public Builder databaseModule(DatabaseModule databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    /**
     * Lets the caller replace the module behind the WordpressApi binding; the value must be
     * non-null, as in the other setters.
     */
    public Builder wordpressNetworkModule(WordpressNetworkModule wordpressNetworkModule) {
      this.wordpressNetworkModule = Preconditions.checkNotNull(wordpressNetworkModule);
      return this;
    }

    /**
     * Required before build(); this is the only way AppModule reaches the component, and the
     * context and application bindings are built from it.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Validates and fills in modules, then builds the graph. Example:
     * builder().appModule(m).build() uses m plus a new NetworkModule, DatabaseModule and
     * WordpressNetworkModule. The defaults are stored back into the builder's fields, so a second
     * build() on the same builder reuses those module objects, yet each resulting component still
     * creates its own providers and therefore its own Repository.
     */
    public AppComponent build() {
      // Checked first, so a missing AppModule fails with an IllegalStateException naming the class
      // before any default module is constructed.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // Only modules the caller left unset are default-constructed; a module passed through a
      // setter is kept as given.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (wordpressNetworkModule == null) {
        this.wordpressNetworkModule = new WordpressNetworkModule();
      }
      // The argument order must match the AppComponentImpl constructor's parameter order (network,
      // database, wordpress, app), because all four are passed by position.
      return new AppComponentImpl(
          networkModule, databaseModule, wordpressNetworkModule, appModule);
    }
  }

  /**
   * The actual object graph: it holds one provider per binding, creates presenters on demand, and
   * implements every inject method of AppComponent by delegating to a matching private helper.
   */
  private static final class AppComponentImpl implements AppComponent {
    /**
     * Provider fields are assigned once in initialize() and never reassigned; the constructor runs
     * initialize() before returning, so no inject method can see them null.
     */
    private Provider<String> mAppEndpointProvider;

    private Provider<OkHttpClient> provideHttpClientProvider;

    private Provider<Converter.Factory> provideConversionFactoryProvider;

    private Provider<AppApi> provideAppApiProvider;

    private Provider<WordpressApi> provideWordpressApiProvider;

    /**
     * Shared by the Realm and HTTP client bindings, which both take the application as an input.
     */
    private Provider<Application> provideApplicationProvider;

    private Provider<Realm> provideRealmProvider;

    /**
     * The binding the rest of the class revolves around: every presenter method and
     * injectFcmTokenHelper read it, and because it is wrapped in DoubleCheck they all get the same
     * Repository instance.
     */
    private Provider<Repository> provideRepositoryProvider;

    private Provider<Context> provideContextProvider;

    /**
     * Unlike the neighbouring fields, this provider is not wrapped in DoubleCheck, so it is not
     * memoized here; within this class its only consumer is the Repository binding, which is
     * memoized.
     */
    private Provider<RealmHelper> realmHelperProvider;

    private final AppComponentImpl appComponentImpl = this;

    /**
     * Receives the modules already checked and defaulted by Builder.build(); initialize() runs
     * immediately so the component is fully wired once construction returns.
     */
    private AppComponentImpl(
        NetworkModule networkModuleParam,
        DatabaseModule databaseModuleParam,
        WordpressNetworkModule wordpressNetworkModuleParam,
        AppModule appModuleParam) {
      initialize(networkModuleParam, databaseModuleParam, wordpressNetworkModuleParam, appModuleParam);
    }

    /**
     * Assigns the providers in dependency order. Each create(...) call receives the provider
     * objects that already sit in the fields at that moment, so a provider must be assigned before
     * any later line passes it on. Moving a line above its inputs would hand a null provider to
     * the factory, and the failure would appear only when the binding is first requested.
     */
    private void initialize(
        final NetworkModule networkModuleParam,
        final DatabaseModule databaseModuleParam,
        final WordpressNetworkModule wordpressNetworkModuleParam,
        final AppModule appModuleParam) {
      // DoubleCheck.provider memoizes the first value returned, so the context is taken from
      // AppModule once and reused by every later consumer of this provider.
      this.provideContextProvider =
          DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam));
      // Assigned here because both the Realm and HTTP client bindings below take this provider as
      // an input.
      this.provideApplicationProvider =
          DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(appModuleParam));
      this.provideRealmProvider =
          DoubleCheck.provider(
              DatabaseModule_ProvideRealmFactory.create(
                  databaseModuleParam, provideApplicationProvider));
      // Built on the memoized Realm provider, so any RealmHelper produced here works with that
      // same Realm instance.
      this.realmHelperProvider = RealmHelper_Factory.create(provideRealmProvider);
      // The endpoint string comes from NetworkModule alone; memoizing it keeps a single value for
      // the life of the component.
      this.mAppEndpointProvider =
          DoubleCheck.provider(NetworkModule_MAppEndpointFactory.create(networkModuleParam));
      // The HTTP client takes the application provider as an input; it is memoized, so one
      // OkHttpClient instance serves the AppApi binding.
      this.provideHttpClientProvider =
          DoubleCheck.provider(
              NetworkModule_ProvideHttpClientFactory.create(
                  networkModuleParam, provideApplicationProvider));
      // The Retrofit converter factory depends only on NetworkModule and is created at most once.
      this.provideConversionFactoryProvider =
          DoubleCheck.provider(NetworkModule_ProvideConversionFactoryFactory.create(networkModuleParam));
      // AppApi combines the endpoint, the HTTP client and the converter, so all three providers
      // above must already be assigned; memoization means one AppApi instance per component.
      this.provideAppApiProvider =
          DoubleCheck.provider(
              NetworkModule_ProvideAppApiFactory.create(
                  networkModuleParam,
                  mAppEndpointProvider,
                  provideHttpClientProvider,
                  provideConversionFactoryProvider));
      // WordpressApi depends on nothing else in this graph, only on its own module, and is
      // likewise created at most once.
      this.provideWordpressApiProvider =
          DoubleCheck.provider(
              WordpressNetworkModule_ProvideWordpressApiFactory.create(
                  wordpressNetworkModuleParam));
      // Placed last because it consumes four providers assigned above (context, RealmHelper,
      // AppApi, WordpressApi). DoubleCheck ensures the repository is built on the first get() and
      // that the same instance is returned afterwards, including to presenters created later.
      this.provideRepositoryProvider =
          DoubleCheck.provider(
              DatabaseModule_ProvideRepositoryFactory.create(
                  databaseModuleParam, provideContextProvider, realmHelperProvider, provideAppApiProvider, provideWordpressApiProvider));
    }

    /**
     * Every presenter method builds a new presenter on each call; only the Repository inside it is
     * shared. Two StartActivity injections therefore get two presenters backed by one Repository.
     */
    private StartScreenPresenter startScreenPresenter() {
      return StartScreenPresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    /**
     * Called once per LoginActivity injection; the repository lookup inside may trigger
     * construction of the whole network and database chain if this is the first request in the
     * component.
     */
    private LoginPresenter loginPresenter() {
      return LoginPresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    private RegisterPresenter registerPresenter() {
      return RegisterPresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    private ForgotPasswordPresenter forgotPasswordPresenter() {
      return ForgotPasswordPresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    private EnableNotificationsPresenter enableNotificationsPresenter() {
      return EnableNotificationsPresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    private EnableLocationPresenter enableLocationPresenter() {
      return EnableLocationPresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    /**
     * Feeds FirstRegisterFragment; like the activity presenters, it is not cached, so the
     * fragment's presenter lives only as long as whatever holds it.
     */
    private FirstRegisterPresenter firstRegisterPresenter() {
      return FirstRegisterPresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    /**
     * A new HomePresenter for each HomeActivity injection; state kept in the presenter does not
     * survive into the next injection, but state kept in the shared Repository does.
     */
    private HomePresenter homePresenter() {
      return HomePresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    /**
     * Built by calling the constructor directly rather than through a _Factory.newInstance call;
     * it still gets a new instance per call and the shared Repository.
     */
    private SettingsPresenter settingsPresenter() {
      return new SettingsPresenter(provideRepositoryProvider.get());
    }

    /**
     * Also built with its constructor; TripDetailsActivity receives a new TripDetailsPresenter on
     * each injection.
     */
    private TripDetailsPresenter tripDetailsPresenter() {
      return new TripDetailsPresenter(provideRepositoryProvider.get());
    }

    private AddressSearchPresenter addressSearchPresenter() {
      return AddressSearchPresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    /**
     * Used by RiderMapFragment; since fragments may be injected again when they are recreated,
     * each injection replaces the previous presenter with a new one.
     */
    private RiderMapPresenter riderMapPresenter() {
      return RiderMapPresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    /**
     * Splash screen presenter; if this is the first repository request in the app, this call is
     * the one that builds the memoized Repository and its dependencies.
     */
    private SplashScreenPresenter splashScreenPresenter() {
      return SplashScreenPresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    /**
     * The in-progress booking fragment gets its own presenter, while ride state held by the
     * Repository is shared with the confirmation, cancel and trip-complete presenters.
     */
    private BookingInProgressPresenter bookingInProgressPresenter() {
      return BookingInProgressPresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    private RideConfirmationPresenter rideConfirmationPresenter() {
      return RideConfirmationPresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    private SelectCardPresenter selectCardPresenter() {
      return SelectCardPresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    private CancelRidePresenter cancelRidePresenter() {
      return CancelRidePresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    private TripCompletePresenter tripCompletePresenter() {
      return TripCompletePresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    /**
     * Profile fragment presenter; the other profile fragments (past trips, card details, upcoming
     * trips, promo, edit profile, payments, gift card details) each get a separate presenter type
     * and instance.
     */
    private ProfilePresenter profilePresenter() {
      return ProfilePresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    private AddNewCardPresenter addNewCardPresenter() {
      return AddNewCardPresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    private PastTripsPresenter pastTripsPresenter() {
      return PastTripsPresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    private CardDetailsPresenter cardDetailsPresenter() {
      return CardDetailsPresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    private BadDriverPresenter badDriverPresenter() {
      return BadDriverPresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    private FinishRegistrationPresenter finishRegistrationPresenter() {
      return FinishRegistrationPresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    /**
     * UpcomingTripsFragment gets a fresh presenter per injection over the same Repository used by
     * PastTripsFragment's presenter.
     */
    private UpcomingTripsPresenter upcomingTripsPresenter() {
      return UpcomingTripsPresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    private ScheduleBookingPresenter scheduleBookingPresenter() {
      return ScheduleBookingPresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    private PromoPresenter promoPresenter() {
      return PromoPresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    private EditProfilePresenter editProfilePresenter() {
      return EditProfilePresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    private InviteSplitFareUserPresenter inviteSplitFareUserPresenter() {
      return InviteSplitFareUserPresenter_Factory.newInstance(provideRepositoryProvider.get());
    }

    /**
     * One of several presenters built with a plain constructor call; the injection helpers use
     * them in the same way as factory-built ones.
     */
    private RequestRideWithExtraPresenter requestRideWithExtraPresenter() {
      return new RequestRideWithExtraPresenter(provideRepositoryProvider.get());
    }

    private PaymentsPresenter paymentsPresenter() {
      return new PaymentsPresenter(provideRepositoryProvider.get());
    }

    private AddGiftCardPresenter addGiftCardPresenter() {
      return new AddGiftCardPresenter(provideRepositoryProvider.get());
    }

    /**
     * The last presenter method; like the rest, it takes exactly one dependency, the shared
     * Repository.
     */
    private GiftCardDetailsPresenter giftCardDetailsPresenter() {
      return new GiftCardDetailsPresenter(provideRepositoryProvider.get());
    }

    /**
     * Each public inject method forwards to a private injectX helper; the helper returns the
     * instance it filled, but the value is discarded here because the caller already holds the
     * object.
     */
    @Override
    public void inject(StartActivity startActivity) {
      injectStartActivity(startActivity);
    }

    @Override
    public void inject(LoginActivity loginActivity) {
      injectLoginActivity(loginActivity);
    }

    @Override
    public void inject(RegisterActivity registerActivity) {
      injectRegisterActivity(registerActivity);
    }

    @Override
    public void inject(ForgotPasswordActivity forgotPasswordActivity) {
      injectForgotPasswordActivity(forgotPasswordActivity);
    }

    @Override
    public void inject(EnableNotificationsActivity enableNotificationsActivity) {
      injectEnableNotificationsActivity(enableNotificationsActivity);
    }

    @Override
    public void inject(EnableLocationActivity enableLocationActivity) {
      injectEnableLocationActivity(enableLocationActivity);
    }

    /**
     * Works on a fragment rather than an activity; the same pattern applies, with one new
     * presenter per call.
     */
    @Override
    public void inject(FirstRegisterFragment firstRegisterFragment) {
      injectFirstRegisterFragment(firstRegisterFragment);
    }

    @Override
    public void inject(HomeActivity homeActivity) {
      injectHomeActivity(homeActivity);
    }

    @Override
    public void inject(SettingsActivity settingsActivity) {
      injectSettingsActivity(settingsActivity);
    }

    @Override
    public void inject(TripDetailsActivity tripDetailsActivity) {
      injectTripDetailsActivity(tripDetailsActivity);
    }

    @Override
    public void inject(AddressSearchFragment addressSearchFragment) {
      injectAddressSearchFragment(addressSearchFragment);
    }

    /**
     * The only inject target here that receives the Repository directly instead of a presenter.
     */
    @Override
    public void inject(FcmTokenHelper fcmTokenHelper) {
      injectFcmTokenHelper(fcmTokenHelper);
    }

    @Override
    public void inject(RiderMapFragment riderMapFragment) {
      injectRiderMapFragment(riderMapFragment);
    }

    @Override
    public void inject(SplashActivity splashActivity) {
      injectSplashActivity(splashActivity);
    }

    @Override
    public void inject(BookingInProgressFragment bookingInProgressFragment) {
      injectBookingInProgressFragment(bookingInProgressFragment);
    }

    @Override
    public void inject(RideConfirmationFragment rideConfirmationFragment) {
      injectRideConfirmationFragment(rideConfirmationFragment);
    }

    @Override
    public void inject(SelectCardActivity selectCardActivity) {
      injectSelectCardActivity(selectCardActivity);
    }

    @Override
    public void inject(CancelRideActivity cancelRideActivity) {
      injectCancelRideActivity(cancelRideActivity);
    }

    @Override
    public void inject(TripCompleteActivity tripCompleteActivity) {
      injectTripCompleteActivity(tripCompleteActivity);
    }

    @Override
    public void inject(ProfileFragment profileFragment) {
      injectProfileFragment(profileFragment);
    }

    @Override
    public void inject(AddNewCardActivity addNewCardActivity) {
      injectAddNewCardActivity(addNewCardActivity);
    }

    @Override
    public void inject(PastTripsFragment pastTripsFragment) {
      injectPastTripsFragment(pastTripsFragment);
    }

    @Override
    public void inject(CardDetailsFragment cardDetailsFragment) {
      injectCardDetailsFragment(cardDetailsFragment);
    }

    @Override
    public void inject(BadDriverActivity badDriverActivity) {
      injectBadDriverActivity(badDriverActivity);
    }

    @Override
    public void inject(FinishRegistrationActivity finishRegistrationActivity) {
      injectFinishRegistrationActivity(finishRegistrationActivity);
    }

    @Override
    public void inject(UpcomingTripsFragment upcomingTripsFragment) {
      injectUpcomingTripsFragment(upcomingTripsFragment);
    }

    @Override
    public void inject(ScheduleBookingActivity scheduleBookingActivity) {
      injectScheduleBookingActivity(scheduleBookingActivity);
    }

    @Override
    public void inject(PromoFragment promoFragment) {
      injectPromoFragment(promoFragment);
    }

    @Override
    public void inject(EditProfileFragment editProfileFragment) {
      injectEditProfileFragment(editProfileFragment);
    }

    @Override
    public void inject(InviteSplitFareUserActivity inviteSplitFareUserActivity) {
      injectInviteSplitFareUserActivity(inviteSplitFareUserActivity);
    }

    @Override
    public void inject(RequestRideWithExtraFragment requestRideWithExtraFragment) {
      injectRequestRideWithExtraFragment(requestRideWithExtraFragment);
    }

    @Override
    public void inject(PaymentsFragment paymentsFragment) {
      injectPaymentsFragment(paymentsFragment);
    }

    @Override
    public void inject(AddGiftCardActivity addGiftCardActivity) {
      injectAddGiftCardActivity(addGiftCardActivity);
    }

    @Override
    public void inject(GiftCardDetailsFragment giftCardDetailsFragment) {
      injectGiftCardDetailsFragment(giftCardDetailsFragment);
    }

    @Override
    public void inject(ChooseGenderActivity chooseGenderActivity) {

    }

    /**
     * Creates a presenter and hands it to the activity through its members injector, then returns
     * the same instance.
     */
    private StartActivity injectStartActivity(StartActivity instance) {
      StartActivity_MembersInjector.injectMPresenter(instance, startScreenPresenter());
      return instance;
    }

    private LoginActivity injectLoginActivity(LoginActivity instance) {
      LoginActivity_MembersInjector.injectMPresenter(instance, loginPresenter());
      return instance;
    }

    private RegisterActivity injectRegisterActivity(RegisterActivity instance) {
      RegisterActivity_MembersInjector.injectMPresenter(instance, registerPresenter());
      return instance;
    }

    private ForgotPasswordActivity injectForgotPasswordActivity(ForgotPasswordActivity instance) {
      ForgotPasswordActivity_MembersInjector.injectMPresenter(instance, forgotPasswordPresenter());
      return instance;
    }

    private EnableNotificationsActivity injectEnableNotificationsActivity(
        EnableNotificationsActivity instance) {
      EnableNotificationsActivity_MembersInjector.injectMPresenter(
          instance, enableNotificationsPresenter());
      return instance;
    }

    private EnableLocationActivity injectEnableLocationActivity(EnableLocationActivity instance) {
      EnableLocationActivity_MembersInjector.injectMPresenter(instance, enableLocationPresenter());
      return instance;
    }

    private FirstRegisterFragment injectFirstRegisterFragment(FirstRegisterFragment instance) {
      rider.ui.fragment.register.FirstRegisterFragment_MembersInjector.injectMPresenter(
          instance, firstRegisterPresenter());
      return instance;
    }

    /**
     * HomeActivity receives a presenter built at injection time, so the repository must be
     * obtainable then; a failure while building it would surface from this call.
     */
    private HomeActivity injectHomeActivity(HomeActivity instance) {
      HomeActivity_MembersInjector.injectMPresenter(instance, homePresenter());
      return instance;
    }

    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      SettingsActivity_MembersInjector.injectMPresenter(instance, settingsPresenter());
      return instance;
    }

    private TripDetailsActivity injectTripDetailsActivity(TripDetailsActivity instance) {
      TripDetailsActivity_MembersInjector.injectMPresenter(instance, tripDetailsPresenter());
      return instance;
    }

    private AddressSearchFragment injectAddressSearchFragment(AddressSearchFragment instance) {
      AddressSearchFragment_MembersInjector.injectMPresenter(instance, addressSearchPresenter());
      return instance;
    }

    /**
     * Passes the shared Repository itself, so the token helper and every presenter operate on the
     * same Repository instance.
     */
    private FcmTokenHelper injectFcmTokenHelper(FcmTokenHelper instance) {
      FcmTokenHelper_MembersInjector.injectMRepository(instance, provideRepositoryProvider.get());
      return instance;
    }

    private RiderMapFragment injectRiderMapFragment(RiderMapFragment instance) {
      RiderMapFragment_MembersInjector.injectMPresenter(instance, riderMapPresenter());
      return instance;
    }

    /**
     * Each splash injection creates a new SplashScreenPresenter; nothing here keeps the previous
     * one.
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {
      SplashActivity_MembersInjector.injectMPresenter(instance, splashScreenPresenter());
      return instance;
    }

    private BookingInProgressFragment injectBookingInProgressFragment(
        BookingInProgressFragment instance) {
      BookingInProgressFragment_MembersInjector.injectMPresenter(
          instance, bookingInProgressPresenter());
      return instance;
    }

    private RideConfirmationFragment injectRideConfirmationFragment(
        RideConfirmationFragment instance) {
      RideConfirmationFragment_MembersInjector.injectMPresenter(
          instance, rideConfirmationPresenter());
      return instance;
    }

    private SelectCardActivity injectSelectCardActivity(SelectCardActivity instance) {
      SelectCardActivity_MembersInjector.injectMPresenter(instance, selectCardPresenter());
      return instance;
    }

    private CancelRideActivity injectCancelRideActivity(CancelRideActivity instance) {
      CancelRideActivity_MembersInjector.injectMPresenter(instance, cancelRidePresenter());
      return instance;
    }

    private TripCompleteActivity injectTripCompleteActivity(TripCompleteActivity instance) {
      TripCompleteActivity_MembersInjector.injectMPresenter(instance, tripCompletePresenter());
      return instance;
    }

    /**
     * The profile fragment's presenter is created here rather than in the fragment, so swapping
     * the presenter's dependencies only requires changing profilePresenter().
     */
    private ProfileFragment injectProfileFragment(ProfileFragment instance) {
      ProfileFragment_MembersInjector.injectMPresenter(instance, profilePresenter());
      return instance;
    }

    private AddNewCardActivity injectAddNewCardActivity(AddNewCardActivity instance) {
      AddNewCardActivity_MembersInjector.injectMPresenter(instance, addNewCardPresenter());
      return instance;
    }

    private PastTripsFragment injectPastTripsFragment(PastTripsFragment instance) {
      PastTripsFragment_MembersInjector.injectMPresenter(instance, pastTripsPresenter());
      return instance;
    }

    private CardDetailsFragment injectCardDetailsFragment(CardDetailsFragment instance) {
      CardDetailsFragment_MembersInjector.injectMPresenter(instance, cardDetailsPresenter());
      return instance;
    }

    private BadDriverActivity injectBadDriverActivity(BadDriverActivity instance) {
      BadDriverActivity_MembersInjector.injectMPresenter(instance, badDriverPresenter());
      return instance;
    }

    private FinishRegistrationActivity injectFinishRegistrationActivity(
        FinishRegistrationActivity instance) {
      FinishRegistrationActivity_MembersInjector.injectMPresenter(
          instance, finishRegistrationPresenter());
      return instance;
    }

    /**
     * Upcoming trips fragment; the helper returns the instance only for chaining, and
     * inject(UpcomingTripsFragment) ignores it.
     */
    private UpcomingTripsFragment injectUpcomingTripsFragment(UpcomingTripsFragment instance) {
      UpcomingTripsFragment_MembersInjector.injectMPresenter(instance, upcomingTripsPresenter());
      return instance;
    }

    private ScheduleBookingActivity injectScheduleBookingActivity(
        ScheduleBookingActivity instance) {
      ScheduleBookingActivity_MembersInjector.injectMPresenter(
          instance, scheduleBookingPresenter());
      return instance;
    }

    private PromoFragment injectPromoFragment(PromoFragment instance) {
      PromoFragment_MembersInjector.injectMPresenter(instance, promoPresenter());
      return instance;
    }

    private EditProfileFragment injectEditProfileFragment(EditProfileFragment instance) {
      rider.ui.fragment.home.profile.EditProfileFragment_MembersInjector.injectMPresenter(
          instance, editProfilePresenter());
      return instance;
    }

    private InviteSplitFareUserActivity injectInviteSplitFareUserActivity(
        InviteSplitFareUserActivity instance) {
      InviteSplitFareUserActivity_MembersInjector.injectMPresenter(
          instance, inviteSplitFareUserPresenter());
      return instance;
    }

    private RequestRideWithExtraFragment injectRequestRideWithExtraFragment(
        RequestRideWithExtraFragment instance) {
      RequestRideWithExtraFragment_MembersInjector.injectMPresenter(
          instance, requestRideWithExtraPresenter());
      return instance;
    }

    /**
     * Payments fragment gets a constructor-built presenter; PaymentsPresenter has no _Factory use
     * in this class.
     */
    private PaymentsFragment injectPaymentsFragment(PaymentsFragment instance) {
      PaymentsFragment_MembersInjector.injectMPresenter(instance, paymentsPresenter());
      return instance;
    }

    private AddGiftCardActivity injectAddGiftCardActivity(AddGiftCardActivity instance) {
      AddGiftCardActivity_MembersInjector.injectMPresenter(instance, addGiftCardPresenter());
      return instance;
    }

    /**
     * The final helper; like the others, it performs a single members-injection step and no
     * further setup.
     */
    private GiftCardDetailsFragment injectGiftCardDetailsFragment(
        GiftCardDetailsFragment instance) {
      rider.ui.fragment.home.profile.GiftCardDetailsFragment_MembersInjector.injectMPresenter(
          instance, giftCardDetailsPresenter());
      return instance;
    }
  }
}
