/*
 * Each test starts from FastSdkTest.resetFastSdk, a new Robolectric activity in the AIR activity
 * wrapper and a new SDKContext, and disposes that context afterwards. Functions are called by name
 * through the context's function map, with String or Integer arguments, and the main looper is
 * idled after each call. Answers are read from context.statusEvents in arrival order as
 * "code:level" strings, and read marks how many were consumed. Most tests call init first, because
 * the other functions answer only after it; signIn confirms the channel's sign-in dialog as a
 * player would.
 */
package com.belrevex.open.fastaccess.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.AndroidActivityWrapper.ActivityState;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.FastSdkTest;
import com.belrevex.sdk.common.RStrings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The extension driven as the AIR runtime drives it: its functions called by name. */
@RunWith(RobolectricTestRunner.class)
public class SDKExtensionTest {
    private SDKContext context;
    /**
     * Index of the next unread status event; only event() advances it.
     */
    private int read;

    @Before
    public void reset() throws Exception {
        // Clears FastSdk's static state, so no test inherits another's channel, user or login
        // limits.
        FastSdkTest.resetFastSdk();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity(activity);
        // Cast to SDKContext for its statusEvents list, which the FREContext type does not offer.
        context = (SDKContext) new SDKExtension().createContext("");
    }

    @After
    public void dispose() {
        if (context != null) {
            // Null only when reset failed before the context was made.
            context.dispose();
        }
    }

    private Object call(String function, Object... args) throws Exception {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            // Any argument that is not a String is cast to Integer, so another type fails here
            // with a ClassCastException.
            objects[i] = args[i] instanceof String ? FREObject.newObject((String) args[i]) : FREObject.newObject((Integer) args[i]);
        }
        FREObject result = context.getFunctions().get(function).call(context, objects);
        // One idle, so work the function posted to the main looper has run before the result is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // A function that returns nothing gives null.
        return result == null ? null : result.getAsString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails with "timed out" after 5 s; between checks it idles the main looper, so posted
        // callbacks run, and sleeps 10 ms.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next status event as "code:level". */
    private String event() throws InterruptedException {
        waitFor(() -> context.statusEvents.size() > read);
        // Consumes one event: ["login_fail", ""] gives "login_fail:".
        String[] event = context.statusEvents.get(read++);
        return event[0] + ":" + event[1];
    }

    private String init() throws Exception {
        call("init");
        return event();
    }

