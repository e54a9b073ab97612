/*
 * Handles swipe gestures on a RecyclerView of upcoming trips. Dragging to reorder is refused, and
 * the listener decides for each row whether it may be swiped. While a row is swiped, only its
 * foreground layout is moved and drawn, so whatever lies behind it shows through. A finished swipe
 * goes to the listener with its direction and adapter position. Every holder passed in is cast to
 * UpcomingTripViewHolder, so this helper only fits lists whose rows are of that type.
 */
package rider.ui.adapter;

import android.graphics.Canvas;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import rider.ui.adapter.viewholder.UpcomingTripViewHolder;

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

  private final RecyclerItemTouchHelperListener listener;

  public RecyclerItemTouchHelper(int dragDirs, int swipeDirs,
      RecyclerItemTouchHelperListener listener) {
    super(dragDirs, swipeDirs);
    this.listener = listener;
  }

  @Override
  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
      RecyclerView.ViewHolder target) {
    // Returning false rejects every drag move, so rows never reorder.
    return false;
  }

  @Override
  public int convertToAbsoluteDirection(int flags, int layoutDirection) {
    return super.convertToAbsoluteDirection(flags, layoutDirection);
  }

  @Override public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    // ItemTouchHelper passes null when a gesture ends, so that case is skipped.
    if (viewHolder != null) {
      final RelativeLayout foregroundView = ((UpcomingTripViewHolder) viewHolder).viewForeground;

      getDefaultUIUtil().onSelected(foregroundView);
    }
  }

  @Override
  public void onChildDrawOver(Canvas c, RecyclerView recyclerView,
      RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
      boolean isCurrentlyActive) {
    final RelativeLayout foregroundView = ((UpcomingTripViewHolder) viewHolder).viewForeground;

    // Passing the foreground view instead of the whole item makes the default drawing apply to
    // that view alone.
    getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState,
        isCurrentlyActive);
  }

  @Override
  public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    final RelativeLayout foregroundView = ((UpcomingTripViewHolder) viewHolder).viewForeground;

    // Resets the foreground's translation so a swiped-back or recycled row is drawn in place.
    getDefaultUIUtil().clearView(foregroundView);
  }

  @Override
  public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
      float dX, float dY, int actionState, boolean isCurrentlyActive) {
    final RelativeLayout foregroundView = ((UpcomingTripViewHolder) viewHolder).viewForeground;

    // Only the foreground follows the finger by dX and dY; the rest of the item stays still.
    getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState,
        isCurrentlyActive);
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    listener.onSwiped(viewHolder, i, viewHolder.getAdapterPosition());
  }

  @Override
  public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    // Returning 0 turns swiping off for this row; otherwise the swipe directions given to the
    // constructor apply.
    boolean canMove = listener.move(viewHolder, viewHolder.getAdapterPosition());
    int swiped = 0;
    if (canMove)
      swiped = super.getSwipeDirs(recyclerView, viewHolder);
    return swiped;
  }

  public interface RecyclerItemTouchHelperListener {
    void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);

    boolean move(RecyclerView.ViewHolder viewHolder, int position);
  }
}
