/*
 * Unit tests for DrataLix run under Robolectric, each on a fresh singleton and a fresh Activity.
 * Every listener answer is recorded as "name:detail" in answers, so one list assertion checks both
 * the answers and their order. setUserListener installs a listener that also keeps the logged-in
 * SqUser. login calls the SDK, then fills in and clicks the AlertDialog it shows. pay builds
 * SqPayParams that vary only in amount and item name. Answers are checked after the main looper is
 * idled.
 */
package com.dratalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.dratalix.sdk.bean.GameInfo;
import com.dratalix.sdk.bean.SqPayParams;
import com.dratalix.sdk.bean.SqUser;
import com.dratalix.sdk.impl.InitImpl;
import com.dratalix.sdk.inter.SqExitCallBackListener;
import com.dratalix.sdk.inter.SqInitCallBackListener;
import com.dratalix.sdk.inter.SqPayCallBackListener;
import com.dratalix.sdk.inter.SqUserCallBackListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/** Drives DrataLix as SDK_ShouQu does; each answer is recorded as "name:detail". */
@RunWith(RobolectricTestRunner.class)
public class DrataLixTest {
    private final List<String> answers = new ArrayList<>();
    private SqUser user;
    private Activity activity;

    @Before
    public void newProcess() throws ReflectiveOperationException {
        // Clearing the private static instance and InitImpl.sharedPreferences by reflection makes
        // each test start as a new process would, so a login from one test cannot reach the next.
        Field instance = DrataLix.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        InitImpl.sharedPreferences = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private DrataLix sdk() {
        // Each use goes through getInstance with the test's activity, so the reset in newProcess
        // takes effect on the next call.
        return DrataLix.getInstance(activity);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setUserListener() {
        sdk().setUserListener(activity, new SqUserCallBackListener() {
            @Override
            public void onLoginSuccess(SqUser newUser, Object customParams) {
                user = newUser;
                answers.add("login:" + customParams);
            }

            @Override
            public void onLoginFailed(String reason, Object customParams) {
                answers.add("loginFailed:" + reason + "," + customParams);
            }

            @Override
            public void onLogout(Object customParams) {
                answers.add("logout:" + customParams);
            }
        });
    }

    /** Login, then the account typed into the service's dialog and the button pressed. */
    private void login(String account, int button) {
        sdk().login(activity, "{\"p\":1}");
        idle();
        // The dialog's custom view is taken as the account EditText; button is one of
        // DialogInterface's BUTTON_ constants, and the caller picks it to accept or cancel.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(account);
        dialog.getButton(button).performClick();
        idle();
    }

    private void pay(int amount, String itemName) {
        SqPayParams params = new SqPayParams();
        params.setAmount(amount);
        params.setCount(1);
        params.setItemName(itemName);
        // Count 1, ratio 10 and the order id are fixed, so the bad-params cases come only from
        // amount 0 or an empty item name.
        params.setRatio(10);
        params.setCustomParam("order-7");
        sdk().pay(activity, params, new SqPayCallBackListener() {
            @Override
            public void onSuccess(String result) {
                answers.add("paid:" + result);
            }

            @Override
            public void onFail(String reason) {
                answers.add("payFailed:" + reason);
            }
        });
        idle();
    }

    @Test
    public void initAnswersSuccessOnTheMainLooper() {
        sdk().onCreate(activity);
        sdk().initSDK(activity, new SqInitCallBackListener() {
            @Override
            public void onInitSuccess() {
                answers.add("init");
            }

            @Override
            public void onInitFail(String msg) {
                answers.add("initFailed:" + msg);
            }
        });
        // Nothing is answered synchronously; the success arrives only once the looper is idled.
        assertTrue(answers.isEmpty());
        idle();
        assertEquals(List.of("init"), answers);
    }

    @Test
    public void accountSignsInWithASignedUserAndSignsOut() throws Exception {
        setUserListener();
        login("player1", DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("login:{\"p\":1}"), answers);
        assertEquals("player1", user.getUid());
        // The timestamp is in seconds and must lie within 5 of the current time.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - user.getTstamp()) < 5);
        // The sign is the MD5 of the uid followed by the timestamp's decimal digits, as lowercase
        // hex left-padded to 32 characters; e.g. uid player1 with tstamp T hashes the text
        // player1T.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((user.getUid() + user.getTstamp()).getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), user.getSign());

        sdk().logout(activity, "{\"q\":2}");
        idle();
        assertEquals("logout:{\"q\":2}", answers.get(1));
        pay(600, "gems");
        // The pay after logout is refused with "not logged in", which shows that logout drops the
        // user and does not only answer the listener.
        assertEquals("payFailed:not logged in", answers.get(2));
    }

    @Test
    public void emptyAccountAndCancelAreRefused() {
        setUserListener();
        // An account of only spaces is refused as "empty account"; the second login presses the
        // negative button and answers "cancelled", and both answers carry the same custom params.
        login("  ", DialogInterface.BUTTON_POSITIVE);
        login("player1", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("loginFailed:empty account,{\"p\":1}", "loginFailed:cancelled,{\"p\":1}"), answers);
    }

    @Test
    public void payIsUnpaidAndRefusedBeforeLoginOrWithBadParams() {
        setUserListener();
        pay(600, "gems");
        login("player1", DialogInterface.BUTTON_POSITIVE);
        pay(0, "gems");
        pay(600, "");
        pay(600, "gems");
        // The order matters here. The pay before login fails first. After login, amount 0 and an
        // empty name both give "bad pay params", and valid params still answer "unpaid", not a
        // success.
        assertEquals(List.of("payFailed:not logged in", "login:{\"p\":1}", "payFailed:bad pay params",
                "payFailed:bad pay params", "payFailed:unpaid"), answers);
    }

    @Test
    public void roleDataIsStoredForGameInfo() {
        sdk().setUserInfo(activity, "{\"_id\":\"enterServer\",\"roleId\":\"r9\",\"roleName\":\"Ann\","
                + "\"roleLevel\":\"12\",\"zoneId\":\"3\",\"zoneName\":\"S3\",\"balance\":\"50\",\"vip\":\"2\","
                + "\"partyName\":\"Guild\",\"createTime\":\"1\",\"levelTime\":\"2\"}");
        // _id names the event; enterServer stores every role field, and the getters return the
        // same strings.
        assertTrue(GameInfo.isEnterServer());
        assertEquals("r9 Ann 12 3 S3 50 2 Guild", String.join(" ", GameInfo.getRoleId(), GameInfo.getRoleName(),
                GameInfo.getRoleLevel(), GameInfo.getZoneId(), GameInfo.getZoneName(), GameInfo.getBalance(),
                GameInfo.getVip(), GameInfo.getPartyName()));

        // A levelUp event carrying only roleLevel updates that field and keeps roleName from the
        // earlier event.
        sdk().setUserInfo(activity, "{\"_id\":\"levelUp\",\"roleLevel\":\"13\"}");
        assertTrue(GameInfo.isLevelUp());
        assertEquals("13 Ann", GameInfo.getRoleLevel() + " " + GameInfo.getRoleName());
    }

    @Test
    public void exitLeavesTheQuitDialogToTheGame() {
        sdk().exit(activity, new SqExitCallBackListener() {
            @Override
            public void onChannelExit() {
                answers.add("channelExit");
            }

            @Override
            public void onGameExit() {
                answers.add("gameExit");
            }
        });
        idle();
        // Only gameExit is recorded; onChannelExit is not called here, so showing the quit dialog
        // is left to the game.
        assertEquals(List.of("gameExit"), answers);
    }

    @Test
    public void destroyDropsTheSession() {
        setUserListener();
        login("player1", DialogInterface.BUTTON_POSITIVE);
        // After applicationDestory the pay is refused as not logged in, and the later logout
        // records no answer.
        sdk().applicationDestory(activity);
        pay(600, "gems");
        sdk().logout(activity, "{}");
        idle();
        assertEquals(List.of("login:{\"p\":1}", "payFailed:not logged in"), answers);
    }
}
