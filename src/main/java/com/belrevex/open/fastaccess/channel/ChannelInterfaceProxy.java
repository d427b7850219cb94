/*
 * Wraps a channel implementation (actualImpl) behind the SDK's ChannelInterface, forwarding most
 * calls unchanged and adding its own rules around login, payment and the Activity lifecycle.
 * Lifecycle callbacks set the pause, stop and pressHomekey flags. A Home-key broadcast receiver, a
 * single-thread scheduler and the login path all read these flags, and onResume clears them and
 * replays any login deferred while in the background. Payment goes through proxyPay, which
 * validates and throttles the request, may cap the amount from flag files, calls the
 * implementation and then opens a socket client for server-side pay notifications. setUserExtData
 * records zone and role ids and starts a BI heartbeat thread that reports every three minutes.
 * Subclasses must supply checkNetworkAndInit and sendBIData.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.fastaccess.socketclient.HClient;
import com.belrevex.fastaccess.socketclient.common.NofityCallback;
import com.belrevex.fataccess.socketcommon.vo.ChargeOrder;
import com.belrevex.fataccess.socketcommon.vo.LoginData;
import com.belrevex.open.fastaccess.channel.bi.BiInterface;
import com.belrevex.open.fastaccess.channel.bi.SendBICallback;
import com.belrevex.open.fastaccess.channel.bugly.BuglyDefaultImpl;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareCallback;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareType;
import com.belrevex.open.fastaccess.channel.callback.ProductCallback;
import com.belrevex.open.fastaccess.channel.callback.ThirdPayCallback;
import com.belrevex.open.fastaccess.channel.push.PushCallbackInterface;
import com.belrevex.open.fastaccess.channel.push.PushInterface;
import com.belrevex.open.fastaccess.channel.push.XGPushVoidImpl;
import com.belrevex.open.fastaccess.channel.push.model.LocalMessage;
import com.belrevex.open.fastaccess.channel.statistics.StatisticsUtil;
import com.belrevex.open.fastaccess.channel.temp.BackgroundLogin;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.channel.util.LoginControlUtil;
import com.belrevex.open.fastaccess.channel.util.Strings;
import com.belrevex.open.fastaccess.proxy.HandlerThreadRunner;
import com.belrevex.sdk.common.RStrings;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

/**
 * Abstract proxy around one AbstractChannelInterfaceImpl. Instance fields hold per-proxy
 * throttling and connection state, while the static flags and glRunner are shared by every
 * instance in the process.
 */
public abstract class ChannelInterfaceProxy implements ChannelInterface {
    /**
     * Minimum gap in milliseconds between two accepted pay requests. A request arriving sooner is
     * refused with the "operation too frequent" message.
     */
    private static final long payCd = 5000;
    /**
     * With a zero cooldown, the login time check refuses a call only if the clock reads earlier
     * than the last accepted login.
     */
    private static final long loginCd = 0;
    /**
     * Set by onStop and cleared by onResume. The Home-key task and login() only act on a
     * background state when both this and pressHomekey are true.
     */
    static volatile boolean stop;
    /**
     * Set by the receiver on ACTION_CLOSE_SYSTEM_DIALOGS and cleared by onResume.
     */
    public static volatile boolean pressHomekey = false;
    /**
     * Shared GL-thread runner used by runGlThread. While it is null, runnables execute on the
     * caller's thread.
     */
    private static HandlerThreadRunner glRunner;

    /**
     * Target of nearly every call. Callbacks, login phase and pay state are stored on it.
     */
    AbstractChannelInterfaceImpl actualImpl;
    /**
     * Updated only from setUserExtData. The heartbeat sends nothing while this or ROLE_ID is
     * empty.
     */
    String ZONE_ID = "";
    String ROLE_ID = "";
    /**
     * Set by onPause and cleared by onResume. The heartbeat thread skips sending while it is true.
     */
    volatile boolean pause;
    // 记录上次支付的时间，初始为0
    private long lastPayTime;
    /**
     * Time of the last login that passed the init and cooldown checks.
     */
    private long lastLoginTime;

