/*
 * Press handler for the NO button: cancels and hides the dialog it was given, returning true so
 * this touch counts as handled here.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

final class DismissListener extends InputListener {

    final Dialog dialog;

    DismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        dialog.cancel();
        dialog.hide();
        return true;
    }
}
