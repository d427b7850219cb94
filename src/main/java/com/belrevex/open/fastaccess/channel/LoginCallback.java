/*
 * Old-style login result: the user and extra data on success, a ReturnValue on failure, and a
 * logout notice.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 旧的登录回调, registered through applicationInit.
 */
public interface LoginCallback {
    void onLoginSuccess(UserLoginResponse user, Object ext);

    void onLoginFailed(ReturnValue<?> value, Object ext);

    void onLogout(Object ext);
}
