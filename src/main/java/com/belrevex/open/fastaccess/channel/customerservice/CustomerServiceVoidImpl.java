/*
 * Returns a customer-service object. It is the implementation in
 * com.belrevex.sdk.customerservice.CustomerServiceRealImpl when that class can be loaded and built
 * through its public no-argument constructor, and this do-nothing implementation otherwise. The
 * choice is made on the first getInterface call and cached in a static field, so later calls
 * return the same object.
 */
package com.belrevex.open.fastaccess.channel.customerservice;

import android.content.Context;
import android.util.Log;

import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

import java.lang.reflect.Constructor;

/**
 * 未集成客服系统时使用的空实现<br>
 */
public class CustomerServiceVoidImpl implements CustomerServiceInterface {

	/**
	 * Null until the first getInterface call. After that it holds whichever implementation
	 * getEffectInstance produced.
	 */
	private static CustomerServiceInterface customerServiceInterface;


	private CustomerServiceVoidImpl() {




	}


	/**
	 * Any failure falls back to a new void instance after logging the exception message: the class
	 * is absent, it has no public no-argument constructor, the constructor throws, or the cast
	 * fails. String.valueOf turns a null message into the text "null".
	 */
	private static CustomerServiceInterface getEffectInstance() {
		CustomerServiceInterface effectCustomerServerInterface = null;
		try {
			Class<?> customerServiceReal = Class
					.forName("com.belrevex.sdk.customerservice.CustomerServiceRealImpl");
			Constructor<?> constructor = customerServiceReal
					.getConstructor();
			effectCustomerServerInterface = (CustomerServiceInterface) constructor
					.newInstance();

		} catch (Exception e) {
			Log.d("fastaccess", String.valueOf(e.getMessage()));
			effectCustomerServerInterface = new CustomerServiceVoidImpl();
		}
		return effectCustomerServerInterface;
	}



	/**
	 * 使用该方法获取对象以调用方法
	 */
	public static CustomerServiceInterface getInterface() {
		if (null == customerServiceInterface) {
			customerServiceInterface = getEffectInstance();
		}
		return customerServiceInterface;
	}

	/**
	 * Each of the three interface methods here only logs that no customer-service system is
	 * integrated.
	 */
	@Override
	public void init(Context activity,
					 AbstractChannelInterfaceImpl abstractChannelInterfaceImpl,
					 BuildPackageInfo buildPackageInfo, IMessageNotice messageNotice) {
		LogUtil.d("customerService：没有集成客服系统");
	}

	@Override
	public void open(Context activity) {
		LogUtil.d("customerService：没有集成客服系统");
	}

	@Override
	public void open(Context activity, int from) {
		LogUtil.d("customerService：没有集成客服系统");
	}
}
