/*
 * Swipe callback for the additional-rider list that moves only a row's foreground layout, so the
 * background beneath shows while swiping. Each drawing and selection hook casts the holder to
 * AdditionalRiderAdapter.RiderHolder and hands its foreground to the default UI helper. Dragging
 * is turned off. getSwipeDirs asks the listener each time whether a row may be swiped at all, and
 * a finished swipe is passed to the listener together with the row's adapter position.
 */
package rider.ui.adapter;

import android.graphics.Canvas;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class AdditionalRiderTouchHelper extends ItemTouchHelper.SimpleCallback {

	private final RecyclerItemTouchHelperListener listener;

	public AdditionalRiderTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
		super(dragDirs, swipeDirs);
		this.listener = listener;
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		super.onSelectedChanged(viewHolder, actionState);
		// The holder is null when a swipe or drag ends, so only a newly selected row is touched.
		if (viewHolder != null) {
			final LinearLayout foregroundView = ((AdditionalRiderAdapter.RiderHolder) viewHolder).viewForeground;
			getDefaultUIUtil().onSelected(foregroundView);
		}
	}

	@Override
	public void onChildDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		super.onChildDrawOver(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		final LinearLayout foregroundView = ((AdditionalRiderAdapter.RiderHolder) viewHolder).viewForeground;
		getDefaultUIUtil().onDrawOver(canvas, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);
		final LinearLayout foregroundView = ((AdditionalRiderAdapter.RiderHolder) viewHolder).viewForeground;
		getDefaultUIUtil().clearView(foregroundView);
	}

	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView,
	                        RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		// super is not called, so the whole item view is not translated; only the foreground
		// follows dX.
		final LinearLayout foregroundView = ((AdditionalRiderAdapter.RiderHolder) viewHolder).viewForeground;
		getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		// Returning false means no drag reorders the list.
		return false;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
	}

	public interface RecyclerItemTouchHelperListener {
		void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);

		/**
		 * Return true to let the row at position be swiped; false disables swiping for it.
		 */
		boolean move(RecyclerView.ViewHolder viewHolder, int position);
	}

	@Override
	public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		if (listener.move(viewHolder, viewHolder.getAdapterPosition())) {
			return super.getSwipeDirs(recyclerView, viewHolder);
		} else {
			// Zero swipe directions means the row cannot be swiped.
			return 0;
		}

	}
}
