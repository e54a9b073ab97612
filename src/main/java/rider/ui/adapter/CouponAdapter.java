/*
 * Lists promotions as coupon rows showing title, code and a radio button, with at most one row
 * checked, chosen by selectedPosition. The checked row is restored from
 * PromoUtils.getSelectedCouponCode when coupons are added or when checkTheLastAppliedCoupon is
 * called. Tapping a row also changes it, informs OnCouponSelected and rebinds every row.
 */
package rider.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import rider.model.Promotion;
import rider.utils.PromoUtils;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {

    private List<Promotion> mCouponList;
    private final OnCouponSelected mListener;
    /**
     * -1 means no coupon is checked. Positions start at 0, so no row matches.
     */
    private int selectedPosition = -1;

    public CouponAdapter(OnCouponSelected listener) {
        mListener = listener;
    }

    /**
     * Compares trimmed codes ignoring case, so " save10 " matches "SAVE10". Returns the index of
     * the first match, or -1 if there is none. Both the list and the saved code must be non-null,
     * which every caller checks first.
     */
    private int getTheLastSelectedCouponPosition() {
        int markedIndex = -1;
        for (Promotion promo : mCouponList) {
            //NOTE: remove white spaces from beginning and ending
            if (promo.getCode().trim().equalsIgnoreCase(PromoUtils.getSelectedCouponCode().trim())) {
                markedIndex = mCouponList.indexOf(promo);
                break;
            }
        }
        return markedIndex;
    }

    /**
     * Replaces the contents rather than appending. The first list passed is kept by reference, and
     * later lists are copied into it after a clear.
     */
    public void addCoupon(List<Promotion> newCouponList) {
        int positionStart = getItemCount();
        if (mCouponList == null) {
            mCouponList = newCouponList;
        } else {
            mCouponList.clear();
            mCouponList.addAll(newCouponList);
        }
        // With no saved code, selectedPosition keeps its previous value.
        if (mCouponList != null && PromoUtils.getSelectedCouponCode() != null) {
            selectedPosition = getTheLastSelectedCouponPosition(); // to keep last selected coupon
        }
        // An adapter that was empty announces the whole new list as inserted, so 4 coupons give
        // rows 0 to 3. Otherwise the old rows were replaced, so every row is refreshed.
        if (positionStart == 0) {
            notifyItemRangeInserted(positionStart, newCouponList.size());
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Only recomputes the checked index without notifying, so the caller must refresh the list
     * before the radio buttons change.
     */
    public void checkTheLastAppliedCoupon() {
        if (mCouponList != null && PromoUtils.getSelectedCouponCode() != null) {
            selectedPosition = getTheLastSelectedCouponPosition(); // to keep last selected coupon
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_coupon, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Promotion coupon = mCouponList.get(position);
        holder.mTitleTv.setText(coupon.getTitle());
        holder.mCodeTv.setText(coupon.getCode());
        // The checked state is set on every bind, so a recycled holder never keeps a stale check.
        holder.mCheckRb.setChecked(selectedPosition == position);
        // The lambda captures the position from this bind. Calling notifyDataSetChanged after each
        // tap rebinds every row, which unchecks the old row and keeps the captured positions
        // current.
        holder.mCouponPanel.setOnClickListener(v -> {
            selectedPosition = position;
            if (mListener != null) {
                mListener.onCouponSelected(coupon, position);
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mCouponList != null ? mCouponList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_coupon_check_rb)
        RadioButton mCheckRb;
        @BindView(R.id.item_coupon_title_tv)
        TextView mTitleTv;
        @BindView(R.id.item_coupon_code_tv)
        TextView mCodeTv;
        @BindView(R.id.item_coupon_panel_cv)
        CardView mCouponPanel;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnCouponSelected {
        void onCouponSelected(Promotion coupon, int position);
    }
}
