/*
 * Static probes of the device's screen, CPU load, memory and external storage, each returned as a
 * string. None of them caches a result.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 手机信息 for the Eqbeat report. Sizes are in MB.
 */
public class SysUtil {

    public static String getRatio(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Width, then height, in pixels, e.g. "1080*2340".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** The CPU load over 100 ms, e.g. "12%", or "" where /proc/stat can't be read. */
    public static String getCPURateDesc() {
        try {
            long[] a = cpuTimes();
            // The two samples are taken 100 ms apart, so the calling thread blocks for that time.
            Thread.sleep(100);
            long[] b = cpuTimes();
            long total = b[0] - a[0];
            // Load is (Δtotal − Δidle) / Δtotal as an integer percent, rounded down: if total
            // grows by 200 and idle by 150, then 100*50/200 = 25%. When total does not change, the
            // result is 0%.
            return (total <= 0 ? 0 : 100 * (total - (b[1] - a[1])) / total) + "%";
        } catch (Exception e) {
            // Any failure, including an interrupt, an unreadable file or a short line, gives an
            // empty string.
            return "";
        }
    }

    /** {total, idle} jiffies of all CPUs. */
    private static long[] cpuTimes() throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            // The first line of /proc/stat is the aggregate "cpu" line; field 0 is that label, so
            // the sum starts at index 1.
            String[] fields = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            // Index 4 is the idle column, after user, nice and system.
            return new long[]{total, Long.parseLong(fields[4])};
        }
    }

    /** {max, free} memory. */
    public static String[] getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Bytes become MB by integer division by 1048576 (2^20), so 3,000,000,000 bytes gives
        // "2861".
        return new String[]{info.totalMem / 1048576 + "", info.availMem / 1048576 + ""};
    }

    /** type 0: the storage's size, 1: its free space. */
    public static String getSDCardMemory(Context context, int type) {
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Any type other than 0 gives free space, counted as the blocks available to the app.
        long blocks = type == 0 ? fs.getBlockCountLong() : fs.getAvailableBlocksLong();
        return blocks * fs.getBlockSizeLong() / 1048576 + "";
    }
}
