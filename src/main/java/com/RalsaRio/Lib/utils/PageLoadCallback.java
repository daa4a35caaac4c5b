/*
 * Sends page responses to the UI: handleJson posts a PageLoadRunnable to the render thread, and
 * plain string responses are dropped.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;

class PageLoadCallback implements ResponseHandler {
	final ScrollLoadListener owner;
	
	PageLoadCallback(ScrollLoadListener owner) {
		this.owner = owner;
	}
	@Override
	public void handleJson(JsonValue value) {
		Gdx.app.postRunnable(new PageLoadRunnable(this, value));
	}

	@Override
	public void handleString(String httpResponse) {
	}

}
