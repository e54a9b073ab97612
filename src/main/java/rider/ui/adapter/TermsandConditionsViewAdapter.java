/*
 * Supplies a two-page pager of web pages: the terms and conditions, then the privacy policy, each
 * shown by a WebViewFragment loading a fixed web address. The position constants link getPageTitle
 * and getItem, and FRAGMENTS_COUNT sets how many positions the pager asks for.
 */
package rider.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import au.com.shebah.rider.R;

import rider.ui.fragment.WebViewFragment;
import rider.utils.UIUtils;

public class TermsandConditionsViewAdapter extends FragmentStatePagerAdapter {

    /**
     * Must equal the number of positions handled in getItem and getPageTitle; a higher count would
     * make getItem return null for the extra page.
     */
    public static final int FRAGMENTS_COUNT = 2;
    public static final int TERMS_FRAGMENT_POSITION = 0;
    public static final int PRIVACY_POLICY_FRAGMENT_POSITION = 1;

    public TermsandConditionsViewAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case TERMS_FRAGMENT_POSITION:
                return UIUtils.getString(R.string.terms_and_conditions);
            case PRIVACY_POLICY_FRAGMENT_POSITION:
                return UIUtils.getString(R.string.privacy_policy);
        }
        // Any position other than 0 or 1 gets an empty title.
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case TERMS_FRAGMENT_POSITION:
                return WebViewFragment.newInstance("https://rideshare.example/rlag-terms-and-conditions/");
            case PRIVACY_POLICY_FRAGMENT_POSITION:
                return WebViewFragment.newInstance("https://rideshare.example/app-privacy-policy/");
        }
        return null;
    }

    @Override
    public int getCount() {
        return FRAGMENTS_COUNT;
    }
}
