/*
 * Singleton the game talks to. It loads developer parameters and meta-data when the application
 * attaches, then passes application and activity lifecycle events on to registered listeners and
 * callbacks. A login result starts an AuthThread when an auth URL is configured, and a token
 * arriving at dealMessage with code 999 goes to onAuthResult, which stores the user and notifies
 * every IJoySDKListener. Login state in JoyStatus changes as results, logouts and auth arrive.
 * Call order matters: onAppAttachBaseContext, then onAppCreate, then init with the activity,
 * because the getters read fields those steps set.
 */
package com.melsalia.mixsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.melsalia.mixsdk.constants.JoyStatus;
import com.melsalia.mixsdk.constants.JoyStatusLogin;
import com.melsalia.mixsdk.listener.IActivityCallback;
import com.melsalia.mixsdk.listener.IApplicationListener;
import com.melsalia.mixsdk.listener.IJoySDKListener;
import com.melsalia.mixsdk.model.JoySDKParams;
import com.melsalia.mixsdk.plugin.JoyPay;
import com.melsalia.mixsdk.plugin.JoyShare;
import com.melsalia.mixsdk.plugin.JoyUser;
import com.melsalia.mixsdk.utils.DeviceIdHelper;
import com.melsalia.mixsdk.utils.JoyTools;
import com.melsalia.mixsdk.utils.JoyUtils;
import com.melsalia.mixsdk.verify.JoyToken;

import java.util.ArrayList;
import java.util.List;

/**
 * JoySDK JoySDK，是JoySDK的对外接口。
 */
@SuppressLint("HandlerLeak")
public class JoySDK
{
	private JoySDKParams mDeveloperInfo;
	private static final String TAG = "JoySDK";
	/**
	 * Created lazily by getInstance without locking, so the first call should happen on a single
	 * thread, as it does from JoyApplication.attachBaseContext.
	 */
	private static JoySDK mJoy;
	/**
	 * Activity passed to init. It is null until then, and exitSDK and the device-info getters pass
	 * it along unchanged.
	 */
	private Activity mCx;
	protected Handler mHandler = new SdkMessageHandler(this);
	/**
	 * Bound to the main looper explicitly, so runOnMainThread posts to the UI thread whichever
	 * thread created the singleton.
	 */
	private Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
	private List<IJoySDKListener> mListeners = new ArrayList<IJoySDKListener>();
	private List<IActivityCallback> mActivityCallbacks = new ArrayList<IActivityCallback>(1);
	/**
	 * Rebuilt on every onAppAttachBaseContext. It holds at most one listener: the game application
	 * class named in meta-data.
	 */
	private List<IApplicationListener> mApplicationListeners = new ArrayList<IApplicationListener>(2);
	private String mSdkUserId;
	private JoyToken mToken;

	private Application mApplication;
	private Bundle mData;
	
	private JoySDK()
	{

	}
	
	/**
	 * 获取JoySDK实例
	 * @return JoySDK
	 */
	public static JoySDK getInstance()
	{
		if (mJoy == null) {
			mJoy = new JoySDK();
		}
		return mJoy;
	}
	
	/**
	 * When params are not loaded or the key is absent, the result is 0, so getAppID and the
	 * channel getters return 0 when unconfigured.
	 */
	private int getIntFromDeveloperConfig(String key)
	{
		if (mDeveloperInfo != null && mDeveloperInfo.contains(key))
		{
			return mDeveloperInfo.getInt(key);
		}
		return 0;
	}

	/**
	 * An unset key gives an empty string instead of null, and isAuth relies on that.
	 */
	private String getStringFromDeveloperConfig(String key)
	{
		if (mDeveloperInfo != null && mDeveloperInfo.contains(key))
		{
			return mDeveloperInfo.getString(key);
		}
		return "";
	}

