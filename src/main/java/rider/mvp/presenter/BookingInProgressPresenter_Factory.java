/*
 * Dagger Factory for BookingInProgressPresenter: get() obtains a Repository from
 * pRepositoryProvider on every call and hands it to newInstance, so callers receive a new
 * presenter each time rather than a shared one.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class BookingInProgressPresenter_Factory implements Factory<BookingInProgressPresenter> {

    private final Provider<Repository> pRepositoryProvider;


    public BookingInProgressPresenter_Factory(Provider<Repository> pRepositoryProvider) {

        this.pRepositoryProvider = pRepositoryProvider;
    }

    @Override
    public BookingInProgressPresenter get() {
        return newInstance(pRepositoryProvider.get());
    }

    public static BookingInProgressPresenter_Factory create(Provider<Repository> repositoryProvider) {
        return new BookingInProgressPresenter_Factory(repositoryProvider);
    }

    /**
     * Builds the presenter directly from a given Repository.
     */
    public static BookingInProgressPresenter newInstance(Repository repository) {
        return new BookingInProgressPresenter(repository);
    }
}
