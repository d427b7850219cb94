/*
 * Drives each channel build of the game, chosen by the platformSDK setting passed to start,
 * through the text commands its C# side sends to exec. Each test checks the callback strings
 * gathered in heard, the dialogs and pages the channel opens, and the requests StandInServer
 * received. from records the request count when the test object is built, so sent looks only at
 * this test's traffic. Each test ends by sending malformed input and checking that the channel
 * reports a JSONException through its callbacks or return value.
 */
package com.pridevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.util.LoginControlUtil;
import com.dratalix.sdk.DrataLix;
import com.dratalix.sdk.bean.GameInfo;
import com.dratalix.sdk.impl.InitImpl;
import com.pritario.webviewsdklib.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import standin.StandInServer;

/** Each channel through its adapter and ExecCmd, as its C# side uses it. */
public class ChannelAdaptersTest extends HostTestBase {
    /**
     * The pay order as the C# side sends it. CustomParam is a JSON string nested inside, holding a
     * notifyUrl on StandInServer that answers unpaid.
     */
    private static final String ORDER = "{\"ItemID\":1,\"ItemName\":\"gems\",\"Count\":60,\"Amount\":600,\"Ratio\":10,"
            + "\"SID\":3,\"ServerName\":\"S3\",\"ActorID\":42,\"ActorName\":\"Ann\",\"ActorLevel\":12,\"ActorVip\":2,"
            + "\"cpOrderId\":\"c1\",\"orderId\":\"o1\",\"uid\":1001,\"attach\":\"a1\","
            + "\"CustomParam\":\"{\\\"notifyUrl\\\":\\\"http://127.0.0.1:18765/joy/pay\\\"}\"}";
    /**
     * _id names the reporting event; one test swaps enterServer for register to send a second kind
     * of report.
     */
    private static final String ROLE = "{\"_id\":\"enterServer\",\"ActorID\":42,\"ActorName\":\"Ann\",\"ActorLevel\":12,"
            + "\"SID\":3,\"ServerName\":\"S3\",\"RoleCreateTime\":1700000000,\"balance\":\"50\",\"vip\":\"2\","
            + "\"partyName\":\"Guild\",\"roleId\":\"r9\",\"roleName\":\"Ann\",\"roleLevel\":\"12\",\"zoneId\":\"3\","
            + "\"zoneName\":\"S3\",\"createTime\":\"1\",\"levelTime\":\"2\"}";

    /**
     * JUnit builds a new instance for each test method, so this marks where the current test's
     * requests begin.
     */
    private final int from = StandInServer.received.size();

    /** Whether this test sent the path a request whose parameters hold these values (name, value, ...). */
    private boolean sent(String path, String... params) {
        // A copy is taken so the list can grow while it is scanned.
        List<StandInServer.Request> received = new ArrayList<>(StandInServer.received);
        // params alternate name and value. A request matches when every named parameter contains
        // its value, and a missing parameter is compared as the text "null". For example,
        // sent("/report", "counter", "install") matches any /report request whose counter contains
        // install. A trailing unpaired name is ignored.
        return received.subList(from, received.size()).stream().anyMatch(r -> r.path.equals(path)
                && IntStream.range(0, params.length / 2).allMatch(i -> String.valueOf(r.param(params[2 * i])).contains(params[2 * i + 1])));
    }

    /**
     * Counts heartbeat requests from all tests, not just this one, which works because only the
     * difference between two readings is used.
     */
    private long beats() {
        return StandInServer.received.stream().filter(r -> "Beat".equals(r.param("metric"))).count();
    }

