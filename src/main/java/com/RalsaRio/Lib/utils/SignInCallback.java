/*
 * First sign-in step: on success it fetches the profile and passes on the same StringListener.
 * Cancel, failure and error each report to that listener; failure and error also sign out.
 */
package com.RalsaRio.Lib.utils;

import com.RalsaRio.Lib.gdxfacebook.GDXFacebookCallback;
import com.RalsaRio.Lib.gdxfacebook.GDXFacebookError;
import com.RalsaRio.Lib.gdxfacebook.Result;
import com.RalsaRio.Lib.gdxfacebook.SignInResult;
import com.badlogic.gdx.Gdx;

final class SignInCallback implements GDXFacebookCallback {
	final StringListener callback;
	SignInCallback(StringListener stringListener) {
		this.callback = stringListener;
	}
	@Override
	public void onSuccess(Result result) {
		// The cast expects a SignInResult; its contents are not read.
		handleSignIn((SignInResult) result);
	}

	public void handleSignIn(SignInResult signInResult) {
		Gdx.app.debug(RailBuilderServer.TAG, "SIGN IN (read permissions): User signed in successfully.");
		RailBuilderServer.fetchProfile(callback);
	}

	@Override
	public void onCancel() {
		// Unlike failure and error, a cancel does not sign out.
		Gdx.app.debug(RailBuilderServer.TAG, "SIGN IN (read permissions): User canceled login process");
		callback.onFailure(" User canceled login process");
	}

	@Override
	public void onFail(Throwable t) {
		callback.onFailure(" Error login");
		Gdx.app.error(RailBuilderServer.TAG, "SIGN IN (read permissions): Technical error occured:");
		RailBuilderServer.signOut();
		t.printStackTrace();
	}

	@Override
	public void onError(GDXFacebookError error) {
		callback.onFailure(" Error login");
		Gdx.app.error(RailBuilderServer.TAG, "SIGN IN (read permissions): Error login: "
				+ error.getErrorMessage());
		RailBuilderServer.signOut();
	}
}
