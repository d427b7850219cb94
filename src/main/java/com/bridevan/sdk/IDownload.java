/*
 * Download plugin of type 6, taking a file path plus flags to start anew and to auto-install.
 */
package com.bridevan.sdk;

/**
 * 下载
 *
 */
public interface IDownload extends IPlugin {
	public static final int PLUGIN_TYPE = 6;
	
	public void download(String filePath, boolean startNew, boolean isAutoInstall);
	
}
