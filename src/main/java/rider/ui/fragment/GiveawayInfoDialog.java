/*
 * Shows a dialog for one Promotion, picking either a coupon panel or a giveaway panel from the
 * promotion's type string. The constructor stores the promotion and an anchor view. onCreate and
 * onCreateView style the window, onViewCreated binds the views and then fills the chosen panel,
 * and onStart moves the window relative to the anchor. Clicks on a panel dismiss the dialog and,
 * when a promotion is set, open a terms screen for coupons or a detail screen for giveaways,
 * passing the promotion as an intent extra.
 */
package rider.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import javax.annotation.Nullable;

import rider.model.Promotion;
import rider.ui.activities.GiveawayDetailNewActivity;
import rider.ui.activities.TermsAndConsForCoupon;
import rider.utils.UIUtils;

public class GiveawayInfoDialog extends DialogFragment{

    private static final String TAG = GiveawayInfoDialog.class.getSimpleName();

    @BindView(R.id.gid_coupon_panel_rl)
    RelativeLayout couponPanelRl;

    @BindView(R.id.gid_coupon_image_iv)
    ImageView mImageIv;

    @BindView(R.id.gid_coupon_title_tv)
    TextView mTitleTv;

    @BindView(R.id.gid_coupon_desc_tv)
    TextView mDescTv;

    @BindView(R.id.gid_giveaway_exit_iv)
    ImageView mExitBtn;

    @BindView(R.id.gid_coupon_termscons_tv)
    TextView couponTermsConsTv;

    @BindView(R.id.gid_giveaway_panel_cv)
    CardView giveawayPanelCv;

    @BindView(R.id.gid_giveaway_second_image_iv)
    ImageView giveawayImageIv;

    @BindView(R.id.gid_giveaway_second_desc_tv)
    TextView giveawayDescTv;

    @BindView(R.id.gid_giveaway_second_exit_iv)
    ImageView mSecondExitBtn;

    @BindView(R.id.gid_giveaway_termscons_tv)
    TextView giveawayTermsConsTv;


    private String giveawayInfo;
    private DialogClickListener listener;

    private Context mContext;
    private Promotion mPromotion;
    private View source;

    /**
     * With this constructor the promotion and anchor stay null, so setUpUI fills nothing and
     * setDialogPosition leaves the bottom gravity from onCreateView in place.
     */
    public GiveawayInfoDialog() {

    }

    /**
     * Keeps the callback, the anchor view whose screen position places the dialog, and the
     * promotion shown in the panels.
     */
    public GiveawayInfoDialog(DialogClickListener listener, View source, Promotion promotion) {
        this.source = source;
        this.listener = listener;
        mPromotion =  promotion;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.btm_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These window changes run before inflation, because requestFeature must be called before
        // content is added to the window.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Bottom gravity holds only until onStart; when an anchor view is set, setDialogPosition
        // switches to top gravity with an offset.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);

        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The layout is inflated with a null parent, so its root is not measured against a
        // container's layout params.
        return inflater.inflate(R.layout.fragment_giveaway_info_dialog, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding has to come before setUpUI, which reads the bound panel fields.
        ButterKnife.bind(this, view);

        setUpUI();
    }

    @OnClick(R.id.gid_giveaway_exit_iv)
    void onExitBtnClicked(){
        dismiss();
    }

    @OnClick(R.id.gid_giveaway_second_exit_iv)
    void onSecondExitBtnClicked() {
        dismiss();
    }

    @OnClick(R.id.gid_coupon_termscons_tv)
    void onCouponTermsConsBtnClicked() {
            // The dialog is dismissed even with no promotion; only the screen launch is skipped in
            // that case.
            dismiss();
        if (mPromotion == null)
            return;

        Intent intent = new Intent(getContext(), TermsAndConsForCoupon.class);
        intent.putExtra("coupon_for_terms", mPromotion);
        startActivity(intent);
    }

    /**
     * The description, terms link and image of the giveaway panel all go through this one handler.
     */
    @OnClick({R.id.gid_giveaway_second_desc_tv, R.id.gid_giveaway_termscons_tv, R.id.gid_giveaway_second_image_iv})
    void onGiveawayTermsConsBtnClicked() {
        dismiss();
        if (mPromotion == null)
            return;

        Intent intent = new Intent(getContext(), GiveawayDetailNewActivity.class);
        intent.putExtra("PROMOTION_TO_ACTIVITY", mPromotion);
        startActivity(intent);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Positioning runs in onStart, once the dialog window exists, so the layout and attribute
        // changes reach the window being shown.
        setDialogPosition();
    }

    private void setUpUI() {

        Log.d(TAG, "setUpUI: ");

        if (mPromotion == null)
            return;

        // Matching ignores surrounding whitespace and letter case, so " Giveaway " picks the
        // giveaway panel; any other value, including an empty one, shows the coupon panel; a null
        // type throws here.
        if (mPromotion.getType().trim().equalsIgnoreCase("GIVEAWAY")) {
            couponPanelRl.setVisibility(View.GONE);
            giveawayPanelCv.setVisibility(View.VISIBLE);
            setGiveawayText();
            setGiveawayImageIv();
        } else {
            couponPanelRl.setVisibility(View.VISIBLE);
            giveawayPanelCv.setVisibility(View.GONE);
            setCouponText();
        }

    }

    private void setGiveawayText() {
        giveawayDescTv.setText(mPromotion.getDesc());
    }

    private void setGiveawayImageIv() {
        // Glide shows the placeholder drawable while the URL loads, then center-crops the result
        // into the giveaway image view.
        Glide.with(getContext())
                .load(mPromotion.getUrl())
                .placeholder(R.drawable.placeholder)
                .centerCrop()
                .into(giveawayImageIv);
    }

    private void setCouponText() {
        mTitleTv.setText(mPromotion.getTitle());
        mDescTv.setText(mPromotion.getDesc());
    }

    // Places the dialog just below the source view on screen, without dimming the background
    private void setDialogPosition() {
        if (null == source) {
            return;
        }
        // getLocationOnScreen fills this array with the anchor's top-left x and y in screen
        // pixels.
        final int[] position = new int[2];
        source.getLocationOnScreen(position);

        final int posX = position[0];
        final int posY = position[1];
        final Window window = getDialog().getWindow();

        // The window spans the full width with content height, so only the vertical offset below
        // decides where it appears.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        final WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.TOP;
        // With top gravity, y counts down from the top of the screen; for example, an anchor at y
        // 400 with dpToPx(28) giving 84 places the dialog's top at 484.
        wlp.y = posY + UIUtils.dpToPx(28);
        // A dim amount of zero leaves the screen behind the dialog undimmed.
        wlp.dimAmount = 0.0f;

        window.setAttributes(wlp);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The callback is dropped on every stop, so it is not held once the dialog leaves the
        // screen and stays null after a restart.
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * The callback type the constructor accepts, with one method per terms action.
     */
    public interface DialogClickListener{
        void onCouponTermsAndConsClicked();
        void onGiveawayTermsAndConsClicked();
    }
}
