/* Stand-in for the gdx-facebook layer: Facebook sign-in cannot be had here (see README). */
package com.RalsaRio.Lib.gdxfacebook;

public class GDXFacebookConfig {
	public String APP_ID;
	public String PREF_FILENAME;
}
