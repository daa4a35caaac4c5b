/* Stand-in for the gdx-facebook layer: Facebook sign-in cannot be had here (see README). */
package com.RalsaRio.Lib.gdxfacebook;

public interface GDXFacebookCallback {
	void onSuccess(Result result);

	void onCancel();

	void onFail(Throwable t);

	void onError(GDXFacebookError error);
}
