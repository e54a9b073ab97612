/*
 * Dagger Factory for CardDetailsPresenter: get() asks repositoryProvider for a Repository on every
 * call and passes it to newInstance, producing a new presenter each time.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class CardDetailsPresenter_Factory implements Factory<CardDetailsPresenter> {

    private final Provider<Repository> repositoryProvider;


    public CardDetailsPresenter_Factory(Provider<Repository> repositoryProvider) {

        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public CardDetailsPresenter get() {
        return newInstance(repositoryProvider.get());
    }

    public static CardDetailsPresenter_Factory create(Provider<Repository> repositoryProvider) {
        return new CardDetailsPresenter_Factory(repositoryProvider);
    }

    /**
     * Builds the presenter from a Repository the caller supplies directly.
     */
    public static CardDetailsPresenter newInstance(Repository repository) {
        return new CardDetailsPresenter(repository);
    }
}
