package com.pridevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Starts the app's screens as Android does, with an AppConfig.json where ToolActivity reads first,
 * and plays the C# side: what its proxy hears is kept as "name IsSuccess JsonStr".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {
    /**
     * Kept thread-safe because the proxy can append from other threads while a test reads or
     * streams the list.
     */
    protected final List<String> heard = new CopyOnWriteArrayList<>();
    protected final Context app = RuntimeEnvironment.getApplication();
    protected ActivityController<QYMainActivity> controller;
    protected QYMainActivity main;

    @Before
    public void newProcess() throws Exception {
        // mProxy is static and outlives the activity, so it is cleared to keep an earlier test's
        // proxy from hearing this test's callbacks.
        StandInServer.start();
        QYMainActivity.mProxy = null;
    }

    @After
    public void endProcess() throws Exception {
        // Some tests destroy the activity themselves; destroying it a second time is skipped.
        if (main != null && !main.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // The tip timer is static and keeps firing after the activity is gone, so it is cancelled
        // before the next test starts.
        Timer tips = (Timer) getStatic(QYMainActivity.class, "mTimer");
        if (tips != null) {
            tips.cancel();
        }
        // Deleting the file and forgetting the cached settings makes the next test read only what
        // it writes.
        configFile().delete();
        TestSupport.forgetAppConfig();
    }

    private File configFile() {
        // Drops "/files" from the external files dir, e.g. ".../Android/data/pkg/files" becomes
        // ".../Android/data/pkg". replaceAll removes every such segment, not only the last.
        return new File(app.getExternalFilesDir("").toString().replaceAll("/files", ""), "AppConfig.json");
    }

    /** Writes the settings as a new process reads them; Bugly stays off unless a line turns it on. */
    protected void config(String... lines) throws Exception {
        Files.write(configFile().toPath(), ("openBugly:false\n" + String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        // Without this the cached settings from the previous read would hide the new file.
        TestSupport.forgetAppConfig();
    }

    /** Starts QYMainActivity with these settings, as Android does; then C# hands it its proxy. */
    protected void start(String... lines) throws Exception {
        begin(lines);
        controller.visible();
        idle();
    }

    /** Starts QYMainActivity up to onResume, before its window shows (and animates). */
    protected void begin(String... lines) throws Exception {
        config(lines);
        // Stops at resume without visible(), so the window, and with it the splash fade-in, has
        // not started yet.
        controller = Robolectric.buildActivity(QYMainActivity.class).create().start().postCreate(null).resume();
        main = controller.get();
        // The proxy is set only after resume; callbacks fired during create are only logged.
        main.SetProxy((name, json) -> {
            try {
                JSONObject o = new JSONObject(json);
                // An answer must carry exactly the two keys IsSuccess and JsonStr.
                assertEquals(2, o.length());
                heard.add(name + " " + o.get("IsSuccess") + " " + o.get("JsonStr"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    protected String exec(String cmd, String json) {
        // Runs whatever the command posted to the main thread before the caller checks results.
        String result = main.ExecCmd(cmd, json);
        idle();
        return result;
    }

    protected String last() {
        // Throws if nothing has been heard yet.
        return heard.get(heard.size() - 1);
    }

    protected boolean heard(String start) {
        return heard.stream().anyMatch(h -> h.startsWith(start));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper (and real time for other threads) until done. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds: 20 s of looper time, plus at least 4 s of real time for background
        // threads.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Checked once more, so that running out of rounds fails rather than passes silently.
        assertTrue("timed out", done.getAsBoolean());
    }

    protected static boolean logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(start));
    }

    protected void back() {
        // Sends a full press, down then up, as a real key would.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Types the account into a channel stand-in's sign-in dialog and signs in. */
    protected static void signIn(String account) {
        // Expects the latest dialog to hold an EditText with id android.R.id.edit.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(account);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /** Presses a button of the latest alert dialog. */
    protected static AlertDialog press(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    /** The activity an intent names, through its lifecycle. */
    protected static Activity open(Intent intent) throws Exception {
        // setup() runs create, start, postCreate, resume and visible. The intent must name a
        // component.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    protected static Object getStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        // Reading and writing with a null target works only for static fields; setAccessible
        // reaches private ones.
        f.setAccessible(true);
        return f.get(null);
    }

    protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
