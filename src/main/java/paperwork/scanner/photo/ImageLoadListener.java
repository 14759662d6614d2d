/*
 * Receives image loader callbacks for the pages PhotoPagerAdapter creates. Failures are only
 * logged, and each completed load becomes the activity's currentBitmap plus a scaled copy for
 * display.
 */
package paperwork.scanner.photo;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import paperwork.scanner.photo.helper.BitmapUtils;
import paperwork.scanner.photo.helper.DebugLog;

class ImageLoadListener extends SimpleImageLoadingListener{
	final PhotoPagerAdapter pagerAdapter;
	
	ImageLoadListener(PhotoPagerAdapter pagerAdapter){
		super();
		this.pagerAdapter=pagerAdapter;
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		DebugLog.logError("Erorr", "ImageLoadingFailsActivity_EditPhoto", failReason.getCause());
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		pagerAdapter.activity.currentBitmap = loadedImage;
		// Fits the image within the screen less 80 pixels of width and 120 of height, the same
		// bounds RotatePhotoRunnable uses. Each completed load overwrites both fields, so they
		// hold the most recently loaded page.
		pagerAdapter.activity.scaledBitmap = BitmapUtils.scaleToFit(pagerAdapter.activity.currentBitmap,
				pagerAdapter.activity.screenWidth - 80,
				pagerAdapter.activity.screenHeight - 120);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {}
}
