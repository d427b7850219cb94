/*
 * Robolectric tests for SqSplashActivity use TestSplash, a subclass that supplies a black
 * background and counts onSqSplashStop calls. Progress is read from the "fastaccess_XM" log tag.
 * The landscape test expects one load-success entry and one animation-end entry per asset in
 * hl_splash_images/landscape, followed by exactly one stop. A portrait intent is expected to stop
 * at once without loading any image.
 */
package com.dratalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.belrevex.open.fastaccess.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SqSplashActivityTest {
    /** A channel splash as SDK_ShouQu_SplashActivity is, counting its stops. */
    public static class TestSplash extends SqSplashActivity {
        int stops;

        @Override
        public int getSqBackgroundColor() {
            return Color.BLACK;
        }

        @Override
        public void onSqSplashStop() {
            stops++;
        }
    }

    @Before
    public void clearLogs() {
        ShadowLog.clear();
    }

    private static long logged(String message) {
        // Counts the entries on that tag whose message equals the text exactly; the logs are
        // cleared before each test, so counts start at zero.
        return ShadowLog.getLogsForTag("fastaccess_XM").stream().filter(l -> l.msg.equals(message)).count();
    }

    @Test
    public void playsEverySplashImageOnItsColourThenStops() throws Exception {
        // The expected count comes from the packaged assets, so the test follows whatever images
        // are shipped; images > 1 makes sure more than one image is played.
        int images = RuntimeEnvironment.getApplication().getAssets().list("hl_splash_images/landscape").length;
        TestSplash splash = Robolectric.buildActivity(TestSplash.class).setup().get();
        View layout = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Color.BLACK, ((ColorDrawable) layout.getBackground()).getColor());

        // Up to 200 rounds of a 20 ms real sleep plus 100 ms of looper time, ending as soon as
        // onSqSplashStop has run; the sleep gives the loading thread time and the looper runs the
        // animations.
        for (int i = 0; i < 200 && splash.stops == 0; i++) {
            Thread.sleep(20); // the images load on a background thread
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(images > 1);
        assertEquals(images, logged("BaseImageSplash: onLoadSuccess"));
        assertEquals(images, logged("animation end"));
        assertEquals(1, splash.stops);
        // The activity is not finishing after the stop, so leaving the splash is left to the
        // subclass's onSqSplashStop.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void stopsAtOnceWithNoImages() {
        Intent portrait = new Intent(RuntimeEnvironment.getApplication(), TestSplash.class)
                .putExtra(SplashActivity.ORIENTATION_KEY, false);
        TestSplash splash = Robolectric.buildActivity(TestSplash.class, portrait).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, splash.stops);
        assertEquals(0, logged("BaseImageSplash: onLoadSuccess"));
    }
}
