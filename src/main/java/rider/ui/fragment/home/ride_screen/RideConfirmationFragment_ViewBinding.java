/*
 * Connects a RideConfirmationFragment to its layout. The constructor finds every required view by
 * id under the source view and stores it in a fragment field. It also attaches debounced click
 * listeners that call the fragment's handlers for call, cancel, invite, message, payment,
 * additional-rider and split-fare taps. Views that take clicks are also kept in this binding's own
 * fields, because unbind clears the fragment's fields first and then needs those references to
 * detach the listeners. unbind may run only once, and afterwards the fragment holds none of these
 * views.
 */
package rider.ui.fragment.home.ride_screen;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RideConfirmationFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private RideConfirmationFragment target;

    /**
     * This and the eight view fields after it each hold one clickable view so unbind can remove
     * its listener. Two of them back no fragment field at all.
     */
    private View view7f0a0498;

    private View view7f0a049a;

    private View view7f0a049d;

    private View view7f0a049c;

    private View view7f0a0499;

    private View view7f0a04a7;

    private View view7f0a049f;

    private View view7f0a04a1;

    private View view7f0a048e;

    /**
     * Every lookup is required. If the layout lacks an id, or holds a view of another class,
     * binding stops with an exception whose message quotes the description string; a missing
     * frc_call_tv, for example, names field 'mCallTV' and method 'onCallClicked'. Fields assigned
     * before the failure stay set.
     */
    public RideConfirmationFragment_ViewBinding(final RideConfirmationFragment target, View source) {
        this.target = target;

        View view;
        target.mPickupAddressTV = Utils.findRequiredViewAsType(source, R.id.frc_pickup_location_tv, "field 'mPickupAddressTV'", TextView.class);
        target.mDestinationAddressTV = Utils.findRequiredViewAsType(source, R.id.frc_destination_location_tv, "field 'mDestinationAddressTV'", TextView.class);
        target.mDriverPicIV = Utils.findRequiredViewAsType(source, R.id.frc_driver_pic_iv, "field 'mDriverPicIV'", ImageView.class);
        target.mCarPicIV = Utils.findRequiredViewAsType(source, R.id.frc_car_pic_iv, "field 'mCarPicIV'", ImageView.class);
        target.mCarTV = Utils.findRequiredViewAsType(source, R.id.frc_car_tv, "field 'mCarTV'", TextView.class);
        target.mAccreditationTV = Utils.findRequiredViewAsType(source, R.id.frc_accreditation_tv, "field 'mAccreditationTV'", TextView.class);
        target.mCardNumberTV = Utils.findRequiredViewAsType(source, R.id.frc_card_number_tv, "field 'mCardNumberTV'", TextView.class);
        target.mCardTypeTV = Utils.findRequiredViewAsType(source, R.id.frc_card_type_tv, "field 'mCardTypeTV'", TextView.class);
        target.mCardTypeIV = Utils.findRequiredViewAsType(source, R.id.frc_card_type_iv, "field 'mCardTypeIV'", ImageView.class);
        target.mDriverRatingTV = Utils.findRequiredViewAsType(source, R.id.frc_rating_tv, "field 'mDriverRatingTV'", TextView.class);
        target.mDriverNameTV = Utils.findRequiredViewAsType(source, R.id.frc_driver_name_tv, "field 'mDriverNameTV'", TextView.class);
        target.mAddressSeparatorIV = Utils.findRequiredViewAsType(source, R.id.frc_address_separator_iv, "field 'mAddressSeparatorIV'", ImageView.class);
        target.mPickupAddressOnlyTV = Utils.findRequiredViewAsType(source, R.id.frc_pickup_only_tv, "field 'mPickupAddressOnlyTV'", TextView.class);
        target.mPickupDestinationAddressesRL = Utils.findRequiredViewAsType(source, R.id.frc_pickup_destination_addresses_rl, "field 'mPickupDestinationAddressesRL'", RelativeLayout.class);
        target.mBottomDetailsLL = Utils.findRequiredViewAsType(source, R.id.frc_bottom_detail_ll, "field 'mBottomDetailsLL'", LinearLayout.class);
        // A view that is both a field and a click source is found once as a plain View and then
        // cast with castView. The same object therefore gets both the typed field and the
        // listener.
        view = Utils.findRequiredView(source, R.id.frc_call_tv, "field 'mCallTV' and method 'onCallClicked'");
        target.mCallTV = Utils.castView(view, R.id.frc_call_tv, "field 'mCallTV'", TextView.class);
        view7f0a0498 = view;
        // The debouncing listener turns rapid repeated taps into one handler call. The anonymous
        // class captures target, which is why unbind must detach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCallClicked();
            }
        });
        // Same steps as the call view: find, cast into mCancelTV, remember for unbind, then route
        // clicks to onCancelClicked.
        view = Utils.findRequiredView(source, R.id.frc_cancel_tv, "field 'mCancelTV' and method 'onCancelClicked'");
        target.mCancelTV = Utils.castView(view, R.id.frc_cancel_tv, "field 'mCancelTV'", TextView.class);
        view7f0a049a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.frc_invite_tv, "field 'mInviteTV' and method 'onInviteFriendsClicked'");
        target.mInviteTV = Utils.castView(view, R.id.frc_invite_tv, "field 'mInviteTV'", TextView.class);
        view7f0a049d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInviteFriendsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.frc_message_tv, "field 'mMessageTV' and method 'onMessageClicked'");
        target.mMessageTV = Utils.castView(view, R.id.frc_message_tv, "field 'mMessageTV'", TextView.class);
        view7f0a049c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMessageClicked();
            }
        });
        target.mPofileImageView = Utils.findRequiredViewAsType(source, R.id.relative_image_layout, "field 'mPofileImageView'", RelativeLayout.class);
        target.mPamentOptionView = Utils.findRequiredViewAsType(source, R.id.frc_payment_view_ll, "field 'mPamentOptionView'", LinearLayout.class);
        // The payment top navigation view is both stored in mPaymentTopNavigation and wired to
        // onTopNavigationClicked. The two rider and split-fare views below are handled the same
        // way.
        view = Utils.findRequiredView(source, R.id.frc_payment_top_navigation_fl, "field 'mPaymentTopNavigation' and method 'onTopNavigationClicked'");
        target.mPaymentTopNavigation = Utils.castView(view, R.id.frc_payment_top_navigation_fl, "field 'mPaymentTopNavigation'", FrameLayout.class);
        view7f0a04a7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTopNavigationClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.frc_additional_riders_fl, "field 'mAdditionalRiders' and method 'onAdditionalRiderClicked'");
        target.mAdditionalRiders = Utils.castView(view, R.id.frc_additional_riders_fl, "field 'mAdditionalRiders'", FrameLayout.class);
        view7f0a049f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAdditionalRiderClicked();
            }
        });
        // This id does not share the frc prefix, but it is still looked up under the same source,
        // so the split-fare view must be inside this layout or binding fails.
        view = Utils.findRequiredView(source, R.id.iut_split_fare_fl, "field 'mSplitFare' and method 'onSplitFareClicked'");
        target.mSplitFare = Utils.castView(view, R.id.iut_split_fare_fl, "field 'mSplitFare'", FrameLayout.class);
        view7f0a04a1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSplitFareClicked();
            }
        });
        // The additional-rider list, its container and its swipe-refresh layout are bound as plain
        // fields with no listener.
        target.mAdditionalRiderView = Utils.findRequiredViewAsType(source, R.id.frc_additional_rider_ll, "field 'mAdditionalRiderView'", LinearLayout.class);
        target.mAdditionalRiderRV = Utils.findRequiredViewAsType(source, R.id.frc_recycler_view_additional_riders, "field 'mAdditionalRiderRV'", RecyclerView.class);
        target.mAdditionalRiderSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.frc_additional_rider_srl, "field 'mAdditionalRiderSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mGiftCardIneligible = Utils.findRequiredViewAsType(source, R.id.frc_giftcard_ineligible_tv, "field 'mGiftCardIneligible'", TextView.class);
        target.paymentPanel = Utils.findRequiredViewAsType(source, R.id.paymentPanelLL, "field 'paymentPanel'", LinearLayout.class);
        target.paymentLoadingPanel = Utils.findRequiredViewAsType(source, R.id.paymentLoadingPanelLL, "field 'paymentLoadingPanel'", LinearLayout.class);
        // Bound only for its click: no fragment field receives this view, so view7f0a048e is the
        // only reference unbind can use to detach the onViewClicked listener.
        view = Utils.findRequiredView(source, R.id.frc_payment_option_ll, "method 'onViewClicked'");
        view7f0a048e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // Like the previous view, this one has no fragment field. Its listener calls
        // onAdditionalRiderTopNavigationClicked, and view7f0a0499 keeps it for unbind.
        view = Utils.findRequiredView(source, R.id.frc_addtional_rider_top, "method 'onAdditionalRiderTopNavigationClicked'");
        view7f0a0499 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAdditionalRiderTopNavigationClicked();
            }
        });
    }

    @Override
    public void unbind() {
        RideConfirmationFragment target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets, so the binding itself also stops referring to the
        // fragment.
        this.target = null;

        // Setting these fields to null stops the fragment from keeping the layout's views
        // reachable. The views are no longer held even if the fragment outlives them.
        target.mPickupAddressTV = null;
        target.mDestinationAddressTV = null;
        target.mDriverPicIV = null;
        target.mCarPicIV = null;
        target.mCarTV = null;
        target.mAccreditationTV = null;
        target.mCardNumberTV = null;
        target.mCardTypeTV = null;
        target.mCardTypeIV = null;
        target.mDriverRatingTV = null;
        target.mDriverNameTV = null;
        target.mAddressSeparatorIV = null;
        target.mPickupAddressOnlyTV = null;
        target.mPickupDestinationAddressesRL = null;
        target.mBottomDetailsLL = null;
        target.mCallTV = null;
        target.mCancelTV = null;
        target.mInviteTV = null;
        target.mMessageTV = null;
        target.mPofileImageView = null;
        target.mPamentOptionView = null;
        target.mPaymentTopNavigation = null;
        target.mAdditionalRiders = null;
        target.mSplitFare = null;
        target.mAdditionalRiderView = null;
        target.mAdditionalRiderRV = null;
        target.mAdditionalRiderSwipeRefreshLayout = null;
        target.mGiftCardIneligible = null;
        target.paymentPanel = null;
        target.paymentLoadingPanel = null;

        // Listeners are removed through the binding's own references, because the fragment fields
        // were already nulled above and two of these views never had a fragment field. Each
        // reference is then cleared as well.
        view7f0a0498.setOnClickListener(null);
        view7f0a0498 = null;
        view7f0a049a.setOnClickListener(null);
        view7f0a049a = null;
        view7f0a049d.setOnClickListener(null);
        view7f0a049d = null;
        view7f0a049c.setOnClickListener(null);
        view7f0a049c = null;
        view7f0a04a7.setOnClickListener(null);
        view7f0a04a7 = null;
        view7f0a049f.setOnClickListener(null);
        view7f0a049f = null;
        view7f0a04a1.setOnClickListener(null);
        view7f0a04a1 = null;
        view7f0a048e.setOnClickListener(null);
        view7f0a048e = null;
        view7f0a0499.setOnClickListener(null);
        view7f0a0499 = null;
    }
}
