/*
 * Runs FDSDK end to end as a game would: Application attach and create, init on the game activity,
 * login through the user plug-in, pay, the play-time timer with its reminder page, and logout.
 * Before each test the static instance fields of FDSDK and IxvizaSDK are cleared to simulate a new
 * process, FdServer rules are set, and every listener callback is appended to got as a short
 * string, so tests assert the whole callback order as one list. Requests reaching the server are
 * read from StandInServer.received, started activities from the game's shadow, and timer progress
 * from ShadowLog and the UserTime preferences.
 */
package com.bridevan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bridevan.sdk.identify.HWGameIDActivity;
import com.bridevan.sdk.verify.UToken;
import com.ixviza.sdk.HWConstant;
import com.ixviza.sdk.HwTestBase;
import com.ixviza.sdk.IxvizaSdk;
import com.ixviza.sdk.view.HWPayWebViewActivity;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import standin.FdServer;
import standin.StandInServer;

/** The FD plug-in layer as a game drives FDSDK, over the HW SDK and its stand-in servers. */
public class FDSDKTest extends HwTestBase {
    /**
     * The Robolectric application, passed to both application hooks and used to read the UserTime
     * preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each callback adds one entry such as "result 1" or "auth true"; tests compare got.toString()
     * against the full expected sequence.
     */
    private final List<String> got = new ArrayList<>();
    /**
     * Reminder intents kept across reminders() calls, because each started intent can be popped
     * from the shadow only once.
     */
    private final List<Intent> reminders = new ArrayList<>();

    @Before
    public void newFdProcess() throws Exception {
        // Both singletons are dropped so a login or init from an earlier test cannot leak into
        // this one.
        forget(FDSDK.class);
        forget(IxvizaSDK.class);
        // Default rules for every test; some tests replace them before calling startFd.
        FdServer.rules(true, 3600, 5400);
        // The listener is set before any other FDSDK call so no callback is missed.
        FDSDK.getInstance().setSDKListener(new IFDSDKListener() {
            public void onResult(int code, String msg) {
                got.add("result " + code);
            }

            public void onInitResult(InitResult result) {
                got.add("init " + result.isSupportSwitchAccount());
            }

            public void onLogout() {
                got.add("logout");
            }

            public void onAuthResult(UToken token) {
                got.add("auth " + token.isSuc());
            }

            public void onPayResult(PayResult result) {
                got.add("pay");
            }
        });
    }

    @After
    public void stopTheClock() throws Exception {
        // Clearing the timer singleton and stopping its timer keeps ticks from running into the
        // next test; it is null when no successful login started one.
        FDTimeCalculation clock = (FDTimeCalculation) forget(FDTimeCalculation.class);
        if (clock != null) {
            clock.stopTimer();
        }
    }

