/*
 * Base class that each channel implementation extends: it keeps the init, login and pay state
 * those implementations share and gives default behavior for every optional feature, leaving
 * login, logout and the new pay entry abstract. The static fields are process-wide:
 * userLoginResponse feeds uid and accessToken into accessParams, and buildPackageInfo supplies
 * product, channel and the access server URL for the server-list and select-server requests. Most
 * hooks are empty or report an absent feature (false, null, 0, an empty map), so a channel
 * overrides only what its SDK supports.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareCallback;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareType;
import com.belrevex.open.fastaccess.channel.callback.ProductCallback;
import com.belrevex.open.fastaccess.channel.callback.ThirdPayCallback;
import com.belrevex.open.fastaccess.channel.util.BelrevexException;
import com.belrevex.open.fastaccess.channel.util.BelrevexHttpResponse;
import com.belrevex.open.fastaccess.channel.util.BelrevexHttpTaskWrapper;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.sdk.common.RStrings;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 渠道实现的基类: each channel (impl.&lt;packageChannel&gt;.AccessChannelInterfaceImpl) signs in,
 * pays and logs out through its own SDK; everything else has a default here.
 */
public abstract class AbstractChannelInterfaceImpl {
    /** The signed-in user, null when signed out. */
    public static UserLoginResponse userLoginResponse;
    /** Optional settings of a channel (crashReportAppID, currentVersionCode, xg_v2_access_id/key). */
    public static Map<String, String> parms;
    /**
     * Must be set before getChannelInfo, applicationInit(Context), accessParams or the server
     * requests run, since each dereferences it without a null check.
     */
    public static BuildPackageInfo buildPackageInfo;
    /** The access server's init config answer. */
    public static String initConfigResponse;

    /**
     * applicationInit(Context) calls this directly, so a channel has to set it before that method
     * runs.
     */
    protected InitCallback initCallback;
    protected LoginCallback loginCallback;
    protected PayCallback payCallback;
    /**
     * The callback-package LoginCallback, a different type from the same-named one in this package
     * held by loginCallback.
     */
    protected com.belrevex.open.fastaccess.channel.callback.LoginCallback loginCallback2;
    protected Handler commonHandler;
    protected boolean serverPayCallbackFlag;
    protected AccessActivityManager manager;
    /**
     * Only increaseLoginPhase changes it, and nothing here resets it between logins.
     */
    protected int loginPhase;
    protected String classField;
    protected Context currentContext;
    /**
     * Package-private, so only classes in this package set it; isInit just reads it.
     */
    boolean init;
    private ServerPayCallback serverPayCallback;

    /** Keeps a channel's own activities, which leave it when destroyed. */
    public interface AccessActivityManager {
        /**
         * A channel's activity calls this on destroy so the manager stops holding it.
         */
        void removeActivity(Activity activity);
    }

    public boolean isInit() {
        return init;
    }

    /** Counts the steps a login gets through, for the login_page report. */
    public void increaseLoginPhase(String step) {
        // Each call adds one and overwrites classField, so after three steps loginPhase is 3 and
        // classField holds the third step's name.
        loginPhase++;
        classField = step;
    }

    public void setCurrentContext(Context context) {
        currentContext = context;
    }

    public Context getCurrentContext() {
        return currentContext;
    }

    public ChannelInfo getChannelInfo() {
        // Delegates to BuildPackageInfo, which stamps its productId into the ChannelInfo before
        // returning it.
        return buildPackageInfo.getChannelInfo();
    }

    public String getSdkVersion() {
        // Fixed at "1" unless a channel overrides it.
        return "1";
    }

    public ServerPayCallback getServerPayCallback() {
        return serverPayCallback;
    }

    public void setServerPayCallback(ServerPayCallback serverPayCallback) {
        this.serverPayCallback = serverPayCallback;
    }

    /**
     * Does nothing: a channel that supports phone binding overrides this to keep the callback.
     */
    public void setBindPhoneCallback(BindPhoneCallback bindPhoneCallback) {
    }

    /** Called once the init config is accepted: a channel with nothing more to start is inited. */
    public void applicationInit(Context context) {
        // Reports the channel info, serialized to JSON by fastjson, as the success payload.
        initCallback.onInitSuccess(JSON.toJSONString(getChannelInfo()));
    }

    /**
     * Deprecated init forms that take the callbacks directly; both are empty here.
     */
    public void applicationInit(Context context, InitCallback initCallback, PayCallback payCallback) {
    }

    public void applicationInit(Context context, InitCallback initCallback, LoginCallback loginCallback, PayCallback payCallback) {
    }

    public void applicationDestroy(Context context) {
    }

    /** The server is under maintenance: shows its notice. */
    public void defaultMaintenance(Context context, String desc) {
        // Not cancelable and the confirm button has no listener, so the dialog closes only through
        // that button and nothing runs afterwards.
        new AlertDialog.Builder(context).setMessage(desc).setCancelable(false)
                .setPositiveButton(RStrings.get(RStrings.Key_Confirm), null).show();
    }

    /**
     * Each channel signs in through its own SDK here.
     */
    public abstract void login(Context context, Object extObj, OnMaintenanceCallback callback);

    public abstract void logout(Context context, Object extObj);

    /**
     * The current pay entry; the result goes to the given payCallback.
     */
    public abstract void pay(Context context, PayParams params, PayCallback payCallback);

    /** Old pay entries, called besides the new one: a channel that still uses them overrides them. */
    public void pay(Context context, String itemName, int amount, String callbackInfo) {
    }

