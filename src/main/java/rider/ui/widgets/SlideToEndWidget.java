/*
 * A FrameLayout that lays a centred label under a full-width SeekBar whose thumb the user drags to
 * the end. onProgressChanged accepts a forward step only if it is at most 20 above the last
 * accepted progress. It fades the label as progress grows and calls the listener once progress
 * passes 80. mEndRideConfirmed keeps that call from repeating until the release animation brings
 * progress back to 0 or setEndRideConfirmed clears it. The listener is supplied through setUpView;
 * until then no callback is made.
 */
package rider.ui.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.shebah.rider.R;

import io.github.inflationx.calligraphy3.CalligraphyUtils;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import rider.utils.UIUtils;

public class SlideToEndWidget extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    public static final String TEXT = "Slide to end trip";
    public static final int TEXT_SIZE = 18;
    public static final int SEEK_BAR_HEIGHT = 48;
    public static final int MIN_HEIGHT = 52;
    public static final int ANIMATION_DURATION = 100;
    /**
     * Largest forward step accepted in one progress update; being a double, the int comparison in
     * onProgressChanged is done in floating point.
     */
    public static final double PROGRESS_THRESHOLD = 20;
    /**
     * Progress must be strictly above this value to fire the listener, so it takes 81 or more.
     */
    private static final int SLIDE_THRESHOLD = 80;


    private TextView mTextView;
    private SeekBar mSeekBar;
    private SlideToEndRideListener mListener;
    /**
     * Last accepted progress, and the baseline the next forward step is measured from.
     */
    private int mCurrentProgress = 0;
    /**
     * True once the listener has fired for the current slide; blocks further callbacks while it
     * stays set.
     */
    private boolean mEndRideConfirmed;

    public SlideToEndWidget(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SlideToEndWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SlideToEndWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SlideToEndWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Both children are built before being added, and the label is added first so the SeekBar is
     * drawn on top of it.
     */
    private void initView(final Context context) {
        setUpTextView(context);
        setUpSeekBar(context);
        setMinimumHeight(UIUtils.dpToPx(MIN_HEIGHT));
        setBackgroundResource(R.drawable.slide_to_end_trip_bg);
        addView(mTextView);
        addView(mSeekBar);
    }

    private void setUpTextView(final Context context) {
        mTextView = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mTextView.setLayoutParams(layoutParams);
        mTextView.setText(TEXT);
        mTextView.setTextColor(UIUtils.getColor(R.color.white));
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
        CalligraphyUtils.applyFontToTextView(mTextView, TypefaceUtils.load(context.getAssets(), context.getString(R.string.avenir_next_medium)));
    }

    private void setUpSeekBar(final Context context) {
        mSeekBar = new SeekBar(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dpToPx(SEEK_BAR_HEIGHT));
        mSeekBar.setMinimumHeight(UIUtils.dpToPx(SEEK_BAR_HEIGHT));
        layoutParams.gravity = Gravity.CENTER;
        mSeekBar.setLayoutParams(layoutParams);
        // With no progress drawable, only the thumb shows over this layout's background.
        mSeekBar.setProgressDrawable(null);
        mSeekBar.setOnSeekBarChangeListener(this);
        mSeekBar.setClickable(false);
        mSeekBar.setFocusable(true);
        mSeekBar.setOnClickListener(null);
        setUpThumb();
    }

    private void setUpThumb() {
        Drawable thumb = UIUtils.getDrawable(R.drawable.right_arrow_btn);
        mSeekBar.setThumb(thumb);
        // The thumb offset is its intrinsic width divided by 3.5 and truncated, for example 70 px
        // wide gives an offset of 20.
        int offset = (int) (thumb.getIntrinsicWidth() / 3.5);
        mSeekBar.setThumbOffset(offset);
    }

    public void setUpView(final SlideToEndRideListener listener) {
        mListener = listener;
    }

    /**
     * Runs progress down to 0 over 100 ms. Each setProgress call re-enters onProgressChanged,
     * where a backward move is always accepted, so mCurrentProgress follows the thumb down.
     */
    private void animateToStart() {
        final ValueAnimator animator = ValueAnimator.ofInt(mSeekBar.getProgress(), 0);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            mSeekBar.setProgress(value);
            if (value == 0) {
                mEndRideConfirmed = false;
            }
        });
        animator.start();
    }

    /**
     * Alpha is 1 at progress 0 and 0 from 60 up; in between it is 0.6 minus progress/60, for
     * example 30 gives 0.1 and 1 gives about 0.58.
     */
    private void updateTextAlpha(int currentProgress) {
        if (currentProgress >= 60) {
            mTextView.setAlpha(0.f);
        } else if (currentProgress == 0) {
            mTextView.setAlpha(1.f);
        } else {
            mTextView.setAlpha(0.6f - currentProgress / 60.f);
        }
    }

    public void setEndRideConfirmed(boolean endRideConfirmed) {
        mEndRideConfirmed = endRideConfirmed;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reject jumps larger than the threshold so the thumb has to be dragged
        if (progress > mCurrentProgress + PROGRESS_THRESHOLD) {
            // Snaps the thumb back to the last accepted value; for example from 10, a tap landing
            // at 50 exceeds 30 and is undone. The setProgress call re-enters this method with 10,
            // which is then accepted.
            seekBar.setProgress(mCurrentProgress);
        } else {
            mCurrentProgress = progress;
        }
        updateTextAlpha(mCurrentProgress);
        // The listener fires at most once per slide, because the flag is set right after the call.
        if (mCurrentProgress > SLIDE_THRESHOLD && mListener != null && !mEndRideConfirmed) {
            mListener.onSlideToEndAction();
            mEndRideConfirmed = true;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Every release, whether or not the threshold was crossed, returns the thumb to the start.
        animateToStart();
    }

    public interface SlideToEndRideListener {
        void onSlideToEndAction();
    }
}
