/*
 * Shows a pickup field and a destination field as two stacked cards inside one outer card, and
 * animates them between four layouts held in State. Callers feed addresses in through
 * setPickupAddress, onPickupSelected, onDestinationSelected and related methods, and each of these
 * asks animateToState for a target layout. animateToState drops the request while
 * mAnimationRunning is set, records the target, and chains card animations through end listeners.
 * The last step of each chain clears the flag and either makes one field editable or locks the
 * cards into a merged look. AddressListener receives edit, cancel and lock events, and ButterKnife
 * wires the field references and click handlers after inflation.
 */
package rider.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rider.utils.UIUtils;

public class AddressWidget extends CardView {

    /**
     * The card sent to the back is scaled horizontally to 0.95 and the front card to 1. Cards move
     * vertically by their height divided by TRANSLATION_Y_FACTOR, so a 200 px card moves 50 px.
     */
    private static final float MIN_SCALE_FACTOR_SCALE = .95f;
    private static final float MAX_SCALE_FACTOR_SCALE = 1f;
    private static final float TRANSLATION_Y_FACTOR = 4f;

    /**
     * Margins in dp, converted once when the class loads; setCardMargins is the only user.
     */
    private static final int ADDRESS_CARDS_LOCKED_MARGIN_BIG = UIUtils.dpToPx(15);
    private static final int ADDRESS_CARDS_LOCKED_MARGIN_SMALL = UIUtils.dpToPx(5);
    private static final int ADDRESS_CARDS_LOCKED_MARGIN_LARGE = UIUtils.dpToPx(30);

    /**
     * MAX is 1 dp before Lollipop and 5 dp after; MIN is 1 dp before and 3 dp after. Before
     * Lollipop the two are equal, so the elevation animations there change nothing visible.
     */
    private static final int MAX_ELEVATION = UIUtils.dpToPx(Build.VERSION.SDK_INT < Build
            .VERSION_CODES.LOLLIPOP ? 1 : 5);
    private static final int MIN_ELEVATION = UIUtils.dpToPx(Build.VERSION.SDK_INT >= Build
            .VERSION_CODES.LOLLIPOP ? 3 : 1);

    /**
     * Each animation phase uses half of this, 250 ms, so a two-phase transition such as inline
     * then swap takes about 500 ms.
     */
    private static final int ANIMATION_DURATION = 500;
    @BindView(R.id.wa_destination_et)
    EditText mDestinationET;
    @BindView(R.id.wa_pickup_address_et)
    EditText mPickupAddressET;

    @BindView(R.id.wa_destination_left_icon_iv)
    ImageView mDestinationLeftIconIV;
    @BindView(R.id.wa_pickup_address_left_icon_iv)
    ImageView mPickupAddressLeftIconIV;
    @BindView(R.id.wa_pickup_address_right_icon_iv)
    ImageView mPickupAddressRightIconIV;
    @BindView(R.id.wa_destination_right_icon_iv)
    ImageView mDestinationRightIconIV;

    @BindView(R.id.wa_pickup_address_cv)
    CardView mPickupAddressCV;
    @BindView(R.id.wa_destination_cv)
    CardView mDestinationCV;

    @BindView(R.id.wa_separator_v)
    View mSeparatorV;
    @BindView(R.id.wa_vertical_separator_v)
    View mVerticalSeparatorV;

    /**
     * Null means the address is unset. These are set by setPickupAddress, onPickupSelected and
     * onDestinationSelected, and cleared by the clear icons and reload; canSwitchToState3 reads
     * them.
     */
    private String mDestinationAddress;
    private String mPickupAddress;

    private AddressListener mListener;

    /**
     * Set to true by each animation starter and cleared only in the end listener of the last phase
     * of a chain. While it is true, animateToState ignores requests, so a call made mid-animation
     * is dropped, not queued.
     */
    private boolean mAnimationRunning = false;

    private Drawable mCardBackground;

    /**
     * Written by animateToState right after a transition starts, so end listeners that run later,
     * such as lockCards, see the target state rather than the old one.
     */
    private State mCurrentState = State.STATE_1;
    /**
     * True while the pickup field has focus; the focus listener in setUpPickupET keeps it in step.
     */
    public Boolean isEditingPickupAddress = false;


    public AddressWidget(Context context) {
        super(context);
        initView(context);
    }

