/*
 * Stand-in for Facebook on Android: sign-in cannot be had here (see README). It answers sign-in
 * and the graph nodes "me" and "me/friends" from a JSON file that the setting
 * railbuilder.facebook.data names (stubs/facebook-data.json is an example):
 * {"me": {"id": ..., "name": ...}, "friends": [{"id": ..., "name": ...}, ...]}.
 * Its request dialog sends the request to every friend in the file.
 */
package com.RalsaRio.RailBuilder.android;

import com.RalsaRio.Lib.gdxfacebook.GDXFacebook;
import com.RalsaRio.Lib.gdxfacebook.GDXFacebookCallback;
import com.RalsaRio.Lib.gdxfacebook.GDXFacebookConfig;
import com.RalsaRio.Lib.gdxfacebook.GDXFacebookError;
import com.RalsaRio.Lib.gdxfacebook.GDXFacebookGraphRequest;
import com.RalsaRio.Lib.gdxfacebook.GameRequestResult;
import com.RalsaRio.Lib.gdxfacebook.JsonResult;
import com.RalsaRio.Lib.gdxfacebook.Result;
import com.RalsaRio.Lib.gdxfacebook.SignInMode;
import com.RalsaRio.Lib.gdxfacebook.SignInResult;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.facebook.share.widget.GameRequestDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class AndroidGDXFacebook extends GDXFacebook {

	public static final String DATA_SETTING = "railbuilder.facebook.data";

	private boolean signedIn;
	private int requests;

	public AndroidGDXFacebook(GDXFacebookConfig config) {
	}

	@Override
	public void signIn(SignInMode mode, Array<String> permissions, GDXFacebookCallback callback) {
		JsonValue data = data();
		if (data == null || !data.has("me")) {
			callback.onError(new GDXFacebookError("no Facebook account: set " + DATA_SETTING));
			return;
		}
		signedIn = true;
		callback.onSuccess(new SignInResult("token-" + data.get("me").getString("id")));
	}

	@Override
	public void newGraphRequest(GDXFacebookGraphRequest request, GDXFacebookCallback callback) {
		JsonValue data = data();
		if (!signedIn || data == null) {
			callback.onError(new GDXFacebookError("not signed in"));
		} else if ("me".equals(request.getNode())) {
			callback.onSuccess(new JsonResult(data.get("me").toJson(JsonWriter.OutputType.json)));
		} else if ("me/friends".equals(request.getNode())) {
			JsonValue friends = data.get("friends");
			callback.onSuccess(new JsonResult("{\"data\":" + (friends == null ? "[]" : friends.toJson(JsonWriter.OutputType.json)) + "}"));
		} else {
			callback.onError(new GDXFacebookError("unknown node " + request.getNode()));
		}
	}

	@Override
	public void showAppRequestDialog() {
		JsonValue data = data();
		List<String> to = new ArrayList<String>();
		if (data != null && data.has("friends"))
			for (JsonValue friend : data.get("friends")) to.add(friend.getString("id"));
		new GameRequestCallback(this, new RequestReport()).onSuccess(new GameRequestDialog.Result("request-" + (++requests), to));
	}

	@Override
	public void signOut() {
		signedIn = false;
	}

	private static JsonValue data() {
		String path = System.getProperty(DATA_SETTING);
		if (path == null) return null;
		try {
			return new JsonReader().parse(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
		} catch (IOException e) {
			Gdx.app.error("Facebook", "cannot read " + path, e);
			return null;
		}
	}

	/** Reports whom a request went to. */
	private static final class RequestReport implements GDXFacebookCallback {
		@Override
		public void onSuccess(Result result) {
			Gdx.app.log("Facebook", "Request sent to " + ((GameRequestResult) result).recipients);
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onFail(Throwable t) {
		}

		@Override
		public void onError(GDXFacebookError error) {
			Gdx.app.log("Facebook", "Request failed: " + error.getErrorMessage());
		}
	}
}
