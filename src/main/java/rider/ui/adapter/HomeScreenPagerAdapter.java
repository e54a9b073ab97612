/*
 * Supplies a two-page home pager. Page 0 is the rider map built for the booking passed in, and
 * page 1 is the profile container. FragmentStatePagerAdapter calls getItem whenever a page's
 * fragment must be created, so a new map fragment receives the same booking each time.
 */
package rider.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import rider.model.responses.Booking;
import rider.ui.fragment.home.profile.ProfileContainerFragment;
import rider.ui.fragment.home.ride.RiderMapFragment;

public class HomeScreenPagerAdapter extends FragmentStatePagerAdapter {

    public static final int FRAGMENTS_COUNT = 2;
    public static final int MAP_FRAGMENT_POSITION = 0;
    public static final int PROFILE_FRAGMENT_POSITION = 1;

    /**
     * Given to each map fragment that getItem creates.
     */
    private final Booking mCurrentBooking;

    public HomeScreenPagerAdapter(@NonNull FragmentManager fm, Booking booking) {
        super(fm);
        mCurrentBooking = booking;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case MAP_FRAGMENT_POSITION:
                // If building the map page throws, the stack trace is printed and control moves on
                // to the next case.
                try {
                    return RiderMapFragment.newInstance(mCurrentBooking);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // falls back to the profile page when the map page can't be created
            case PROFILE_FRAGMENT_POSITION:
                return new ProfileContainerFragment();
            default:
                // Positions outside 0 and 1 return null. getCount keeps the pager within that
                // range.
                return null;
        }
    }

    @Override
    public int getCount() {
        return FRAGMENTS_COUNT;
    }
}
