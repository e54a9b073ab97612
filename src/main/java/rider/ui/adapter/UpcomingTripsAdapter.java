/*
 * Shows upcoming trip bookings in a RecyclerView list, filling each row from a Booking: driver,
 * date, pickup and drop-off, car details and the people sharing the fare. Each row's holder gets
 * the adapter as its listener, so clicks come back through the
 * UpcomingTripViewHolder.UpcomingTripListener methods at the end and are passed to the
 * UpcomingTripListener given to the constructor. The booking list starts null and is created by
 * the first addBookings; getItemCount treats null as an empty list. Because holders are reused,
 * most views are set in both directions on every bind.
 */
package rider.ui.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rider.model.ChildBookings;
import rider.model.Driver;
import rider.model.MainBooking;
import rider.model.enums.BookingStatus;
import rider.model.responses.Booking;
import rider.ui.adapter.viewholder.UpcomingTripViewHolder;
import rider.utils.DateUtils;
import rider.utils.DeviceUtils;
import rider.utils.TextUtils;
import rider.utils.UIUtils;

public class UpcomingTripsAdapter extends RecyclerView.Adapter<UpcomingTripViewHolder>
        implements UpcomingTripViewHolder.UpcomingTripListener {

    /**
     * Null until addBookings first runs; getBookingAtPosition, removeBooking and restoreItem use
     * it without a null check, so bookings must have been added before they are called.
     */
    private List<Booking> mBookingList;

    /**
     * Receives every forwarded row action; only onInfoBtnClicked checks it for null first.
     */
    private final UpcomingTripListener mUpcomingTripListener;

    /**
     * Prefix put before each invitee's name. onBindViewHolder sets it from the booking's type
     * before any name is built with it, so a value left by an earlier row is never shown.
     */
    private String sharedBy = "";

    public UpcomingTripsAdapter(UpcomingTripListener listener) {
        mUpcomingTripListener = listener;
    }

    @Override
    public UpcomingTripViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upcoming_trip, parent, false);
        // Passing this makes the adapter the holder's listener, so row clicks reach the forwarding
        // methods below.
        return new UpcomingTripViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(UpcomingTripViewHolder holder, int position) {
        Log.d("tripdbg", "refresh the upcoming trip list");
        // A null entry returns before any view is set.
        Booking mBooking = mBookingList.get(position);
        if (mBooking == null) {
            return;
        }
        // Read once per bind; it only decides whether the gift-card warning shows on shared
        // bookings.
        boolean isUsingGiftCard = DeviceUtils.isUsingGiftCard();
        Driver driver = mBooking.getDriver();

        // Cancelled bookings can't be clicked and hide the call icon; the insufficient-funds label
        // shows only for a booking that is both cancelled and flagged as lacking funds.
        holder.setClickable(mBooking.getStatus() != BookingStatus.CANCELLED.getStatus());
        holder.getCallIV().setVisibility(mBooking.getStatus() == BookingStatus.CANCELLED.getStatus() ? View.GONE : View.VISIBLE);
        holder.getInsufficientFundsTV().setVisibility(mBooking.getStatus() == BookingStatus.CANCELLED.getStatus() && mBooking.isInsufficientFunds() ? View.VISIBLE : View.GONE);

        // The name is cleared when there is no driver, so a reused row doesn't keep an earlier
        // driver's name.
        if (driver != null) {
            holder.getNameTV().setText(TextUtils.formatTripDriver(mBooking));
        } else {
            holder.getNameTV().setText("");
        }

        holder.getDateTV().setText(DateUtils.getRelativeFormattedDate(mBooking.getScheduleDate()));
        holder.getPickupTV().setText(mBooking.getStartLocation().getAddress());
        holder.getDropOffTV().setText(mBooking.getEndLocation().getAddress());
        // Delivery bookings show the extra drop name view; it is set both ways because rows are
        // reused.
        if (mBooking.isDelivery()) {
            holder.getDropName().setVisibility(View.VISIBLE);
        } else {
            holder.getDropName().setVisibility(View.GONE);
        }
        // Car details, the split-fare button and the invite rows are updated only when the booking
        // has a car. Without one, they go back to how a new row shows them: no car details or
        // invitees, the split-fare button shown and the gift-card warning hidden.
        if (mBooking.getCar() == null) {
            Log.d("tripdbg", "car is null");
            holder.getCarDetailsTV().setText("");
            holder.getmSplitFareFL().setVisibility(View.VISIBLE);
            holder.getmInviteUserOneView().setVisibility(View.GONE);
            holder.getmInviteUserTwoView().setVisibility(View.GONE);
            holder.getmInviteUserThreeView().setVisibility(View.GONE);
            holder.getmWarningTextForGiftCard().setVisibility(View.GONE);
        } else {
            // Each null car field becomes an empty string, so with only a plate "ABC123" the text
            // is "   (ABC123)": the three separator spaces, then the plate in brackets.
            holder.getCarDetailsTV().setText(
                    String.format("%s %s %s (%s)",
                            mBooking.getCar().getColour() == null ? "" : mBooking.getCar().getColour(),
                            mBooking.getCar().getMake() == null ? "" : mBooking.getCar().getMake(),
                            mBooking.getCar().getModel() == null ? "" : mBooking.getCar().getModel(),
                            mBooking.getCar().getNumberPlate() != null ? mBooking.getCar().getNumberPlate() : ""
                    ));

            // A booking whose trimmed type equals the split string is already split, so the
            // split-fare button is hidden and invitees get the book_by prefix; any other type,
            // null included, keeps the button and uses shared_by.
            if (mBooking.getType() != null && mBooking.getType().trim().equals(UIUtils.getString(R.string.split))) {
                holder.getmSplitFareFL().setVisibility(View.GONE);
                sharedBy = UIUtils.getString(R.string.book_by);
            } else {
                holder.getmSplitFareFL().setVisibility(View.VISIBLE);
                sharedBy = UIUtils.getString(R.string.shared_by);
            }
            // All three invite rows are hidden first, so only the rows filled below show, whatever
            // this holder showed before.
            holder.getmInviteUserOneView().setVisibility(View.GONE);
            holder.getmInviteUserTwoView().setVisibility(View.GONE);
            holder.getmInviteUserThreeView().setVisibility(View.GONE);
            Log.d("tripdbg", "upcomingbookingid: " + mBooking.getId());

            // With child bookings, each of the first three fills an invite row; without them, a
            // main booking's rider fills the first row instead.
            if (mBooking.getChildBookings() != null && mBooking.getChildBookings().size() > 0) {
                Log.d("tripdbg", "childbooking: " + mBooking.getChildBookings().toString());
                // Up to three invited users are shown; further ones are ignored
                for (int i = 0; i < mBooking.getChildBookings().size(); i++) {
                    ChildBookings mChildBookings = mBooking.getChildBookings().get(i);
                    switch (i) {
                        case 0:
                            holder.getmInviteUserOneView().setVisibility(View.VISIBLE);
                            holder.getmNameOne().setText(sharedBy + " " + mChildBookings.getFirstName() + " " + mChildBookings.getLastName());
                            // The tag stores the child's index in getChildBookings, so each delete
                            // control carries which invitee it belongs to.
                            holder.getmInviteUserDeleteOne().setTag(i);
                            holder.getmInviteUserDeleteOne().setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            holder.getmInviteUserTwoView().setVisibility(View.VISIBLE);
                            holder.getmNameTwo().setText(sharedBy + " " + mChildBookings.getFirstName() + " " + mChildBookings.getLastName());
                            holder.getmInviteUserDeleteTwo().setTag(i);
                            break;
                        case 2:
                            holder.getmInviteUserThreeView().setVisibility(View.VISIBLE);
                            holder.getmNamethree().setText(sharedBy + " " + mChildBookings.getFirstName() + " " + mChildBookings.getLastName());
                            holder.getmInviteUserDeleteThree().setTag(i);
                            break;
                        default:
                            break;
                    }
                }
                // The warning is turned on only for bookings with invitees or a main booking, and
                // only when a gift card is in use.
                if (isUsingGiftCard) {
                    holder.getmWarningTextForGiftCard().setVisibility(View.VISIBLE);
                }
            } else if (mBooking.getMainBooking() != null) {
                MainBooking mMainBooking = mBooking.getMainBooking();
                Log.d("tripdbg", "mainbooking: " + mBooking.getMainBooking().toString());
                // Without a rider on the main booking the bind ends here, with all three invite
                // rows still hidden from above.
                if (mMainBooking.getRider() == null) {
                    return;
                }

                holder.getmInviteUserOneView().setVisibility(View.VISIBLE);
                holder.getmNameOne().setText(sharedBy + " " + mMainBooking.getRider().getFirstName() + " " + mMainBooking.getRider().getLastName());
                // The main booking's rider gets no delete control.
                holder.getmInviteUserDeleteOne().setVisibility(View.GONE);
                if (isUsingGiftCard) {
                    holder.getmWarningTextForGiftCard().setVisibility(View.VISIBLE);
                }
            } else {
                Log.d("tripdbg", "main or child booking null");
                holder.getmWarningTextForGiftCard().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mBookingList != null ? mBookingList.size() : 0;
    }

    public void addBookings(List<Booking> bookings) {
        if (bookings == null) {
            return;
        }
        if (mBookingList == null) {
            mBookingList = new ArrayList<>();
        }
        // The old size is the index of the first new row: 5 existing plus 3 added notifies rows 5
        // to 7.
        int lastPosition = mBookingList.size();
        mBookingList.addAll(bookings);
        notifyItemRangeInserted(lastPosition, bookings.size());
    }

    public void clearBookings() {
        if (mBookingList == null) {
            return;
        }
        // The same list object is kept, just emptied; if nothing was ever added, the list stays
        // null.
        mBookingList.clear();
        notifyDataSetChanged();
    }

    public Booking getBookingAtPosition(int position) {
        // Returns null for any position outside 0 to size minus 1, e.g. position 3 in a list of 3.
        if (mBookingList.isEmpty() || (mBookingList.size() - 1 < position || position < 0)) {
            return null;
        }
        return mBookingList.get(position);
    }

    public void removeBooking(String bookingId) {

        // Only the first booking with a matching id is removed, and an id not in the list changes
        // nothing; bookingId must not be null, since equals is called on it.
        Iterator<Booking> iter = mBookingList.iterator();

        while (iter.hasNext()) {
            Booking booking = iter.next();
            if (bookingId.equals(booking.getId())) {
                // Removing through the iterator avoids the ConcurrentModificationException that
                // removing from the list inside the loop would raise.
                iter.remove();
                notifyDataSetChanged();
                break;
            }

        }

    }

    public void restoreItem(Booking item, int position) {
        // Inserts at position and shifts later bookings down; position must lie between 0 and the
        // list size, as List.add requires.
        mBookingList.add(position, item);
        notifyDataSetChanged();
    }


    /**
     * Interface for passing item actions to the listener
     */
    public interface UpcomingTripListener {
        void onContactDriverSelected(int position);

        void onSplitFareClicked(int position);

        /**
         * parentPosition is the booking row and childPosition the invitee index within it, as
         * passed by onDeleteInviteUserClicked.
         */
        void onDeleteUserClicked(int parentPosition, int childPosition);

        void onInfoSelected(int position);
    }

    /**
     * The four methods below map holder callbacks to the listener's names, e.g. onContactClicked
     * to onContactDriverSelected, passing positions through unchanged.
     */
    @Override
    public void onContactClicked(int position) {
        mUpcomingTripListener.onContactDriverSelected(position);
    }

    @Override
    public void onSplitFareClicked(int position) {
        mUpcomingTripListener.onSplitFareClicked(position);
    }

    @Override
    public void onDeleteInviteUserClicked(int position, int invitePosition) {
        mUpcomingTripListener.onDeleteUserClicked(position, invitePosition);
    }

    @Override
    public void onInfoBtnClicked(int position) {
        // The only forwarding method that allows a null listener.
        if (mUpcomingTripListener != null) {
            mUpcomingTripListener.onInfoSelected(position);
        }
    }
}
