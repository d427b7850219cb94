/*
 * Calls ReflectionHelper with class, method and field names given as strings, and checks the JSON
 * it answers with isSuccess and res. Failures are reported in res as text instead of being thrown.
 * Execute2 is tested against a Unity activity set on UnityPlayer.currentActivity, covering the
 * clipboard copy and the group-link commands.
 */
package com.pridevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReflectionHelperTest {
    private static final String SEPARATOR = "*#7370#";

    @Test
    public void executeCallsAStaticMethodNamedByStringsAndAnswersItsResult() throws Exception {
        // The invoked method's return value comes back as the res string, wrapped with isSuccess
        // true.
        assertEquals("{\"isSuccess\":true,\"res\":\"ok\"}", ReflectionHelper.Execute("j1.JF7", "Test", ""));

        // The "7" argument is parsed as a number, a void method answers an empty res, and the
        // static value set here is what getY returns next.
        assertEquals("{\"isSuccess\":true,\"res\":\"\"}", ReflectionHelper.Execute("j1.JF1", "setY", "7"));
        assertEquals("{\"isSuccess\":true,\"res\":\"7\"}", ReflectionHelper.Execute("j1.JF1", "getY", ""));
        // Robolectric reports the SDK level it runs on, 35, so this assertion depends on that
        // setting.
        assertEquals("{\"isSuccess\":true,\"res\":\"35\"}", ReflectionHelper.ReadStaticField("android.os.Build$VERSION", "SDK_INT", ""));

        // The separator splits one argument string into three, so Execute2 receives "any",
        // "nothing" and "x"; an unknown command answers "".
        String res = new JSONObject(ReflectionHelper.Execute("com.pridevio.game.ReflectionHelper", "Execute2",
                "any" + SEPARATOR + "nothing" + SEPARATOR + "x")).getString("res");
        assertEquals("", res);
        assertTrue(ReflectionHelper.G("j1.JF7").contains("doRestart,"));
    }

    @Test
    public void wrongNamesAndArgumentsAnswerFailures() throws Exception {
        JSONObject noClass = new JSONObject(ReflectionHelper.Execute("j1.Nothing", "Test", ""));
        assertFalse(noClass.getBoolean("isSuccess"));
        // A failure's res begins with the thrown exception's text.
        assertTrue(noClass.getString("res").startsWith("java.lang.ClassNotFoundException"));

        JSONObject noMethod = new JSONObject(ReflectionHelper.Execute("j1.JF7", "Nothing", ""));
        assertFalse(noMethod.getBoolean("isSuccess"));
        // A missing method is reported with the names that are available listed after "we have:".
        assertTrue(noMethod.getString("res").startsWith("not found method.method name:Nothing we have:"));

        JSONObject badNumber = new JSONObject(ReflectionHelper.Execute("j1.JF1", "setY", "seven"));
        assertFalse(badNumber.getBoolean("isSuccess"));
        assertTrue(badNumber.getString("res").startsWith("java.lang.NumberFormatException"));

        JSONObject noField = new JSONObject(ReflectionHelper.ReadStaticField("j1.JF1", "_z", ""));
        assertFalse(noField.getBoolean("isSuccess"));
        assertTrue(noField.getString("res").startsWith("not found field.field name:_z"));
    }

    @Test
    public void execute2RunsTheToolCallsOnTheUnityActivity() {
        // Execute2's tool commands act on UnityPlayer.currentActivity, so a real activity is set
        // first.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;

        ReflectionHelper.Execute2("", "CopyTextToClipboard", "player 42");
        // The clipboard write is posted to the main looper, so it is idled before the clip is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("player 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertEquals("false", ReflectionHelper.Execute2("", "isQQClientAvailableForLua", ""));
        // without QQ nothing takes the group link, and nothing is started
        shadowOf(activity.getApplication()).checkActivities(true);
        ReflectionHelper.Execute2("", "AddQQQun", "k1");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Installing the package the check looks for turns its answer to "true".
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        assertEquals("true", ReflectionHelper.Execute2("", "isQQClientAvailableForLua", ""));
        assertEquals("", ReflectionHelper.Execute2("", "Unknown", ""));
    }
}
