/*
 * Builds the parameter sets that SDK requests send to the server, and all of them are signed the
 * same way. Fields are added to a map, the map goes through SDKUtils.sortMapByKey, and an MD5 is
 * taken over six fixed keys in sorted order followed by the app key. The variants differ in which
 * device fields they add and in their output: toEnveloped and toEnvelopedforPay return a JSON
 * string, while toEnvelopedForReg and appConfigData return the map. commonData supplies the shared
 * identity fields, setPayData fills order fields, and isJson and toHashMap convert between JSON
 * text and string maps.
 */
package com.ixviza.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.ixviza.sdk.Bean.PayParam;
import com.ixviza.sdk.HWConstant;
import com.ixviza.sdk.IxvizaSdk;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EnvelopedDataUtil {
    /**
     * These are the keys whose values enter the signature. The array is sorted in place on each
     * call, which leaves the order channelId, cpId, gameId, imei, mac, nonceStr.
     */
    private static String[] signKey_ = new String[]{
            "cpId",
            "gameId",
            "channelId",
            "imei",
            "nonceStr",
            "mac"
    };

    public static boolean isJson(String content) {
        boolean isJsonObject = false;
        // The literal {} counts as not JSON, and content must be non-null because equals is called
        // on it.
        if(!content.equals("{}")){
            try {
                new JSONObject(content);
                isJsonObject = true;
            } catch (JSONException e) {
            }
        }
        return isJsonObject;
    }


    public static HashMap<String, String> toHashMap(String content){
        HashMap<String, String> data = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(content);
            Iterator it = jsonObject.keys();
            while(it.hasNext()){
                String key = String.valueOf(it.next());
                Object value = jsonObject.get(key) ;
                // Integer values become plain digit strings, and every other value goes through
                // getString.
                if(value instanceof Integer){
                    int valueString = jsonObject.getInt(key) ;
                    data.put(key, valueString+"");
                }else{
                    String valueString = jsonObject.getString(key) ;
                    data.put(key, valueString);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * <p>处理请求参数</p>
     * @param ixvizaSdk
     * @param jsondatas 自定义请求参数
     * @param activity 运行上下文环境
     * @return 需要发送给服务器端的完整参数
     */
    public static  String toEnveloped(IxvizaSdk ixvizaSdk, Map<String ,String> jsondatas, Context activity){
        Arrays.sort(signKey_);
        // A new random nonce on each call makes otherwise identical requests sign differently.
        jsondatas.put("nonceStr",SDKUtils.getRandomString(16));
        jsondatas.put("gameId",ixvizaSdk.getInitParam().getGameId());
        jsondatas.put("cpId",ixvizaSdk.getInitParam().getCpId());
        jsondatas.put("channelId",ixvizaSdk.getInitParam().getChannelId());
        jsondatas.put("imei", SDKUtils.getIMEI(activity));
        jsondatas.put("mac", SDKUtils.getMacAddress(activity));
        jsondatas.put("keyword_id",ixvizaSdk.getInitParam().getAdCId());
        // sessionId is added only when a user with a session exists; it is sent but is not one of
        // the signed keys.
        if(IxvizaSdk.getInstance().getUser()!=null)
            if(IxvizaSdk.getInstance().getUser().getSessionId()!=null)
                jsondatas.put("sessionId",IxvizaSdk.getInstance().getUser().getSessionId());
        Map<String, String> map = SDKUtils.sortMapByKey(jsondatas);
        StringBuilder signStr = new StringBuilder();
        // Pairs are joined with no separator; for example, channelId 7, cpId 3 and gameId 12 give
        // channelId=7cpId=3gameId=12imei=…mac=…nonceStr=… followed by the app key. A key absent
        // from the map contributes the text null.
        for(String key:signKey_){
            signStr.append(key+"="+map.get(key));
        }
        signStr.append(ixvizaSdk.getInitParam().getAppKey());//追加appKey
        String sign = MD5.getMD5(signStr.toString());
        // The sign is added after hashing, so it is never part of its own input.
        map.put("sign",sign);
        JSONObject json = new JSONObject(map);
        return json.toString();
    }


    /**
     * <p>处理注册请求参数</p>
     * @param ixvizaSdk
     * @param jsondatas 自定义请求参数
     * @param activity 运行上下文环境
     * @return 需要发送给服务器端的完整参数
     */
    public static  Map<String ,String> toEnvelopedForReg(IxvizaSdk ixvizaSdk, Map<String ,String> jsondatas, Context activity){
        Arrays.sort(signKey_);
        jsondatas.put("nonceStr",SDKUtils.getRandomString(16));
        jsondatas.put("gameId",ixvizaSdk.getInitParam().getGameId());
        jsondatas.put("cpId",ixvizaSdk.getInitParam().getCpId());
        jsondatas.put("channelId",ixvizaSdk.getInitParam().getChannelId());
        jsondatas.put("imei", SDKUtils.getIMEI(activity));
        jsondatas.put("mac", SDKUtils.getMacAddress(activity));
        // Registration also sends device and SDK version fields, none of them signed, but no
        // keyword_id or sessionId.
        jsondatas.put("androidid",SDKUtils.getAndroidId(activity));//设备id
        jsondatas.put("manufacturer",SDKUtils.getManufacturer(activity));//厂商
        jsondatas.put("version",SDKUtils.getVersion(activity));//版本号
        jsondatas.put("sdkversion",HWConstant.initParams.getVersionName());//sdk版本号
        Map<String, String> map = SDKUtils.sortMapByKey(jsondatas);
        StringBuilder signStr = new StringBuilder();
        for(String key:signKey_){
            Logs.i(key+" "+map.get(key));
            signStr.append(key+"="+map.get(key));
        }
        signStr.append(ixvizaSdk.getInitParam().getAppKey());//追加appKey
        String sign = MD5.getMD5(signStr.toString());
        map.put("sign",sign);
        return map;
    }


     /* <p>处理支付请求参数</p>
     * @param ixvizaSdk
     * @param jsondatas 自定义请求参数
     * @param activity 运行上下文环境
     * @return 需要发送给服务器端的完整参数*/

    public static  String toEnvelopedforPay(IxvizaSdk ixvizaSdk, Map<String ,String> jsondatas, Context activity){
        Arrays.sort(signKey_);
        jsondatas.put("nonceStr",SDKUtils.getRandomString(16));
        jsondatas.put("gameId",ixvizaSdk.getInitParam().getGameId());
        jsondatas.put("cpId",ixvizaSdk.getInitParam().getCpId());
        jsondatas.put("channelId",ixvizaSdk.getInitParam().getChannelId());
        jsondatas.put("imei", SDKUtils.getIMEI(activity));
        jsondatas.put("mac", SDKUtils.getMacAddress(activity));
        Map<String, String> map = SDKUtils.sortMapByKey(jsondatas);
        StringBuilder signStr = new StringBuilder();
        for(String key:signKey_){
            signStr.append(key+"="+map.get(key));
        }
        signStr.append(ixvizaSdk.getInitParam().getAppKey());//追加appKey
        String sign = MD5.getMD5(signStr.toString());
        map.put("sign",sign);
        JSONObject json = new JSONObject();
        for (String key : map.keySet()) {
            String value=map.get(key);
            // Null values are skipped rather than sent as JSON null.
            if (value!=null){
                Log.d("HuowSdk","EnvelopedDataUtil key: "+key+", value: "+value);
                // A customInfo value that looks like an object is embedded as a nested JSON
                // object; if it fails to parse, the catch puts nothing and the key is dropped.
                if (key.equals("customInfo")&&value.contains("{")&&value.contains("}")) {
                    try {
                        json.put(key,new JSONObject(value));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    try {
                        json.put(key, map.get(key).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return json.toString();
    }


	/*组合支付所需数据*/
    public static Map setPayData(PayParam payParam, Map<String,String> datas){
        // Fills order fields into the caller's map and returns that same map; the amount becomes
        // text by string concatenation.
        datas.put("subject",payParam.getSubject());
        datas.put("roleId",payParam.getRoleId());
        datas.put("roleName",payParam.getRoleName());
        datas.put("amount",payParam.getPrice()+"");
        datas.put("cpOrderNo",payParam.getCpOrderNo());
        datas.put("customInfo",payParam.getCustomInfo());
        datas.put("remark",payParam.getRemark());
        datas.put("serverId",payParam.getServerId());
        datas.put("method","addOrderInfo");
        // Unlike toEnveloped there is no null check, so a current user must exist before this is
        // called.
        datas.put("sessionId",IxvizaSdk.getInstance().getUser().getSessionId());
        return datas;
    }

    /*检测消息的数据*/
    public static Map<String,String> appConfigData(IxvizaSdk ixvizaSdk,Context context,String method){
        // A local copy of the signed keys, sorted into the same order as the field.
        String [] signKey_ = new String [] {
                "cpId",
                "gameId",
                "channelId",
                "imei",
                "nonceStr",
                "mac"
        };
        Arrays.sort(signKey_);
        Map<String,String> datas=commonData(context);
        datas.put("nonceStr", SDKUtils.getRandomString(16));
        datas.put("keyword_id", ixvizaSdk.getInitParam().getAdCId());
        datas.put("method",method);

        datas.put("androidid",SDKUtils.getAndroidId(context));
        datas.put("manufacturer",SDKUtils.getManufacturer(context));
        datas.put("version",SDKUtils.getVersion(context));
        datas.put("sdkversion",HWConstant.initParams.getVersionName());//sdk版本号
        String ip=ixvizaSdk.getInitParam().getIpAddress();
        // A missing IP is sent as the text null rather than omitted, and ip is not a signed key.
        if (ip==null){
            ip="null";
        }
        datas.put("ip",ip);
        // The sorted map replaces datas, and the sign is put into that map.
        datas=SDKUtils.sortMapByKey(datas);
        StringBuilder signStr=new StringBuilder();
        for (String key:signKey_){
            signStr.append(key+"="+datas.get(key));
        }
        signStr.append(ixvizaSdk.getInitParam().getAppKey());
        String sign=MD5.getMD5(signStr.toString());
        datas.put("sign",sign);
        Logs.i("appConfigData,"+"datas::"+datas);
        return datas;
    }

    /*组合公共数据*/
    public static Map<String,String> commonData(Context activity){
        Map<String,String> datas=new HashMap<>();
        // Identity comes from the static HWConstant.initParams, so those parameters must be set
        // before any request is built.
        datas.put("gameId",HWConstant.initParams.getGameId());
        datas.put("cpId", HWConstant.initParams.getCpId());
        datas.put("channelId",HWConstant.initParams.getChannelId());
        datas.put("imei", SDKUtils.getIMEI(activity));
        datas.put("mac", SDKUtils.getMacAddress(activity));
        datas.put("appName",SDKUtils.getAppName(activity));
        return datas;
    }

}
