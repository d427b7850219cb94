/*
 * Holds one lazily created login state and answers status questions by comparing ordinals, so the
 * declaration order of JoyStatusLogin constants decides which states count as initialized or
 * authenticated.
 */
package com.melsalia.mixsdk.constants;

public class JoyStatus {
	private static JoyStatus mInstance;
	public JoyStatusLogin mLoginStatus = JoyStatusLogin.Uninitialized;

	public static JoyStatus getInstance() {
		if (mInstance == null) {
			mInstance = new JoyStatus();
		}

		return mInstance;
	}

	public boolean hasInitialized() {
		return mLoginStatus.ordinal() >= JoyStatusLogin.Initialized.ordinal();
	}

	public boolean hasLoginAuthCompelte() {
		return mLoginStatus.ordinal() >= JoyStatusLogin.AuthComplete.ordinal();
	}

	public boolean isLoggingIn() {
		// Only these three states count as in progress; in any other state, JoyUser.login goes
		// ahead.
		return mLoginStatus.ordinal() == JoyStatusLogin.CallLogin.ordinal() || mLoginStatus.ordinal() == JoyStatusLogin.LoginComplete.ordinal() || mLoginStatus.ordinal() == JoyStatusLogin.CallAuth.ordinal();
	}

	public void setJoyStatus(JoyStatusLogin status) {
		this.mLoginStatus = status;
	}

}
