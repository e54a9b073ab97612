/*
 * Hands CancelRideActivity its presenter: injectMembers fetches one from the provider per call and
 * writes it through injectMPresenter.
 */
package rider.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.CancelRidePresenter;

/**
 * Sets CancelRideActivity's presenter field from the given provider.
 */
public final class CancelRideActivity_MembersInjector implements MembersInjector<CancelRideActivity> {
  /**
   * The provider's scope alone decides whether injections share a presenter.
   */
  private final Provider<CancelRidePresenter> mPresenterProvider;

  public CancelRideActivity_MembersInjector(Provider<CancelRidePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CancelRideActivity> create(Provider<CancelRidePresenter> mPresenterProvider) {
    return new CancelRideActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CancelRideActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(CancelRideActivity instance, CancelRidePresenter mPresenter) {
    // Direct assignment, so CancelRideActivity must keep mPresenter non-private.
    instance.mPresenter = mPresenter;
  }
}
