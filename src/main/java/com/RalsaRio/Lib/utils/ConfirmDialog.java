/*
 * Scene2d dialog whose result callback does nothing; showConfirm's YES and NO buttons act through
 * their own listeners.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

final class ConfirmDialog extends Dialog {
    ConfirmDialog(String title, Skin skin, String windowStyleName) {
        super(title, skin, windowStyleName);
    }

    @Override
    protected void result(Object object) {}
}
