/*
 * Sets BookingInProgressFragment's injected presenter field. injectMembers takes a presenter from
 * the provider on each call and assigns it through injectMPresenter, which writes the
 * package-visible field directly.
 */
package rider.ui.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.BookingInProgressPresenter;

public final class BookingInProgressFragment_MembersInjector implements MembersInjector<BookingInProgressFragment> {
  private final Provider<BookingInProgressPresenter> mPresenterProvider;

  public BookingInProgressFragment_MembersInjector(Provider<BookingInProgressPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<BookingInProgressFragment> create(
      Provider<BookingInProgressPresenter> mPresenterProvider) {
    return new BookingInProgressFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(BookingInProgressFragment instance) {
    // The provider is asked again on each call, so whether fragments share a presenter depends on
    // how that provider is scoped.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(BookingInProgressFragment instance,
      BookingInProgressPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
