package com.bridevan.sdk;

/**
 * The init result the game gets: whether the channel lets the player switch accounts.
 */
public class InitResult {
	/**
	 * Fixed when the result is built.
	 */
	private final boolean supportSwitchAccount;

	public InitResult(boolean supportSwitchAccount) {
		this.supportSwitchAccount = supportSwitchAccount;
	}

	public boolean isSupportSwitchAccount() {
		return supportSwitchAccount;
	}
}