    // 是否已注册Home键广播
    private boolean registerApplication = false;
    /**
     * Single-threaded, so the delayed Home-key checks run one at a time and never overlap when
     * they touch sendStopMaxNum.
     */
    private ScheduledExecutorService scheduledExecutorService;
    // 每次退到后台只报送一次主动关闭，onResume时重置为1
    private volatile int sendStopMaxNum = 1;
    /**
     * Registered once on the application context in doPreOnCreate. It schedules a delayed check
     * instead of reporting at once, so a quick return to the app reports nothing.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";// home键
        String SYSTEM_LOCK = "lock";// 锁屏causetype:lock
        String SYSTEM_HOME_KEY_LONG = "recentapps";// 多任务键causetype:recentapps
        private List<String> keylist = new ArrayList<String>() {
            {
                add(SYSTEM_HOME_KEY);
                add(SYSTEM_LOCK);
            }
        };

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String reason = intent.getStringExtra(SYSTEM_REASON);
            LogUtil.i("onReceive action:" + action + ",reason:" + reason + "," + context + "," + intent.toString());
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // long time after to check the app is need close
                pressHomekey = true;
                LogUtil.i("pressHomekey backgroup");

                // A reason of "homekey" waits 2000 ms. Any other reason, including lock,
                // recentapps or a missing extra, waits 20000 ms.
                Long closeGameAutoTime =
                        SYSTEM_HOME_KEY.equals(reason) ? 2000L : 20000L;

                // The flags are read again when the task runs, not when it is scheduled. If
                // onResume has cleared them by then, nothing is sent.
                scheduledExecutorService.schedule(new Runnable() {
                    @Override
                    public void run() {
                        // Reports exit_stop at most once per background period. Example: Home then
                        // lock both schedule tasks, and the first task drops the counter from 1 to
                        // 0, so the second only logs.
                        if (pressHomekey && stop && sendStopMaxNum > 0) {
                            sendStopMaxNum--;
                            EquipmentDataSender.send(UserExtDataKeys.Action.exit_stop);
                        } else if (pressHomekey && stop && sendStopMaxNum == 0) {
                            LogUtil.i("(pressHomekey&&stop&&sendStopNum==0)=true,每次进入后台只报送一次主动关闭");
                        }
                    }
                }, closeGameAutoTime, TimeUnit.MILLISECONDS);
            }
        }
    };

    /**
     * Holds the context, parameter and maintenance callback of a login requested while the app was
     * in the background, so onResume can replay it.
     */
    private BackgroundLogin backgroundLogin = new BackgroundLogin();
    /**
     * Read in onResume together with isInit to decide whether to rerun checkNetworkAndInit. This
     * class never changes it, though it is visible to the package.
     */
    boolean isNetworkOk = true;
    /**
     * callbackInfo of exactly 200 characters is accepted, and 201 is rejected.
     */
    private final int MAX_CALLBACKINFO_LENGTH = 200;

    /**
     * Flipped once by compareAndSet, so each proxy starts at most one heartbeat thread however
     * often setUserExtData is called.
     */
    AtomicBoolean isInitedHeartbeatThread = new AtomicBoolean(false);

    /**
     * When true, proxyPay refuses every payment with the pay-closed message. This class never
     * assigns it.
     */
    boolean payClose;

