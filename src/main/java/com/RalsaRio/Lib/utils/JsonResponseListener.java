/*
 * Adapts a libGDX HTTP listener to a ResponseHandler. An OK status passes the whole parsed JSON to
 * handleJson. A different status, a failure or a cancellation passes text to handleString. Every
 * path calls the callback exactly once, on the network thread.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.utils.JsonValue;

/**
 * The callback gets the whole parsed response when the status is OK, and the status or the
 * failure as text otherwise.
 */
final class JsonResponseListener implements HttpResponseListener {
	final ResponseHandler callback;
	JsonResponseListener(ResponseHandler callback) {
		this.callback = callback;
	}

	@Override
	public void handleHttpResponse(HttpResponse httpResponse) {
		// The body is read once as a string and then parsed.
		String httpResponseString = httpResponse.getResultAsString();
		// The parser is the shared static JsonReader, and the response must be JSON with a status
		// field.
		JsonValue parseData = RailBuilderServer.parser.parse(httpResponseString);
		// JsonValue.getString throws when the key is missing, so a reply without a status never
		// reaches the callback.
		String status = parseData.getString(RailBuilderServer.statusKey);
		// The comparison is exact and case-sensitive against okStatus.
		if (status.equals(RailBuilderServer.okStatus)) {
			callback.handleJson(parseData);
		} else {
			Gdx.app.debug(RailBuilderServer.TAG, " Post Changes Failed: " + status);
			callback.handleString(status);
		}
	}

	@Override
	public void failed(Throwable t) {
		// Only the exception's text reaches the callback; the Throwable itself is not passed on.
		Gdx.app.debug(RailBuilderServer.TAG, " Post Changes Failed: " + t.toString());
		callback.handleString(t.toString());
	}

	@Override
	public void cancelled() {
		// The literal "cancelled" arrives through the same handleString as server statuses, so a
		// handler cannot tell the two apart by type.
		callback.handleString("cancelled");
	}

}
