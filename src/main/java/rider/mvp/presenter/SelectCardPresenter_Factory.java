/*
 * Dagger factory for SelectCardPresenter. get pulls a Repository from the provider and constructs
 * a fresh presenter on every call, create wraps a provider, and newInstance reaches the
 * package-private constructor from within the same package.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class SelectCardPresenter_Factory implements Factory<SelectCardPresenter> {
  private final Provider<Repository> repositoryProvider;

  public SelectCardPresenter_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SelectCardPresenter get() {
    return newInstance(repositoryProvider.get());
  }

  public static SelectCardPresenter_Factory create(Provider<Repository> repositoryProvider) {
    return new SelectCardPresenter_Factory(repositoryProvider);
  }

  public static SelectCardPresenter newInstance(Repository repository) {
    return new SelectCardPresenter(repository);
  }
}
