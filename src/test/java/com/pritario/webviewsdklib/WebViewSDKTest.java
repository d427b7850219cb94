/*
 * Drives WebViewSDK's entry points from a plain Robolectric Activity playing the game, and checks
 * what comes back through EventBus, shared preferences, logs and StandInServer's record of
 * requests. Each EventParam posted while the test is registered is kept in events; the types
 * checked are 10006 after login, 10007 after logout and 10008 after payment. A page the SDK opens
 * is built by hand from the intent the game started. Its script is played by calling the object
 * registered as the LongZhu JavaScript interface directly.
 */
package com.pritario.webviewsdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pritario.webviewsdklib.activity.WebViewActivity;
import com.pritario.webviewsdklib.common.EventParam;
import com.pritario.webviewsdklib.floatmenu.FloatLogoMenu;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** WebViewSDK as SDK_LongZhu drives it, with the results taken from EventBus as it takes them. */
@RunWith(RobolectricTestRunner.class)
public class WebViewSDKTest {
    /**
     * Login result used throughout; its id, chid and instime reappear in the reports as uid, chid
     * and regtime.
     */
    private static final String USER = "{\"id\":\"10001\",\"account\":\"p1\",\"chid\":\"zzylsy\",\"instime\":\"1700000000\"}";
    /**
     * Every event received, in order; tests clear it between steps because lastEvent expects
     * exactly one.
     */
    private final List<EventParam> events = new ArrayList<>();
    private Context context;
    private SharedPreferences sp;
    private Activity game;

