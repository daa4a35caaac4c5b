/* Stand-in for the Facebook SDK: Facebook cannot be had here (see README). */
package com.facebook.share.widget;

public class AppInviteDialog {

	/** A finished invite. */
	public static final class Result {
	}
}