    /**
     * Same as the four-argument old entry but with a user id; empty by default.
     */
    public void pay(Context context, String userId, String itemName, int amount, String callbackInfo) {
    }

    /** The channel has no exit page: the game shows its own confirm. */
    public void exit(Context context, Object extObj, ExitCallback exitCallback) {
        // Called at once with an empty string, so exitCallback must not be null.
        exitCallback.onCustomExit("");
    }

    public void exit() {
    }

    public void switchAccount(Context context) {
    }

    public ServerInfos getServerList(Context context, String reserved) {
        // The synchronous lookup is not supported by default and gives null; the callback form
        // below asks the access server.
        return null;
    }

    public boolean selectServer(Context context, String serverId) {
        // Reports no selection by default; the callback form below does the request.
        return false;
    }

    /** The game's servers, from the access server. */
    public void getServerList(Context context, String reserved, final GetServerListCallback callback) {
        // Starts from product, channel and, when signed in, the user's credentials.
        Map<String, String> params = accessParams();
        // A null reserved is sent as an empty string, so the parameter is always present.
        params.put("reserved", reserved == null ? "" : reserved);
        // The cast needs an Activity; any other Context throws ClassCastException here.
        BelrevexHttpTaskWrapper.getInstance((Activity) context, new BelrevexHttpResponse<Object>() {
            @Override
            public void onSuccess(Object value) {
                // The parsed response is converted to ServerInfos by fastjson.
                callback.onSuccess(JSON.toJavaObject((JSON) value, ServerInfos.class));
            }

            @Override
            public void onError(BelrevexException e) {
                // Errors pass on the request's code and message unchanged.
                callback.onFail(e.getCode(), e.getMessage());
            }
        }).setShowProgressDialog(false).setParams(params)
                .setUrl(buildPackageInfo.getAccessOpenApiUrl() + "/login/getServerList.hl").execute();
    }

    /** Tells the access server which server the user enters. */
    public void selectServer(Context context, String serverId, final SelectServerCallback callback) {
        Map<String, String> params = accessParams();
        // serverId goes in as given; a null is kept in the map as null.
        params.put("serverId", serverId);
        BelrevexHttpTaskWrapper.getInstance((Activity) context, new BelrevexHttpResponse<Object>() {
            @Override
            public void onSuccess(Object value) {
                // The response body is ignored; success only tells that the request completed.
                callback.onSuccess();
            }

            @Override
            public void onError(BelrevexException e) {
                callback.onFail(e.getCode(), e.getMessage());
            }
        }).setShowProgressDialog(false).setParams(params)
                .setUrl(buildPackageInfo.getAccessOpenApiUrl() + "/login/selectServer.hl").execute();
    }

    /**
     * Builds a new mutable map on each call, so callers add their own keys without touching later
     * requests; ids become strings by appending "", e.g. productId 1001 gives "1001".
     */
    private Map<String, String> accessParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("productId", buildPackageInfo.getProductId() + "");
        params.put("channelId", getChannelInfo().getId() + "");
        // Signed-out requests carry no uid or accessToken keys at all, rather than empty ones.
        if (userLoginResponse != null) {
            params.put("uid", userLoginResponse.getUid() + "");
            params.put("accessToken", userLoginResponse.getAccessToken());
        }
        return params;
    }

    /** A meta-data value of the application, or null. */
    public String getMetaDataConfig(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares none, so the check returns null instead
            // of throwing.
            Object value = metaData == null ? null : metaData.get(key);
            // Non-string values come back through toString, e.g. an integer 5 gives "5".
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup failure is logged and treated like an absent key.
            LogUtil.e("getMetaDataConfig", e);
            return null;
        }
    }

    public Map<Integer, String> getSpecialFunctionCodes() {
        // No special functions by default, so hasFunctionCode is false for every code.
        return Collections.emptyMap();
    }

    public void invokeSpecialFunction(int functionCode, Object... params) {
    }

    public boolean hasFunctionCode(int funCode) {
        // Derived from getSpecialFunctionCodes, so a channel that overrides that map gets a
        // matching answer here.
        return getSpecialFunctionCodes().containsKey(funCode);
    }

    public void customerService(Context context) {
    }

    public boolean hasCustomerService() {
        // false here goes with the empty customerService above; a channel overriding one should
        // override both.
        return false;
    }

    public void community(Context context, Object extObj) {
    }

    public boolean hasCommunity() {
        return false;
    }

    public void accountManage(Context context, Object extObj) {
    }

    public boolean hasAccountManage() {
        return false;
    }

    public void facebookShare(FacebookShareType shareType, String callbackInfo, FacebookShareCallback shareCallback) {
    }

    public void getProductInfo(List<String> productIdList, ProductCallback productCallback) {
    }

    public int getBalance() {
        // 0 when the channel has no balance to report.
        return 0;
    }

    public void supportShortterm(ThirdPayCallback thirdPayCallback) {
    }

    public void reportData(String dataType, TreeMap<String, String> data) {
    }

    public void setUserExtData(Context context, Map<String, String> userDataExt) {
    }

    public void onCreate(Context context) {
    }

    public void onRestart(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onStop(Context context) {
    }

    public void onDestroy(Context context) {
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Context context, Configuration newConfig) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        // false means the event was not consumed, leaving normal dispatch to the caller.
        return false;
    }

    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return false;
    }

    public void onBackPressed() {
    }
}
