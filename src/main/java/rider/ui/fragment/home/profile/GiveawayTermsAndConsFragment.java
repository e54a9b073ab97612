/*
 * Shows terms and conditions as tabs. The view pager gets a TermsandConditionsViewAdapter built on
 * the child fragment manager, and the tab layout mirrors its pages. The toolbar serves as the
 * action bar, with a back arrow that removes this fragment from its manager. No presenter or
 * injection is used, so getPresenter returns null and injectAppComponent does nothing.
 */
package rider.ui.fragment.home.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import rider.mvp.presenter.BasePresenter;
import rider.mvp.view.BaseView;
import rider.ui.activities.GiveawayDetailNewActivity;
import rider.ui.adapter.TermsandConditionsViewAdapter;
import rider.ui.fragment.BaseFragment;
import rider.utils.SpannableTextUtils;

public class GiveawayTermsAndConsFragment extends BaseFragment {

    @BindView(R.id.fgtc_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.fgtc_tablayout)
    TabLayout tabLayout;

    @BindView(R.id.fgtc_viewpager)
    ViewPager viewPager;

    private TermsandConditionsViewAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Menu participation is switched on before inflation, although this class declares no menu
        // callbacks of its own.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_giveaway_terms_and_cons, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        setUpToolbar();
        setupTabLayout();
    }

    private void setupTabLayout() {
        // The child fragment manager makes the pager's pages belong to this fragment, so they are
        // removed along with it.
        mAdapter = new TermsandConditionsViewAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        // Must follow setAdapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setUpToolbar() {
        mToolbar.setNavigationIcon(R.drawable.ic_back_gray);
        mToolbar.setTitle(SpannableTextUtils
                .getColoredTitleSpannableString(R.string.giveaways_title, R.color.app_gray));

        setToolbarAsActionBar(mToolbar);
        setToolbarHomeButtonEnabled();

        // Back is handled here by removing the fragment directly. The listener is set after
        // setSupportActionBar so that it is the one in effect.
        mToolbar.setNavigationOnClickListener((view) -> {
            getFragmentManager().beginTransaction().remove(this).commit();
        });
    }

    protected void setToolbarAsActionBar(Toolbar toolbar) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }

    protected void setToolbarHomeButtonEnabled() {
        // Home-as-up is turned on only when the host is GiveawayDetailNewActivity and that
        // activity has an action bar.
        if (getActivity() instanceof GiveawayDetailNewActivity) {
            ActionBar actionBar = ((GiveawayDetailNewActivity) getActivity()).getSupportActionBar();
            if (actionBar == null) {
                return;
            }

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    protected BasePresenter<BaseView> getPresenter() {
        return null;
    }

    @Override
    protected void injectAppComponent() {

    }
}
