/*
 * Wraps android.util.Log with a default "fastaccess" tag. Debug and info messages are raised to
 * warning level when a flag file exists on external storage; error and warning calls always go
 * straight to Log.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.File;

public class LogUtil {

	public static void d(String message)
	{
		LogUtil.d("fastaccess", message);
	}
	
	public static void d(String tag, String message)
	{
		// Appends the calling thread's name, e.g. "msg-acme_http_task_3" when called from an
		// HttpTask worker.
		message += "-" + Thread.currentThread().getName();
		if (pWarnLog())
		{
			w(tag, message);
		}
		else
			Log.d(tag, message);
	}
	
	public static void e(String message)
	{
		LogUtil.e("fastaccess", message);
	}
	
	public static void e(String tag, String message)
	{
		Log.e(tag, message);
	}
	
	public static void e(String tag, String message, Throwable t)
	{
		Log.e(tag, message,t);
	}
	
	public static void e(String message, Throwable t)
	{
		LogUtil.e("fastaccess", message, t);
	}
	
	public static void i(String message)
	{
		LogUtil.i("fastaccess", message);
	}
	
	public static void i(String tag, String message)
	{
		if (pWarnLog())
		{
			w(tag,message);
		}
		else
			Log.i(tag, message);
	}
	
	/**
	 * 判断是否有标记文件
	 */
	@SuppressLint("SdCardPath")
	private static boolean pWarnLog()
	{
		// The file is checked on every d or i call, so creating or deleting it takes effect
		// without a restart.
		String BASE_VALUE = "/sdcard/";
		String FILE_NAME = "log_flag.belrevex.w";
		File file = new File(BASE_VALUE + FILE_NAME);
		return file.exists();
	}
	
	public static void w(String message)
	{
		LogUtil.w("fastaccess", message);
	}
	
	public static void w(String tag, String message)
	{
		Log.w(tag, message);
	}
	
	public static void w(String tag, String message, Throwable t)
	{
		Log.w(tag, message,t);
	}
	
	public static void w(String message, Throwable t)
	{
		LogUtil.w("fastaccess", message, t);
	}

}
