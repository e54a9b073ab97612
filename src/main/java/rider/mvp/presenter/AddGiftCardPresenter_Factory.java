/*
 * Dagger Factory that supplies AddGiftCardPresenter instances: each get() takes a Repository from
 * repositoryProvider and hands it to newInstance, which constructs a new presenter every time, so
 * nothing is cached here.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class AddGiftCardPresenter_Factory implements Factory<AddGiftCardPresenter> {

    private final Provider<Repository> repositoryProvider;


    public AddGiftCardPresenter_Factory(Provider<Repository> repositoryProvider) {

        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public AddGiftCardPresenter get() {
        return newInstance(repositoryProvider.get());
    }

    public static AddGiftCardPresenter_Factory create(Provider<Repository> repositoryProvider) {
        return new AddGiftCardPresenter_Factory(repositoryProvider);
    }

    /**
     * Builds the presenter straight from a Repository the caller already holds, without going
     * through a provider.
     */
    public static AddGiftCardPresenter newInstance(Repository repository) {
        return new AddGiftCardPresenter(repository);
    }
}
