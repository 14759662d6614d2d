/*
 * Tapping a photo records its position in MyApplication's static fields and finishes the hosting
 * screen.
 */
package paperwork.scanner.photo.adapter;

import android.app.Activity;
import android.view.View;

import paperwork.scanner.photo.model.MyApplication;

class PhotoClickListener implements View.OnClickListener {
    final PhotoDragDropAdapter adapter;
    final int position;

    PhotoClickListener(PhotoDragDropAdapter photoDragDropAdapter, int position) {
        this.adapter = photoDragDropAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The adapter's context must be an Activity, or the cast two lines below throws.
        MyApplication.photoClicked = true;
        MyApplication.clickedPhotoPosition = this.position;
        ((Activity) this.adapter.context).finish();
    }
}
