/*
 * Exercises the game shell through HostTestBase: each test writes AppConfig.json settings, drives
 * QYMainActivity with a Robolectric controller, sends commands through ExecCmd, and checks what
 * the C# proxy heard, the splash views and log lines. Log lines under the package tag serve as
 * milestones that waitFor polls, because the splash animations and tip timer run on the main
 * looper. Tests that do not call start build the activity themselves, for example to leave the
 * proxy unset or to follow the launcher's chain of screens.
 */
package com.pridevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The game shell: launch, custom splash, the C# command bridge, monitors, crash reporting, lifecycle. */
public class QYMainActivityTest extends HostTestBase {
    /**
     * Used both as the log tag that logged checks and as the prefix stripped from class names when
     * the route is recorded.
     */
    private static final String GAME = "com.pridevio.game";

    @Test
    public void theLauncherOpensTheChannelsScreenWhichLeadsToTheGame() throws Exception {
        // Each route pairs a platformSDK suffix with the screens expected between the launcher and
        // QYMainActivity; None and AoFei go straight to the game.
        String[][] routes = {{"None", ""}, {"AoFei", ""}, {"ShouQu", "SDK_ShouQu_SplashActivity "},
                {"DuoKeMeng", "SDK_DuoKeMeng_SplashActivity "}, {"HuLai", "SDK_HuLai_SplashActivity "}};
        for (String[] route : routes) {
            // config also forgets the cached settings, so each pass through the loop reads the new
            // channel.
            config("platformSDK:platformSDK_" + route[0]);
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertEquals(QYFirstActivity.class.getName(), next.getComponent().getClassName());
            String opened = "";
            // Builds each screen, waits until it finishes itself, then follows the intent it
            // started; QYMainActivity itself is never opened. For ShouQu this records
            // "SDK_ShouQu_SplashActivity QYMainActivity ". A screen that never finishes fails
            // waitFor after 400 rounds.
            do {
                Activity screen = open(next);
                waitFor(screen::isFinishing);
                next = shadowOf(screen).getNextStartedActivity();
                opened += next.getComponent().getClassName().replace(GAME + ".", "") + " ";
            } while (!opened.endsWith("QYMainActivity "));
            // The channel name is the assertion message, so a failure names the route that broke.
            assertEquals(route[0], route[1] + "QYMainActivity ", opened);
        }
    }

    @Test
    public void theCustomSplashFadesInOnWhiteWithCyclingTipsAndClosesOnlyOnceCSharpAsksToo() throws Exception {
        // begin stops at onResume, so the splash can be inspected before the window shows and the
        // fade-in runs.
        begin();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The content view holds the white cover at index 1 and the splash group at index 2, which
        // has the image at 0 and the tip text at 1.
        View white = content.getChildAt(1);
        ViewGroup splash = (ViewGroup) content.getChildAt(2);
        assertEquals(Color.WHITE, ((ColorDrawable) white.getBackground()).getColor());
        assertTrue(((AnimationSet) splash.getAnimation()).getAnimations().get(0) instanceof AlphaAnimation);
        assertNotNull(((ImageView) splash.getChildAt(0)).getDrawable());
        TextView tip = (TextView) splash.getChildAt(1);
        String first = tip.getText().toString();
        // The tip cycles on a timer, which endProcess cancels; the two tips are compared sorted
        // because either may show first.
        waitFor(() -> !tip.getText().toString().equals(first));
        assertEquals(List.of("Tip 1: the game is loading", "Tip 2: almost there"),
                List.of(first, tip.getText().toString()).stream().sorted().collect(Collectors.toList()));

        // The fade-in only runs once the window is visible, so the test waits for its end log
        // before closing.
        controller.visible();
        waitFor(() -> logged(GAME, "自定义闪屏-fadein-结束"));
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(View.VISIBLE, white.getVisibility());
        // The white cover goes at once while the splash group fades out, which is why only the
        // splash needs waitFor.
        exec("HideCustomSplash", "");
        assertEquals(View.GONE, white.getVisibility());
        waitFor(() -> splash.getVisibility() == View.GONE);

        // a second close is a no-op
        exec("HideCustomSplash", "");
        // The second close logs a skip, and the fade-out start appears exactly once.
        assertTrue(logged(GAME, "跳过隐藏自定义闪屏"));
        assertEquals(1, ShadowLog.getLogsForTag(GAME).stream().filter(l -> l.msg.equals("自定义闪屏-fadeout-开始")).count());
    }

