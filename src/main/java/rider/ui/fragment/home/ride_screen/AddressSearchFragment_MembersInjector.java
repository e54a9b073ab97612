/*
 * Supplies an AddressSearchFragment with its AddressSearchPresenter. injectMembers takes a
 * presenter from the stored provider each time it runs and assigns it through injectMPresenter.
 * That works because the fragment declares mPresenter package-private in this same package.
 */
package rider.ui.fragment.home.ride_screen;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.AddressSearchPresenter;

public final class AddressSearchFragment_MembersInjector implements MembersInjector<AddressSearchFragment> {
	private final Provider<AddressSearchPresenter> mPresenterProvider;

	public AddressSearchFragment_MembersInjector(Provider<AddressSearchPresenter> mPresenterProvider) {
		this.mPresenterProvider = mPresenterProvider;
	}

	public static MembersInjector<AddressSearchFragment> create(Provider<AddressSearchPresenter> mPresenterProvider) {
		return new AddressSearchFragment_MembersInjector(mPresenterProvider);
	}

	@Override
	public void injectMembers(AddressSearchFragment instance) {
		injectMPresenter(instance, mPresenterProvider.get());
	}

	public static void injectMPresenter(AddressSearchFragment instance,
										 AddressSearchPresenter mPresenter) {
		instance.mPresenter = mPresenter;
	}
}
