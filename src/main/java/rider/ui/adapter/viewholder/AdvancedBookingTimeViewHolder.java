/*
 * Holds the one text view of an advanced booking time row, which ButterKnife binds from
 * R.id.ibt_tv when the holder is built.
 */
package rider.ui.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class AdvancedBookingTimeViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ibt_tv)
    TextView mTextView;

    public AdvancedBookingTimeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public TextView getTextView() {
        return mTextView;
    }
}