	/**
	 * 获取代理Applicaiton实例，
	 * 
	 * @param app
	 * @param applicationClzName
	 * @return
	 */
	private IApplicationListener newApplicationInstance(Application app, String applicationClzName)
	{
		// A null or empty class name means there is no game application listener.
		if (applicationClzName == null || JoyTools.isNullOrEmpty(applicationClzName))
		{
			return null;
		}
		IApplicationListener applicationListener = null;
		// A leading dot is relative to the SDK package, e.g. ".GameApp" becomes
		// "com.melsalia.mixsdk.GameApp".
		if (applicationClzName.startsWith("."))
		{
			applicationClzName = "com.melsalia.mixsdk" + applicationClzName;
		}
		try
		{
			// Needs a public no-argument constructor. A class that is missing, abstract or
			// inaccessible is printed and yields null. A class that does not implement
			// IApplicationListener throws ClassCastException, which is not caught here.
			applicationListener = (IApplicationListener) Class.forName(applicationClzName).newInstance();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		return applicationListener;
	}

	/**
	 * token结果回调
	 * 
	 * @param token
	 */
	private void onAuthResult(JoyToken token)
	{
		// Status becomes AuthComplete even for a failed token. Only a successful token replaces
		// the stored user id and token, so a failed auth keeps the previous ones.
		JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.AuthComplete);
		if (token.isSuccess())
		{
			mSdkUserId = token.getSdkUserId();
			this.mToken = token;
		}
		for (IJoySDKListener listener : mListeners)
		{
			listener.onAuthResult(token);
		}
	}

	protected void dealMessage(Object msg, int what)
	{
		switch (what)
		{
		// 999 is the only code handled here; any other value of what is ignored.
		case 999:
			JoyToken token = (JoyToken) msg;
			onAuthResult(token);
			break;
		}
	}

	/**
	 * 退出SDK
	 */
	public void exitSDK()
	{
		JoyUtils.exitSDK(mCx);
	}

	/**
	 * 获取AppID
	 * 
	 * @return appID
	 */
	public int getAppID()
	{
		return getIntFromDeveloperConfig("JOY_APPID");
	}

	/**
	 * 获取AppKey
	 * 
	 * @return appKey
	 */
	public String getAppKey()
	{
		return getStringFromDeveloperConfig("JOY_APPKEY");
	}

	public Application getApplication()
	{
		return mApplication;
	}
	
	/**
	 * 获取认证所需URL
	 * 
	 * @return verify URL(note: 未配置时返回空字符串)
	 */
	public String getAuthURL()
	{
		return getStringFromDeveloperConfig("JOY_AUTH_URL");
	}

	public String getCommonInfo()
	{
		// Reads the activity stored by init, so init must have run before this call.
		return DeviceIdHelper.getCommonInfo(getInstance().getContext());

	}

	/**
	 * 获取activity上下文
	 * 
	 * @return Activity
	 */
	public Activity getContext()
	{
		return mCx;
	}

	/**
	 * 获取当前SDK所属渠道号
	 * 
	 * @return 渠道号
	 */
	public int getCurrChannel()
	{
		return getIntFromDeveloperConfig("JOY_Channel");
	}

	public int getCurrChannelSub()
	{
		return getIntFromDeveloperConfig("Joy_ChannelSub");
	}

	public String getCurrentChannelName()
	{

		return getStringFromDeveloperConfig("JOY_ChannelName");

	}

	public String getCurrentChannelSubName()
	{
		return getStringFromDeveloperConfig("Joy_ChannelSubName");
	}

	public String getDeviceID()
	{

		return DeviceIdHelper.getUdid(getInstance().getContext());
	}

	public String getImei()
	{
		return JoyUtils.getImei(getInstance().getContext());

	}

	/**
	 * 获取JoySDK版本号
	 * 
	 * @return 版本号
	 */
	public String getJoySDKVersionCode()
	{
		 // Fixed build number, separate from the developer-configured JOY_SDK_VERSION_NAME that
		 // getSDKVersionCode returns.
		 return String.valueOf(10008);
	}

	public String getMacAddress()
	{
		return DeviceIdHelper.getMacAddress(getInstance().getContext());
	}

	public Bundle getMetaData()
	{
		return mData;
	}

	public String getNetworkType()
	{
		return DeviceIdHelper.getNetworkType(getInstance().getContext());
	}

	/**
	 * 获取SDK扩展数据
	 * 
	 * @return
	 */
	public String getSDKExtension()
	{
		return JoyUser.getInstance().getSdkExt();
	}

	public JoySDKParams getSDKParams()
	{
		return mDeveloperInfo;
	}

	/**
	 * 获得当前用户ID
	 * 
	 * @return 用户ID(note: 默认为null)
	 */
	public String getSDKUserID()
	{
		return mSdkUserId;
	}

