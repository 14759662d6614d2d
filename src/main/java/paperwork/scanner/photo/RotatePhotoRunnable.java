/*
 * Runs off the UI thread and shares state with EditPDFActivity. It sets rotating here, and
 * ConvertResultHandler clears it. It replaces currentBitmap and scaledBitmap for the handler to
 * display. It also drops the page's entries from the image loader's memory and disk caches so
 * later loads read the rewritten file, and it sets the document flag false.
 */
package paperwork.scanner.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import paperwork.scanner.photo.helper.BitmapUtils;

/**
 * Rotates the current page 90 degrees clockwise, overwrites its JPEG in place and posts message 1,
 * or 2 when it fails.
 */
class RotatePhotoRunnable implements Runnable{
	final EditPDFActivity activity;
	
	RotatePhotoRunnable(EditPDFActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		try{
			activity.rotating=true;
			
			Matrix matrix = new Matrix();
			matrix.postRotate(90);
			// currentPage counts from 1, so page 1 reads pagePaths index 0.
			String currentPath = (String) EditPDFActivity.pagePaths.get(activity.currentPage - 1);
			
			Bitmap originalBitmap = BitmapFactory.decodeFile(currentPath);
			// The true filter argument smooths the rotated pixels. The rotated bitmap is a new
			// object, so the original is recycled separately below.
			activity.currentBitmap = Bitmap.createBitmap(originalBitmap, 0, 0,originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
				
			File originalFile = new File(currentPath);
			try {
				// If the file no longer exists, nothing is written and no message is posted, so
				// rotating stays true.
				if(originalFile.exists()){
					try (BufferedOutputStream bufOut = new BufferedOutputStream(new FileOutputStream(originalFile))) {
						activity.currentBitmap.compress(Bitmap.CompressFormat.JPEG, 85, bufOut);
						bufOut.flush();
					}

					if(originalBitmap!=null && !originalBitmap.isRecycled()){
						originalBitmap.recycle();
					}
					
					activity.scaledBitmap = BitmapUtils.scaleToFit(activity.currentBitmap,
							activity.screenWidth - 80,
							activity.screenHeight - 120);
					
					//delete disk caches
					String url = "file://" + EditPDFActivity.pagePaths.get(activity.currentPage - 1);
					// Without these removals the loader would keep showing the unrotated image
					// cached under the same file URL.
					File cachedFile = ImageLoader.getInstance().getDiskCache().get(
							url);
					if (cachedFile != null && cachedFile.exists()) {
						cachedFile.delete();
					}
					
					//remove from the image loader caches
					MemoryCacheUtils.removeFromCache(url,ImageLoader.getInstance().getMemoryCache());
					DiskCacheUtils.removeFromCache(url,ImageLoader.getInstance().getDiskCache());
					
					activity.prefs.setDocumentFlag(activity.documentName, false);
					
					Message message = new Message(); 
					message.what = 1;  
					activity.handler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.handler.sendEmptyMessage(2);
			}
		}catch(Exception e){
			e.printStackTrace();
			activity.handler.sendEmptyMessage(2);
		}
	}
}
