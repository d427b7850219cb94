package com.bridevan.sdk;

/**
 * A user plug-in's base: every IUser method does nothing until the plug-in overrides it.
 */
public abstract class FDUserAdapter implements IUser {

	/**
	 * A plug-in overrides only what its channel supports.
	 */
	@Override
	public void login() {
	}

	@Override
	public void loginCustom(String plugin) {
	}

	@Override
	public void logout() {
	}

	@Override
	public void switchLogin() {
	}

	@Override
	public void exit() {
	}

	@Override
	public void submitExtraData(UserExtraData data) {
	}

	@Override
	public void postGiftCode(String code) {
	}

	@Override
	public void realNameRegister() {
	}

	/**
	 * Returns false, meaning no account center was shown.
	 */
	@Override
	public boolean showAccountCenter() {
		return false;
	}

	@Override
	public void queryAntiAddiction() {
	}
}
