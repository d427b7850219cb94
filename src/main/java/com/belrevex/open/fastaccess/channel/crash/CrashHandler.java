/*
 * A single process-wide instance. init sets the SDK handler and installs this instance as the
 * default uncaught-exception handler. Calling init again only replaces the SDK handler and keeps
 * the handler saved on the first call.
 */
package com.belrevex.open.fastaccess.channel.crash;

import android.content.Context;

import com.belrevex.open.fastaccess.channel.util.LogUtil;

/**
 * 未捕获异常处理: runs the SDK's handler on a crash, then the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler handler;
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context, Thread.UncaughtExceptionHandler handler) {
        this.handler = handler;
        // Skipped when this instance is already the default, so a second init does not save itself
        // as previous; that would make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // An Exception from the SDK handler is logged and swallowed so the previous handler still
        // runs; an Error thrown there is not caught.
        try {
            handler.uncaughtException(t, e);
        } catch (Exception ex) {
            LogUtil.e("CrashHandler", ex);
        }
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
