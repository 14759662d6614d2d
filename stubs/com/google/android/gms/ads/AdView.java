// Stand-in for the Google Mobile Ads SDK's AdView: an ad service that can't be had here; no ad
// ever loads. A plain empty View, so layouts can still hold <com.google.android.gms.ads.AdView>.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View, while the SDK's AdView is a ViewGroup that holds the ad.
 */
public class AdView extends View {
	/** The SDK's "no fill" error code: the request went through but no ad was served. */
	static final int ERROR_CODE_NO_FILL = 3;

	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	/** No ad is served: the listener is told so (no fill) once the view is on screen, as a real
	 * request answers later, after the caller has set its listener. */
	public void loadAd(AdRequest request) {
		post(() -> {
			if (adListener != null) {
				adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
			}
		});
	}
}
