package rider.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import java.util.List;

import rider.model.data_holder.AdvancedBookingTimeDataHolder;
import rider.ui.adapter.viewholder.AdvancedBookingTimeViewHolder;

public class AdvancedBookingTimeAdapter extends RecyclerView.Adapter<AdvancedBookingTimeViewHolder> {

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
        holder.getTextView().setText(mDataSet.get(position).getDisplayValue());
    }

    @Override
    public int getItemCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /**
     * Only the size difference is notified, always at position 0; rows that remain get no change
     * notice. Example: 5 to 8 inserts 3 at 0, 8 to 5 removes 3 at 0, and equal sizes remove 0. The
     * current list must be non-null.
     */
    public void setDataSet(List<AdvancedBookingTimeDataHolder> dataSet) {
        int currentSize = mDataSet.size();

        int newSize = dataSet.size();
        mDataSet = dataSet;
        if (currentSize < newSize) {
            notifyItemRangeInserted(0, newSize - currentSize);
        } else {
            notifyItemRangeRemoved(0, currentSize - newSize);
        }
    }
}
