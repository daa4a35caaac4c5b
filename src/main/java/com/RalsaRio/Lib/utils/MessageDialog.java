/*
 * Scene2d dialog whose result callback does nothing, so showMessage's OK button simply closes it.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

final class MessageDialog extends Dialog {
    MessageDialog(String title, Skin skin, String windowStyleName) {
        super(title, skin, windowStyleName);
    }

    @Override
    protected void result(Object object) {}
}
