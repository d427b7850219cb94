package com.ixviza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ixviza.sdk.constant.HWUrl;
import com.ixviza.sdk.utils.AppConfigAdvUtil;
import com.ixviza.sdk.utils.SharedPreferencesUtils;
import com.ixviza.sdk.utils.UploadFile;
import com.ixviza.sdk.utils.UrlUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The SDK's core as a game drives it through HWGameCenter. */
public class HWGameCenterTest extends HwTestBase {
    static final String ACCOUNT = "{\"uid\":1007,\"userName\":\"player\",\"sessionId\":\"s1\"}";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appDataReadsSettingsChecksManifestReportsStartAndStoresSwitches() {
        // The ad report count is taken before the call, so the later assertions hold whatever
        // earlier tests sent.
        int adReports = requests("/upapi.php");
        HWGameCenter.appData(app);
        assertEquals("1001", HWConstant.initParams.getGameId());
        assertEquals("1", HWConstant.initParams.getChannelId());
        assertEquals("-1", HWConstant.initParams.getAdCId());
        assertEquals("http://127.0.0.1:18765/api.php", UrlUtils.getApiUrl());
        assertTrue(IxvizaSdk.isAllConfigReady());
        // The switches are fetched asynchronously and stored in SharedPreferences; sw_customer 1
        // and sw_close 0 are what the server answers.
        waitFor(() -> "1".equals(SharedPreferencesUtils.getString(app, "sw_customer", null)));
        assertEquals("0", SharedPreferencesUtils.getString(app, "sw_close", null));
        assertEquals(adReports + 1, requests("/upapi.php"));
        HWGameCenter.appData(app);
        // The second appData is waited out by counting two GetAppConfig log lines that start with
        // the quoted prefix, one per call; the upapi.php count still rises only once.
        waitFor(() -> ShadowLog.getLogsForTag("GetAppConfig").stream().filter(l -> l.msg.startsWith("返回")).count() == 2);
        assertEquals("the ad load is reported once", adReports + 1, requests("/upapi.php"));
    }

    @Test
    public void requestsSignedWithAnotherAppKeyAreRefused() {
        HWGameCenter.appData(app);
        waitFor(() -> SharedPreferencesUtils.getString(app, "sw_close", null) != null);
        // sw_close is set to x so that an unchanged value afterwards proves the answer was
        // rejected; the changed app key makes the signature check fail and log the quoted error
        // text.
        SharedPreferencesUtils.setString(app, "sw_close", "x");
        HWConstant.initParams.setAppKey("another");
        AppConfigAdvUtil.GetAppConfig(app);
        waitFor(() -> ShadowLog.getLogsForTag("GetAppConfig").stream().anyMatch(l -> l.msg.contains("签名错误")));
        assertEquals("x", SharedPreferencesUtils.getString(app, "sw_close", null));
    }

    @Test
    public void failedManifestCheckLeavesLoginPayAndLogoutUndone() {
        // Removing ToolbarActivity from the package manager makes the manifest check fail; init
        // still answers 1, but login, pay and logout then start nothing and answer nothing.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, ToolbarActivity.class));
        startGame();
        assertFalse(IxvizaSdk.isAllConfigReady());
        HWGameCenter.login(loginListener);
        HWGameCenter.pay(new com.ixviza.sdk.Bean.PayParam());
        HWGameCenter.logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("[init 1]", results.toString());
    }

    @Test
    public void initDownloadsTheUiPackageOnceAndSkipsAnUnchangedVersion() {
        int downloads = requests("/hwui/dist.zip");
        startGame();
        assertEquals(downloads + 1, requests("/hwui/dist.zip"));
        // After the download the UI package is installed under the name dist, and PayUrl points at
        // pay.php.
        assertEquals("dist", HWConstant.DIST_NAME);
        assertTrue(UrlUtils.existHtml());
        assertEquals("http://127.0.0.1:18765/pay.php", HWUrl.PayUrl);
        results.clear();
        // A second init with the same version reuses the installed package, so the zip request
        // count does not rise.
        HWGameCenter.initSdk(game, initListener);
        waitFor(() -> results.contains("init 1"));
        assertEquals(downloads + 1, requests("/hwui/dist.zip"));
    }

