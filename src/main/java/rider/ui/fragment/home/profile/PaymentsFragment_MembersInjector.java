/*
 * Sets the presenter field on a PaymentsFragment from a Provider, taking a fresh value on each
 * injection.
 */
package rider.ui.fragment.home.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.PaymentsPresenter;

public final class PaymentsFragment_MembersInjector
    implements MembersInjector<PaymentsFragment> {
  private final Provider<PaymentsPresenter> mPresenterProvider;

  public PaymentsFragment_MembersInjector(
      Provider<PaymentsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<PaymentsFragment> create(
      Provider<PaymentsPresenter> mPresenterProvider) {
    return new PaymentsFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(PaymentsFragment instance) {
    // Whatever the provider returns goes into the field, so its scope decides whether fragments
    // share one presenter.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * A direct field write, which works because mPresenter is reachable within this package.
   */
  public static void injectMPresenter(PaymentsFragment instance,
      PaymentsPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
