/*
 * Application subclass whose onCreate initialises the universal image loader with its default
 * configuration before any screen runs. The public static fields are shared between activities:
 * one screen writes them and the next reads them. They last only as long as the process, which is
 * why the tests reset them.
 */
package paperwork.scanner.photo.model;

import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Starts the image loader once for the whole app and holds the state the screens hand on to each
 * other: the picture being cropped, the finished page and the open document.
 */
public class MyApplication extends Application {
	public static boolean needsRefresh;
	// The picture to crop, and its copy 320 px wide as JPEG bytes for edge detection.
	public static Bitmap sourceBitmap;
	public static byte[] sourceImage;
	// The cleaned-up page that is saved next.
	public static Bitmap bitmap;
	public static boolean addPageMode;
	/**
	 * The tests set this to 0 and 90 and expect 90 to turn the cleaned page clockwise.
	 */
	public static int rotation;
	/**
	 * This index ends up in the saved page's file name, as the digit before the page index.
	 */
	public static int pageSizeIndex;
	public static int itemHeight;
	public static String currentFolderName;
	public static int currentFolderIndex;
	public static boolean isNewDocument;
	public static boolean isOrderChanged;
	public static boolean photoClicked;
	public static int clickedPhotoPosition;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
