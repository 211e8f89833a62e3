// Stand-in for the ad SDK's full-screen ad: no ad is ever loaded, so isLoaded() is false and the
// app goes on at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public boolean isLoaded() {
		return false;
	}

	/**
	 * Does nothing, whereas the SDK shows a loaded ad full-screen.
	 */
	public void show() {
	}
}
