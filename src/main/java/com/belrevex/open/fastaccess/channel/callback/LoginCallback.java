/*
 * Newer login result: the user on success, error text on failure, and a logout with any number of
 * arguments.
 */
package com.belrevex.open.fastaccess.channel.callback;

import com.belrevex.open.fastaccess.channel.UserLoginResponse;

/**
 * 登录回调, registered through setLoginCallback.
 */
public interface LoginCallback {
    void onLoginSuccess(UserLoginResponse response);

    void onLoginFailed(String error);

    void onLogout(Object... params);
}
