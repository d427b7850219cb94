/*
 * Checks how ToolActivity.GetAppConfig finds AppConfig.json: from the packaged asset when no file
 * is present, otherwise from a file in the data folder or the external folder, the external one
 * winning. ToolActivity keeps the parsed settings in a static field, so forgetConfig clears that
 * cache and deletes both files around every test. The last test checks the asset length helper and
 * date formatting.
 */
package com.pridevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.format.Time;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ToolActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs both before and after each test, so no file or cached settings reach the next test.
     */
    @Before
    @After
    public void forgetConfig() {
        TestSupport.forgetAppConfig();
        external().delete();
        internal().delete();
    }

    /** Where ToolActivity looks first: the external files folder without "/files". */
    private File external() {
        return new File(context.getExternalFilesDir("").toString().replaceAll("/files", ""), "AppConfig.json");
    }

    /**
     * The data folder: the parent of the app's files folder.
     */
    private File internal() {
        return new File(context.getFilesDir().getParentFile(), "AppConfig.json");
    }

    private static void write(File file, String text) throws IOException {
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
    }

    @Test
    public void appConfigComesFromAssetsWithWholeUrlsDefaultsAndComments() {
        assertEquals("platformSDK_None", ToolActivity.GetAppConfig(context, "platformSDK", "x"));
        assertEquals("http://127.0.0.1:18765/tracking/", ToolActivity.GetAppConfig(context, "hulaiBIURL", ""));
        assertEquals("1920", ToolActivity.GetAppConfig(context, "splashWidth", "1920"));
        // A line starting with # is a comment, not a key, so asking for it gives the default.
        assertEquals("none", ToolActivity.GetAppConfig(context, "# The shell's settings", "none"));
    }

    @Test
    public void appConfigInTheExternalFolderComesBeforeTheDataFolder() throws IOException {
        write(internal(), "platformSDK:platformSDK_AoFei\n");
        assertEquals("platformSDK_AoFei", ToolActivity.GetAppConfig(context, "platformSDK", ""));

        // The first read cached the data-folder file; forgetting it makes the next read see the
        // newly written external file.
        TestSupport.forgetAppConfig();
        write(external(),
                "#platformSDK:platformSDK_HuLai\nplatformSDK:platformSDK_ShouQu\n");
        assertEquals("platformSDK_ShouQu", ToolActivity.GetAppConfig(context, "platformSDK", ""));
        // The external file's settings replace the asset's rather than add to them: a key present
        // only in the asset gets the default.
        assertEquals("none", ToolActivity.GetAppConfig(context, "hulaiBIURL", "none"));
    }

    @Test
    public void missingAssetsAreReported() {
        assertEquals(-1, ToolActivity.GetAssetFileLength(context, "no/such/file"));
        assertTrue(ToolActivity.GetAssetFileLength(context, "AppConfig.json") > 0);
        Time newYear = new Time();
        // Time.set takes day of month, then a zero-based month, then year; the expected text is
        // year, month and day with zero padding.
        newYear.set(1, 0, 2015);
        assertEquals("2015-01-01", ToolActivity.FormatDate(newYear));
    }
}
