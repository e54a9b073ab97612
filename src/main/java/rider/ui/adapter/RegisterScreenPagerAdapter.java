package rider.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import au.com.shebah.rider.R;

import rider.ui.fragment.register.FirstRegisterFragment;
import rider.ui.fragment.register.SecondRegisterFragment;
import rider.ui.fragment.register.ThirdRegisterFragment;
import rider.utils.UIUtils;

/**
 * The three registration steps: details (0), phone confirmation code (1) and card (2). The pages
 * are kept while the activity lives, so going back keeps what was entered. The legacy
 * constructor keeps setUserVisibleHint calls, which FirstRegisterFragment relies on.
 */
public class RegisterScreenPagerAdapter extends FragmentPagerAdapter {

    public static final int PAGES_COUNT = 3;
    public static final int DETAILS_PAGE_POSITION = 0;
    public static final int CONFIRMATION_CODE_PAGE_POSITION = 1;
    public static final int CARD_PAGE_POSITION = 2;

    public RegisterScreenPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case CONFIRMATION_CODE_PAGE_POSITION:
                return new SecondRegisterFragment();
            case CARD_PAGE_POSITION:
                return new ThirdRegisterFragment();
            case DETAILS_PAGE_POSITION:
            default:
                return new FirstRegisterFragment();
        }
    }

    @Override
    public int getCount() {
        return PAGES_COUNT;
    }

    /**
     * The action-bar title of each step.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case CONFIRMATION_CODE_PAGE_POSITION:
                return UIUtils.getString(R.string.screen_register_confirmation_code_title);
            case CARD_PAGE_POSITION:
                return UIUtils.getString(R.string.screen_register_card_title);
            case DETAILS_PAGE_POSITION:
            default:
                return UIUtils.getString(R.string.screen_register_details_title);
        }
    }
}
