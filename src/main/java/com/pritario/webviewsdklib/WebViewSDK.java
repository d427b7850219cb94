/*
 * Entry points a game calls for login, payment, logout and event reporting. Their state lives in
 * the "userInfo" shared preferences, where a stored "userInfoStr" JSON marks a logged-in user.
 * Login and Pay hand off to WebViewActivity, except that Login only posts the stored user on the
 * default EventBus when one exists. Logout clears the user, then after a delay announces it and
 * may reopen the login page, depending on a flag set by setLogoutWithLoginPage. The report methods
 * build a JSON payload from the stored user and game id, send it as a URL-encoded GET through the
 * shared Volley queue, and notify the tracking and event libraries.
 */
package com.pritario.webviewsdklib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingPoint;
import com.pritario.webviewsdklib.activity.WebViewActivity;
import com.pritario.webviewsdklib.common.EventParam;
import com.pritario.webviewsdklib.utils.HeaderStringRequest;
import com.pritario.webviewsdklib.utils.VolleySingleton;
import com.ss.android.common.lib.EventUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

public class WebViewSDK {

    /**
     * The SDK server's address: the application meta-data "webviewsdklib.host", or the SDK's own.
     */
    public static String host(Context mContext) {
        // The built-in default below is returned when the package cannot be found or the meta-data
        // lacks the key.
        try {
            Bundle meta = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.getString("webviewsdklib.host") != null) {
                return meta.getString("webviewsdklib.host");
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "http://api.sdkhost.example";
    }

    /**
     * 游戏登录接口
     *
     * @param mContext 调用此方法的acitvity对象
     * @param gameid   游戏ID
     * @param pkg      游戏包名
     */
    public static void Login(Context mContext, String gameid, String pkg) {
        // The game id and package are saved before the branch, so LoginReport and RegisterReport
        // can read "gameid" even when no activity is launched.
        SharedPreferences sp = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String userInfoStr = sp.getString("userInfoStr", null);

        SharedPreferences.Editor editor = sp.edit();
        editor.putString("gameid", gameid);
        editor.putString("pkg", pkg);
        editor.apply();

        // A null or empty stored user counts as logged out; otherwise code 10006 is posted with
        // the raw JSON string and no login page is shown.
        if (userInfoStr != null && !userInfoStr.equals("")) {
            EventBus.getDefault().post(new EventParam(10006, userInfoStr));
        } else {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * 游戏充值接口
     *
     * @param mContext 调用此方法的acitvity对象
     * @param uid      玩家的唯一ID，Type：String
     * @param fee      充值的金额，Type：String
     * @param goods    购买物品名称，Type：String
     * @param sid      购买物品的唯一ID，Type：String
     * @param attach   透传参数，Type：String
     */
    public static void Pay(Context mContext, String uid, String fee, String goods, String sid, String attach) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        // Extra "type" 2 goes to WebViewActivity along with the payment fields, whereas Login
        // starts the activity with no extras.
        intent.putExtra("type", 2);
        intent.putExtra("uid", uid);
        intent.putExtra("fee", fee);
        intent.putExtra("goods", goods);
        intent.putExtra("sid", sid);
        intent.putExtra("attach", attach);
        mContext.startActivity(intent);
    }

    /**
     * Removes the stored user at once. After 200 ms it posts code 10007 with no data and opens
     * WebViewActivity, unless "isLogoutWithLoginPageActiveLogout" was set false; the flag defaults
     * to true when never set.
     */
    public static void Logout(final Context mContext) {
        final SharedPreferences sp = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("userInfoStr");
        editor.apply();

        // new Handler() binds to the calling thread's looper, so Logout must be called from a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EventParam(10007, null));
                if (sp.getBoolean("isLogoutWithLoginPageActiveLogout", true)) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    mContext.startActivity(intent);
                }
            }
        }, 200);
    }

    /**
     * 设置游戏切换账号弹出登录页的功能
     *
     * @param mContext                          调用此方法的acitvity对象
     * @param isLogoutWithLoginPageFloatView    游戏启动时，游戏中是否显示悬浮球
     * @param isLogoutWithLoginPageActiveLogout 玩家主动切换账号时，是否自动弹出登录框
     */
    public static void setLogoutWithLoginPage(Context mContext, boolean isLogoutWithLoginPageFloatView, boolean isLogoutWithLoginPageActiveLogout) {
        // Writes both flags to the same "userInfo" file that Logout reads; of the two, only the
        // ActiveLogout flag is read in this class.
        SharedPreferences sp = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isLogoutWithLoginPageFloatView", isLogoutWithLoginPageFloatView);
        editor.putBoolean("isLogoutWithLoginPageActiveLogout", isLogoutWithLoginPageActiveLogout);
        editor.apply();
    }


    /**
     * Does nothing unless a user JSON is stored. uid, chid and regtime come from its "id", "chid"
     * and "instime" fields, which are empty when absent, and gid is the game id saved by Login.
     */
    public static void LoginReport(final Context mContext, String sid, String rid, String rname) {
        SharedPreferences sp = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String userInfoStr = sp.getString("userInfoStr", null);
        if (userInfoStr != null && !userInfoStr.equals("")) {
            try {
                // If the stored JSON is malformed it throws here, and the outer catch silently
                // skips the whole report.
                final JSONObject userInfoStrJO = new JSONObject(userInfoStr);
                JSONObject jo = new JSONObject();
                jo.put("uid", userInfoStrJO.optString("id"));
                jo.put("sid", sid);
                jo.put("roleid", rid);
                jo.put("rolename", rname);
                jo.put("gid", sp.getString("gameid", ""));
                jo.put("chid", userInfoStrJO.optString("chid"));
                jo.put("regtime", userInfoStrJO.optString("instime"));

                // Sent with counter=login and the payload JSON URL-encoded in the data parameter;
                // the response and any error are ignored.
                final HeaderStringRequest request = new HeaderStringRequest(
                        Request.Method.GET,
                        host(mContext) + "/report?appv=1.0&counter=login&data=" + URLEncoder.encode(jo.toString(), "UTF-8"),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
                VolleySingleton.getVolleySingleton(mContext.getApplicationContext()).addToRequestQueue(request);
                // DCTrackingPoint.login runs 500 ms later on the calling thread's looper, and any
                // exception it throws is swallowed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DCTrackingPoint.login(userInfoStrJO.optString("id"));
                        } catch (Exception e) {
                        }
                    }
                }, 500);
                EventUtils.setLogin("\u6e38\u620f\u8d26\u53f7", true);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 注册上报
     *
     */
    public static void RegisterReport(final Context mContext, String sid) {
        // Follows the same flow as LoginReport but uses counter=install, has no role fields, and
        // calls createAccount and setRegister in place of the login calls.
        SharedPreferences sp = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String userInfoStr = sp.getString("userInfoStr", null);
        if (userInfoStr != null && !userInfoStr.equals("")) {
            try {
                final JSONObject userInfoStrJO = new JSONObject(userInfoStr);
                JSONObject jo = new JSONObject();
                jo.put("uid", userInfoStrJO.optString("id"));
                jo.put("sid", sid);
                jo.put("gid", sp.getString("gameid", ""));
                jo.put("chid", userInfoStrJO.optString("chid"));
                jo.put("regtime", userInfoStrJO.optString("instime"));

                final HeaderStringRequest request = new HeaderStringRequest(
                        Request.Method.GET,
                        host(mContext) + "/report?appv=1.0&counter=install&data=" + URLEncoder.encode(jo.toString(), "UTF-8"),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
                VolleySingleton.getVolleySingleton(mContext.getApplicationContext()).addToRequestQueue(request);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DCTrackingPoint.createAccount(userInfoStrJO.optString("id"));
                        } catch (Exception e) {
                        }
                    }
                }, 500);
                EventUtils.setRegister("\u6e38\u620f\u8d26\u53f7", true);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Fetches a value for game gid from the server. Only a JSON response whose "data" is the
     * string "1" initialises DCTrackingAgent with appId and channel "DataEye". A non-JSON response
     * is printed and ignored, and network errors are ignored.
     */
    public static void initWithAppIdAndChannelId(final Context mContext, final String gid, final String appId) {
        final HeaderStringRequest request = new HeaderStringRequest(
                Request.Method.GET,
                host(mContext) + "/app/rtv?gameid=" + gid + "&vendor=dataeye",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jo = new JSONObject(response);
                            if (jo.optString("data").equals("1")) {
                                DCTrackingAgent.initWithAppIdAndChannelId(mContext, appId, "DataEye");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleySingleton.getVolleySingleton(mContext.getApplicationContext()).addToRequestQueue(request);
    }

}
