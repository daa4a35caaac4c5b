/*
 * Builds a static, single-instance scrollable list of players with scene2d. show stores the skin,
 * texture loader and click listener, then rebuilds the panel with a title, the shared scroll pane
 * and a BACK button and adds it to the stage. populateList fills rows from a server JSON page and
 * needs show to have run first, because rows use the stored skin, loader and visit style. The
 * paging state (currentPage, loadedCount, loading, listType) is shared with ScrollLoadListener,
 * which requests further pages, and with PageLoadRunnable, which appends them.
 */
package com.RalsaRio.Lib.utils;

import com.RalsaRio.RailBuilder.Platform;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class PlayerListPanel {
	private static int rowLimit = 5;
	private static boolean initialized = false;
	static Table panel = new Table();
	private static Array<PlayerScore> items = new Array<PlayerScore>();
	private static Skin skin;
	static int currentPage = 1;
	static int loadedCount = 0;
	private static Table listTable = new Table();
	/**
	 * Created once and reused on every show, so its rows stay until populateList receives page 1.
	 */
	static ScrollPane scrollPane = new ScrollPane(listTable);
	/**
	 * Set by ScrollLoadListener when it requests a page and cleared by populateList, so no second
	 * page is requested before the current one arrives.
	 */
	static boolean loading = false;
	
	static {
		// Only vertical scrolling is allowed; the added listener runs for every event that reaches
		// the pane.
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.addListener(new ScrollLoadListener());
	}

	private static ClickListener itemClickListener;
	static int listType;

	public static void populateList(JsonValue responseJson, int page,
			int listTypeSent) {
		currentPage = page;
		listType = listTypeSent;
		// Cleared first, so the next scroll can request another page even if this response adds no
		// rows.
		loading = false;
		// Page 1 starts a fresh list; any later page appends after the rows already built.
		if (page == 1) {
			items.clear();
			listTable.clearChildren();
			loadedCount = 0;
		}
		int itemCount = 0;
		for (JsonValue entry : responseJson.get("list")) {
			PlayerScore playerScore = new PlayerScore(entry);
			// Entries with an empty name are skipped and do not count toward loadedCount.
			if (playerScore.name.length() > 0) {
				items.add(playerScore);
				itemCount++;
			}
		}

		// The new entries sit at items[loadedCount] through items[loadedCount + itemCount - 1];
		// with 20 loaded and 15 new, rows are built from items 20 to 34.
		for (int i = 0; i < itemCount; i++) {
			Table table = new Table().pad(10);
			table.setSize(700, 50);
			PlayerScore playerScore = items.get(loadedCount + i);

			listTable.row();
			table.add(new Image(textureLoader.loadTexture(playerScore.name)))
					.expandX().height(50).left();
			table.add(createVisitButton(playerScore, itemClickListener)).width(150)
					.height(50).right();
			listTable.add(table).height(70).width(700).pad(5);
			table.setBackground(skin.getDrawable("list"));

		}
		// Advanced only after the loop, because the loop indexes items from the old count.
		loadedCount += itemCount;
	}

	public static void registerDrawables(Skin skin) {
		skin.add("top", skin.newDrawable("default-round", Color.RED),
				Drawable.class);
		skin.add("star-filled", skin.newDrawable("white", Color.YELLOW),
				Drawable.class);
		skin.add("star-unfilled", skin.newDrawable("white", Color.GRAY),
				Drawable.class);
	}

	private static Label.LabelStyle titleStyle;
	private static TextButton.TextButtonStyle tableButtonStyle;
	private static TextButton.TextButtonStyle visitButtonStyle;
	private static TextButton.TextButtonStyle backButtonStyle;
	private static TextButton backButton;
	private static Platform textureLoader;

	/**
	 * True while the panel is on the stage: its BACK and visit buttons only detach it.
	 */
	public static boolean isShowing() {
		return panel.getStage() != null && panel.isVisible();
	}

	/**
	 * Hides the panel and detaches it; listTable and its rows are kept for the next show.
	 */
	public static void hide() {
		panel.setVisible(false);
		panel.remove();
	}

	public static void show(Platform textureLoader, Stage stage, Skin skin,
			ClickListener clickListener, String title) {
		PlayerListPanel.skin = skin;
		PlayerListPanel.textureLoader = textureLoader;
		PlayerListPanel.itemClickListener = clickListener;
		// Each style is created once and refilled from the skin on every show, so a new skin takes
		// effect.
		if (titleStyle == null) {
			titleStyle = new Label.LabelStyle();
		}
		titleStyle.font = skin.get("font48", BitmapFont.class);
		titleStyle.fontColor = Color.ORANGE;

		if (tableButtonStyle == null) {
			tableButtonStyle = new TextButton.TextButtonStyle();
		}
		tableButtonStyle.up = skin.getDrawable("tablebg");
		tableButtonStyle.down = skin.getDrawable("tablebg");

		tableButtonStyle.font = skin.get("font32", BitmapFont.class);
		tableButtonStyle.fontColor = Color.WHITE;

		if (visitButtonStyle == null) {
			visitButtonStyle = new TextButton.TextButtonStyle();
		}
		visitButtonStyle.up = skin.getDrawable("visit");
		visitButtonStyle.down = skin.getDrawable("visit");

		visitButtonStyle.font = skin.get("font32", BitmapFont.class);
		visitButtonStyle.fontColor = Color.WHITE;

		if (backButtonStyle == null) {
			backButtonStyle = new TextButton.TextButtonStyle();
		}
		backButtonStyle.up = skin.getDrawable("back");
		backButtonStyle.down = skin.getDrawable("back");
		backButtonStyle.font = skin.get("font32", BitmapFont.class);
		backButtonStyle.fontColor = Color.WHITE;

		// Clearing lets show run again without stacking duplicate titles and buttons; the rows
		// inside the scroll pane are not touched.
		panel.clearChildren();
		panel.pad(10);
		panel.setFillParent(true);
		panel.setBackground(skin.getDrawable("tablebg"));

		Label label = new Label(title, titleStyle);

		Table rowTable = new Table();
		rowTable.setSize(700, 500);
		rowTable.add(label).expandX().pad(30);

		ToggleImageButton crossButton = new ToggleImageButton(
				skin.getDrawable("cancel"));

		panel.add(label).expandX().top().padTop(20).padBottom(20);
		panel.row();
		panel.add(scrollPane).expand().top();

		backButton = new TextButton("BACK", backButtonStyle);
		// A new BACK button and listener are made on each show; the previous ones left with
		// clearChildren.
		backButton.addListener(new ClosePlayerListListener());
		panel.row();
		panel.add(backButton).width(100).pad(20).bottom();

		panel.setVisible(true);
		stage.addActor(panel);

	}

	/**
	 * Gives the button the player's userId as its name, so a shared click listener can read which
	 * player it belongs to from the actor.
	 */
	public static TextButton createVisitButton(PlayerScore target,
			ClickListener clickListener) {
		TextButton button = new TextButton("visit", visitButtonStyle);
		button.setName(target.userId);
		button.addListener(clickListener);

		return button;
	}

}
