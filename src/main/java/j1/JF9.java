/*
 * Keeps one shared instance that reads Unity's current activity once, through reflection, when it
 * is first created. It uses that activity to schedule a delayed relaunch of the app before killing
 * the process.
 */
package j1;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import java.lang.reflect.Field;

public class JF9 {
    private static JF9 _instance = null;
    private Activity _activity;
    private Class<?> _unityPlayerClass;
    private Field _unityPlayerActivityField;

    private JF9() {
        this._unityPlayerClass = null;
        this._unityPlayerActivityField = null;
        try {
            this._unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            this._unityPlayerActivityField = this._unityPlayerClass.getField("currentActivity");
            // The activity is captured only here. If Unity is absent or the lookup throws, the
            // exception is ignored and getActivity returns null for the life of the instance.
            this._activity = (Activity) this._unityPlayerActivityField.get(this._unityPlayerClass);
        } catch (Exception e) {
        }
    }

    public static JF9 GetStance() {
        if (_instance == null) {
            _instance = new JF9();
        }
        return _instance;
    }

    public void doRestart(int _sleepDelay) {
        // A non-null activity is required here. _sleepDelay is added in milliseconds to the
        // current wall-clock time with no default for zero or negative values, so 0 schedules the
        // relaunch for the current moment.
        Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, System.currentTimeMillis() + _sleepDelay, pendingIntent);
        getActivity().finish();
        Process.killProcess(Process.myPid());
    }

    public Activity getActivity() {
        return this._activity;
    }
}
