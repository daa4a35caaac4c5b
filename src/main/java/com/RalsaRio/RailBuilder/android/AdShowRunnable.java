/*
 * Shows the launcher's interstitial ad on the UI thread; when a callback is given, a listener runs
 * it after the ad closes.
 */
package com.RalsaRio.RailBuilder.android;

class AdShowRunnable implements Runnable {

	final AndroidLauncher launcher;
	final Runnable callback;
	
	AdShowRunnable(AndroidLauncher launcher, Runnable callback) {
		this.launcher = launcher;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		if (callback != null) {
			launcher.interstitialAd.setAdListener(new ReloadAdListener(this));
		}	
		launcher.interstitialAd.show();
	}

}
