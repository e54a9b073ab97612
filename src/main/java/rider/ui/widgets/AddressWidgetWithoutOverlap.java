/*
 * Shows a pickup card and a destination card inside one CardView for entering trip addresses, and
 * switches them between an unlocked look, where each inner card has its own background, elevation
 * and margins, and a locked look, where both sit under the outer card's background with separators
 * shown. Click handlers bound through ButterKnife decide which EditText may take focus and the
 * keyboard, clear an address, and report each action to a single AddressListener. The selection
 * methods store the chosen text and lock the cards when the other address is already non-empty and
 * the pickup was marked confirmed through setmPickupLocationConfirmed. Clearing an address while
 * locked, or calling reload, unlocks them. The card background is captured once in initView and
 * then passed between the outer card and the two inner cards.
 */
package rider.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rider.utils.UIUtils;

public class AddressWidgetWithoutOverlap extends CardView{

    private static final String TAG = "AddressWidgetWithoutOverlap";
    /**
     * Pixel margins, converted from dp once at class load: when unlocked, setCardMargins uses BIG
     * and SMALL around the separate cards and INTERNAL below the pickup card; when locked, it uses
     * LARGE on both sides of each card.
     */
    private static final int ADDRESS_CARDS_LOCKED_MARGIN_BIG = UIUtils.dpToPx(15);
    private static final int ADDRESS_CARDS_LOCKED_MARGIN_SMALL = UIUtils.dpToPx(15);
    private static final int ADDRESS_CARDS_LOCKED_MARGIN_INTERNAL = UIUtils.dpToPx(10);
    private static final int ADDRESS_CARDS_LOCKED_MARGIN_LARGE = UIUtils.dpToPx(15);
    /**
     * The whole widget gets MAX_ELEVATION when locked, and the pickup card gets MIN_ELEVATION when
     * unlocked; from Lollipop on these are 5 dp and 3 dp, otherwise 1 dp each.
     */
    private static final int MAX_ELEVATION =UIUtils.dpToPx( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 1 : 5);
    private static final int MIN_ELEVATION = UIUtils.dpToPx(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 3 : 1);

    @BindView(R.id.wa_destination_cv) CardView mDestinationCV;
    @BindView(R.id.wa_destination_et) EditText mDestinationET;
    @BindView(R.id.wa_pickup_address_cv) CardView mPickupAddressCV;
    @BindView(R.id.wa_pickup_address_et) EditText mPickupAddressET;
    @BindView(R.id.wa_separator_v) View mSeparatorV;
    @BindView(R.id.wa_vertical_separator_v) View mVerticalSeparatorV;
    @BindView(R.id.wa_pickup_address_left_icon_iv) ImageView mPickupAddressLeftIconIV;
    @BindView(R.id.wa_pickup_address_right_icon_iv) ImageView mPickupAddressRightIconIV;
    @BindView(R.id.wa_destination_left_icon_iv) ImageView mDestinationLeftIconIV;
    @BindView(R.id.wa_destination_right_icon_iv) ImageView mDestinationRightIconIV;

    /**
     * Set true by enablePickupAddressEditing and false by enableDestinationEditing; disableEditing
     * leaves it alone, so it names the field that was last opened for editing.
     */
    public Boolean isEditingPickupAddress = false;
    /**
     * Written only by setCardMargins (true on lock, false on unlock); the clear-icon handlers read
     * it to decide whether to unlock.
     */
    private boolean isLocked = false;

    private AddressListener mListener;
    /**
     * The background the widget had after inflation; lockCards gives it to the outer card and
     * unLockCards gives it to both inner cards.
     */
    private Drawable mCardBackground;
    /**
     * Null means no pickup is chosen, which onDestinationSelected checks before locking; the
     * EditText can show text not stored here, e.g. after updatePickupAddress.
     */
    private String mPickupAddress;
    private String mDestinationAddress;
    /**
     * Only changed from outside the widget; both lock paths require it to be true.
     */
    private boolean mPickupLocationConfirmed;
    private boolean mDestinationLocationConfirmed = false;
    /**
     * A tap on the destination card or its field first takes focus away from both fields, then
     * lets only the destination field take focus and the keyboard, then tells the listener.
     */
    @OnClick({R.id.wa_destination_cv, R.id.wa_destination_et})
    void onDestinationCardClicked() {
        disableEditing();
        enableDestinationEditing();
        if (mListener != null) mListener.onDestinationEdit();
    }

