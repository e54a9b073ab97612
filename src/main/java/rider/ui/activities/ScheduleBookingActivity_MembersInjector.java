/*
 * Dagger members injector for ScheduleBookingActivity. It stores a Provider of
 * ScheduleBookingPresenter, and each injectMembers call takes a presenter from it and assigns it
 * to the activity's mPresenter field through the static injectMPresenter, which can also be called
 * on its own.
 */
package rider.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.ScheduleBookingPresenter;

public final class ScheduleBookingActivity_MembersInjector implements MembersInjector<ScheduleBookingActivity> {
  private final Provider<ScheduleBookingPresenter> mPresenterProvider;

  public ScheduleBookingActivity_MembersInjector(Provider<ScheduleBookingPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ScheduleBookingActivity> create(
      Provider<ScheduleBookingPresenter> mPresenterProvider) {
    return new ScheduleBookingActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ScheduleBookingActivity instance) {
    // A presenter is requested from the provider on every injection, and the provider's scope
    // decides whether it is a new instance.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(
      ScheduleBookingActivity instance, ScheduleBookingPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
