/*
 * Final sign-in step: parses the sign-up reply and, on status OK, stores the login flag, hash and
 * sdir, then passes sdir to the StringListener that started sign-in.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Last sign-in step. Only status OK marks the session logged in; any other status leaves
 * everything unchanged and reports the failure to the listener.
 */
class SignUpListener implements HttpResponseListener {
	final ProfileCallback owner;

	SignUpListener(ProfileCallback profileCallback) {
		this.owner = profileCallback;
	}

	@Override
	public void handleHttpResponse(HttpResponse httpResponse) {
		String httpResponseString = httpResponse.getResultAsString();
		JsonValue parseData = RailBuilderServer.parser.parse(httpResponseString);
		String status = parseData.getString(RailBuilderServer.statusKey);
		// Session values are saved before onSuccess, so a listener that calls buildCookie sees the
		// new hash and sdir.
		if (status.equals(RailBuilderServer.okStatus)) {
			RailBuilderServer.setLoggedIn(true);
			RailBuilderServer.setHashValue(parseData.getString(RailBuilderServer.hashKey));
			String sdirValue = parseData.getString("sdir");
			RailBuilderServer.setSdir(sdirValue);
			owner.listener.onSuccess(sdirValue);
		} else {
			owner.listener.onFailure(" Signup Failed");
		}
	}

	@Override
	public void failed(Throwable t) {
		// A transport failure reports the same message as a rejected status; a cancellation
		// reports nothing.
		owner.listener.onFailure(" Signup Failed");
		Gdx.app.debug(RailBuilderServer.TAG, " Signup Failed: " + t.toString());
	}

	@Override
	public void cancelled() {
	}
}
