/*
 * Loads and resizes bitmaps from content URIs. loadBitmap reads the whole stream into memory with
 * readBytes, then decodeSampled decodes it with a subsampling factor chosen from the image size it
 * reads first. The two scale methods resize through a Matrix and keep the aspect ratio.
 * sortByFileName orders names by a three-character field before the extension.
 */
package paperwork.scanner.photo.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
	/**
	 * Returns null when the URI cannot be opened, read or decoded; the exception is only printed.
	 */
	public static Bitmap loadBitmap(Context context, Uri uri) {

		Bitmap bitmap = null;
		ContentResolver cr = context.getContentResolver();
		try (InputStream in = cr.openInputStream(uri)) {
			byte[] data = readBytes(in);
			bitmap = decodeSampled(data);
		} catch (Exception e) {
			e.printStackTrace();

		}

		return bitmap;
	}

	/**
	 * Uses a fixed target width of 320 and scales the height by the same factor: 1280x960 gives
	 * 0.25 and a 320x240 result; narrower images are enlarged.
	 */
	public static Bitmap scaleToWidth(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		int newWidth = 320;
		float scale = (newWidth + 0.0f) / width;

		Matrix matrix = new Matrix();

		// resize the Bitmap
		matrix.postScale(scale, scale);

		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
				height, matrix, true);
		return resizedBitmap;
	}

	/**
	 * Takes the smaller of the two factors so the result fits inside width by height: 2000x1000
	 * into 400x400 gives 0.2 and 0.4, so 0.2 and a 400x200 bitmap.
	 */
	public static Bitmap scaleToFit(Bitmap bitmap,int width,int height){
		int widthOld=bitmap.getWidth();
		int heightOld=bitmap.getHeight();
		float scale=1;

		float scaleX=(0.0f+width)/widthOld;
		float scaleY=(0.0f+height)/heightOld;

		if(scaleX>scaleY)
			scale=scaleY;
		else
			scale=scaleX;
		// Logs only when DebugLog.debugEnabled is set.
		DebugLog.logError("sad", String.valueOf(scale)+"  "+scaleX+"   "+scaleY);
		Matrix matrix = new Matrix();

		// resize the Bitmap
		matrix.postScale(scale, scale);

		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, widthOld,
				heightOld, matrix, true);
		return resizedBitmap;
	}

	/**
	 * Returns null for a null array, and also when the bytes cannot be decoded.
	 */
	public static Bitmap decodeSampled(byte[] array) {
		Bitmap bm = null;
		if (array != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions, without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(array, 0, array.length, options);
			// The factor is the longer side divided by 2048, rounded: 5000 wide gives 2.44, so 2;
			// 3000 wide gives 1.46, so 1 and a full-size decode. BitmapFactory rounds inSampleSize
			// down to a power of two.
			int scale = 1;
			if (options.outWidth >= options.outHeight) {
				if (options.outWidth >= 2048)
					scale = Math.round((float) options.outWidth / 2048);
			} else {
				if (options.outHeight >= 2048)
					scale = Math.round((float) options.outHeight / 2048);
			}

			BitmapFactory.Options options2 = new BitmapFactory.Options();
			options2.inSampleSize = scale;

			bm = BitmapFactory.decodeByteArray(array, 0, array.length, options2);
		}

		return bm;
	}

	/**
	 * An in-place selection sort, ascending by the three characters that come before the last
	 * four, e.g. "012" in "scan_012.jpg"; comparison is textual, so keys must be zero-padded to
	 * order numerically. Each name must be at least seven characters long, or substring throws.
	 */
	public static void sortByFileName(String[] items) {
		for (int a = 0; a < items.length - 1; a++) {
			String tmpString = items[a];
			int index = a;
			for (int j = a + 1; j < items.length; j++) {
				String temp0 = items[j].substring(items[j].length() - 7,
						items[j].length() - 4);
				String temp1 = tmpString.substring(tmpString.length() - 7,
						tmpString.length() - 4);
				String temp = items[j];

				if (temp1.compareTo(temp0) > 0) {
					tmpString = temp;
					index = j;
				}
			}
			// Swaps the smallest key found into position a.
			items[index] = items[a];
			items[a] = tmpString;
		}
	}

	/**
	 * Reads until end of stream in 63-byte chunks, and also closes the given stream before
	 * returning the bytes.
	 */
	public static byte[] readBytes(InputStream inputStream) throws IOException {
		// this dynamically extends to take the bytes you read
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

		// this is storage overwritten on each iteration with bytes
		int bufferSize = 63;
		byte[] buffer = new byte[bufferSize];

		// we need to know how may bytes were read to write them to the
		// byteBuffer
		int len = 0;
		while ((len = inputStream.read(buffer)) != -1) {
			byteBuffer.write(buffer, 0, len);
		}

		// and then we can return your byte array.
		byte[] bytes = byteBuffer.toByteArray();
		byteBuffer.close();
		inputStream.close();
		return bytes;
	}
}
