/*
 * Shows each time entry's display text in a list row, and lets the caller swap in a whole new list
 * with setDataSet.
 */
package rider.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import java.util.List;

import rider.model.data_holder.AdvancedBookingTimeDataHolder;
import rider.ui.adapter.viewholder.AdvancedBookingTimeViewHolder;

public class AdvancedBookingTimeAdapter extends RecyclerView.Adapter<AdvancedBookingTimeViewHolder> {

    /**
     * May be null, which getItemCount reports as zero rows.
     */
    private List<AdvancedBookingTimeDataHolder> mDataSet;

    public AdvancedBookingTimeAdapter(List<AdvancedBookingTimeDataHolder> dataSet) {
        mDataSet = dataSet;
    }

    @Override
    public AdvancedBookingTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdvancedBookingTimeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booking_time, parent, false));
    }

    @Override
    public void onBindViewHolder(AdvancedBookingTimeViewHolder holder, int position) {
        // Only the text changes per row; nothing else in the holder is set here.
        holder.getTextView().setText(mDataSet.get(position).getDisplayValue());
    }

    @Override
    public int getItemCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /**
     * Replaces the list; every row is bound again from the new one.
     */
    public void setDataSet(List<AdvancedBookingTimeDataHolder> dataSet) {
        mDataSet = dataSet;
        // A full refresh is used because the old and new lists are not compared.
        notifyDataSetChanged();
    }
}
