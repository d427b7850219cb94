/*
 * Receives battery-change broadcasts, turns the level and scale extras into a whole percentage,
 * and sends all three as JSON strings to the main activity's C# callback under the name "Battery".
 */
package com.pridevio.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getExtras().getInt("level");
        int scale = intent.getExtras().getInt("scale");

        // Integer division rounds down, e.g. level 57 of scale 200 gives 5700 / 200 = 28; a scale
        // of 0 throws ArithmeticException out of onReceive.
        int percent = (level * 100) / scale;

        JSONObject jsobj = new JSONObject();
        try {
            jsobj.put("current", Integer.toString(level));
            jsobj.put("total", Integer.toString(scale));
            jsobj.put("percent", Integer.toString(percent));
            ((QYMainActivity) QYMainActivity.mActivity).DoCallBack("Battery", true, jsobj.toString());
        } catch (JSONException e) {
            ((QYMainActivity) QYMainActivity.mActivity).DoCallBack("Battery", false, e.toString());
        }
    }
}
