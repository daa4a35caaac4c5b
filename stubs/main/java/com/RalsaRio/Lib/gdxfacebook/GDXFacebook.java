/* Stand-in for the gdx-facebook layer: Facebook sign-in cannot be had here (see README). */
package com.RalsaRio.Lib.gdxfacebook;

import com.badlogic.gdx.utils.Array;

public abstract class GDXFacebook {
	public abstract void signIn(SignInMode mode, Array<String> permissions, GDXFacebookCallback callback);

	public abstract void newGraphRequest(GDXFacebookGraphRequest request, GDXFacebookCallback callback);

	public abstract void showAppRequestDialog();

	public abstract void signOut();
}
