/*
 * A singleton front for an Android game SDK, kept in one static instance. appData() runs first
 * with an application context: it loads manifest meta-data and channel ids into HWConstant and
 * starts the AppConfigAdvUtil server calls. initSdk() then binds the game Activity, the
 * float-button service, the "HWCache" preferences, a UI resource download and a network receiver.
 * Login, pay, exit, user center, community and customer service go through ContainerActivity,
 * gated by safety1() (activity, DIST_NAME, network) or safety() (those checks plus a logged-in
 * user). Login results reach the login listener through setUser(), while switchLogin() and
 * logout() report to the init listener; the host forwards its Activity lifecycle through the
 * HWLifeCycle methods.
 */
package com.ixviza.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixviza.sdk.Bean.HWLoginBean;
import com.ixviza.sdk.Bean.PayParam;
import com.ixviza.sdk.Bean.SdkParam;
import com.ixviza.sdk.Bean.TrackBean;
import com.ixviza.sdk.Interface.FloatEventListener;
import com.ixviza.sdk.Interface.HWDialogBackListener;
import com.ixviza.sdk.Interface.HWExitListener;
import com.ixviza.sdk.Interface.HWInitListener;
import com.ixviza.sdk.Interface.HWLifeCycle;
import com.ixviza.sdk.Interface.HWLoginListener;
import com.ixviza.sdk.Interface.HWUIDownloadListener;
import com.ixviza.sdk.Interface.HwWindowBackListener;
import com.ixviza.sdk.net.HwHttps;
import com.ixviza.sdk.utils.ActivityUtils;
import com.ixviza.sdk.utils.AppConfigAdvUtil;
import com.ixviza.sdk.utils.DownLoadUI;
import com.ixviza.sdk.utils.LogUtils;
import com.ixviza.sdk.utils.Logs;
import com.ixviza.sdk.utils.SDKUtils;
import com.ixviza.sdk.utils.SharedPreferencesUtils;
import com.ixviza.sdk.utils.ToastUtils;
import com.ixviza.sdk.utils.TrackUtil;
import com.ixviza.sdk.utils.UrlUtils;
import com.ixviza.sdk.view.FloatViewService;
import com.ixviza.sdk.view.HWDialog;
import com.ixviza.sdk.view.HwQuickGameWindow;

/**
 * Implements HWLifeCycle so the game Activity can forward its lifecycle calls, and
 * FloatEventListener so taps on the float view arrive in eventCode().
 */
public class IxvizaSdk implements HWLifeCycle, FloatEventListener {

    /**
     * Created on the first getInstance() call and then returned to every caller.
     */
    private static IxvizaSdk mHwSdk;

    //清单配置是否正确
    public static boolean isSDKManifestOK=false;
    /**
     * Set by initSdk(); pay, login, exit, the dialogs, the float button and the receiver all use
     * it, so initSdk() must run before them.
     */
    public Activity mActivity;
    /**
     * Read by onResume() to decide whether to re-show the float button; logout() and a declined
     * guest prompt set it to false.
     */
    public boolean isOnLine=false;
    public boolean isfrist=false;

    /**
     * The current user; null means nobody is logged in. safety() also treats a user whose uid is
     * -1 as not logged in.
     */
    HWUser mHwUser;
    /**
     * Set to null by initSdk(), logout() and a declined guest prompt.
     */
    public String sessionId;
    HWInitListener mInitListener;
    HWLoginListener mHwLoginListener;
    HWExitListener mHwExitListener;
    public int targetSdkVersion;
    FloatViewService mFloatService;
    SharedPreferences preferences;//缓存对象
    DownLoadUI downLoadUI;//ui下载对象
    /**
     * Set true by the float view's hide button and back to false by initSdk(); while it is true,
     * showFloatButton() and onResume() do not show the float view.
     */
    public boolean isHideFV;//是否隐藏浮标
    /**
     * Set false by initSdk() and true when the user declines the guest prompt in setUser() or
     * switchLogin().
     */
    public boolean isLogout;//是否退出登录
    /**
     * Holds the last code chosen in eventCode() ("J-02", "J-03" or "J-04"); it starts empty.
     */
    public String startTrack_Flag_02="";//数据追踪上传flag02


