/*
 * Loads a banner into the given AdView as soon as it is constructed, then shows or hides that view
 * from the ad callbacks.
 */
package paperwork.scanner.photo.helper;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BannerAdListener extends AdListener {
	private Context context;
	private AdView adView;
	public BannerAdListener(Context context,AdView adView){
		this.context=context;
		this.adView=adView;
		// Marks the emulator and the listed devices as test devices.
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .addTestDevice("3D81C12552B80067")
        .addTestDevice("3FE8F5A93EB1E4E3")
        .addTestDevice("3F0A3AF7841965E3")
        .addTestDevice("3C96C6EBB2F02D2B")
		.build();
        adView.loadAd(adRequest);
	}
	/**
	 * The view is hidden on close and on load failure, so no empty ad slot stays in the layout; it
	 * is shown again when an ad loads or opens.
	 */
	@Override
	public void onAdClosed() {
		adView.setVisibility(View.GONE);
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		adView.setVisibility(View.GONE);
	}

	@Override
	public void onAdLeftApplication() {
	}

	@Override
	public void onAdLoaded() {
		adView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdOpened() {
		adView.setVisibility(View.VISIBLE);
	}

}
