/* Stand-in for the gdx-facebook layer: Facebook sign-in cannot be had here (see README). */
package com.RalsaRio.Lib.gdxfacebook;

import com.RalsaRio.RailBuilder.android.AndroidGDXFacebook;

public final class GDXFacebookSystem {

	private GDXFacebookSystem() {
	}

	/** The Facebook of this platform; never fails, whatever the configuration. */
	public static GDXFacebook install(GDXFacebookConfig config) {
		return new AndroidGDXFacebook(config);
	}
}
