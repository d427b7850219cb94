/*
 * Adapts AkSDK to SDK_Interface for the game. Lifecycle calls from the host activity are forwarded
 * to AkSDK, and the game's JSON requests become AkRoleParam and AkPayParam calls. Results reach
 * the game through QYMainActivity.mQYMainActivity.DoCallBack. They come from the result callback
 * installed in onCreate and from DoInit, which reports the stored init status and then the
 * configured package name. AkSDK gets the first chance at back handling; when it declines, a
 * confirmation dialog offers to end the process. Pay runs directly on the calling thread.
 */
package com.pridevio.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import cc.dkmproxy.framework.bean.AkPayParam;
import cc.dkmproxy.framework.bean.AkRoleParam;
import cc.dkmproxy.framework.callback.AkResultCallback;
import cc.dkmproxy.framework.util.PlatformConfig;
import cc.dkmproxy.openapi.AkSDK;

import org.json.JSONObject;

public class SDK_DuoKeMeng implements SDK_Interface {
    /**
     * Init outcome written by the result callback: 0 before any result, 1 after code 1 and 2 after
     * code 2. Other codes leave it unchanged.
     */
    private int iniStatus = 0;
    
    private void InitDKM()
    {
    	// Every result is forwarded as "ResultCallback" with success true. A null json becomes
    	// "{}", so the payload is always JSON text, nested as the string value of "content" rather
    	// than as an object.
    	AkSDK.getInstance().setResultCallback(new AkResultCallback() {
            @Override
            public void onResult(int code, JSONObject json) {
                String jsonStr = "{}";
                if(json!=null){
                    jsonStr = json.toString();
                }
                ToolActivity.Logger("setResultCallback code:" + code + "  json:" + jsonStr);
                try {
                    if (code == 1) {
                        iniStatus = 1; //初始化成功

                    } else if (code == 2) {
                        iniStatus = 2; //初始化失败
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", code);
                    jsonObject.put("content", jsonStr);
                    QYMainActivity.mQYMainActivity.DoCallBack("ResultCallback", true, jsonObject.toString());
                } catch (Exception e) {
                    ToolActivity.Logger(e.toString());
                    QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
                }
            }
        });
    }

    public void GetPKG()
    {
    	// Reads AK_GAME_PKG from PlatformConfig, with "" as the second argument, and sends it to
    	// the game as "GetPKGCallback".
    	String pkg = PlatformConfig.getInstance().getData("AK_GAME_PKG", "");
    	ToolActivity.Logger("pkg:" + pkg);
    	QYMainActivity.mQYMainActivity.DoCallBack("GetPKGCallback",true,pkg);
    }
  


    public SDK_DuoKeMeng() {
        ToolActivity.Logger("Create Instance SDK_DuoKeMeng");
    }

    public void DoInit() {
        // The init state goes first (true only when iniStatus is 1, with the digit as payload),
        // then the package name, so the game receives two callbacks in that order.
        QYMainActivity.mQYMainActivity.DoCallBack("DoInit", iniStatus == 1, iniStatus + "");
        GetPKG();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AkSDK.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onBackPressed() {
        ToolActivity.Logger("onBackPressed");
        // AkSDK handles the back press first. Only when it returns false does the game show its
        // own exit confirmation: confirm ends the process and cancel only closes the dialog.
        if(!AkSDK.getInstance().onBackPressed()){
            new android.app.AlertDialog.Builder(QYMainActivity.mContext)
                    .setTitle("退出游戏")
                    .setMessage("您确定要退出游戏么?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitGame();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AkSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The result callback is installed before init and onCreate, so it is in place before
    	// AkSDK is initialized.
    	InitDKM();
        //init
        AkSDK.getInstance().init(QYMainActivity.mActivity);
        //create
        AkSDK.getInstance().onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        //destroy
        AkSDK.getInstance().onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ToolActivity.Logger("onKeyDown:" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same flow as onBackPressed, but the game is first told through "ExitCallBack"
            // whether AkSDK handled the key. The method returns false for every key.
            boolean success = AkSDK.getInstance().onBackPressed();
            QYMainActivity.mQYMainActivity.DoCallBack("ExitCallBack", success, "{}");
            if (!success) {
                new android.app.AlertDialog.Builder(QYMainActivity.mContext)
                        .setTitle("退出游戏")
                        .setMessage("您确定要退出游戏么?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                exitGame();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        }
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        //onNewIntent
        AkSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        //onPause
        AkSDK.getInstance().onPause();
    }

    @Override
    public void onRestart() {
        //onRestart
        AkSDK.getInstance().onRestart();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        //onResume
        AkSDK.getInstance().onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //onSaveInstanceState
        AkSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        //onStart
        AkSDK.getInstance().onStart();
    }

    @Override
    public void onStop() {
        //onStop
        AkSDK.getInstance().onStop();
    }

    @Override
    public void SetUserListener() {

    }

    @Override
    public void Login(String jsonStr) {
    	AkSDK.getInstance().login();
    }

    @Override
    public void Logout(String jsonStr) {
    	AkSDK.getInstance().logout();
    }

    @Override
    public String UploadUserData(String jsonStr) {
        // "" means success; otherwise the result is the text of the exception thrown.
        String error = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String uploadID = jsonObject.getString("_id");

            // All role keys are read before the event name is checked, so a missing key fails even
            // for an _id that nothing is sent for. An _id other than the three listed submits
            // nothing and returns "".
            AkRoleParam akRoleParam = new AkRoleParam();
            akRoleParam.setRoleId(jsonObject.getLong("ActorID") + "");
            akRoleParam.setRoleName(jsonObject.getString("ActorName"));
            akRoleParam.setRoleLevel(jsonObject.getInt("ActorLevel"));
            akRoleParam.setServerId(jsonObject.getInt("SID") + "");
            akRoleParam.setServerName(jsonObject.getString("ServerName"));
            akRoleParam.setRoleCreateTime(jsonObject.getInt("RoleCreateTime") + "");

            switch (uploadID) {
                case "createRole":
                    AkSDK.getInstance().createRole(akRoleParam);
                    break;
                case "enterServer":
                    AkSDK.getInstance().enterGame(akRoleParam);
                    break;
                case "levelUp":
                    AkSDK.getInstance().roleUpLevel(akRoleParam);
                    break;
            }


        } catch (Exception e) {
            error = e.toString();
        }
        return error;
    }

    @Override
    public void Pay(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            AkPayParam akPayParam = new AkPayParam();
            // The bill id is the current time in milliseconds, as text.
            akPayParam.setCpBill(System.currentTimeMillis() + "");
            akPayParam.setProductId(jsonObject.getInt("ItemID") + "");
            akPayParam.setProductName(jsonObject.getString("ItemName"));
            // An int plus a String concatenates, so Count 60 and ItemName "Gold" give "60Gold".
            akPayParam.setProductDesc(jsonObject.getInt("Count") + jsonObject.getString("ItemName"));
            akPayParam.setServerId(jsonObject.getInt("SID") + "");
            akPayParam.setServerName(jsonObject.getString("ServerName"));
            akPayParam.setRoleId(jsonObject.getLong("ActorID") + "");
            akPayParam.setRoleName(jsonObject.getString("ActorName"));
            akPayParam.setRoleLevel(jsonObject.getInt("ActorLevel"));
            // Amount 600 becomes a price of 6.0.
            akPayParam.setPrice((float) (jsonObject.getDouble("Amount") / 100)); //单价
            akPayParam.setExtension(jsonObject.getString("CustomParam")); //自定义字符串


            // A missing or mistyped key throws before this call, so pay is skipped and the game
            // gets "Error".
            AkSDK.getInstance().pay(akPayParam);
        } catch (Exception e) {
            ToolActivity.Logger(e.toString());
            QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
        }
    }

    public String VPlusClick()
    {
    	// Calls the extended function "vplayer" with an empty argument; the method always returns
    	// "".
    	AkSDK.getInstance().ExtendedFunctions("vplayer","");
    	return "";
    }

    @Override
    public String ExecCmd(String cmdName,String jsonStr)
    {
    	String result = "";
    	// Unknown command names return "".
    	switch (cmdName)
    	{
    		case "VPlusClick":
    			result = VPlusClick();
    			break;
    	}
    	return result;
    }
    
    private void exitGame() {
        // Finishes the main activity and then kills the process, with System.exit as the final
        // step.
        QYMainActivity.mActivity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
