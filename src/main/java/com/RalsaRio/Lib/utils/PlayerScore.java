package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.utils.JsonValue;

public class PlayerScore {
	
	public String userId;
	public String name = "";
	public long score;
	public int level;
	
	public PlayerScore(JsonValue scoreJson) {
		// Any parse error is swallowed, leaving the remaining fields null, empty or 0; an entry
		// without a name keeps the empty name, which the list drops.
		try {
			userId = scoreJson.getString("user_id");
			name = new String(scoreJson.getString("name").getBytes("UTF-8"), "UTF-8");
			String valueString = scoreJson.getString("score");
			if (valueString != null) {
				score = Long.parseLong(valueString);
			}
			valueString = scoreJson.getString("level");
			if (valueString != null) {
				level = Integer.parseInt(valueString);
			}
		}
		catch (Exception parseException) {

		}
	}
	
}
