package com.RalsaRio.RailBuilder.android;

import com.badlogic.gdx.Gdx;

class AdShowRunnable implements Runnable {

	final AndroidLauncher launcher;
	final Runnable callback;
	
	AdShowRunnable(AndroidLauncher launcher, Runnable callback) {
		this.launcher = launcher;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		// Without a callback, the current listener is left in place and no new one is attached.
		if (callback != null) {
			launcher.interstitialAd.setAdListener(new ReloadAdListener(this));
		}	
		if (launcher.interstitialAd.isLoaded()) {
			launcher.interstitialAd.show();
		} else if (callback != null) {
			// no ad to show (none loaded yet, or offline): the job goes on at once
			Gdx.app.postRunnable(callback);
		}
	}

}
