/*
 * Adapts JoySDK to SDK_Interface for the game. Lifecycle calls from the host activity are
 * forwarded to JoySDK, and requests arrive as JSON strings that are mapped onto the SDK's
 * PayParams and UserExtraData. Results flow back through
 * QYMainActivity.mQYMainActivity.DoCallBack, which takes a callback name, a success flag and a
 * string payload, from the listener set in onCreate. onCreate has to run first, because it
 * installs that listener and calls init; the init outcome is kept in iniStatus until DoInit
 * reports it. Payment is posted to a Handler instead of running on the calling thread, and login
 * and logout are posted to the UI thread.
 */
package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.listener.IJoySDKListener;
import com.melsalia.mixsdk.model.PayParams;
import com.melsalia.mixsdk.model.UserExtraData;
import com.melsalia.mixsdk.plugin.JoyPay;
import com.melsalia.mixsdk.plugin.JoyUser;
import com.melsalia.mixsdk.verify.JoyToken;

import org.json.JSONObject;

public class SDK_AoFei implements SDK_Interface {
    /**
     * Init outcome written by onResult: 0 until a result arrives, 1 after code 1 and 2 after code
     * 2. Other codes leave it unchanged, and DoInit reads it.
     */
    private int iniStatus = 0;

    private static final int HANDLER_PAY = 1;
    /**
     * The no-argument Handler is bound to the looper of the thread that constructs this object, so
     * PayHandler runs there whichever thread calls Pay.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case HANDLER_PAY:
                    Bundle bundle = message.getData();
                    String jsonStr = bundle.getString("jsonStr");
                    PayHandler(jsonStr);
                    ToolActivity.Logger("Pay Handler：" + jsonStr);
                    break;
            }
            super.handleMessage(message);
        }

        ;
    };

    /**
     * Builds PayParams from the game's order JSON and starts the JoyPay purchase. Every key is
     * required: a missing or mistyped key throws JSONException, pay is not called, and the game
     * gets an "Error" callback with the exception text.
     */
    private void PayHandler(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            PayParams payParams = new PayParams();
            payParams.setBuyNum(1); // 购买数量默认为1
            payParams.setCoinNum(jsonObject.getInt("Count")); // 购买游戏币数量
            payParams.setExtension(jsonObject.getString("CustomParam")); //自定义字符串
            // Amount is divided by 100, so an Amount of 600 becomes a price of 6.0.
            payParams.setPrice((float) (jsonObject.getDouble("Amount") / 100)); //单价
            payParams.setProductId(jsonObject.getInt("ItemID") + ""); //商品ID
            payParams.setProductName(jsonObject.getString("ItemName")); //商品名称
            // An int plus a String concatenates, so Count 60 and ItemName "Gold" give the
            // description "60Gold".
            payParams.setProductDesc(jsonObject.getInt("Count") + jsonObject.getString("ItemName")); //商品描述
            payParams.setRoleId(jsonObject.getLong("ActorID")+ "");
            payParams.setRoleLevel(jsonObject.getInt("ActorLevel")); //支付角色等级
            payParams.setRoleName(jsonObject.getString("ActorName")); // 支付角色名
            payParams.setServerId(jsonObject.getInt("SID") + ""); //支付区服ID
            payParams.setServerName(jsonObject.getString("ServerName")); //支付区服名
            payParams.setVip(jsonObject.getInt("ActorVip") + ""); //支付角色VIP等级
            payParams.setCpOrderId(jsonObject.getString("cpOrderId")); //CP订单号

            payParams.setOrderID(jsonObject.getString("orderId")); //订单ID
            JoyPay joyPay = JoyPay.getInstance();
            joyPay.pay(payParams);
        } catch (Exception e) {
            ToolActivity.Logger(e.toString());
            QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
        }
    }

    private void SetAoFeiCallBackListener() {
        // Each listener event is passed to the game through DoCallBack. If building the JSON
        // fails, the game gets "Error" instead of the normal callback.
        JoySDK.getInstance().setSDKListener(new IJoySDKListener() {
            @Override
            public void onAuthResult(JoyToken token) {
                //登陆回调结果
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("isSuccess", token.isSuccess());
                    jsonObject.put("UserId", token.getUserId());
                    jsonObject.put("Token", token.getToken());
                    jsonObject.put("UserName", token.getUserName());
                    jsonObject.put("ErrorMsg", token.getErrorMsg());
                    // The token's success state is sent twice, as the DoCallBack flag and inside
                    // the JSON alongside UserId, Token, UserName and ErrorMsg.
                    QYMainActivity.mQYMainActivity.DoCallBack("AuthResultCallback", token.isSuccess(), jsonObject.toString());
                } catch (Exception e) {
                    ToolActivity.Logger(e.toString());
                    QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
                }
            }

            @Override
            public void onLogout() {
                QYMainActivity.mQYMainActivity.DoCallBack("LogoutCallback", true, "");
            }

            @Override
            public void onResult(int code, String msg) {
                ToolActivity.Logger("AoFei Java onResult:" + code + "  " + msg);
                if (code == 1) {
                    iniStatus = 1; //初始化成功
                } else if (code == 2) {
                    iniStatus = 2; //初始化失败
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", code);
                    jsonObject.put("content", msg);
                    // Every code is forwarded as "ResultCallback" with success true, so the game
                    // also sees codes other than 1 and 2, which do not change iniStatus.
                    QYMainActivity.mQYMainActivity.DoCallBack("ResultCallback", true, jsonObject.toString());
                } catch (Exception e) {
                    ToolActivity.Logger(e.toString());
                    QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
                }
            }

            @Override
            public void onSwitchAccount(String s) {
                // The SDK's string argument is passed through unchanged as the payload.
                QYMainActivity.mQYMainActivity.DoCallBack("SwitchAccountCallback", true, s);
            }
        });
    }

    public SDK_AoFei() {
        ToolActivity.Logger("Create Instance SDK_AoFei");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        JoySDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener is set before init and onCreate are called on JoySDK, so it is in place
        // before init runs.
        SetAoFeiCallBackListener();
        JoySDK.getInstance().init(QYMainActivity.mActivity);
        JoySDK.getInstance().onCreate();
    }

    @Override
    public void onDestroy() {
        JoySDK.getInstance().onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ToolActivity.Logger("onKeyDown:" + keyCode);
        // The back key asks JoySDK to handle back and then calls JoyUser exit. False is returned
        // for every key, the back key included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JoySDK.getInstance().onBackPressed();
            JoyUser.getInstance().exit();
        }
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        JoySDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        JoySDK.getInstance().onPause();
    }

    @Override
    public void onRestart() {
        JoySDK.getInstance().onRestart();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        JoySDK.getInstance().onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStart() {
        JoySDK.getInstance().onStart();
    }

    @Override
    public void onStop() {
        JoySDK.getInstance().onStop();
    }

    @Override
    public void SetUserListener() {


    }

    @Override
    public void Login(String jsonStr) {
        // The SDK call is handed to the UI thread and Login returns at once; Logout below does the
        // same.
        QYMainActivity.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JoyUser.getInstance().login();
            }
        });
    }

    @Override
    public void Logout(String jsonStr) {
        QYMainActivity.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JoyUser.getInstance().logout();
            }
        });
    }

    @Override
    public String UploadUserData(String jsonStr) {
        // null means the data was submitted; otherwise the result is the text of the exception
        // thrown while parsing or submitting.
        String error = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String uploadID = jsonObject.getString("_id");
            int dataType = 0;

            UserExtraData extraData = new UserExtraData();

            // Maps the game's event name to a UserExtraData type. An _id not listed here leaves
            // dataType at 0.
            switch (uploadID) {
                case "createRole":
                    dataType = UserExtraData.TYPE_CREATE_ROLE;
                    break;
                case "enterServer":
                    dataType = UserExtraData.TYPE_ENTER_GAME;
                    break;
                case "levelUp":
                    dataType = UserExtraData.TYPE_LEVEL_UP;
                    break;
                case "exitGame":
                    dataType = UserExtraData.TYPE_EXIT_GAME;
                    break;
                case "selectSever":
                    dataType = UserExtraData.TYPE_SELECT_SERVER;
                    break;
            }
            // Server selection needs only SID. Every other type reads all role keys, so a
            // "levelUp" without "balance" throws and nothing is submitted.
            if (dataType == UserExtraData.TYPE_SELECT_SERVER) {
                extraData.setServerID(jsonObject.getInt("SID"));
                extraData.setDataType(dataType);
            } else {
                extraData.setCreateRoleTime(jsonObject.getInt("RoleCreateTime"));
                extraData.setMoneyNum(jsonObject.getInt("balance"));
                extraData.setRoleID(jsonObject.getLong("ActorID") + "");
                extraData.setRoleName(jsonObject.getString("ActorName"));
                extraData.setRoleLevel(jsonObject.getInt("ActorLevel") + "");
                extraData.setServerID(jsonObject.getInt("SID"));
                extraData.setServerName(jsonObject.getString("ServerName"));
                extraData.setVipLevel(jsonObject.getInt("vip"));
                extraData.setDataType(dataType);
            }
            JoyUser joyUser = JoyUser.getInstance();
            joyUser.submitExtraData(extraData);
        } catch (Exception e) {
            error = e.toString();
        }
        return error;
    }

    @Override
    public void Pay(String jsonStr) {
        //通过Handler执行支付
        Message message = Message.obtain();
        // The JSON travels in the message Bundle under "jsonStr", the key handleMessage reads
        // back, so Pay returns before the purchase is built.
        message.what = HANDLER_PAY;
        Bundle bundle = new Bundle();
        bundle.putString("jsonStr", jsonStr);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    @Override
    public String ExecCmd(String cmdName, String jsonStr) {
        String result = "";
        // Unknown command names return "".
        switch (cmdName) {
            case "SwitchAccount":
                result = SwitchAccount(jsonStr);
                break;
            case "GetAPPID":
                result = GetAPPID(jsonStr);
                break;
            case "GetChannelId":
                result = GetChannelId(jsonStr);
                break;
            case "GetSdkExtension":
                result = GetSdkExtension(jsonStr);
                break;
            case "GetSdkVersion":
                result = GetSdkVersion(jsonStr);
                break;
        }
        return result;
    }

    private String SwitchAccount(String eventKey)
    {
    	JoyUser joyUser = JoyUser.getInstance();
        joyUser.switchLogin();
        return "";
    }

    private String GetSdkExtension(String eventKey)
    {
    	JoyUser joyUser = JoyUser.getInstance();
    	return joyUser.getSdkExt();
    }

    private String GetSdkVersion(String eventKey)
    {
        return JoySDK.getInstance().getJoySDKVersionCode();
    }

    private String GetChannelId(String eventKey)
    {
        int channel = JoySDK.getInstance().getCurrChannel();
        // Numeric ids are returned as their decimal text, e.g. channel 3 becomes "3".
        return channel + "";
    }

    private String GetAPPID(String eventKey)
    {
        long appID = JoySDK.getInstance().getAppID();
        return appID + "";
    }

    @Override
    public void DoInit() {
        // Reports the init state to the game. The flag is true only when iniStatus is 1, and the
        // payload is the status digit, e.g. "0" when no result has arrived yet.
        QYMainActivity.mQYMainActivity.DoCallBack("DoInit", iniStatus == 1, iniStatus + "");
    }

}