	/**
	 * 获取SDK最终版本号
	 * @return SDK最终版本号
	 */
	public String getSDKVersionCode()
	{
		return getStringFromDeveloperConfig("JOY_SDK_VERSION_NAME");
	}

	/**
	 * 获得当前用户Token值。
	 * 
	 * @return Token
	 */
	public JoyToken getUToken()
	{
		return mToken;
	}

	/**
	 * JoySDK初始化
	 * 
	 * @param act
	 */
	public void init(Activity act)
	{
		// Set before the three plugin inits run, so getContext already returns act while they run.
		mCx = act;
		JoyUser.getInstance().init();
		JoyPay.getInstance().init();
		JoyShare.getInstance().init();
	}

	public boolean isAuth()
	{
		// getAuthURL gives an empty string when JOY_AUTH_URL is not set: then no auth runs.
		return !getAuthURL().isEmpty();
	}

	/**
	 * 是否开启调试模式。
	 * 
	 * @return 开启调试模式
	 */
	public Boolean isDebug()
	{
		// Reads mDeveloperInfo directly, so onAppAttachBaseContext must have loaded it first. A
		// null value counts as debug on.
		Boolean b = getInstance().mDeveloperInfo.getBoolean("JOY_DEBUG");
		if (b == null)
		{
			b = true;
		}
		return b;
	}

	/**
	 * 回调方法onActivityResult
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (mActivityCallbacks != null)
		{
			// Callbacks run in registration order. Every lifecycle forwarder below follows the
			// same pattern.
			for (IActivityCallback callback : mActivityCallbacks)
			{
				callback.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * applicaiton attachBaseContext回调
	 * 
	 * @param app
	 * @param context
	 */
	public void onAppAttachBaseContext(Application app, Context context)
	{
		// MultiDex is installed first so that classes in secondary dex files can be loaded before
		// plugin info and the game application class are looked up.
		MultiDex.install(app);
		// Cleared so that a repeated attach does not register the game listener twice.
		mApplicationListeners.clear();
		PluginFactory.getInstance().loadPluginInfo(context);
		mDeveloperInfo = PluginFactory.getInstance().getSDKParams(context);
		mData = PluginFactory.getInstance().getMetaData(context);
		// getMetaData must return a non-null Bundle, because containsKey is called on it without a
		// check.
		if (mData.containsKey("JOY_Game_Application"))
		{
			String gameApplicationClzName = mData.getString("JOY_Game_Application");
			IApplicationListener gameApplicationListener = newApplicationInstance(app, gameApplicationClzName);
			if (gameApplicationListener != null)
			{
				Log.e(TAG, "add a game application listener:" + gameApplicationClzName);
				mApplicationListeners.add(gameApplicationListener);
			}
			else
			{
				Log.e(TAG, "add a game application listener faile");
			}
		}
		for (IApplicationListener listener : mApplicationListeners)
		{
			// Listeners receive the base context, not app, just as Application.attachBaseContext
			// does.
			listener.onProxyAttachBaseContext(context);
		}
	}

	/** application 配置变更回调 */
	public void onAppConfigurationChanged(Application app, Configuration newConfig)
	{
		for (IApplicationListener listener : mApplicationListeners)
		{
			listener.onProxyConfigurationChanged(newConfig);
		}
	}

	/**
	 * application create回调
	 * 
	 * @param app
	 */
	public void onAppCreate(Application app)
	{
		// Stored here rather than at attach time, so getApplication returns null until onCreate.
		mApplication = app;
		for (IApplicationListener listener : mApplicationListeners)
		{
			listener.onProxyCreate();
		}
	}

	/** activity 回退回调 */
	public void onBackPressed()
	{
		if (mActivityCallbacks != null)
		{
			for (IActivityCallback callback : mActivityCallbacks)
			{
				callback.onBackPressed();
			}
		}
	}

	/** activity created 回调 */
	public void onCreate()
	{
		if (mActivityCallbacks != null)
		{
			for (IActivityCallback callback : mActivityCallbacks)
			{
				callback.onCreate();
			}
		}
	}

	/** activity destroy 回调 */
	public void onDestroy()
	{
		if (mActivityCallbacks != null)
		{
			for (IActivityCallback callback : mActivityCallbacks)
			{
				callback.onDestroy();
			}
		}
	}

