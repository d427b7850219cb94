/*
 * Bridges Java to a Unity host at run time through reflection. One shared instance, created with
 * the name of the receiving game object, finds the UnityPlayer class, its currentActivity field
 * and its UnitySendMessage method. UnitySendMessage forwards a method name and message to that
 * game object. The restart methods use the cached activity to schedule a relaunch through the
 * alarm service before ending the process. When Unity is absent the lookups fail quietly, messages
 * are only logged, and getActivity returns null unless _activity is assigned directly.
 */
package j1;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JF8 {
    private static JF8 _instance = null;
    public Activity _activity;
    private Method _unitySendMessageMethod;
    private Class<?> _unityPlayerClass = null;
    private Field _unityPlayerActivityField = null;
    /**
     * This is the target object name for every UnitySendMessage call, fixed by the first
     * getInstance call.
     */
    private String gameObject = null;

    // Looks up the Unity player by reflection so the plugin does not link against it directly.
    private JF8(String _gameObject) {
        this.gameObject = _gameObject;
        try {
            this._unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            this._unityPlayerActivityField = this._unityPlayerClass.getField("currentActivity");
            this._unitySendMessageMethod = this._unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
        } catch (ClassNotFoundException ex) {
            Log.i("restart", "could not find UnityPlayer class: " + ex.getMessage());
        } catch (NoSuchFieldException ex) {
            Log.i("restart", "could not find currentActivity field: " + ex.getMessage());
        } catch (NoSuchMethodException ex) {
            Log.i("restart", "could not find UnityPlayer class: " + ex.getMessage());
        } catch (Exception ex) {
            Log.i("restart", "unkown exception occurred locating getActivity(): " + ex.getMessage());
        }
        // The activity is cached right away; if the field lookup failed, it stays null.
        getActivity();
    }

    public static JF8 getInstance(String _gameObject) {
        // Only the first call creates the instance, so its game object name is kept and later
        // arguments are ignored; getInstanceInActivity returns null until this has run.
        if (_instance == null) {
            _instance = new JF8(_gameObject);
        }
        return _instance;
    }

    public static JF8 getInstanceInActivity() {
        return _instance;
    }

    public void UnitySendMessage(String _method, String _message) {
        if (this._unitySendMessageMethod != null) {
            try {
                // The method is static, so it is invoked with a null receiver. Every path inside
                // the if returns, so the fallback log below runs only when the method was never
                // found.
                this._unitySendMessageMethod.invoke(null, this.gameObject, _method, _message);
                return;
            } catch (IllegalArgumentException ex) {
                Log.i("restart", "could not find UnitySendMessage method: " + ex.getMessage());
                return;
            } catch (IllegalAccessException ex) {
                Log.i("restart", "could not find UnitySendMessage method: " + ex.getMessage());
                return;
            } catch (InvocationTargetException ex) {
                Log.i("restart", "could not find UnitySendMessage method: " + ex.getMessage());
                return;
            }
        }
        Log.i("restart", "UnitySendMessage: " + this.gameObject + ", " + _method + ", " + _message);
    }

    public Activity getActivity() {
        // The field is read at most once, and an already cached or directly assigned activity is
        // returned as is; for a static field, the object passed to get is ignored.
        if (this._activity == null && this._unityPlayerActivityField != null) {
            try {
                this._activity = (Activity) this._unityPlayerActivityField.get(this._unityPlayerClass);
            } catch (IllegalArgumentException ex) {
                Log.i("restart", "error getting currentActivity: " + ex.getMessage());
            } catch (IllegalAccessException ex) {
                Log.i("restart", "error getting currentActivity: " + ex.getMessage());
            }
        }
        return this._activity;
    }

    public void restart() {
        // getActivity must return a non-null activity here, which needs either a successful Unity
        // lookup or a direct assignment to _activity.
        Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, System.currentTimeMillis() + 2000, pendingIntent);
        getActivity().finish();
        // The relaunch alarm is set 2000 ms ahead before the activity finishes and the process is
        // killed, since nothing runs in this process afterwards.
        Process.killProcess(Process.myPid());
    }

    public void restart(int _sleepDelay) {
        // A zero or negative delay falls back to 10000 ms, so restart(0) relaunches about ten
        // seconds later rather than at once.
        if (_sleepDelay <= 0) {
            _sleepDelay = 10000;
        }
        Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, System.currentTimeMillis() + _sleepDelay, pendingIntent);
        getActivity().finish();
        Process.killProcess(Process.myPid());
    }
}
