/*
 * Supplies CardDetailsFragment's presenter from a Dagger Provider. Each injectMembers call takes
 * one instance from the provider and assigns it straight to the package-private field. Whether
 * repeated injections share a presenter therefore depends on how the provider is scoped.
 */
package rider.ui.fragment.home.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.CardDetailsPresenter;

public final class CardDetailsFragment_MembersInjector
    implements MembersInjector<CardDetailsFragment> {
  private final Provider<CardDetailsPresenter> mPresenterProvider;

  public CardDetailsFragment_MembersInjector(Provider<CardDetailsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CardDetailsFragment> create(
      Provider<CardDetailsPresenter> mPresenterProvider) {
    return new CardDetailsFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CardDetailsFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(CardDetailsFragment instance,
      CardDetailsPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
