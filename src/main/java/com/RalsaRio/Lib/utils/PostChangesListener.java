/*
 * Handles the server reply to a posted change set: it parses the body as JSON and logs whether its
 * status equals the OK status. A transport failure is logged and a cancellation ignored; nothing
 * is retried or reported back to the caller.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.utils.JsonValue;

final class PostChangesListener implements HttpResponseListener {
	@Override
	public void handleHttpResponse(HttpResponse httpResponse) {
		String httpResponseString = httpResponse.getResultAsString();
		JsonValue parseData = RailBuilderServer.parser.parse(httpResponseString);
		String status = parseData.getString(RailBuilderServer.statusKey);
		if (status.equals(RailBuilderServer.okStatus)) {
			Gdx.app.debug(RailBuilderServer.TAG, " Post Changes Successful: ");
		} else {
			Gdx.app.debug(RailBuilderServer.TAG, " Post Changes Failed: " + status);
		}
	}

	@Override
	public void failed(Throwable t) {
		Gdx.app.debug(RailBuilderServer.TAG, " Post Changes Failed: " + t.toString());
	}

	@Override
	public void cancelled() {
	}

}