    /**
     * MAIN mode delivers on the main thread, so tests idle the main looper before reading an event
     * posted from elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventParam event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        context = RuntimeEnvironment.getApplication();
        sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Clears any stored user, which would otherwise let Login answer at once without opening a
        // page.
        sp.edit().clear().commit();
        // The game goes through full setup so it has a content view for the floating logo.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this test instance from receiving later tests' events.
        EventBus.getDefault().unregister(this);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of running the main looper and sleeping 20 ms, about five seconds,
        // before the condition must hold.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    private static StandInServer.Request lastRequest(String path) {
        // Holds the list's lock while scanning from the newest request back for the last one on
        // the path.
        synchronized (StandInServer.received) {
            for (int i = StandInServer.received.size() - 1; i >= 0; i--) {
                if (StandInServer.received.get(i).path.equals(path)) {
                    return StandInServer.received.get(i);
                }
            }
        }
        return null;
    }

    /** The page the game opened, with the object its script reports to. */
    private WebViewActivity openedPage() {
        // Takes the intent the game started, checks it targets WebViewActivity, and creates the
        // page from it with full setup.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebView webView(Activity page) {
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static WebViewActivity script(WebViewActivity page) {
        return (WebViewActivity) shadowOf(webView(page)).getJavascriptInterface("LongZhu");
    }

    /**
     * Asserts that exactly one event has arrived so far and that it has the given type.
     */
    private EventParam lastEvent(int type) {
        assertEquals(1, events.size());
        assertEquals(type, events.get(0).getType());
        return events.get(0);
    }

    @Test
    public void initFetchesTheSwitchAndStartsTrackingWhenItIsOn() throws Exception {
        WebViewSDK.initWithAppIdAndChannelId(game, "28", "app28");
        // With appId "28" and channel "app28", the test expects a DataEye init log and the switch
        // request to carry gameid 28.
        waitFor(() -> logged("DataEye", "init appId=app28 channelId=DataEye"));
        assertEquals("28", lastRequest("/app/rtv").param("gameid"));
    }

    @Test
    public void initStartsNoTrackingWhenTheSwitchIsOffOrTheServerIsDown() throws Exception {
        WebViewSDK.initWithAppIdAndChannelId(game, "", "off");
        // The request with an empty gameid is awaited so the final assertion also covers the
        // answer to it.
        waitFor(() -> lastRequest("/app/rtv") != null && "".equals(lastRequest("/app/rtv").param("gameid")));

        // Removing the webviewsdklib.host meta-data makes host() fall back to the address asserted
        // next, so this init is sent there instead of to StandInServer.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.remove("webviewsdklib.host");
        assertEquals("http://api.sdkhost.example", WebViewSDK.host(context));
        WebViewSDK.initWithAppIdAndChannelId(game, "28", "down");
        // One second of looper time and a short real sleep give the request's thread time; the
        // looper runs once more before checking that neither call logged an init.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logged("DataEye", "init"));
    }

    @Test
    public void loginOpensTheLoginPageWhoseUserReachesA10006EventAndIsKept() throws Exception {
        WebViewSDK.Login(game, "28", "zzylsy");
        WebViewActivity page = openedPage();
        // Login's arguments reach the page address as gameid and pkg.
        assertEquals("http://127.0.0.1:18765/login?gameid=28&pkg=zzylsy", shadowOf(webView(page)).getLastLoadedUrl());

        // Calling onLogin on the bridge plays the page's script reporting a login.
        script(page).onLogin(USER);
        shadowOf(Looper.getMainLooper()).idle();
        // The result is posted as event 10006 carrying the raw JSON, kept under userInfoStr, and
        // the page closes itself.
        assertEquals(USER, lastEvent(10006).getArgs());
        assertEquals(USER, sp.getString("userInfoStr", null));
        assertTrue(page.isFinishing());

        events.clear();
        // With a user stored, Login posts 10006 again at once, with no looper idle needed, and
        // starts no page.
        WebViewSDK.Login(game, "28", "zzylsy");
        assertEquals(USER, lastEvent(10006).getArgs());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void pagesClosedWithoutAResultOrWithABadOneReportNullOnce() throws Exception {
        WebViewSDK.Login(game, "28", "zzylsy");
        WebViewActivity page = openedPage();
        // The page is closed before its script reports; the test expects the single 10006 event to
        // carry null args, not the user.
        page.finish();
        script(page).onLogin(USER);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(lastEvent(10006).getArgs());

        events.clear();
        WebViewSDK.Login(game, "28", "zzylsy");
        // A user without an id is rejected: null args and nothing stored.
        script(openedPage()).onLogin("{\"account\":\"no id\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(lastEvent(10006).getArgs());
        assertNull(sp.getString("userInfoStr", null));

        events.clear();
        WebViewSDK.Pay(game, "1", "6.0", "gold", "3", "a");
        // Closing the pay page without a result gives a 10008 event with null args.
        script(openedPage()).onClose();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(lastEvent(10008).getArgs());
    }

    @Test
    public void logoutClearsTheUserPosts10007AndReopensTheLoginPageWhenAsked() throws Exception {
        sp.edit().putString("userInfoStr", USER).commit();
        // Logout clears the stored user, posts 10007 with null args and starts the login page
        // again; 200 ms of looper time lets delayed work run.
        WebViewSDK.Logout(game);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNull(sp.getString("userInfoStr", null));
        assertNull(lastEvent(10007).getArgs());
        assertEquals(WebViewActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // After this call Logout still posts its event, two in total, but starts no page; the
        // earlier intent was already taken, so null means no new start.
        WebViewSDK.setLogoutWithLoginPage(game, true, false);
        WebViewSDK.Logout(game);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(2, events.size());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void payOpensThePayPageWhoseUnpaidResultReachesA10008Event() throws Exception {
        // gameid and pkg in the pay address come from these preferences, not from Pay's arguments.
        sp.edit().putString("gameid", "28").putString("pkg", "zzylsy").commit();
        WebViewSDK.Pay(game, "1001", "6.0", "元宝 x60", "3", "order=7&x");
        WebViewActivity page = openedPage();
        // Each value is form-encoded as UTF-8: the space in goods becomes "+", and attach
        // "order=7&x" becomes "order%3D7%26x".
        assertEquals("http://127.0.0.1:18765/pay?gameid=28&pkg=zzylsy&uid=1001&fee=6.0&goods=%E5%85%83%E5%AE%9D+x60&sid=3&attach=order%3D7%26x",
                shadowOf(webView(page)).getLastLoadedUrl());

        // The event's args carry the page's result fields together with the uid, fee, goods, sid
        // and attach passed to Pay, unencoded.
        script(page).onPay("{\"success\":false,\"msg\":\"未支付\",\"orderId\":\"LZ1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject result = new JSONObject(lastEvent(10008).getArgs().toString());
        assertFalse(result.getBoolean("success"));
        assertEquals("LZ1", result.getString("orderId"));
        assertEquals("1001|6.0|元宝 x60|3|order=7&x", result.getString("uid") + "|" + result.getString("fee") + "|"
                + result.getString("goods") + "|" + result.getString("sid") + "|" + result.getString("attach"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void roleReportsSendTheStoredUserWithTheRoleToTheServer() throws Exception {
        sp.edit().putString("userInfoStr", USER).putString("gameid", "28").commit();
        // Awaits the report for role r9 on server 3; its data joins the stored user (uid 10001,
        // chid zzylsy, regtime 1700000000), gid 28 from the preferences and the role arguments,
        // with counter "login".
        WebViewSDK.LoginReport(game, "3", "r9", "龙王");
        waitFor(() -> lastRequest("/report") != null && "r9".equals(data(lastRequest("/report")).optString("roleid")));
        JSONObject login = data(lastRequest("/report"));
        assertEquals("login", lastRequest("/report").param("counter"));
        assertEquals("10001|3|龙王|28|zzylsy|1700000000", login.getString("uid") + "|" + login.getString("sid") + "|"
                + login.getString("rolename") + "|" + login.getString("gid") + "|" + login.getString("chid") + "|" + login.getString("regtime"));
        // 500 ms of looper time lets the delayed DataEye login log appear.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(logged("DataEye", "login 10001"));

        // RegisterReport sends counter "install" with sid 4, then logs createAccount for the same
        // user.
        WebViewSDK.RegisterReport(game, "4");
        waitFor(() -> "install".equals(lastRequest("/report").param("counter")));
        assertEquals("4", data(lastRequest("/report")).getString("sid"));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(logged("DataEye", "createAccount 10001"));
    }

    private static JSONObject data(StandInServer.Request request) {
        try {
            // The report's data parameter is parsed as JSON; a missing or bad one fails the test.
            return new JSONObject(request.param("data"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void reportsSendNothingForABadStoredUser() throws Exception {
        // With an unparsable stored user, neither report sends a request, measured by the server's
        // request count, and DataEye logs nothing.
        sp.edit().putString("userInfoStr", "{bad").commit();
        int before = StandInServer.received.size();
        WebViewSDK.LoginReport(game, "3", "r9", "x");
        WebViewSDK.RegisterReport(game, "3");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(before, StandInServer.received.size());
        assertTrue(ShadowLog.getLogsForTag("DataEye").isEmpty());
    }

    @Test
    public void floatingLogoSwitchesAccountAndHides() throws Exception {
        // setDefault adds the logo as the last child of the game's content view.
        FloatLogoMenu menu = new FloatLogoMenu.Builder().setDefault(game);
        ViewGroup content = game.findViewById(android.R.id.content);
        View logo = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, logo.getVisibility());

        logo.performClick();
        // Item 1 of the logo's menu hides the logo; show brings it back.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(View.GONE, logo.getVisibility());

        menu.show();
        assertEquals(View.VISIBLE, logo.getVisibility());
        sp.edit().putString("userInfoStr", USER).commit();
        logo.performClick();
        // With a user stored, item 0 acts as a logout: user cleared, one 10007 event and the login
        // page started.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNull(sp.getString("userInfoStr", null));
        lastEvent(10007);
        assertEquals(WebViewActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // Destroying the float detaches the logo from its parent.
        menu.destoryFloat();
        assertNull(logo.getParent());
    }

    @Test
    public void floatingLogoIsNotShownWhenTheGameAskedForNone() {
        // With these flags set, show adds nothing to the content view.
        WebViewSDK.setLogoutWithLoginPage(game, false, true);
        ViewGroup content = game.findViewById(android.R.id.content);
        int children = content.getChildCount();
        new FloatLogoMenu.Builder().setDefault(game).show();
        assertEquals(children, content.getChildCount());
    }
}
