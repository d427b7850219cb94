/*
 * Looks up when a game role was created and answers through CreateRoleTimeCallback, either with a
 * time in seconds or with a failure message. Results are cached per zone and role in a static map
 * for the life of the process. Only the first lookup for a pair sends a request, and later lookups
 * call back synchronously. Each request goes to the getGameInfo endpoint with the user's and
 * package's ids and the access token, and the reply is handled in the HttpTask callback.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;

import java.util.HashMap;
import java.util.Map;

public class GameInfoUtil {

    public interface CreateRoleTimeCallback {
        void onSuccess(long createRoleTime);

        void onFile(String msg);
    }

    /**
     * Keyed by zoneId_roleId, so zone 3 and role 42 give 3_42, and a missing id appears as the
     * text null in the key. Entries are never removed.
     */
    private static Map<String, Long> map = new HashMap<String, Long>();

    public static void getCreateRoleTime(final Context context,
                                         final BuildPackageInfo buildPackageInfo,
                                         UserLoginResponse userLoginResponse,
                                         final Map<String, String> roleMap,
                                         final CreateRoleTimeCallback callback) {

        try {
            // A null login response fails before the cache is checked, so even cached roles need a
            // logged-in user.
            if (userLoginResponse == null) {
                callback.onFile("userLoginResponse == null");
                return;
            }
            final String roleId = roleMap.get("ROLE_ID");
            final String zoneId = roleMap.get("ZONE_ID");


            final String mapKey = zoneId + "_" + roleId;
            Long createRoleTime = map.get(mapKey);
            if (createRoleTime != null) {
                callback.onSuccess(createRoleTime);
                return;
            }

            String url = buildPackageInfo.getAccessOpenApiUrl() + "/login/getGameInfo.hl?";
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", userLoginResponse.getUid() + "");
            params.put("productId", buildPackageInfo.getProductId() + "");
            params.put("channelId", buildPackageInfo.getChannelInfo().getId() + "");
            params.put("channel", buildPackageInfo.getChannelInfo().getChannel());
            params.put("channelUid", userLoginResponse.getChannelUid());
            params.put("accessToken", userLoginResponse.getAccessToken());
            params.put("roleId", roleId);
            params.put("zoneId", zoneId);

            // The context must be an Activity; otherwise the cast throws and the outer catch
            // reports the failure.
            new HttpTask((Activity) context, new AsyncHttpResponse() {
                @Override
                public void getMsg(int resultCode, String result) {
                    if (1 == resultCode) {
                        try {
                            LogUtil.d("getGameInfo result=" + result);
                            JSONObject jsonObject = JSON.parseObject(result);
                            String value = jsonObject.getString("value");
                            // The value field is read as text and parsed a second time to reach
                            // createRoleTime. If either parse or the lookup throws, the catch
                            // below reports it.
                            JSONObject jsonObjectValue = JSON.parseObject(value);
                            Long createRoleTime = jsonObjectValue.getLong("createRoleTime");
                            // When the field is absent the failure callback fires.
                            if (createRoleTime != null) {
                                //云端是毫秒，我们转成秒，单位统一好处理
                                createRoleTime = createRoleTime / 1000;
                                // Only the converted seconds are cached: for example, 1500123 ms
                                // is stored as 1500.
                                map.put(mapKey, createRoleTime);
                                callback.onSuccess(createRoleTime);
                            } else {
                                callback.onFile("no createRoleTime");
                            }
                        } catch (Exception e) {
                            LogUtil.e("saveGameInfo", e);
                            callback.onFile(e.getMessage());
                        }
                    } else {
                        // Any result code other than 1 skips parsing and caches nothing, so the
                        // next call sends the request again.
                        callback.onFile("network file");
                    }
                }
            }).setShowProgressDialog(false).setUrl(url).setParams(params).executeOnHttpTaskExecutor();// 异步提交
        } catch (Exception e) {
            LogUtil.e("saveGameInfo", e);
            callback.onFile(e.getMessage());
        }
    }


}
