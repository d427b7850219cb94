package com.bridevan.sdk;

/**
 * 推送接口 负责不同平台的推送service接口
 *
 */
public interface IPush extends IPlugin{
	
	/**
	 * Plugin type ID for push plugins.
	 */
	public static final int PLUGIN_TYPE = 3;
	
	/**
	 * 启动push
	 */
	public void startPush();
	
	/**
	 * 暂停推送
	 */
	public void stopPush();
	
	/**
	 * 添加别名的方法
	 * @param aliasName
	 */
	public void addAlias(String aliasName);
	
	/**
	 * 移除别名
	 * @param aliasName
	 */
	public void removeAlias(String aliasName);
	
	/**
	 * add tags
	 * @param tagName
	 */
	public void addTags(String... tagName);
	
	/**
	 * remove tags
	 * @param tagName
	 */
	public void removeTags(String... tagName);
	
	/**
	 * Set schedule notification for special id, time data: 2014/03/17 21:06:00
	 * @param send_time
	 */
	public void scheduleNotification(String send_time);
}
