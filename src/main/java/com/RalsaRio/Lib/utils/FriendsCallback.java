/*
 * Receives the result of a friends graph request and passes its JSON body to a ResponseHandler.
 * Cancel, failure and error are only logged, so the handler hears nothing in those cases.
 */
package com.RalsaRio.Lib.utils;

import com.RalsaRio.Lib.gdxfacebook.GDXFacebookCallback;
import com.RalsaRio.Lib.gdxfacebook.GDXFacebookError;
import com.RalsaRio.Lib.gdxfacebook.JsonResult;
import com.RalsaRio.Lib.gdxfacebook.Result;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;

final class FriendsCallback implements GDXFacebookCallback {
	final ResponseHandler listener;

	FriendsCallback(ResponseHandler listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(Result result) {
		// Graph requests are assumed to yield a JsonResult; any other Result type throws
		// ClassCastException here.
		handleFriends((JsonResult) result);
	}

	public void handleFriends(JsonResult jsonResult) {
		JsonValue value = jsonResult.getJsonValue();
		listener.handleJson(value);
		Gdx.app.debug(RailBuilderServer.TAG, "Friend Reqest: successful" + value.toString());
	}

	@Override
	public void onCancel() {
		Gdx.app.debug(RailBuilderServer.TAG, "Graph Reqest: Request cancelled. Reason unknown.");
	}

	@Override
	public void onFail(Throwable t) {
		Gdx.app.error(RailBuilderServer.TAG, "Graph Reqest: Failed with exception.");
		t.printStackTrace();
	}

	@Override
	public void onError(GDXFacebookError error) {
		Gdx.app.error(RailBuilderServer.TAG, error.getErrorMessage());
	}
}
