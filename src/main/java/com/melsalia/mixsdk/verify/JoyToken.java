package com.melsalia.mixsdk.verify;

/**
 * The auth server's answer to a login.
 */
public class JoyToken {
	private boolean success;
	private String userId;
	private String sdkUserId;
	private String userName;
	private String token;
	private String errorMsg;

	/**
	 * Only this constructor sets success; errorMsg stays null.
	 */
	public JoyToken(String userId, String sdkUserId, String userName, String token) {
		this.success = true;
		this.userId = userId;
		this.sdkUserId = sdkUserId;
		this.userName = userName;
		this.token = token;
	}

	private JoyToken() {
	}

	/**
	 * All user fields stay null and isSuccess is false.
	 */
	public static JoyToken fail(String errorMsg) {
		JoyToken t = new JoyToken();
		t.errorMsg = errorMsg;
		return t;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getUserId() {
		return userId;
	}

	public String getSdkUserId() {
		return sdkUserId;
	}

	public String getUserName() {
		return userName;
	}

	public String getToken() {
		return token;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
