/*
 * Runs the j1 bridge classes in the order a Unity game would and prints each answer. All the work
 * is in callTheLibrary. It builds a Robolectric activity and stores it in
 * UnityPlayer.currentActivity before any JF call, since JF8 takes the game's activity from there
 * (JFTest checks this). Speech, MP3 encoding and messaging come next, and the JF8 restart ends the
 * run.
 */
package j1;

import android.app.Activity;
import android.os.Looper;

import com.pridevio.game.Start;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The j1 example: plays the C# side of the Unity plug-in library in the Robolectric host, calling
 * JF1 to JF9 as C# would, and prints what comes back. `mvn -q test-compile && mvn -q exec:java`
 */
public class J1Example {
    public static void main(String[] args) {
        // main only hands CSharp to Start.host, and the calls themselves are in callTheLibrary.
        Start.host(CSharp.class);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class CSharp {
        @Test
        public void callTheLibrary() throws Exception {
            // Sends android.util.Log output to standard output, so the library's log lines appear
            // among the printed results.
            ShadowLog.stream = System.out;
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            UnityPlayer.currentActivity = activity;

            System.out.println("JF1.getInt() = " + JF1.getInt());
            JF1 jf1 = new JF1();
            // The lambda plays the C# callback, so CallI1(42) should print C# CB1(42), as JFTest
            // checks with 9.
            jf1.SetI1(value -> System.out.println("C# CB1(" + value + ")"));
            jf1.CallI1(42);
            JF2.setXS(JF2.getInstance(), 7);
            System.out.println("JF2.getXS() = " + JF2.getXS(JF2.getInstance()));

            JF3 jf3 = new JF3("example-app-id", activity);
            jf3.setInitListener(code -> System.out.println("C# speech onInit(" + code + ")"));
            // As JFTest checks, initVoice reports init to the listener twice, each time with code
            // 0.
            jf3.initVoice();
            jf3.setIatParam("mandarin");
            jf3.startRecognize();
            // Idling the main looper runs everything posted there, such as the toast, before its
            // text is read.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            System.out.println("JF3 tip: " + ShadowToast.getTextOfLatestToast());
            JF4 jf4 = new JF4("example-app-id", activity);
            jf4.setInitListener(code -> { });
            jf4.initVoice();
            System.out.println("JF4.startSpeak = " + jf4.startSpeak("hello"));
            // These are 10000 silent bytes, and JFTest shows that they reach the file recognizer
            // as three writes, the last one 400 bytes long.
            jf4.startTran(new byte[10000]);

            // These are 32000 zero bytes, which is 16000 silent samples in the 16-bit,
            // low-byte-first layout that JFTest writes.
            File raw = File.createTempFile("j1-audio", ".raw");
            try (FileOutputStream out = new FileOutputStream(raw)) {
                out.write(new byte[32000]);
            }
            // The output path is the raw file's path with .mp3 appended, so both files sit in the
            // temp folder.
            File mp3 = new File(raw.getPath() + ".mp3");
            JF5.RawToMp3(raw.getPath(), mp3.getPath());
            System.out.println("JF5.RawToMp3 wrote " + mp3.length() + " bytes");

            System.out.println("JF7.Test() = " + JF7.Test() + ", GetPackageName = " + JF7.GetPackageName(activity));
            JF8.getInstance("GameRoot").UnitySendMessage("OnMessage", "hello from Java");
            // JFTest shows that a restart sets an alarm on the game's launch intent, at least ten
            // seconds ahead even for a delay of 0.
            JF8.getInstance("GameRoot").restart(1000);
            System.out.println("JF8.restart: alarm set, activity finishing = " + activity.isFinishing());
        }
    }
}
