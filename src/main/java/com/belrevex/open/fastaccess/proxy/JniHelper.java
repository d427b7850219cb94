package com.belrevex.open.fastaccess.proxy;

/**
 * The native host's side of the server-list and select-server results: the host's native library
 * implements these.
 */
public class JniHelper {
    /**
     * Native: calling these before the host has loaded its library throws UnsatisfiedLinkError.
     */
    public static native void onGetServerListSuccess(ServerInfoNative[] serverList, ServerInfoNative[] userServerList);

    public static native void onGetServerListFail(String error, String reason);

    public static native void onSelectServerSuccess();

    public static native void onSelectServerFail(String error, String reason);
}
