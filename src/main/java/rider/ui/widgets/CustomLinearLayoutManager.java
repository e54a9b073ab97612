package rider.ui.widgets;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager whose scrolling can be turned off. With scrolling off the list
 * does not scroll on its own, so it can sit inside another scrolling parent.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    private boolean mIsScrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setIsScrollEnabled(boolean isScrollEnabled) {
        mIsScrollEnabled = isScrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return mIsScrollEnabled && super.canScrollVertically();
    }
}