    /**
     * Reads and nulls the private static field named instance by reflection, returning the old
     * value so the caller can still shut it down; a type without that field throws
     * NoSuchFieldException.
     */
    private static Object forget(Class<?> type) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, null);
        return old;
    }

    /** The game's Application attach and create, then FDSDK's init on the game activity. */
    private void startFd() {
        FDSDK.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
        FDSDK.getInstance().onAppCreate(app);
        FDSDK.getInstance().init(game);
        // init answers asynchronously, so this blocks until the listener has received result 1.
        waitFor(() -> got.contains("result 1"));
    }

    /** Login through the user plug-in; a login page, if one opens, answers this session. */
    private void loginAs(String session) {
        // The auth count taken before logging in lets the wait below spot a new auth callback even
        // when earlier logins already added some.
        long auths = got.stream().filter(s -> s.startsWith("auth")).count();
        FDSDK.getInstance().getUser().login();
        // Idling the main looper runs posted work so any login page has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(game).getNextStartedActivity();
        // When no page is started, as after a switch of account, the given session is never used.
        if (page != null) {
            // The sessionId in this JSON is expected back in the auth request's extension
            // parameter.
            page(page).loginSuccess("{\"uid\":7,\"userName\":\"p\",\"sessionId\":\"" + session + "\"}");
        }
        waitFor(() -> got.stream().filter(s -> s.startsWith("auth")).count() > auths);
    }

    private String lastAuthLogin() {
        // Filtering and reading happen while holding the received list's monitor.
        synchronized (StandInServer.received) {
            List<StandInServer.Request> auths = StandInServer.received.stream()
                    .filter(r -> r.path.equals("/fd/auth")).collect(Collectors.toList());
            // Returns the extension of the latest /fd/auth request; with none recorded, get throws
            // IndexOutOfBoundsException.
            return auths.get(auths.size() - 1).param("extension");
        }
    }

    private int reminders() {
        // Each call pops one started intent, so the loop drains them all, keeps HWGameIDActivity
        // intents and discards the rest.
        for (Intent next; (next = shadowOf(game).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(HWGameIDActivity.class.getName())) {
                reminders.add(next);
            }
        }
        // Returns the running total, not only the reminders found in this call.
        return reminders.size();
    }

    private void letTimePass(long ms) {
        // Passes wall-clock time, not Robolectric's looper clock, by polling until the deadline.
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private String userTime() {
        // Entries are keyed by the token's user id as text; throws NullPointerException when no
        // token is held and returns null before any entry is saved.
        return app.getSharedPreferences("UserTime", 0).getString("" + FDSDK.getInstance().getUToken().getUserID(), null);
    }

    @Test
    public void applicationProxyRunsTheHwAppConfig() {
        FDSDK.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
        assertSame(app, FDSDK.getInstance().getApplication());
        assertEquals("1001", HWConstant.initParams.getGameId());
        // Attach alone is expected to store the application and load the HW config, here game id
        // 1001.
        assertTrue(IxvizaSdk.isAllConfigReady());
        FDSDK.getInstance().onAppCreate(app);
        assertTrue(ShadowLog.getLogsForTag("ixviza sdk").stream().anyMatch(l -> l.msg.equals("onProxyCreate")));
    }

    @Test
    public void userPluginInitsLogsInThroughAuthAndLogsOut() {
        startFd();
        // Init yields result 1, then onInitResult with account switching unsupported.
        assertEquals("[result 1, init false]", got.toString());
        loginAs("s1");
        assertEquals("[result 1, init false, result 4, auth true]", got.toString());
        // The extension carries the session, then the two version fields, in this fixed order.
        assertEquals("sessionId=s1&hwSVCode=3.1&platformVersion=1.0.0", lastAuthLogin());
        assertFalse(FDSDK.getInstance().getUToken().getToken().isEmpty());
        assertTrue(FDSDK.getInstance().tokenData != null && FDSDK.getInstance().identifyInfo != null);
        // both the HW SDK's callback and the timer's are kept: the float button still follows the activity
        FDSDK.getInstance().onPause();
        assertFalse(floatShown());
        // the play timer saves its count and stops while the game is in the background
        assertNotNull(userTime());
        ShadowLog.clear();
        letTimePass(1100);
        // With the game paused and the log cleared, 1.1 s passing must produce no
        // FDTimeCalculation log.
        assertTrue(ShadowLog.getLogsForTag("FDTimeCalculation").isEmpty());
        FDSDK.getInstance().onResume();
        assertTrue(floatShown());
        FDSDK.getInstance().getUser().logout();
        // Logout reports result 8 before onLogout and clears the token and float button.
        assertEquals("[result 1, init false, result 4, auth true, result 8, logout]", got.toString());
        assertNull(FDSDK.getInstance().getUToken());
        assertFalse(floatShown());
    }

    @Test
    public void aSwitchedAccountIsReturnedByTheNextLogin() {
        startFd();
        loginAs("s2");
        int first = FDSDK.getInstance().getUToken().getUserID();
        // eventCode(0) makes the HW SDK start its page, on which ChangeAccount then switches to
        // user 8 with session s3.
        IxvizaSdk.getInstance().eventCode(0);
        shadowOf(Looper.getMainLooper()).idle();
        page(shadowOf(game).getNextStartedActivity()).ChangeAccount("{\"uid\":8,\"userName\":\"q\",\"sessionId\":\"s3\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The switch logs the old user out without a new auth.
        assertEquals("[result 1, init false, result 4, auth true, result 8, logout]", got.toString());
        loginAs("not asked");
        // The next login authenticates s3 without a page, and this extension has no hwSVCode.
        assertEquals("sessionId=s3&platformVersion=1.0.0", lastAuthLogin());
        assertEquals("[result 1, init false, result 4, auth true, result 8, logout, result 4, auth true]", got.toString());
        assertNotEquals(first, FDSDK.getInstance().getUToken().getUserID());
    }

    @Test
    public void payPluginBuildsTheHwOrderAndOpensThePayPage() throws Exception {
        startFd();
        loginAs("s4");
        PayParams order = new PayParams();
        order.setProductName("60 gems");
        // Price 600 times buy number 2 is 1200, which the pay URL is expected to show as amount
        // 12.0.
        order.setPrice(600);
        order.setBuyNum(2);
        order.setOrderID("cp-9");
        FDSDK.getInstance().getPay().pay(order);
        shadowOf(Looper.getMainLooper()).idle();
        Intent pay = shadowOf(game).getNextStartedActivity();
        assertEquals(HWPayWebViewActivity.class.getName(), pay.getComponent().getClassName());
        // The order travels as JSON in the data query parameter of the url extra.
        JSONObject data = new JSONObject(Uri.parse(pay.getStringExtra("url")).getQueryParameter("data"));
        // The CP order id is expected both as cpOrderNo and as customInfo.
        assertEquals("60 gems|12.0|cp-9|cp-9", data.get("subject") + "|" + data.get("amount") + "|"
                + data.get("cpOrderNo") + "|" + data.get("customInfo"));
    }

    @Test
    public void playTimeIsCountedPerUserAndTheReminderOpensAtEachThreshold() throws Exception {
        // Small rule values make reminders appear within seconds; the second one is awaited after
        // a pause and resume.
        FdServer.rules(true, 1, 2);
        startFd();
        loginAs("s5");
        waitFor(() -> reminders() >= 1);
        FDSDK.getInstance().onPause();
        FDSDK.getInstance().onResume();
        waitFor(() -> reminders() >= 2);
        Intent reminder = reminders.get(0);
        assertEquals("http://127.0.0.1:18765/fd/reminder.html", reminder.getStringExtra("url"));
        assertEquals(2, reminder.getIntExtra("fcm2", 0));
        // The json extra holds a JSON string literal whose content is itself JSON, so JSONTokener
        // unwraps it before parsing.
        String json = (String) new JSONTokener(reminder.getStringExtra("json")).nextValue();
        assertEquals("false", new JSONObject(json).getString("isAdult"));
        FDSDK.getInstance().getUser().logout();
        // After logout the single stored entry holds today's date and a count of at least 2.
        JSONObject saved = new JSONObject(app.getSharedPreferences("UserTime", 0).getAll().values().iterator().next().toString());
        assertEquals(LocalDate.now().toString(), saved.getString("date"));
        assertTrue(saved.getInt("times") >= 2);

        loginAs("s6");
        waitFor(() -> reminders() >= 3);
        FDSDK.getInstance().getUser().logout();
        // The second user gets its own entry, so two are stored.
        assertEquals(2, app.getSharedPreferences("UserTime", 0).getAll().size());

        // The first reminder intent is replayed into a real HWGameIDActivity to check the page it
        // shows.
        HWGameIDActivity page = Robolectric.buildActivity(HWGameIDActivity.class, reminder).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:18765/fd/reminder.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:18765/fd/reminder.html");
        // Once loading finishes, showInfo is expected with the value 2 and the raw json extra.
        assertEquals("showInfo(2," + reminder.getStringExtra("json") + ")", shadowOf(web).getLastEvaluatedJavascript());
        page.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void anAdultOrASwitchedOffCheckNeverOpensTheReminder() {
        // Session s7 is named in the rules, and the later rules switch the check off; neither
        // login may open a reminder.
        FdServer.rules(true, 1, 2, "s7");
        startFd();
        loginAs("s7");
        // A saved UserTime entry shows the timer did run for s7 although no reminder opened.
        waitFor(() -> userTime() != null);
        FDSDK.getInstance().getUser().logout();
        FdServer.rules(false, 1, 2);
        loginAs("s8");
        letTimePass(2500);
        assertEquals(0, reminders());
    }

    @Test
    public void loginBeforeInitHasAnsweredWaitsForItAndPayIsRefused() {
        FDSDK.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
        // Without onAppCreate and without waiting for init's answer, login and pay are called at
        // once.
        FDSDK.getInstance().init(game);
        FDSDK.getInstance().getUser().login();
        FDSDK.getInstance().getPay().pay(new PayParams());
        // Before init answers, the list holds only a single result 2.
        assertEquals("[result 2]", got.toString());
        waitFor(() -> got.contains("result 1"));
        shadowOf(Looper.getMainLooper()).idle();
        // Once init answers, the waiting login goes on and opens first.html.
        assertTrue(shadowOf(game).getNextStartedActivity().getStringExtra("url").endsWith("/dist/html/first.html"));
    }

    @Test
    public void aFailedAuthGivesNoTokenAndStartsNoTimer() throws Exception {
        startFd();
        // Session x1 is expected to get a failed auth.
        loginAs("x1");
        assertEquals("[result 1, init false, result 4, auth false]", got.toString());
        assertTrue(FDSDK.getInstance().getUToken() == null && FDSDK.getInstance().tokenData == null);
        FDSDK.getInstance().onResume();
        // onResume after a failed auth must not have created the timer singleton.
        assertNull(forget(FDTimeCalculation.class));
    }

    @Test
    public void aNewDayStartsThePlayTimeCountAgain() throws Exception {
        startFd();
        loginAs("s9");
        String user = "" + FDSDK.getInstance().getUToken().getUserID();
        SharedPreferences times = app.getSharedPreferences("UserTime", 0);
        // Two rounds with a saved count of 100: today's date keeps counting from 100, while
        // 2000-01-01 restarts the count below 100.
        for (String day : new String[]{LocalDate.now().toString(), "2000-01-01"}) {
            FDSDK.getInstance().getUser().logout();
            // Stops the previous timer so the next tick read belongs to the new login.
            stopTheClock();
            // commit writes synchronously, so the following login reads the edited entry.
            times.edit().putString(user, "{\"times\":\"100\",\"date\":\"" + day + "\"}").commit();
            ShadowLog.clear();
            loginAs("s9");
            // The first tick is read only after a lastDate log has appeared.
            waitFor(() -> !ShadowLog.getLogsForTag("lastDate").isEmpty());
            assertEquals("a later day restarts the count", day.startsWith("2000"), firstTick() < 100);
        }
        // the timer counted another user meanwhile: the returning user's old day is still a later day
        FDSDK.getInstance().getUser().logout();
        // Another user's session in between must not make the returning user's old date count as
        // the current day.
        loginAs("s10");
        FDSDK.getInstance().getUser().logout();
        times.edit().putString(user, "{\"times\":\"100\",\"date\":\"2000-01-01\"}").commit();
        loginAs("s9");
        assertTrue(firstTick() < 100);
    }

    /** The count at the play timer's next tick. */
    private int firstTick() {
        // Clearing first means only a tick logged after this call is parsed.
        ShadowLog.clear();
        waitFor(() -> ShadowLog.getLogsForTag("FDTimeCalculation").stream().anyMatch(l -> l.msg.startsWith("数据统计:")));
        String tick = ShadowLog.getLogsForTag("FDTimeCalculation").stream()
                .filter(l -> l.msg.startsWith("数据统计:")).findFirst().get().msg;
        // The prefix is five characters long, so a line whose text after the prefix is 101 yields
        // 101; anything non-numeric there throws NumberFormatException.
        return Integer.parseInt(tick.substring(5));
    }
}
