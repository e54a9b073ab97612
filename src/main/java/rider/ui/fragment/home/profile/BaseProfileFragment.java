/*
 * Sets up the shared behaviour of profile-screen fragments: it enables the options menu, binds
 * annotated view fields once the view exists, and sends navigation requests to an enclosing
 * ProfileContainerFragment. A subclass calls super.onCreateView to get the menu flag and then
 * inflates its own layout; super.onViewCreated must run before the subclass touches bound fields.
 * When the parent fragment is not a ProfileContainerFragment, switchFragment and moveBack do
 * nothing.
 */
package rider.ui.fragment.home.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import javax.annotation.Nullable;

import rider.ui.activities.HomeActivity;
import rider.ui.fragment.BaseFragment;

public abstract class BaseProfileFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needed so onOptionsItemSelected in subclasses receives the toolbar's home button clicks.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here because the inflated view is only available now; subclasses read
        // their BindView fields after this super call returns.
        ButterKnife.bind(this, view);
    }

    /**
     * The host activity must be an AppCompatActivity, or this cast throws.
     */
    protected void setToolbarAsActionBar(Toolbar toolbar) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }

    protected void setToolbarHomeButtonEnabled() {
        if(getActivity() instanceof HomeActivity) {
            ActionBar supportActionBar = ((HomeActivity) getActivity()).getSupportActionBar();
            // Returns when no action bar was installed, so setToolbarAsActionBar has to run first,
            // as CardDetailsFragment.setUpToolbar does.
            if (supportActionBar == null) {
                return;
            }
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
        }
    }

    protected void switchFragment(Fragment fragment) {
        Fragment parentFragment = getParentFragment();
        if(parentFragment instanceof ProfileContainerFragment) {
            ((ProfileContainerFragment) parentFragment).switchFragment(fragment);
        }
    }

    protected void moveBack() {
        Fragment parentFragment = getParentFragment();
        if(parentFragment instanceof ProfileContainerFragment) {
            ((ProfileContainerFragment) parentFragment).moveBack();
        }
    }
}
