/*
 * Removes the static PlayerListPanel.panel on any change event and ignores both the event and the
 * actor.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

final class ClosePlayerListListener extends ChangeListener {
	@Override
	public void changed(ChangeEvent event, Actor actor) {

		// Removes the panel from the stage without hiding it.
		PlayerListPanel.panel.remove();
	}
}
