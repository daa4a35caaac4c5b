/*
 * Fills the inherited app id and session preference file name when constructed.
 */
package com.RalsaRio.Lib.utils;

import com.RalsaRio.Lib.gdxfacebook.GDXFacebookConfig;

public class FacebookConfig extends GDXFacebookConfig {

	public FacebookConfig() {
		super();
		APP_ID = "YOUR_FACEBOOK_APP_ID";
		PREF_FILENAME = ".fbSession";
	}

}
