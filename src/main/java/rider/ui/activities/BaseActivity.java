package rider.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import rider.mvp.presenter.BasePresenter;
import rider.mvp.view.BaseView;

/**
 * Ties an activity to its presenter: inject and setView on create, destroyView on destroy. The
 * activity counterpart of BaseFragment.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first: subclasses read their @Inject fields right after super.onCreate,
        // and getPresenter below returns one of them.
        injectAppComponent();
        super.onCreate(savedInstanceState);
        // A null presenter is allowed (screens without one), and both attach and destroy skip it.
        BasePresenter<BaseView> presenter = getPresenter();
        if (presenter != null) {
            presenter.setView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BasePresenter<BaseView> presenter = getPresenter();
        if (presenter != null) {
            presenter.destroyView();
        }
    }

    /**
     * Retrieve the presenter for this activity, or null when it has none
     */
    protected abstract BasePresenter<BaseView> getPresenter();

    /**
     * Inject the dependencies of this activity
     */
    protected abstract void injectAppComponent();
}
