/*
 * Core user plugin of type 1, covering login by default or by plugin name, logout, account switch,
 * exit, extra data, gift codes, real-name registration, account center and anti-addiction query.
 */
package com.bridevan.sdk;

/**
 * User 接口 SDK基本的功能接口
 */
public interface IUser extends IPlugin{
	public static final int PLUGIN_TYPE = 1;
	
	public void login();

	public void loginCustom(String plugin);
	
	//取消登录和登出名字一样，需谨慎调用
	public void logout();

	public void switchLogin();
	
	public void exit();
	
	public void submitExtraData(UserExtraData data);
	
	/**
	 * 提交礼包码
	 * @param code
	 */
	public void postGiftCode(String code);
	
	/**
	 * 提交实名认证信息
	 */
	public void realNameRegister();
	
	/**
	 * 打开帐号中心
	 */
	public boolean showAccountCenter();
	
	/**
	 * 查询这个区服对应cp方是否有防沉迷策略
	 */
	public void queryAntiAddiction ();
}
