/*
 * Long-press reordering for a grid backed by PhotoDragDropAdapter. watchPress sees every event in
 * both the intercept and touch paths, posting this view as a Runnable after the long-press
 * timeout, and run() switches to dragging. From then on, events are taken from the children and
 * passed to drag, which asks the adapter to move the item step by step and show it again when the
 * finger lifts. The adapter must be a PhotoDragDropAdapter, or the casts fail.
 */
package paperwork.scanner.photo.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

import paperwork.scanner.photo.adapter.PhotoDragDropAdapter;

/**
 * A grid whose items can be reordered: a long press picks an item up, dragging it over another
 * moves it there through the adapter, and lifting the finger drops it.
 */
public class DragGridView extends GridView implements Runnable {
	/**
	 * The position of the carried item; it is updated after each move so it keeps following that
	 * item.
	 */
	private int dragPosition = INVALID_POSITION;
	private boolean dragging;
	private int downX;
	private int downY;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Items handle their own taps, so the press is watched here before they see it.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		watchPress(event);
		if (dragging) {
			drag(event);
			return true;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		watchPress(event);
		if (dragging) {
			drag(event);
			return true;
		}
		return super.onTouchEvent(event);
	}

	// Moves the picked-up item to the one under the finger, and drops it when the finger lifts.
	private void drag(MotionEvent event) {
		PhotoDragDropAdapter adapter = (PhotoDragDropAdapter) getAdapter();
		int action = event.getAction();
		if (action == MotionEvent.ACTION_MOVE) {
			int target = pointToPosition((int) event.getX(), (int) event.getY());
			// Moves happen one neighbour at a time: sliding from 2 over 3 to 4 calls moveItem(2,
			// 3) and then moveItem(3, 4). Gaps between items give INVALID_POSITION and are
			// skipped.
			if (target != INVALID_POSITION && target != dragPosition) {
				adapter.moveItem(dragPosition, target);
				dragPosition = target;
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			dragging = false;
			// Shows the carried item again, which run() hid at pick-up.
			adapter.setShowDragged(true);
			adapter.notifyDataSetChanged();
		}
	}

	// Starts the long-press timer on a press and stops it when the finger lifts or wanders off.
	private void watchPress(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = (int) event.getX();
			downY = (int) event.getY();
			dragPosition = pointToPosition(downX, downY);
			postDelayed(this, ViewConfiguration.getLongPressTimeout());
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			removeCallbacks(this);
		} else if (action == MotionEvent.ACTION_MOVE && !dragging) {
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// Moving more than the touch slop on either axis before the timeout cancels the
			// pick-up, so a scroll does not turn into a drag.
			if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
				removeCallbacks(this);
			}
		}
	}

	// The long press: the item under the finger is picked up.
	public void run() {
		// A press on a gap between items has no position, so nothing is picked up.
		if (dragPosition != INVALID_POSITION) {
			dragging = true;
			((PhotoDragDropAdapter) getAdapter()).setShowDragged(false);
		}
	}
}
