/*
 * Lists trip fees, one row per TripFee showing its icon, name and amount. setFees replaces the
 * whole list and redraws every row; until it is called the list is null and the adapter shows no
 * rows.
 */
package rider.ui.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import java.util.List;

import rider.model.TripFee;

public class TripDetailsAdapter extends RecyclerView.Adapter<TripDetailsViewHolder> {

    private List<TripFee> mFeeList;

    @Override
    public TripDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trip_details, parent, false);
        return new TripDetailsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TripDetailsViewHolder holder, int position) {
        // With a null list getItemCount is 0, so this guard covers a bind that comes anyway.
        if(mFeeList == null) {
            return;
        }

        TripFee fee = mFeeList.get(position);
        // getIcon is passed as a drawable resource id.
        holder.getFeeIconIV().setImageResource(fee.getIcon());
        holder.getNameTV().setText(fee.getName());
        holder.getAmountTV().setText(fee.getAmount());
    }

    @Override
    public int getItemCount() {
        return mFeeList != null ? mFeeList.size() : 0;
    }

    /**
     * The given list is stored by reference, so changes made to it later appear on the next
     * refresh.
     */
    public void setFees(List<TripFee> feeList) {
        mFeeList = feeList;
        notifyDataSetChanged();
    }
}
