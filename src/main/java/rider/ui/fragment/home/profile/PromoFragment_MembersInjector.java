/*
 * Dagger members injector for PromoFragment. injectMembers takes a PromoPresenter from the
 * provider on each call and writes it straight into the fragment's field, which is why that field
 * must not be private.
 */
package rider.ui.fragment.home.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.PromoPresenter;

public final class PromoFragment_MembersInjector  implements MembersInjector<PromoFragment> {
  private final Provider<PromoPresenter> mPresenterProvider;

  public PromoFragment_MembersInjector(Provider<PromoPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<PromoFragment> create(Provider<PromoPresenter> mPresenterProvider) {
    return new PromoFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(PromoFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(PromoFragment instance, PromoPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
