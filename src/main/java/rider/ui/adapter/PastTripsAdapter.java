/*
 * Shows a rider's past bookings as rows with a map image, the driver's name and photo, price,
 * distance and a relative date, and reports taps as the tapped Booking. addBookings appends rows
 * and clearBookings removes them all. The adapter passes itself to each PastTripViewHolder as the
 * position listener, and onPastTripClick maps that position to a booking before calling the
 * outside listener. Cancelled trips are not clickable and show a cancelled label in place of the
 * amounts.
 */
package rider.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rider.model.Driver;
import rider.model.enums.BookingStatus;
import rider.model.responses.Booking;
import rider.ui.adapter.viewholder.PastTripViewHolder;
import rider.utils.DateUtils;
import rider.utils.ImageLoadingUtils;
import rider.utils.TextUtils;
import rider.utils.UIUtils;

public class PastTripsAdapter extends RecyclerView.Adapter<PastTripViewHolder> implements PastTripViewHolder.OnPastTripClickListener {

    private final OnPastTripClickListener mOnTripClickListener;
    /**
     * Created on the first addBookings as the adapter's own ArrayList. Incoming bookings are
     * copied into it rather than kept by reference.
     */
    private List<Booking> mBookingList;

    public PastTripsAdapter(OnPastTripClickListener listener) {
        mOnTripClickListener = listener;
    }

    /**
     * A null list is ignored. With 10 rows shown and 5 new bookings, positions 10 to 14 are
     * announced.
     */
    public void addBookings(List<Booking> bookings) {
        if (bookings == null) {
            return;
        }
        if (mBookingList == null) {
            mBookingList = new ArrayList<>();
        }

        int positionStart = mBookingList.size();
        mBookingList.addAll(bookings);
        notifyItemRangeInserted(positionStart, bookings.size());
    }

    public void clearBookings() {
        if (mBookingList == null) {
            return;
        }
        mBookingList.clear();
        notifyDataSetChanged();
    }

    @Override
    public PastTripViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_past_trip, parent, false);
        return new PastTripViewHolder(root, this);
    }

    @Override
    public void onBindViewHolder(PastTripViewHolder viewHolder, int position) {
        Booking trip = mBookingList.get(position);
        Driver driver = trip.getDriver();
        // Set on every bind because holders are recycled. Cancelled status is detected by
        // comparing the status value.
        viewHolder.setClickable(trip.getStatus() != BookingStatus.CANCELLED.getStatus());
        ImageLoadingUtils.loadMapPicture(viewHolder.getMapIV(), trip.getId());

        // The driver's profile must be non-null here, since its picture id is read directly.
        if (driver != null) {
            viewHolder.getNameTV().setText(TextUtils.formatAdvanceTripDriver(trip));
            ImageLoadingUtils.loadProfilePictureById(viewHolder.getAvatarIV(), driver.getProfile().getPictureUploadId());
        } else {
            // Without a driver, the name is cleared and the picture loader is called with a null
            // id, so the row doesn't keep the previous trip's driver.
            viewHolder.getNameTV().setText("");
            ImageLoadingUtils.loadProfilePictureById(viewHolder.getAvatarIV(), null);
        }

        if (trip.getStatus() != BookingStatus.CANCELLED.getStatus()) {
            viewHolder.getAmountsRL().setVisibility(View.VISIBLE);
            viewHolder.getCancelledTV().setVisibility(View.GONE);

            // When totals are missing, price and distance stay 0, and both then show not
            // available.
            int totalPrice = 0;
            double totalDistance = 0;
            if (trip.getTotals() != null) {
                totalPrice = trip.getTotals().getPrice();
                // Divided by 1000 for kilometers, so 12345 becomes 12.345, which the "0.0" format
                // shows as "12.3".
                totalDistance = trip.getTotals().getDistance() / 1000D;
            }

            // Price is in cents. For example, 1250 shows as the dollar string plus "12.50", and 50
            // shows "0.50". A price of 0 shows "not available".
            viewHolder.getCostTV().setText(totalPrice == 0 ?
                    UIUtils.getString(R.string.not_available) :
                    (UIUtils.getString(R.string.dollar)
                            + new DecimalFormat("#0.00").format(totalPrice / 100D)));

            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            // A distance of 0 shows not available instead of "0.0".
            viewHolder.getDistanceTV().setText(totalDistance == 0 ?
                    UIUtils.getString(R.string.not_available) :
                    String.format(UIUtils.getString(R.string.kilometers_formatter), decimalFormat.format(totalDistance)));
        } else {
            viewHolder.getAmountsRL().setVisibility(View.GONE);
            viewHolder.getCancelledTV().setVisibility(View.VISIBLE);
        }

        // The date comes from the booking's update timestamp and is shown for every trip,
        // cancelled ones included.
        String updatedTs = trip.getUpdatedTs();
        viewHolder.getDateTV().setText(DateUtils.getRelativeFormattedDate(updatedTs));
    }

    @Override
    public int getItemCount() {
        return mBookingList != null ? mBookingList.size() : 0;
    }

    @Override
    public void onPastTripClick(int position) {
        if (mOnTripClickListener != null) {
            mOnTripClickListener.onPastTripClick(mBookingList.get(position));
        }
    }

    public interface OnPastTripClickListener {
        void onPastTripClick(Booking booking);
    }
}
