/*
 * Real-name verification plugin of type 7: it opens verification, tells whether the user is adult
 * (isAudlt) and whether verification is on.
 */
package com.bridevan.sdk;

/**
 * 实名认证接口
 *
 */
public interface IIdentify extends IPlugin {
	public static final int PLUGIN_TYPE = 7;
	
	/**
	 * 调用实名认证H5
	 */
	public void identify();
	
	/**
	 * 返回是否是成年人
	 */
	public boolean isAudlt();
	
	/**
	 * 是否开启实名认证
	 */
	public boolean isIdentify();
	
}
