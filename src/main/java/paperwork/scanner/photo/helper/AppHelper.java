/*
 * Shared helpers for the app's screens: storage folder paths under external storage, display
 * options for the image loader, banner and interstitial ad setup, the PDF quality dialog,
 * recursive file deletion, the page-size picker rows and a PDF extension test. The quality dialog
 * reads its starting values from AppPreferences. It leaves saving to QualityFlagListener and
 * QualitySeekListener, which write back under the PdfQualityPrefs keys. The interstitial keeps
 * itself loaded: each close requests the next ad before bringing MainActivity forward.
 */
package paperwork.scanner.photo.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import paperwork.scanner.photo.MainActivity;
import paperwork.scanner.photo.R;
import paperwork.scanner.photo.model.AppPreferences;

/**
 * Suppresses the lint warning for the locale-free toLowerCase call in isPdfFile.
 */
@SuppressLint("DefaultLocale")
public class AppHelper {
	public static String developerName = "Example Studio";
	/**
	 * Computed once when the class loads, and documentsDir and tempDir are built from it;
	 * tempDir's folder name starts with a dot, the usual convention for a hidden folder.
	 */
	public static final String baseDir = Environment
			.getExternalStorageDirectory().getPath() + "/PdfScanner/";
	public static final String documentsDir = baseDir+ "Documents/";
	public static final String tempDir = baseDir + ".temp/";
	/**
	 * Shows the stub, empty and error drawables while loading, for a missing URI and on failure.
	 * It caches in memory and on disk, honours EXIF orientation, and decodes to RGB_565, which
	 * takes two bytes per pixel and drops alpha.
	 */
	public static final DisplayImageOptions imageOptions =  new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.ic_stub).showImageForEmptyUri(
			R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error)
	.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();

	/**
	 * Does nothing on layouts without an adView; otherwise that view must be an AdView.
	 * Constructing BannerAdListener already starts the ad request, so this one call both loads the
	 * banner and controls its visibility.
	 */
	public static void setupBannerAd(Activity activity) {
		View adContainer = activity.findViewById(R.id.adView);
		if (null != adContainer) {
			AdView adView = (AdView) adContainer;
			adView.setAdListener(new BannerAdListener(activity, adView));
		}
	}
	
	/**
	 * The quality is saved by the seek listener when the bar is released. The checkbox flag is
	 * saved on every change. OK only forwards to the given listener. Returns the shown dialog.
	 */
	public static AlertDialog showQualityDialog(final Activity activity,final DialogInterface.OnClickListener listener){
		final AppPreferences settings = AppPreferences.getInstance(activity);
		View v=activity.getLayoutInflater().inflate(R.layout.quality_pdf, null);
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setTitle("Quality of PDF file");
		builder.setView(v);
		SeekBar sb=(SeekBar)v.findViewById(R.id.quality_pdf_value_sb);
		TextView curTv=(TextView)v.findViewById(R.id.current_quality_value_tv);
		CheckBox  cb=(CheckBox)v.findViewById(R.id.quality_show_dialog_cb);
		// The listener is attached before the stored value is applied, so restoring a true flag
		// fires it and writes the same value back.
		cb.setOnCheckedChangeListener(new QualityFlagListener(settings, activity));
		cb.setChecked(settings.getBoolean(PdfQualityPrefs.showDialogKey,false));
		// Attached before setProgress, so moving the bar from its initial 0 to the stored position
		// already runs the label update in onProgressChanged.
		sb.setOnSeekBarChangeListener(new QualitySeekListener(curTv, settings));
		int nQuality=settings.getInt(PdfQualityPrefs.qualityKey,PdfQualityPrefs.defaultQuality);

		// Maps quality to a bar position: with min 10 and step 10, the default 70 gives (70-10)/10
		// = 6.
		sb.setProgress((nQuality-PdfQualityPrefs.minQuality)/PdfQualityPrefs.qualityStep);
		// Also set here because a stored quality of 10 leaves the bar at 0, which fires no
		// progress change. The thresholds match QualitySeekListener: 100 and 10 get their own
		// labels, and values below 50 count as high compression, so 40 is high and 50 is low.
		if(nQuality==PdfQualityPrefs.maxQuality)
			curTv.setText(nQuality+"% (No Compression)");
		else if(nQuality==PdfQualityPrefs.minQuality)
			curTv.setText(nQuality+"% (Highest Compression)");
		else if(nQuality<PdfQualityPrefs.maxQuality/2 )
			curTv.setText(nQuality+"% (High Compression)");
		else
			curTv.setText(nQuality+"% (Low Compression)");
		// Placed in the negative slot as the dialog's only button.
		builder.setNegativeButton("OK",listener);
		

		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * Returns whether the given file or folder itself was deleted; it returns false for null or
	 * for a path that does not exist, and it ignores the children's results.
	 */
	public static boolean deleteRecursive(File file) {
		boolean rs = false;
		if (null != file && file.exists()) {
			if (file.isDirectory()) {
				// Children go first because File.delete removes a directory only when it is empty.
				// listFiles can return null, for example when the folder cannot be read.
				File[] children = file.listFiles();
				if (null != children && children.length > 0) {
					for (File child : children) {
						deleteRecursive(child);
					}
				}
				// Returns false here if any child was left behind, since the directory is then not
				// empty.
				rs = file.delete();
			} else {
				rs = file.delete();
			}
		}
		return rs;
	}


	/**
	 * Creates an interstitial for the unit id from resources and starts loading it; the caller
	 * decides when to show it.
	 */
	public static InterstitialAd loadInterstitial(final Activity activity){

		final InterstitialAd interstitialAd = new InterstitialAd(
				activity);
		interstitialAd.setAdUnitId(activity.getResources().getString(R.string.interstitial_ad_unit_id));
		// After the user closes an ad, the next one is requested at once. MainActivity then starts
		// with CLEAR_TOP, which finishes any activities above an existing MainActivity in the
		// task.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed(){
				requestAdIfNeeded(interstitialAd);
				Intent i = new Intent(activity, MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(i);
			}
		});

		requestAdIfNeeded(interstitialAd);
		return interstitialAd;
	}
	/**
	 * Skips the request while an ad is already loaded and waiting, so repeated calls don't replace
	 * it. The listed devices are marked as test devices.
	 */
	private static void requestAdIfNeeded(InterstitialAd mAd){
		if (!mAd.isLoaded()){
			AdRequest adRequest = new AdRequest.Builder()
	          .addTestDevice("3D81C12552B80067")
	        .addTestDevice("3FE8F5A93EB1E4E3")
	        .addTestDevice("3F0A3AF7841965E3")
	        .addTestDevice("3C96C6EBB2F02D2B")
			.build();
			mAd.loadAd(adRequest);
		}
	}
	/**
	 * The six page sizes' rows for PageSizeAdapter, in the order of the page-size digit, with the
	 * given one selected.
	 */
	public static ArrayList<HashMap<String, Object>> pageSizeItems(int selected) {
		// The index order here defines the page-size digit; a selected value outside 0..5, such as
		// -1, leaves every row unselected.
		int[] images = {R.drawable.pagesize_letter, R.drawable.pagesize_a4, R.drawable.pagesize_legal,
				R.drawable.pagesize_a3, R.drawable.pagesize_a5, R.drawable.pagesize_card};
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < images.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("image", images[i]);
			item.put("selected", i == selected);
			items.add(item);
		}
		return items;
	}

	/**
	 * Case-insensitive through lower-casing the whole path, so both scan.pdf and SCAN.PDF match; a
	 * directory whose name ends in .pdf matches too.
	 */
	public static boolean isPdfFile(File file) {

		return file.getAbsolutePath().toLowerCase().endsWith(".pdf");
	}
}
