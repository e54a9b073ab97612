/*
 * Wraps a past-trip row: it exposes the avatar, map, text and amount views and reports clicks on
 * the map image or the details container as a row position. When the constructor calls
 * ButterKnife.bind, the annotated fields are filled and both click targets are wired to
 * onItemSelected. The adapter controls clickability through setClickable, which onItemSelected
 * checks before calling the listener.
 */
package rider.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class PastTripViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ipt_iv_avatar)
    ImageView avatarIV;
    @BindView(R.id.ipt_iv_map)
    ImageView mapIV;
    @BindView(R.id.ipt_tv_name)
    TextView nameTV;
    @BindView(R.id.ipt_tv_date)
    TextView dateTV;
    @BindView(R.id.ipt_tv_distance)
    TextView distanceTV;
    @BindView(R.id.ipt_tv_cost)
    TextView costTV;
    @BindView(R.id.ipt_rl_amounts)
    RelativeLayout amountsRL;
    @BindView(R.id.ipt_tv_cancelled)
    TextView cancelledTV;

    private final View mItemView;
    private final OnPastTripClickListener mOnTripClickListener;

    @OnClick({R.id.ipt_iv_map, R.id.ipt_details_container_rl})
    void onItemSelected() {
        // The position is read at click time, so it reflects list changes since the row was bound.
        int position = getAdapterPosition();
        // The click is dropped if setClickable(false) was called, no listener was given, or the
        // row has no adapter position.
        if(mItemView.isClickable() && mOnTripClickListener != null
                && position != RecyclerView.NO_POSITION) {
            mOnTripClickListener.onPastTripClick(position);
        }
    }

    public PastTripViewHolder(View itemView, OnPastTripClickListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        mItemView = itemView;
        mOnTripClickListener = listener;
    }

    public ImageView getAvatarIV() {
        return avatarIV;
    }

    public ImageView getMapIV() {
        return mapIV;
    }

    public TextView getNameTV() {
        return nameTV;
    }

    public TextView getDateTV() {
        return dateTV;
    }

    public TextView getDistanceTV() {
        return distanceTV;
    }

    public TextView getCostTV() {
        return costTV;
    }

    public RelativeLayout getAmountsRL() {
        return amountsRL;
    }

    public TextView getCancelledTV() {
        return cancelledTV;
    }

    /**
     * Sets the flag on the whole row view; clicks on the map or details still reach
     * onItemSelected, but stop at its check.
     */
    public void setClickable(boolean clickable) {
        mItemView.setClickable(clickable);
    }

    public interface OnPastTripClickListener {
        void onPastTripClick(int position);
    }
}
