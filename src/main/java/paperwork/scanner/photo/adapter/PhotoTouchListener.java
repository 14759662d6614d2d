/*
 * Gives photo cells press feedback by swapping background drawables and records the press point on
 * the adapter for the move threshold.
 */
package paperwork.scanner.photo.adapter;

import android.view.MotionEvent;
import android.view.View;

import paperwork.scanner.photo.R;

class PhotoTouchListener implements View.OnTouchListener {
    final PhotoDragDropAdapter adapter;

    PhotoTouchListener(PhotoDragDropAdapter photoDragDropAdapter) {
        this.adapter = photoDragDropAdapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // The shadow appears on press and is cleared on release, or once the finger moves more
        // than 20 px on either axis.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.adapter.dragStartX = x;
            this.adapter.dragStartY = y;
            view.setBackgroundResource(R.drawable.paper_shadow5);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            view.setBackgroundResource(R.drawable.list_photo_bg);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && (Math.abs(x - this.adapter.dragStartX) > 20 || Math.abs(y - this.adapter.dragStartY) > 20)) {
            view.setBackgroundResource(R.drawable.list_photo_bg);
        }

        // Returning false leaves the event unconsumed, so the cell's click listener still receives
        // the tap.
        return false;
    }
}
