/*
 * Declares every operation a game can ask of a channel: activity lifecycle hooks, login, logout,
 * pay, exit, server selection, optional features with their has-checks, and access to the BI and
 * push interfaces. Several operations come in paired forms: a synchronous and a callback form for
 * the server list and server selection, two login forms and three pay entries.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belrevex.open.fastaccess.channel.bi.BiInterface;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareCallback;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareType;
import com.belrevex.open.fastaccess.channel.callback.ProductCallback;
import com.belrevex.open.fastaccess.channel.callback.ThirdPayCallback;
import com.belrevex.open.fastaccess.channel.push.PushInterface;
import com.belrevex.open.fastaccess.proxy.HandlerThreadRunner;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 渠道接口: what the game calls on a channel, through ChannelInterfaceProxy.
 */
public interface ChannelInterface {
    /**
     * Deprecated init forms that take callbacks directly; applicationInit(Context) is the form
     * left undeprecated.
     */
    @Deprecated
    void applicationInit(Context context, InitCallback initCallback, LoginCallback loginCallback, PayCallback payCallback);

    @Deprecated
    void applicationInit(Context context, InitCallback initCallback, PayCallback payCallback);

    void applicationInit(Context context);

    void applicationDestroy(Context context);

    void customerService(Context context);

    void community(Context context, Object extObj);

    void facebookShare(FacebookShareType shareType, String callbackInfo, FacebookShareCallback shareCallback);

    /**
     * Each has-check tells whether the matching feature call does anything for this channel, so a
     * game can hide the option when it is false.
     */
    boolean hasCustomerService();

    boolean hasCommunity();

    boolean hasFunctionCode(int funCode);

    boolean hasAccountManage();

    void accountManage(Context context, Object extObj);

    void getProductInfo(List<String> productIdList, ProductCallback productCallback);

    void setLoginCallback(com.belrevex.open.fastaccess.channel.callback.LoginCallback callback);

    /**
     * The second login form adds a callback for the maintenance case.
     */
    void login(Context context, Object extObj);

    void login(Context context, Object extObj, OnMaintenanceCallback callback);

    void logout(Context context, Object extObj);

    void exit(Context context, Object extObj, ExitCallback exitCallback);

    void exit();

    void switchAccount(Context context);

    void onCreate(Context context);

    /**
     * Lifecycle hook that also takes an InitCallback to report the init result.
     */
    void onCreate(Context context, InitCallback callback);

    void onRestart(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onStop(Context context);

    void onDestroy(Context context);

    Context getCurrentContext();

    /**
     * The boolean form answers at once; the callback form reports the access server's answer
     * later.
     */
    boolean selectServer(Context context, String serverId);

    void selectServer(Context context, String serverId, SelectServerCallback callback);

    int getBalance();

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void supportShortterm(ThirdPayCallback thirdPayCallback);

    void onSaveInstanceState(Bundle outState);

    void setGLRunner(HandlerThreadRunner runner);

    boolean dispatchTouchEvent(MotionEvent event);

    void onBackPressed();

    boolean dispatchKeyEvent(KeyEvent keyEvent);

    void setUserExtData(Context context, Map<String, String> userDataExt);

    String getMetaDataConfig(Context context, String key);

    void onConfigurationChanged(Context context, Configuration newConfig);

    PushInterface getPushInterface(Context context);

    /**
     * Paired with setServerPayCallback below; returns whatever was last set, or null.
     */
    ServerPayCallback getServerPayCallback();

    ChannelInfo getChannelInfo();

    void setBindPhoneCallback(BindPhoneCallback bindPhoneCallback);

    void onNewIntent(Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void reportData(String dataType, TreeMap<String, String> data);

    void invokeSpecialFunction(int functionCode, Object... params);

    /**
     * Maps each special function code to a String; hasFunctionCode checks whether a code is a key.
     */
    Map<Integer, String> getSpecialFunctionCodes();

    String getSdkVersion();

    /**
     * In these pay entries price is boxed and may be null, so check it before unboxing.
     */
    void pay(Context context, String userId, String itemName, Integer price, String extInfo);

    void pay(Context context, String itemName, Integer price, String extInfo);

    void pay(Context context, PayParams params, PayCallback payCallback);

    ServerInfos getServerList(Context context, String reserved);

    void getServerList(Context context, String reserved, GetServerListCallback callback);

    void setServerPayCallback(ServerPayCallback serverPayCallback);

    /**
     * Used by SendBIFunction and EquipmentDataSender to send BI reports.
     */
    BiInterface getBiInterface(Context context);

    /**
     * Generic entry taking a method name and up to four arguments; what it does depends on the
     * implementation.
     */
    Object executeMethod(String method, Object pars1, Object pars2, Object pars3, Object pars4);
}
