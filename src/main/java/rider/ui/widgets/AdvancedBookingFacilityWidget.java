/*
 * A tappable text label that switches between a checked and an unchecked look. Each click flips
 * mIsChecked and repaints the background and text color, and setIsChecked lets code set the state
 * directly; both paths go through setStateChecked, so the stored flag and the visuals always
 * match.
 */
package rider.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import au.com.shebah.rider.R;

import rider.utils.UIUtils;

public class AdvancedBookingFacilityWidget extends TextView implements View.OnClickListener {

    private static final int CHECKED_BACKGROUND_RESOURCE = R.drawable.green_filled_oval_background;
    private static final int UNCHECKED_BACKGROUND_RESOURCE = R.drawable.gray_stroke_oval_background;

    /**
     * Both colors are resolved once, when the class is loaded, through UIUtils, and are shared by
     * every instance.
     */
    private static final int CHECKED_TEXT_COLOR = UIUtils.getColor(R.color.white);
    private static final int UNCHECKED_TEXT_COLOR = UIUtils.getColor(R.color.app_light_gray);

    private boolean mIsChecked = false;

    public AdvancedBookingFacilityWidget(Context context) {
        super(context);
        initView();
    }

    public AdvancedBookingFacilityWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdvancedBookingFacilityWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public AdvancedBookingFacilityWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Every constructor ends here, so each instance starts unchecked and handles its own clicks; a
     * listener set later with setOnClickListener replaces this one, because a View holds a single
     * click listener, and clicks then no longer toggle the state.
     */
    private void initView() {
        setStateChecked(mIsChecked);
        setOnClickListener(this);
    }

    private void setStateChecked(boolean isChecked) {
        setBackgroundResource(isChecked ? CHECKED_BACKGROUND_RESOURCE : UNCHECKED_BACKGROUND_RESOURCE);
        setTextColor(isChecked ? CHECKED_TEXT_COLOR : UNCHECKED_TEXT_COLOR);
    }

    public boolean isStateChecked() {
        return mIsChecked;
    }

    public void setIsChecked(boolean isChecked) {
        mIsChecked = isChecked;
        setStateChecked(isChecked);
    }

    @Override
    public void onClick(View view) {
        mIsChecked = !mIsChecked;
        setStateChecked(mIsChecked);
    }
}
