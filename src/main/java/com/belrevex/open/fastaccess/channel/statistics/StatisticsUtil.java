package com.belrevex.open.fastaccess.channel.statistics;

import android.content.Context;

import com.belrevex.open.fastaccess.channel.util.LogUtil;

/**
 * 统计: the lifecycle points a statistics SDK hooks; none is in this build, so they are logged.
 */
public class StatisticsUtil {
    public static void onResume(Context context) {
        LogUtil.d("statistics onResume");
    }

    public static void onPause(Context context) {
        LogUtil.d("statistics onPause");
    }

    /**
     * Called as the process is going down. With no statistics SDK present, it only logs.
     */
    public static void onKillProcess(Context context) {
        LogUtil.d("statistics onKillProcess");
    }
}
