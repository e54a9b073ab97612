/*
 * Dagger members injector for TripCompleteActivity. It holds a provider of TripCompletePresenter,
 * and each injectMembers call takes one presenter from that provider and writes it into the
 * activity's package-visible mPresenter field. Whether activities share a presenter depends on the
 * provider's scoping.
 */
package rider.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.TripCompletePresenter;

public final class TripCompleteActivity_MembersInjector implements MembersInjector<TripCompleteActivity> {
  private final Provider<TripCompletePresenter> mPresenterProvider;

  public TripCompleteActivity_MembersInjector(Provider<TripCompletePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TripCompleteActivity> create(Provider<TripCompletePresenter> mPresenterProvider) {
    return new TripCompleteActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(TripCompleteActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(TripCompleteActivity instance, TripCompletePresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