    /**
     * Builds the scheduler for the Home-key checks, with a named thread so it can be told apart in
     * thread dumps.
     */
    public ChannelInterfaceProxy(AbstractChannelInterfaceImpl actualImpl) {
        this.actualImpl = actualImpl;
        scheduledExecutorService = Executors
                .newSingleThreadScheduledExecutor(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r);
                        t.setName("channelInterfaceProxy_scheduled");
                        return t;
                    }
                });
    }

    /**
     * Sets the current context before calling the implementation's onCreate, so that onCreate can
     * already use it. Crash reporting is then set up. The receiver is registered on the
     * application context so it outlives the Activity, and the synchronized flag keeps repeated
     * onCreate calls from registering it twice.
     */
    private void doPreOnCreate(final Context context) {
        actualImpl.setCurrentContext(context);
        actualImpl.onCreate(context);
        initBugly(context);

        synchronized (this) {
            if (!registerApplication) {
                registerApplication = true;
                context.getApplicationContext().registerReceiver(mHomeKeyEventReceiver,
                        new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }
        }
    }

    /**
     * Loops for the life of the process. Each pass sends one "beat" record when the user is active
     * and logged in with zone and role set, then sleeps in finally, so the sleep happens even
     * after an exception. An interrupt only cuts the current sleep short, and the loop keeps
     * running.
     */
    private void initAndSendBiHeartbeat(final Context context) {
        if (isInitedHeartbeatThread.compareAndSet(false, true)) {
            new Thread("biHeartbeat") {
                @Override
                public void run() {

                    while (true) {
                        try {
                            // userLoginResponse is static on the implementation class, so a login
                            // done through any proxy enables the beat.
                            if (!pause && AbstractChannelInterfaceImpl.userLoginResponse != null
                                    && !Strings.isNullOrEmpty(ZONE_ID)
                                    && !Strings.isNullOrEmpty(ROLE_ID)) {
                                Map<String, Object> biParams = new HashMap<String, Object>();
                                // Both formatters use the default locale and time zone. They
                                // format the same Date, so the date and time fields always
                                // describe one instant.
                                SimpleDateFormat dateFormat =
                                        new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat timeFormat =
                                        new SimpleDateFormat("HH:mm:ss");
                                java.util.Date date = new Date();

                                biParams.put("udid", AccessHttpService.getIMEI());
                                biParams.put("creative",
                                        FastSdk.getChannelInfo().getBiChannel());
                                biParams.put("date", dateFormat.format(date));
                                biParams.put("time", timeFormat.format(date));
                                biParams.put("ip", FastSdk.getChannelInfo().getClientIp());
                                // The callback ignores the result, so a failed beat is neither
                                // retried nor logged here.
                                sendBIData(context, "beat", JSON.toJSONString(biParams),
                                        new SendBICallback() {
                                            @Override
                                            public void onResult(String result) {
                                            }
                                        });
                            }
                        } catch (Exception e) {
                            LogUtil.w("biHeartbeat occurred an exception", e);
                        } finally {
                            try {
                                // 3 × 60 × 1000 = 180000 ms, three minutes between passes.
                                Thread.sleep(3 * 60 * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }

            }.start();
        }
    }

    /**
     * Resolves the crash-report app id in order: the "crashReportAppID" launch parameter, then
     * "androidBuglyAppid" from the tripartite account JSON, then a fixed literal. The reporter
     * user id is channel + "_" + productId, so channel "abc" with product "12" gives "abc_12". The
     * handler records exit_crash on an uncaught exception. Any exception here is logged and
     * swallowed, so onCreate continues.
     */
    private void initBugly(final Context context) {
        LogUtil.d("initBugly_start");
        String appId = null;
        try {
            if (AbstractChannelInterfaceImpl.parms != null) {
                appId = AbstractChannelInterfaceImpl.parms.get("crashReportAppID");
            }
            if (Strings.isNullOrEmpty(appId)) {
                JSONObject info = AbstractChannelInterfaceImpl.buildPackageInfo.getTripartitleAccount();
                if (info != null) {
                    appId = info.getString("androidBuglyAppid");
                }
            }
            if (Strings.isNullOrEmpty(appId)) {
                appId = "YOUR_BUGLY_APP_ID";
            }
            BuildPackageInfo buildPackageInfo = AbstractChannelInterfaceImpl.buildPackageInfo;
            String userId = buildPackageInfo.getChannelInfo().getChannel() + "_"
                    + buildPackageInfo.getProductId();
            BuglyDefaultImpl.getInstance().initCrashReport(context, userId, appId,
                    new Thread.UncaughtExceptionHandler() {

                        @Override
                        public void uncaughtException(Thread t, Throwable e) {
                            EquipmentDataSender.send(UserExtDataKeys.Action.exit_crash);
                        }
                    });
            LogUtil.d("initBugly_end " + appId);
        } catch (Exception e) {
            LogUtil.e("initBugly ", e);
        }
    }

    /**
     * 初始化渠道的服务器支付回调
     */
    private void initServerPayCallback() {
        // With no server pay callback registered there is nobody to notify, so no socket
        // connection is opened.
        if (actualImpl.getServerPayCallback() == null) {
            return;
        }
        try {
            // The init response stores its payload as a JSON string under "value", which has to be
            // parsed a second time. A missing key throws, and the exception is logged by the outer
            // catch.
            JSONObject jsonObject = JSON.parseObject(AbstractChannelInterfaceImpl.initConfigResponse);
            JSONObject valueJSON = JSON.parseObject(jsonObject.getString("value"));
            String clientNotifyCallbackUrl = valueJSON.getString("clientNotifyServer");
            if (clientNotifyCallbackUrl != null) {
                final String[] split = clientNotifyCallbackUrl.split(":");
                if (split.length == 2) {
                    // When the open client was logged in with a different uid, it is stopped so
                    // that the check below builds a new client for the current account.
                    if (isSwitchAccount()) {
                        hClient.stop();
                    }
                    // Creates a client only when none exists or the previous one has stopped, so
                    // repeated payments reuse one connection.
                    if (hClient == null || hClient.isStop()) {
                        // Connecting happens on a separate thread so pay() returns without waiting
                        // on the network.
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The login data is copied from the current static login
                                    // response and the channel's product id. A null login response
                                    // throws here and is only logged.
                                    LoginData loginData = (LoginData) Class
                                            .forName(
                                                    "com.belrevex.fataccess.socketcommon.vo.LoginData")
                                            .getConstructor().newInstance();
                                    loginData
                                            .setUid(AbstractChannelInterfaceImpl.userLoginResponse.getUid());
                                    loginData.setAccessToken(
                                            AbstractChannelInterfaceImpl.userLoginResponse.getAccessToken());
                                    loginData.setChannel(
                                            AbstractChannelInterfaceImpl.userLoginResponse.getChannel());
                                    loginData.setChannelUid(
                                            AbstractChannelInterfaceImpl.userLoginResponse.getChannelUid());
                                    loginData
                                            .setProductId(FastSdk.getChannelInfo().getProductId());
                                    // A non-numeric port makes Integer.valueOf throw
                                    // NumberFormatException, which is logged by the catch below.
                                    // The third argument is 300000 ms.
                                    hClient = new HClient(split[0], Integer.valueOf(split[1]),
                                            loginData, TimeUnit.MINUTES.toMillis(5),
                                            new NofityCallback() {
                                                // The flag is set even when no callback is
                                                // registered. The order is serialized to JSON and
                                                // delivered through commonHandler, so the game's
                                                // callback runs on that handler's thread rather than
                                                // the socket thread.
                                                public void callback(final ChargeOrder order) {
                                                    LogUtil.d(
                                                            "ServerPayCallback:" + (actualImpl
                                                                    .getServerPayCallback() != null));
                                                    actualImpl.serverPayCallbackFlag = true;
                                                    if (actualImpl
                                                            .getServerPayCallback() != null) {
                                                        actualImpl.commonHandler
                                                                .post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        actualImpl
                                                                                .getServerPayCallback()
                                                                                .callback(JSON
                                                                                        .toJSONString(order));
                                                                    }
                                                                });
                                                    }
                                                }
                                            });
                                    // doInit is called before connect on the same client instance.
                                    hClient.doInit();
                                    hClient.connect();
                                } catch (Exception e) {
                                    LogUtil.w(e.getMessage());
                                }
                            }
                        });
                        t.setName("initServerPayCallback");
                        t.start();
                    }
                }
            }
        } catch (Exception e) {
            Log.w("fastaccess", "initServerPayCallbackFailed", e);
        }
    }

    /**
     * Written on the "initServerPayCallback" thread and read on the calling thread, so volatile
     * makes a newly created client visible to later pay calls.
     */
    private volatile HClient hClient;

    /**
     * True only when a client exists, has login data, and its uid differs from the current login
     * uid.
     */
    private boolean isSwitchAccount() {
        return hClient != null && hClient.getLoginData() != null && !hClient
                .getLoginData().getUid().equals(AbstractChannelInterfaceImpl.userLoginResponse.getUid());
    }

    public static interface ApplicationInitCallback {
        public void execute();
    }

    // 检查网络状况,并且初始化init
    protected abstract void checkNetworkAndInit(Context context);

    /**
     * Each game callback is wrapped in its proxy type and stored on the implementation before
     * network checking and init begin, so the init result reaches the wrapped callback.
     */
    @Override
    @Deprecated
    public void applicationInit(Context context, InitCallback initCallback,
            LoginCallback loginCallback, PayCallback payCallback) {
        LogUtil.d("applicationInit");
        actualImpl.initCallback = new InitCallbackProxy(context, initCallback,
                actualImpl);
        actualImpl.loginCallback = new LoginCallbackProxy(loginCallback);
        actualImpl.payCallback = new PayCallbackProxy(payCallback);
        checkNetworkAndInit(context);
    }

    /**
     * Same as the four-argument form, but the implementation's existing loginCallback is left as
     * it is.
     */
    @Override
    @Deprecated
    public void applicationInit(Context context, InitCallback initCallback,
            PayCallback payCallback) {
        LogUtil.d("applicationInit");
        actualImpl.initCallback = new InitCallbackProxy(context, initCallback,
                actualImpl);
        actualImpl.payCallback = new PayCallbackProxy(payCallback);
        checkNetworkAndInit(context);
    }

    /**
     * Does nothing; init is started by the other overloads or by onCreate(Context, InitCallback).
     */
    @Override
    public void applicationInit(Context context) {
    }

    @Override
    public void applicationDestroy(Context context) {
        LogUtil.d("applicationDestroy");
        actualImpl.applicationDestroy(context);
    }

    @Override
    public void customerService(Context context) {
        LogUtil.d("customerService");
        actualImpl.customerService(context);
    }

    @Override
    public void community(Context context, Object extObj) {
        LogUtil.d("community");
        actualImpl.community(context, extObj);
    }

    @Override
    public void facebookShare(FacebookShareType shareType, String callbackInfo,
            FacebookShareCallback shareCallback) {
        LogUtil.d("facebookShare");
        actualImpl.facebookShare(shareType, callbackInfo, shareCallback);
    }

    @Override
    public boolean hasCustomerService() {
        LogUtil.d("hasCustomerService");
        return actualImpl.hasCustomerService();
    }

    @Override
    public boolean hasCommunity() {
        return actualImpl.hasCommunity();
    }

    /**
     * Logs the answer together with the code so capability checks can be traced.
     */
    @Override
    public boolean hasFunctionCode(int funCode) {
        boolean result = actualImpl.hasFunctionCode(funCode);
        LogUtil.d("hasFunctionCode: funCode=" + funCode + ",result=" + result);
        return result;
    }

    @Override
    public boolean hasAccountManage() {
        return actualImpl.hasAccountManage();
    }

    @Override
    public void accountManage(Context context, Object extObj) {
        LogUtil.d("accountManage");
        actualImpl.accountManage(context, extObj);
    }

    @Override
    public void getProductInfo(List<String> productIdList, ProductCallback productCallback) {
        LogUtil.d("getProductInfo");
        actualImpl.getProductInfo(productIdList, productCallback);
    }

    /**
     * Stored as loginCallback2, which is separate from the loginCallback set by applicationInit.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void setLoginCallback(com.belrevex.open.fastaccess.channel.callback.LoginCallback callback) {
        LogUtil.d("setLoginCallback");
        actualImpl.loginCallback2 = new com.belrevex.open.fastaccess.channel.callback.LoginCallbackProxy(callback);
    }

    /**
     * Passes a null maintenance callback.
     */
    @Override
    public void login(Context context, Object extObj) {
        login(context, extObj, null);
    }

    /**
     * Each branch records a labelled step with increaseLoginPhase after loginPhase is reset to 0.
     * finally always sends a login_page event built from phase + "_" + classField, including after
     * the early background return or an exception. While stopped and after Home, the request is
     * stored in backgroundLogin and replayed by onResume.
     */
    @Override
    public void login(Context context, Object extObj, OnMaintenanceCallback callback) {
        LogUtil.d("login");
        try {
            actualImpl.loginPhase = 0;
            if (stop && pressHomekey) {
                actualImpl.increaseLoginPhase("stopOrPressHomekey");
                backgroundLogin.setBackgroundLogin(true);
                backgroundLogin.setContext(context);
                backgroundLogin.setParam(extObj);
                backgroundLogin.setOnMaintenanceCallback(callback);
                LogUtil.d("stop_and_pressHomekey,后台状态不调用登录接口");
                return;
            }
            long now = System.currentTimeMillis();
            // Checks run in order: init, cooldown, then LoginControlUtil. lastLoginTime is updated
            // before LoginControlUtil.check, so a call refused there still counts as the last
            // attempt.
            if (!actualImpl.isInit()) {
                actualImpl.increaseLoginPhase("notInit");
                Toast.makeText(context, RStrings.get(RStrings.Key_Not_Init), Toast.LENGTH_SHORT).show();
                LogUtil.e("fastaccess", "sdk未初始化，不能调用登陆");
            } else if (now < lastLoginTime + loginCd) {
                actualImpl.increaseLoginPhase("cd1");
                Toast.makeText(context, RStrings.get(RStrings.Key_Opt_Freq), Toast.LENGTH_SHORT).show();
            } else {
                lastLoginTime = now;
                if (LoginControlUtil.check()) {
                    actualImpl.increaseLoginPhase("proxyLogin");
                    actualImpl.login(context, extObj, callback);
                } else {
                    actualImpl.increaseLoginPhase("cd2");
                    Toast.makeText(context, RStrings.get(RStrings.Key_Opt_Freq), Toast.LENGTH_SHORT).show();
                }
            }
        } finally {
            EquipmentDataSender.send(UserExtDataKeys.Action.login_page, actualImpl.loginPhase + "_" + actualImpl.classField);
        }
    }

    @Override
    public void logout(Context context, Object extObj) {
        LogUtil.d("logout");
        actualImpl.logout(context, extObj);
    }

    /**
     * exit_manual is sent before the implementation's exit, so it is recorded even if exit ends
     * the process. The statistics kill hook runs last.
     */
    @Override
    public void exit(Context context, Object extObj, ExitCallback exitCallback) {
        LogUtil.d("exit");
        ExitCallback er = new ExitCallbackProxy(context, exitCallback);
        EquipmentDataSender.send(UserExtDataKeys.Action.exit_manual);
        actualImpl.exit(context, extObj, er);
        StatisticsUtil.onKillProcess(context);
    }

    @Override
    public void exit() {
        LogUtil.d("exit");
        actualImpl.exit();
    }

    @Override
    public void switchAccount(Context context) {
        LogUtil.d("switchAccount");
        actualImpl.switchAccount(context);
    }

    /**
     * Checks run in order: initialized, payments open, callbackInfo length, forbidden characters
     * in the item name. Each failure shows a toast and calls payCallback.onFail, and only the
     * first failing check is reported.
     */
    private void proxyPay(final Context context, final PayParams param,
            boolean isNewInterface) {
        if (!actualImpl.isInit()) {
            Toast.makeText(context, RStrings.get(RStrings.Key_Not_Init), Toast.LENGTH_SHORT)
                    .show();
            actualImpl.payCallback.onFail(RStrings.get(RStrings.Key_Not_Init));
            LogUtil.e("sdk未初始化，不能调用支付");
        } else if (payClose) {
            Toast.makeText(context, RStrings.get(RStrings.Key_Pay_Close), Toast.LENGTH_SHORT).show();
            actualImpl.payCallback.onFail(RStrings.get(RStrings.Key_Pay_Close));
        } else if (param.getCallbackInfo() != null && param.getCallbackInfo()
                .length() > MAX_CALLBACKINFO_LENGTH) {
            Toast.makeText(context, "callbackInfo长度不能超过" + MAX_CALLBACKINFO_LENGTH + "位",
                    Toast.LENGTH_SHORT).show();
            actualImpl.payCallback.onFail("callbackInfo长度不能超过" + MAX_CALLBACKINFO_LENGTH + "位");
        } else if (Pattern.matches(".*[#\"&/?$^*:)\\\\<>,|%+].*", param.getItemName())) {
            Toast.makeText(context, "商品名称中不能包含字符：" + "# “ & / ? $ ^ *:) \\ < > , | % +",
                    Toast.LENGTH_SHORT).show();
            actualImpl.payCallback.onFail("商品名称中不能包含字符：" + "# “ & / ? $ ^ *:) \\ < > , | % +");
        } else {
            LogUtil.d(param.toString());
            long now = System.currentTimeMillis();
            // lastPayTime moves only on an accepted request. With pay at t=0 accepted, t=3000 is
            // refused and t=5000 is accepted, so a refused call does not extend the wait.
            if (now >= lastPayTime + payCd) {
                lastPayTime = now;
                // 存在测试标记文件时限制支付金额
                try {
                    // A non-null cap lowers only larger amounts. With a cap of 10, an amount of
                    // 600 becomes 10 and an amount of 5 stays 5.
                    Integer performAmount = changeTestAmount(context);
                    int actualAmount = param.getAmount();
                    if (performAmount != null && actualAmount > performAmount) {
                        actualAmount = performAmount;
                    }
                    // The capped value is written back into param, because the implementation
                    // reads the amount from there.
                    param.setAmount(actualAmount);
                    // The PayParams overload is called on every accepted request, so on the old
                    // interface the implementation receives this call and one of the legacy calls
                    // below.
                    actualImpl.pay(context, param, actualImpl.payCallback);
                    // 旧支付接口再按是否带渠道账号调用对应的支付方法
                    if (!isNewInterface) {
                        String userId = param.getExtendParam(PayParams.USER_ID_KEY);
                        if (userId == null) {
                            actualImpl.pay(context, param.getItemName(), actualAmount,
                                    param.getCallbackInfo());
                        } else {
                            actualImpl.pay(context, userId, param.getItemName(), actualAmount,
                                    param.getCallbackInfo());
                        }
                    }
                    // Runs after the pay request has been handed to the implementation, so the
                    // notification socket is opened or reused for the current account.
                    initServerPayCallback();
                } catch (Exception e) {
                    Log.e("fastaccess", "changeTestAmount failed", e);
                    actualImpl.payCallback.onFail("支付出现异常,msg:" + e.getMessage());
                }
            } else {
                Toast.makeText(context, RStrings.get(RStrings.Key_Opt_Freq), Toast.LENGTH_SHORT).show();
                actualImpl.payCallback.onFail(RStrings.get(RStrings.Key_Opt_Freq));
            }
        }
    }

    /**
     * Empty here but package-visible, so a subclass in this package can override it.
     * setUserExtData calls it with the current zone id.
     */
    void pushRegist(Context context, String zoneId) {
    }

    /**
     * Prepares context, receiver and crash reporting only. Init is not started by this overload.
     */
    @Override
    public void onCreate(Context context) {
        LogUtil.d("onCreate");
        doPreOnCreate(context);
    }

    /**
     * The init callback is installed before preparation and init, so the result of
     * checkNetworkAndInit reaches the proxy.
     */
    @Override
    public void onCreate(Context context, InitCallback callback) {
        LogUtil.d("onCreate + InitCallback");
        actualImpl.initCallback = new InitCallbackProxy(context, callback, actualImpl);
        doPreOnCreate(context);
        checkNetworkAndInit(context);
    }

    @Override
    public void onRestart(Context context) {
        LogUtil.d("onRestart");
        actualImpl.onRestart(context);
    }

    /**
     * Flags are cleared first, so delayed Home-key tasks that run later report nothing, and the
     * replayed login no longer takes the background branch. If init has not completed and the
     * network check failed, init is retried, and the implementation's onResume and the deferred
     * login are skipped until a later resume.
     */
    @Override
    public void onResume(Context context) {
        LogUtil.d("onResume");
        actualImpl.currentContext = context;
        pause = false;
        stop = false;
        pressHomekey = false;
        sendStopMaxNum = 1;
        if (!actualImpl.isInit() && !isNetworkOk) {
            // 网络未成功导致未初始化时，再次进行网络检测及初始化
            checkNetworkAndInit(context);
        } else {
            if (backgroundLogin.isBackgroundLogin()) {
                login(backgroundLogin.getContext(), backgroundLogin.getParam(),
                        backgroundLogin.getOnMaintenanceCallback());
                backgroundLogin.reset();
            }
            try {
                actualImpl.onResume(context);
                StatisticsUtil.onResume(context);
                XGPushVoidImpl.getInstance().onResume(context);
            } catch (Exception e) {
                LogUtil.e(e.getMessage(), e);
            }
        }
    }

    /**
     * Setting pause stops heartbeat sends until the next onResume.
     */
    @Override
    public void onPause(Context context) {
        LogUtil.d("onPause");
        pause = true;
        actualImpl.onPause(context);
        StatisticsUtil.onPause(context);
        XGPushVoidImpl.getInstance().onPause(context);
    }

    /**
     * Together with pressHomekey, this enables the background exit report and deferred logins.
     */
    @Override
    public void onStop(Context context) {
        LogUtil.d("onStop");
        stop = true;
        actualImpl.onStop(context);
    }

    /**
     * When the implementation has an activity manager, context must be an Activity, because it is
     * cast before being removed.
     */
    @Override
    public void onDestroy(Context context) {
        LogUtil.d("onDestroy");
        actualImpl.onDestroy(context);
        if (actualImpl.manager != null) {
            actualImpl.manager.removeActivity((Activity) context);
        }
    }

    @Override
    public Context getCurrentContext() {
        return actualImpl.getCurrentContext();
    }

    @Override
    public boolean selectServer(Context context, String serverId) {
        LogUtil.d("selectServer");
        return actualImpl.selectServer(context, serverId);
    }

    @Override
    public void selectServer(Context context, String serverId, SelectServerCallback callback) {
        LogUtil.d("selectServer");
        actualImpl.selectServer(context, serverId, callback);
    }

    @Override
    public int getBalance() {
        return actualImpl.getBalance();
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        LogUtil.d("onActivityResult");
        actualImpl.onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void supportShortterm(ThirdPayCallback thirdPayCallback) {
        LogUtil.d("supportShortterm");
        actualImpl.supportShortterm(thirdPayCallback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.d("onSaveInstanceState");
        actualImpl.onSaveInstanceState(outState);
    }

    /**
     * Stored in a static field, so the runner is shared by every proxy and by the static
     * runGlThread.
     */
    @Override
    public void setGLRunner(HandlerThreadRunner runner) {
        glRunner = runner;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        LogUtil.d("dispatchTouchEvent");
        return actualImpl.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        LogUtil.d("onBackPressed");
        actualImpl.onBackPressed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        LogUtil.d("dispatchKeyEvent");
        return actualImpl.dispatchKeyEvent(keyEvent);
    }

    /**
     * Work is posted to the UI thread, so context must be an Activity. Keys missing from the map
     * keep their previous ZONE_ID or ROLE_ID. Push registration, the implementation update and
     * heartbeat start then follow, and the heartbeat starts only once.
     */
    @Override
    public void setUserExtData(Context context, Map<String, String> userDataExt) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.d("setUserExtData");
                if (userDataExt.containsKey("ZONE_ID")) ZONE_ID = userDataExt.get("ZONE_ID");
                if (userDataExt.containsKey("ROLE_ID")) ROLE_ID = userDataExt.get("ROLE_ID");
                pushRegist(context, ZONE_ID);
                actualImpl.setUserExtData(context, userDataExt);
                initAndSendBiHeartbeat(context);
            }
        });
    }

    /**
     * Converts the JSON text to a map. Malformed JSON shows a toast and returns without changing
     * any state.
     */
    public void setUserExtData(Context context, String userDataExt) {
        Map<String, String> userDataExtMap;
        try {
            userDataExtMap = JSON.parseObject(userDataExt, Map.class);
        } catch (Exception ex) {
            LogUtil.e("setUserExtData:json=" + userDataExt, ex);
            Toast.makeText(context, "数据扩展JSON格式错误!",
                    Toast.LENGTH_LONG).show();
            return;
        }
        setUserExtData(context, userDataExtMap);
    }

    @Override
    public String getMetaDataConfig(Context context, String key) {
        return actualImpl.getMetaDataConfig(context, key);
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        LogUtil.d("onConfigurationChanged");
        actualImpl.onConfigurationChanged(context, newConfig);
    }

    /**
     * Created on first request and then reused. The context passed to getPushInterface plays no
     * part in building it.
     */
    private PushInterface pushInterface;

    @Override
    public PushInterface getPushInterface(Context context) {
        LogUtil.d("getPushInterface");
        if (pushInterface == null) {
            pushInterface = new PushInterface() {

                @Override
                public void setPushCallback(PushCallbackInterface pushCallback) {
                    LogUtil.d("setPushCallback");
                    XGPushVoidImpl.getInstance().setPushCallback(pushCallback);
                }

                @Override
                public long addLocalNotification(Context context, LocalMessage msg) {
                    LogUtil.d("addLocalNotification");
                    long ret = -1;
                    try {
                        ret = XGPushVoidImpl.getInstance().addLocalNotification(context, msg);
                    } catch (Exception e) {
                        LogUtil.e("addLocalNotification", e);
                    }
                    return ret;
                }

                @Override
                public void clearLocalNotifications(Context context) {
                    LogUtil.d("clearLocalNotifications");
                    XGPushVoidImpl.getInstance().clearLocalNotifications(context);
                }

            };
        }
        return pushInterface;
    }

    @Override
    public ServerPayCallback getServerPayCallback() {
        return actualImpl.getServerPayCallback();
    }

    @Override
    public ChannelInfo getChannelInfo() {
        return actualImpl.getChannelInfo();
    }

    @Override
    public void setBindPhoneCallback(BindPhoneCallback bindPhoneCallback) {
        LogUtil.d("setBindPhoneCallback");
        actualImpl.setBindPhoneCallback(bindPhoneCallback);
    }

    /**
     * Exceptions from the implementation or the push handler are logged and swallowed, so a
     * failing handler does not crash the Activity.
     */
    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.d("onNewIntent");
        try {
            actualImpl.onNewIntent(intent);
            XGPushVoidImpl.getInstance().onNewIntent(getCurrentContext(), intent);
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.d("onRequestPermissionsResult");
        actualImpl.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void reportData(String dataType, TreeMap<String, String> data) {
        LogUtil.d("reportData");
        actualImpl.reportData(dataType, data);
    }

    @Override
    public void invokeSpecialFunction(int functionCode, Object... params) {
        LogUtil.d("invokeSpecialFunction");
        actualImpl.invokeSpecialFunction(functionCode, params);
    }

    @Override
    public Map<Integer, String> getSpecialFunctionCodes() {
        LogUtil.d("getSpecialFunctionCodes");
        return actualImpl.getSpecialFunctionCodes();
    }

    @Override
    public String getSdkVersion() {
        return actualImpl.getSdkVersion();
    }

    /**
     * Legacy entry point: it packs the arguments into PayParams with the user id as an extend
     * parameter. The four-argument overload passes a null user id.
     */
    @Override
    public void pay(Context context, String userId, String itemName, Integer price,
            String extInfo) {
        LogUtil.d("pay");
        PayParams params = new PayParams();
        params.setItemName(itemName);
        params.setAmount(price);
        params.setCallbackInfo(extInfo);
        params.addExtendParam(PayParams.USER_ID_KEY, userId);
        proxyPay(context, params, false);
    }

    @Override
    public void pay(Context context, String itemName, Integer price, String extInfo) {
        pay(context, null, itemName, price, extInfo);
    }

    /**
     * Replaces the implementation's pay callback on every call, so results go to the callback
     * given with the most recent pay request.
     */
    @Override
    public void pay(Context context, PayParams params, PayCallback payCallback) {
        LogUtil.d("pay_new");
        actualImpl.payCallback = new PayCallbackProxy(payCallback);
        proxyPay(context, params, true);
    }

    @Override
    public ServerInfos getServerList(Context context, String reserved) {
        LogUtil.d("getServerList");
        return actualImpl.getServerList(context, reserved);
    }

    @Override
    public void getServerList(Context context, String reserved, GetServerListCallback callback) {
        LogUtil.d("getServerList");
        actualImpl.getServerList(context, reserved, callback);
    }

    @Override
    public void setServerPayCallback(ServerPayCallback serverPayCallback) {
        actualImpl.setServerPayCallback(serverPayCallback);
    }

    /**
     * Supplied by subclasses. Used by the heartbeat thread and by the BiInterface returned from
     * getBiInterface.
     */
    abstract void sendBIData(Context context, String biCategory, String data,
            SendBICallback callback);

    private BiInterface biInterface;

    /**
     * Built once and captures the context from the first call. Contexts passed on later calls are
     * ignored.
     */
    @Override
    public BiInterface getBiInterface(final Context context) {
        LogUtil.d("getBiInterface");
        if (biInterface == null) {
            biInterface = new BiInterface() {

                @Override
                public void sendBIData(String biCategory, String data, SendBICallback callback) {
                    ChannelInterfaceProxy.this.sendBIData(context, biCategory, data, callback);
                }
            };
        }
        return biInterface;
    }

    /**
     * Runs on the GL runner's thread when one is set. Otherwise the runnable executes
     * synchronously on the caller's thread.
     */
    public static void runGlThread(Runnable runnable) {
        if (glRunner != null) {
            glRunner.runOnThread(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Checks three flag files in the app's files directory in a fixed order (".fen" suffix, ".mao"
     * suffix, then no suffix), and the first one present decides the cap. If both the ".mao" file
     * and the bare file exist, the result is 10. null means no cap.
     */
    protected Integer changeTestAmount(Context context) {
        String fenFlagFile = context.getFilesDir() + "/" + "pay_flag.belrevex" + ".fen";
        if (new File(fenFlagFile).exists()) {
            return 2;
        }

        String maoFlagFile = context.getFilesDir() + "/" + "pay_flag.belrevex" + ".mao";
        if (new File(maoFlagFile).exists()) {
            return 10;
        }

        String yuanFlagFile = context.getFilesDir() + "/" + "pay_flag.belrevex";
        if (new File(yuanFlagFile).exists()) {
            return 100;
        }

        return null;
    }

    /**
     * Name-based dispatcher. "getBalance" and "getSpecialFunctionCodes" are answered
     * synchronously, the latter as a JSON string. Every other name runs only when pars1 is an
     * Activity, is posted to its UI thread and returns null. Unknown names do nothing, and the
     * arguments must match the casts used for each name.
     */
    @Override
    public Object executeMethod(final String method, final Object pars1, final Object pars2, final Object pars3, final Object pars4) {
        Object result = null;
        if (method.equals("getBalance")) {
            result = getBalance();
        } else if(method.equals("getSpecialFunctionCodes")){
            result = JSON.toJSONString(getSpecialFunctionCodes());
            LogUtil.d("jsonString="+result);
        } else if (pars1 instanceof Activity) {
            ((Activity) pars1).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // "applicationInit" goes to the deprecated four-argument overload, which
                    // requires LoginCallback and PayCallback arguments.
                    if (method.equals("applicationInit")) {
                        applicationInit((Context) pars1, (InitCallback) pars2, (LoginCallback) pars3, (PayCallback) pars4);
                    } else if (method.equals("login")) {
                        login((Context) pars1, pars2);
                    } else if (method.equals("pay")) {
                        // "pay" takes the legacy path with no user id. "switch" below is the name
                        // for switchAccount.
                        pay((Context) pars1, (String) pars2, (Integer) pars3, (String) pars4);
                    } else if (method.equals("logout")) {
                        logout((Context) pars1, pars2);
                    } else if (method.equals("exit")) {
                        exit((Context) pars1, pars2, (ExitCallback) pars3);
                    } else if (method.equals("switch")) {
                        switchAccount((Context) pars1);
                    } else if (method.equals("accountManage")) {
                        accountManage((Context) pars1, pars2);
                    } else if (method.equals("setUserExtData")) {
                        setUserExtData((Context) pars1, (String) pars2);
                    } else if (method.equals("getServerList")) {
                        getServerList((Context) pars1, (String) pars2, (GetServerListCallback) pars3);
                    } else if (method.equals("selectServer")) {
                        selectServer((Context) pars1, (String) pars2, (SelectServerCallback) pars3);
                    } else if (method.equals("sendBIData")) {
                        getBiInterface((Context) pars1).sendBIData((String) pars2, (String) pars3, (SendBICallback) pars4);
                    } else if(method.equals("invokeSpecialFunction")){
                        // pars2 is unboxed to an int code, and pars3 must be an ArrayList of
                        // strings, which is passed on as the Object[] varargs.
                        int funCode = (Integer) pars2;
                        ArrayList<String> params  = (ArrayList<String>)pars3;
                        invokeSpecialFunction(funCode,params.toArray());
                    }
                }

            });
        }
        return result;
    }
}
