/*
 * Callback for a server reply, delivered as parsed JSON or as raw text.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.utils.JsonValue;

public interface ResponseHandler
{
  void handleJson(JsonValue response);

  void handleString(String response);
}