    @Test
    public void withUseNewSplashTheSecondFolderPlaysFirstAndAnEarlyCloseWaitsForIt() throws Exception {
        // ExecCmd is called without idling, so the close request arrives before any splash has
        // played.
        begin("useNewSplash:true");
        main.ExecCmd("HideCustomSplash", "");
        ViewGroup content = main.findViewById(android.R.id.content);
        // The cover stays and no HideCustomSplash log appears, showing the close is held until the
        // splash sequence ends.
        assertEquals(View.VISIBLE, content.getChildAt(1).getVisibility());
        assertFalse(logged(GAME, "HideCustomSplash"));
        controller.visible();
        waitFor(() -> logged(GAME, "自定义闪屏-fadeout-结束"));
        List<String> log = new ArrayList<>();
        ShadowLog.getLogs().forEach(l -> log.add(l.msg));
        assertTrue(log.indexOf("SplashI:0 n:splash_a.png") < log.indexOf("SplashI:1 n:splash_b.png"));
        assertTrue(log.indexOf("SplashI:1 n:splash_b.png") < log.indexOf("执行自定义闪屏"));
        assertEquals(View.GONE, content.getChildAt(1).getVisibility());
        // After the fade-out the last child of the content view is hidden as well.
        assertEquals(View.GONE, content.getChildAt(content.getChildCount() - 1).getVisibility());
    }

    @Test
    public void withoutASplashImageAnEarlyCloseUncoversTheGameOnceTheSplashesEnd() throws Exception {
        begin("useNewSplash:true");
        main.ExecCmd("HideCustomSplash", "");
        // an app that ships no custom_splash/splash.png
        UnityPlayer.currentActivity = new Activity() {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        controller.visible();
        // An extra idle lets the held close run after the not-found log, so the white cover at
        // index 1 ends hidden.
        waitFor(() -> logged(GAME, "没找到自己定义的闪屏，不进行闪屏操作"));
        idle();
        assertEquals(View.GONE, ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(1).getVisibility());
    }

    /** The None adapter signs nobody in and grants nothing. */
    @Test
    public void commandsReachTheAdapterAndItsAnswersComeBackThroughTheProxy() throws Exception {
        // start hands the activity a proxy that records each answer as "name IsSuccess JsonStr".
        start();
        // Commands return "" at once; their answers arrive only through the proxy.
        assertEquals("", exec("DoInit", ""));
        assertEquals("", exec("SetUserListener", ""));
        exec("Login", "{}");
        exec("Logout", "{}");
        exec("Pay", "{\"Amount\":600}");
        assertEquals(List.of("DoInit true 0", "Login false no channel SDK", "Logout false no channel SDK",
                "Pay false no channel SDK"), heard);
        // UploadUserData and an unknown command both answer "" and send nothing, so heard stays at
        // four entries.
        assertEquals("", exec("UploadUserData", "{\"_id\":\"enterServer\"}"));
        assertEquals("", exec("GetAnything", "{}"));
        assertEquals(4, heard.size());
    }

    @Test
    public void withoutAProxyCallbacksAreOnlyLogged() throws Exception {
        // SetProxy is never called and newProcess cleared mProxy, so the DoInit answer can only
        // reach the log.
        config();
        main = (controller = Robolectric.buildActivity(QYMainActivity.class).setup()).get();
        main.ExecCmd("DoInit", "");
        assertTrue(logged(GAME, "SDK 回调:DoInit--true--"));
    }

    @Test
    public void batteryAndMobileSignalAreReportedToCSharp() throws Exception {
        start();
        // The percent is derived as 37 * 100 / 50 = 74; each StartListenerBattery call answers
        // once, so a repeat still reports.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37).putExtra("scale", 50));
        exec("StartListenerBattery", "");
        exec("StartListenerBattery", "");
        assertEquals(List.of("Battery true {\"current\":\"37\",\"total\":\"50\",\"percent\":\"74\"}",
                "Battery true {\"current\":\"37\",\"total\":\"50\",\"percent\":\"74\"}"), heard);

        // With the phone permission granted, GPRS is reported as xType "2g".
        shadowOf((Application) app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setNetworkType(TelephonyManager.NETWORK_TYPE_GPRS);
        exec("StartListenMobNetwork", "");
        SignalStrength signal = new SignalStrength();
        shadowOf(phone).setSignalStrength(signal);
        idle();
        // The expected dBm comes from the GSM asu as -113 + 2 * asu; for example asu 10 gives -93,
        // which is not above -90, so iconLevel is 3.
        int dbm = -113 + 2 * signal.getGsmSignalStrength();
        // The signalStrength field carries the SignalStrength's own text form.
        assertEquals("MobNetWork true {\"xType\":\"2g\",\"signalLevel\":" + dbm + ",\"iconLevel\":" + (dbm > -90 ? 4 : 3)
                + ",\"signalStrength\":\"" + signal + "\"}", last());

        // GSM-based 3G has no CDMA reading: its WCDMA one counts
        shadowOf(phone).setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
        // The WCDMA reading has RSSI -100; since -100 is not above -90, iconLevel is 3.
        shadowOf(phone).setSignalStrength(new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(),
                new CellSignalStrengthWcdma(-100, 99, -100, -5), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(),
                new CellSignalStrengthNr()));
        idle();
        assertTrue(last(), last().startsWith("MobNetWork true {\"xType\":\"3g\",\"signalLevel\":-100,\"iconLevel\":3,"));
    }

    @Test
    public void buglyStartsUnlessTurnedOffAndTestJavaCrashOpensTheCrashScreen() throws Exception {
        start("openBugly:true");
        // Any CrashReport log shows that Bugly started, because openBugly:true turns it on.
        waitFor(() -> !ShadowLog.getLogsForTag("CrashReport").isEmpty());
        // The test crash starts CrashActivity, whose intent is then opened through its lifecycle.
        TencentBugly.testJavaCrash();
        Intent crash = shadowOf(main).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), crash.getComponent().getClassName());
        Throwable thrown = null;
        try {
            open(crash);
        } catch (RuntimeException e) {
            thrown = e;
        }
        // Walks the cause chain until a NullPointerException is found; if there is none, thrown
        // ends null and the assertion fails.
        while (thrown != null && !(thrown instanceof NullPointerException)) {
            thrown = thrown.getCause();
        }
        assertNotNull(thrown);

