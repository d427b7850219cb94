package com.dratalix.sdk.inter;

import com.dratalix.sdk.bean.SqUser;

/** customParams is the object the game passed to login/logout, handed back unchanged. */
public interface SqUserCallBackListener {
	/**
	 * DrataLix calls every method here on the main thread.
	 */
	void onLoginSuccess(SqUser user, Object customParams);

	void onLoginFailed(String reason, Object customParams);

	void onLogout(Object customParams);
}
