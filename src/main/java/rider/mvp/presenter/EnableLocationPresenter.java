/*
 * Presenter for the enable-location screen that only keeps the injected Repository and the
 * attached EnableLocationView. setView stores the view and destroyView clears it, and no requests
 * are made.
 */
package rider.mvp.presenter;

import javax.inject.Inject;

import rider.mvp.view.EnableLocationView;
import rider.persistence.Repository;

public class EnableLocationPresenter implements BasePresenter<EnableLocationView> {

    Repository mRepository;
    private EnableLocationView mEnableLocationView;

    @Inject
    EnableLocationPresenter(Repository repository) {
        mRepository = repository;
    }

    @Override
    public void setView(EnableLocationView view) {
        mEnableLocationView = view;
    }

    @Override
    public void destroyView() {
        mEnableLocationView = null;
    }



}
