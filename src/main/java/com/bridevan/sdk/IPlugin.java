package com.bridevan.sdk;

/**
 * 插件接口 所有的插件基础接口都需要实现此接口 包括UserAdapter、PayAdapter等
 *
 */
public interface IPlugin {
	/**
	 * Get whether the platform supports a certain method
	 * 
	 * @param methodName
	 * @return
	 */
	public boolean isSupportMethod(String methodName);
}
