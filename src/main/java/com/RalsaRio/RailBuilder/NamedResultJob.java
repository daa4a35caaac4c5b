package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.PlayerListPanel;
import com.badlogic.gdx.utils.JsonValue;

class NamedResultJob implements Runnable
{
    final NamedCallback outer;
    final JsonValue value;
    
    NamedResultJob (NamedCallback namedCallback, JsonValue jsonValue)
    {
        outer = namedCallback;
        value = jsonValue;
    }

    @Override
    public void run ()
    {
        // The panel is shown first, then filled from the reply at the stored index.
        PlayerListPanel.show (outer.screen.navigator, outer.screen.stage, outer.screen.skin, outer.screen.clickListener, outer.name);
        PlayerListPanel.populateList (value, 1, outer.index);
    }
}
