/*
 * Forwards application lifecycle events to channel-specific classes chosen by the channel name in
 * assets/channel_config.json. Each hook reads and parses that file again, then runs a series of
 * independent name checks. Matching classes are called reflectively through static methods. One
 * channel can therefore trigger several calls. Reflection or config errors are rethrown as
 * RuntimeException, except in getWandouGamesApi, which logs them and returns null.
 */
package com.belrevex.open.fastaccess.channel.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.sdk.common.Constants;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * 渠道application旧的处理方式
 */
public class OldProcessApplicationImpl extends AbstractApplicationImpl{
	
	/**
	 * Lines are joined without separators. Any failure to open or read the asset falls back to
	 * Constants.defaultJsonConfig. Only a JSON parse failure throws.
	 */
	public static BuildPackageInfo getBuildPackageInfo(Context context) {
		String configFileName = "channel_config.json";
		String jsonStr = "";
		try {
			InputStream in = context.getAssets().open(configFileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			jsonStr = sb.toString();
		} catch (Exception e) {
			jsonStr = Constants.defaultJsonConfig;
		}
		try {
			return JSON.parseObject(jsonStr, BuildPackageInfo.class);
		} catch (Exception e) {
			throw new RuntimeException("自定义application处理 failed", e);
		}
	}

	/***
	 * 获取渠道名称
	 *
	 * @param context
	 * @return
	 */
	private static String getChannelName(Context context) {
		// Re-reads the config on every call. Any failure, including a missing channelInfo, becomes
		// a RuntimeException.
		try {
			return getBuildPackageInfo(context).getChannelInfo().getChannel();
		} catch (Exception e) {
			throw new RuntimeException("自定义application处理 failed", e);
		}
	}
	
	/**
	 * Looks the method up by exact parameter types and passes the Class object as the receiver,
	 * which a static method ignores. Every failure is rethrown with the channel name prefixed to
	 * the message.
	 */
	private static Object invokeOnApplicationMethod(String channelName, String thirdClassName, String methodName, Class<?>[] parameterTypes, Object... args) {
		try{
			Class<?> clazz = Class.forName(thirdClassName);
			Method m = clazz.getMethod(methodName, parameterTypes);
			return m.invoke(clazz, args);
		}catch(Exception e){
			throw new RuntimeException(channelName+"自定义application处理 failed", e);
		}
	}
	
	private static boolean isIntegration_Sms(Context context){
		try {
			// Expects extendInfo to be a JSON object; a missing or empty extendInfo, or a missing
			// integration_Sms key, reads as false.
			JSONObject extendInfo = JSON.parseObject(getBuildPackageInfo(context).getChannelInfo().getExtendInfo());
			return extendInfo != null && extendInfo.getBooleanValue("integration_Sms");
		} catch (Exception e) {
			throw new RuntimeException("自定义application处理 failed", e);
		}
	}

	@Override
	public void attachBaseContext(Application app, Context context) {
		String channel = getChannelName(context);
		// The second check runs only when the channel is not "mmarket". For example, "abc_offline"
		// with integration_Sms true calls the mmarket class here. The later checks are separate
		// ifs, so they are still tested.
		if("mmarket".equalsIgnoreCase(channel) || (isIntegration_Sms(app) && channel.endsWith("_offline"))) {
			invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.mmarket.MyTestApplication","attachBaseContext0",
					new Class[]{Application.class, Context.class}, app, context);
		}
		if("kaopu".equalsIgnoreCase(channel)) {
			invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.kaopu.KaopuCusApp","attachBaseContext0",
					new Class[]{Context.class}, context);
		}
		if("wandoujia".equalsIgnoreCase(channel)) {
			invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.wandoujia.MarioPluginApplication","attachBaseContext0",
					new Class[]{Context.class}, context);
		}
	}
	
	/**
	 * 是否是继承ChannelApplication类的渠道
	 */
	@Override
	public boolean isInheritedChannelApplication(Application app){
		// Returning false keeps getInstance from swapping this handler for the no-op one.
		return false;
	}
	
	/**
	 * 当application的onCreate被调用时触发
	 */
	@Override
	public void onApplicationCreate(Application app){
		// The checks do not stop at the first match. For example, "abc_offline" with
		// integration_Sms true calls both the unipay and the ydpay classes, in that order.
		// "amigo_offline" with the flag set calls those two and then AmigoApplication.
		String channel = getChannelName(app);
		if("aiwangyou".equalsIgnoreCase(channel)) {
			invokeOnApplicationMethod(channel,"com.bp.sdkplatform.application.BPApplication", "onAppCreate",
					new Class[]{Context.class}, app);
		}
		if ("baidu".equalsIgnoreCase(channel)) {
			invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.baidu.BAIDUCustomProcess","onCreate",
					new Class[]{Application.class}, app);
		}
		if("wandoujia".equalsIgnoreCase(channel)) {
			invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.wandoujia.MarioPluginApplication","onCreate",
					new Class[]{Context.class}, app);
		}
		if("mumayi".equalsIgnoreCase(channel)) {
			invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.mumayi.MUMAYICustomProcess","onCreate",
					new Class[]{Application.class}, app);
		}
		if("kaopu".equalsIgnoreCase(channel)) {
			invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.kaopu.KaopuCusApp","onCreate",
					new Class[]{Application.class}, app);
		}
		if("unipay".equalsIgnoreCase(channel) || (isIntegration_Sms(app) && channel.endsWith("_offline"))) {
			invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.unipay.ApplicationProcess","onCreate",
					new Class[]{Application.class}, app);
		}
		if("ydpay".equalsIgnoreCase(channel) || (isIntegration_Sms(app) && channel.endsWith("_offline"))) {
			invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.ydpay.MyTestApplication","onCreate",
					new Class[]{Application.class}, app);
		}
		if("amigo_offline".equalsIgnoreCase(channel)) {
			invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.amigo_offline.AmigoApplication","onCreate",
					new Class[]{Application.class}, app);
		}
		if("qmdy".equalsIgnoreCase(channel)) {
			invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.qmdy.QMDYApplication","onCreate",
					new Class[]{Application.class}, app);
		}
		if("tt".equalsIgnoreCase(channel)) {
			invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.tt.TTApplication","onAppCreate",
					new Class[]{Application.class}, app);
		}
	}
	
	/**
	 * 当这个application 被终止时触发
	 */
	@Override
	public void onApplicationTerminate(Application app){
		// Only the "aiwangyou" channel receives the terminate event.
		String channel = getChannelName(app);
		if("aiwangyou".equalsIgnoreCase(channel)) {
			invokeOnApplicationMethod(channel, "com.bp.sdkplatform.application.BPApplication", "onAppTerminate",
					new Class[]{Context.class}, app);
		}
	}
	
	/**
	 * 当应用程序配置变化时进行处理
	 * 
	 * @param newConfig
	 */
	@Override
	public void onConfigurationChanged(Application app, Configuration newConfig) {
		// Only "kaopu" is forwarded; the Application itself is not passed on.
		String channel = getChannelName(app);
		if("kaopu".equalsIgnoreCase(channel)) {
			invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.kaopu.KaopuCusApp","onConfigurationChanged0",
					new Class[]{Configuration.class}, newConfig);
		}
	}
	
	/**
	 * 获取豌豆荚 接入GamesSDK的Api对象.
	 * 
	 * @return
	 */
	public static Object getWandouGamesApi() {
		// A null parameter array makes getMethod look up a no-argument method, and the empty
		// varargs supply no arguments. Any failure is logged and yields null.
		String channel = "wandoujia";
		String thirdClassName = "com.belrevex.open.fastaccess.channel.impl.wandoujia.MarioPluginApplication";
		String methodName = "getWandouGamesApi";
		Class<?>[] parameterTypes = null;
		Object object = null;
		try {
			object = invokeOnApplicationMethod(channel, thirdClassName, methodName, parameterTypes);
		} catch (Exception e) {
			Log.i("fastaccess", "getWandouGamesApi failed", e);
		}
		return object;
	}
}
