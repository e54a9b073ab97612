package rider.ui.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import rider.mvp.presenter.BasePresenter;
import rider.mvp.view.BaseView;

/**
 * Ties a fragment to its presenter: inject and setView on attach, destroyView on destroy.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    /**
     * Inject dependencies, then attach the fragment to its presenter
     */
    @Override
    public void onAttach(Context context) {
        // Injection must come before attachPresenter, because subclasses return an injected field
        // that is null until then.
        injectAppComponent();
        super.onAttach(context);
        attachPresenter();
    }

    /**
     * Bind the view to the presenter
     */
    protected void attachPresenter() {
        if (getPresenter() != null) {
            getPresenter().setView(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null presenter is allowed, and both attach and destroy skip it.
        if (getPresenter() != null) {
            getPresenter().destroyView();
        }
    }

    /**
     * Retrieve the presenter for this fragment
     *
     * @return BasePresenter
     */
    protected abstract BasePresenter<BaseView> getPresenter();

    /**
     * Inject the dependencies of this fragment
     */
    protected abstract void injectAppComponent();
}
