// Stand-in for the ad SDK's listener of ad events.
package com.google.android.gms.ads;

public abstract class AdListener {

	/**
	 * Only this callback is given; the SDK's AdListener has further ones.
	 */
	public void onAdClosed() {
	}
}
