/*
 * Dagger factory that builds EditProfilePresenter instances from a Repository provider. get
 * resolves the provider on every call and passes the result to newInstance, so each call yields a
 * separate presenter. It sits in the presenter's package because the presenter constructor is
 * package-private.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class EditProfilePresenter_Factory implements Factory<EditProfilePresenter> {
  private final Provider<Repository> pRepositoryProvider;

  public EditProfilePresenter_Factory(Provider<Repository> pRepositoryProvider) {
    this.pRepositoryProvider = pRepositoryProvider;
  }

  @Override
  public EditProfilePresenter get() {
    return newInstance(pRepositoryProvider.get());
  }

  public static EditProfilePresenter_Factory create(Provider<Repository> pRepositoryProvider) {
    return new EditProfilePresenter_Factory(pRepositoryProvider);
  }
  public static EditProfilePresenter newInstance(Repository pRepository) {
    return new EditProfilePresenter(pRepository);
  }
}
