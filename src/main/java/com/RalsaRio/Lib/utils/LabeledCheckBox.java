/*
 * Check box with an extra label field, left null by the constructor and kept apart from its
 * displayed text.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;

public class LabeledCheckBox extends CheckBox {

	public String label;

	public LabeledCheckBox(String text, CheckBoxStyle style) {
		super(text, style);
	}

}
