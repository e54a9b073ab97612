/*
 * A button that shows a progress drawable in one of its four compound drawable slots while work
 * runs. showProgress saves the drawable and the padding value it is about to change, puts the
 * progress drawable in the slot chosen by mProgressPosition, and pads the opposite side by the
 * drawable's size so the text stays centred. It then starts the drawable if it is an
 * AnimationDrawable and sets the enabled state, while hideProgress puts back the saved drawable
 * and padding. The two calls share mSavedDrawable and mSavedPadding, so hideProgress must follow a
 * matching showProgress made with the same position and gravity.
 */
package rider.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

import au.com.shebah.rider.R;

import rider.utils.UIUtils;

public class ButtonWithProgress extends AppCompatButton {

    /**
     * These values index the array returned by getCompoundDrawables, which is ordered left, top,
     * right, bottom.
     */
    public static final int PROGRESS_POSITION_LEFT = 0;
    public static final int PROGRESS_POSITION_TOP = 1;
    public static final int PROGRESS_POSITION_RIGHT = 2;
    public static final int PROGRESS_POSITION_BOTTOM = 3;

    /**
     * Factors passed to UIUtils.applyAlfaToColor by setEnabled, and only when
     * updateTexAlphaOnDisable is set.
     */
    public static final float DISABLED_ALFA = 0.5f;
    public static final float ENABLED_ALFA_FLOAT = 1.0f;

    private Drawable mProgressDrawable;
    private int mProgressPosition;
    private boolean mInProgress;

    /**
     * The drawable and padding value displaced by showProgress, held until hideProgress restores
     * them.
     */
    private Drawable mSavedDrawable;
    private int mSavedPadding;

    private boolean updateTexAlphaOnDisable;

    public ButtonWithProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ButtonWithProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Reads the progress drawable and its position from XML; when the position attribute is absent
     * the field keeps its zero value, PROGRESS_POSITION_LEFT.
     */
    private void init(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ButtonWithProgress);
        if (attributes.hasValue(R.styleable.ButtonWithProgress_bwp_progressDrawable)) {
            mProgressDrawable = attributes.getDrawable(R.styleable.ButtonWithProgress_bwp_progressDrawable);
        }

        if (attributes.hasValue(R.styleable.ButtonWithProgress_bwp_progressPosition)) {
            mProgressPosition = attributes.getInt(R.styleable.ButtonWithProgress_bwp_progressPosition, PROGRESS_POSITION_RIGHT);
        }

