/* Stand-in for the gdx-facebook layer: Facebook sign-in cannot be had here (see README). */
package com.RalsaRio.Lib.gdxfacebook;

/** A graph request for a node. */
public class GDXFacebookGraphRequest {
	private String node;

	public GDXFacebookGraphRequest setNode(String node) {
		this.node = node;
		return this;
	}

	public GDXFacebookGraphRequest useCurrentAccessToken() {
		return this;
	}

	public String getNode() {
		return node;
	}
}
