/*
 * Shows open-source licence information by placing the fragment built by LibsBuilder into the
 * al_root_fl container, under an action bar with a back indicator. The activity needs no injected
 * dependencies or presenter, so injectAppComponent is left empty and getPresenter returns null.
 */
package rider.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.shebah.rider.R;

import butterknife.ButterKnife;

import com.mikepenz.aboutlibraries.LibsBuilder;

import rider.mvp.presenter.BasePresenter;
import rider.mvp.view.BaseView;

public class LicencesActivity extends CalligraphyActivity {

    @Override
    protected void injectAppComponent() {

    }

    @Override
    protected BasePresenter<BaseView> getPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licences);
        ButterKnife.bind(this);
        setUpLegalFragment();
        // The action bar is set up after the transaction is committed; commit is asynchronous, so
        // the fragment attaches later.
        setUpActionbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            this.onBackPressed();
            // Returning true marks the up press as handled, so, unlike in LegalActivity, the
            // superclass never sees it.
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void setUpLegalFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The transaction adds no back-stack entry, so pressing back leaves the activity rather
        // than removing the fragment.
        transaction.add(R.id.al_root_fl, new LibsBuilder().supportFragment());
        transaction.commit();
    }

    private void setUpActionbar() {
        getSupportActionBar().setTitle(R.string.licences);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
