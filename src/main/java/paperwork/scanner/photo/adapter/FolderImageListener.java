/*
 * Image-loading callback handed to ImageLoader for each folder cell; its three overrides are
 * empty, so it adds nothing to the library's default loading behaviour.
 */
package paperwork.scanner.photo.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A fresh instance is made on every getView call.
 */
class FolderImageListener extends SimpleImageLoadingListener {
    final FolderGridAdapter adapter;

    FolderImageListener(FolderGridAdapter folderGridAdapter) {
        this.adapter = folderGridAdapter;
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
