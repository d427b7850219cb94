/*
 * Sends three kinds of requests to the SDK's servers. The first is a signed POST that fetches
 * feature switches and caches them in SharedPreferences. The second is a one-time first-load GET
 * report guarded by a stored boolean flag. The third is a signed POST reporting entry into the
 * app. The POST bodies come from EnvelopedDataUtil.appConfigData, with a method name that selects
 * the server action. Results arrive only through HwHttpListener callbacks, and nothing is returned
 * to the caller.
 */
package com.ixviza.sdk.utils;

import android.content.Context;

import com.ixviza.sdk.HWConstant;
import com.ixviza.sdk.IxvizaSdk;
import com.ixviza.sdk.Interface.HwHttpListener;
import com.ixviza.sdk.net.HwHttpManage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*监测类*/
public class AppConfigAdvUtil {
    /*获取开关配置*/
    public static void GetAppConfig(final Context context){
        // The method name enterGameSwitch selects the switch-configuration action, and the
        // returned map already carries its sign.
        Map<String, String> datas= EnvelopedDataUtil.appConfigData(IxvizaSdk.getInstance(),context,"enterGameSwitch");
        LogUtils.logUrl("GetAppConfig",UrlUtils.getApiUrl(),datas);
        HwHttpManage.getInstance().post(UrlUtils.getApiUrl(), datas, new HwHttpListener() {
            @Override
            public void succeed(String s) {
                LogUtils.logResponse("GetAppConfig",s);
                try {
                    JSONObject object=new JSONObject(s);
                    // Only errorCode 0 updates the cache; any other code leaves previously stored
                    // switch values untouched.
                    int status=object.getInt("errorCode");
                    if (status==0){
                        JSONObject data=object.getJSONObject("data");
                        JSONObject info=data.getJSONObject("info");
                        // All six getString calls run before any write, so one missing key throws
                        // JSONException before any store and no partial set of switches is saved.
                        String sw_confirm=info.getString("confirm");
                        String sw_customer=info.getString("customer");
                        String sw_community=info.getString("community");
                        String sw_close=info.getString("close");
                        String sw_quickGame=info.getString("quickGame");
                        String sw_loginRealName=info.getString("loginRealName");
                        SharedPreferencesUtils.setString(context,"sw_confirm",sw_confirm);
                        SharedPreferencesUtils.setString(context,"sw_customer",sw_customer);
                        SharedPreferencesUtils.setString(context,"sw_community",sw_community);
                        SharedPreferencesUtils.setString(context,"sw_close",sw_close);
                        SharedPreferencesUtils.setString(context,"sw_quickGame",sw_quickGame);
                        SharedPreferencesUtils.setString(context,"sw_loginRealName",sw_loginRealName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String s) {
                LogUtils.logResponse("GetAppConfig","请求数据失败"+s);
            }
        });
    }

    /*首次加载上报，只上报一次*/
    public static void addLoad(final Context context) {
        // The flag defaults to true on a fresh install, so the first call reports and every later
        // call takes the else branch.
        boolean isUp= AppSPreferencesUtils.getPreference(context).getBoolean("adv_up",true);
        if (isUp){
            // The flag is cleared before the request is sent, so the report is not repeated even
            // if this request fails.
            AppSPreferencesUtils.setBoolean(context,"adv_up",false);
            String game_id=HWConstant.initParams.getGameId();//游戏id
            String channel_id=HWConstant.initParams.getChannelId();//渠道id
            String imei=SDKUtils.getIMEI(context);//设备码
            // Values are concatenated into the query string as they are, without URL encoding; the
            // sign is the MD5 of game_id followed by a fixed salt string.
            String url=UrlUtils.getADUrl()+"&game_id="+game_id+"&channel_id="+channel_id+"&keyword_id="+HWConstant.initParams.getAdCId()+"&app_type=android"+"&muid="+imei
                    +"&androidid="+SDKUtils.getAndroidId(context)+"&manufacturer="+SDKUtils.getManufacturer(context)
                    +"&version="+SDKUtils.getVersion(context)+ "&sdkversion="+HWConstant.initParams.getVersionName()
                    +"&sign="+ MD5.getMD5(game_id+"YOUR_SIGN_SALT");
            LogUtils.logUrl("addLoad",url);
            HwHttpManage.getInstance().get(url, null, new HwHttpListener() {
                @Override
                public void succeed(String s) {
                    LogUtils.logResponse("addLoad","上报成功"+s);
                }

                @Override
                public void fail(String s) {
                    LogUtils.logResponse("addLoad","上报失败"+s);
                }
            });
        }else{
            LogUtils.v("addLoad","已经上报过了");
        }
    }

    /*进入游戏上报*/
    public static void addLoadEnterApp(final Context context){
        // Unlike addLoad there is no stored flag here, so each call sends a new enterApp report.
        Map<String, String> datas=EnvelopedDataUtil.appConfigData(IxvizaSdk.getInstance(),context,"enterApp");
        LogUtils.logUrl("addLoadEnterApp",UrlUtils.getApiUrl(),datas);
        HwHttpManage.getInstance().post(UrlUtils.getApiUrl(), datas, new HwHttpListener() {
            @Override
            public void succeed(String s) {
                LogUtils.logResponse("addLoadEnterApp","上报成功"+s);
            }

            @Override
            public void fail(String s) {
                LogUtils.logResponse("addLoadEnterApp","上报失败"+s);
            }
        });
    }
}
