/*
 * Hosts the profile screens in a child container, starting with a ProfileFragment that later
 * screens replace through a child back stack. switchFragment pushes a screen and moveBack pops
 * one. Each time the container becomes visible to the user, it asks the profile screen to reload
 * its upcoming trip count and promotions.
 */
package rider.ui.fragment.home.profile;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import au.com.shebah.rider.R;

import butterknife.ButterKnife;

import java.util.List;

import javax.annotation.Nullable;

import timber.log.Timber;

public class ProfileContainerFragment extends Fragment {

  private ProfileFragment mProfileFragment;

  @Nullable @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    setHasOptionsMenu(true);
    return inflater.inflate(R.layout.fragment_profile_container, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ButterKnife.bind(this, view);

    setUpInitialFragment();
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    Timber.d("isVisibleToUser: %b", isVisibleToUser);

    // The hint can arrive before onViewCreated has made the profile fragment, so the null check
    // skips the reload then.
    if (isVisibleToUser && mProfileFragment != null) {
        Log.d("profilecontainer","setUserVisibleHint: ");
        mProfileFragment.loadUpcomingTripsCount();
        mProfileFragment.loadPromotions();
    }
  }

  public void switchFragment(Fragment fragment) {

    // Every screen, the first ProfileFragment included, goes on the back stack under its simple
    // class name, and the commit is allowed even after state has been saved.
    getChildFragmentManager().beginTransaction()
        .replace(R.id.fpc_fl_container, fragment)
        .addToBackStack(fragment.getClass().getSimpleName())
        .commitAllowingStateLoss();
  }

  public Fragment moveBack() {

    final FragmentManager childFragmentManager = getChildFragmentManager();
    final int backStackEntryCount = childFragmentManager.getBackStackEntryCount();
    Fragment backStackFragment = null;
    if (backStackEntryCount > 0) {
      final List<Fragment> fragments = childFragmentManager.getFragments();
      // The fragment to return is picked before popping. With 3 entries this is index 1. With one
      // entry it is index 0, and the pop then removes the initial ProfileFragment as well. Null is
      // returned when nothing is stacked.
      final int fragmentIndex = backStackEntryCount < 2 ? 0 : backStackEntryCount - 2;
      if (fragmentIndex < fragments.size()) {
        backStackFragment = fragments.get(fragmentIndex);
      }
      childFragmentManager.popBackStackImmediate();
    }
    return backStackFragment;
  }

  private void setUpInitialFragment() {

    final Fragment existing = getChildFragmentManager().findFragmentById(R.id.fpc_fl_container);
    // After a recreate the child manager already holds a fragment, so it is reused rather than a
    // second one being added. A non-profile screen leaves mProfileFragment null, which disables
    // the visibility reload.
    if (existing != null) {
      if (existing instanceof ProfileFragment) {
        mProfileFragment = (ProfileFragment) existing;
      }
      return;
    }
    mProfileFragment = new ProfileFragment();
    switchFragment(mProfileFragment);
  }

  @Override public void onStop() {
    super.onStop();
  }
}
