package com.melsalia.mixsdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;
import android.telephony.TelephonyManager;

import java.util.Map;

import org.json.JSONObject;

public class JoyUtils {
	/** Asks to quit; OK finishes the activity and ends the process. */
	public static void exitSDK(final Activity activity) {
		// The dialog must be built on the UI thread; this lets any thread call exitSDK.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setMessage("确定要退出游戏吗?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity.finish();
								// The process ends right after finish, so later lifecycle
								// callbacks may never run; state must be saved before this.
								Process.killProcess(Process.myPid());
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}

	/** The IMEI, or "" when the context is null or the system refuses it. */
	public static String getImei(Context context) {
		// A null context or a missing phone-state permission throws, which gives "".
		try {
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String createJsonDataFormHashMap(Map<String, String> map) {
		// Key order follows the map's iteration, so it is not fixed for a HashMap.
		return new JSONObject(map).toString();
	}
}
