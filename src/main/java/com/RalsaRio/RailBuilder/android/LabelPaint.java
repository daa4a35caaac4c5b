/*
 * Text paint for label textures: black, size 24, with anti-aliased glyph edges.
 */
package com.RalsaRio.RailBuilder.android;

import android.graphics.Color;
import android.text.TextPaint;

final class LabelPaint extends TextPaint{

	LabelPaint() {
		super();
		setColor(Color.BLACK);
		setTextSize(24);
		setAntiAlias(true);
	}
	
}
