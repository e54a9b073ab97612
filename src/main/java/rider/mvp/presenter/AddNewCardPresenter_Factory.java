/*
 * Dagger Factory for AddNewCardPresenter: get() pulls a Repository from mRepositoryProvider on
 * each call and builds a new presenter through newInstance, which create and direct callers can
 * also reach.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class AddNewCardPresenter_Factory implements Factory<AddNewCardPresenter> {

    private final Provider<Repository> mRepositoryProvider;


    public AddNewCardPresenter_Factory(Provider<Repository> repositoryProvider) {

        this.mRepositoryProvider = repositoryProvider;
    }

    @Override
    public AddNewCardPresenter get() {
        return newInstance(mRepositoryProvider.get());
    }

    public static AddNewCardPresenter_Factory create(Provider<Repository> repositoryProvider) {
        return new AddNewCardPresenter_Factory(repositoryProvider);
    }

    /**
     * Constructs the presenter from an existing Repository without any provider involved.
     */
    public static AddNewCardPresenter newInstance(Repository repository) {
        return new AddNewCardPresenter(repository);
    }
}
