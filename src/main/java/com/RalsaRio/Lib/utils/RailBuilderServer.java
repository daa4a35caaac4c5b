/*
 * Static client for the game server and the Facebook login. The session state (login flag, sdir,
 * hash, name, fb id) is loaded from preferences when the class loads, and each setter writes it
 * back at once. Sign-in runs through SignInCallback, fetchProfile, ProfileCallback and
 * SignUpListener, and the last of these marks the session logged in. Each request method refills
 * the shared postParams map and sends a POST with buildCookie only when logged in, so calls made
 * before login are silently skipped; replies go to a JsonResponseListener or a
 * PostChangesListener.
 */
package com.RalsaRio.Lib.utils;

import com.RalsaRio.Lib.gdxfacebook.GDXFacebook;
import com.RalsaRio.Lib.gdxfacebook.GDXFacebookGraphRequest;
import com.RalsaRio.Lib.gdxfacebook.GDXFacebookSystem;
import com.RalsaRio.Lib.gdxfacebook.SignInMode;
import com.RalsaRio.RailBuilder.RailBuilderScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.JsonReader;

public class RailBuilderServer {
	/**
	 * Rows asked for per page, sent as the size parameter by fetchPage.
	 */
	public static int pageLength = 20;
	/** Where the server's calls go unless the setting railbuilder.server names another address. */
	static final String DEFAULT_SERVER = "https://www.game-server.example/api";
	/**
	 * Every URL starts with DEFAULT_SERVER, so the static block can swap that prefix for the
	 * railbuilder.server setting.
	 */
	public static String friendPlayersUrl = "https://www.game-server.example/api/RbGetFBFriendPlayerList.php";
	public static String playersUrl = "https://www.game-server.example/api/RbGetPlayerList.php";
	public static String likeListUrl = "https://www.game-server.example/api/RbGetMyLikeList.php";
	public static String worldListUrl = "https://www.game-server.example/api/RbGetMyWorldList.php";
	
	public static String requestBuildUrl = "https://www.game-server.example/api/RbRequestToBuild.php";
	public static String postChangesUrl = "https://www.game-server.example/api/RbPostChanges.php";
	public static String postLikeUrl = "https://www.game-server.example/api/RbPostLike.php";
	public static String getChangesUrl = "https://www.game-server.example/api/RbGetChanges.php";
	public static String signUpUrl = "https://www.game-server.example/api/SignUpRailBuilderFB.php";
	static final String TAG = RailBuilderScreen.class.getSimpleName();
	private static String prefsFileName = "rail_builder.txt";

	/**
	 * Read while the class loads, so Gdx.app must already exist when this class is first used.
	 */
	private static Preferences prefs = Gdx.app.getPreferences(prefsFileName);
	public static String loginKey = "is_login";
	public static boolean loggedIn = false;
	public static String sdir = "";
	public static String hashValue = "";
	public static String playerName = "";
	public static String fbId = "";
	public static Array<String> readPermissions = new Array<String>();

 
	public static FacebookConfig facebookConfig = new FacebookConfig();
	/**
	 * Reused by every request method, each of which clears and refills it just before sending.
	 */
	public static ArrayMap<String, String> postParams = new ArrayMap<String, String>();
	static JsonReader parser = new JsonReader();
	public static GDXFacebook facebook;

	public static String okStatus = "OK";
	public static String statusKey = "status";
	public static String hashKey = "h";
	public static String nameKey = "n";
	public static String fbIdKey = "fb_id";

	static {
		// Missing keys give false and empty strings, so a first run starts logged out with empty
		// cookie values.
		loggedIn = prefs.getBoolean(loginKey);
		sdir = prefs.getString("sdir");
		hashValue = prefs.getString(hashKey);
		playerName = prefs.getString(nameKey);
		fbId = prefs.getString(fbIdKey);

		readPermissions.add("email");
		readPermissions.add("public_profile");
		readPermissions.add("user_friends");

		facebook = GDXFacebookSystem.install(facebookConfig);

		// The setting railbuilder.server points the game at another server, e.g. a local one.
		String server = System.getProperty("railbuilder.server");
		// String.replace swaps only the DEFAULT_SERVER prefix, so each script name after it is
		// kept.
		if (server != null) {
			friendPlayersUrl = friendPlayersUrl.replace(DEFAULT_SERVER, server);
			playersUrl = playersUrl.replace(DEFAULT_SERVER, server);
			likeListUrl = likeListUrl.replace(DEFAULT_SERVER, server);
			worldListUrl = worldListUrl.replace(DEFAULT_SERVER, server);
			requestBuildUrl = requestBuildUrl.replace(DEFAULT_SERVER, server);
			postChangesUrl = postChangesUrl.replace(DEFAULT_SERVER, server);
			postLikeUrl = postLikeUrl.replace(DEFAULT_SERVER, server);
			getChangesUrl = getChangesUrl.replace(DEFAULT_SERVER, server);
			signUpUrl = signUpUrl.replace(DEFAULT_SERVER, server);
		}
	}