    /**
     * Assigned only by appData(); safety1() passes it to the network check, so appData() has to
     * run before any gated call.
     */
    private static Context sApplicationContext;

    /**
     * The guest prompt window, shared by setUser() and switchLogin(). It is built when null and
     * cleared only after the user confirms it.
     */
    HwQuickGameWindow mHwQuickGameWindow;//极速体验页面

    /**
     * Short-lived: each login path builds it from the user, passes it to a listener, then sets it
     * back to null.
     */
    HWLoginBean hwLoginBean;
    TrackUtil trackUtil;

    //浮标事件
    private static final int CENTER_VIEW=0;
    private static final int SOCIAL_VIEW=1;
    private static final int KEFU_VIEW=2;
    private static final int HIDE_VIEW=3;

    public static IxvizaSdk getInstance() {
        if (mHwSdk == null) {
            mHwSdk = new IxvizaSdk();
        }
        return mHwSdk;
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    /**
     * Returns true only after appData() has assigned initParams and the manifest check in
     * appData() has passed.
     */
    public static boolean isAllConfigReady() {
        return HWConstant.initParams != null && isSDKManifestOK ;
    }
    /**
     * Reads the manifest meta-data; HWDEBUG, when present, sets log formatting. The two channel
     * ids go into the same bundle, which becomes HWConstant.appData. The three AppConfigAdvUtil
     * calls run in this order: enter-app report, parameter upload, config fetch.
     */
    public void appData(Context applicationContext) {

        sApplicationContext = applicationContext;
        // The bundle is fetched before the null check, which only controls whether the HWDEBUG
        // flag is read.
        Bundle metaData = SDKUtils.getMetaData(sApplicationContext);
        if (sApplicationContext==null){
            LogUtils.i("sApplicationContext 为空");
        }else{
            if (metaData.containsKey("HWDEBUG")) {
                LogUtils.initFormatUils(metaData.getBoolean("HWDEBUG"));
            }

        }
        //获取发行渠道号
        final String fdChannelId = SDKUtils.getAdChannelId(applicationContext,HWConstant.LOGIN_FDCHANNEL_PREFIX);
        //获取渠道号
        final String adchannelId = SDKUtils.getAdChannelId(applicationContext,HWConstant.LOGIN_CHANNEL_PREFIX);
        // The channel ids are stored in the bundle so that readers of HWConstant.appData get them
        // together with the manifest values.
        metaData.putString("fdChannelId", fdChannelId);
        metaData.putString("adchannelId", adchannelId);

        LogUtils.i("fdChannelId:" + fdChannelId);
        LogUtils.i("adchannelId:" + adchannelId);
        HWConstant.appData=metaData;
        HWConstant.initParams = new SdkParam();
       LogUtils.v("SdkParams", HWConstant.initParams.toString());
        // This result feeds isAllConfigReady().
        isSDKManifestOK =SDKUtils.isSDKManifestOK(applicationContext);
        //启动
        AppConfigAdvUtil.addLoadEnterApp(applicationContext);
        //发送服务器参数
        AppConfigAdvUtil.addLoad(applicationContext);
        //拉取服务器配置
        AppConfigAdvUtil.GetAppConfig(applicationContext);

    }
    /** * 初始化sdk * @param activity */
    public void initSdk(@NonNull Activity activity, HWInitListener initListener) {
        // The listener is stored before validation, so a call with a null activity still replaces
        // any listener stored earlier.
        this.mInitListener=initListener;
        // If either argument is null, the listener (when present) gets code 0, and the method
        // returns before any activity state is set.
        if (activity == null || initListener == null) {
            if (initListener != null) {
                Log.e("FDSDK_IXVIZA", "456");
                initListener.initListener(0, "初始化失败    参数错误");
            }
            return;
        }


        Log.e("FDSDK_IXVIZA", "456");
        // Resets the session fields, so a new init starts logged out with the float button
        // allowed.
        this.mActivity = activity;
        isLogout=false;
        sessionId=null;
        isHideFV=false;

        Log.e("FDSDK_IXVIZA", "4567");

        // Makes this instance the float view's listener, so its button taps reach eventCode().
        mFloatService = FloatViewService.getInstance(activity);
        mFloatService.setListener(this);
        Log.e("FDSDK_IXVIZA", "4554 init mFloatService");
        // The "HWCache" file holds HW_isFirstLogin, which login() reads and setUser() writes.
        preferences=mActivity.getSharedPreferences("HWCache", Context.MODE_PRIVATE);

        //下载UI资源
        downLoadUI=new DownLoadUI(activity,initListener,preferences,null);
        // This download gets the init listener and no completion callback; login() starts its own
        // download if the local HTML is still missing.
        downLoadUI.CheckUpData();

        //数据追踪工具
        trackUtil= TrackUtil.getInstance(mActivity);
        //注册 网络广播
        initBroadcast();

        Log.e("FDSDK_IXVIZA", "456");
        targetSdkVersion=SDKUtils.getTargetSdkVersion(mActivity);




    }

    /**
     * 获取数据追踪工具
     */
    public TrackUtil getTrackUtil() {
        return trackUtil;
    }

    //网络广播
    NetworkConnectChangedReceiver mNetworkConnectChangedReceiver;
    /**
     * Registers on mActivity for connectivity and Wi-Fi state broadcasts; onDestroy() unregisters
     * the receiver from mActivity and clears the field.
     */
    private void initBroadcast() {
        mNetworkConnectChangedReceiver =new NetworkConnectChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mActivity.registerReceiver(mNetworkConnectChangedReceiver, filter);
    }


    /**
     * 支付
     *
     * @param payParam
     */
    public void HWpay(PayParam payParam) {
        // Opens payment only when safety() passes, so a logged-in user, network and DIST_NAME are
        // all needed; otherwise the only feedback is the toasts from safety1().
        Logs.i( "调用 HWpay: "+payParam);
        if (!safety()) {
            if (payParam!=null){
                ContainerActivity.Pay(mActivity, payParam);
            }else{
                SDKUtils.toast(mActivity.getApplicationContext(), "支付参数不能为空");
            }
        }
    }

    /**
     * 登陆
     *
     * @param hwLoginListener
     */
    public void login(HWLoginListener hwLoginListener) {
        // Stores the listener, so the download callback below and a later setUser() or
        // setLoginFailCallback() report to the same listener.
        LogUtils.v("IxvizaSdk login");
        this.mHwLoginListener = hwLoginListener;

        if (!safety1()) {
            LogUtils.v("IxvizaSdk login pass safety1");
            // If the local HTML UI is missing, a download starts whose complete() calls login()
            // again, which repeats the safety1() and HTML checks before opening the login page.
            if (!UrlUtils.existHtml()) {
                //下载UI资源，完成后继续登录
                DownLoadUI downLoadUI = new DownLoadUI(mActivity, null, preferences,
                        new HWUIDownloadListener() {
                            @Override
                            public void complete() {
                                LogUtils.v("加载UI资源完毕，继续登录");
                                login(mHwLoginListener);
                            }
                        });

                downLoadUI.CheckUpData();
                LogUtils.v("登录本地UI不存在，去加载UI资源");
            } else {
                // Run on the UI thread because it starts the login Activity. isFirstIn is true
                // until setUser() stores false after a successful login.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //list 第一次登陆页和第二次登陆页 传参
                        boolean isFirstIn = preferences.getBoolean("HW_isFirstLogin", true);
                        ContainerActivity.login(mActivity, isFirstIn);
                    }
                });
            }
        }

    }

    /**
     * Opens ContainerActivity's exit screen only when sw_close is "1" and safety1() passes.
     * Example: with sw_close "1" and no network, safety1() returns true, so the native confirm
     * dialog is shown instead.
     */
    public void exit(HWExitListener listener){
        mHwExitListener=listener;
        Log.d("IxvizaSdk", "come Ixviza sdk exit");
        boolean isSwClose = SharedPreferencesUtils.getString(mActivity.getApplicationContext(), "sw_close","0").equals("1");
        if (!isSwClose||safety1()){
            HWDialog exitGameDialog = new HWDialog(mActivity);
            exitGameDialog.setTextTitles("提示", "是否退出游戏？", "确定", "取消");
            exitGameDialog.setListener(new HWDialogBackListener() {
                @Override
                public void back(boolean okOrCan) {
                    // Only a confirm, with a listener set, reaches exit(), which clears the user
                    // and reports 1. Cancel only closes the dialog.
                    if (okOrCan){
                        if (mHwExitListener!=null){
                            exit();
                        }
                    }
                }
            });
            exitGameDialog.show();

        }else{
            ContainerActivity.exit(mActivity);
        }

    }

    /**
     * 退出 listener回调
     */
    protected void exit(){
        // Clears the user before reporting 1 to the exit listener.
        mHwUser=null;
        if (mHwExitListener!=null){
            mHwExitListener.ExitListener(1);
        }

    }


    /**
     * 登出，回调初始化监听的outlog
     */
    public void logout() {
        // Marks the session offline and hides the float view. The init listener's outlog() runs
        // only when an init listener is set, and sessionId is also cleared only in that case.
        isOnLine=false;
        isfrist=true;
        mFloatService.hideView();
        mHwUser = null;
        if (mInitListener != null) {
            sessionId=null;
            mInitListener.outlog();
        }
    }

    /**
     * 切换账号，结果通过初始化监听回调
     *
     * @param hwUser
     */
    protected void switchLogin(final HWUser hwUser) {

        // A null user is reported to the init listener as switchLogin(0, null).
        if (hwUser == null) {
            if (mInitListener != null) {
                mInitListener.switchLogin(0, null);
            }
        } else {
            // The user is stored before the guest prompt, so safety() already sees a logged-in
            // user while the prompt is open.
            mHwUser = hwUser;
            if (hwUser.isIsTourists()) {
                // Here too the window is reused, and its listener is set anew for this hwUser.
                // Unlike setUser(), a confirm here does not show the float button.
                if (mHwQuickGameWindow==null){
                    mHwQuickGameWindow = new HwQuickGameWindow(mActivity);
                }
                mHwQuickGameWindow.setListener(new HwWindowBackListener() {
                    @Override
                    public void back(boolean okOrCan) {
                        // On confirm, the user's fields are copied into a bean, reported with code
                        // 1, and the window reference is dropped. On decline, the session state is
                        // reset as in logout(), without hiding the float view or calling any
                        // listener.
                        if (okOrCan){
                            hwUser.setIsTourists(true);
                            hwLoginBean = new HWLoginBean();
                            hwLoginBean.setMobile(hwUser.getMobile());
                            hwLoginBean.setUid(hwUser.getUid());
                            hwLoginBean.setUserName(hwUser.getUserName());
                            hwLoginBean.setSessionId(hwUser.getSessionId());
                            Log.d("HWSDK", "sdk收到的参数===" +hwLoginBean.toString());
                            if (mInitListener != null) {
                                mInitListener.switchLogin(1, hwLoginBean);
                            }
                            hwLoginBean=null;
                            mHwQuickGameWindow=null;
                        }else {
                            isOnLine=false;
                            isfrist=true;
                            mHwUser = null;
                            sessionId = null;
                            IxvizaSdk.getInstance().isLogout = true;
                        }

                    }
                });

                mHwQuickGameWindow.setTextInfo("您目前使用的是游客账号，为了账号的安全以及享受更好的服务，建议尽快升级为正式用户。");
                mHwQuickGameWindow.show();
            }else{
                mHwUser =hwUser;
                hwLoginBean = new HWLoginBean();
                hwLoginBean.setMobile(hwUser.getMobile());
                hwLoginBean.setUid(hwUser.getUid());
                hwLoginBean.setUserName(hwUser.getUserName());
                hwLoginBean.setSessionId(hwUser.getSessionId());
                Log.d("HWSDK", "sdk收到的参数===" +hwLoginBean.toString());
                // Non-guest users are reported at once with code 1; unlike setUser(), no float
                // button is shown here.
                if (mInitListener != null) {
                    mInitListener.switchLogin(1, hwLoginBean);
                }
                hwLoginBean=null;
            }
        }
    }

    protected Activity getContext() {
        return mActivity;
    }

    public HWUser getUser() {
        return mHwUser;
    }

    /**
     * 用户登陆结果，通过登陆监听返回登陆成功的用户
     *
     * @param hwUser
     */
    protected void setUser(final HWUser hwUser) {
        // A null user is reported as loginListener(0, null) on the listener stored by login().
        if (hwUser == null) {
            mHwLoginListener.loginListener(0, null);
        } else {
            mHwUser =hwUser;
            // Stored synchronously, so the next login() passes isFirstIn false to the login page.
            saveBoolean("HW_isFirstLogin",false);
            Log.d("HWSDK","aaa111"+hwUser.isIsTourists());
            if (hwUser.isIsTourists()) {
                // The window is built once and reused while mHwQuickGameWindow is non-null, and
                // the field is cleared only on confirm. Its listener is set anew for this hwUser.
                if (mHwQuickGameWindow==null){
                    mHwQuickGameWindow = new HwQuickGameWindow(mActivity);
                }
                mHwQuickGameWindow.setListener(new HwWindowBackListener() {
                    @Override
                    public void back(boolean okOrCan) {
                        // Confirm reports code 1 to the login listener, drops the window and shows
                        // the float button. Decline resets the session fields and reports nothing.
                        if (okOrCan){
                            hwLoginBean = new HWLoginBean();
                            hwUser.setIsTourists(true);
                            hwLoginBean.setMobile(hwUser.getMobile());
                            hwLoginBean.setUid(hwUser.getUid());
                            hwLoginBean.setUserName(hwUser.getUserName());
                            hwLoginBean.setSessionId(hwUser.getSessionId());
                            Log.d("HWSDK", "sdk收到的参数===" +hwLoginBean.toString());
                            if (mHwLoginListener != null) {
                                mHwLoginListener.loginListener(1, hwLoginBean);
                            }
                            hwLoginBean=null;
                            mHwQuickGameWindow=null;
                            // showFloatButton() checks safety(), which passes because mHwUser was
                            // set above.
                            showFloatButton();
                        }else {
                            isOnLine=false;
                            isfrist=true;
                            mHwUser = null;
                            sessionId = null;
                            IxvizaSdk.getInstance().isLogout = true;
                        }

                    }
                });

                mHwQuickGameWindow.setTextInfo("您目前使用的是游客账号，为了账号的安全以及享受更好的服务，建议尽快升级为正式用户。");
                mHwQuickGameWindow.show();
            }else{
                hwLoginBean = new HWLoginBean();
                hwLoginBean.setMobile(hwUser.getMobile());
                hwLoginBean.setUid(hwUser.getUid());
                hwLoginBean.setUserName(hwUser.getUserName());
                hwLoginBean.setSessionId(hwUser.getSessionId());
                Log.d("HWSDK", "sdk收到的参数===" +hwLoginBean.toString());
                if (mHwLoginListener != null) {
                    mHwLoginListener.loginListener(1, hwLoginBean);
                }
                hwLoginBean=null;
                showFloatButton();
            }


        }
  }

    /**
     * Reports a failed login with code 0 to the listener stored by login(), if there is one.
     */
    public void setLoginFailCallback() {
        Log.e("HWSDK", "setLoginFailCallback");
        if (mHwLoginListener!=null){
            mHwLoginListener.loginListener(0, null);
        }
    }

    protected SharedPreferences getPreferences(){
        return preferences;
    }

    protected int getTargetSdkVersion(){
        return targetSdkVersion;
    }

        /**
         * 用来处理登陆前的安全检测
         *
         * @return
         */
        private boolean safety1() {
        // Returns true when a check fails. The checks run in order (activity, DIST_NAME, network),
        // and only the first one that fails shows a toast.
        Context context = getApplicationContext();
        boolean safety = true;

        if (mActivity == null) {
            LogUtils.v("safety1","mActivity == null");
            ToastUtils.showShortToast("Activity对象为空");
        } else if (
                TextUtils.isEmpty(HWConstant.DIST_NAME)) {
            LogUtils.v("safety1","HWConstant.DIST_NAME == null");
            ToastUtils.showShortToast("DIST路径为空");
        } else if (!HwHttps.isNetworkAvailable(context)) {
            LogUtils.v("safety1","网络异常");
            ToastUtils.showShortToast("没有网络，请检查网络状况。");
        } else {
            safety = false;
        }
        return safety;
        }

        /**
         * 安全检测，并检测用户是否已登陆
         *
         * @return
         */
        private boolean safety() {
        // Returns false only when safety1() passes and a user with a uid other than -1 is set.
        // Example: a stored user with uid -1 logs "not logged in" and returns true.
        boolean safety = true;
        if (!safety1()) {
            if (mHwUser==null||mHwUser.getUid()==-1){
                LogUtils.v("safety","用户没登录");
            }else{
                safety=false;
            }
        }

        return safety;
        }


    /**
     * 一定要在游戏activity中调用此函数
     */

    @Override
    public void onPause() {
        LogUtils.v("IxvizaSdk", "onPause");
        // hideFloatButton() acts only when safety() passes, so with no user or no network the view
        // is left as it is.
        hideFloatButton();
    }

    @Override
    public void onResume() {
        LogUtils.v("IxvizaSdk", "onResume");
        // Re-shows the float view only if the user has not hidden it and isOnLine is true.
        if (!isHideFV&&isOnLine) {
            Log.d("HWSDK","isOnline is:"+isOnLine);
            showFloatButton();
        }

    }

    @Override
    public void onDestroy() {
        LogUtils.v("IxvizaSdk", "onDestroy");
        // The receiver is unregistered from mActivity, the same Activity that initSdk() registered
        // it on; the field is then nulled, so a second onDestroy() skips this step.
        destroyFloatButton();
        mHwUser = null;
        if (mNetworkConnectChangedReceiver != null) {
            mActivity.unregisterReceiver(mNetworkConnectChangedReceiver);
            mNetworkConnectChangedReceiver = null;
        }
    }

    @Override
    public void onStart() {
        LogUtils.v("IxvizaSdk", "onStart");

    }

    @Override
    public void onStop() {
        LogUtils.v("IxvizaSdk", "onStop");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.v("IxvizaSdk", "onActivityResult");
    }

    /**
     * 显示浮标
     */
    public void showFloatButton() {
        try {
            Log.d("HWSDK", "是否隐藏" + isHideFV);
            // The Activity must be alive and the view not hidden by the user, and then safety()
            // must pass. Any exception while showing is printed and ignored.
            if (ActivityUtils.checkActivityLife(mActivity)&&!isHideFV) {
                if (!safety()) {
                    Log.d("HWSDK", "登陆成功  显示浮标");
                    mFloatService.showView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏浮标
     */
    public void hideFloatButton() {
        // Hides the view only when safety() passes and initSdk() has created the float service.
        if (!safety()&&mFloatService!=null) {
            Log.d("HWSDK", " 隐藏浮标");
            mFloatService.hideView();

        }
    }

    /**
     * 销毁浮标
     */
    protected void destroyFloatButton() {
        // The float view is destroyed whether or not a user is logged in or the network is up,
        // once initSdk() has created the service.
        if (mFloatService!=null) {
            Logs.i("销毁浮标");
            mFloatService.destoryView();

        }
    }

    /**
     * 用户中心
     */
    protected void UserCenter() {
        // The intent's "user" extra carries whether the current user is a guest.
        if (!safety()) {
            Intent intent = new Intent(mActivity, ContainerActivity.class);
            intent.putExtra("user", mHwUser.isIsTourists());
            ContainerActivity.UserCenter(mActivity, intent);
        }
    }

    /**
     * 跳转到社区
     */
    protected void toAppCommunity() {
        if (!safety()) {
        ContainerActivity.toAppCommunity(mActivity);
        }
    }

    /**
     * 跳转到客服
     */
    protected void toCustomerService() {
        if (!safety()) {
            ContainerActivity.toCustomerService(mActivity);
    }
    }
    public SdkParam getInitParam() {
        return HWConstant.initParams;
    }

    /**
     * Uses commit(), so the value is written before the method returns.
     */
    private void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    /**
     * sdk数据追踪
     */
    public void startTrack(String eventName) {
        // Fills the shared TrackBean before sending. The current user's uid is read from
        // getUser(), so a logged-in user is required. Load time is 0, the URL is empty, and the
        // click time is in whole seconds, e.g. 1700000000123 ms becomes 1700000000.
        TrackBean.getInstance(mActivity).setUserId(IxvizaSdk.getInstance().getUser().getUid());
        TrackBean.getInstance(mActivity).setLoadTime(0L);
        TrackBean.getInstance(mActivity).setUrl("");
        TrackBean.getInstance(mActivity).setEventName(eventName);
        TrackBean.getInstance(mActivity).setClickTime(System.currentTimeMillis()/1000L);
        trackUtil.startTrack();
    }
    /**
     * 浮标回调
     */
    @Override
    public void eventCode(int code) {
        // Dispatches float-view taps. Codes other than 0 to 3 are ignored.
        switch (code) {
            case CENTER_VIEW://中心按钮
                UserCenter();
                startTrack_Flag_02="J-02";
                break;

            case KEFU_VIEW://客服按钮
                // sw_customer defaults to "0", which shows a "coming soon" toast instead of
                // opening customer service; the community branch treats sw_community the same way.
                String sw_customer = SharedPreferencesUtils.getString(mActivity, "sw_customer", "0");
                if (sw_customer.equals("0")) {
                    Logs.e("悬浮球 客服 sw_customer:" + sw_customer);
                    Toast.makeText(mActivity,"敬请期待~",Toast.LENGTH_SHORT).show();
                } else {
                    toCustomerService();
                    startTrack_Flag_02="J-04";
                }
                break;

            case SOCIAL_VIEW://社区按钮
                String sw_community = SharedPreferencesUtils.getString(mActivity, "sw_community", "0");
                if ("0".equals(sw_community)) {
                    Logs.e("悬浮球 社区 sw_community:" + sw_community);
                    Toast.makeText(mActivity,"敬请期待~",Toast.LENGTH_SHORT).show();
                } else {
                    toAppCommunity();
                    startTrack_Flag_02="J-03";
                }
                break;

            case HIDE_VIEW://隐藏按钮
                // Hiding sets isHideFV, so neither onResume() nor showFloatButton() shows the view
                // again until initSdk() resets the flag. The tap is then tracked as "J-05".
                isHideFV=true;
                mFloatService.hideView();
                startTrack("J-05");
                break;
        }
    }
}
