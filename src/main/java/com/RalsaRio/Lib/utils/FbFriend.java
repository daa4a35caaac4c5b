/*
 * Holds one friend entry read from a JSON object: its id, its name, and a picture URL that is left
 * empty when the picture is a silhouette.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.utils.JsonValue;

public class FbFriend
{
  public String    pictureUrl;
  public String    name;
  public String    fbId;
  public String    userId;
  public boolean   railFriend;

  /**
   * Reading stops at the first missing field, and any field not yet set stays null.
   */
  public FbFriend(JsonValue friend)
  {
    try
    {
      this.fbId = friend.getString("id");
      this.name = friend.getString("name");

      final JsonValue picture = friend.get("picture").get("data");
      if (picture.getBoolean("is_silhouette") == false)
      {
        this.pictureUrl = picture.getString("url");
      }

      else
      {
        this.pictureUrl = "";
      }
    }
    catch (final Exception exp)
    {
    }
  }

  @Override
  public String toString()
  {
    return this.name;
  }
}
