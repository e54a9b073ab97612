/*
 * Presenter for the first registration screen that only holds the injected Repository and the
 * attached FirstRegisterView. setView stores the view, destroyView clears it, and nothing else
 * happens.
 */
package rider.mvp.presenter;

import javax.inject.Inject;

import rider.mvp.view.FirstRegisterView;
import rider.persistence.Repository;

public class FirstRegisterPresenter implements BasePresenter<FirstRegisterView> {

    Repository mRepository;
    private FirstRegisterView mFirstRegisterView;

    @Inject
    FirstRegisterPresenter(Repository repository) {
        mRepository = repository;
    }

    @Override
    public void setView(FirstRegisterView view) {
        mFirstRegisterView = view;
    }

    @Override
    public void destroyView() {
        mFirstRegisterView = null;
    }



}
