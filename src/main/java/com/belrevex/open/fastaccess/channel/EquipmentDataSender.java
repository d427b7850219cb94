/*
 * Builds an equipment BI report from an action and an optional detail and sends it through the
 * current channel's BI interface, logging the collector's answer.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.bi.SendBICallback;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

/**
 * Sends the "equipment" BI report of an action (kingdom) and its detail (classfield).
 */
public class EquipmentDataSender {

    public static void send(UserExtDataKeys.Action action) {
        // The detail defaults to an empty string, so classfield is always present in the report.
        send(action, "");
    }

    public static void send(UserExtDataKeys.Action action, String detail) {
        ChannelInterfaceProxy proxy = FastSdk.proxy;
        Context context = proxy == null ? null : proxy.getCurrentContext();
        // With no proxy or no current context yet, the report is dropped without notice.
        if (context == null) {
            return;
        }
        JSONObject data = new JSONObject();
        // udid is "" if AccessHttpService has no context yet.
        data.put("udid", AccessHttpService.getIMEI());
        // kingdom holds the enum constant's declared name.
        data.put("kingdom", action.name());
        data.put("classfield", detail);
        proxy.getBiInterface(context).sendBIData("equipment", data.toJSONString(), new SendBICallback() {
            @Override
            public void onResult(String result) {
                // The result is only logged; no caller sees it.
                LogUtil.d("equipment result:" + result);
            }
        });
    }
}
