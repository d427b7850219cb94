/*
 * Static entry points that all forward to one ChannelInterfaceProxy kept in a static field. Every
 * method that takes a Context goes through proxy(context), so any of them may be the first call
 * and builds the channel. The methods without a Context (setLoginCallback, the special functions,
 * getChannelInfo, onSaveInstanceState, onNewIntent, onBackPressed) cannot build it, so until some
 * Context call has run they do nothing or return an empty result. Before the channel is built,
 * init stores the application context and the build package info in static fields of other
 * classes.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.belrevex.open.fastaccess.channel.application.OldProcessApplicationImpl;
import com.belrevex.open.fastaccess.channel.bi.BiInterface;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

import java.util.Collections;
import java.util.Map;

/**
 * The game's entry to the channel layer. The first call with a Context reads
 * assets/channel_config.json and builds the channel named by its packageChannel
 * (impl.&lt;packageChannel&gt;.AccessChannelInterfaceImpl) behind a ChannelInterfaceProxyUnion.
 */
public final class FastSdk {
    /**
     * Volatile, so the unsynchronized null checks in the Context-free methods see the proxy that
     * the synchronized init publishes.
     */
    static volatile ChannelInterfaceProxy proxy;

    private FastSdk() {
    }

    public static synchronized void init(Context context) {
        // Checked inside the lock, so two threads making the first call at once build only one
        // channel; once set, later calls return here.
        if (proxy != null) {
            return;
        }
        // The application context is kept, not the passed Activity, so this static field does not
        // hold an Activity.
        AccessHttpService.context = context.getApplicationContext();
        BuildPackageInfo info = OldProcessApplicationImpl.getBuildPackageInfo(context);
        // Set before the channel is constructed, so it is already in place when the channel's
        // constructor runs.
        AbstractChannelInterfaceImpl.buildPackageInfo = info;
        // For a packageChannel of "abc" this loads
        // com.belrevex.open.fastaccess.channel.impl.abc.AccessChannelInterfaceImpl, which needs a
        // public no-argument constructor for getConstructor to find.
        String name = "com.belrevex.open.fastaccess.channel.impl." + info.getPackageChannel() + ".AccessChannelInterfaceImpl";
        try {
            // The cast means a class that is not an AbstractChannelInterfaceImpl throws
            // ClassCastException, which this catch does not handle.
            proxy = new ChannelInterfaceProxyUnion((AbstractChannelInterfaceImpl) Class.forName(name).getConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            // A missing class or constructor, or an exception inside the constructor, becomes an
            // unchecked error; proxy stays null, so the next call tries again.
            throw new RuntimeException("no channel implementation " + name, e);
        }
    }

    /**
     * Shared by every method that takes a Context: it makes sure init has run, then returns the
     * proxy.
     */
    private static ChannelInterfaceProxy proxy(Context context) {
        init(context);
        return proxy;
    }

    public static void onCreate(Context context) {
        proxy(context).onCreate(context);
    }

    public static void onCreate(Context context, InitCallback callback) {
        proxy(context).onCreate(context, callback);
    }

    @SuppressWarnings("deprecation")
    public static void applicationInit(Context context, InitCallback initCallback, LoginCallback loginCallback, PayCallback payCallback) {
        proxy(context).applicationInit(context, initCallback, loginCallback, payCallback);
    }

    public static void applicationDestroy(Context context) {
        proxy(context).applicationDestroy(context);
    }

    /** Does nothing before the channel is built (SDK_HuLai sets it once init succeeded). */
    public static void setLoginCallback(com.belrevex.open.fastaccess.channel.callback.LoginCallback callback) {
        // There is no Context here to run init with, so a callback set before the channel is built
        // is dropped.
        if (proxy != null) {
            proxy.setLoginCallback(callback);
        }
    }

    public static void login(Context context, Object extObj) {
        proxy(context).login(context, extObj);
    }

    public static void logout(Context context, Object extObj) {
        proxy(context).logout(context, extObj);
    }

    public static void pay(Context context, PayParams params, PayCallback payCallback) {
        proxy(context).pay(context, params, payCallback);
    }

    /** The old pay entry: the result goes to the PayCallback given to applicationInit. */
    public static void pay(Context context, String itemName, Integer price, String extInfo) {
        proxy(context).pay(context, itemName, price, extInfo);
    }

    public static void exit(Context context, Object extObj, ExitCallback exitCallback) {
        proxy(context).exit(context, extObj, exitCallback);
    }

    public static void setUserExtData(Context context, Map<String, String> userDataExt) {
        proxy(context).setUserExtData(context, userDataExt);
    }

    public static void getServerList(Context context, String reserved, GetServerListCallback callback) {
        proxy(context).getServerList(context, reserved, callback);
    }

    public static void selectServer(Context context, String serverId, SelectServerCallback callback) {
        proxy(context).selectServer(context, serverId, callback);
    }

    public static BiInterface getBiInterface(Context context) {
        return proxy(context).getBiInterface(context);
    }

    public static String getMetaDataConfig(Context context, String key) {
        return proxy(context).getMetaDataConfig(context, key);
    }

    /** The channel's special functions (code, name); none before the channel is built. */
    public static Map<Integer, String> getSpecialFunctionCodes() {
        // Before the channel is built this returns an empty, immutable map instead of calling into
        // the channel.
        return proxy == null ? Collections.<Integer, String>emptyMap() : proxy.getSpecialFunctionCodes();
    }

    public static void invokeSpecialFunction(int functionCode, Object... params) {
        if (proxy != null) {
            proxy.invokeSpecialFunction(functionCode, params);
        }
    }

    /** null before the channel is built. */
    public static ChannelInfo getChannelInfo() {
        return proxy == null ? null : proxy.getChannelInfo();
    }

    /** The channel layer has no start hook. */
    public static void onStart(Context context) {
        LogUtil.d("onStart");
    }

    public static void onRestart(Context context) {
        proxy(context).onRestart(context);
    }

    public static void onResume(Context context) {
        proxy(context).onResume(context);
    }

    public static void onPause(Context context) {
        proxy(context).onPause(context);
    }

    public static void onStop(Context context) {
        proxy(context).onStop(context);
    }

    public static void onDestroy(Context context) {
        proxy(context).onDestroy(context);
    }

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        proxy(context).onActivityResult(context, requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Context context, Configuration newConfig) {
        proxy(context).onConfigurationChanged(context, newConfig);
    }

    public static void onSaveInstanceState(Bundle outState) {
        // Like onNewIntent and onBackPressed, this has no Context to build the channel with, so
        // before init the call is skipped.
        if (proxy != null) {
            proxy.onSaveInstanceState(outState);
        }
    }

    public static void onNewIntent(Intent intent) {
        if (proxy != null) {
            proxy.onNewIntent(intent);
        }
    }

    public static void onBackPressed() {
        if (proxy != null) {
            proxy.onBackPressed();
        }
    }
}
