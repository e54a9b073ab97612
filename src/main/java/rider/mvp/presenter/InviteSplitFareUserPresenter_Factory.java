/*
 * Supplies InviteSplitFareUserPresenter instances to Dagger. Each get call asks the held Provider
 * for a Repository and passes it to newInstance, so every call builds a new presenter around
 * whatever Repository the provider returns at that moment; create and newInstance are static entry
 * points for wiring code.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

/**
 * @see InviteSplitFareUserPresenter InviteSplitFareUserPresenter
 * */
public final class InviteSplitFareUserPresenter_Factory implements Factory<InviteSplitFareUserPresenter> {
  private final Provider<Repository> pRepositoryProvider;

  public InviteSplitFareUserPresenter_Factory(Provider<Repository> pRepositoryProvider) {
    this.pRepositoryProvider = pRepositoryProvider;
  }

  @Override
  public InviteSplitFareUserPresenter get() {
    return newInstance(pRepositoryProvider.get());
  }

  public static InviteSplitFareUserPresenter_Factory create(Provider<Repository> pRepositoryProvider) {
    return new InviteSplitFareUserPresenter_Factory(pRepositoryProvider);
  }

  public static InviteSplitFareUserPresenter newInstance(Repository pRepository) {
    return new InviteSplitFareUserPresenter(pRepository);
  }
}
