package com.bridevan.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bridevan.sdk.verify.UToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * The core of the FD plug-in layer. It reads assets/fdsdk_config.properties (the parameters, the
 * servers, the application proxy and the user and pay plug-ins), runs the application proxy, builds
 * the plug-ins at init, hands the activity's lifecycle to every registered callback and passes the
 * results on to the game's IFDSDKListener. A login result goes to the auth server; its token and
 * identity info then start the anti-addiction timer.
 */
public class FDSDK {
	private static final String TAG = "FDSDK";
	private static final String CONFIG = "fdsdk_config.properties";
	/**
	 * Made on the first getInstance; every caller then shares it.
	 */
	private static FDSDK instance;

	/**
	 * A main-looper handler, so the auth thread can hand its result back to the main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Callbacks are called in the order they were added.
	 */
	private final List<IActivityCallback> activityCallbacks = new ArrayList<IActivityCallback>();
	/**
	 * Empty until onAppAttachBaseContext loads the file, so lookups return null instead of
	 * failing.
	 */
	private SDKParams params = new SDKParams(new Properties());
	private Application application;
	private IApplicationListener applicationProxy;
	private Activity context;
	private IFDSDKListener listener;
	private IUser user;
	private IPay pay;
	private UToken token;
	private FDTimeCalculation timeCalculation;

	/** The auth answer of the logged-in user; null until auth passes and after logout. */
	public Object tokenData;
	/** The logged-in user's anti-addiction rules, from the auth answer. */
	public IdentifyInfo identifyInfo;

	public static FDSDK getInstance() {
		if (instance == null) {
			instance = new FDSDK();
		}
		return instance;
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	/** Application.attachBaseContext: reads the configuration and runs the application proxy. */
	public void onAppAttachBaseContext(Application app, Context base) {
		application = app;
		Properties values = new Properties();
		try (InputStream in = base.getAssets().open(CONFIG)) {
			// Read as UTF-8, because Properties.load on a raw stream would read it as ISO-8859-1.
			values.load(new InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			// A missing file leaves every key null, so no proxy and no plug-in is built.
			Log.e(TAG, "no " + CONFIG, e);
		}
		params = new SDKParams(values);
		// No activity exists yet, so the proxy class needs a public no-argument constructor.
		applicationProxy = (IApplicationListener) newPlugin("FD_APPLICATION", null);
		if (applicationProxy != null) {
			applicationProxy.onProxyAttachBaseContext(base);
		}
	}

	public void onAppCreate(Application app) {
		application = app;
		if (applicationProxy != null) {
			applicationProxy.onProxyCreate();
		}
	}

	/** Builds the user and pay plug-ins on the game's activity; the user plug-in starts the SDK's init. */
	public void init(Activity activity) {
		context = activity;
		// Null when the key is missing or the class cannot be built.
		user = (IUser) newPlugin("FD_USER", activity);
		pay = (IPay) newPlugin("FD_PAY", activity);
	}

	private Object newPlugin(String key, Activity activity) {
		String name = params.getString(key);
		if (name == null) {
			return null;
		}
		try {
			Class<?> type = Class.forName(name);
			// A null activity picks the no-argument constructor; otherwise the public (Activity)
			// one is used.
			return activity == null ? type.getConstructor().newInstance()
					: type.getConstructor(Activity.class).newInstance(activity);
		} catch (Exception e) {
			// Any failure, from an unknown class to a constructor that throws, gives null.
			Log.e(TAG, "plugin " + name + " not loaded", e);
			return null;
		}
	}

	public void setSDKListener(IFDSDKListener listener) {
		this.listener = listener;
	}

	/** Adds a lifecycle callback; each is kept once, beside the others. */
	public void setActivityCallback(IActivityCallback callback) {
		// A null callback, or one equal to a callback already in the list, is ignored.
		if (callback != null && !activityCallbacks.contains(callback)) {
			activityCallbacks.add(callback);
		}
	}

	public void onResume() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onResume();
		}
	}

