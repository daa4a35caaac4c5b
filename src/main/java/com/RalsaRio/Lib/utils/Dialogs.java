/*
 * Shows scene2d dialogs on a stage. showMessage builds a wrapped orange message with one OK
 * button. showConfirm builds the same message with YES and NO buttons wired to ExitListener and
 * DismissListener. Both share two static style objects built from the skin's font32 font and save
 * drawable.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

public class Dialogs {

    /**
     * Shared by both methods and by every Label and TextButton created with them, because widgets
     * keep the style object itself; changing a field later changes how all of them draw.
     */
    private static Label.LabelStyle labelStyle;
    private static TextButton.TextButtonStyle buttonStyle;

    /**
     * Builds the styles only when they are still null, so later calls reuse the fonts and
     * drawables of the skin passed first.
     */
    public static void showMessage(String message, Stage stage, Skin skin) {
        if (labelStyle == null) {
            labelStyle = new Label.LabelStyle();
            labelStyle.font = skin.get("font32", BitmapFont.class);
            labelStyle.fontColor = Color.ORANGE;
        }
        if (buttonStyle == null) {
            buttonStyle = new TextButton.TextButtonStyle();
            buttonStyle.up = skin.getDrawable("save");
            buttonStyle.down = skin.getDrawable("save");
            buttonStyle.font = skin.get("font32", BitmapFont.class);
            buttonStyle.fontColor = Color.WHITE;
        }

        final Label label= new Label(message, labelStyle);
        label.setWrap(true);
        label.setAlignment(Align.center);

        Dialog msgDialog = new MessageDialog("", skin, "dialog");
        msgDialog.padTop(50).padBottom(50);
        msgDialog.getContentTable().add(label).width(430).row();

        msgDialog.getButtonTable().padTop(50);
        // Added through Dialog.button, so a click runs the empty MessageDialog.result and the
        // dialog then hides itself.
        msgDialog.button(new TextButton("OK", buttonStyle), true);

        msgDialog.setBackground(skin.getDrawable("tablebg"));
        msgDialog.invalidateHierarchy();
        msgDialog.invalidate();
        msgDialog.layout();
        msgDialog.show(stage);
    }

    public static void showConfirm(String message, Stage stage, Skin skin) {
        if (labelStyle == null) {
            labelStyle = new Label.LabelStyle();
        }
        // Unlike showMessage, the style fields are reassigned from the current skin on every call,
        // which also changes dialogs already on screen.
        labelStyle.font = skin.get("font32", BitmapFont.class);
        labelStyle.fontColor = Color.ORANGE;

        if (buttonStyle == null) {
            buttonStyle = new TextButton.TextButtonStyle();
        }
        buttonStyle.up = skin.getDrawable("save");
        buttonStyle.down = skin.getDrawable("save");
        buttonStyle.font = skin.get("font32", BitmapFont.class);
        buttonStyle.fontColor = Color.WHITE;

        final Label label= new Label(message, labelStyle);
        label.setWrap(true);
        label.setAlignment(Align.center);

        Dialog confirmDialog = new ConfirmDialog("", skin, "dialog");
        confirmDialog.padTop(50).padBottom(50);
        confirmDialog.getContentTable().add(label).width(430).row();

        confirmDialog.getButtonTable().padTop(50);

        TextButton yesButton = new TextButton("YES", buttonStyle);
        TextButton noButton = new TextButton("NO", buttonStyle);

        yesButton.addListener(new ExitListener(confirmDialog));
        noButton.addListener(new DismissListener(confirmDialog));

        Table yesNoTable = new Table();
        yesNoTable.add(yesButton).width(120).height(60).pad(10);
        yesNoTable.add(noButton).width(120).height(60).pad(10);

        // The buttons sit in a nested table instead of going through Dialog.button, so Dialog's
        // result handling is bypassed. Only the touch listeners act, and they fire on press rather
        // than on release.
        confirmDialog.getButtonTable().add(yesNoTable).center();

        confirmDialog.setBackground(skin.getDrawable("tablebg"));
        confirmDialog.invalidateHierarchy();
        confirmDialog.invalidate();
        confirmDialog.layout();
        confirmDialog.show(stage);
    }
}