    @Test
    public void initWithoutAServerAnswersFailure() {
        HWGameCenter.appData(app);
        // Port 9 on loopback is expected to refuse connections, so init answers 0 and a later
        // login opens nothing.
        HWConstant.initParams.setUrl("http://127.0.0.1:9");
        HWGameCenter.initSdk(game, initListener);
        waitFor(() -> results.contains("init 0"));
        HWGameCenter.login(loginListener);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void corruptOrMissingUiPackageIsNotInstalled() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // A one-element array lets the handler lambda read the zip path that the test changes
        // between inits.
        String[] zip = {"/corrupt.zip"};
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // sdkUpdate.php answers version 9 with the zip url; every other path, the zip
            // included, answers the text "not a zip".
            byte[] body = (path.endsWith("sdkUpdate.php") ? "{\"errorCode\":0,\"data\":{\"new\":\"9\",\"updateURL\":\""
                    + base + zip[0] + "\",\"payWayURL\":\"\"}}" : "not a zip").getBytes(StandardCharsets.UTF_8);
            // missing.zip answers 404, so the second init reaches the download error toast instead
            // of an unzip failure.
            exchange.sendResponseHeaders(path.equals("/missing.zip") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            HWGameCenter.appData(app);
            HWConstant.initParams.setUrl(base);
            HWGameCenter.initSdk(game, initListener);
            waitFor(() -> results.contains("init 0"));
            // A corrupt zip leaves DIST_NAME empty and answers init 0.
            assertEquals("", HWConstant.DIST_NAME);
            zip[0] = "/missing.zip";
            results.clear();
            HWGameCenter.initSdk(game, initListener);
            waitFor(() -> "下载出错".equals(ShadowToast.getTextOfLatestToast()));
            // The missing zip answers init 0 exactly once, shows the download error toast and
            // installs no html.
            assertEquals("[init 0]", results.toString());
            assertFalse(UrlUtils.existHtml());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void uploadSendsTheFileAsItReadsItInChunks() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The body is read to the end before answering; the reply echoes the Transfer-Encoding
            // header, or "null" through String.valueOf when the header is absent.
            exchange.getRequestBody().readAllBytes();
            byte[] body = String.valueOf(exchange.getRequestHeaders().getFirst("Transfer-Encoding")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            File log = new File(app.getCacheDir(), "log");
            // 3000 zero bytes are written; the reply "chunked" shows the upload was streamed in
            // chunks, not sent with a fixed length.
            Files.write(log.toPath(), new byte[3000]);
            new UploadFile(app).uploadFile("log", log.getPath(), "http://127.0.0.1:" + server.getAddress().getPort() + "/",
                    new UploadFile.UploadFileCallBack() {
                        public void begin(int maxsize) {
                        }

                        public void progress(int progress) {
                        }

                        public void finish(String msg) {
                            results.add(msg.trim());
                        }

                        public void error(String msg) {
                            results.add("error " + msg);
                        }
                    });
            waitFor(() -> !results.isEmpty());
            assertEquals("[chunked]", results.toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void exitConfirmDialogAnswersOnOk() {
        startGame();
        HWGameCenter.exit(code -> results.add("exit " + code));
        // Cancel gives no exit answer; only ok calls the callback with 1.
        ShadowDialog.getLatestDialog().findViewById(R("hw_tv_quick_popupwindow_cancel")).performClick();
        assertFalse(results.contains("exit 1"));
        HWGameCenter.exit(code -> results.add("exit " + code));
        ShadowDialog.getLatestDialog().findViewById(R("hw_tv_quick_popupwindow_ok")).performClick();
        assertTrue(results.contains("exit 1"));
    }

    @Test
    public void logoutHidesTheFloatButtonAndReportsOutlog() throws Exception {
        startGame();
        login(ACCOUNT);
        assertTrue(results.contains("login 1 1007"));
        assertTrue(floatShown());
        HWGameCenter.logout();
        // logout reports outlog and hides the float button at once, without idling.
        assertFalse(floatShown());
        assertTrue(results.contains("outlog"));
    }

    @Test
    public void floatButtonFollowsPauseResumeAndItsMenuOpensPagesOrHides() throws Exception {
        startGame();
        login(ACCOUNT);
        // The float button hides on onPause and returns on onResume; once the 隐藏 item has hidden
        // it, onResume no longer shows it.
        HWGameCenter.onPause();
        assertFalse(floatShown());
        HWGameCenter.onResume();
        assertTrue(floatShown());
        tapMenu("用户中心");
        Intent page = shadowOf(game).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").endsWith("/dist/html/big_userCenter.html"));
        tapMenu("社区");
        assertTrue(shadowOf(game).getNextStartedActivity().getStringExtra("url").endsWith("goCommunity.html"));
        // With sw_customer at 0, the customer-service item opens nothing and only shows the toast.
        SharedPreferencesUtils.setString(app, "sw_customer", "0");
        tapMenu("客服");
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("敬请期待~", ShadowToast.getTextOfLatestToast());
        int tracks = requests("/sdkData.php");
        tapMenu("隐藏");
        assertFalse(floatShown());
        HWGameCenter.onResume();
        assertFalse(floatShown());
        // Hiding also sends a tracking request, which is waited for by its count.
        waitFor(() -> requests("/sdkData.php") > tracks);
    }

    @Test
    public void networkReceiverWarnsAndLeavesWithTheFloatButtonOnDestroy() throws Exception {
        startGame();
        login(ACCOUNT);
        Intent lost = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue(shadowOf(app).hasReceiverForIntent(lost));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the receiver show the disconnect toast; the network is
        // restored before the lifecycle teardown.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(lost);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络连接已断开，请检查网络", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);
        HWGameCenter.onStart();
        HWGameCenter.onStop();
        // onDestroy unregisters the connectivity receiver and removes the float view.
        HWGameCenter.onDestroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(lost));
        assertNull(floatView());
    }

    private int R(String id) {
        // Looks up a view id by its name in the app's resources.
        return app.getResources().getIdentifier(id, "id", app.getPackageName());
    }
}
