/*
 * Writes a presenter obtained from a Provider into the fragment's mPresenter field. The direct
 * assignment works because the field has package access and this class is in the same package.
 */
package rider.ui.fragment.home.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.EditProfilePresenter;

public final class EditProfileFragment_MembersInjector implements MembersInjector<EditProfileFragment> {
  private final Provider<EditProfilePresenter> mPresenterProvider;

  public EditProfileFragment_MembersInjector(Provider<EditProfilePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<EditProfileFragment> create(
      Provider<EditProfilePresenter> mPresenterProvider) {
    return new EditProfileFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(EditProfileFragment instance) {
    // Asks the provider for an instance on every call, so whether fragments share one presenter
    // depends on the provider's scope.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(EditProfileFragment instance,
      EditProfilePresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
