/*
 * Holds a fee row's icon, name and amount views, which ButterKnife binds in the constructor, and
 * keeps the row view itself for callers through getmItemView.
 */
package rider.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class TripDetailsViewHolder extends RecyclerView.ViewHolder {

    private final View mItemView;

    /**
     * These three ids must exist in item_trip_details, the layout TripDetailsAdapter inflates, or
     * binding throws.
     */
    @BindView(R.id.itd_fee_icon_iv)
    ImageView feeIconIV;
    @BindView(R.id.itd_fee_name_tv)
    TextView nameTV;
    @BindView(R.id.itd_fee_amount_tv)
    TextView amountTV;

    public TripDetailsViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    public ImageView getFeeIconIV() {
        return feeIconIV;
    }

    public TextView getNameTV() {
        return nameTV;
    }

    public TextView getAmountTV() {
        return amountTV;
    }

    public View getmItemView() {
        return mItemView;
    }
}
