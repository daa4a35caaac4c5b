/* Stand-in for the gdx-facebook layer: Facebook sign-in cannot be had here (see README). */
package com.RalsaRio.Lib.gdxfacebook;

import com.badlogic.gdx.utils.Array;

/** A sent game request and its recipients. */
public class GameRequestResult extends Result {
	public final String requestId;
	public final Array<String> recipients;

	public GameRequestResult(String requestId, Array<String> recipients) {
		this.requestId = requestId;
		this.recipients = recipients;
	}
}
