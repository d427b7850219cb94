/*
 * Logs to logcat at info, verbose and error levels, but only after initFormatUils(true) sets the
 * shared static flag. With two or more strings the first is the tag and the rest form the text. A
 * single string uses HWConstant.LOGTAG. logUrl and logResponse always pass a tag first, so their
 * tag is kept.
 */
package com.ixviza.sdk.utils;

import android.util.Log;

import com.ixviza.sdk.HWConstant;

import java.util.Map;

/** SDK日志：由 meta-data HWDEBUG 打开；一个参数为内容，多个参数时第一个为标签 */
public class LogUtils {
    private static boolean debug = false;

    public static void initFormatUils(boolean isDebug) {
        debug = isDebug;
    }

    public static void i(String... msgs) {
        if (debug) {
            Log.i(tag(msgs), text(msgs));
        }
    }

    public static void v(String... msgs) {
        if (debug) {
            Log.v(tag(msgs), text(msgs));
        }
    }

    public static void e(String... msgs) {
        if (debug) {
            Log.e(tag(msgs), text(msgs));
        }
    }

    public static void logUrl(String tag, String url) {
        i(tag, "请求地址: " + url);
    }

    public static void logUrl(String tag, String url, Map<String, String> datas) {
        i(tag, "请求地址: " + url, "参数: " + datas);
    }

    public static void logResponse(String tag, String response) {
        i(tag, "返回: " + response);
    }

    private static String tag(String[] msgs) {
        // For example, ("Net", "a", "b") gives tag "Net", while ("a") alone, or no arguments,
        // gives LOGTAG.
        return msgs.length > 1 ? msgs[0] : HWConstant.LOGTAG;
    }

    private static String text(String[] msgs) {
        StringBuilder text = new StringBuilder();
        // Starts after the tag when there is one, and joins with single spaces and no trailing
        // space, so ("Net", "a", "b") gives "a b".
        for (int i = msgs.length > 1 ? 1 : 0; i < msgs.length; i++) {
            text.append(msgs[i]).append(i < msgs.length - 1 ? " " : "");
        }
        return text.toString();
    }
}
