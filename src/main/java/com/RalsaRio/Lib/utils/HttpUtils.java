/*
 * Builds a form-encoded request from an ArrayMap and hands it to Gdx.net, which returns at once.
 * The response reaches the listener later on the network thread, so UI work must be posted back.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.utils.ArrayMap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Sends the game's form requests through libGDX's net. */
public final class HttpUtils {

	private HttpUtils() {
	}

	/**
	 * The parameters are form-encoded (UTF-8) before this returns, so the caller may reuse its map
	 * at once; a null cookie sends none. The listener hears on libGDX's network thread.
	 */
	public static void sendHttpRequest(String url, String method, ArrayMap<String, String> params, String cookie,
			Net.HttpResponseListener listener) {
		StringBuilder content = new StringBuilder();
		try {
			// Pairs are written in the map's index order. For example, {a: "x y", b: null} encodes
			// as a=x+y&b=.
			for (int i = 0; i < params.size; i++) {
				if (i > 0) content.append('&');
				// A null value is sent as an empty string, while its key is still included.
				content.append(URLEncoder.encode(params.getKeyAt(i), "UTF-8")).append('=')
						.append(URLEncoder.encode(params.getValueAt(i) == null ? "" : params.getValueAt(i), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported by Java, so this only turns the checked exception into an
			// unchecked one.
			throw new IllegalStateException(e);
		}
		// The form content type is set for every method, GET included.
		Net.HttpRequest request = new HttpRequestBuilder().newRequest().method(method).url(url)
				.header("Content-Type", "application/x-www-form-urlencoded").content(content.toString()).build();
		// Without a cookie, no Cookie header is added at all.
		if (cookie != null) request.setHeader("Cookie", cookie);
		Gdx.net.sendHttpRequest(request, listener);
	}
}
