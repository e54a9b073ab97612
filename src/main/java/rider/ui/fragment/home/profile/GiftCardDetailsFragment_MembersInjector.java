/*
 * Writes a presenter obtained from a Provider into GiftCardDetailsFragment's mPresenter field.
 * This happens through injectMembers, or through the static injectMPresenter when the caller
 * already holds an instance. The field is assigned directly, which requires it to be visible from
 * this package.
 */
package rider.ui.fragment.home.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.GiftCardDetailsPresenter;

public final class GiftCardDetailsFragment_MembersInjector
    implements MembersInjector<GiftCardDetailsFragment> {
  private final Provider<GiftCardDetailsPresenter> mPresenterProvider;

  public GiftCardDetailsFragment_MembersInjector(
      Provider<GiftCardDetailsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<GiftCardDetailsFragment> create(
      Provider<GiftCardDetailsPresenter> mPresenterProvider) {
    return new GiftCardDetailsFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(GiftCardDetailsFragment instance) {
    // Calls get on every injection, so whether instances are shared depends on the provider.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(GiftCardDetailsFragment instance,
      GiftCardDetailsPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
