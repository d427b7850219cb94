/*
 * Picks one application lifecycle handler for the whole process and caches it. The handler
 * receives attachBaseContext, onCreate, terminate and configuration-change events. getInstance
 * looks up a per-channel class by name; on any failure it falls back to OldProcessApplicationImpl.
 * All hooks except isInheritedChannelApplication default to doing nothing.
 */
package com.belrevex.open.fastaccess.channel.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.lang.reflect.Constructor;

/**
 * 自定义application生命周期各声明方法.
 */
public abstract class AbstractApplicationImpl {
	
	/**
	 * Set on the first getInstance call and reused afterwards; later Application arguments are not
	 * consulted.
	 */
	private static AbstractApplicationImpl mInstance = null;

	/**
	 * For package channel "xyz" this loads
	 * com.belrevex.open.fastaccess.channel.impl.xyz.AccessChannelApplication through its public
	 * no-arg constructor. A missing class, wrong type or config parse error all land in the catch.
	 * The result is a do-nothing handler when the channel class reports that it handles lifecycle
	 * itself.
	 */
	public synchronized static AbstractApplicationImpl getInstance(Application app) {
		if(mInstance == null) {
			try{
			    Class<?> clazz = Class.forName("com.belrevex.open.fastaccess.channel.impl."
						+ OldProcessApplicationImpl.getBuildPackageInfo(app).getPackageChannel() + ".AccessChannelApplication");
				Constructor<?> constructor = clazz.getConstructor();
				mInstance = (AbstractApplicationImpl) constructor.newInstance();
				if(mInstance.isInheritedChannelApplication(app)){
					mInstance = new VoidApplicationImpl();
				}
			}catch(Exception e){
				mInstance = new OldProcessApplicationImpl();
			}
		}
		return mInstance;
	}

	/**
	 * Keeps every default no-op hook, so lifecycle calls have no effect.
	 */
	private static class VoidApplicationImpl extends AbstractApplicationImpl{
		@Override
		public boolean isInheritedChannelApplication(Application app) {
			return false;
		}
	}

	/**
	 * 当application的attachBaseContext被调用时触发
	 */
	public void attachBaseContext(Application app, Context context) {
	}

	/**
	 * 是否是继承ChannelApplication类的渠道
	 */
	public abstract boolean isInheritedChannelApplication(Application app);
	
	/**
	 * 当application的onCreate被调用时触发
	 */
	public void onApplicationCreate(Application app){
	}
	
	/**
	 * 当这个application 被终止时触发
	 */
	public void onApplicationTerminate(Application app){
	}
	
	/**
	 * Default is a no-op; subclasses override to react to configuration changes.
	 */
	public void onConfigurationChanged(Application app,Configuration newConfig) {
	}
}
