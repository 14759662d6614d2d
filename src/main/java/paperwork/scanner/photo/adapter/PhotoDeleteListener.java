/*
 * Removes one photo from the drag-and-drop grid, first adding its path to
 * ListPhotoDragDropActivity.photoPaths, then redrawing the grid.
 */
package paperwork.scanner.photo.adapter;

import android.view.View;

import paperwork.scanner.photo.ListPhotoDragDropActivity;
import paperwork.scanner.photo.model.MyApplication;

class PhotoDeleteListener implements View.OnClickListener {
    final PhotoDragDropAdapter adapter;
    final int position;

    PhotoDeleteListener(PhotoDragDropAdapter photoDragDropAdapter, int position) {
        this.adapter = photoDragDropAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The path is read out before removal, since after remove the index points at the next
        // photo.
        ListPhotoDragDropActivity.photoPaths.add(this.adapter.items.get(this.position));
        this.adapter.items.remove(this.position);
        // The pages after it move up, so save renumbers them.
        MyApplication.isOrderChanged = true;
        this.adapter.notifyDataSetChanged();
    }
}