    public AddressWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddressWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Binding must follow inflation because ButterKnife looks the views up in the inflated layout.
     * The outer background is captured after inflation so that lockCards can restore it later.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_address, this,
                true);
        ButterKnife.bind(this);

        bringViewToFront(mPickupAddressCV);
        setMaxElevation();
        removeBackground();
        hideDestinationArrowIcon();
        setUpDestinationET();
        setUpPickupET();
    }

    /**
     * The destination clear icon is shown only while the field holds text, for example after one
     * character is typed and hidden again once the field is emptied.
     */
    protected void setUpDestinationET() {
        mDestinationET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mDestinationRightIconIV.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Gaining focus empties the field, which also fires any pickup text watchers, and then reports
     * onPickupEdit. Losing focus only resets the flag.
     */
    protected void setUpPickupET() {
        mPickupAddressET.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mPickupAddressET.setText("");
                    isEditingPickupAddress = true;
                    if (mListener != null) {
                        mListener.onPickupEdit();
                    }


                } else
                    isEditingPickupAddress = false;
            }
        });
    }

    /**
     * Locked moves both inner cards 30 dp in from the sides and gives the whole widget an outer
     * margin equal to the destination card's previous right margin, which is read before it is
     * overwritten. If that margin was 15 dp, the widget gets 15 dp on all sides. The unlocked
     * branch sets the widget to zero margins, gives both cards 15 dp sides, 15 dp above the pickup
     * card and 5 dp below the destination card. It casts every layout params object to
     * MarginLayoutParams.
     */
    private void setCardMargins(boolean isLocked) {
        if (isLocked) {
            int margin = ADDRESS_CARDS_LOCKED_MARGIN_LARGE;

            MarginLayoutParams dal = (MarginLayoutParams) mDestinationCV.getLayoutParams();
            int defaultMargin = dal.rightMargin;
            dal.setMargins(margin, 0, margin, 0);
            mDestinationCV.setLayoutParams(dal);
            setElevation(mDestinationCV, 0);

            MarginLayoutParams pal = (MarginLayoutParams) mPickupAddressCV.getLayoutParams();
            pal.setMargins(margin, 0, margin, 0);
            mPickupAddressCV.setLayoutParams(pal);

            MarginLayoutParams al = (MarginLayoutParams) getLayoutParams();
            al.setMargins(defaultMargin, defaultMargin, defaultMargin, defaultMargin);
            setLayoutParams(al);
        } else {
            MarginLayoutParams al = (MarginLayoutParams) getLayoutParams();
            int margin = ADDRESS_CARDS_LOCKED_MARGIN_BIG;
            int elevationSmallMargin = ADDRESS_CARDS_LOCKED_MARGIN_SMALL;
            al.setMargins(0, 0, 0, 0);
            setLayoutParams(al);

            MarginLayoutParams dal = (MarginLayoutParams) mDestinationCV.getLayoutParams();
            dal.setMargins(margin, 0, margin, elevationSmallMargin);
            mDestinationCV.setLayoutParams(dal);
            setElevation(mDestinationCV, MIN_ELEVATION);


            MarginLayoutParams pal = (MarginLayoutParams) mPickupAddressCV.getLayoutParams();
            pal.setMargins(margin, margin, margin, 0);
            mPickupAddressCV.setLayoutParams(pal);
        }
    }

    /**
     * From Lollipop on, elevation decides drawing order, so only older versions need the view
     * moved to the end of the child list and a new layout pass.
     */
    private void bringViewToFront(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        v.bringToFront();
        v.requestLayout();
    }

    /**
     * On Lollipop and later this sets the view's own elevation; on older versions it sets the
     * CardView shadow elevation. It is also applied to this widget itself in lockCards.
     */
    private void setElevation(CardView cardView, int elevation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cardView.setElevation(elevation);
        } else {
            cardView.setCardElevation(elevation);
        }

    }


    public void setAddressListener(AddressListener listener) {
        mListener = listener;
    }

    /**
     * The captured drawable is reused: the inner cards get it when unlocked, and the outer card
     * gets it back when locked in STATE_3.
     */
    private void removeBackground() {
        mCardBackground = getBackground();
        setBackground(null);
    }

    /**
     * Before Lollipop, CardView sizes its shadow room from the max card elevation. Setting it to
     * MAX_ELEVATION on all three cards keeps the elevation animations inside that room.
     */
    private void setMaxElevation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        setMaxCardElevation(MAX_ELEVATION);
        mPickupAddressCV.setMaxCardElevation(MAX_ELEVATION);
        mDestinationCV.setMaxCardElevation(MAX_ELEVATION);
    }

    /**
     * backCard is the card that goes behind. Its elevation animates from MAX to MIN, it shrinks to
     * 0.95 width, and the other card returns to full width. The pickup card moves down and the
     * destination card moves up by a quarter of their heights. Only the destination animation
     * carries the end listener, which clears the running flag and makes the front card editable.
     */
    private void animateCardToFront(final CardView backCard) {
        mAnimationRunning = true;
        ValueAnimator animator1 = ValueAnimator.ofInt(MAX_ELEVATION, MIN_ELEVATION);
        animator1.setDuration(ANIMATION_DURATION / 2);
        animator1.addUpdateListener(
                animation -> setElevation(backCard, (int) animation.getAnimatedValue()));
        animator1.start();
        // View.animate() returns the same animator for a view each time, so setListener(null)
        // stops an end listener left over from an earlier chain from firing here.
        mPickupAddressCV.animate()
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(ANIMATION_DURATION / 2)
                .scaleX(mPickupAddressCV == backCard ? MIN_SCALE_FACTOR_SCALE :
                        MAX_SCALE_FACTOR_SCALE)
                .setListener(null)
                .translationYBy(mPickupAddressCV.getHeight() / TRANSLATION_Y_FACTOR);

        mDestinationCV.animate()
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(ANIMATION_DURATION / 2)
                .scaleX(mDestinationCV == backCard ? MIN_SCALE_FACTOR_SCALE :
                        MAX_SCALE_FACTOR_SCALE)
                .translationYBy(-mDestinationCV.getHeight() / TRANSLATION_Y_FACTOR)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mAnimationRunning = false;
                        if (backCard == mDestinationCV)
                            enablePickupAddressEditing();
                        else
                            enableDestinationEditing();
                    }
                });
    }

    /**
     * Reverses animateCardToFront's movement: the destination card moves down and the pickup card
     * moves up by a quarter height, and both return to full width. Both fields are made
     * unfocusable first. This never clears mAnimationRunning, so the listener passed in must
     * continue the chain or clear the flag.
     */
    private void inlineCards(Animator.AnimatorListener listener) {
        disableEditing();
        mAnimationRunning = true;
        // Picks the card with the lower card elevation, or the destination card on a tie, and
        // raises it to MAX_ELEVATION below.
        CardView topCard =
                mDestinationCV.getCardElevation() > mPickupAddressCV.getCardElevation() ?
                        mPickupAddressCV : mDestinationCV;

        mDestinationCV.animate()
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(ANIMATION_DURATION / 2)
                .scaleX(MAX_SCALE_FACTOR_SCALE)
                .setListener(null)
                .translationYBy(mDestinationCV.getHeight() / TRANSLATION_Y_FACTOR);

        mPickupAddressCV.animate()
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(ANIMATION_DURATION / 2)
                .scaleX(MAX_SCALE_FACTOR_SCALE)
                .translationYBy(-mPickupAddressCV.getHeight() / TRANSLATION_Y_FACTOR)
                .setListener(listener);

        ValueAnimator animator2 = ValueAnimator.ofInt(MIN_ELEVATION, MAX_ELEVATION);
        animator2.setDuration(ANIMATION_DURATION / 2);
        animator2.addUpdateListener(
                animation -> setElevation(topCard, (int) animation.getAnimatedValue()));
        animator2.start();
    }

    /**
     * Moves the pickup card down and the destination card up by half their heights, using integer
     * division, and sinks the destination card's elevation. At the end the cards are locked; in
     * STATE_4, lockCards only resets icons and notifies the listener.
     */
    private void hideDestinationCard() {
        mAnimationRunning = true;

        bringViewToFront(mPickupAddressCV);

        ValueAnimator animator2 = ValueAnimator.ofInt(MAX_ELEVATION, MIN_ELEVATION);
        animator2.setDuration(ANIMATION_DURATION / 2);
        animator2.addUpdateListener(animation -> setElevation(mDestinationCV, (int) animation
                .getAnimatedValue()));
        animator2.start();

        mPickupAddressCV.animate()
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(ANIMATION_DURATION / 2)
                .scaleX(MAX_SCALE_FACTOR_SCALE)
                .setListener(null)
                .translationYBy(mPickupAddressCV.getHeight() / 2);

        mDestinationCV.animate()
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(ANIMATION_DURATION / 2)
                .scaleX(MIN_SCALE_FACTOR_SCALE)
                .translationYBy(-mDestinationCV.getHeight() / 2)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        lockCards();
                        mAnimationRunning = false;
                    }
                });
    }

    /**
     * The only editing path that takes focus and opens the keyboard. The arrow icon shown here
     * makes the left icon clickable for onArrowBackPressed.
     */
    private void enableDestinationEditing() {
        disableEditing();
        mDestinationET.setFocusable(true);
        mDestinationET.setFocusableInTouchMode(true);
        mDestinationET.requestFocus();
        UIUtils.showKeyboard(getContext(), mDestinationET);
        showDestinationArrowIcon();
    }

    /**
     * Only makes the pickup field focusable; focus and the setUpPickupET listener come into play
     * when the user taps it.
     */
    private void enablePickupAddressEditing() {
        disableEditing();
        mPickupAddressET.setFocusable(true);
        mPickupAddressET.setFocusableInTouchMode(true);
    }

    /**
     * With both fields unfocusable, taps on the destination field reach the
     * onDestinationCardClicked handler instead of opening the keyboard.
     */
    private void disableEditing() {
        mPickupAddressET.setFocusable(false);
        mPickupAddressET.setFocusableInTouchMode(false);

        mDestinationET.setFocusable(false);
        mDestinationET.setFocusableInTouchMode(false);
    }

    /**
     * Changes only the displayed text and hides the clear icon. It leaves mPickupAddress and the
     * layout state as they were.
     */
    public void updatePickupAddress(String pickupAddress) {
        mPickupAddressET.setText(pickupAddress);
        mPickupAddressRightIconIV.setVisibility(GONE);
    }

    /**
     * With both addresses non-null this goes to STATE_3. With no destination or an empty one it
     * goes to STATE_2 to ask for one. A non-empty destination with a null pickup triggers no
     * transition.
     */
    public void setPickupAddress(String pickupAddress) {
        mPickupAddress = pickupAddress;
        mPickupAddressET.setText(pickupAddress);
        mPickupAddressRightIconIV.setVisibility(VISIBLE);

        if (canSwitchToState3()) {
            animateToState(State.STATE_3);
        } else if (mDestinationAddress == null || mDestinationAddress.isEmpty()) {
            animateToState(State.STATE_2);
        }
    }

    /**
     * Clearing focus first lets the focus listener reset isEditingPickupAddress. The widget then
     * returns to STATE_1 whether or not a destination is set.
     */
    public void onPickupSelected(CharSequence charSequence) {
        mPickupAddressET.clearFocus();
        mPickupAddressET.setText(charSequence);
        mPickupAddress = charSequence.toString();
        animateToState(State.STATE_1);
    }

    /**
     * A known pickup locks both cards into STATE_3; otherwise the widget goes back to STATE_1 with
     * the destination dot icon restored.
     */
    public void onDestinationSelected(CharSequence charSequence) {
        mDestinationET.setText(charSequence);
        mDestinationAddress = charSequence.toString();

        if (mPickupAddress != null) {
            animateToState(State.STATE_3);
        } else {
            hideDestinationArrowIcon();
            animateToState(State.STATE_1);
        }


    }

    /**
     * The separators, locked margins, flattened inner cards and restored outer background apply
     * only in STATE_3, where the two cards become one panel. The icons and the onCardsLocked
     * callback apply in every state that reaches here.
     */
    private void lockCards() {
        mPickupAddressLeftIconIV.setImageResource(R.drawable.green_pointicon);
        hideDestinationArrowIcon();

        if (mCurrentState == State.STATE_3) {
            mSeparatorV.setVisibility(VISIBLE);
            mVerticalSeparatorV.setVisibility(VISIBLE);

            setCardMargins(true);

            setElevation(mPickupAddressCV, 0);
            mDestinationCV.setBackground(null);
            mPickupAddressCV.setBackground(null);

            setBackground(mCardBackground);
            setElevation(this, MAX_ELEVATION);
        }

        if (mListener != null) {
            mListener.onCardsLocked();
        }
    }

    public void setDestinationTextListener(TextWatcher textWatcher) {
        mDestinationET.addTextChangedListener(textWatcher);
    }

    public void setPickupTextListener(TextWatcher textWatcher) {
        mPickupAddressET.addTextChangedListener(textWatcher);
    }

    private void showDestinationArrowIcon() {
        mDestinationLeftIconIV.setClickable(true);
        mDestinationLeftIconIV.setFocusable(true);
        mDestinationLeftIconIV.setImageResource(R.drawable.small_arrow_icon);
    }

    private void hideDestinationArrowIcon() {
        mDestinationLeftIconIV.setClickable(false);
        mDestinationLeftIconIV.setFocusable(false);
        mDestinationLeftIconIV.setImageResource(R.drawable.pink_pointicon);
    }

    /**
     * Without keepEditing, the field text is put back to the last selected destination. With
     * keepEditing, the widget goes to STATE_4, which hides the destination card behind the pickup
     * card.
     */
    public void onDestinationPickingCanceled(boolean keepEditing) {
        UIUtils.hideKeyboard(mDestinationET);

        if (!keepEditing) {
            hideDestinationArrowIcon();
            animateToState(State.STATE_1);
            mDestinationET.setText(mDestinationAddress);
        } else {
            animateToState(State.STATE_4);
        }
    }

    /**
     * The current state is recorded even when the chosen animator returns early because the state
     * is unchanged.
     */
    private void animateToState(State newState) {
        if (mAnimationRunning) {
            return;
        }
        switch (newState) {
            case STATE_1:
                animateToState1();
                break;
            case STATE_2:
                animateToState2();
                break;
            case STATE_3:
                animateToState3();
                break;
            case STATE_4:
                animateToState4();
                break;
        }
        mCurrentState = newState;
    }

    /**
     * Lines the cards up first, then slides the destination card behind the pickup card;
     * hideDestinationCard clears the running flag.
     */
    private void animateToState4() {
        inlineCards(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hideDestinationCard();
            }
        });
    }

    /**
     * From STATE_4 this only slides the destination card back out. From STATE_3 the locked look is
     * undone at once, before the destination card is animated behind. From any other state the
     * cards are lined up before the destination goes back.
     */
    private void animateToState1() {
        if (mCurrentState == State.STATE_1) {
            return;
        }

        if (mCurrentState == State.STATE_4) {
            showDestinationCard(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimationRunning = false;
                }
            });
        } else if (mCurrentState == State.STATE_3) {
            setCardMargins(false);
            setElevation(mPickupAddressCV, MAX_ELEVATION);
            setElevation(mDestinationCV, MIN_ELEVATION);
            mDestinationCV.setBackground(mCardBackground);
            mPickupAddressCV.setBackground(mCardBackground);
            setBackground(null);
            mSeparatorV.setVisibility(GONE);
            mVerticalSeparatorV.setVisibility(GONE);

            bringViewToFront(mPickupAddressCV);
            animateCardToFront(mDestinationCV);
        } else {
            inlineCards(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    bringViewToFront(mPickupAddressCV);
                    animateCardToFront(mDestinationCV);
                }
            });
        }
    }

    /**
     * Moves the pickup card up and the destination card down by a quarter height, using integer
     * division, with the destination at 0.95 width. The given listener decides what follows.
     */
    private void showDestinationCard(Animator.AnimatorListener listener) {
        mAnimationRunning = true;
        mPickupAddressCV.animate()
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(ANIMATION_DURATION / 2)
                .scaleX(MAX_SCALE_FACTOR_SCALE)
                .setListener(null)
                .translationYBy(-mPickupAddressCV.getHeight() / 4);

        mDestinationCV.animate()
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(ANIMATION_DURATION / 2)
                .scaleX(MIN_SCALE_FACTOR_SCALE)
                .translationYBy(mDestinationCV.getHeight() / 4)
                .setListener(listener);
    }

    /**
     * Every path ends with the pickup card behind the destination card and onDestinationEdit
     * called. From STATE_3 the callback fires at once, not after the animation.
     */
    private void animateToState2() {
        Animator.AnimatorListener state2AnimatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bringViewToFront(mDestinationCV);
                animateCardToFront(mPickupAddressCV);
                if (mListener != null) {
                    mListener.onDestinationEdit();
                }
            }
        };

        if (mCurrentState == State.STATE_4) {
            showDestinationCard(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    inlineCards(state2AnimatorListener);
                }
            });
        } else if (mCurrentState == State.STATE_3) {
            setCardMargins(false);
            setElevation(mPickupAddressCV, MIN_ELEVATION);
            setElevation(mDestinationCV, MAX_ELEVATION);
            mDestinationCV.setBackground(mCardBackground);
            mPickupAddressCV.setBackground(mCardBackground);
            setBackground(null);
            mSeparatorV.setVisibility(GONE);
            mVerticalSeparatorV.setVisibility(GONE);

            bringViewToFront(mDestinationCV);
            animateCardToFront(mPickupAddressCV);

            if (mListener != null) {
                mListener.onDestinationEdit();
            }

        } else {
            inlineCards(state2AnimatorListener);
        }
    }

    /**
     * Both paths line the cards up before locking. The flag is cleared before lockCards so that a
     * listener reacting to onCardsLocked can start a new transition.
     */
    private void animateToState3() {

        if (mCurrentState == State.STATE_3) {
            return;
        }

        Animator.AnimatorListener lockListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimationRunning = false;
                lockCards();
            }
        };

        if (mCurrentState == State.STATE_4) {
            showDestinationCard(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    inlineCards(lockListener);
                }
            });
        } else {
            inlineCards(lockListener);
        }
    }

    /**
     * Only checks for null, so an empty destination string still counts as set.
     */
    private boolean canSwitchToState3() {
        return mDestinationAddress != null && mPickupAddress != null;
    }

    /**
     * Works only in STATE_1 when no animation is running, so later taps on the destination card or
     * field do nothing here.
     */
    @OnClick({
            R.id.wa_destination_cv, R.id.wa_destination_et
    })
    void onDestinationCardClicked() {
        if (!mAnimationRunning && mCurrentState == State.STATE_1) {
            animateToState(State.STATE_2);
        }
    }

    /**
     * Clears the destination in every state but only moves the layout back, to STATE_2, when the
     * cards are locked; the listener is told in all cases.
     */
    @OnClick(R.id.wa_destination_right_icon_iv)
    void onDestinationRightIconClicked() {
        mDestinationET.setText("");
        mDestinationAddress = null;
        if (mCurrentState == State.STATE_3) {
            animateToState(State.STATE_2);
        }
        if (mListener != null) {
            mListener.onDestinationAddressCanceled();
        }
    }

    /**
     * Clears the stored pickup and hides its icon but leaves the field text. A locked or hidden
     * layout returns to STATE_1.
     */
    @OnClick(R.id.wa_pickup_address_right_icon_iv)
    void onPickupAddressRightIconClicked() {
        mPickupAddress = null;
        mPickupAddressRightIconIV.setVisibility(GONE);
        if (mCurrentState == State.STATE_3 || mCurrentState == State.STATE_4) {
            animateToState(State.STATE_1);
        }


        if (mListener != null) {
            mListener.onPickupAddressCanceled();
        }
    }

    /**
     * The arrow is only shown in STATE_2, and the handler ignores taps in any other state.
     */
    @OnClick(R.id.wa_destination_left_icon_iv)
    void onArrowBackPressed() {
        if (mCurrentState != State.STATE_2) {
            return;
        }
        if (mListener != null) {
            mListener.onArrowBackPressed();
        }
    }

    /**
     * Only acts in STATE_4, bringing the hidden destination card back for editing.
     */
    public void onAddDestinationClicked() {
        if (mCurrentState == State.STATE_4) {
            animateToState(State.STATE_2);
        }
    }

    /**
     * Resets both stored addresses and the destination text. The pickup text stays until a new
     * pickup is set.
     */
    public void reload() {
        mDestinationET.setText("");
        mDestinationAddress = null;
        mPickupAddress = null;
        animateToState(State.STATE_1);
    }

    public boolean isAnimationRunning() {
        return mAnimationRunning;
    }

    public interface AddressListener {

        void onArrowBackPressed();

        void onDestinationAddressCanceled();

        void onPickupAddressCanceled();

        void onCardsLocked();

        void onDestinationEdit();

        void onPickupEdit();
    }

    /**
     * STATE_1 has the pickup card in front for editing and STATE_2 the destination card. STATE_3
     * locks both cards into one panel, and STATE_4 hides the destination card behind the pickup
     * card.
     */
    enum State {
        STATE_1, STATE_2, STATE_3, STATE_4
    }
}
