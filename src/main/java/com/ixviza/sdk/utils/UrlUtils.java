package com.ixviza.sdk.utils;

import android.text.TextUtils;

import com.ixviza.sdk.HWConstant;
import com.ixviza.sdk.IxvizaSdk;
import com.ixviza.sdk.constant.HWUrl;
import com.ixviza.sdk.net.DownloadDist;

import java.io.File;

public class UrlUtils {

	//服务器地址
	public static String getUrl() {
		
		// A null init object or an empty URL falls through to the fixed hosts.
		if(IxvizaSdk.getInstance().getInitParam()!=null&&
				!TextUtils.isEmpty(IxvizaSdk.getInstance().getInitParam().getUrl())) {
			return IxvizaSdk.getInstance().getInitParam().getUrl();	
		}
		return HWConstant.isOnline ? "https://sdkv3.gamevendor.example" : "http://testsdkv3.gamevendor.example";
	}

	/**
	 * 访问HttpApi的地址 
	 * @return
	 */
	public static String getApiUrl() {
		// Adds /api.php to whatever base getUrl returns, with no handling of separators.
		return getUrl() + "/api.php";
	}

	/**
	 * 访问获取广告的地址
	 * @return
	 */
	public static String getADUrl(){
		String result = null;
		// An ADUrl value in appData replaces the default; when the key is absent, or its value is
		// null or empty, the default below is used.
		if(HWConstant.appData!=null &&HWConstant.appData.containsKey("ADUrl")){
			result = HWConstant.appData.getString("ADUrl");
		}
		if(TextUtils.isEmpty(result)){
			result = "http://adv.gamevendor.example/upapi.php?method=appLoad&platform=hwsdk";
		}
		return result;
	}

	/**
	 * SDK更新检查的地址
	 * @return
	 */
	public static String getSdkUpdateUrl(){
		return getUrl() + "/sdkUpdate.php";
	}

	//本地页面目录下的文件地址
	public static String getOnelevelUrl(String str){
		return "file:///"+ HWConstant.DIST_PATH+File.separator+HWConstant.DIST_NAME+File.separator+str;
	}
	//本地页面html子目录下的文件地址
	public static  String getTwolevelUrl(String str){
		return "file:///"+ HWConstant.DIST_PATH+File.separator+HWConstant.DIST_NAME+File.separator+"html"+File.separator+str;
	}

	//检查本地的html文件（登录、个人中心、客服）是否都存在
	public static boolean existHtml(){

		// With no activity set, this returns false without logging anything.
		if(IxvizaSdk.getInstance().mActivity!=null){
			File DIST = DownloadDist.getDistDir(IxvizaSdk.getInstance().mActivity,"dists");
			if(DIST.exists() && DIST.isDirectory()){
				if(DIST.listFiles() != null && DIST.listFiles().length > 0){
					// Only the first entry listed under dists is checked, and File.listFiles gives
					// no ordering guarantee, so when several folders exist, which one is checked
					// is not fixed.
					File dir = DIST.listFiles()[0];
					if(dir.exists() && dir.listFiles() != null && dir.listFiles().length>0){
						String dirpath = dir.getAbsolutePath();
						String indexfilepath = dirpath + File.separator + HWUrl.INDEX;
						String index2filepath = dirpath + File.separator + HWUrl.INDEX2;
						String flIndexfilepath = dirpath + File.separator + "html"+File.separator+HWUrl.first_login;
						// Files are checked in this order: INDEX and INDEX2, then first_login,
						// BIG_USERCENTER and CUSTOMER under html; only the first missing one is
						// logged.
						if(new File(indexfilepath).exists()){
							if(new File(index2filepath).exists()){
								if(new File(flIndexfilepath).exists()){
									String bcfilepath = dirpath + File.separator + "html"+File.separator+HWUrl.BIG_USERCENTER;
									String cufilepath = dirpath + File.separator + "html"+File.separator+HWUrl.CUSTOMER;
									if(new File(bcfilepath).exists()){
										if(new File(cufilepath).exists()){
											LogUtils.i("检查到本地的html文件（登录、个人中心、客服）存在");
											return true;
										}else{
											LogUtils.i("检查到本地的客服html文件不存在："+cufilepath);
										}
									}else{
										LogUtils.i("检查到本地的个人中心html文件不存在："+bcfilepath);
									}
								}else{
									LogUtils.i("检查到本地的登录html文件不存在："+flIndexfilepath);
								}
							}else{
								LogUtils.i("检查到本地的登录html文件不存在："+index2filepath);
							}
						}else{
							LogUtils.i("检查到本地的登录html文件不存在："+indexfilepath);
						}
					}else{
						LogUtils.i("检查到本地的html文件夹不存在："+dir.getAbsolutePath());
					}
				}else{
					LogUtils.i("检查到本地的html文件夹不存在："+DIST.getAbsolutePath());
				}
			}else{
				LogUtils.i("检查到本地的html文件夹不存在："+DIST.getAbsolutePath());
			}
		}
		return false;
	}
}
