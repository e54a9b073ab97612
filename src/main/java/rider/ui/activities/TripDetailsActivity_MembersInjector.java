/*
 * Gives TripDetailsActivity its presenter: injectMembers takes one instance from the provider and
 * writes it straight into the activity's package-visible mPresenter field through
 * injectMPresenter.
 */
package rider.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.TripDetailsPresenter;

public final class TripDetailsActivity_MembersInjector implements MembersInjector<TripDetailsActivity> {
  private final Provider<TripDetailsPresenter> mPresenterProvider;

  public TripDetailsActivity_MembersInjector(Provider<TripDetailsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TripDetailsActivity> create(
      Provider<TripDetailsPresenter> mPresenterProvider) {
    return new TripDetailsActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(TripDetailsActivity instance) {
    // A new get call runs on every injection, so the provider alone decides whether instances are
    // shared.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(TripDetailsActivity instance, TripDetailsPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
