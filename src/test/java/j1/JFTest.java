/*
 * Robolectric tests of the j1 bridges, each checking one group of calls against Android's shadows.
 * The @Before step resets all state shared between tests. It stores a fresh activity in
 * UnityPlayer.currentActivity, nulls the cached JF8 and JF9 singletons so they are rebuilt against
 * that activity, and clears the killed-process list and the log. Private engine state is read
 * through field(). The last test loads a second copy of JF8 where the Unity classes cannot be
 * found.
 */
package j1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.iflytek.cloud.SpeechRecognizer;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JFTest {
    private Activity activity;

    @Before
    public void unityActivity() throws ReflectiveOperationException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // Without this, a singleton built in an earlier test would still hold that test's
        // activity.
        for (Class<?> single : new Class<?>[] {JF8.class, JF9.class}) {
            Field instance = single.getDeclaredField("_instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // ShadowProcess keeps killed pids statically, so without this wasKilled would also see
        // kills from earlier tests.
        ShadowProcess.clearKilledProcesses();
        ShadowLog.clear();
    }

    /**
     * getDeclaredField looks only at the owner's own class, not its superclasses, so the field
     * must be declared there.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void holdersKeepTheirValuesAndCallBackCSharp() {
        JF1 a = new JF1();
        JF1 b = new JF1();
        a.setX(3);
        JF1.setY(5);
        // x belongs to each instance and y is static, so b sees 0 for x but 5 for y.
        assertEquals(0, b.getX());
        assertEquals(5, JF1.getY());
        final int[] called = {0};
        a.SetI1(value -> called[0] = value);
        a.CallI1(9);
        assertEquals(9, called[0]);

        JF2.setXS(JF2.getInstance(), 4);
        assertEquals(4, JF2.getXS(JF2.getInstance()));
    }

    @Test
    public void speechGoesThroughTheEngines() throws ReflectiveOperationException {
        final int[] inits = {0};
        JF3 jf3 = new JF3("appid", activity);
        // Code 0 counts 1 and any other code counts 100. A total of 2 therefore means two
        // callbacks, both successful, while a single failure would give at least 100.
        jf3.setInitListener(code -> inits[0] += code == 0 ? 1 : 100);
        jf3.initVoice();
        assertEquals(2, inits[0]);
        jf3.setIatParam("en_us");
        SpeechRecognizer iat = (SpeechRecognizer) field(jf3, "mIat");
        assertEquals("en_us", iat.getParameter("language"));
        // A value other than en_us, such as cantonese, is expected to become the accent, with the
        // language set to zh_cn.
        jf3.setIatParam("cantonese");
        assertEquals("zh_cn", iat.getParameter("language"));
        assertEquals("cantonese", iat.getParameter("accent"));
        jf3.startRecognize();
        jf3.startSpeak("hello");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("说话", ShadowToast.getTextOfLatestToast());
        // A JF3 given no init listener and no initVoice has no speech engine, and startSpeak
        // reports that with a toast.
        new JF3("appid", activity).startSpeak("no engine without an init listener");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("mTts ==null", ShadowToast.getTextOfLatestToast());

        JF4 jf4 = new JF4("appid", activity);
        jf4.setInitListener(code -> { });
        jf4.initVoice();
        assertEquals(0, jf4.startSpeak("hello"));
        byte[] audio = new byte[10000];
        audio[9999] = 7;
        jf4.startTran(audio);
        SpeechRecognizer file = (SpeechRecognizer) field(jf4, "mIatFile");
        assertEquals("-1", file.getParameter("audio_source"));
        // The 10000 bytes go in three writes: the second is 4800 bytes and the last is 400. The 7
        // placed at index 9999 must be the last byte of the last write, which checks both order
        // and offset.
        assertEquals(3, file.written.size());
        assertEquals(4800, file.written.get(1).length);
        assertEquals(400, file.written.get(2).length);
        assertEquals(7, file.written.get(2)[399]);
    }

    @Test
    public void rawAudioBecomesAnMp3() throws IOException {
        File raw = File.createTempFile("speech", ".raw");
        File mp3 = new File(raw.getPath() + ".mp3");
        try (FileOutputStream out = new FileOutputStream(raw)) {
            byte[] pcm = new byte[32000];
            // Each sample is a 16-bit sine of amplitude 8000, stored low byte first. i moves two
            // bytes per sample, so one cycle spans 72 bytes, or 36 samples.
            for (int i = 0; i < pcm.length; i += 2) {
                short sample = (short) (8000 * Math.sin(i * Math.PI / 36));
                pcm[i] = (byte) sample;
                pcm[i + 1] = (byte) (sample >> 8);
            }
            out.write(pcm);
        }
        JF5.RawToMp3(raw.getPath(), mp3.getPath());
        byte[] encoded = Files.readAllBytes(mp3.toPath());
        // An MP3 starts with 0xFF, the first byte of a frame sync, or with 'I', the start of an
        // ID3 tag. The 1000-byte floor rules out a near-empty file.
        assertTrue(encoded.length > 1000 && (encoded[0] == (byte) 0xFF || encoded[0] == 'I'));

        File none = new File(raw.getPath() + ".none.mp3");
        // A missing input file must not leave a non-empty output.
        JF5.RawToMp3(raw.getPath() + ".missing", none.getPath());
        assertFalse(none.exists() && none.length() > 0);
    }

    /**
     * Takes the next alarm from the activity's AlarmManager and checks that its PendingIntent
     * launches QYFirstActivity before the caller checks the alarm's time or type.
     */
    private ShadowAlarmManager.ScheduledAlarm alarm() {
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        Intent launch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.pridevio.game.QYFirstActivity", launch.getComponent().getClassName());
        return alarm;
    }

    @Test
    public void restartsSetAnAlarmOnTheLaunchIntentThenKillTheProcess() {
        long before = System.currentTimeMillis();
        JF7.doRestart(activity, 3000);
        assertTrue(alarm().getTriggerAtMs() >= before + 3000);
        assertTrue(activity.isFinishing());
        // ShadowProcess records the kill instead of carrying it out, so the test keeps running.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        JF8.getInstance("GameRoot").restart(0);
        // A delay of 0 still gives an alarm at least ten seconds after the test began.
        assertTrue(alarm().getTriggerAtMs() >= before + 10000);

        JF9.GetStance().doRestart(500);
        // RTC alarms use wall-clock time and do not wake a sleeping device.
        assertEquals(AlarmManager.RTC, alarm().getType());
    }

    @Test
    public void launchHelpersStartTheGameAgain() {
        JF7.UIntent(activity);
        assertEquals(Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JF7.UFlag(activity);
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.pridevio.game.QYFirstActivity", relaunch.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP drops the activities above QYFirstActivity if it is already in
        // the task.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        JF7.KillSelf();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void unitySendMessageReachesThePlayer() {
        JF8 bridge = JF8.getInstance("GameRoot");
        assertEquals(activity, bridge.getActivity());
        bridge.UnitySendMessage("OnSpeech", "hi");
        // The message is expected to reach UnityPlayer, which logs it under the tag Unity as
        // object.method(argument).
        assertEquals("UnitySendMessage GameRoot.OnSpeech(hi)", ShadowLog.getLogsForTag("Unity").get(0).msg);
    }

    @Test
    public void withoutTheUnityPlayerTheBridgeOnlyLogs() throws Exception {
        // JF8 loaded where com.unity3d.player cannot be found
        ClassLoader noUnity = new ClassLoader(getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("com.unity3d.")) {
                    throw new ClassNotFoundException(name);
                }
                if (!name.equals(JF8.class.getName())) {
                    return super.loadClass(name, resolve);
                }
                try (InputStream in = getParent().getResourceAsStream("j1/JF8.class")) {
                    byte[] code = in.readAllBytes();
                    return defineClass(name, code, 0, code.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
        };
        // This JF8 is a separate class with its own static singleton, untouched by the reset in
        // unityActivity.
        Class<?> bridge = noUnity.loadClass(JF8.class.getName());
        Object jf8 = bridge.getMethod("getInstance", String.class).invoke(null, "GameRoot");
        assertNull(bridge.getMethod("getActivity").invoke(jf8));
        bridge.getMethod("UnitySendMessage", String.class, String.class).invoke(jf8, "OnSpeech", "hi");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("restart");
        // Without UnityPlayer, the message is expected only as the last line logged under the tag
        // restart.
        assertEquals("UnitySendMessage: GameRoot, OnSpeech, hi", logs.get(logs.size() - 1).msg);
    }
}
