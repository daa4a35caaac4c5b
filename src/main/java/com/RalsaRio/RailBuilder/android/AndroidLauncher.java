/*
 * Android entry point that starts the game, loads an interstitial ad, and serves platform requests
 * from the shared game code. During startup it logs the app's signing key hashes, initializes the
 * game screen, and then loads the first ad. showAdThen hands work to AdShowRunnable on the UI
 * thread, and ReloadAdListener reloads the same ad object after it closes. loadTexture draws a
 * label string into a bitmap with the shared paint and uploads it as a GL texture.
 */
package com.RalsaRio.RailBuilder.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;
import android.util.Log;

import com.RalsaRio.RailBuilder.Platform;
import com.RalsaRio.RailBuilder.RailBuilderScreen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AndroidLauncher extends AndroidApplication implements Platform {

	/**
	 * Static, so every loadTexture call uses this one paint; changing it changes all later labels.
	 */
	public static TextPaint labelPaint = new LabelPaint();
	
	/**
	 * Replaced on each loadInterstitialAd call, and read by AdShowRunnable and ReloadAdListener.
	 */
	InterstitialAd interstitialAd;
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Logs a Base64 SHA digest of each signing signature under the tag "KeyHash:"; a lookup
		// failure is printed and startup continues.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.RalsaRio.RailBuilder.android", 
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
		     MessageDigest md = MessageDigest.getInstance("SHA");
		     md.update(signature.toByteArray());
		     Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
	       }
	   } catch (PackageManager.NameNotFoundException e) {
		   e.printStackTrace();
       } catch (NoSuchAlgorithmException ex) {
    	   ex.printStackTrace();
       }
		
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		initialize(new RailBuilderScreen(this), config);
		// Runs after initialize, so the game is set up before the first ad request is made.
		loadInterstitialAd();
	}
	
	public void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	@Override
	public void showAdThen(Runnable job) {
		// Ad calls are posted to Android's UI thread rather than run on the caller's thread.
		runOnUiThread(new AdShowRunnable(this, job));
	}

	@Override
	public boolean isOnline() {
        ConnectivityManager cm = 
            (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // There is no active network when getActiveNetworkInfo returns null, so the result is
        // false.
        boolean isConnected = activeNetwork != null &&
                              activeNetwork.isConnected();
		return isConnected;
	}

	@Override
	public Texture loadTexture(String label) {		
		
		String text = null;
		try {
			// Encoding to UTF-8 and decoding again gives a string equal to the label; a null label
			// throws here.
			text = new String(label.getBytes("UTF-8"),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

		Rect bounds = new Rect();
		
		labelPaint.getTextBounds(text, 0, text.length(), bounds);
		
		// The wrap width is the measured text width plus 2, so the label stays on one centered
		// line; for 57.3 the width is (int)59.3 = 59.
		StaticLayout layout = new StaticLayout(
				text, 
				labelPaint, 
				(int)(labelPaint.measureText(text)+2),
				Layout.Alignment.ALIGN_CENTER, 
				1.0f, 
				0.0f, 
				false);

		// The bitmap is sized to the first line's width and the full layout height, at 4 bytes per
		// pixel to match the RGBA8888 texture.
		Bitmap bitmap = Bitmap.createBitmap(
				(int)layout.getLineWidth(0), 
				layout.getHeight(),
				Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(bitmap);
		layout.draw(canvas);
		
		bitmap.setHasAlpha(true);
		
		// upload the rendered bitmap into the GL texture directly
		Texture texture = new Texture(bitmap.getWidth(), bitmap.getHeight(), Pixmap.Format.RGBA8888);
		// Binds the texture's handle, uploads the bitmap as mip level 0, then unbinds so later GL
		// calls leave this texture alone; this needs the current GL context.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getTextureObjectHandle());
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		
		// texImage2D has already copied the pixels into GL, so the bitmap's memory can be freed
		// here.
		bitmap.recycle();
		
		return texture;
	}

}
