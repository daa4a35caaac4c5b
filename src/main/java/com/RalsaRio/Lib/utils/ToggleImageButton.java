package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * An image button carrying its own selection flag.
 */
public class ToggleImageButton extends ImageButton {

	/**
	 * Separate from the button's checked state; nothing here updates it.
	 */
	public boolean selected = false;
	
	public ToggleImageButton(Drawable imageUp) {
		super(imageUp);
	}

}