    private String signIn(String account) throws Exception {
        // The empty argument is the game's parameter; the account comes from the dialog below.
        call("login", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(account);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return event();
    }

    @Test
    public void initAnswersTheChannel() throws Exception {
        String event = init();
        assertTrue(event, event.startsWith("init_success:"));
        // 13 is the length of "init_success:", so the rest is the JSON level.
        JSONObject json = JSON.parseObject(event.substring(13));
        assertEquals("1", json.getString("channelId"));
        assertEquals("standin", json.getString("channel"));
        assertEquals("bi_1", json.getString("biChannel"));
        assertEquals("1", json.getString("productId"));
    }

    @Test
    public void loginAnswersTheUserAndLogoutComesBack() throws Exception {
        init();
        // An empty account is refused with an empty level, and the next sign-in still succeeds.
        assertEquals("login_fail:", signIn(""));
        String event = signIn("alice");
        assertTrue(event, event.startsWith("login_success:"));
        // 14 is the length of "login_success:".
        JSONObject user = JSON.parseObject(event.substring(14));
        assertEquals("alice", user.getString("channelUid"));
        assertEquals("standin", user.getString("channel"));
        // The event's token equals the access token the SDK stored for the signed-in user.
        assertEquals(AbstractChannelInterfaceImpl.userLoginResponse.getAccessToken(), user.getString("token"));
        call("logout", "");
        assertEquals("logout:", event());
    }

    @Test
    public void payIsAnsweredUnpaidAndASecondPayWithin5sIsRefused() throws Exception {
        init();
        signIn("bob");
        String order = "{\"itemName\":\"gem\",\"amount\":6,\"callbackInfo\":\"role\"}";
        call("pay", order);
        // The first pay is answered unpaid; the same order again right away is refused with the
        // frequency message.
        assertEquals("pay_fail:unpaid", event());
        call("pay", order);
        assertEquals("pay_fail:" + RStrings.get(RStrings.Key_Opt_Freq), event());
    }

    @Test
    public void exitWithoutAChannelExitPageIsTheGames() throws Exception {
        init();
        call("exit");
        // With no exit page of the channel, the game is asked to exit, with an empty level.
        assertEquals("exit_by_game:", event());
    }

    @Test
    public void roleDataGoesIntoTheBiReports() throws Exception {
        init();
        // The zone and role given here are kept and added to later BI reports.
        call("setExtRoleData", "{\"ZONE_ID\":\"196614\",\"ROLE_ID\":\"78\"}");
        call("sendBIData", "levelpoint", "{}");
        // Awaits the sendBI answer, so the report has reached StandInServer before its requests
        // are searched.
        event();
        StandInServer.Request report = null;
        for (StandInServer.Request r : StandInServer.received) {
            // The latest matching request wins; clientid carries the zone id.
            if ("levelpoint".equals(r.param("metric")) && "196614".equals(r.param("clientid"))) {
                report = r;
            }
        }
        assertTrue(report.param("jsonString").contains("\"roleid\":\"78\""));
    }

    @Test
    public void biDataAnswersSendBiResult() throws Exception {
        init();
        call("sendBIData", "equipment", "{\"kingdom\":\"game_init\"}");
        String event = event();
        assertTrue(event, event.startsWith("sendBI_result:"));
        // 14 is the length of "sendBI_result:"; the metric comes back in the answer.
        assertEquals("equipment", JSON.parseObject(event.substring(14)).getString("metric"));
    }

    @Test
    public void selectServerNeedsASignInAndTheListHoldsTheChosenServer() throws Exception {
        init();
        call("selectServer", "2");
        // Before sign-in, selectServer fails with this exact level.
        assertEquals("selectServer_fail:not signed in", event());
        signIn("erin");
        call("selectServer", "2");
        assertEquals("selectServer_success:", event());
        call("getServerList", "");
        String event = event();
        assertTrue(event, event.startsWith("getServerList_success:"));
        // 22 is the length of "getServerList_success:".
        JSONObject lists = JSON.parseObject(event.substring(22));
        assertEquals(2, lists.getJSONArray("serverList").size());
        // The user's list starts with server 2, chosen above.
        assertEquals("2", lists.getJSONArray("userServerList").getJSONObject(0).getString("serverId"));
    }

    @Test
    public void metaDataChannelLabelLogAndRelease() throws Exception {
        init();
        // Read from the app's metadata; a key that is not there returns null rather than a string.
        assertEquals("http://127.0.0.1:18765", call("getMetaDataConfig", "webviewsdklib.host"));
        assertNull(call("getMetaDataConfig", "no.such.key"));
        assertEquals("standin", call("getChannelLable"));
        call("log", "hello from AS");
        // log writes the message under SDKContext.TAG.
        assertTrue(ShadowLog.getLogsForTag(SDKContext.TAG).stream().anyMatch(item -> item.msg.equals("hello from AS")));
        call("release");
        // release reaches FastSdk, whose log under "fastaccess" records applicationDestroy.
        assertTrue(logged().contains("applicationDestroy-"));
    }

    private static String logged() {
        StringBuilder all = new StringBuilder();
        // Joins every "fastaccess" message, one per line, so a single regex can check their order.
        ShadowLog.getLogsForTag("fastaccess").forEach(item -> all.append(item.msg).append('\n'));
        return all.toString();
    }

    @Test
    public void activityResultsAndStateChangesReachFastSdkUntilDispose() throws Exception {
        AndroidActivityWrapper wrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
        // Driven straight through the wrapper, with no extension function called.
        wrapper.onActivityResult(1, Activity.RESULT_OK, new Intent());
        for (ActivityState state : ActivityState.values()) {
            wrapper.onActivityStateChanged(state);
        }
        // (?s) lets .* cross line breaks, so this checks only that the seven entries appear in
        // this order.
        assertTrue(logged().matches("(?s).*onActivityResult-.*onStart-.*onRestart-.*onResume-.*onPause-.*onStop-.*onDestroy-.*"));
        context.dispose();
        ShadowLog.clear();
        // After dispose, state changes are no longer passed on, so nothing is logged.
        wrapper.onActivityStateChanged(ActivityState.PAUSED);
        assertEquals("", logged());
    }

    @Test
    public void aWrongOrMissingArgumentIsRefusedAndACallbackNeedsAContext() throws Exception {
        init();
        // An Integer where a String is read comes out as an IllegalStateException wrapping
        // FRETypeMismatchException.
        IllegalStateException wrong = assertThrows(IllegalStateException.class, () -> call("pay", 6));
        assertTrue(wrong.getCause() instanceof FRETypeMismatchException);
        // sendBIData reads a second argument past the end of a one-element array.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> call("sendBIData", "equipment"));
        SDKExtension.context = null;
        // With the static context cleared, callback throws a NullPointerException.
        assertThrows(NullPointerException.class, () -> SDKExtension.callback(SDKContext.LOGOUT, ""));
    }
}
