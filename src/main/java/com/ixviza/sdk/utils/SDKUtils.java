/*
 * Static helpers that read app meta-data, APK entries, manifest declarations, package versions and
 * device identifiers, and that also make toasts and random strings. Lookups that can fail catch
 * their exception and return a fallback instead of throwing: an empty Bundle, "-1", "", 0 or
 * false. getMetaData(key, def) reads HWConstant.appData, which this class only reads.
 */
package com.ixviza.sdk.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixviza.sdk.HWConstant;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** 设备、应用信息与清单检查；返回的字符串不为 null（除非调用方给的默认值为 null） */
public class SDKUtils {

    /** 应用的 meta-data；没有时为空 Bundle */
    public static Bundle getMetaData(Context context) {
        Bundle metaData = null;
        if (context != null) {
            try {
                metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                Logs.e("getMetaData: " + e);
            }
        }
        // Returns a shallow copy, so callers can change it without touching the system's Bundle. A
        // null context, a missing package or absent meta-data all give an empty Bundle.
        return metaData != null ? new Bundle(metaData) : new Bundle();
    }

    /** HWConstant.appData 中的值（任何类型都转为字符串），没有时为 def */
    public static String getMetaData(String key, String def) {
        // Any stored type is turned into a string, so an Integer 5 becomes "5". A missing key or a
        // null appData gives def.
        Object value = HWConstant.appData != null ? HWConstant.appData.get(key) : null;
        return value != null ? String.valueOf(value) : def;
    }

    /** APK 中 META-INF/<prefix>xxx 文件名的 xxx，没有时为 "-1" */
    public static String getAdChannelId(Context context, String prefix) {
        // For example, prefix "ch_" and an entry "META-INF/ch_123" give "123".
        String entryPrefix = "META-INF/" + prefix;
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The length check skips an entry named exactly like the prefix, and the first
                // match in archive order wins.
                if (name.startsWith(entryPrefix) && name.length() > entryPrefix.length()) {
                    return name.substring(entryPrefix.length());
                }
            }
        } catch (Exception e) {
            Logs.e("getAdChannelId: " + e);
        }
        // Returned when nothing matches or when reading the APK throws.
        return "-1";
    }

    /** 清单是否声明了 HWConstant.HW_ACTIVITYS 的全部 Activity 和 HW_PERMISSIONS 的全部权限 */
    public static boolean isSDKManifestOK(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            // The first undeclared activity throws NameNotFoundException, which the catch turns
            // into false.
            for (String activity : HWConstant.HW_ACTIVITYS) {
                pm.getActivityInfo(new ComponentName(context.getPackageName(), activity), 0);
            }
            String[] requested = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            // A package that requests no permissions gives an empty list, so any required
            // permission then fails the check.
            List<String> permissions = Arrays.asList(requested != null ? requested : new String[0]);
            for (String permission : HWConstant.HW_PERMISSIONS) {
                if (!permissions.contains(permission)) {
                    Logs.e("清单缺少权限: " + permission);
                    return false;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logs.e("清单缺少 Activity: " + e.getMessage());
            return false;
        }
        return true;
    }

    public static int getTargetSdkVersion(Activity activity) {
        return activity.getApplicationInfo().targetSdkVersion;
    }

    public static void toast(Context context, String msg) {
        // Toast.show needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** 设备码；没有权限或取不到时用 android id */
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            // A SecurityException, a null result or an empty result all fall back to the Android
            // ID.
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            Logs.i("getIMEI: " + e.getMessage());
        }
        return TextUtils.isEmpty(imei) ? getAndroidId(context) : imei;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never null: an absent ID becomes an empty string.
        return id != null ? id : "";
    }

    public static String getManufacturer(Context context) {
        return Build.MANUFACTURER;
    }

    public static String getVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getMacAddress(Context context) {
        try {
            // Any failure here, such as a null WifiManager or connection info, gives an empty
            // string.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac != null ? mac : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(info.loadLabel(context.getPackageManager()));
    }

    public static int getAppVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        // An unknown package gives 0.
        return info != null ? info.versionCode : 0;
    }

    public static String getAppVersionName(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        // A missing package or a null versionName gives an empty string, never null.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /**
     * Returns null instead of throwing when the package is not installed.
     */
    private static PackageInfo packageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int byteToKb(int bytes) {
        // Integer division truncates toward zero, so 1023 gives 0 and 2048 gives 2.
        return bytes / 1024;
    }

    public static String getRandomString(int length) {
        // 62 symbols, and each position is drawn uniformly with SecureRandom.nextInt(62). A length
        // of zero or less gives an empty string.
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(chars.charAt(random.nextInt(chars.length())));
        }
        return text.toString();
    }

    /** 按 key 排序的可修改副本 */
    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        // Keys follow natural String order, where uppercase sorts first, so "B" comes before "a".
        // A null map throws NullPointerException.
        return new TreeMap<>(map);
    }
}
