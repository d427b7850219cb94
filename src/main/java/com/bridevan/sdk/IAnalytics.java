package com.bridevan.sdk;

/**
 * 统计接口
 */
public interface IAnalytics extends IPlugin{

	/**
	 * Type ID that tells this plugin apart from other plugin kinds.
	 */
	public static final int PLUGIN_TYPE = 5;
	
	public void login(String userId);
	
	public void logout();
	
	public void register(String userId);
	
	/**
	 * Buy goods 购买道具
	 * @param item
	 * @param amount
	 * @param price
	 */
	public void buy(String item, int amount, double price);
	
	/**
	 * Use goods
	 * @param item
	 * @param amount
	 * @param price
	 */
	public void use(String item, int amount, double price);
	
	/**
	 * bonus
	 * @param item
	 * @param amount
	 * @param price
	 * @param type
	 */
	public void bonus(String item, int amount, double price, int type);
	
	/**
	 * Being Level 开始关卡
	 * @param level
	 */
	public void startLevel(String level);
	
	/**
	 * @param level
	 */
	public void finishLevel(String level);
	
	/**
	 * @param level
	 */
	public void failLevel(String level);
	
	public void levelup(int level);
	
	/**
	 * Reports a payment amount together with its source code.
	 */
	public void pay(double money, int source);
	
	public void startTask(String taskId, String path);
	
	public void finishTask(String taskId);
	
	public void failTask(String taskId);
}
