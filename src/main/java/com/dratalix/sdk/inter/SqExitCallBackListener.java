package com.dratalix.sdk.inter;

/** onChannelExit when the channel showed its own quit dialog, else onGameExit: the game shows its own. */
public interface SqExitCallBackListener {
	void onChannelExit();

	/**
	 * DrataLix.exit always calls this one.
	 */
	void onGameExit();
}