    @OnClick(R.id.wa_destination_right_icon_iv)
    void onDestinationRightIconClicked() {
        disableEditing();
        mDestinationET.setText("");
        mDestinationAddress=null;
        if (mListener != null) mListener.onDestinationAddressCanceled();
        if (isLocked){
            unLockCards();

        }
        mDestinationRightIconIV.setVisibility(GONE);



    }

    @OnClick(R.id.wa_destination_left_icon_iv)
    void onDestinationLeftIconClicked() {
        disableEditing();


        // Only closes editing and forwards the back action; the stored addresses and the lock
        // state stay as they are.
        if (mListener != null) mListener.onArrowBackPressed();

    }

    @OnClick({R.id.wa_pickup_address_cv, R.id.wa_pickup_address_et})
    void onPickupCardClicked() {
        // Same order as the destination card handler: disable both fields, open only the pickup
        // field, then notify.
        disableEditing();
        enablePickupAddressEditing();
        if (mListener != null) mListener.onPickupEdit();
    }

    @OnClick(R.id.wa_pickup_address_right_icon_iv)
    void onPickupAddressRightIconClicked() {
        // The stored pickup is nulled so that a later onDestinationSelected will not lock the
        // cards.
        mPickupAddress = null;
        disableEditing();
        mPickupAddressET.setText("");
        if (mListener != null) mListener.onPickupAddressCanceled();
        if (isLocked){
            unLockCards();


        }
        mPickupAddressRightIconIV.setVisibility(GONE);

    }

    public void onDestinationPickingCanceled(boolean keepEditing) {
        // Hides only the destination keyboard; the fields' focusability is left as it was.
        UIUtils.hideKeyboard(mDestinationET);


    }

    public void onAddDestinationClicked() {
        disableEditing();
    }

    /**
     * Callbacks for the one registered listener; every call site checks for null, so the widget
     * runs without a listener.
     */
    public interface AddressListener {

        void onDestinationEdit();

        void onPickupEdit();

        void onArrowBackPressed();
        /**
         * Fired at the end of lockCards, after the merged layout and backgrounds have been
         * applied.
         */
        void  onCardsLocked();

        void onDestinationAddressCanceled();

        void onPickupAddressCanceled();
    }

