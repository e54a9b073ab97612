/*
 * A LinearLayoutManager that can switch off scrolling along its orientation and whose smooth
 * scrolls bring the target item to the start of the visible area. setScrollingEnabled toggles a
 * flag read by both canScroll checks. smoothScrollToPosition hands a TopSnappedSmoothScroller to
 * startSmoothScroll in place of the default scroller.
 */
package rider.ui.widgets;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that exposes scrollingEnabled property and TopSnappedSmoothScroller
 */
public class StableLinearLayoutManager extends LinearLayoutManager {

    // flag if we are enabling/disabling directional scrolling for this layout manager
    private boolean mScrollingEnabled = true;

    public StableLinearLayoutManager(Context context) {
        super(context);
    }

    public StableLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public StableLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A fresh scroller is built for every request, aimed at the given adapter position.
        RecyclerView.SmoothScroller topSmoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
        topSmoothScroller.setTargetPosition(position);
        this.startSmoothScroll(topSmoothScroller);
    }

    @Override
    public boolean canScrollHorizontally() {
        // Gives false while scrolling is disabled, and otherwise whatever LinearLayoutManager
        // reports for its orientation.
        return mScrollingEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return mScrollingEnabled && super.canScrollVertically();
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.mScrollingEnabled = scrollingEnabled;
    }

    /**
     * This smooth scroller implementation explicitly sets 'getVerticalSnapPreference' to SNAP_TO_START,
     * so the target item is smoothly scrolled to the Top(Start) of the recycler view's visible area.
     */
    class TopSnappedSmoothScroller extends LinearSmoothScroller {
        public TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Uses the outer manager's direction calculation, which takes its orientation and
            // reverse-layout setting into account.
            return StableLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // Aligns the target's top with the list's top. Only the vertical preference is
            // overridden, so horizontal lists keep the default snapping.
            return SNAP_TO_START;
        }
    }
}