	public void onPause() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onPause();
		}
	}

	public void onDestroy() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onDestroy();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onResult(int code, String msg) {
		// Logged even when no listener is set.
		log(TAG, "onResult " + code + " " + msg);
		if (listener != null) {
			listener.onResult(code, msg);
		}
	}

	public void onInitResult(InitResult result) {
		if (listener != null) {
			listener.onInitResult(result);
		}
	}

	/** The user left: the play-time count is saved and stopped until the next auth. */
	public void onLogout() {
		// Cleared before the listener hears of the logout.
		token = null;
		tokenData = null;
		if (timeCalculation != null) {
			timeCalculation.stopTimer();
		}
		if (listener != null) {
			listener.onLogout();
		}
	}

	/** A plug-in's login result: it is sent to the auth server on a thread of its own. */
	public void onLoginResult(final String result) {
		log(TAG, "onLoginResult " + result);
		// Runs off the main thread, because Android forbids network calls there.
		new Thread(new Runnable() {
			@Override
			public void run() {
				auth(result);
			}
		}).start();
	}

	private void auth(String result) {
		UToken answer = new UToken();
		JSONObject data = null;
		IdentifyInfo info = null;
		try {
			// Form body: for example, GameID 7 and result {"a":1} give
			// appID=7&extension=%7B%22a%22%3A1%7D.
			JSONObject json = new JSONObject(post(getURL("FD_AUTH_URL"), "appID="
					+ URLEncoder.encode(String.valueOf(params.getString("GameID")), "UTF-8")
					+ "&extension=" + URLEncoder.encode(result, "UTF-8")));
			// Only state 1 passes; optInt reads a missing state as 0, which counts as a failure.
			if (json.optInt("state") == 1) {
				data = json.getJSONObject("data");
				// A missing identify or times field throws here, so the auth fails before any
				// token is built.
				info = new IdentifyInfo(data.getJSONObject("identify"));
				answer = new UToken(data.getInt("userID"), data.getString("token"));
			} else {
				Log.e(TAG, "auth refused: " + json.optString("msg"));
			}
		} catch (Exception e) {
			// Network, HTTP and JSON errors all end as a failed UToken with null data.
			Log.e(TAG, "auth failed", e);
		}
		final UToken uToken = answer;
		final JSONObject tokenJson = data;
		final IdentifyInfo identify = info;
		// The result is applied on the main thread, where the fields and the listener are used.
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				onAuthResult(uToken, tokenJson, identify);
			}
		});
	}

	private void onAuthResult(UToken uToken, JSONObject data, IdentifyInfo info) {
		// A failed auth keeps the previous token and info; the listener is told in either case.
		if (uToken.isSuc()) {
			token = uToken;
			tokenData = data;
			identifyInfo = info;
			// identifyInfo is set before the timer starts.
			timeCalculation = FDTimeCalculation.getInstance();
			timeCalculation.startTimer();
		}
		if (listener != null) {
			listener.onAuthResult(uToken);
		}
	}

	private static String post(String address, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		// Connecting and reading each give up after 15 s.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		// Enabling output makes this a POST.
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
			// "\\A" reads the whole body as one token; an empty body gives "", which JSON parsing
			// rejects.
			return in.useDelimiter("\\A").hasNext() ? in.next() : "";
		}
	}

	public void runOnMainThread(Runnable run) {
		// Always queued, even when called from the main thread: the runnable runs later, never
		// inline.
		mainHandler.post(run);
	}

	public Application getApplication() {
		return application;
	}

	public Activity getContext() {
		return context;
	}

	public SDKParams getSDKParams() {
		return params;
	}

	/** A server address from the configuration, or null. */
	public String getURL(String key) {
		// A missing FD_AUTH_URL makes auth fail inside its try.
		return params.getString(key);
	}

	public UToken getUToken() {
		return token;
	}

	public IUser getUser() {
		return user;
	}

	public IPay getPay() {
		return pay;
	}
}
