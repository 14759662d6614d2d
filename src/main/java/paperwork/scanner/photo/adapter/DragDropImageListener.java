package paperwork.scanner.photo.adapter;

import android.graphics.Bitmap;
import android.view.View;

/**
 * All three callbacks are empty, so load results are ignored.
 */
class DragDropImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final PhotoDragDropAdapter adapter;

    DragDropImageListener(PhotoDragDropAdapter photoDragDropAdapter) {
        this.adapter = photoDragDropAdapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    }
}
