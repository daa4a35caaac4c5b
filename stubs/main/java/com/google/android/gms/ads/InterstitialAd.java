/* Stand-in for Google Mobile Ads, which no registry here serves (see README): an ad that loads at once and closes when shown. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** Shows nothing: a shown ad closes at once, and its listener hears so on the calling (UI) thread. */
public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void show() {
		Log.i("Ads", "interstitial shown and closed");
		if (listener != null) listener.onAdClosed();
	}
}
