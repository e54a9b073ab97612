/*
 * Gives BadDriverActivity its presenter: each injectMembers call takes one from the provider and
 * passes it to injectMPresenter.
 */
package rider.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.BadDriverPresenter;

/**
 * Sets BadDriverActivity's presenter field from the given provider.
 */
public final class BadDriverActivity_MembersInjector implements MembersInjector<BadDriverActivity> {
  /**
   * Whether calls share an instance depends on the provider's scope.
   */
  private final Provider<BadDriverPresenter> mPresenterProvider;

  public BadDriverActivity_MembersInjector(Provider<BadDriverPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<BadDriverActivity> create(Provider<BadDriverPresenter> mPresenterProvider) {
    return new BadDriverActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(BadDriverActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(BadDriverActivity instance, BadDriverPresenter mPresenter) {
    // A plain field write, so mPresenter in BadDriverActivity must not be private.
    instance.mPresenter = mPresenter;
  }
}
