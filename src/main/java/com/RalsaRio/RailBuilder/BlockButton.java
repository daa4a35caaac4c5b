/*
 * An image button that carries the id of the block it stands for; the up image also serves as the
 * pressed image.
 */
package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class BlockButton
  extends ImageButton
{
  public byte blockId;
  
  public BlockButton(Drawable up, Drawable checked, byte blockId)
  {
    super(up, up, checked);
    this.blockId = blockId;
  }
}
