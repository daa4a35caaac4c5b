/*
 * Render-thread half of a player-list request. It opens PlayerListPanel on the screen's stage with
 * the callback's title, then fills that panel from the stored JSON reply.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.PlayerListPanel;
import com.badlogic.gdx.utils.JsonValue;

class PlayerListResultJob implements Runnable
{
    /**
     * Source of the screen, title and list type, all fixed when the request was made.
     */
    final PlayerListCallback outer;
    final JsonValue value;
    
    PlayerListResultJob (PlayerListCallback callback, JsonValue jsonValue)
    {
        outer = callback;
        value = jsonValue;
    }

    @Override
    public void run ()
    {
        // The panel is shown first, then filled from the reply as the stored list type.
        PlayerListPanel.show (outer.screen.platform, outer.screen.stage, outer.screen.skin, outer.screen.visitClickListener, outer.title);
        PlayerListPanel.populateList (value, 1, outer.listType);
    }
}
