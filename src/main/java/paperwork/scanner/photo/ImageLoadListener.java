package paperwork.scanner.photo;

import android.graphics.Bitmap;
import android.view.View;

import com.b.a.b.a.b;

import paperwork.scanner.photo.helper.BitmapUtils;
import paperwork.scanner.photo.helper.DebugLog;

class ImageLoadListener extends com.b.a.b.f.c{
	final PhotoPagerAdapter pagerAdapter;
	
	ImageLoadListener(PhotoPagerAdapter pagerAdapter){
		super();
		this.pagerAdapter=pagerAdapter;
	}
	
	@Override
	public void a(String imageUri, View view, b failReason) {
		DebugLog.logError("Erorr", "ImageLoadingFailsActivity_EditPhoto", failReason.a());
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		pagerAdapter.activity.currentBitmap = loadedImage;
		pagerAdapter.activity.scaledBitmap = BitmapUtils.scaleToFit(pagerAdapter.activity.currentBitmap,
				pagerAdapter.activity.screenWidth - 80,
				pagerAdapter.activity.screenHeight - 120);
	}

	@Override
	public void a(String imageUri, View view) {}
}
