package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class BlockButton
  extends ImageButton
{
  public byte blockId;
  
  public BlockButton(Drawable paramDrawable1, Drawable paramDrawable2, byte paramByte)
  {
    // The first drawable serves for both up and down; the second shows when checked.
    super(paramDrawable1, paramDrawable1, paramDrawable2);
    this.blockId = paramByte;
  }
}
