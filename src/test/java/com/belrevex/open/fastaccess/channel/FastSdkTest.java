/*
 * Drives FastSdk through its static methods and records each callback as a "kind:value" string in
 * results, which next() reads in order while idling the Robolectric main looper. Before each test,
 * resetFastSdk starts StandInServer and clears FastSdk's static proxy, signed-in user and
 * background flags. It also clears, by reflection, the queue of each LoginControlUtil limit;
 * SDKExtensionTest calls it too. Most tests run init and then signIn through the channel's
 * AlertDialog, because login and pay are refused before init and pay needs a user. Some tests open
 * their own ServerSocket on a loopback port to check HttpTask, GameInfoUtil and
 * BelrevexHttpTaskWrapper against fixed, empty or silent answers.
 */
package com.belrevex.open.fastaccess.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.application.AbstractApplicationImpl;
import com.belrevex.open.fastaccess.channel.application.OldProcessApplicationImpl;
import com.belrevex.open.fastaccess.channel.bi.SendBICallback;
import com.belrevex.open.fastaccess.channel.callback.CommonCallback;
import com.belrevex.open.fastaccess.channel.temp.BackgroundLogin;
import com.belrevex.open.fastaccess.channel.util.BelrevexException;
import com.belrevex.open.fastaccess.channel.util.BelrevexHttpResponse;
import com.belrevex.open.fastaccess.channel.util.BelrevexHttpTaskWrapper;
import com.belrevex.open.fastaccess.channel.util.GameInfoUtil;
import com.belrevex.open.fastaccess.channel.util.HttpTask;
import com.belrevex.open.fastaccess.channel.util.LoginControlUtil;
import com.belrevex.sdk.common.RStrings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.AccessServer;
import standin.StandInServer;

