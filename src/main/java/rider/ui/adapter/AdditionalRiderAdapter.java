/*
 * Lists additional riders by full name in a RecyclerView. The constructor keeps the caller's list
 * itself, not a copy, so addAdditionalRiders and clearAdditionalRiders change that list too and
 * send the matching change notices. Each row has a foreground layout over a background one so a
 * swipe can slide the front away, and getUserAtPosition maps a position back to its booking, or to
 * null when out of range.
 */
package rider.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import rider.model.ChildBookings;

public class AdditionalRiderAdapter extends RecyclerView.Adapter<AdditionalRiderAdapter.RiderHolder> {
    private List<ChildBookings> userList;
    private final Context context;

    public AdditionalRiderAdapter(Context context, List<ChildBookings> userList) {
        this.context = context;
        this.userList = userList;
    }

    /**
     * Bounds-checked lookup: with 3 riders, positions 0 to 2 return a booking, while 3 or -1
     * return null instead of throwing.
     */
    public ChildBookings getUserAtPosition(int pos) {
        if (!userList.isEmpty() && userList.size() - 1 >= pos && pos >= 0)
            return userList.get(pos);
        return null;
    }

    @Override
    public RiderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_additional_rider, parent, false);
        return new RiderHolder(view);
    }

    @Override
    public void onBindViewHolder(final RiderHolder holder, final int position) {
        ChildBookings riderModel = userList.get(position);
        holder.nameTv.setText(riderModel.getFirstName() + " " + riderModel.getLastName());
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    public class RiderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.background_ll)
        public LinearLayout viewBackground;

        @BindView(R.id.foreground_ll)
        public LinearLayout viewForeground;

        @BindView(R.id.ar_name_tv)
        TextView nameTv;

        /**
         * Binding in the constructor means every holder has its fields set before the first
         * onBindViewHolder.
         */
        public RiderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void addAdditionalRiders(List<ChildBookings> additionalRiders) {
        // A null batch is ignored, but an empty one still goes through and notifies a zero-length
        // range.
        if (additionalRiders == null) {
            return;
        }
        if (userList == null) {
            userList = new ArrayList<>();
        }
        // Size is read before adding so the insert range is right: 2 existing riders plus 3 new
        // notifies positions 2 to 4.
        int oldSize = userList.size();
        userList.addAll(additionalRiders);
        notifyItemRangeInserted(oldSize, additionalRiders.size());
    }

    public void clearAdditionalRiders() {
        if (userList == null) {
            return;
        }
        userList.clear();
        // A full refresh is sent because every row was removed.
        notifyDataSetChanged();
    }
}
