/*
 * Fills ProfileFragment's presenter field from a Provider. create wraps the provider, and each
 * injectMembers call takes a value from it and writes that value into the fragment through
 * injectMPresenter.
 */
package rider.ui.fragment.home.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.ProfilePresenter;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<ProfilePresenter> mPresenterProvider;

  public ProfileFragment_MembersInjector(Provider<ProfilePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<ProfilePresenter> mPresenterProvider) {
    return new ProfileFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(ProfileFragment instance, ProfilePresenter mPresenter) {
    // Writes the package-private field directly, which only works because this class shares the
    // fragment's package.
    instance.mPresenter = mPresenter;
  }
}
