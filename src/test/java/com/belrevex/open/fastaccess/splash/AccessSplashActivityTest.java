/*
 * Drives AccessSplashActivity as a channel does: a plain host activity starts it for a result with
 * a background colour and an orientation flag, and the recorded intent is used to build the
 * splash. The helper then pumps the main looper until the splash finishes with RESULT_OK. Images
 * played are counted from "animation end" log lines, so the landscape play is expected to log one
 * per file in its asset folder and the portrait play none.
 */
package com.belrevex.open.fastaccess.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AccessSplashActivityTest {
    /** Starts the splash for a result as a channel does, and waits until it finishes. */
    private static AccessSplashActivity play(boolean landscape) throws InterruptedException {
        Activity channel = Robolectric.buildActivity(Activity.class).setup().get();
        channel.startActivityForResult(new Intent(channel, AccessSplashActivity.class)
                .putExtra(SplashActivity.BACKGROUNDCOLOR_KEY, Color.BLUE)
                .putExtra(SplashActivity.ORIENTATION_KEY, landscape), 7);
        // The splash is built from the intent startActivityForResult recorded, so it sees exactly
        // the extras put above.
        Intent started = shadowOf(channel).getNextStartedActivity();
        AccessSplashActivity splash = Robolectric.buildActivity(AccessSplashActivity.class, started).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The content view's first child is expected to carry the colour passed under
        // BACKGROUNDCOLOR_KEY.
        assertEquals(Color.BLUE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        // The wait is bounded at 200 rounds of a 20 ms sleep plus a 100 ms looper idle; if the
        // splash never finishes, the assertTrue below fails instead of the test hanging.
        for (int i = 0; i < 200 && !splash.isFinishing(); i++) {
            Thread.sleep(20); // the images load on a background thread
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(splash.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
        return splash;
    }

    private static long shown() {
        // ShadowLog keeps entries for the whole test, so this count is cumulative across both
        // plays.
        return ShadowLog.getLogsForTag("fastaccess_XM").stream().filter(l -> l.msg.equals("animation end")).count();
    }

    @Test
    public void playsTheChannelsSplashImagesOnItsColourThenFinishesOk() throws Exception {
        AccessSplashActivity landscape = play(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, landscape.getRequestedOrientation());
        // One animation end is expected per file in the landscape folder.
        long images = landscape.getAssets().list("hl_splash_images/landscape").length;
        assertEquals(images, shown());

        // no portrait images here: it finishes at once
        AccessSplashActivity portrait = play(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, portrait.getRequestedOrientation());
        // An unchanged total after the portrait play shows it logged no further animation end.
        assertEquals(images, shown());
    }
}
