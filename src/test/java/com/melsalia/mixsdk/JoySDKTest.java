/*
 * Drives JoySDK the way SDK_AoFei's game layer does, checking results through the IJoySDKListener
 * that init installs and through Robolectric's dialog, toast and process shadows. Before each
 * test, newProcess starts StandInServer, nulls the non-final reference statics of the SDK classes
 * and reruns the JoyApplication bootstrap, so one test's singletons don't reach the next. init
 * must then run before any SDK call. Login, logout, switch, pay, role reports and exit are driven
 * by clicking the SDK's dialog views by resource name, and requests are read back from
 * StandInServer.received. Failures come from an unused port, a missing active network, and a
 * short-lived HttpServer that answers success without data.
 */
package com.melsalia.mixsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melsalia.mixsdk.constants.JoyStatus;
import com.melsalia.mixsdk.constants.JoyStatusLogin;
import com.melsalia.mixsdk.listener.IApplicationListener;
import com.melsalia.mixsdk.listener.IJoySDKListener;
import com.melsalia.mixsdk.model.PayParams;
import com.melsalia.mixsdk.model.UserExtraData;
import com.melsalia.mixsdk.plugin.JoyPay;
import com.melsalia.mixsdk.plugin.JoyShare;
import com.melsalia.mixsdk.plugin.JoyUser;
import com.melsalia.mixsdk.verify.JoyToken;
import com.melsalia.mixsdk.view.AFProgressDialog;
import com.melsalia.mixsdk.view.CustomDialog;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** JoySDK driven as SDK_AoFei drives it, with the test channel against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class JoySDKTest {
    /** What the game's listener hears, from any thread. */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * Written by the auth callback, which can run off the test thread like the other listener
     * calls; volatile lets await see the write.
     */
    private volatile JoyToken token;
    /**
     * The game activity given to init, also used for resource lookups and the exit test's
     * isFinishing check.
     */
    private Activity activity;

    /** A game application listener, named by the JOY_Game_Application meta-data. */
    public static class GameApp implements IApplicationListener {
        /**
         * Static because the SDK creates GameApp itself from the meta-data. newProcess clears it,
         * since its reflective reset covers only the SDK's classes.
         */
        static final List<String> calls = new ArrayList<>();

        public void onProxyCreate() {
            calls.add("create");
        }

        public void onProxyAttachBaseContext(Context base) {
            calls.add("attach");
        }

        public void onProxyConfigurationChanged(Configuration newConfig) {
        }
    }

    @Before
    public void newProcess() throws Exception {
        StandInServer.start();
        // The SDK's singletons live as long as the JVM: each test starts as a new process would.
        for (Class<?> c : new Class<?>[] {JoySDK.class, JoyUser.class, JoyPay.class, JoyShare.class, JoyStatus.class,
                TestSDK.class, PluginFactory.class, AndroidUtils.class, AFProgressDialog.class, CustomDialog.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only non-final, non-primitive statics are nulled: setting a static final throws,
                // and primitives cannot hold null, so int or boolean statics in these classes keep
                // their values across tests.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        GameApp.calls.clear();
        // A second JoyApplication is attached and created, refilling the just-cleared singletons
        // the way a process start would.
        bootstrap();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static JoyApplication bootstrap() {
        JoyApplication app = new JoyApplication();
        // Reuses the Robolectric application's base context, so package info, resources and
        // meta-data changed through shadows are what the SDK reads.
        app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
        return app;
    }

    private void init() {
        // The listener is set before init so that init's own result is heard. It appends
        // "code:msg" strings and stores the auth token.
        JoySDK.getInstance().setSDKListener(new IJoySDKListener() {
            public void onResult(int code, String msg) {
                heard.add(code + ":" + msg);
            }

            public void onAuthResult(JoyToken t) {
                token = t;
            }

            public void onLogout() {
                heard.add("logout");
            }

            public void onSwitchAccount(String result) {
                heard.add("switch:" + result);
            }
        });
        JoySDK.getInstance().init(activity);
        // Idling runs what init posted to the main looper, so the init result is already in heard
        // when this returns.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 500 times with 20 ms real sleeps, about ten seconds, because network answers
     * arrive on other threads. The final idle delivers anything they posted before the last check.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    private <T extends View> T view(Dialog dialog, String id) {
        // Views are found by resource name, resolved through ResourceUtil against the activity.
        return dialog.findViewById(ResourceUtil.getId(activity, id));
    }

    private Dialog loginDialog(String account) {
        // Shows the account dialog and fills both fields, but leaves the login click to the
        // caller, so empty-account and unreachable-server cases can reuse it.
        JoyUser.getInstance().login();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) view(dialog, "usernameET")).setText(account);
        ((EditText) view(dialog, "passwordET")).setText("secret");
        return dialog;
    }

    /** Shows a tip dialog through the action and presses its confirm button. */
    private Dialog confirm(Runnable action) {
        action.run();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking confirm and then idling runs whatever the dialog's confirm step triggers before
        // the caller checks heard. The dialog is returned so callers can read its title or check
        // that it closed.
        view(dialog, "comfirmButton").performClick();
        idle();
        return dialog;
    }

    private PayParams order(String orderId) {
        PayParams p = new PayParams();
        p.setOrderID(orderId);
        p.setPrice(6f);
        // The extension's notifyUrl points at StandInServer's pay path, which the pay test expects
        // to answer that the order is unpaid.
        p.setExtension("{\"notifyUrl\":\"http://127.0.0.1:18765/joy/pay\"}");
        return p;
    }

    private static String lastParam(String path, String name) {
        String value = null;
        // The list is copied before iterating, and the last matching request wins, so after
        // several calls to one path the newest value is returned. Gives null when no request had
        // this path.
        for (StandInServer.Request r : new ArrayList<>(StandInServer.received)) {
            if (r.path.equals(path)) {
                value = r.param(name);
            }
        }
        return value;
    }

    @Test
    public void bootstrapThroughTheApplicationLoadsPluginsParametersAndMetaData() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof JoyApplication);
        Context app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        // The leading dot and the $ give a package-relative binary name for the nested GameApp
        // class.
        meta.putString("JOY_Game_Application", ".JoySDKTest$GameApp");
        // The meta-data goes into the shadow package manager's package info, so the bootstrap
        // below reads it; the one in newProcess ran without it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;

        JoyApplication joyApp = bootstrap();

        // attach is recorded before create, the order an Application receives these calls.
        assertEquals(List.of("attach", "create"), GameApp.calls);
        assertEquals(joyApp, JoySDK.getInstance().getApplication());
        // The auth URL uses StandInServer's port 18765, the same one as the order's notifyUrl.
        assertEquals("http://127.0.0.1:18765/joy/auth", JoySDK.getInstance().getAuthURL());
        // Type 2 builds the pay plugin from the plugin list, which here is TestPay.
        assertTrue(PluginFactory.getInstance().initPlugin(2) instanceof TestPay);
    }

    @Test
    public void initBuildsTheTestChannelAndReportsInitialized() {
        init();
        // Exactly one entry, with code 1 and the success message, means init reported once.
        assertEquals(List.of("1:初始化成功"), heard);
        assertTrue(JoyStatus.getInstance().hasInitialized());
        assertFalse("TestUser, not DefaultUser", JoyUser.getInstance().isSupport("setFloatStatus"));
    }

    @Test
    public void infoGettersComeFromTheParametersAndThePlugin() {
        init();
        assertEquals(1, JoySDK.getInstance().getAppID());
        assertEquals(1, JoySDK.getInstance().getCurrChannel());
        assertEquals("10008", JoySDK.getInstance().getJoySDKVersionCode());
        // getInt gives null, not 0, for a key missing from the parameters.
        assertNull(JoySDK.getInstance().getSDKParams().getInt("JOY_APPKEY"));
        assertTrue(JoyUser.getInstance().getSdkExt().startsWith("{\"rand\":"));
    }

    @Test
    public void loginThroughTheDialogReachesAuthAndTheGame() throws Exception {
        init();
        Dialog dialog = loginDialog("player1");
        view(dialog, "login_button").performClick();
        // The auth answer comes from the network, so await polls until the callback sets the
        // token.
        await(() -> token != null);

        assertTrue(token.getErrorMsg(), token.isSuccess());
        assertEquals("player1", token.getUserName());
        assertFalse(token.getUserId().isEmpty() || token.getToken().isEmpty());
        // Index 0 holds init's result, so index 1 is the login result, which carries code 4.
        assertTrue(heard.get(1).startsWith("4:"));
        assertEquals(token.getSdkUserId(), JoySDK.getInstance().getSDKUserID());
        assertEquals(JoyStatusLogin.AuthComplete, JoyStatus.getInstance().mLoginStatus);
        // The auth request StandInServer received carried appID 1, matching getAppID.
        assertEquals("1", lastParam("/joy/auth", "appID"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loginWithAnEmptyAccountStaysOpenAndCancelGivesCode5() {
        init();
        Dialog dialog = loginDialog("");
        view(dialog, "login_button").performClick();
        idle();
        // An empty account is refused with a toast, and the dialog stays open for another try.
        assertEquals("账户名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        view(dialog, "cancel_login").performClick();
        idle();
        assertEquals(List.of("1:初始化成功", "5:取消登录"), heard);
        assertFalse(dialog.isShowing());
        // Cancelling reports code 5 and leaves the login status where init put it.
        assertEquals(JoyStatusLogin.Initialized, JoyStatus.getInstance().mLoginStatus);
    }

    @Test
    public void statusGatesRefuseBeforeInitAndIgnoreASecondLogin() {
        init();
        // Forcing the status back to Uninitialized makes both gates answer at once and show no
        // dialog: login with code 3 and pay with code 11, both with the same message.
        JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.Uninitialized);
        JoyUser.getInstance().login();
        JoyPay.getInstance().pay(order("o-1"));
        assertEquals(List.of("1:初始化成功", "3:渠道初始化未完成", "11:渠道初始化未完成"), heard);
        assertNull(ShadowDialog.getLatestDialog());

        JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.Initialized);
        JoyUser.getInstance().login();
        idle();
        Dialog first = ShadowDialog.getLatestDialog();
        // A second login while the first dialog is up adds no dialog, so the latest one is still
        // the first.
        JoyUser.getInstance().login();
        idle();
        assertEquals(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void logoutAndSwitchAccountReachTheGameAndANewAuth() throws Exception {
        init();
        // Logout goes through a tip dialog; its result is at index 1 because init's is at index 0.
        confirm(() -> JoyUser.getInstance().logout());
        assertEquals("logout", heard.get(1));

        Dialog dialog = confirm(() -> JoyUser.getInstance().switchLogin());
        // Switching runs a new auth without the account dialog, and the token comes back as
        // demoUser.
        await(() -> token != null);
        assertTrue(heard.get(2).startsWith("switch:{"));
        assertEquals("demoUser", token.getUserName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void payReachesTheNotifyAddressWhichAnswersUnpaid() throws Exception {
        init();
        confirm(() -> JoyPay.getInstance().pay(order("o-2")));
        // Waits for any entry after init's, then checks that it is the unpaid result with code 11.
        await(() -> heard.size() > 1);
        assertEquals(List.of("1:初始化成功", "11:订单未支付"), heard);
        // The order id reached the notify path as the orderID parameter.
        assertEquals("o-2", lastParam("/joy/pay", "orderID"));
    }

    @Test
    public void roleDataReachesTheTestChannel() {
        init();
        UserExtraData data = new UserExtraData();
        data.setDataType(UserExtraData.TYPE_ENTER_GAME);
        data.setRoleID("42");
        // The tip's title names the data type, and TYPE_ENTER_GAME gives the enter-game title.
        Dialog dialog = confirm(() -> JoyUser.getInstance().submitExtraData(data));
        assertEquals("数据上报(进入游戏)", ((TextView) view(dialog, "titleText")).getText().toString());
        assertEquals("33:提交参数成功", heard.get(1));
        // With no friends set, the friend list serialises as an empty JSON array.
        assertEquals("[]", data.getFriendWithJson());
    }

    @Test
    public void exitShowsTheTipThenTheConfirmThatEndsTheGame() {
        init();
        // Exit shows the SDK's tip and then an AlertDialog. Its positive button finishes the
        // activity and kills the process, which ShadowProcess records instead of ending the JVM.
        confirm(() -> JoyUser.getInstance().exit());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void networkDownRefusesPayAndFailsLogin() throws Exception {
        init();
        // The login URL is moved to loopback port 9, where the test expects the connection to
        // fail, giving code 5 with the IO message.
        JoySDK.getInstance().getSDKParams().put("JOY_LOGIN_URL", "http://127.0.0.1:9/");
        loginDialog("player2");
        view(ShadowDialog.getLatestDialog(), "login_button").performClick();
        await(() -> heard.size() > 1);
        assertEquals("5:IO数据流交互异常", heard.get(1));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, pay refuses with code 11 before returning, so it is checked
        // without await.
        shadowOf(cm).setActiveNetworkInfo(null);
        JoyPay.getInstance().pay(order("o-3"));
        assertEquals("11:网络不可用,请检查网络设置", heard.get(2));
    }

    @Test
    public void serverRefusalsAndAnswersWithoutDataFailClosed() throws Exception {
        init();
        ArrayList<NameValuePair> params = new ArrayList<>();
        // The username is empty, which toLogin reports through onFail with reason -1.
        params.add(new BasicNameValuePair("username", ""));
        List<String> failed = new CopyOnWriteArrayList<>();
        OnNetLoginListener login = new OnNetLoginListener() {
            public void onSuccess(com.melsalia.mixsdk.entity.SuccessEntity data) {
                failed.add("success");
            }

            public void onFail(int reason, String result) {
                failed.add(reason + ":" + result);
            }

            public void onCancel() {
            }
        };
        NetUtils.toLogin(params, login);
        await(() -> !failed.isEmpty());
        assertEquals("-1:账号不能为空", failed.get(0));

        // success without its data object: login and pay fail as unparseable
        HttpServer noData = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path on this server answers HTTP 200 with code 1 and no data object. Port 0 lets
        // the OS pick a free port, which getAddress reads back.
        noData.createContext("/", exchange -> {
            byte[] body = "{\"code\":1,\"msg\":\"\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        noData.start();
        String url = "http://127.0.0.1:" + noData.getAddress().getPort() + "/";
        // Both login and pay are pointed at it, and each must fail with reason 2 rather than reach
        // onSuccess.
        JoySDK.getInstance().getSDKParams().put("JOY_LOGIN_URL", url);
        NetUtils.toLogin(params, login);
        NetUtils.toPay(url, params, new OnNetPayListener() {
            public void onSuccess(String orderId) {
                failed.add("paid");
            }

            public void onFail(int reason, String errmsg) {
                failed.add(reason + ":" + errmsg);
            }
        });
        // failed already holds the first refusal, so a size of 3 means both new answers arrived.
        // Their order is not fixed, but both carry the same text.
        await(() -> failed.size() == 3);
        noData.stop(0);
        assertEquals(List.of("2:数据解析异常", "2:数据解析异常"), failed.subList(1, 3));

        // a login token the server never gave out: the auth answer has no data
        JoySDK.getInstance().onLoginResult("{\"token\":\"forged\",\"uid\":\"1\"}");
        // The auth started by onLoginResult gets no data for a token StandInServer never issued,
        // so the token reports failure and no SDK user id is stored.
        await(() -> token != null);
        assertFalse(token.isSuccess());
        assertEquals("登录验证失败", token.getErrorMsg());
        assertNull(JoySDK.getInstance().getSDKUserID());
    }

    @Test
    public void aPluginListNamingAMissingClassFallsBackToTheMotherPackage() throws Exception {
        // mPlugins maps plugin type to class name. Replacing entries before init makes the factory
        // look for classes that do not exist.
        Field f = PluginFactory.class.getDeclaredField("mPlugins");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<Integer, String> plugins = (Map<Integer, String>) f.get(PluginFactory.getInstance());
        plugins.put(1, "com.melsalia.mixsdk.NoSuchUser");
        plugins.put(2, "com.melsalia.mixsdk.NoSuchPay");
        init();
        // With both plugins missing, init reports nothing to the game.
        assertEquals(List.of(), heard);

        // Logout then reaches the mother-package fallback, which toasts its own message and still
        // tells the game. Pay under the fallback toasts but adds nothing to heard.
        JoyUser.getInstance().logout();
        assertEquals("调用[登出接口]接口成功(母包)", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("logout"), heard);
        // The status is set by hand because init never reported success here.
        JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.Initialized);
        JoyPay.getInstance().pay(order("o-4"));
        assertEquals("调用[支付]接口成功(母包)", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("logout"), heard);
    }
}