        // Rewriting the settings and calling InitBugly again shows that openBugly:false makes it
        // skip and log.
        config("openBugly:false");
        TencentBugly.InitBugly();
        assertTrue(logged(GAME, "Java 游戏不启动Bugly"));
    }

    @Test
    public void eachActivityCallbackReachesTheAdapter() throws Exception {
        // Clears FastSdk's static proxy so this test starts with it unset.
        setStatic(com.belrevex.open.fastaccess.channel.FastSdk.class, "proxy", null);
        // The HuLai channel logs each activity callback it receives under the "fastaccess" tag.
        config("platformSDK:platformSDK_HuLai");
        controller = Robolectric.buildActivity(QYMainActivity.class).setup();
        main = controller.get();
        controller.pause().stop().restart().resume();
        controller.newIntent(new Intent("again"));
        controller.saveInstanceState(new Bundle());
        Configuration turned = new Configuration(main.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(turned);
        main.onActivityResult(1, Activity.RESULT_OK, null);
        // The back key down is expected to log "exit" before onBackPressed.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.onBackPressed();
        controller.pause().stop().destroy();
        List<String> calls = new ArrayList<>();
        // The part before the first dash is the callback name.
        ShadowLog.getLogsForTag("fastaccess").forEach(l -> calls.add(l.msg.split("-")[0]));
        List<String> expected = List.of("onCreate + InitCallback", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onStart", "onResume", "onNewIntent", "onSaveInstanceState", "onConfigurationChanged",
                "onActivityResult", "exit", "onBackPressed", "onPause", "onStop", "onDestroy");
        // retainAll drops unrelated fastaccess lines but keeps duplicates and order, so the full
        // callback sequence is compared.
        calls.retainAll(expected);
        assertEquals(expected, calls);
    }
}
