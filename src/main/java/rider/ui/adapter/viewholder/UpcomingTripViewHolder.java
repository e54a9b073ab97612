/*
 * Holds the views of one upcoming-trip row and turns taps on its contact, split-fare, trip-info
 * and three invite-delete controls into UpcomingTripListener calls that carry the row's adapter
 * position. The constructor binds every annotated field with ButterKnife before it wires any
 * listener, so the handlers and getters only ever see bound views. Row contents are filled from
 * outside through the public getters; this class only reports clicks. Each handler drops the tap
 * when no listener was supplied or when the row currently has no adapter position.
 */
package rider.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class UpcomingTripViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iut_foreground_rl)
    public RelativeLayout viewForeground;

    @BindView(R.id.iut_tv_name)
    TextView nameTV;

    @BindView(R.id.iut_tv_date)
    TextView dateTV;

    @BindView(R.id.iut_tv_pickup_location)
    TextView pickupTV;

    @BindView(R.id.iut_tv_dropoff_location)
    TextView dropOffTV;

    @BindView(R.id.iut_tv_call)
    TextView callIV;

    @BindView(R.id.iut_tv_insufficient_funds)
    TextView insufficientFundsTV;

    @BindView(R.id.iut_tv_car_details)
    TextView carDetailsTV;

    @BindView(R.id.invite_user_one)
    LinearLayout mInviteUserOneView;

    @BindView(R.id.invite_user_two)
    LinearLayout mInviteUserTwoView;

    @BindView(R.id.invite_user_three)
    LinearLayout mInviteUserThreeView;

    @BindView(R.id.iut_invite_user_name_one)
    TextView mNameOne;

    @BindView(R.id.iut_invite_user_name_two)
    TextView mNameTwo;

    @BindView(R.id.iut_invite_user_name_three)
    TextView mNamethree;

    @BindView(R.id.invite_user_delete_one)
    ImageView mInviteUserDeleteOne;

    @BindView(R.id.invite_user_delete_two)
    ImageView mInviteUserDeleteTwo;

    @BindView(R.id.invite_user_delete_three)
    ImageView mInviteUserDeleteThree;

    @BindView(R.id.iut_split_fare_fl)
    RelativeLayout mSplitFareFL;

    @BindView(R.id.iut_tripinfo_iv)
    TextView tripInfoBtn;

    @BindView(R.id.iut_drop_name)
    TextView dropName;

    @BindView(R.id.invite_giftcard_for_split)
    TextView warningTv;

    /**
     * Supplied once in the constructor and may be null, so every click handler checks it before
     * calling.
     */
    private UpcomingTripViewHolder.UpcomingTripListener mUpcomingTripListener;

    /**
     * Kept so that setClickable can toggle the whole row rather than one of its child views.
     */
    private View mItemView;

    public UpcomingTripViewHolder(View itemView, UpcomingTripViewHolder.UpcomingTripListener upcomingTripListener) {
        super(itemView);
        mUpcomingTripListener = upcomingTripListener;
        mItemView = itemView;
        // Must run before the setOnClickListener calls below, because the view fields stay null
        // until binding.
        ButterKnife.bind(this, itemView);

        callIV.setOnClickListener(view -> {
            // getAdapterPosition returns RecyclerView.NO_POSITION while the row is detached or a
            // data change is still pending, so the check below skips taps that could point at a
            // wrong or removed item.
            int position = getAdapterPosition();
            if (mUpcomingTripListener != null && position != RecyclerView.NO_POSITION) {
                mUpcomingTripListener.onContactClicked(position);
            }
        });

        mSplitFareFL.setOnClickListener(view -> {
            int position = getAdapterPosition();
            if (mUpcomingTripListener != null && position != RecyclerView.NO_POSITION) {
                mUpcomingTripListener.onSplitFareClicked(position);
            }
        });

        getmInviteUserDeleteOne().setOnClickListener(view1 -> {
            int position = getAdapterPosition();
            // The delete icon's tag must hold an Integer set by whoever binds the row, or this
            // unboxing cast throws. The listener gets both numbers; for example, a tag of 1 on the
            // row at position 4 calls onDeleteInviteUserClicked(4, 1).
            int invitePosition = (int) view1.getTag();
            if (mUpcomingTripListener != null && position != RecyclerView.NO_POSITION) {
                mUpcomingTripListener.onDeleteInviteUserClicked(position,invitePosition);
            }
        });

        // Handled the same way as the first icon; the invite index comes from this view's own tag,
        // not from which of the three icons was tapped.
        getmInviteUserDeleteTwo().setOnClickListener(view1 -> {
            int position = getAdapterPosition();
            int invitePosition = (int) view1.getTag();
            if (mUpcomingTripListener != null && position != RecyclerView.NO_POSITION) {
                mUpcomingTripListener.onDeleteInviteUserClicked(position,invitePosition);
            }
        });

        getmInviteUserDeleteThree().setOnClickListener(view1 -> {
            int position = getAdapterPosition();
            int invitePosition = (int) view1.getTag();
            if (mUpcomingTripListener != null && position != RecyclerView.NO_POSITION) {
                mUpcomingTripListener.onDeleteInviteUserClicked(position,invitePosition);
            }
        });

        tripInfoBtn.setOnClickListener(v -> {
            int position = getAdapterPosition();
            if (mUpcomingTripListener != null && position != RecyclerView.NO_POSITION) {
                mUpcomingTripListener.onInfoBtnClicked(position);
            }
        });
    }

    public TextView getNameTV() {
        return nameTV;
    }

    public TextView getDateTV() {
        return dateTV;
    }

    public TextView getPickupTV() {
        return pickupTV;
    }

    public TextView getDropOffTV() {
        return dropOffTV;
    }

    public TextView getCarDetailsTV() {
        return carDetailsTV;
    }

    public TextView getCallIV() {
        return callIV;
    }

    public TextView getInsufficientFundsTV() {
        return insufficientFundsTV;
    }

    /**
     * Affects only the row's root view; the child controls keep their own listeners.
     */
    public void setClickable(boolean isClickable) {
        mItemView.setClickable(isClickable);
    }

    public TextView getTripInfoBtn() {
        return tripInfoBtn;
    }

    public TextView getDropName() {
        return dropName;
    }

    public LinearLayout getmInviteUserOneView() {
        return mInviteUserOneView;
    }

    public LinearLayout getmInviteUserTwoView() {
        return mInviteUserTwoView;
    }

    public LinearLayout getmInviteUserThreeView() {
        return mInviteUserThreeView;
    }

    public TextView getmNameOne() {
        return mNameOne;
    }

    public TextView getmNameTwo() {
        return mNameTwo;
    }

    public TextView getmNamethree() {
        return mNamethree;
    }

    public ImageView getmInviteUserDeleteOne() {
        return mInviteUserDeleteOne;
    }

    public ImageView getmInviteUserDeleteTwo() {
        return mInviteUserDeleteTwo;
    }

    public ImageView getmInviteUserDeleteThree() {
        return mInviteUserDeleteThree;
    }

    public RelativeLayout getmSplitFareFL() {
        return mSplitFareFL;
    }

    public TextView getmWarningTextForGiftCard(){
        return warningTv;
    }
    /**
     * Callbacks receive the row's adapter position, never a trip object, so the implementer must
     * look the trip up in its own list at that position.
     */
    public interface UpcomingTripListener {
        void onContactClicked(int position);

        void onInfoBtnClicked(int position);

        void onSplitFareClicked(int position);

        void onDeleteInviteUserClicked(int position,int invitePosition);
    }
}
