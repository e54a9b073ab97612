/*
 * Supplies an InviteSplitFareUserActivity with its presenter. The injector keeps a Provider, and
 * each injectMembers call asks it for a presenter and writes that into the activity's mPresenter
 * field through the static injectMPresenter.
 */
package rider.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.InviteSplitFareUserPresenter;

public final class InviteSplitFareUserActivity_MembersInjector implements MembersInjector<InviteSplitFareUserActivity> {
  private final Provider<InviteSplitFareUserPresenter> mPresenterProvider;

  public InviteSplitFareUserActivity_MembersInjector(
      Provider<InviteSplitFareUserPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<InviteSplitFareUserActivity> create(
      Provider<InviteSplitFareUserPresenter> mPresenterProvider) {
    return new InviteSplitFareUserActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(InviteSplitFareUserActivity instance) {
    // get() is called on every injection, so whether activities share one presenter depends on the
    // provider's own scoping.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(InviteSplitFareUserActivity instance,
      InviteSplitFareUserPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
