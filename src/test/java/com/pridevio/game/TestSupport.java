package com.pridevio.game;

import java.lang.reflect.Field;

/** What the tests share: the app keeps its settings for the life of the process. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Makes ToolActivity read AppConfig.json again, as a new process would. */
    public static void forgetAppConfig() {
        try {
            // Clears the static cache, so the next GetAppConfig reads the files again.
            Field config = ToolActivity.class.getDeclaredField("_config");
            config.setAccessible(true);
            config.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
