/*
 * Stand-in for the Google Mobile Ads AdListener, which no Maven registry serves.
 * Here it is only the callback that AdView calls once it has shown its plain placeholder;
 * callers subclass it and override onAdLoaded().
 */
package com.google.android.gms.ads;

public class AdListener {

	public AdListener() {
	}

	/** Called by AdView after loadAd has put its placeholder in place. Does nothing here. */
	public void onAdLoaded() {
	}
}
