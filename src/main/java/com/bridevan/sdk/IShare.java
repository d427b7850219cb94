package com.bridevan.sdk;

/**
 * 分享接口
 */
public interface IShare extends IPlugin{
	/**
	 * Plugin type ID for share plugins.
	 */
	public static final int PLUGIN_TYPE = 4;
	
	/**
	 * 分享方法，可分享本地图片，网络图片或者文字链接
	 * 
	 * @param params 分享所需的参数
	 */
	public void share(ShareParams params);
}