	static void fetchProfile(StringListener listener) {
		GDXFacebookGraphRequest request = new GDXFacebookGraphRequest()
				.setNode("me").useCurrentAccessToken();
		facebook.newGraphRequest(request, new ProfileCallback(listener));

	}

	public static String getSdir() {
		return sdir;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * Each setter flushes at once, so the value survives a restart.
	 */
	public static void setLoggedIn(boolean v) {
		loggedIn = v;
		prefs.putBoolean(loginKey, v);
		prefs.flush();
	}

	public static void setHashValue(String v) {
		hashValue = v;
		prefs.putString(hashKey, v);
		prefs.flush();
	}

	public static void setSdir(String v) {
		sdir = v;
		prefs.putString("sdir", v);
		prefs.flush();
	}

	public static void setFbId(String v) {
		fbId = v;
		prefs.putString(fbIdKey, v);
		prefs.flush();
	}

	public static void setPlayerName(String v) {
		playerName = v;
		prefs.putString(nameKey, v);
		prefs.flush();
	}

	/**
	 * Joins the four session values with semicolons; sdir s1, hash h1, id 42 and name N give
	 * sdir=s1;h=h1;fb_id=42;name=N.
	 */
	public static String buildCookie() {
		return "sdir=" + sdir + ";h=" + hashValue + ";fb_id=" + fbId
				+ ";name=" + playerName;
	}

	/**
	 * Starts the sign-in chain; the listener later gets onSuccess with sdir from SignUpListener,
	 * or onFailure from SignInCallback or SignUpListener.
	 */
	public static void signIn(StringListener listener) {
		facebook.signIn(SignInMode.READ, readPermissions, new SignInCallback(listener));
	}

	public static void showRequestDialog() {
		facebook.showAppRequestDialog();
	}

	public static void fetchFriends(ResponseHandler listener) {
		GDXFacebookGraphRequest request = new GDXFacebookGraphRequest()
				.setNode("me/friends").useCurrentAccessToken();
		facebook.newGraphRequest(request, new FriendsCallback(listener));
	}

	public static void postLike(String uid, int like,
			ResponseHandler callback) {
		if (isLoggedIn()) {
			postParams.clear();
			postParams.put("uid", uid);
			postParams.put("likeact", String.valueOf(like));
			HttpUtils.sendHttpRequest(postLikeUrl, "POST", postParams,
					buildCookie(), new JsonResponseListener(callback));
		}
	}

	public static void postChanges(String uid, long seed, String changes,
			String position, String liquids, String lava) {
		// Nothing is sent for an empty change set; liquids and lava are optional and left out when
		// null.
		if (isLoggedIn() && changes.length() != 0) {
			postParams.clear();
			postParams.put("uid", uid);
			postParams.put("seed", String.valueOf(seed));
			postParams.put("changes", changes);
			postParams.put("position", position);
			if (liquids != null) {
				postParams.put("liquids", liquids);
			}
			if (lava != null) {
				postParams.put("lava", lava);
			}

			HttpUtils.sendHttpRequest(postChangesUrl, "POST", postParams,
					buildCookie(), new PostChangesListener());
		}
	}

	public static void requestChanges(String uid, ResponseHandler callback) {
		if (isLoggedIn()) {
			postParams.clear();
			postParams.put("uid", uid);
			HttpUtils.sendHttpRequest(getChangesUrl, "POST", postParams,
					buildCookie(), new JsonResponseListener(callback));
		}
	}

	public static void requestBuild(String fbIds, ResponseHandler callback) {
		if (isLoggedIn()) {
			postParams.clear();
			postParams.put("fb_ids", fbIds);
			HttpUtils.sendHttpRequest(requestBuildUrl, "POST", postParams,
					buildCookie(), new JsonResponseListener(callback));
		}

	}

	public static void fetchFriendPlayers(String fbIds,
			ResponseHandler callback) {
		if (isLoggedIn()) {
			postParams.clear();
			postParams.put("fb_ids", fbIds);
			HttpUtils.sendHttpRequest(friendPlayersUrl, "POST", postParams,
					buildCookie(), new JsonResponseListener(callback));
		}

	}

	public static void fetchPage(int pageNum, ResponseHandler callback, int listType) {
		String
			urlString = null;
		// listType 1 picks the player list, 2 the like list and 3 the world list; any other value
		// falls back to the player list URL.
		switch (listType) {
		case 1:
			urlString = playersUrl;
			break;
		case 2:
			urlString = likeListUrl;
			break;
		case 3:
			urlString = worldListUrl;
			break;
		default:
		}
		if (urlString == null)
			urlString = playersUrl;
		if (isLoggedIn()) {
			postParams.clear();
			postParams.put("pg", String.valueOf(pageNum));
			postParams.put("size", String.valueOf(pageLength));
			HttpUtils.sendHttpRequest(urlString, "POST", postParams,
					buildCookie(), new JsonResponseListener(callback));
		}

	}

	/**
	 * Only ends the Facebook session; loggedIn and the stored cookie values stay as they are.
	 */
	public static void signOut() {
		facebook.signOut();
	}

}
