/*
 * Second sign-in step: on a successful profile request it saves the user's name and id, then posts
 * them to the sign-up URL with a SignUpListener that completes the login. Cancel, failure and
 * error each call RailBuilderServer.signOut and never reach the StringListener.
 */
package com.RalsaRio.Lib.utils;

import com.RalsaRio.Lib.gdxfacebook.GDXFacebookCallback;
import com.RalsaRio.Lib.gdxfacebook.GDXFacebookError;
import com.RalsaRio.Lib.gdxfacebook.JsonResult;
import com.RalsaRio.Lib.gdxfacebook.Result;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;

final class ProfileCallback implements GDXFacebookCallback {
	final StringListener listener;

	ProfileCallback(StringListener callback) {
		this.listener = callback;
	}

	@Override
	public void onSuccess(Result result) {
		handleProfile((JsonResult) result);
	}

	public void handleProfile(JsonResult jsonResult) {
		JsonValue value = jsonResult.getJsonValue();

		String name = value.getString("name");
		String fbId = value.getString("id");
		RailBuilderServer.setFbId(fbId);
		RailBuilderServer.setPlayerName(name);
		// postParams is shared by every request method in RailBuilderServer, so it is cleared
		// before filling; no cookie is passed, since the session hash is only set later by
		// SignUpListener.
		RailBuilderServer.postParams.clear();
		RailBuilderServer.postParams.put("name", name);
		RailBuilderServer.postParams.put("fb_id", fbId);
		HttpUtils.sendHttpRequest(RailBuilderServer.signUpUrl, "POST", RailBuilderServer.postParams, null,
				new SignUpListener(this));
		Gdx.app.debug(RailBuilderServer.TAG, "Graph Reqest: successful");

	}

	@Override
	public void onCancel() {
		RailBuilderServer.signOut();
		Gdx.app.debug(RailBuilderServer.TAG, "Graph Reqest: Request cancelled. Reason unknown.");
	}

	@Override
	public void onFail(Throwable t) {
		Gdx.app.error(RailBuilderServer.TAG, "Graph Reqest: Failed with exception.");
		RailBuilderServer.signOut();
		t.printStackTrace();
	}

	@Override
	public void onError(GDXFacebookError error) {
		Gdx.app.error(RailBuilderServer.TAG,
				"Graph Reqest: Error. Something went wrong with the access token.");
		RailBuilderServer.signOut();
	}
}
