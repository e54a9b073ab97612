/*
 * Shows legal content as swipeable pages under a tab strip. onCreate binds views, sets up the
 * toolbar, attaches a LegalAdapter to the ViewPager, and links the TabLayout to it. Only then does
 * it replace each tab's view with an inflated TextView titled from the adapter. The order matters
 * because the tabs exist only after setupWithViewPager has read the adapter.
 */
package rider.ui.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import rider.ui.adapter.LegalAdapter;
import rider.utils.SpannableTextUtils;

public class LegalActivity extends AppCompatActivity {

    @BindView(R.id.al_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.al_tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.al_content_vp)
    ViewPager mContentVP;

    /**
     * Assigned in setUpViewPager so setUpTabs can read page titles; it is null until onCreate
     * reaches that step.
     */
    private LegalAdapter mTabsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal);
        ButterKnife.bind(this);
        setUpToolbar();
        setUpViewPager();
        mTabLayout.setupWithViewPager(mContentVP);
        setUpTabs();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow goes back. The event still reaches the superclass, and its result
        // is returned.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void setUpToolbar() {
        mToolbar.setNavigationIcon(R.drawable.ic_back_white);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because setSupportActionBar was called just before.
        actionBar.setTitle(SpannableTextUtils.getColoredTitleSpannableString(R.string.legal, R.color.white));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    private void setUpTabs() {
        // The tab count is fixed at FRAGMENTS_COUNT. If the adapter has fewer pages, getTabAt returns
        // null and the check skips that tab.
        for (int i = 0; i < LegalAdapter.FRAGMENTS_COUNT; i++) {
            // Inflated with a null parent, so the root's layout parameters from item_legal_tab are
            // not applied.
            TextView customTabView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_legal_tab, null);
            customTabView.setText(mTabsAdapter.getPageTitle(i));
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(customTabView);
            }
        }
    }

    private void setUpViewPager() {
        // The adapter is given the support fragment manager to host its pages.
        mTabsAdapter = new LegalAdapter(getSupportFragmentManager());
        mContentVP.setAdapter(mTabsAdapter);
    }
}
