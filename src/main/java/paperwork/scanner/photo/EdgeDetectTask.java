/*
 * Runs in the background to find document corners in MyApplication.sourceImage. It decodes a
 * sampled copy, passes it through closing, sharpening and Canny edge filters, saves the result as
 * a JPEG in the external cache and hands that file to LibImgFun. The corners go into the
 * activity's detectedCorners field and message 0 is posted to its handler. A missing source image
 * or any exception finishes the activity instead.
 */
package paperwork.scanner.photo;

import android.graphics.Bitmap;
import android.os.Message;

import com.appxy.tools.LibImgFun;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import jp.co.cyberagent.android.gpuimage.extension.GPUImageWrapper;

import paperwork.scanner.photo.helper.BitmapUtils;
import paperwork.scanner.photo.model.MyApplication;

class EdgeDetectTask implements Runnable{
	final DetectPDFActivity activity;
	EdgeDetectTask(DetectPDFActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		activity.isProcessing=true;

		try {
			String tmpName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Timestamp(System.currentTimeMillis()));
			File outputFile=File.createTempFile(tmpName,".temp",activity.getExternalCacheDir());

			if(MyApplication.sourceImage==null){
				activity.finish();
				return;
			}
			Bitmap bmp1 = BitmapUtils.decodeSampled(MyApplication.sourceImage);
			// Each intermediate bitmap is recycled once the next stage has produced its own
			// result, so at most two are alive at a time.
			Bitmap bmp2 = GPUImageWrapper.processRGBClosing(activity.context, 4,bmp1);
			bmp1.recycle();
			Bitmap bmp3 = GPUImageWrapper.processSharpen(activity.context, 4f, bmp2);
			bmp2.recycle();
			Bitmap bmp4 = GPUImageWrapper.processCannyEdgeDetection(activity.context, bmp3);
			bmp3.recycle();
			
			try (BufferedOutputStream outputBufferedStream = new BufferedOutputStream(new FileOutputStream(outputFile))) {
				bmp4.compress(Bitmap.CompressFormat.JPEG,85,outputBufferedStream);
				outputBufferedStream.flush();
			}
			bmp4.recycle();

			Thread.sleep(2000);
			
			activity.detectedCorners = LibImgFun.ImgFunInt(outputFile.getPath());
			
			// The source image is checked again because it may have been cleared during the sleep
			// and detection; in that case control falls through to finish.
			if(MyApplication.sourceImage!=null){
				Message message = new Message(); 
				message.what = 0;  
				activity.handler.sendMessage(message);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.finish();
	}
}
