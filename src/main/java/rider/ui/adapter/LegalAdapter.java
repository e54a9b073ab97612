/*
 * Backs a two-tab legal screen. The first tab is the terms page and the second is the privacy
 * policy page, each a WebViewFragment given a fixed web address, and the tab titles come from
 * string resources. FragmentPagerAdapter keeps created fragments in the manager, so getItem runs
 * only when a page is first needed.
 */
package rider.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import au.com.shebah.rider.R;

import rider.ui.fragment.WebViewFragment;
import rider.utils.UIUtils;

public class LegalAdapter extends FragmentPagerAdapter {

    /**
     * Must equal the number of positions handled in getItem and getPageTitle.
     */
    public static final int FRAGMENTS_COUNT = 2;
    public static final int TERMS_FRAGMENT_POSITION = 0;
    public static final int PRIVACY_POLICY_FRAGMENT_POSITION = 1;

    public LegalAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case TERMS_FRAGMENT_POSITION:
                // Each call builds a new WebViewFragment for its page address.
                return WebViewFragment.newInstance("http://rider-app.example/app-terms-conditions/");
            case PRIVACY_POLICY_FRAGMENT_POSITION:
                return WebViewFragment.newInstance("https://rider-app.example/app-privacy-policy/");
            default:
                return null;
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same positions as getItem. Any other position gets an empty title
        // instead of null.
        switch (position) {
            case TERMS_FRAGMENT_POSITION:
                return UIUtils.getString(R.string.terms_and_conditions);
            case PRIVACY_POLICY_FRAGMENT_POSITION:
                return UIUtils.getString(R.string.privacy_policy);
            default:
                return "";
        }
    }

    @Override
    public int getCount() {
        return FRAGMENTS_COUNT;
    }
}
