/*
 * Runs on the render thread and appends the received page to PlayerListPanel as the page after its
 * current one, keeping the same list type.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.utils.JsonValue;

class PageLoadRunnable implements Runnable {
	final PageLoadCallback parent;
	final JsonValue value;
	PageLoadRunnable(PageLoadCallback parent, JsonValue value) {
		this.parent = parent;
		this.value = value;
	}
	@Override
	public void run() {
		PlayerListPanel.populateList(value, PlayerListPanel.currentPage + 1, PlayerListPanel.listType);
	}
}
