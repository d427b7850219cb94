/*
 * Drives Android runtime permission requests for a Permission object, calling support-v4
 * ContextCompat and ActivityCompat through reflection. requestPermissions drops permissions that
 * are already granted and registers the Permission under a request code in permissionCallBacks. It
 * then asks the system, shows a dialog that opens a vendor or app settings screen, or runs
 * callBack when nothing is missing. The host activity must forward onRequestPermissionsResult and
 * onActivityResult here. Both look the code up and loop back into requestPermissions until the
 * permission set is empty, and then callBack runs. The reflective lookup happens once, and its
 * Method objects are kept in static fields.
 */
package com.belrevex.open.fastaccess.channel.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrevex.open.fastaccess.channel.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PermissionUtil {

    /**
     * Null means not yet decided. After the first isNeedGoRequest call it is true only on API 23
     * or later with all three support-v4 methods found.
     */
    private static Boolean isNeedGoRequest;
    private static Method checkSelfPermission;
    private static Method shouldShowRequestPermissionRationale;
    private static Method requestPermissions;

    /**
     * Maps a request code to the Permission waiting for its result. Handlers remove an entry
     * before starting a new round, and each new round registers under a fresh code.
     */
    private static final Map<Integer,Permission> permissionCallBacks = new HashMap<Integer, Permission>();

    /**
     * Granted permissions are removed from the given permission set.
     *
     * @return 1 if a denied permission should not show a rationale, 0 otherwise,
     *         -1 if all permissions are granted
     **/
    protected static int checkPermisssion(Activity activity,Permission permission) {
        // Example: permissions {CAMERA, STORAGE} where CAMERA is granted and STORAGE is denied
        // with no rationale. CAMERA is removed, STORAGE sets result to 1, and the method returns
        // 1.
        int result = 0;
        for(String s : permission.getPermissions() ) {
            Integer i = checkSelfPermission(activity,s);
            // A null result means the reflective call failed. It is treated like a grant, so the
            // permission is dropped instead of requested.
            if(i == null || i == PackageManager.PERMISSION_GRANTED){
                permission.removePermission(s);
                continue;
            }
            Boolean b = shouldShowRequestPermissionRationale(activity,s);
            // The platform also answers false for a permission never asked before, so 1 can come
            // back on a first request. requestPermissions still asks the system in that case while
            // isDenied is false.
            if(b != null && !b) {
                result = 1;
            }
        }
        // Checked after the loop, so -1 replaces a 0 or 1 set earlier whenever every permission
        // was removed.
        if(permission.getPermissions().length <= 0)
            result = -1;
        return result;
    }

    private static Integer checkSelfPermission(Activity activity,String permission) {
        Integer ret = null;
        try {
            ret = (Integer) checkSelfPermission.invoke(null, activity, permission);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Runs the getprop shell command and returns the first line it prints. It returns null on
     * IOException or when the output is empty.
     */
    private static String getMiuiVersion() {
        String propName = "ro.miui.ui.version.name";
        String line;
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    /**
     * On API 9 and later this opens the standard per-app details screen. The other branch covers
     * every older level and targets the InstalledAppDetails component directly.
     */
    public static boolean goAppDetailSettingIntent(Activity activity,int requestCode) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }
        return startSetting(activity, intent,"手机",requestCode);
    }

    /**
     * Like the other vendor helpers below, this builds an explicit intent for a vendor security
     * app, passes the package name as an extra, and returns whether the launch succeeded.
     */
    public static boolean goto360Permission(Activity activity,int requestCode) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName comp = new ComponentName("com.qihoo360.mobilesafe","com.qihoo360.mobilesafe.ui.index.AppEnterActivity");
        intent.setComponent(comp);
        intent.putExtra("packageName", activity.getPackageName());
        return startSetting(activity, intent,"360",requestCode);
    }
    public static boolean gotoHuaWeiPermission(Activity activity,int requestCode) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName comp = new ComponentName("com.huawei.systemmanager","com.huawei.permissionmanager.ui.MainActivity");
        intent.setComponent(comp);
        intent.putExtra("packageName", activity.getPackageName());
        return startSetting(activity, intent,"华为",requestCode);
    }
    public static boolean gotoLGPermission(Activity activity,int requestCode) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName comp = new ComponentName("com.android.settings","com.android.settings.Settings$AccessLockSummaryActivity");
        intent.setComponent(comp);
        intent.putExtra("packageName", activity.getPackageName());
        return startSetting(activity, intent,"LG",requestCode);
    }
    public static boolean gotoLetvPermission(Activity activity,int requestCode) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName comp = new ComponentName("com.letv.android.letvsafe","com.letv.android.letvsafe.PermissionAndApps");
        intent.setComponent(comp);
        intent.putExtra("packageName", activity.getPackageName());
        return startSetting(activity, intent,"乐视",requestCode);
    }
    public static boolean gotoMeizuPermission(Activity activity,int requestCode) {
        // Meizu is reached through an action with the default category rather than an explicit
        // component, and without FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", activity.getPackageName());
        return startSetting(activity, intent,"魅族",requestCode);
    }

    public static boolean gotoMiuiPermission(Activity activity,int requestCode) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        String version = getMiuiVersion();
        // Only MIUI V6 to V9 map to an editor activity. Any other version, including null from a
        // failed getprop, returns false without launching, so the dialog's chain moves on.
        if ("V6".equals(version) || "V7".equals(version)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        } else if ("V8".equals(version) || "V9".equals(version)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        } else {
            return false;
        }
        intent.putExtra("extra_pkgname", activity.getPackageName());
        return startSetting(activity, intent,"小米",requestCode);
    }

    public static boolean gotoSonyPermission(Activity activity,int requestCode) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName comp = new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity");
        intent.setComponent(comp);
        intent.putExtra("packageName", activity.getPackageName());
        return startSetting(activity, intent,"SONY",requestCode);
    }

    public static boolean gotoViVoPermission(Activity activity,int requestCode) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // unflattenFromString expands the leading "." of the class part with the package name
        // given before the slash.
        ComponentName comp = ComponentName.unflattenFromString("com.vivo.permissionmanager/.activity.PurviewTabActivity");
        intent.setComponent(comp);
        intent.putExtra("packageName", activity.getPackageName());
        return startSetting(activity, intent,"ViVo",requestCode);
    }

    /**
     * Launches for a result under requestCode, so returning from the screen reaches
     * onActivityResult. Any exception from the launch, such as no matching activity, is logged
     * with the given label and reported as false.
     */
    private static boolean startSetting(Activity activity, Intent intent,String things,int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            LogUtil.e("找不到" + things + "的应用权限设置页\n" + e.getMessage());
            return false;
        }
    }


    /**
     * Memoized after the first call. Below API 23 the answer is false, but the reflective lookup
     * still runs, so the Method fields get set whenever support-v4 is present.
     */
    private static boolean isNeedGoRequest(Activity activity) {
        if (isNeedGoRequest != null)
            return isNeedGoRequest;
        isNeedGoRequest = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            isNeedGoRequest = false;
        }
        try {
            checkSelfPermission = Class.forName("android.support.v4.content.ContextCompat").getMethod("checkSelfPermission", Context.class, String.class);
            Class<?> ActivityCompatClass = Class.forName("android.support.v4.app.ActivityCompat");
            shouldShowRequestPermissionRationale = ActivityCompatClass.getMethod("shouldShowRequestPermissionRationale", Activity.class, String.class);
            requestPermissions = ActivityCompatClass.getMethod("requestPermissions", Activity.class, String[].class, int.class);
        } catch (Exception e) {
            LogUtil.e("此包未接入Android support-V4或V4版本较低，对权限获取支持有问题");
            // A partial lookup can leave some Method fields set. The flag still reports false, so
            // requestPermissions goes straight to callBack.
            isNeedGoRequest = false;
        }
        return isNeedGoRequest;
    }


    /**
     * Handles the return from a settings screen opened by the dialog. The context must be an
     * Activity because of the cast. The permission set is re-checked from scratch rather than
     * trusting resultCode.
     */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        Permission permission = permissionCallBacks.get(requestCode);
        if(permission != null) {
            // Removed first because requestPermissions registers the same Permission under a new
            // code.
            permissionCallBacks.remove(requestCode);
            requestPermissions((Activity) context,permission);
        }
    }

    /**
     * Reads grant states through PackageManager.checkPermission without showing a system dialog.
     * It then feeds them through onRequestPermissionsResult under a freshly registered code, so
     * the same filtering and retry rules apply.
     */
    protected static void onDotNeedRequest(Activity activity,Permission permission){
        int[] grantResults = new int[permission.getPermissions().length];
        PackageManager pm = activity.getPackageManager();
        String pn = activity.getPackageName();
        for(int i = 0, size = grantResults.length; i < size; i++) {
            grantResults[i] = pm.checkPermission(permission.getPermissions()[i],pn);
        }
        // The clock modulo 100000 gives a code from 0 to 99999. A registration with the same value
        // replaces the earlier map entry.
        int rc = (int) (System.currentTimeMillis() % 100000);
        permissionCallBacks.put(rc,permission);

        PermissionUtil.onRequestPermissionsResult(activity,rc, permission.getPermissions(), grantResults);

    }

    /**
     * Only request codes registered in permissionCallBacks are handled. If any permissions remain
     * after filtering, the denied count rises and the request repeats. This continues until all
     * are granted or removed, then callBack() runs.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // 已授予的权限移除；多次被拒绝后，没有说明文字的权限也移除
        Permission permission = permissionCallBacks.get(requestCode);
        // Codes not in the map are ignored, so results for requests started elsewhere pass through
        // untouched.
        if(permission != null) {
            for(int i = 0, l = permissions.length ; i< l;i++)   {
                if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    permission.removePermission(permissions[i]);
                    continue;
                }
                // A denied permission is kept unless the Permission has been denied at least twice
                // and the permission has no details text. Example: with deniedTimes at 2, a
                // permission with empty details is removed, and one with details is kept for the
                // settings dialog.
                if(!permission.isDenied() || !TextUtils.isEmpty(permission.getDetailsByPermission(permissions[i])))
                    continue;
                else
                    permission.removePermission(permissions[i]);
            }
            permissionCallBacks.remove(requestCode);
            if(permission.getPermissions().length > 0) {
                // Each retry round raises the denial count. From the third round on, isDenied is
                // true and a permission whose rationale is suppressed leads to the settings
                // dialog.
                permission.setDenied();
                requestPermissions(activity, permission);
            } else {
                permission.callBack();
            }
        }
    }

    public static void requestPermissions(final Activity activity,final Permission permission) {
        // Without runtime permissions, or without support-v4, there is nothing to ask, so the flow
        // ends at once.
        if(!isNeedGoRequest(activity)) {
            permission.callBack();
            return;
        }


        int per = checkPermisssion(activity,permission);
        // Registered before branching so that whichever path follows can match its result. On the
        // -1 path the entry is removed right after callBack.
        int rc = (int) (System.currentTimeMillis() % 100000);
        permissionCallBacks.put(rc,permission);
        // Result 1 before two denials still goes to the system request. After that, the user is
        // sent to a settings screen instead.
        if(per == 1){
            if(!permission.isDenied()) {
                requestPermissions(activity, permission, rc);
            } else {
                // The dialog has only a positive button. Its result returns to onActivityResult
                // under rc, which re-checks the permissions.
                new AlertDialog.Builder(activity).setTitle("设置权限").setMessage(permission.getDetails()).setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {//跳转应用设置界面，进行权限设置
                        // Vendor screens are tried in a fixed order until one launches. The
                        // generic app details screen comes next, and a toast asking for a manual
                        // grant is the last resort.
                        boolean b = gotoMiuiPermission(activity,rc);
                        if(!b)
                            b = gotoMeizuPermission(activity,rc);
                        if(!b)
                            b = gotoHuaWeiPermission(activity,rc);
                        if(!b)
                            b = gotoViVoPermission(activity,rc);
                        if(!b)
                            b = gotoSonyPermission(activity, rc);
                        if(!b)
                            b = gotoLGPermission(activity,rc);
                        if(!b)
                            b = goto360Permission(activity, rc);
                        if(!b)
                            b = gotoLetvPermission(activity, rc);
                        if(!b)
                            b = goAppDetailSettingIntent(activity,rc);
                        if(!b)
                            Toast.makeText(activity, "请进入手机的应用权限管理里给予游戏必须的权限",Toast.LENGTH_LONG).show();
                    }
                }).show();
            }
        } else if(per == 0)
            requestPermissions(activity, permission, rc);
        else if (per == -1) {
            permission.callBack();
            permissionCallBacks.remove(rc);
        }
    }

    /**
     * Does nothing if the reflective lookup failed. In that case no result callback will arrive
     * for rc. If the request itself throws, rc is dropped and callBack() runs, as without support-v4.
     */
    private static void requestPermissions(Activity activity, Permission permission, int rc) {
        if(requestPermissions != null) {
            try {
                // On success the system later answers through the activity, which must forward to
                // onRequestPermissionsResult with this rc.
                requestPermissions.invoke(null,activity, permission.getPermissions(), rc);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                permissionCallBacks.remove(rc);
                permission.callBack();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                permissionCallBacks.remove(rc);
                permission.callBack();
            }
        }
    }

    /**
     * Returns null when the reflective call fails for any reason. checkPermisssion does not count
     * a null as a suppressed rationale.
     */
    private static Boolean shouldShowRequestPermissionRationale(Activity activity,String permission) {
        Boolean ret = null;
        try {
            ret = (Boolean) shouldShowRequestPermissionRationale.invoke(null, activity, permission);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
