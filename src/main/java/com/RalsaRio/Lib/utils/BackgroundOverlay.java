/*
 * Keeps one shared full-screen table with a texture background: show builds it, attachTo adds it
 * to a stage and hide detaches it, so show must run before either of the others.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class BackgroundOverlay {

	private static Table overlay;

	public static void show (Texture texture) {
		overlay = new Table();
		overlay.setFillParent(true);
		overlay.setBackground(new TextureRegionDrawable(new TextureRegion(texture)));
	}

	public static void attachTo (Stage stage) {
		stage.addActor(overlay);
	}

	public static void hide () {
		overlay.remove();
	}

}
