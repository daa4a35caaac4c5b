/*
 * Clears the selected flag of six HUD buttons on the screen. Callers reset before opening a menu
 * so that no held input carries over.
 */
package com.RalsaRio.Lib.utils;

import com.RalsaRio.RailBuilder.RailBuilderScreen;

/**
 * Tracks the held HUD buttons for the screen. reset() lets go of the d-pad, jump and add, so that
 * nothing keeps moving or placing while a menu is open.
 */
public class HeldButtons {

	private final RailBuilderScreen screen;

	public HeldButtons(RailBuilderScreen screen) {
		this.screen = screen;
	}

	public void reset() {
		// The array is rebuilt on every call from the screen's current fields, so buttons replaced
		// on the screen are still covered.
		for (ToggleImageButton button : new ToggleImageButton[] { screen.upButton, screen.downButton, screen.leftButton,
				screen.rightButton, screen.jumpButton, screen.addButton }) {
			button.selected = false;
		}
	}
}
