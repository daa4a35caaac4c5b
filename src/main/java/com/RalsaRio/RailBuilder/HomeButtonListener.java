/*
 * Takes a player back to the world of getSdir(): it hides the menu and, when the shown world's
 * ownerId is another one, covers the stage and requests that world.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.BackgroundOverlay;
import com.RalsaRio.Lib.utils.RailBuilderServer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class HomeButtonListener
  extends ChangeListener
{
  final RailBuilderScreen screen;
  
  HomeButtonListener(RailBuilderScreen screen)
  {
    this.screen = screen;
  }
  
  public void changed(ChangeListener.ChangeEvent event, Actor actor)
  {
    this.screen.mainMenuTable.setVisible(false);
    // The menu hides on every tap; the overlay and world request happen only when an owner is set
    // and differs from getSdir().
    if ((this.screen.ownerId != null) && (!this.screen.ownerId.equals(RailBuilderServer.getSdir())))
    {
      // Attached before visitWorld runs, so the overlay is already up when the request starts.
      BackgroundOverlay.attachTo(this.screen.stage);
      this.screen.visitWorld(RailBuilderServer.getSdir());
    }
  }
}
