package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.CubeSelector;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class BlockPickListener
  extends ChangeListener
{
  final RailBuilderScreen screen;
  
  BlockPickListener(RailBuilderScreen paramRailBuilderScreen)
  {
    this.screen = paramRailBuilderScreen;
  }
  
  public void changed(ChangeListener.ChangeEvent paramChangeEvent, Actor paramActor)
  {
    // Only block buttons pick a block; change events from any other actor are ignored.
    if ((paramActor instanceof BlockButton))
    {
      BlockButton localBlockButton = (BlockButton)paramActor;
      this.screen.selectedBlock = localBlockButton.blockId;
      this.screen.blockSelector.setBackground(this.screen.skin.getDrawable(CubeSelector.getCubeName(this.screen.selectedBlock)));
      // Unchecked at once so the grid button doesn't stay highlighted, since the selector
      // background now shows the choice.
      localBlockButton.setChecked(false);
      this.screen.explorePanel.setVisible(false);
    }
  }
}