    public AddressWidgetWithoutOverlap(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AddressWidgetWithoutOverlap(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddressWidgetWithoutOverlap(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout must be inflated into this card before ButterKnife can find its child views,
        // and removeBackground must run before any lock or unlock so that mCardBackground holds
        // the inflated background they later hand out.
        LayoutInflater.from(context).inflate(R.layout.widget_address, this, true);
        ButterKnife.bind(this);
        bringViewToFront(mPickupAddressCV);
        removeBackground();
        disableEditing();
    }


    /**
     * Returns to the empty, unlocked state; unLockCards runs even when the cards are not locked
     * and reapplies the unlocked margins and backgrounds. The confirmation flags keep their
     * values.
     */
    public void reload() {
        mDestinationET.setText("");
        mPickupAddressET.setText("");
        mDestinationAddress = null;
        mPickupAddress = null;
        disableEditing();
        unLockCards();
        mDestinationRightIconIV.setVisibility(GONE);
        mPickupAddressRightIconIV.setVisibility(GONE);
    }

    /**
     * Hides both keyboards and makes both fields non-focusable, so a tap reaches the bound click
     * handler instead of starting to edit; touch-mode focusability is cleared only while in touch
     * mode.
     */
    public void disableEditing() {
        UIUtils.hideKeyboard(mDestinationET);
        UIUtils.hideKeyboard(mPickupAddressET);
        mPickupAddressET.setFocusable(false);
        mDestinationET.setFocusable(false);

        if (isInTouchMode()) {
            mPickupAddressET.setFocusableInTouchMode(false);
            mDestinationET.setFocusableInTouchMode(false);
        }
    }

    /**
     * Callers run disableEditing first, so the pickup field stays non-focusable; requestFocus only
     * works because the focusable flags are set just before it.
     */
    private void enableDestinationEditing() {
        isEditingPickupAddress = false;
        mDestinationET.setFocusable(true);
        if (isInTouchMode()) {
            mDestinationET.setFocusableInTouchMode(true);
        }
        mDestinationET.requestFocus();
        UIUtils.showKeyboard(getContext(), mDestinationET);
    }

    private void enablePickupAddressEditing() {
        isEditingPickupAddress = true;
        mPickupAddressET.setFocusable(true);
        if (isInTouchMode()) {
            mPickupAddressET.setFocusableInTouchMode(true);
        }
        mPickupAddressET.requestFocus();
        UIUtils.showKeyboard(getContext(), mPickupAddressET);
    }

    /**
     * Merges the cards: the inner cards lose their backgrounds and the pickup card its elevation,
     * while the outer card takes the saved background and MAX_ELEVATION. The separators appear and
     * the pickup left icon image changes. setCardMargins(true) also sets isLocked.
     */
    private void lockCards() {
        disableEditing();

        mPickupAddressLeftIconIV.setImageResource(R.drawable.green_pointicon);
        mSeparatorV.setVisibility(VISIBLE);
        mVerticalSeparatorV.setVisibility(VISIBLE);
        setCardMargins(true);
        setElevation(mPickupAddressCV, 0);
        mDestinationCV.setBackground(null);
        mPickupAddressCV.setBackground(null);
        setBackground(mCardBackground);
        setElevation(this, MAX_ELEVATION);
        if (mListener!=null)
            mListener.onCardsLocked();
    }

    /**
     * Reverses the lock: the separators are hidden, the inner cards get back their background and
     * the pickup card MIN_ELEVATION, and the outer card gets no background or elevation.
     * bringViewToFront keeps the pickup card drawn above the other card on older APIs.
     */
    private void unLockCards() {
        Log.d("bookComplete", "unLockCards: ");
        mSeparatorV.setVisibility(GONE);
        mVerticalSeparatorV.setVisibility(GONE);
        setCardMargins(false);
        setElevation(mPickupAddressCV, MIN_ELEVATION);
        setElevation(this, 0);
        mDestinationCV.setBackground(mCardBackground);
        mPickupAddressCV.setBackground(mCardBackground);
        setBackground(null);
        bringViewToFront(mPickupAddressCV);
    }

    private void setCardMargins(boolean lock) {

        int bigMargin = ADDRESS_CARDS_LOCKED_MARGIN_BIG;
        int smallMargin = ADDRESS_CARDS_LOCKED_MARGIN_SMALL;
        int largeMargin = ADDRESS_CARDS_LOCKED_MARGIN_LARGE;
        if (lock) {
            ViewGroup.MarginLayoutParams mDestinationCVLayoutParams = (ViewGroup.MarginLayoutParams) mDestinationCV.getLayoutParams();


            // The destination card's current side margin becomes the outer margin of the whole widget
            int widgetAddressMargin = mDestinationCVLayoutParams.rightMargin;
            // The right margin has to be read before this call overwrites it; e.g. after an unlock
            // it is 15 dp, so the widget gets 15 dp on every side and each card keeps 15 dp left
            // and right with no top or bottom gap.
            mDestinationCVLayoutParams.setMargins(largeMargin, 0, largeMargin, 0);

            mDestinationCV.setLayoutParams(mDestinationCVLayoutParams);

            ViewGroup.MarginLayoutParams mPickupAddressCVLayoutParams = (ViewGroup.MarginLayoutParams) mPickupAddressCV.getLayoutParams();
            mPickupAddressCVLayoutParams.setMargins(largeMargin, 0, largeMargin, 0);

            mPickupAddressCV.setLayoutParams(mPickupAddressCVLayoutParams);


            // The cast requires the parent to give this widget MarginLayoutParams; any other
            // params type throws ClassCastException.
            ViewGroup.MarginLayoutParams mAddressWidgetParams = (ViewGroup.MarginLayoutParams)  getLayoutParams();
            mAddressWidgetParams.setMargins(widgetAddressMargin,widgetAddressMargin,widgetAddressMargin,widgetAddressMargin);
            setLayoutParams(mAddressWidgetParams);
            isLocked = true;
        } else {
            ViewGroup.MarginLayoutParams mAddressWidgetParams = (ViewGroup.MarginLayoutParams)  getLayoutParams();

            // Unlocked, the widget has no margins of its own; the destination card gets 15 dp on
            // its sides and bottom, and the pickup card 15 dp on its sides and top and 10 dp
            // below.
            mAddressWidgetParams.setMargins(0,0,0,0);
            setLayoutParams(mAddressWidgetParams);


            ViewGroup.MarginLayoutParams mDestinationCVLayoutParams = (ViewGroup.MarginLayoutParams) mDestinationCV.getLayoutParams();
            mDestinationCVLayoutParams.setMargins(bigMargin, 0, bigMargin, smallMargin);
            mDestinationCV.setLayoutParams(mDestinationCVLayoutParams);

            ViewGroup.MarginLayoutParams mPickupAddressCVLayoutParams  = (ViewGroup.MarginLayoutParams) mPickupAddressCV.getLayoutParams();
            mPickupAddressCVLayoutParams.setMargins(bigMargin, bigMargin, bigMargin, ADDRESS_CARDS_LOCKED_MARGIN_INTERNAL);
            mPickupAddressCV.setLayoutParams(mPickupAddressCVLayoutParams);
            isLocked = false;
        }

    }

    private void setElevation(CardView cv, int elevation) {
        // From Lollipop on, the view's own elevation is set; before that, CardView's card
        // elevation is used. Both take pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cv.setElevation(elevation);
        } else {
            cv.setCardElevation(elevation);
        }
    }

    /**
     * Shows the text without storing it in mPickupAddress, so it never triggers locking. The
     * address must be non-null because of trim; the clear icon shows only for text that is not
     * blank, e.g. "  " hides it.
     */
    public void updatePickupAddress(String address) {

        mPickupAddressET.setText(address);
        if (address.trim().isEmpty()) {
            mPickupAddressRightIconIV.setVisibility(GONE);
        } else {
            mPickupAddressRightIconIV.setVisibility(VISIBLE);
        }
        disableEditing();

    }

    /**
     * Stores and shows the pickup, then moves editing to the destination field. If a destination
     * is already stored and the pickup is confirmed, lockCards runs and its own disableEditing
     * removes that focus again; otherwise the listener hears onDestinationEdit. The clear icon is
     * shown even for empty text.
     */
    public void setPickupAddress(String address) {
        mPickupAddress = address;
        mPickupAddressET.setText(address);
        mPickupAddressRightIconIV.setVisibility(VISIBLE);
        disableEditing();
        enableDestinationEditing();
        if (mDestinationAddress != null && !mDestinationAddress.isEmpty()&& mPickupLocationConfirmed){
        lockCards();
        }
        else {
            if (mListener != null)
                mListener.onDestinationEdit();

        }
    }

    /**
     * Stores and shows the pickup but neither shows the clear icon nor tries to lock; the address
     * must be non-null.
     */
    public void onPickupSelected(CharSequence address) {

        mPickupAddressET.setText(address);
        mPickupAddress = address.toString();
        disableEditing();
    }

    /**
     * Locks only if a pickup is stored, non-empty and confirmed; e.g. a pickup of "" or an
     * unconfirmed pickup leaves the cards apart. Editing is disabled on every path.
     */
    public void onDestinationSelected(CharSequence address) {
        mDestinationET.setText(address);
        mDestinationAddress = address.toString();
        mDestinationRightIconIV.setVisibility(VISIBLE);

        if (mPickupAddress != null) {
            disableEditing();
            if (!mPickupAddress.isEmpty()&&mPickupLocationConfirmed)
                lockCards();

        }
        else {
            disableEditing();

        }
    }

    /**
     * Stops the destination left icon from reacting to taps and shows a point image in its place.
     */
    private void hideDestinationArrowIcon() {
        mDestinationLeftIconIV.setClickable(false);
        mDestinationLeftIconIV.setFocusable(false);
        mDestinationLeftIconIV.setImageResource(R.drawable.pink_pointicon);
    }

    /**
     * Keeps the inflated background and clears it from the outer card, so until lockCards runs
     * only the inner cards show a background.
     */
    private void removeBackground() {
        mCardBackground = getBackground();
        setBackground(null);
    }

    // Only needed before API 21, where elevation does not control drawing order
    private void bringViewToFront(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) return;
        view.bringToFront();
        // A new layout pass is requested so the parent places the child again after its drawing
        // order changes.
        view.requestLayout();
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setAddressListener(AddressListener listener) {
        mListener = listener;
    }

    /**
     * Adds a watcher rather than replacing one, so repeated calls stack; text this widget sets
     * itself, clears included, also reaches them.
     */
    public void setDestinationTextListener(TextWatcher textWatcher) {
        mDestinationET.addTextChangedListener(textWatcher);
    }

    public void setPickupTextListener(TextWatcher textWatcher) {
        mPickupAddressET.addTextChangedListener(textWatcher);
    }

    /**
     * Only setPickupAddress and onDestinationSelected read the flag, so it must be set before
     * those are called for it to allow locking.
     */
    public void setmPickupLocationConfirmed(boolean mPickupLocationConfirmed) {
        this.mPickupLocationConfirmed = mPickupLocationConfirmed;
    }

    public void setmDestinationLocationConfirmed(boolean mDestinationLocationConfirmed) {
        this.mDestinationLocationConfirmed = mDestinationLocationConfirmed;
    }

    /**
     * After this, actions are still handled inside the widget but are no longer reported.
     */
    public void unregisterAddressListener() {
        if (mListener != null) {
            mListener = null;
        }
    }

}
