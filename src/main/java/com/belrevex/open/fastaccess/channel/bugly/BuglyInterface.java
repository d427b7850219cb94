package com.belrevex.open.fastaccess.channel.bugly;

import android.content.Context;

/**
 * 崩溃上报: BuglyRealImpl when Bugly is in the build, else BuglyDefaultImpl.
 */
public interface BuglyInterface {
    /**
     * oldUncaughtExceptionHandler is the handler in place before, so a crash can still reach it.
     */
    void initCrashReport(Context context, String appId, String appVersion,
                         Thread.UncaughtExceptionHandler oldUncaughtExceptionHandler);

    void setUserId(String userId);
}
