package com.melsalia.mixsdk.entity;

/**
 * The test login server's answer: its token and user id.
 */
public class SuccessEntity {
	private String token;
	private int uid;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Kept as an int and handed out as text; "0" when never set.
	 */
	public String getUid() {
		return String.valueOf(uid);
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
