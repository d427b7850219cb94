package com.bridevan.sdk.verify;

/**
 * The auth server's answer to a login: the user's id and token, or a failure.
 */
public class UToken {
	private final boolean suc;
	private final int userID;
	private final String token;

	/** A failed auth. */
	public UToken() {
		// On failure the id is 0 and the token is null; check isSuc before reading them.
		this(false, 0, null);
	}

	public UToken(int userID, String token) {
		this(true, userID, token);
	}

	/**
	 * suc depends only on which constructor ran.
	 */
	private UToken(boolean suc, int userID, String token) {
		this.suc = suc;
		this.userID = userID;
		this.token = token;
	}

	public boolean isSuc() {
		return suc;
	}

	public int getUserID() {
		return userID;
	}

	public String getToken() {
		return token;
	}
}
