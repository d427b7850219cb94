/*
 * Static lookup of UI message strings by key, filled at class load according to the default
 * locale's country. A handler registered for that country with setINString takes precedence.
 * Otherwise China gets Chinese text and any other country gets English. A lookup of an unknown key
 * returns the key followed by =null rather than null.
 */
package com.belrevex.sdk.common;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 提示语言集，按需求设置不同的语言
 */
public class RStrings {
	private static Map<String,String> stringMap=new HashMap<String, String>();
	/**
	 * Keyed by country code only, so locales that share a country share one handler.
	 */
	private static Map<String,InRString> inRStrings=new HashMap<String, InRString>();
	public static final String Key_Setting="Key_Setting";
	public static final String Key_Exit="Key_Exit";
	public static final String Key_Confirm="Key_Confirm";
	public static final String Key_Cancel="Key_Cancel";
	public static final String Key_Update="Key_Update";
	public static final String Key_Request_Network="Key_Request_Network";
	public static final String Key_Netword_Setting="Key_Netword_Setting";
	public static final String Key_Netword_Error="Key_Netword_Error";
	public static final String Key_Not_Init="Key_Not_Init";
	public static final String Key_Opt_Freq="Key_Opt_Freq";
	public static final String Key_Pay_Close="Key_Pay_Close";
	public static final String Key_Validate_Fail="Key_Validate_Fail";
	
	static {
		init();
	}
	public static interface InRString{
		public void initRString(Map<String,String> stringMap);
	}
	private static void zh(){
		stringMap.put(Key_Setting, "设置");
		stringMap.put(Key_Exit, "退出");
		stringMap.put(Key_Confirm, "确定");
		stringMap.put(Key_Cancel, "取消");
		stringMap.put(Key_Update, "更新");
		stringMap.put(Key_Request_Network, "数据请求中...");
		stringMap.put(Key_Netword_Setting, "网络未连接,请设置网络");
		stringMap.put(Key_Netword_Error, "网络异常，请确认网络连接正常后再试！");
		stringMap.put(Key_Not_Init, "sdk未初始化");
		stringMap.put(Key_Opt_Freq, "操作太频繁，请稍后再试");
		stringMap.put(Key_Pay_Close, "支付功能已关闭");
		stringMap.put(Key_Validate_Fail, "渠道验失败，请稍候再试!");
	}
	private static void en(){
		stringMap.put(Key_Setting, "Setting");
		stringMap.put(Key_Exit, "Exit");
		stringMap.put(Key_Confirm, "Confirm");
		stringMap.put(Key_Cancel, "Cancel");
		stringMap.put(Key_Update, "Update");
		stringMap.put(Key_Request_Network, "Loading ...");
		stringMap.put(Key_Netword_Setting, "Network Slow, Please Switch Network Retry");
		stringMap.put(Key_Netword_Error, "Bad Connection");
		stringMap.put(Key_Not_Init, "SDK initiation required");
		stringMap.put(Key_Opt_Freq, "The operation is too frequent. Please try again later.");
		stringMap.put(Key_Pay_Close, "Payment function has been closed");
		stringMap.put(Key_Validate_Fail, "User Authorization Failed");
	}
	public static void init(){
		Locale locale=Locale.getDefault();
		// Writes into the existing map without clearing it, so any key a custom handler does not
		// set keeps its earlier text.
		InRString inRString=inRStrings.get(locale.getCountry());
		if(inRString!=null)
			inRString.initRString(stringMap);
		else if(locale.getCountry().equals(Locale.CHINA.getCountry()))
			zh();
		else if(locale.getCountry().equals(Locale.ENGLISH.getCountry()))
			en();
		else
			en();
	}
   /**
    * 设置国家对应的字符串
    * @param locale 按其国家代码匹配的区域
    * @param inRString 对应得本地提示字符串
    */
	public static void setINString(Locale locale,InRString inRString){
		 inRStrings.put(locale.getCountry(), inRString);
		 // Re-runs init so a handler for the current default country takes effect at once.
		 init();
	}
	public static String get(String key){
		String v=stringMap.get(key);
		if(v==null){
			// For example, get("Key_Foo") with no entry returns "Key_Foo=null".
			return key+"=null";
		}else
		 return stringMap.get(key);
	}
}
