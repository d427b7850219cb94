/*
 * Supplies the crash-reporting implementation. On first use it prefers a BuglyRealImpl class
 * loaded by name and otherwise uses this class. The choice is cached in a static field. The
 * fallback sends uncaught exceptions to CrashHandler and ignores user ids.
 */
package com.belrevex.open.fastaccess.channel.bugly;

import android.content.Context;
import android.util.Log;

import com.belrevex.open.fastaccess.channel.crash.CrashHandler;

import java.lang.reflect.Constructor;

/**
 * bugly实现默认的实现
 *
 */
public class BuglyDefaultImpl implements BuglyInterface {

    /**
     * Filled lazily by getInstance; null until the first call.
     */
    private static BuglyInterface buglyInterface;

    private BuglyDefaultImpl() {}

    /**
     * Any reflection error, such as a missing class or missing public no-arg constructor, is
     * logged at debug level and yields this fallback.
     */
    private static BuglyInterface getEffectInstance() {
        BuglyInterface result = null;
        // 优先使用BuglyRealImpl，不存在时使用默认实现
        try {
            Class<?> clazz = Class.forName("com.belrevex.open.fastaccess.channel.bugly.BuglyRealImpl");
            Constructor<?> constructor = clazz.getConstructor();
            result = (BuglyInterface) constructor.newInstance();
        } catch (Exception e) {
            // getMessage may be null here, and Log refuses a null message.
            Log.d("fastaccess", String.valueOf(e.getMessage()));
            result = new BuglyDefaultImpl();
        }
        return result;
    }

    /**
     * The first call decides the implementation for the rest of the process.
     */
    public static BuglyInterface getInstance() {
        if (buglyInterface == null) {
            buglyInterface = getEffectInstance();
        }
        return buglyInterface;
    }

    /**
     * appId and appVersion are unused. The previous handler is passed to CrashHandler along with
     * the context.
     */
    @Override
    public void initCrashReport(Context context, String appId, String appVersion, Thread.UncaughtExceptionHandler oldUncaughtExceptionHandler) {
        // 交由CrashHandler处理未捕获的异常
        CrashHandler.getInstance().init(context, oldUncaughtExceptionHandler);
    }

    /**
     * User ids are not recorded by the fallback.
     */
    @Override
    public void setUserId(String userId) {
        // do nothing
    }
}
