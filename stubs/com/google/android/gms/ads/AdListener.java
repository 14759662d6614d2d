// Stand-in for the Google Mobile Ads SDK's AdListener: an ad service that can't be had here; no ad
// ever loads, so only onAdFailedToLoad is ever called by the stand-in views.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
