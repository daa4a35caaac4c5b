package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

final class ScrollLoadListener implements EventListener {
	// in handle, check if time to load.
	@Override
	public boolean handle(Event event) {
		// This is the share of the list still below the view. For example, with 40 rows loaded at
		// 80% scroll, 0.2 * 40 = 8, which triggers a load.
		float percentage = 1.0f - PlayerListPanel.scrollPane.getScrollPercentY();
		// load the next page once ten or fewer rows remain below the view
		if ((int) (percentage * PlayerListPanel.loadedCount) <= 10) {
			int nextPage = PlayerListPanel.currentPage + 1;
			// The flag blocks duplicate requests until populateList clears it.
			if (!PlayerListPanel.loading) {
				PlayerListPanel.loading = true;
				RailBuilderServer.fetchPage(nextPage,
						new PageLoadCallback(this), PlayerListPanel.listType);
			}
		}

		return false;
	}
}
