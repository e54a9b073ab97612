/*
 * Dagger member injector that fills a FirstRegisterFragment's presenter field from a provider.
 */
package rider.ui.fragment.register;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.FirstRegisterPresenter;

public final class FirstRegisterFragment_MembersInjector implements MembersInjector<FirstRegisterFragment> {
  private final Provider<FirstRegisterPresenter> mPresenterProvider;

  public FirstRegisterFragment_MembersInjector(Provider<FirstRegisterPresenter> mPresenterProvider) {
      this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FirstRegisterFragment> create(Provider<FirstRegisterPresenter> mPresenterProvider) {
      return new FirstRegisterFragment_MembersInjector( mPresenterProvider);
  }

  @Override
  public void injectMembers(FirstRegisterFragment instance) {
    // Asks the provider on every injection, so whether fragments share a presenter depends on the
    // provider's scope.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(FirstRegisterFragment instance, FirstRegisterPresenter mPresenter) {
    // Assigns the field directly, which is why mPresenter in the fragment is package-private
    // rather than private.
    instance.mPresenter = mPresenter;
  }
}
