package com.bridevan.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The anti-addiction rules the auth server gives for the logged-in user: the server's day, the
 * check's switch, the reminders ([time1, time2], seconds of play a day) and the player's status.
 */
public class IdentifyInfo {
	private final JSONObject json;
	private final JSONArray times;

	public IdentifyInfo(JSONObject json) throws JSONException {
		this.json = json;
		// Read eagerly: a missing or non-array "times" throws, and FDSDK.auth then counts the auth
		// as failed.
		this.times = json.getJSONArray("times");
	}

	/** The server's day, "yyyy-MM-dd"; empty when it gives none. */
	public String getDateString() {
		return json.optString("date");
	}

	public boolean isSwitch() {
		// optBoolean gives false when the key is missing or holds no boolean.
		return json.optBoolean("isSwitch");
	}

	/**
	 * The same value as isSwitch, under a getter-style name.
	 */
	public boolean getIsSwitch() {
		return isSwitch();
	}

	public JSONArray getJsonArray() {
		return times;
	}

	public boolean getIsAdult() {
		return json.optBoolean("isAdult");
	}

	/** Whether the account was created at this login. */
	public boolean getCreateTime() {
		return json.optBoolean("createTime");
	}

	/** Whether the player's real name is registered. */
	public boolean getIsAuth() {
		return json.optBoolean("isAuth");
	}

	public boolean getForceAuth() {
		return json.optBoolean("forceAuth");
	}
}
