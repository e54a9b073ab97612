/*
 * Dagger Factory for BadDriverPresenter: get() fetches a Repository from pRepositoryProvider each
 * time and builds a new presenter with it through newInstance.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class BadDriverPresenter_Factory implements Factory<BadDriverPresenter> {

    private final Provider<Repository> pRepositoryProvider;


    public BadDriverPresenter_Factory(Provider<Repository> pRepositoryProvider) {

        this.pRepositoryProvider = pRepositoryProvider;
    }

    @Override
    public BadDriverPresenter get() {
        return newInstance(pRepositoryProvider.get());
    }

    public static BadDriverPresenter_Factory create(Provider<Repository> repositoryProvider) {
        return new BadDriverPresenter_Factory(repositoryProvider);
    }

    /**
     * Builds the presenter from a Repository already in hand, bypassing the provider.
     */
    public static BadDriverPresenter newInstance(Repository repository) {
        return new BadDriverPresenter(repository);
    }
}