    @Test
    public void shouQu() throws Exception {
        // Drops the channel's instance and cached preferences so init runs as in a new process.
        setStatic(DrataLix.class, "instance", null);
        InitImpl.sharedPreferences = null;
        start("platformSDK:platformSDK_ShouQu");
        exec("DoInit", "");
        exec("SetUserListener", "");
        exec("Login", "{\"p\":1}");
        signIn("player1");
        String login = last();
        assertTrue(login, login.matches("Login true \\{\"User\":\\{\"Uid\":\"player1\",\"Tstamp\":\"\\d+\",\"Sign\":\"\\w{32}\"},"
                + "\"CustomParams\":\"\\{\\\\\"p\\\\\":1}\"}"));
        exec("Pay", ORDER);
        assertEquals("", exec("UploadUserData", ROLE));
        assertEquals("Ann", GameInfo.getRoleName());
        exec("Logout", "{\"q\":2}");
        exec("Exit", "");
        back();
        // DoInit answers once from the init listener, then on the DoInit command
        assertEquals(List.of("DoInit true ", "DoInit true ", login, "Pay false unpaid", "Logout true {\"q\":2}",
                "Exit true GameExit", "OnKeyDown_Native true 4"), heard);
        // An empty order makes Pay return empty text and report the JSON error through the Pay
        // callback.
        assertTrue(exec("Pay", "{}").isEmpty() && last().startsWith("Pay false org.json.JSONException"));

        // a sign-in without params answers once (a second Login within a second is dropped)
        heard.clear();
        Thread.sleep(1000);
        // With a null argument, the login answer's CustomParams comes back as an empty object.
        exec("Login", null);
        signIn("player2");
        assertEquals(1, heard.size());
        assertTrue(last(), last().startsWith("Login true {\"User\":{\"Uid\":\"player2\"") && last().endsWith(",\"CustomParams\":\"{}\"}"));
    }

