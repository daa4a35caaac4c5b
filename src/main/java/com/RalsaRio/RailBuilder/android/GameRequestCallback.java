/*
 * Adapts Facebook game request dialog outcomes to the GDXFacebookCallback given at construction. A
 * success copies the recipient IDs into a libGDX Array and passes them on with the request ID.
 * Cancel and error are logged as debug messages and forwarded, with the error's message wrapped in
 * a GDXFacebookError.
 */
package com.RalsaRio.RailBuilder.android;

import com.RalsaRio.Lib.gdxfacebook.GDXFacebookCallback;
import com.RalsaRio.Lib.gdxfacebook.GDXFacebookError;
import com.RalsaRio.Lib.gdxfacebook.GameRequestResult;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;

class GameRequestCallback implements FacebookCallback {
	final AndroidGDXFacebook facebook;
	final GDXFacebookCallback callback;
	
	GameRequestCallback(AndroidGDXFacebook fb, GDXFacebookCallback cb) {
		facebook = fb;
		callback = cb;
	}
	
	@Override
	public void onSuccess(Object result) {
		handleResult((GameRequestDialog.Result)result);
	}
	
	public void handleResult(GameRequestDialog.Result result) {
		
		Array<String> to = new Array<String>();
		// The recipient list is copied in order; if nobody is invited, an empty Array is passed
		// on.
		for (int i=0; i<result.getRequestRecipients().size(); i++) {
			to.add(result.getRequestRecipients().get(i));
		}
		
		Gdx.app.debug("gdx-facebook (0.6.0-SNAPSHOT)",
				"User finished Game Request dialog successful.");
		// callback is used without a null check, so a null cb throws here and in onCancel and
		// onError.
		callback.onSuccess(new GameRequestResult(result.getRequestId(), to));
	}

	@Override
	public void onCancel() {
		Gdx.app.debug("gdx-facebook (0.6.0-SNAPSHOT)", "Game Request has been cancelled.");
		callback.onCancel();
	}

	@Override
	public void onError(FacebookException error) {
		Gdx.app.debug("gdx-facebook (0.6.0-SNAPSHOT)", "Game Request finished with error: "
				+ error.getMessage());
		callback.onError(new GDXFacebookError(error.getMessage()));
	}

}
