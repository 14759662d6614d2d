/*
 * Image-loading callback passed with each list row's thumbnail request; all three overrides are
 * empty, so loading follows the library defaults.
 */
package paperwork.scanner.photo.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * ListItemAdapter creates a new one for every row it binds.
 */
class ListImageListener extends SimpleImageLoadingListener {
    final ListItemAdapter adapter;

    ListImageListener(ListItemAdapter listItemAdapter) {
        this.adapter = listItemAdapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }
}