    @Test
    public void duoKeMeng() throws Exception {
        start("platformSDK:platformSDK_DuoKeMeng");
        exec("DoInit", "");
        // This channel answers DoInit with a second callback carrying the package name.
        assertEquals(List.of("DoInit true 1", "GetPKGCallback true com.pridevio.jdjz"), heard);
        exec("Login", "{}");
        signIn("player1");
        assertTrue(last(), last().startsWith("ResultCallback true {\"code\":5,\"content\":\"{\\\"uid\\\":\\\"player1\\\""));
        exec("Pay", ORDER);
        assertTrue(last(), last().startsWith("ResultCallback true {\"code\":11,\"content\":\"{\\\"msg\\\":\\\"unpaid\\\""));
        assertEquals("", exec("UploadUserData", ROLE));
        assertTrue(last(), last().startsWith("ResultCallback true {\"code\":20,\"content\":\"{\\\"type\\\":\\\"enterGame\\\""));
        // VPlusClick returns empty text and reports through ResultCallback with code 30.
        assertEquals("", exec("VPlusClick", ""));
        assertTrue(last(), last().startsWith("ResultCallback true {\"code\":30,\"content\":\"{\\\"name\\\":\\\"vplayer\\\""));
        exec("Logout", "{}");
        assertTrue(last(), last().startsWith("ResultCallback true {\"code\":8,"));
        back();
        // back reports ExitCallBack false and raises the exit question. The negative button must
        // close it and leave the activity running.
        assertEquals("ExitCallBack false {}", last());
        assertEquals("您确定要退出游戏么?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(press(AlertDialog.BUTTON_NEGATIVE).isShowing() || main.isFinishing());

        exec("Pay", "{}");
        assertTrue(last(), last().startsWith("Error false org.json.JSONException"));
        assertTrue(exec("UploadUserData", "{}").startsWith("org.json.JSONException"));
    }

    private WebViewActivity page() throws Exception {
        return (WebViewActivity) open(shadowOf(main).getNextStartedActivity());
    }

    /** The object the SDK server's page script reports to. */
    private static WebViewActivity script(WebViewActivity page) {
        // The page's WebView is the first child of its content view. The activity registers itself
        // as the LongZhu bridge, so the same type comes back.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return (WebViewActivity) shadowOf(web).getJavascriptInterface("LongZhu");
    }

    @Test
    public void longZhu() throws Exception {
        start("platformSDK:platformSDK_LongZhu");
        exec("DoInit", "");
        String user = "{\"id\":\"10001\",\"account\":\"p1\",\"chid\":\"zzylsy\",\"instime\":\"1700000000\"}";
        // onLogin is called as the page's script would call it, and the game hears the user JSON
        // unchanged.
        script(page()).onLogin(user);
        idle();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The logo is the last view added to the game's content view; login shows it and Logout
        // hides it again.
        View logo = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, logo.getVisibility());
        exec("Pay", ORDER);
        // Pay opens a second page, and its result reaches the game with the order's uid and a fee
        // appended.
        script(page()).onPay("{\"success\":false,\"msg\":\"unpaid\",\"orderId\":\"LZ1\"}");
        idle();
        String paid = last();
        assertTrue(paid, paid.startsWith("PayCallback true {\"success\":false,\"msg\":\"unpaid\",\"orderId\":\"LZ1\",\"uid\":\"1001\",\"fee\":\"6.0\""));
        // This channel returns null from UploadUserData, and both enterServer and register are
        // accepted.
        assertNull(exec("UploadUserData", ROLE));
        assertNull(exec("UploadUserData", ROLE.replace("enterServer", "register")));
        // Reports go out asynchronously, so waitFor polls for the install and login counters and
        // for DataEye's init log line with this app id.
        waitFor(() -> sent("/report", "counter", "install") && sent("/report", "counter", "login", "data", "\"roleid\":\"42\"")
                && logged("DataEye", "init appId=zzylsy "));
        exec("Logout", "{}");
        waitFor(() -> logo.getVisibility() == View.GONE);
        // After logout the channel starts its login page again.
        assertEquals(WebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        back();
        assertEquals(List.of("DoInit true 0", "LoginCallback true " + user, paid, "LogoutCallBack true ",
                "OnKeyDown_Native true 4"), heard);
        press(AlertDialog.BUTTON_NEGATIVE);

        exec("Pay", "{}");
        assertTrue(last(), last().startsWith("Error false org.json.JSONException"));
        exec("UploadUserData", "{}");
        // The role-data error callback has a lower-case name in this channel.
        assertTrue(last(), last().startsWith("error false org.json.JSONException"));
    }

    private View view(String id) {
        // Looks up the view by resource name in the application's package, inside whichever dialog
        // was shown last.
        return ShadowDialog.getLatestDialog().findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
    }

    private void click(String id) {
        view(id).performClick();
        idle();
    }

    @Test
    public void aoFei() throws Exception {
        start("platformSDK:platformSDK_AoFei");
        exec("DoInit", "");
        exec("Login", "{}");
        ((EditText) view("usernameET")).setText("player1");
        ((EditText) view("passwordET")).setText("pw");
        click("login_button");
        // Auth arrives from the network, so the test waits for the callback name before reading
        // its body.
        waitFor(() -> heard("AuthResultCallback"));
        assertTrue(last(), last().matches("AuthResultCallback true \\{\"isSuccess\":true,\"UserId\":\"\\d+\",\"Token\":\"[-\\w]+\",\"UserName\":\"player1\"}"));
        // The three getters are joined so one assertion checks appID 1, channel 1 and SDK version
        // 10008.
        assertEquals("1 1 10008", exec("GetAPPID", "") + " " + exec("GetChannelId", "") + " " + exec("GetSdkVersion", ""));
        assertTrue(exec("GetSdkExtension", "").startsWith("{\"rand\":"));
        exec("Pay", ORDER);
        // Pay, UploadUserData, SwitchAccount and Logout each show a tip that is confirmed before
        // their results are checked.
        click("comfirmButton");
        waitFor(() -> last().equals("ResultCallback true {\"code\":11,\"content\":\"订单未支付\"}"));
        assertNull(exec("UploadUserData", ROLE));
        click("comfirmButton");
        assertEquals("ResultCallback true {\"code\":33,\"content\":\"提交参数成功\"}", last());
        exec("SwitchAccount", "");
        click("comfirmButton");
        waitFor(() -> last().startsWith("AuthResultCallback true") && last().contains("demoUser"));
        assertTrue(heard("SwitchAccountCallback true {\"uid\":"));
        exec("Logout", "{}");
        click("comfirmButton");
        assertEquals("LogoutCallback true ", last());
        exec("Pay", "{}");
        assertTrue(last(), last().startsWith("Error false org.json.JSONException"));
        assertTrue(exec("UploadUserData", "{}").startsWith("org.json.JSONException"));
        assertEquals("DoInit true 1", heard.get(0));

        // Back shows a tip first and then the AlertDialog whose positive button finishes the game.
        back();
        click("comfirmButton");
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void huLai() throws Exception {
        // The channel proxy and the recent-login limits are static, so both are reset by
        // reflection before start.
        setStatic(FastSdk.class, "proxy", null);
        // a new process: no channel built, no recent logins
        for (Object limit : (Collection<?>) getStatic(LoginControlUtil.class, "set")) {
            // Each limit keeps recent logins in a private queue; clearing it keeps an earlier
            // test's login from counting against this one.
            Field queue = limit.getClass().getDeclaredField("queue");
            queue.setAccessible(true);
            ((Collection<?>) queue.get(limit)).clear();
        }
        // pfid 3 and both tracking URLs on StandInServer are passed as start settings alongside
        // the channel name.
        start("platformSDK:platformSDK_HuLai", "pfid:3", "hulaiBIURL:http://127.0.0.1:18765/tracking/",
                "hulaiBeatURL:http://127.0.0.1:18765/tracking/");
        // Init finishes asynchronously, and GetInitSuccessJson returns empty text until it has.
        waitFor(() -> !exec("GetInitSuccessJson", "").isEmpty());
        String init = exec("GetInitSuccessJson", "");
        assertTrue(init, init.contains("\"biChannel\":\"bi_1\""));
        // Clears what init already reported so that DoInit's answers are checked alone.
        heard.clear();
        exec("DoInit", "");
        assertEquals(List.of("DoInit true 1", "onInitSuccessJson true " + init), heard);
        exec("Login", "{}");
        signIn("player1");
        assertTrue(last(), last().matches("LoginCallback true \\{\"productId\":1,\"accessToken\":\"[-\\w]+\",\"uid\":\\d+,"
                + "\"channel\":\"standin\",\"channelUid\":\"player1\"}"));
        exec("Pay", ORDER);
        assertEquals("Pay false unpaid", last());
        assertNull(exec("UploadUserData", ROLE));
        // the party name is optional
        assertNull(exec("UploadUserData", ROLE.replace("\"partyName\":\"Guild\",", "").replace("42", "43")));
        exec("UploadSpeciallLogPoint", "{\"action\":\"guide\",\"phylum\":\"1\",\"classfield\":\"done\"}");
        assertEquals("", exec("UploadBI", "{\"kingdom\":\"guide\",\"SID\":3,\"ip\":\"10.0.0.1\"}"));
        // Values are matched as substrings. clientid 196611 is the zone given below: 3 << 16 is
        // 196608, plus SID 3.
        waitFor(() -> sent("/tracking/", "snid", "34", "metric", "equipment", "clientid", "196611", "jsonString", "\"kingdom\":\"guide\""));
        exec("StartBeat", "{\"userId\":\"42\",\"SID\":3,\"ip\":\"10.0.0.1\"}");
        waitFor(() -> sent("/tracking/", "metric", "Beat", "clientid", "196611", "jsonString", "\"userId\":\"42\""));
        // Once StopBeat runs, four minutes of looper time plus a short real sleep must produce no
        // new heartbeat requests.
        exec("StopBeat", "");
        long beats = beats();
        ShadowLooper.idleMainLooper(4, TimeUnit.MINUTES);
        Thread.sleep(200);
        assertEquals(beats, beats());
        exec("Logout", "{}");
        assertEquals("Logout true {}", last());
        exec("Pay", "{}");
        assertTrue(last(), last().startsWith("Error false org.json.JSONException"));

        back();
        press(AlertDialog.BUTTON_POSITIVE);
        // the game's exit reports, and the channel layer's with the role data (zone pfid 3 << 16 | SID 3)
        waitFor(() -> sent("/tracking/", "snid", "34", "jsonString", "exit_stop") && sent("/tracking/", "snid", "34", "jsonString", "exit_manual")
                && sent("/tracking/", "snid", "200", "clientid", "196611", "jsonString", "\"roleid\":\"43\"", "jsonString", "exit_manual"));
        assertTrue(main.isFinishing());
    }
}
