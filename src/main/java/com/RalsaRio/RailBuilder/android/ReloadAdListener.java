/*
 * After an interstitial closes, posts the parent's callback to the game thread and loads a fresh
 * ad into the same InterstitialAd object.
 */
package com.RalsaRio.RailBuilder.android;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class ReloadAdListener extends AdListener {
	
	final AdShowRunnable parent;
	
	ReloadAdListener(AdShowRunnable parent) {
		this.parent = parent;
	}
	
	@Override
	public void onAdClosed() {
		Gdx.app.postRunnable(parent.callback);
		AdRequest adRequest = new AdRequest.Builder().build();
		parent.launcher.interstitialAd.loadAd(adRequest);
	}
	
}
