/*
 * Shows each date entry's display text in a simple list row, using the same row layout and holder
 * as the time list.
 */
package rider.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import java.util.List;

import rider.model.data_holder.AdvancedBookingDateDataHolder;
import rider.ui.adapter.viewholder.AdvancedBookingTimeViewHolder;

public class AdvancedBookingDateAdapter extends RecyclerView.Adapter<AdvancedBookingTimeViewHolder> {

    /**
     * Fixed for the adapter's life; a null list shows no rows.
     */
    private final List<AdvancedBookingDateDataHolder> mDataSet;

    public AdvancedBookingDateAdapter(List<AdvancedBookingDateDataHolder> dataSet) {
        mDataSet = dataSet;
    }

    @Override
    public AdvancedBookingTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows reuse the booking time layout and holder; only the text view is filled.
        return new AdvancedBookingTimeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booking_time, parent, false));
    }

    @Override
    public void onBindViewHolder(AdvancedBookingTimeViewHolder holder, int position) {
        holder.getTextView().setText(mDataSet.get(position).getDisplayValue());
    }

    @Override
    public int getItemCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }
}
