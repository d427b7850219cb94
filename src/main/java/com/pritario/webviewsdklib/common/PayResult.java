/*
 * Holds one finished pay attempt: the page's success, msg and orderId, with the uid, fee, goods,
 * sid and attach the pay page was opened with. Every field is fixed at construction.
 */
package com.pritario.webviewsdklib.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result of one pay page; toString gives it as JSON.
 */
public class PayResult {
    private final boolean success;
    private final String msg;
    private final String orderId;
    private final String uid;
    private final String fee;
    private final String goods;
    private final String sid;
    private final String attach;

    public PayResult(boolean success, String msg, String orderId, String uid, String fee, String goods, String sid, String attach) {
        this.success = success;
        this.msg = msg;
        this.orderId = orderId;
        this.uid = uid;
        this.fee = fee;
        this.goods = goods;
        this.sid = sid;
        this.attach = attach;
    }

    @Override
    public String toString() {
        // A null field is left out of the output, because JSONObject.put with a null value removes
        // the key; a missing attach gives no "attach" entry.
        JSONObject jo = new JSONObject();
        try {
            jo.put("success", success);
            jo.put("msg", msg);
            jo.put("orderId", orderId);
            jo.put("uid", uid);
            jo.put("fee", fee);
            jo.put("goods", goods);
            jo.put("sid", sid);
            jo.put("attach", attach);
        } catch (JSONException e) {
            // only a non-finite number can fail here
        }
        return jo.toString();
    }
}
