/*
 * Holds the friend list shared by the panel and its listeners, and builds a full-screen scene2d
 * table for choosing which friends may build. loadFriends fills friendsById from a JSON response,
 * keyed by friend id. sendFriendIds asks the server about those ids, and applyFriendStatus merges
 * the reply into the same objects, so loadFriends must run first. showPanel then draws one
 * check-box row per entry, and FriendCheckListener writes check-box changes back into friendsById.
 */
package com.RalsaRio.Lib.utils;

import com.RalsaRio.RailBuilder.Platform;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectMap.Entry;

public class FriendsPanel
{
  private static CheckBoxStyle          checkBoxStyle;
  private static LabelStyle             friendNameStyle;
  private static LabelStyle             blackLabelStyle;
  private static TextButtonStyle        inviteButtonStyle;
  private static TextButtonStyle        saveButtonStyle;
  private static TextButtonStyle        backButtonStyle;

  private static TextButton             backButton;

  private static int                    friendRowLimit = 2;

  static Table                          panel          = new Table();
  private static Table                  friendList     = new Table();

  /**
   * Keyed by fbId; package-visible so FriendCheckListener can read and update entries.
   */
  static ObjectMap<String, FbFriend>    friendsById    = new ObjectMap<String, FbFriend>();
  private static ChangeListener         emptyListener   = new NoOpListener();

  /**
   * Replaces all entries with those in the response's data array; an id repeated in the array
   * keeps only its last entry.
   */
  public static void loadFriends(final JsonValue response)
  {
    FriendsPanel.friendsById.clear();
    for (final JsonValue friendVal : response.get("data"))
    {
      final FbFriend friend = new FbFriend(friendVal);
      FriendsPanel.friendsById.put(friend.fbId, friend);
    }
  }

  /**
   * Joins the keys with commas in the map's iteration order, e.g. keys 11, 22 and 33 give
   * "11,22,33". With no friends loaded, no request is made and responseHandler is never called.
   */
  public static void sendFriendIds(final ResponseHandler responseHandler)
  {
    if (FriendsPanel.friendsById.size > 0)
    {
      String ids = new String();
      int i = 0;
      for (final String id : FriendsPanel.friendsById.keys())
      {
        ids = i == 0 ? ids + id : ids + "," + id;
        i++;
      }

      RailBuilderServer.fetchFriendPlayers(ids, responseHandler);
    }
  }

  /**
   * Each item in list names a friend by fb_id, and that friend must already be in friendsById from
   * loadFriends. An rb_friend of "Y" sets railFriend; any other value leaves the flag as it was
   * rather than clearing it.
   */
  public static void applyFriendStatus(final JsonValue response)
  {
    for (final JsonValue item : response.get("list"))
    {
      final String fbId = item.getString("fb_id");
      final String userId = item.getString("user_id");
      final String railFriend = item.getString("rb_friend");

      final FbFriend friend = FriendsPanel.friendsById.get(fbId);
      friend.userId = userId;

      if (railFriend.equals("Y"))
      {
        friend.railFriend = true;
      }

      // Same key and same object, so the map's size does not change.
      FriendsPanel.friendsById.put(friend.fbId, friend);
    }
  }

  /**
   * True while the panel is on the stage: its BACK button only detaches it.
   */
  public static boolean isPanelVisible()
  {
    return FriendsPanel.panel.getStage() != null && FriendsPanel.panel.isVisible();
  }

  /**
   * Both steps matter, since isPanelVisible needs the panel both attached and visible.
   */
  public static void hidePanel()
  {
    FriendsPanel.panel.setVisible(false);
    FriendsPanel.panel.remove();
  }

