/*
 * Singleton front for the ShouQu channel. getInstance binds InitImpl's preferences, so setUserInfo
 * relies on a getInstance call first. setUserListener must come before login and logout. A
 * successful sign-in stores an SqUser, which pay needs, and logout, a refusal or
 * applicationDestory clears it. Every answer is posted through one main-looper Handler, so
 * listeners run in posting order.
 */
package com.dratalix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dratalix.sdk.bean.SqPayParams;
import com.dratalix.sdk.bean.SqUser;
import com.dratalix.sdk.impl.InitImpl;
import com.dratalix.sdk.inter.SqExitCallBackListener;
import com.dratalix.sdk.inter.SqInitCallBackListener;
import com.dratalix.sdk.inter.SqPayCallBackListener;
import com.dratalix.sdk.inter.SqUserCallBackListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import shouqu.ShouQuService;

/**
 * The ShouQu channel SDK. Sign-in and billing go to the ShouQu service; every answer reaches its
 * listener on the main thread, whatever thread the call came from.
 */
public class DrataLix {
	private static final String TAG = "DrataLix";
	private static DrataLix instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private SqUserCallBackListener userListener;
	private SqUser user;

	/**
	 * Synchronized so concurrent first calls build one instance; InitImpl.init still runs on every
	 * call and re-reads the same named preferences.
	 */
	public static synchronized DrataLix getInstance(Activity activity) {
		if (instance == null) {
			instance = new DrataLix();
		}
		InitImpl.init(activity);
		return instance;
	}

	/**
	 * Init has no failure path here: onInitSuccess is always posted and onInitFail is never
	 * called.
	 */
	public void initSDK(Activity activity, final SqInitCallBackListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onInitSuccess();
			}
		});
	}

	/** Must come before login and logout: their answers go to this listener. */
	public void setUserListener(Activity activity, SqUserCallBackListener listener) {
		userListener = listener;
	}

	public void login(final Activity activity, final String customParams) {
		// The listener is captured now, so a later setUserListener does not redirect this login's
		// answer.
		final SqUserCallBackListener listener = userListener;
		// Without a listener the login is dropped after a log line and no callback fires.
		if (listener == null) {
			Log.e(TAG, "login before setUserListener");
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Sign-in starts on the main thread, and its outcome replaces the stored user that
				// pay checks.
				ShouQuService.signIn(activity, new ShouQuService.SignIn() {
					@Override
					public void onSignedIn(String uid, long tstamp, String sign) {
						user = new SqUser(uid, tstamp, sign);
						listener.onLoginSuccess(user, customParams);
					}

					@Override
					public void onRefused(String reason) {
						// A refusal clears any earlier user, so pay fails until a new sign-in
						// succeeds.
						user = null;
						listener.onLoginFailed(reason, customParams);
					}
				});
			}
		});
	}

	public void logout(Activity activity, final String customParams) {
		// Cleared synchronously, before onLogout is posted, so any pay whose posted check runs
		// after this sees no user.
		user = null;
		final SqUserCallBackListener listener = userListener;
		if (listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onLogout(customParams);
				}
			});
		}
	}

	public void pay(Activity activity, final SqPayParams params, final SqPayCallBackListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The checks run when the post is handled, not when pay is called. Example: amount
				// 600, count 1, item "Gems" passes; amount 0 or an empty name fails with "bad pay
				// params".
				if (user == null) {
					listener.onFail("not logged in");
				} else if (params.getAmount() <= 0 || params.getCount() <= 0 || params.getItemName() == null
						|| params.getItemName().isEmpty()) {
					listener.onFail("bad pay params");
				} else {
					String orderId = ShouQuService.pay(user.getUid(), params.getAmount(), params.getItemName());
					// A null order id is the only unpaid signal from the service; any other id
					// goes to onSuccess.
					if (orderId == null) {
						listener.onFail("unpaid");
					} else {
						listener.onSuccess(orderId);
					}
				}
			}
		});
	}

	/** The channel has no quit dialog of its own: the game shows its own. */
	public void exit(Activity activity, final SqExitCallBackListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGameExit();
			}
		});
	}

	/** Stores every key of the role data as a string, for GameInfo. */
	public void setUserInfo(Activity activity, String json) {
		try {
			JSONObject data = new JSONObject(json);
			SharedPreferences.Editor editor = InitImpl.sharedPreferences.edit();
			// Each value goes through getString, so non-string values are stored as text:
			// {"level":12} stores "12" under "level".
			for (Iterator<String> keys = data.keys(); keys.hasNext();) {
				String key = keys.next();
				editor.putString(key, data.getString(key));
			}
			// apply writes in the background; keys absent from this JSON keep their old values.
			editor.apply();
		} catch (JSONException e) {
			Log.e(TAG, "setUserInfo: " + json, e);
		}
	}

	/**
	 * Drops the user and the listener; login then does nothing until setUserListener is called
	 * again.
	 */
	public void applicationDestory(Activity activity) {
		user = null;
		userListener = null;
	}

	/**
	 * Lifecycle forwards the channel needs none of; each of these is empty.
	 */
	public void onCreate(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onBackPressed() {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
