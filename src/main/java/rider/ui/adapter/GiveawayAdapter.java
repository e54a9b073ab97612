/*
 * Shows promotions as giveaway cards, binding each card's title and reporting the tapped Promotion
 * to OnGiveawayClickListener. addGiveaway replaces the whole content, and every row is then
 * redrawn. Holders are created from the item_giveaway layout, and their fields are filled by the
 * generated binding.
 */
package rider.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import rider.model.Promotion;

public class GiveawayAdapter extends RecyclerView.Adapter<GiveawayAdapter.ViewHolder> {

    private List<Promotion> mGiveawayList;
    private final OnGiveawayClickListener mListener;

    public GiveawayAdapter(OnGiveawayClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_giveaway, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Promotion giveaway = mGiveawayList.get(position);
        holder.mTitleTv.setText(giveaway.getTitle());
        // The lambda captures the Promotion itself, not the position, so a tap reports the item
        // this holder showed at its last bind.
        holder.mPanelCv.setOnClickListener(view -> {
            // With a null listener, taps are ignored.
            if (mListener != null) {
                mListener.onGiveawayClicked(giveaway);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGiveawayList != null ? mGiveawayList.size() : 0;
    }

    /**
     * The first list passed is kept by reference. Later calls clear it and copy the new items in,
     * which also changes the caller's first list. A full refresh follows because every row may
     * differ.
     */
    public void addGiveaway(List<Promotion> newGiveawayList) {
        if (mGiveawayList == null) {
            mGiveawayList = newGiveawayList;
        } else {
            mGiveawayList.clear();
            mGiveawayList.addAll(newGiveawayList);
        }
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_giveaway_icon_iv)
        ImageView mIconIv;
        @BindView(R.id.item_giveaway_title_tv)
        TextView mTitleTv;
        @BindView(R.id.item_giveaway_panel_cv)
        CardView mPanelCv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnGiveawayClickListener {
        void onGiveawayClicked(Promotion giveaway);
    }
}
