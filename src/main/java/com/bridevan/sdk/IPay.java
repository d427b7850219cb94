package com.bridevan.sdk;

/**
 * 支付接口
 */
public interface IPay extends IPlugin{
	/**
	 * Plugin type ID for payment plugins.
	 */
	public static final int PLUGIN_TYPE = 2;
	
	public void pay(PayParams data);
	
	/**
	 * get the third platform custom order extension
	 * @return
	 */
	public String getOrderExtension();
}
