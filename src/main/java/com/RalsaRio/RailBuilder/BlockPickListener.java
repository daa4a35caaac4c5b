/*
 * When a BlockButton changes, this makes its block the screen's selected block, shows that block's
 * image on the selector, unchecks the button and hides the explore panel.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.CubeSelector;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class BlockPickListener
  extends ChangeListener
{
  final RailBuilderScreen screen;
  
  BlockPickListener(RailBuilderScreen screen)
  {
    this.screen = screen;
  }
  
  public void changed(ChangeListener.ChangeEvent event, Actor actor)
  {
    // Change events from any other actor are ignored.
    if ((actor instanceof BlockButton))
    {
      BlockButton button = (BlockButton)actor;
      this.screen.selectedBlock = button.blockId;
      this.screen.blockSelector.setBackground(this.screen.skin.getDrawable(CubeSelector.getCubeName(this.screen.selectedBlock)));
      button.setChecked(false);
      this.screen.explorePanel.setVisible(false);
    }
  }
}
