/*
 * Press handler for the YES button: asks the libGDX application to exit, then hides, cancels and
 * removes its dialog from the stage; returning true claims the touch.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

final class ExitListener extends InputListener {

    final Dialog dialog;

    ExitListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        Gdx.app.exit();
        dialog.hide();
        dialog.cancel();
        dialog.remove();
        return true;
    }
}
