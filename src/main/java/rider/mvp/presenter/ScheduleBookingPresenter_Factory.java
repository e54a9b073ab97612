/*
 * Dagger factory that builds ScheduleBookingPresenter instances, taking the Repository from the
 * supplied provider each time get is called. create wraps a provider in a new factory, and
 * newInstance calls the package-private constructor directly.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class ScheduleBookingPresenter_Factory implements Factory<ScheduleBookingPresenter> {
  private final Provider<Repository> repositoryProvider;

  public ScheduleBookingPresenter_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ScheduleBookingPresenter get() {
    // Nothing is cached here, so every get call constructs a new presenter.
    return newInstance(repositoryProvider.get());
  }

  public static ScheduleBookingPresenter_Factory create(Provider<Repository> repositoryProvider) {
    return new ScheduleBookingPresenter_Factory(repositoryProvider);
  }

  public static ScheduleBookingPresenter newInstance(Repository repository) {
    return new ScheduleBookingPresenter(repository);
  }
}
