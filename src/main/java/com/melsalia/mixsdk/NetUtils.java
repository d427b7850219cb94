/*
 * Posts form parameters to a login or payment endpoint on a new background thread and reports the
 * result to a listener. Both methods follow the same path: a blocking JoyHttpUtils.syncConnect,
 * then parsing a JSON reply in which code 1 means success and a data object carries the result.
 * Failures map to fixed codes: 1 for an unknown host, 3 for other I/O errors, 2 for an unparseable
 * reply, and -1 with the server's msg for any other code. Listener callbacks run on the worker
 * thread, not the UI thread, and a null listener simply drops the outcome.
 */
package com.melsalia.mixsdk;

import com.melsalia.mixsdk.entity.SuccessEntity;
import com.melsalia.mixsdk.model.JoySDKParams;
import com.melsalia.mixsdk.utils.JoyHttpUtils;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils {

    public static void toLogin(final ArrayList<NameValuePair> params, final OnNetLoginListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                try {
                    // JOY_LOGIN_URL in the developer parameters names another test login server.
                    JoySDKParams config = JoySDK.getInstance().getSDKParams();
                    // Null params or a null value for the key fall back to the built-in address
                    // below.
                    String url = config == null ? null : config.getString("JOY_LOGIN_URL");
                    result = JoyHttpUtils.syncConnect(url == null ? "https://serverapi.qa.example/game-test" : url, params);
                } catch (UnknownHostException e) {
                    // UnknownHostException is a subclass of IOException, so its catch must come
                    // first for it to report 1 rather than 3.
                    if (listener != null) {
                        listener.onFail(1, "网络异常");
                    }
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFail(3, "IO数据流交互异常");
                    }
                    return;
                }
                try {
                    JSONObject j = new JSONObject(result);
                    // optInt gives 0 when code is missing or not numeric, so such a reply fails
                    // with -1 and an empty msg.
                    int code = j.optInt("code");
                    String msg = j.optString("msg");

                    if (code == 1) {
                        // A missing "data" throws JSONException and fails as unparseable.
                        JSONObject o = j.getJSONObject("data");
                        SuccessEntity successEntity = new SuccessEntity();
                        successEntity.setToken(o.optString("token"));
                        // Absent fields default to an empty token and a uid of 0.
                        successEntity.setUid(o.optInt("uid"));
                        if (listener != null) {
                            listener.onSuccess(successEntity);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(-1, msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFail(2, "数据解析异常");
                    }
                }
            }
        }).start();
    }


    /**
     * Unlike toLogin, the endpoint comes from the caller and is passed to syncConnect as given.
     */
    public static void toPay(final String URL, final ArrayList<NameValuePair> params, final OnNetPayListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                try {
                    result = JoyHttpUtils.syncConnect(URL, params);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFail(1, "网络异常");
                    }
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFail(3, "IO数据流交互异常");
                    }
                    return;
                }

                try {
                    JSONObject j = new JSONObject(result);
                    int code = j.optInt("code");
                    String msg = j.optString("msg");

                    if (code == 1) {
                        // As in toLogin, a missing data object fails with code 2, and an absent
                        // orderID gives an empty string.
                        JSONObject o = j.getJSONObject("data");
                        String orderId = o.optString("orderID");
                        if (listener != null) {
                            listener.onSuccess(orderId);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(-1, msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFail(2, "数据解析异常");
                    }
                }
            }
        }).start();
    }



}
