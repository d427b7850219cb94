/*
 * Robolectric tests that check KurwaSplash through the log and the view tree. One test lets
 * TestActivity play its folder over ten simulated seconds and reads the order of the messages. The
 * other drives a splash by hand on a plain Activity. Clearing the log before each test keeps lines
 * from an earlier test out of messages().
 */
package com.telbevo.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KurwaSplashTest {
    @Before
    public void clearLog() {
        ShadowLog.clear();
    }

    /**
     * Gathers the text of each entry logged under exactly this tag, in logging order, so the tests
     * can use contains and indexOf on the list.
     */
    private static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void testActivityPlaysEveryImageOfItsFolderThenStops() {
        Robolectric.buildActivity(TestActivity.class).setup();
        // Ten one-second steps run every delayed post due within ten seconds, so the playback
        // advances image by image.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        List<String> log = messages("com.telbevo.splash");
        assertTrue(log.toString(), log.contains("SplashI:0 n:splash1.png"));
        assertTrue(log.toString(), log.contains("SplashI:1 n:splash2.png"));
        assertTrue(log.toString(), log.indexOf("onAnimationEnd:splash1.png") < log.indexOf("SplashI:1 n:splash2.png"));
        // getLogsForTag matches the tag exactly, so this counts only entries under the shorter
        // tag, and the test expects exactly one of them.
        assertEquals(1, messages("com.telbevo.splas").size());
    }

    @Test
    public void theBackgroundColourAndFolderAreTheCallersAndAnEmptyFolderEndsAtOnce() {
        // A plain Activity is used, so the splash's colour and folder come only from the calls
        // below.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] finished = {0};
        KurwaSplash splash = new KurwaSplash(activity);
        splash.SetBackgroundColor(Color.BLACK);
        splash.Init(() -> finished[0]++);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash layout is expected to be the newest child of the content view.
        View layout = content.getChildAt(content.getChildCount() - 1);
        assertEquals(Color.BLACK, ((ColorDrawable) layout.getBackground()).getColor());
        assertEquals(View.INVISIBLE, layout.getVisibility());

        KurwaSplash empty = new KurwaSplash(activity);
        empty.SetCustomSplashDirectory("no_such_folder");
        empty.Init(() -> finished[0]++);
        // The count is still one, the first splash's layout, so Init on a folder with no images
        // adds no view.
        assertEquals(1, content.getChildCount());
        empty.Play();
        // Only the empty splash's callback has run, on Play, because the first splash was never
        // played.
        assertEquals(1, finished[0]);
    }
}