	public void onLoginResult(String result)
	{
		JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.LoginComplete);
		// Without JOY_AUTH_URL, the status stays LoginComplete and no token or user id is stored,
		// so getSDKUserID stays null. With it, auth runs on a separate AuthThread.
		if (isAuth() == true)
		{
			Thread t = new AuthThread(this, result);
			t.start();
		}
	}

	public void onLogout()
	{
		// Status returns to Initialized, but mSdkUserId and mToken keep their last values.
		JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.Initialized);
		for (IJoySDKListener listener : mListeners)
		{
			listener.onLogout();
		}
	}

	/**
	 * activity 回调
	 * 
	 * @param intent
	 */
	public void onNewIntent(Intent intent)
	{
		if (mActivityCallbacks != null)
		{
			for (IActivityCallback callback : mActivityCallbacks)
			{
				callback.onNewIntent(intent);
			}
		}
	}

	/** activity 回调 */
	public void onPause()
	{
		if (mActivityCallbacks != null)
		{
			for (IActivityCallback callback : mActivityCallbacks)
			{
				callback.onPause();
			}
		}
	}

	/**
	 * activity 回调
	 * 
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@SuppressLint("NewApi")
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if (mActivityCallbacks != null)
		{
			for (IActivityCallback callback : mActivityCallbacks)
			{
				callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	/** activity 回调 */
	public void onRestart()
	{
		if (mActivityCallbacks != null)
		{
			for (IActivityCallback callback : mActivityCallbacks)
			{
				callback.onRestart();
			}
		}
	}

	/**
	 * SDK结果回调，按状态码更新状态并通知监听器
	 * 
	 * @param code
	 *            状态码
	 * @param msg
	 *            回调信息
	 */
	public void onResult(int code, String msg)
	{
		// Codes 1, 5 and 8 set Initialized and code 2 sets Uninitialized. Any other code leaves
		// the status unchanged, and every code is passed to the listeners.
		if (code == 2)
		{
			JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.Uninitialized);
		}
		else if (code == 1)
		{
			JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.Initialized);
		}
		else if (code == 5)
		{
			JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.Initialized);
		}
		else if (code == 8)
		{
			JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.Initialized);
		}
		for (IJoySDKListener listener : mListeners)
		{
			listener.onResult(code, msg);
		}
	}

	/** activity 回调 */
	public void onResume()
	{
		if (mActivityCallbacks != null)
		{
			for (IActivityCallback callback : mActivityCallbacks)
			{
				callback.onResume();
			}
		}
	}

	/** activity 回调 */
	public void onStart()
	{
		if (mActivityCallbacks != null)
		{
			for (IActivityCallback callback : mActivityCallbacks)
			{
				callback.onStart();
			}
		}
	}

	/** activity 回调 */
	public void onStop()
	{
		if (mActivityCallbacks != null)
		{
			for (IActivityCallback callback : mActivityCallbacks)
			{
				callback.onStop();
			}
		}
	}

	/** 切换账号回调 */
	public void onSwitchAccount(String result)
	{
		// Listeners hear about the switch before the worker starts. An empty result skips
		// SwitchAccountThread, and a null result throws at isEmpty.
		for (IJoySDKListener listener : mListeners)
		{
			listener.onSwitchAccount(result);
		}
		if (!result.isEmpty())
		{
			Thread t = new SwitchAccountThread(this, result);
			t.start();
		}
	}

	public void runOnMainThread(Runnable run)
	{

		if (mMainThreadHandler != null)
		{
			// Always posts, even on the main thread, so run executes later rather than inline.
			mMainThreadHandler.post(run);
		}
		else
		{
			if (mCx != null)
			{
				mCx.runOnUiThread(run);
			}
		}
	}

	public void sendMsg(JoyToken value, int what)
	{

		// Message.obtain takes a message from the shared pool instead of allocating a new one.
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = value;
		if (mHandler != null)
		{
			mHandler.sendMessage(msg);
		}
	}

	public void setActivityCallback(IActivityCallback callback)
	{
		// Duplicates, compared with equals, and nulls are ignored, so registering the same
		// callback twice does not double its calls.
		if (!mActivityCallbacks.contains(callback) && callback != null)
		{
			mActivityCallbacks.add(callback);
		}
	}

	public void setSDKListener(IJoySDKListener listener)
	{
		if (!mListeners.contains(listener) && listener != null)
		{
			mListeners.add(listener);
		}
	}
}