/** FastSdk driven as SDK_HuLai drives it, against the channel stand-in and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FastSdkTest {
    /**
     * A new activity for each test, made in reset.
     */
    private Activity activity;
    /** Each callback's result as "kind:value", in order; next() has read the first {@code read}. */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private int read;

    /**
     * Init's answer: the JSON on success, the message on failure.
     */
    private final InitCallback initCallback = new InitCallback() {
        public void onInitSuccess(String json) {
            results.add("init:" + json);
        }

        public void onInitFail(String message) {
            results.add("initFail:" + message);
        }
    };
    /**
     * onLogin records only the channel uid, and onLogout ignores its params and records an empty
     * value.
     */
    private final com.belrevex.open.fastaccess.channel.callback.LoginCallback loginCallback =
            new com.belrevex.open.fastaccess.channel.callback.LoginCallback() {
                public void onLoginSuccess(UserLoginResponse response) {
                    results.add("login:" + response.getChannelUid());
                }

                public void onLoginFailed(String error) {
                    results.add("loginFail:" + error);
                }

                public void onLogout(Object... params) {
                    results.add("logout:");
                }
            };
    /**
     * The info text is kept as it is, e.g. "payFail:unpaid".
     */
    private final PayCallback payCallback = new PayCallback() {
        public void onSuccess(String info) {
            results.add("paid:" + info);
        }

        public void onFail(String info) {
            results.add("payFail:" + info);
        }
    };

    /** Forgets FastSdk's channel, user, background state and login limits, as a new process would. */
    public static void resetFastSdk() throws Exception {
        // The fields below are static, so without clearing them a test would inherit the previous
        // one's proxy and user.
        StandInServer.start();
        FastSdk.proxy = null;
        AbstractChannelInterfaceImpl.userLoginResponse = null;
        ChannelInterfaceProxy.stop = false;
        ChannelInterfaceProxy.pressHomekey = false;
        // The private static set is read by reflection; emptying each element's queue lifts the
        // frequency refusals a previous test caused.
        Field set = LoginControlUtil.class.getDeclaredField("set");
        set.setAccessible(true);
        for (Object limit : (Collection<?>) set.get(null)) {
            Field queue = limit.getClass().getDeclaredField("queue");
            queue.setAccessible(true);
            ((Collection<?>) queue.get(limit)).clear();
        }
    }

    @Before
    public void reset() throws Exception {
        resetFastSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void endMaintenance() {
        // Clears the property one test sets, even when that test fails before clearing it itself.
        System.clearProperty("standin.maintenance");
    }

    /** Idles the main looper until the condition holds, for 5 s at most. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each pass checks the condition, fails with "timed out" once the deadline has passed,
        // idles the looper and sleeps 10 ms.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the next result and returns it. */
    private String next() throws InterruptedException {
        waitFor(() -> results.size() > read);
        return results.get(read++);
    }

    /** FastSdk.onCreate as SDK_HuLai calls it; answers the init result. */
    private String init() throws InterruptedException {
        // The result is awaited before setLoginCallback, so the login callback is set only after
        // init has answered.
        FastSdk.onCreate(activity, initCallback);
        String result = next();
        FastSdk.setLoginCallback(loginCallback);
        return result;
    }

    /** Login through the channel's sign-in dialog. */
    private String signIn(String account) throws InterruptedException {
        // null is the game's login parameter; the idle lets the sign-in dialog show.
        FastSdk.login(activity, null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(account);
        // Confirming sends the typed account, and the login callback answers next().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return next();
    }

    /** The latest BI report of this metric and zone that reached the collector. */
    private static StandInServer.Request reported(String metric, String zone) {
        StandInServer.Request found = null;
        for (StandInServer.Request r : StandInServer.received) {
            // Only /tracking/ requests count, and the latest match wins; null until such a report
            // arrives, which waitFor relies on.
            if (r.path.equals("/tracking/") && metric.equals(r.param("metric")) && zone.equals(r.param("clientid"))) {
                found = r;
            }
        }
        return found;
    }

    @Test
    public void initReadsTheConfigAsksTheAccessServerAndAnswersChannelAndBiChannel() throws Exception {
        String result = init();
        assertTrue(result, result.startsWith("init:"));
        // 5 skips "init:".
        JSONObject json = JSON.parseObject(result.substring(5));
        assertEquals("standin", json.getString("channel"));
        assertEquals("bi_1", json.getString("biChannel"));
        // The proxy's implementation reports itself initialized.
        assertTrue(FastSdk.proxy.actualImpl.isInit());
    }

    private String initWith(Consumer<BuildPackageInfo> change) throws InterruptedException {
        // A cleared proxy makes FastSdk.init build a new one; change then edits the static
        // buildPackageInfo before onCreate runs.
        FastSdk.proxy = null;
        FastSdk.init(activity);
        change.accept(AbstractChannelInterfaceImpl.buildPackageInfo);
        return init();
    }

    @Test
    public void initShowsMaintenanceAndFailsOnARefusedUnreadableOrMissingAnswer() throws Exception {
        // With this property set, init ends in a dialog that shows its text, with no callback and
        // no init.
        System.setProperty("standin.maintenance", "Back at ten");
        FastSdk.onCreate(activity, initCallback);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Back at ten".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // Read before waiting on any result, so a callback here would be an unexpected one.
        assertTrue(results.isEmpty());
        assertFalse(FastSdk.proxy.actualImpl.isInit());
        System.clearProperty("standin.maintenance");

        // Three failures in turn: channel id 0 is refused by the answer, "/nowhere" gives the
        // config exception, and the port 9 address gives the network error.
        assertEquals("initFail:ReturnValue Fail:no channel 0", initWith(info -> info.getChannelInfo().setId(0)));
        String base = StandInServer.baseUrl();
        assertEquals("initFail:initServerConfig Exception", initWith(info -> info.setAccessOpenApiUrl(base + "/nowhere")));
        assertEquals("initFail:" + RStrings.get(RStrings.Key_Netword_Error),
                initWith(info -> info.setAccessOpenApiUrl("http://127.0.0.1:9")));
    }

    @Test
    public void notInitedRefusesLoginAndPay() throws Exception {
        // Before init, login only shows a toast, while pay also answers its callback.
        FastSdk.login(activity, null);
        assertEquals(RStrings.get(RStrings.Key_Not_Init), ShadowToast.getTextOfLatestToast());
        FastSdk.pay(activity, new PayParams("gem", 6, "role"), payCallback);
        assertEquals("payFail:" + RStrings.get(RStrings.Key_Not_Init), next());
    }

    @Test
    public void loginSignsInThroughTheChannelRefusesFloodingAndLogsOut() throws Exception {
        init();
        // The refused empty sign-in does not block the sign-in that follows it.
        assertEquals("loginFail:empty account", signIn(""));
        assertEquals("login:alice", signIn("alice"));
        assertEquals("alice", AbstractChannelInterfaceImpl.userLoginResponse.getChannelUid());
        // Two more logins right after the sign-in; by the second, the frequency limit refuses with
        // a toast.
        FastSdk.login(activity, null);
        FastSdk.login(activity, null);
        assertEquals(RStrings.get(RStrings.Key_Opt_Freq), ShadowToast.getTextOfLatestToast());

        FastSdk.logout(activity, null);
        assertEquals("logout:", next());
        // Logout also clears the stored user.
        assertEquals(null, AbstractChannelInterfaceImpl.userLoginResponse);
    }

    @Test
    public void loginInTheBackgroundWaitsForResumeWithItsOwnParameter() throws Exception {
        init();
        // onStop and the home-key broadcast together put the SDK in its background state.
        FastSdk.onStop(activity);
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        FastSdk.login(activity, "from-game");
        shadowOf(Looper.getMainLooper()).idle();
        // The login is held back: the dialog is not showing, and the pending login keeps
        // "from-game".
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Field field = ChannelInterfaceProxy.class.getDeclaredField("backgroundLogin");
        field.setAccessible(true);
        BackgroundLogin pending = (BackgroundLogin) field.get(FastSdk.proxy);
        assertEquals("from-game", pending.getParam());

        // Resuming runs the held login: the dialog shows and the pending login no longer counts as
        // background.
        FastSdk.onResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(pending.isBackgroundLogin());
    }

    @Test
    public void payIsAnsweredUnpaidAndASecondPayWithin5sIsRefused() throws Exception {
        init();
        signIn("bob");
        // StandInServer answers this order unpaid.
        FastSdk.pay(activity, new PayParams("gem", 6, "role"), payCallback);
        assertEquals("payFail:unpaid", next());
        FastSdk.pay(activity, new PayParams("gem", 6, "role"), payCallback);
        assertEquals("payFail:" + RStrings.get(RStrings.Key_Opt_Freq), next());
    }

    @Test
    public void payRefusesWhenClosedALongCallbackInfoAndABadItemName() throws Exception {
        init();
        // These checks need only init: the name "gem#1" is refused, and the toast and the callback
        // carry the same text.
        FastSdk.pay(activity, new PayParams("gem#1", 6, "role"), payCallback);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("商品名称中不能包含字符"));
        assertTrue(next().startsWith("payFail:商品名称中不能包含字符"));
        // 201 'x' characters, one over the 200 the message names.
        FastSdk.pay(activity, new PayParams("gem", 6, new String(new char[201]).replace('\0', 'x')), payCallback);
        assertEquals("callbackInfo长度不能超过200位", ShadowToast.getTextOfLatestToast());
        assertEquals("payFail:callbackInfo长度不能超过200位", next());
        // payClose set by hand makes this pay refused with Key_Pay_Close.
        FastSdk.proxy.payClose = true;
        FastSdk.pay(activity, new PayParams("gem", 6, "role"), payCallback);
        assertEquals(RStrings.get(RStrings.Key_Pay_Close), ShadowToast.getTextOfLatestToast());
        assertEquals("payFail:" + RStrings.get(RStrings.Key_Pay_Close), next());
    }

    @Test
    public void roleDataStartsTheHeartbeatAndAPartialUpdateKeepsZoneAndRole() throws Exception {
        init();
        signIn("carol");
        // ACTION "1" with a zone and a role starts the heartbeat, whose "beat" report carries role
        // 77 for zone 196613.
        Map<String, String> role = new HashMap<>(Map.of("ZONE_ID", "196613", "ROLE_ID", "77", "ACTION", "1"));
        FastSdk.setUserExtData(activity, role);
        waitFor(() -> reported("beat", "196613") != null);
        assertTrue(reported("beat", "196613").param("jsonString").contains("\"roleid\":\"77\""));

        // This update has no zone or role, yet the levelpoint report below still uses zone 196613
        // and role 77.
        FastSdk.setUserExtData(activity, new HashMap<>(Map.of("ACTION", "game_init", "PHYLUM", "4")));
        FastSdk.getBiInterface(activity).sendBIData("levelpoint", "{}", result -> results.add("bi:" + result));
        // Awaits the BI answer, so the report has been sent before it is searched for.
        next();
        assertTrue(reported("levelpoint", "196613").param("jsonString").contains("\"roleid\":\"77\""));
    }

    @Test
    public void biDataReachesTheCollectorAndItsAnswerComesBack() throws Exception {
        init();
        SendBICallback callback = result -> results.add("bi:" + result);
        FastSdk.getBiInterface(activity).sendBIData("equipment", "{\"kingdom\":\"game_init\"}", callback);
        // 3 skips "bi:"; the answer's success and metric come back from the collector.
        JSONObject answer = JSON.parseObject(next().substring(3));
        assertTrue(answer.getBooleanValue("success"));
        assertEquals("equipment", answer.getString("metric"));
    }

    @Test
    public void exitWithoutAChannelExitPageAsksTheGameToConfirm() throws Exception {
        init();
        FastSdk.exit(activity, null, new ExitCallback() {
            public void onCustomExit(String param) {
                results.add("customExit:" + param);
            }

            public void onExitSuccess(String param) {
                results.add("exit:" + param);
            }
        });
        // With no exit page, the game gets onCustomExit with an empty param instead of
        // onExitSuccess.
        assertEquals("customExit:", next());
    }

    @Test
    public void anOrderTheServerPushesAfterLoginReachesTheServerPayCallback() throws Exception {
        init();
        signIn("dave");
        List<String> orders = new CopyOnWriteArrayList<>();
        // orders::add records the JSON of each pushed order.
        FastSdk.proxy.setServerPayCallback(orders::add);
        FastSdk.pay(activity, new PayParams("gem", 6, "role77"), payCallback);
        long uid = AbstractChannelInterfaceImpl.userLoginResponse.getUid();
        // The order is marked paid for this uid at AccessServer; the SDK learns of it only through
        // the callback set above.
        AccessServer.orderPaid(uid, "o-1", 6, "gem");
        waitFor(() -> !orders.isEmpty());
        JSONObject order = JSON.parseObject(orders.get(0));
        assertEquals("o-1", order.getString("orderId"));
        // getLongValue reads the uid as a long, the type getUid returns.
        assertEquals(uid, order.getLongValue("uid"));
    }

    @Test
    public void serverListAndSelectServerGoThroughTheAccessServer() throws Exception {
        init();
        signIn("erin");
        SelectServerCallback select = new SelectServerCallback() {
            public void onSuccess() {
                results.add("selected:");
            }

            public void onFail(String code, String msg) {
                results.add("selectFail:" + code);
            }
        };
        // Server 9 fails with code SERVER_NOT_FOUND, while server 2 is accepted.
        FastSdk.selectServer(activity, "9", select);
        assertEquals("selectFail:SERVER_NOT_FOUND", next());
        FastSdk.selectServer(activity, "2", select);
        assertEquals("selected:", next());
        // A one-element array lets the anonymous callback hand its answer back; failures go to
        // results instead.
        ServerInfos[] lists = new ServerInfos[1];
        FastSdk.getServerList(activity, "", new GetServerListCallback() {
            public void onSuccess(ServerInfos serverInfos) {
                lists[0] = serverInfos;
            }

            public void onFail(String code, String msg) {
                results.add("listFail:" + msg);
            }
        });
        // Only success fills lists[0], so a failure ends in the 5 s timeout.
        waitFor(() -> lists[0] != null);
        assertEquals(2, lists[0].getServerList().size());
        assertEquals("2", lists[0].getUserServerList().get(0).getServerId());
    }

    @Test
    public void specialFunctionsAreOfferedOnlyOnTheQqChannelAndAnswerThroughCommonCallback() {
        // The one-argument onCreate, enough to read and change the channel info.
        FastSdk.onCreate(activity);
        assertTrue(FastSdk.getSpecialFunctionCodes().isEmpty());
        FastSdk.getChannelInfo().setChannel("qqhulian");
        // After switching the channel to "qqhulian", the codes include these twelve.
        assertTrue(FastSdk.getSpecialFunctionCodes().keySet().containsAll(List.of(1, 2, 13, 22, 31, 41, 42, 43, 44, 45, 51, 52)));
        // Code 13 answers through CommonCallback before invokeSpecialFunction returns, with
        // success false.
        FastSdk.invokeSpecialFunction(13, "title", "content", "url", "file",
                (CommonCallback) (code, success, objects) -> results.add(code + ":" + success));
        assertEquals(List.of("13:false"), results);
    }

    @Test
    public void theApplicationHooksPassAChannelWithoutExtendInfo() {
        Application app = activity.getApplication();
        // Passes when neither hook throws; there are no assertions.
        AbstractApplicationImpl hooks = AbstractApplicationImpl.getInstance(app);
        hooks.attachBaseContext(app, app);
        hooks.onApplicationCreate(app);
    }

    /**
     * A server on a free loopback port for one test: keeps each request's header lines in
     * {@code heard} and answers each request with {@code body}, or closes it unanswered when null.
     */
    private static ServerSocket serve(String body, List<String> heard) throws IOException {
        // Port 0 takes any free port; backlog 5, bound to loopback only.
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // Serves one connection at a time until accept throws, which closing the server
            // causes.
            while (true) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    long length = 0;
                    // Reads header lines up to the blank line, noting Content-Length so the body
                    // can be skipped.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        heard.add(line);
                        if (line.toLowerCase().startsWith("content-length:")) {
                            // 15 is the length of "content-length:".
                            length = Long.parseLong(line.substring(15).trim());
                        }
                    }
                    // skip counts characters, which equal bytes for an ASCII body.
                    in.skip(length);
                    if (body != null) {
                        // A status line and an empty header block, then the body; closing the
                        // socket marks its end.
                        socket.getOutputStream().write(("HTTP/1.0 200 OK\r\n\r\n" + body).getBytes(StandardCharsets.UTF_8));
                    }
                } catch (IOException e) {
                    // Ends the thread once the server socket is closed; an I/O error on any single
                    // connection ends it too.
                    return;
                }
            }
        }).start();
        return server;
    }

    @Test
    public void aRetriedRequestIsSignedAsTheFirst() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        try (ServerSocket server = serve(null, heard)) {
            // With no answer ever given and a retry count of 1, the task ends with flag 4.
            new HttpTask(activity, (flag, msg) -> results.add(flag + ":" + msg)).setShowProgressDialog(false)
                    .setRetiesTimes(1).setUrl("http://127.0.0.1:" + server.getLocalPort() + "/?a=1").execute();
            assertTrue(next().startsWith("4:"));
        }
        // Counts distinct sign lines: 1 means every attempt sent the same signature.
        assertEquals(1, heard.stream().filter(line -> line.startsWith("sign:")).distinct().count());
    }

    @Test
    public void aGameInfoAnswerWithoutCreateRoleTimeFails() throws Exception {
        // An answer that reports success but has an empty value.
        try (ServerSocket server = serve("{\"success\":true,\"value\":{}}", new CopyOnWriteArrayList<>())) {
            BuildPackageInfo info = OldProcessApplicationImpl.getBuildPackageInfo(activity);
            // Points the config's URL at the local server, so the request below gets that empty
            // value.
            info.setAccessOpenApiUrl("http://127.0.0.1:" + server.getLocalPort());
            UserLoginResponse user = new UserLoginResponse();
            user.setUid(1L);
            GameInfoUtil.getCreateRoleTime(activity, info, user, Map.of("ZONE_ID", "1", "ROLE_ID", "2"),
                    new GameInfoUtil.CreateRoleTimeCallback() {
                        public void onSuccess(long createRoleTime) {
                            results.add("created:" + createRoleTime);
                        }

                        public void onFile(String msg) {
                            results.add("failed:" + msg);
                        }
                    });
            // onFile is the failure method; it carries "no createRoleTime".
            assertEquals("failed:no createRoleTime", next());
        }
    }

    @Test
    public void theHttpWrapperParsesTheValueIntoTheAnswersType() throws Exception {
        // The answer's value is parsed into ServerInfos, the type argument given here.
        BelrevexHttpTaskWrapper.getInstance(activity, new BelrevexHttpResponse<ServerInfos>() {
            public void onSuccess(ServerInfos value) {
                results.add("servers:" + value.getServerList().size());
            }

            public void onError(BelrevexException e) {
                results.add(e.getCode() + ":" + e.getMessage());
            }
        }).setShowProgressDialog(false).setUrl(StandInServer.baseUrl() + "/login/getServerList.hl").execute();
        // The list from StandInServer holds two servers.
        assertEquals("servers:2", next());
    }

    @Test
    public void theHttpWrapperGivesUpAfterItsSocketTimeout() throws Exception {
        // Connections wait in the backlog but are never read or answered, so only a timeout ends
        // the request.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // With setTimeout(20000, 300), the error expected is the read timeout.
            BelrevexHttpTaskWrapper.getInstance(activity, new BelrevexHttpResponse<Object>() {
                public void onSuccess(Object value) {
                    results.add("ok:" + value);
                }

                public void onError(BelrevexException e) {
                    results.add(e.getCode() + ":" + e.getMessage());
                }
            }).setShowProgressDialog(false).setTimeout(20000, 300)
                    .setUrl("http://127.0.0.1:" + silent.getLocalPort() + "/").execute();
            String result = next();
            // The code is NETWORK_EXCEPTION, and the message starts with "read timeout".
            assertTrue(result, result.startsWith(BelrevexException.NETWORK_EXCEPTION + ":read timeout"));
        }
    }
}
