package paperwork.scanner.photo.adapter;

import android.graphics.Bitmap;
import android.view.View;

/**
 * All three callbacks are empty, so load results are ignored.
 */
class DragDropImageListener extends com.b.a.b.f.c {
    final PhotoDragDropAdapter adapter;

    DragDropImageListener(PhotoDragDropAdapter photoDragDropAdapter) {
        this.adapter = photoDragDropAdapter;
    }

    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap bitmap) {
    }

    @Override
    public void a(String imageUri, View view, com.b.a.b.a.b failReason) {
    }
}