  /**
   * Rebuilds the whole panel from friendsById on each call, so it shows the latest load and
   * status. Styles are created once, but their fonts and drawables are re-read from the given skin
   * every time, and the BACK button is new on each call.
   */
  public static void showPanel(final Platform platform, final Stage stage, final Skin skin)
  {
    if (FriendsPanel.checkBoxStyle == null)
    {
      FriendsPanel.checkBoxStyle = new CheckBoxStyle();
    }
    FriendsPanel.checkBoxStyle.checkboxOff = skin.getDrawable("checkbox");
    FriendsPanel.checkBoxStyle.checkboxOn = skin.getDrawable("checked");
    FriendsPanel.checkBoxStyle.font = skin.get("font32", BitmapFont.class);

    if (FriendsPanel.friendNameStyle == null)
    {
      FriendsPanel.friendNameStyle = new LabelStyle();
    }
    FriendsPanel.friendNameStyle.font = skin.get("font32", BitmapFont.class);
    FriendsPanel.friendNameStyle.fontColor = Color.ORANGE;

    if (FriendsPanel.blackLabelStyle == null)
    {
      FriendsPanel.blackLabelStyle = new LabelStyle();
    }
    FriendsPanel.blackLabelStyle.font = skin.get("font32", BitmapFont.class);
    FriendsPanel.blackLabelStyle.fontColor = Color.BLACK;

    if (FriendsPanel.inviteButtonStyle == null)
    {
      FriendsPanel.inviteButtonStyle = new TextButtonStyle();
    }
    FriendsPanel.inviteButtonStyle.up = skin.getDrawable("addfb");
    FriendsPanel.inviteButtonStyle.down = skin.getDrawable("addfb");
    FriendsPanel.inviteButtonStyle.font = skin.get("font32", BitmapFont.class);
    FriendsPanel.inviteButtonStyle.fontColor = Color.WHITE;

    if (FriendsPanel.saveButtonStyle == null)
    {
      FriendsPanel.saveButtonStyle = new TextButtonStyle();
    }
    FriendsPanel.saveButtonStyle.up = skin.getDrawable("save");
    FriendsPanel.saveButtonStyle.down = skin.getDrawable("save");
    FriendsPanel.saveButtonStyle.font = skin.get("font32", BitmapFont.class);
    FriendsPanel.saveButtonStyle.fontColor = Color.WHITE;

    if (FriendsPanel.backButtonStyle == null)
    {
      FriendsPanel.backButtonStyle = new TextButtonStyle();
    }
    FriendsPanel.backButtonStyle.up = skin.getDrawable("back");
    FriendsPanel.backButtonStyle.down = skin.getDrawable("back");
    FriendsPanel.backButtonStyle.font = skin.get("font32", BitmapFont.class);
    FriendsPanel.backButton = new TextButton("BACK", FriendsPanel.backButtonStyle);

    // Clearing first keeps repeated calls from stacking copies of the rows.
    FriendsPanel.panel.clearChildren();
    {
      final Label title_label = new Label("ALLOW FRIENDS TO BUILD IN YOUR WORLD.", FriendsPanel.friendNameStyle);
      final Table title_inner = new Table();
      title_inner.add(title_label);

      FriendsPanel.panel.add(title_inner).top().padTop(30).padBottom(30);
      FriendsPanel.backButton.addListener(new CloseFriendsPanelListener());
    }
    FriendsPanel.panel.row();
    {
      FriendsPanel.friendList.clearChildren();
      int num = 0;

      for (final Entry<String, FbFriend> entry : FriendsPanel.friendsById.entries())
      {
        final String id = entry.key;
        final FbFriend fb = entry.value;

        final Table outer = new Table().pad(10);
        final Label name_label = new Label(fb.name, FriendsPanel.blackLabelStyle);
        // The row's image comes from platform.loadTexture, keyed by the friend's name.
        final Image image = new Image(platform.loadTexture(fb.name));
        outer.add(image).expandX().height(50).left();

        final LabeledCheckBox check_box = new LabeledCheckBox("", FriendsPanel.checkBoxStyle);
        {
          // The fbId goes in the box's label so FriendCheckListener can find the friend.
          check_box.label = id;
        }
        outer.add(check_box).width(50).height(50).right();

        outer.setSize(700, 50);
        outer.setBackground(skin.getDrawable("list"));
        check_box.getCells().get(0).size(50, 50);

        // The saved state is set before the listener is attached, so setting it does not run
        // FriendCheckListener.
        if (fb.railFriend == true)
        {
          check_box.setChecked(true);
        }

        check_box.addListener(new FriendCheckListener(check_box));
        FriendsPanel.friendList.row();
        FriendsPanel.friendList.add(outer).width(700);

        num++;
      }

      final ScrollPane scroller = new ScrollPane(FriendsPanel.friendList);
      // Horizontal scrolling is off; the list scrolls only vertically.
      scroller.setScrollingDisabled(true, false);
      FriendsPanel.panel.add(scroller).expand().pad(15).top();
    }

    final TextButton invite_button = new TextButton("INVITE", FriendsPanel.inviteButtonStyle);
    {
      invite_button.addListener(new InviteListener());
    }
    FriendsPanel.panel.row();
    final Table buttons_inner = new Table();
    buttons_inner.add(invite_button).width(180).pad(20);

    final TextButton save_button = new TextButton("SAVE", FriendsPanel.saveButtonStyle);
    {
      buttons_inner.add(save_button).width(150).pad(20);
      buttons_inner.add(FriendsPanel.backButton).width(120).pad(20);
    }
    FriendsPanel.panel.add(buttons_inner).bottom();

    FriendsPanel.panel.setFillParent(true);
    FriendsPanel.panel.setBackground(skin.getDrawable("tablebg"));

    // Made visible again because hidePanel hides the panel as well as detaching it.
    FriendsPanel.panel.setVisible(true);
    stage.addActor(FriendsPanel.panel);

    save_button.addListener(new SaveFriendsListener(stage, skin));
  }
}
