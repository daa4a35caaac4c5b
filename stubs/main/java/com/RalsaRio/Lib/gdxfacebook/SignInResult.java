/* Stand-in for the gdx-facebook layer: Facebook sign-in cannot be had here (see README). */
package com.RalsaRio.Lib.gdxfacebook;

/** A finished sign-in, with its access token. */
public class SignInResult extends Result {
	public final String accessToken;

	public SignInResult(String accessToken) {
		this.accessToken = accessToken;
	}
}
