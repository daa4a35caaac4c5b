/* Stand-in for the gdx-facebook layer: Facebook sign-in cannot be had here (see README). */
package com.RalsaRio.Lib.gdxfacebook;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/** A graph answer. */
public class JsonResult extends Result {
	private final JsonValue value;

	public JsonResult(String json) {
		value = new JsonReader().parse(json);
	}

	public JsonValue getJsonValue() {
		return value;
	}
}