        attributes.recycle();
        // Runs the current enabled state through the override below; updateTexAlphaOnDisable is
        // still false at this point, so the text color is left unchanged.
        setEnabled(isEnabled());
    }

    /**
     * Start button loading mode and replace button drawable by loading Drawable
     */
    public void showProgress(boolean shouldDisable) {
        // The drawables are read before any slot is replaced, so each later
        // setCompoundDrawablesWithIntrinsicBounds call passes the other three slots back
        // unchanged.
        final Drawable[] drawables = getCompoundDrawables();
        mSavedDrawable = drawables[mProgressPosition];
        if (mSavedDrawable != null) {
            mProgressDrawable.setBounds(mSavedDrawable.getBounds());
        }

        // Gravity is compared by exact equality. Gravity.CENTER combines both centre flags, so it
        // passes this check and the vertical one below: the left and right slots are handled here,
        // the top and bottom ones there. Any other gravity value, such as one that also carries
        // START or TOP, leaves the drawables and padding as they were.
        if (getGravity() == Gravity.CENTER_HORIZONTAL || getGravity() == Gravity.CENTER) {
            switch (mProgressPosition) {
                case PROGRESS_POSITION_TOP: {
                    break;
                }
                case PROGRESS_POSITION_LEFT: {
                    setCompoundDrawablesWithIntrinsicBounds(mProgressDrawable, drawables[1], drawables[2], drawables[3]);
                    // only width padding we should change
                    mSavedPadding = getPaddingRight();
                    // Widening the right padding by the drawable's width balances the drawable on
                    // the left so the text stays centred. For example, a right padding of 16 px
                    // and a 24 px wide drawable give 40 px, and hideProgress sets it back to 16.
                    setPadding(getPaddingLeft(), getPaddingTop(), mSavedPadding + mProgressDrawable.getIntrinsicWidth(),
                            getPaddingBottom());
                    break;
                }
                case PROGRESS_POSITION_RIGHT: {
                    // only width padding we should change
                    mSavedPadding = getPaddingLeft();
                    setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], mProgressDrawable,
                            drawables[3]);
                    setPadding(mSavedPadding + mProgressDrawable.getIntrinsicWidth(), getPaddingTop(), getPaddingRight(),
                            getPaddingBottom());
                    break;
                }
                case PROGRESS_POSITION_BOTTOM: {
                    break;
                }
            }
        }

        if (getGravity() == Gravity.CENTER_VERTICAL || getGravity() == Gravity.CENTER) {
            switch (mProgressPosition) {
                case PROGRESS_POSITION_TOP: {

                    // The bottom padding grows by the drawable's height to balance a progress
                    // drawable placed on top.
                    mSavedPadding = getPaddingBottom();

                    setCompoundDrawablesWithIntrinsicBounds(drawables[0], mProgressDrawable, drawables[2], drawables[3]);
                    // only height padding we should change
                    setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                            mSavedPadding + mProgressDrawable.getIntrinsicHeight());
                    break;
                }
                case PROGRESS_POSITION_LEFT: {
                    break;
                }
                case PROGRESS_POSITION_RIGHT: {
                    break;
                }
                case PROGRESS_POSITION_BOTTOM: {

                    mSavedPadding = getPaddingTop();
                    setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], mProgressDrawable);
                    // only height padding we should change
                    setPadding(getPaddingLeft(), mSavedPadding + mProgressDrawable.getIntrinsicHeight(),
                            getPaddingRight(), getPaddingBottom());
                    break;
                }
            }
        }

        // Only an AnimationDrawable is started; any other drawable is shown as it is.
        if (mProgressDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) mProgressDrawable).start();
        }
        mInProgress = true;
        // With shouldDisable true the button stays disabled until hideProgress; with false it
        // stays clickable while the progress shows.
        setEnabled(!shouldDisable);
    }

    /**
     * Stop button loading mode and return button drawable into origin state
     */
    public void hideProgress(boolean enabled) {
        // At this point the progress drawable sits in its slot; the switches below swap
        // mSavedDrawable back in (possibly null) and keep the other slots.
        final Drawable[] drawables = getCompoundDrawables();

        if (mProgressDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) mProgressDrawable).stop();
        }

        if (getGravity() == Gravity.CENTER_HORIZONTAL || getGravity() == Gravity.CENTER) {
            switch (mProgressPosition) {
                case PROGRESS_POSITION_TOP: {
                    break;
                }
                case PROGRESS_POSITION_LEFT: {
                    setCompoundDrawablesWithIntrinsicBounds(mSavedDrawable, drawables[1], drawables[2], drawables[3]);
                    // Restores the padding value saved before showProgress widened it, rather than
                    // subtracting the current drawable's width.
                    setPadding(getPaddingLeft(), getPaddingTop(), mSavedPadding, getPaddingBottom());
                    break;
                }
                case PROGRESS_POSITION_RIGHT: {
                    setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], mSavedDrawable, drawables[3]);
                    setPadding(mSavedPadding, getPaddingTop(), getPaddingRight(), getPaddingBottom());
                    break;
                }
                case PROGRESS_POSITION_BOTTOM: {
                    break;
                }
            }
        }

        if (getGravity() == Gravity.CENTER_VERTICAL || getGravity() == Gravity.CENTER) {
            switch (mProgressPosition) {
                case PROGRESS_POSITION_TOP: {
                    setCompoundDrawablesWithIntrinsicBounds(drawables[0], mSavedDrawable, drawables[2], drawables[3]);
                    // only height padding we should change
                    setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), mSavedPadding);
                    break;
                }
                case PROGRESS_POSITION_LEFT: {
                    break;
                }
                case PROGRESS_POSITION_RIGHT: {
                    break;
                }
                case PROGRESS_POSITION_BOTTOM: {
                    setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], mSavedDrawable);
                    setPadding(getPaddingLeft(), mSavedPadding, getPaddingRight(), getPaddingBottom());
                    break;
                }
            }
        }
        mInProgress = false;
        // The caller picks the final enabled state, whatever showProgress set.
        setEnabled(enabled);
    }

    /**
     * After the normal enable or disable, optionally re-tints the text color currently shown, with
     * alpha factor 1.0 when enabling and 0.5 when disabling, as computed by
     * UIUtils.applyAlfaToColor.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (updateTexAlphaOnDisable) {
            setTextColor(UIUtils.applyAlfaToColor(getCurrentTextColor(), enabled ? ENABLED_ALFA_FLOAT : DISABLED_ALFA));
        }
    }

    public void setUpdateTexAlphaOnDisable(boolean updateTexAlphaOnDisable) {
        this.updateTexAlphaOnDisable = updateTexAlphaOnDisable;
    }

    public Drawable getProgressDrawable() {
        return mProgressDrawable;
    }

    public void setProgressDrawable(Drawable progressDrawable) {
        mProgressDrawable = progressDrawable;
    }

    public int getProgressPosition() {
        return mProgressPosition;
    }

    /**
     * A new position takes effect on the next showProgress; changing it between showProgress and
     * hideProgress makes hideProgress restore a different slot from the one that was filled.
     */
    public void setProgressPosition(int progressPosition) {
        mProgressPosition = progressPosition;
    }

    public boolean isInProgress() {
        return mInProgress;
    }

    /**
     * Only sets the flag and leaves drawables and padding alone, unlike showProgress and
     * hideProgress.
     */
    public void setInProgress(boolean inProgress) {
        mInProgress = inProgress;
    }

}
