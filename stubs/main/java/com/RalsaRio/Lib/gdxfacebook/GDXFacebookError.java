/* Stand-in for the gdx-facebook layer: Facebook sign-in cannot be had here (see README). */
package com.RalsaRio.Lib.gdxfacebook;

public class GDXFacebookError {
	private final String message;

	public GDXFacebookError(String message) {
		this.message = message;
	}

	public String getErrorMessage() {
		return message;
	}
}
