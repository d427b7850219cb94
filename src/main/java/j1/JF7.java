/*
 * Static helpers that restart or end the host app from an activity. doRestart schedules the launch
 * intent through the alarm service and then kills the process. The other helpers relaunch the
 * launcher activity, start a new copy of the current activity class, ask the activity manager to
 * restart the package, or simply kill the process.
 */
package j1;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

public class JF7 {
    // Schedules the launch intent after the given delay, then ends the current process.
    public static void doRestart(Activity activity, int time) {
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // The alarm fires at the current wall-clock time plus time milliseconds, so time 2000
        // relaunches the app about two seconds after it is killed.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity.getBaseContext(), 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, System.currentTimeMillis() + time, pendingIntent);
        activity.finish();
        // The alarm must be set before the process dies, since nothing in this process runs after
        // killProcess.
        Process.killProcess(Process.myPid());
    }

    public static void KillSelf() {
        Process.killProcess(Process.myPid());
    }

    public static String GetPackageName(Activity activity) {
        return activity.getPackageName();
    }

    public static String Test() {
        return "ok";
    }

    public static void UFlag(Activity activity) {
        Intent launchIntent = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // CLEAR_TOP removes the activities above an existing launcher instance rather than
        // stacking a new one on top.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(launchIntent);
    }

    public static void UManager(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.restartPackage(activity.getPackageName());
    }

    public static void UIntent(Activity activity) {
        Intent intent = new Intent(activity, activity.getClass());
        activity.startActivity(intent);
    }
}
