/*
 * Simulates a channel SDK for testing: each public entry shows a CustomDialog that describes the
 * call, and its confirm button drives the matching JoySDK callback. Login, account switch and
 * payment go over the network through NetUtils, and their listeners forward result codes and JSON
 * data to JoySDK and post UI cleanup through runOnMainThread. All flows share one lazily created
 * instance, together with its stored context and request fields. initSDK must store the context
 * before login or pay, because the progress indicator and the payment toast both use it.
 */
package com.melsalia.mixsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsalia.mixsdk.entity.SuccessEntity;
import com.melsalia.mixsdk.listener.IActivityCallback;
import com.melsalia.mixsdk.model.JoySDKParams;
import com.melsalia.mixsdk.model.PayParams;
import com.melsalia.mixsdk.model.UserExtraData;
import com.melsalia.mixsdk.utils.JoyUtils;
import com.melsalia.mixsdk.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Demo class, implements the SDK interfaces for debugging
 *
 */
public class TestSDK {
    /**
     * TestPay reaches this class through getInstance, so the fields below are shared by every flow
     * running on the one instance.
     */
    private static TestSDK instance;
    /**
     * Set by initSDK(Context, JoySDKParams) and later cast to Activity for the progress indicator,
     * so it must be an Activity; it stays null until that initSDK call.
     */
    private Context mCx;
    /**
     * Rebuilt as a fresh list on each login, switch or pay click, so a request never carries pairs
     * from an earlier one; the field only keeps the latest list.
     */
    private ArrayList<NameValuePair> params;
    /**
     * Filled from the extension JSON inside pay and read later, when that dialog's confirm button
     * is clicked; a newer pay call overwrites it, and a missing key leaves it as the empty string.
     */
    String notifyUrl ="";

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static TestSDK getInstance() {
        if (instance == null) {
            instance = new TestSDK();
        }
        return instance;
    }

    /**
     * Accepts the parameters but reads none of them, so nothing in JoySDKParams changes the
     * behaviour here.
     */
    private void parseSDKParams(JoySDKParams params) {

    }

    /**
     * Registers a lifecycle callback whose hooks are all empty, then reports code 1 with the init
     * message at once; no asynchronous work is done, so the result is delivered before the public
     * initSDK stores mCx.
     */
    private void initSDK(Context mCx) {
        JoySDK.getInstance().setActivityCallback(new IActivityCallback() {

            @Override
            public void onStop() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onRestart() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onNewIntent(Intent paramIntent) {
            }

            @Override
            public void onDestroy() {
            }

            @Override
            public void onCreate() {
            }

            @Override
            public void onBackPressed() {
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode,
                                         Intent data) {
            }

        });
        //Initialize the results, the results will be a callback to the initsdk interface
        JoySDK.getInstance().onResult(1, "初始化成功");
    }

    /**
     * Parses the parameters, registers and reports the init result, and only then stores the
     * context, so the context is set after the init result has already been delivered.
     */
    public void initSDK(Context context, JoySDKParams params) {
        parseSDKParams(params);
        initSDK(context);
        this.mCx = context;
    }

    //=================================Experiment Exit Interface===============================
    public void exitSDK() {
        // Each dialog method follows one pattern: show the shared tip layout with a title and a
        // size, resolve tipText and comfirmButton by name in the view from
        // CustomDialog.getLogoView, set the message, then attach the confirm action.
        final Dialog exitDialog = CustomDialog.showDialogchoice(JoySDK.getInstance().getContext(), ResourceUtil.getLayoutId(JoySDK
                .getInstance().getContext(), "testchannel_layout_tip_dialog"), "退出SDK", 1000, 900);
        View logoView = CustomDialog.getLogoView();
        TextView mTipTextTV = (TextView) logoView
                .findViewById(ResourceUtil.getId(JoySDK.getInstance().getContext(), "tipText"));
        LinearLayout comfirmButton = (LinearLayout) logoView
                .findViewById(ResourceUtil.getId(JoySDK.getInstance().getContext(), "comfirmButton"));
        StringBuffer sb = new StringBuffer();
        sb.append("你已成功调用退出SDK接口,点击确定按钮如果第三方渠道有自己的退出界面将会拉起第三方渠道的推出界面,如果没有则会调起系统退出界面");
        mTipTextTV.setText(sb.toString());
        comfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog and starting the JoySDK exit run in one posted Runnable, so
                // the dialog is gone before the exit flow begins.
                JoySDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomDialog.closeDialog(exitDialog);
                        JoySDK.getInstance().exitSDK();
                    }
                });

            }
        });
    }

    //===================================Login Interface===============================
    public void login() {
        // Uses the login layout, which has login and cancel buttons and username and password
        // fields instead of the tip text.
        final Dialog loginDialog = CustomDialog.showDialogchoice(JoySDK.getInstance().getContext(), ResourceUtil.getLayoutId(JoySDK.getInstance
                ().getContext(), "testchannel_layout_login_dialog"), "登录", 1200, 700);
        View logoView = CustomDialog.getLogoView();
        LinearLayout loginButton = (LinearLayout) logoView
                .findViewById(ResourceUtil.getId(JoySDK.getInstance().getContext(), "login_button"));
        LinearLayout cancelLogin = (LinearLayout) logoView
                .findViewById(ResourceUtil.getId(JoySDK.getInstance().getContext(), "cancel_login"));
        final EditText userNameET = (EditText) logoView
                .findViewById(ResourceUtil.getId(JoySDK.getInstance().getContext(), "usernameET"));
        final EditText passwordET = (EditText) logoView
                .findViewById(ResourceUtil.getId(JoySDK.getInstance().getContext(), "passwordET"));
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The progress indicator is shown before the fields are checked, so every branch,
                // including the empty-field ones, has to end in dismissDialog to remove it.
                AndroidUtils.showProgress((Activity) mCx, "登录中...", false, false);
                final String userName = userNameET.getText().toString();
                final String password = passwordET.getText().toString();
                // An empty username dismisses the progress, shows a toast and keeps the login
                // dialog open for another attempt; an empty password is handled the same way
                // below.
                if (userName == null || "".equals(userName)) {
                    JoySDK.getInstance().runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            dismissDialog();
                            Toast.makeText(JoySDK.getInstance().getContext(), "账户名不能为空", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (password == null || "".equals(password)) {
                    JoySDK.getInstance().runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            dismissDialog();
                            Toast.makeText(JoySDK.getInstance().getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();

                        }
                    });

                } else {
                    // The request sends action=login with the typed credentials, and
                    // NetUtils.toLogin answers through the listener; UI work in each callback is
                    // posted through runOnMainThread rather than done directly.
                    params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("action", "login"));
                    params.add(new BasicNameValuePair("username", userName));
                    params.add(new BasicNameValuePair("password", password));
                    NetUtils.toLogin(params, new OnNetLoginListener() {

                        @Override
                        public void onSuccess(SuccessEntity data) {
                            // Success reports code 4 with the token, then passes onLoginResult a
                            // JSON object built from the map; for example token t1 and uid 42 give
                            // the map {token=t1, uid=42} for JoyUtils to convert. Only after that
                            // are the progress and the dialog closed.
                            JoySDK.getInstance().onResult(4, data.getToken());
                            Map<String, String> extra = new HashMap<String, String>();
                            extra.put("token", data.getToken());
                            extra.put("uid", data.getUid());
                            JoySDK.getInstance().onLoginResult(JoyUtils.createJsonDataFormHashMap(extra));
                            JoySDK.getInstance().runOnMainThread(new Runnable() {

                                @Override
                                public void run() {
                                    dismissDialog();
                                    CustomDialog.closeDialog(loginDialog);
                                }
                            });
                        }

                        @Override
                        public void onFail(int reason, String result) {
                            // Failure reports code 5 with the server message and removes the
                            // progress, but it keeps the login dialog open so the user can retry.
                            JoySDK.getInstance().onResult(5, result);
                            JoySDK.getInstance().runOnMainThread(new Runnable() {

                                @Override
                                public void run() {
                                    dismissDialog();
                                }
                            });

                        }

                        @Override
                        public void onCancel() {
                            // A cancel from the network layer reports nothing and only removes the
                            // progress.
                            JoySDK.getInstance().runOnMainThread(new Runnable() {

                                @Override
                                public void run() {
                                    dismissDialog();
                                }
                            });

                        }
                    });
                }

            }
        });
        cancelLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cancel button reports code 5, the same code a failed login uses, and closes
                // the dialog without any network call.
                JoySDK.getInstance().onResult(5, "取消登录");
                CustomDialog.closeDialog(loginDialog);
            }
        });

    }

    //==================================注销接口===================================
    public void logout() {
        // Logout makes no server call: the dialog only explains the flow before the game callback
        // fires.
        final Dialog logoutDialog = CustomDialog.showDialogchoice(JoySDK.getInstance().getContext(), ResourceUtil.getLayoutId(JoySDK
                .getInstance().getContext(), "testchannel_layout_tip_dialog"), "注销(登出)", 1000, 900);
        View logoView = CustomDialog.getLogoView();
        TextView mTipTextTV = (TextView) logoView
                .findViewById(ResourceUtil.getId(JoySDK.getInstance().getContext(), "tipText"));
        LinearLayout comfirmButton = (LinearLayout) logoView
                .findViewById(ResourceUtil.getId(JoySDK.getInstance().getContext(), "comfirmButton"));
        StringBuffer sb = new StringBuffer();
        sb.append("你已成功调用注销登出接口,点击确定按钮后游戏将会在onLogout()回调接口收到回调,游戏可在此接口做注销游戏回到游戏登录界面等操作");
        mTipTextTV.setText(sb.toString());
        comfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onLogout is delivered before the dialog closes, so the game receives the
                // callback while the dialog is still showing.
                JoySDK.getInstance().onLogout();
                CustomDialog.closeDialog(logoutDialog);
            }
        });
    }

    //===================================支付界面===============================
    public void pay(final PayParams data) {
        final Dialog payDialog = CustomDialog.showDialogchoice(JoySDK.getInstance().getContext(), ResourceUtil.getLayoutId(JoySDK.getInstance
                ().getContext(), "testchannel_layout_tip_dialog"), "支付界面", 1000, 900);
        View logoView = CustomDialog.getLogoView();
        TextView mTipTextTV = (TextView) logoView
                .findViewById(ResourceUtil.getId(JoySDK.getInstance().getContext(), "tipText"));
        LinearLayout comfirmButton = (LinearLayout) logoView
                .findViewById(ResourceUtil.getId(JoySDK.getInstance().getContext(), "comfirmButton"));

        // A missing or empty extension takes the else branch, which only shows an error and lets
        // confirm close the dialog. A non-empty extension must parse as a JSON object: {} parses
        // and leaves notifyUrl as the empty string from optString, while text such as abc throws
        // and takes the error path below.
        if (data.getExtension() != null && !"".equals(data.getExtension())) {
            StringBuffer sb = new StringBuffer();
            try {
                JSONObject payCustomObj = new JSONObject(data.getExtension());
                // The parsed extension is shown as a toast through mCx, so initSDK must already
                // have stored the context.
                Toast.makeText(mCx, payCustomObj.toString(), Toast.LENGTH_LONG).show();
                //Callback address used to verify the payment
                notifyUrl =payCustomObj.optString("notifyUrl");
            } catch (JSONException e) {
                e.printStackTrace();
                sb.append("获取订单失败，可能是签名校验不通过，请验证");//正常的返回应该携带 Extension 参数
                mTipTextTV.setText(sb.toString());
                comfirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.closeDialog(payDialog);

                    }
                });
                // Returning here skips the order summary and the payment handler, so on this path
                // confirm can only close the dialog.
                return;
            }
            // Lists every PayParams field, including the raw extension, so each value passed in
            // appears in the dialog text.
            sb.append("你正在拉起的是支付界面:\n");
            sb.append("productId(产品ID)    = " + data.getProductId() + "\n");
            sb.append("productName(产品名称) = " + data.getProductName() + "\n");
            sb.append("productDesc(产品描述) = " + data.getProductDesc() + "\n");
            sb.append("price(金额)          = " + data.getPrice() + "\n");
            sb.append("ratio(兑换比率)       = " + data.getRatio() + "\n");
            sb.append("buyNum(购买数量)      = " + data.getBuyNum() + "\n");
            sb.append("coinNum(金额数量)     = " + data.getCoinNum() + "\n");
            sb.append("serverId(服务器ID)    = " + data.getServerId() + "\n");
            sb.append("serverName(服务器名称) = " + data.getServerName() + "\n");
            sb.append("roleId(角色ID)        = " + data.getRoleId() + "\n");
            sb.append("roleName(角色名称)     = " + data.getRoleName() + "\n");
            sb.append("roleLevel(角色等级)    = " + data.getRoleLevel() + "\n");
            sb.append("vip(VIP等级)          = " + data.getVip() + "\n");
            sb.append("orderID(订单号)        = " + data.getOrderID() + "\n");
            sb.append("cpOrderId(CP订单号)   = " + data.getCpOrderId() + "\n");
            sb.append("sdkExtension(额外参数) = " + data.getSdkExtension() + "\n");
            sb.append("extension(SDK服务端返回的额外参数) = " + data.getExtension() + "\n");
            mTipTextTV.setText(sb.toString());
            comfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Ask the server to verify the payment
                    AndroidUtils.showProgress((Activity) mCx, "支付中...", false, false);
                    // Only orderID is posted, and it goes to whatever notifyUrl holds at the
                    // moment of the click.
                    params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("orderID", data.getOrderID()));
                    NetUtils.toPay(notifyUrl,params, new OnNetPayListener() {

                        @Override
                        public void onFail(int reason, final String errmsg) {
                            // Failure reports code 11 with the error text, and success below
                            // reports code 10 with the server result and shows a toast; both post
                            // the progress removal to the main thread.
                            JoySDK.getInstance().onResult(11, errmsg);
                            JoySDK.getInstance().runOnMainThread(new Runnable() {

                                @Override
                                public void run() {
                                    dismissDialog();
                                }
                            });

                        }

                        @Override
                        public void onSuccess(String result) {
                            JoySDK.getInstance().onResult(10, result);
                            JoySDK.getInstance().runOnMainThread(new Runnable() {

                                @Override
                                public void run() {
                                    dismissDialog();
                                    Toast.makeText(JoySDK.getInstance().getContext(), "支付成功", Toast.LENGTH_SHORT).show();

                                }
                            });

                        }
                    });
                    // The dialog is closed right after the request starts, without waiting for
                    // either callback; the progress indicator stays until a callback runs
                    // dismissDialog.
                    CustomDialog.closeDialog(payDialog);


                }
            });

        } else {
            // Without an extension no request can be made, so the dialog only shows the error and
            // confirm closes it.
            mTipTextTV.setText(new StringBuffer().append("支付的额外扩展参数Extension不能为空\n").toString());
            comfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.closeDialog(payDialog);

                }
            });

        }
    }


    //==================================查看账户中心===================================
    public boolean showAccountCenter() {
        // Shows a fixed message and returns true on every call; confirm only closes the dialog.
        final Dialog AccountCenterDataDialog = CustomDialog.showDialogchoice(JoySDK.getInstance().getContext(), ResourceUtil.getLayoutId(JoySDK
                .getInstance().getContext(), "testchannel_layout_tip_dialog"), "显示个人中心接口", 1000, 900);
        View logoView = CustomDialog.getLogoView();
        TextView mTipTextTV = (TextView) logoView
                .findViewById(ResourceUtil.getId(JoySDK.getInstance().getContext(), "tipText"));
        LinearLayout comfirmButton = (LinearLayout) logoView
                .findViewById(ResourceUtil.getId(JoySDK.getInstance().getContext(), "comfirmButton"));
        StringBuffer sb = new StringBuffer();
        sb.append("你已成功调用显示个人中心接口");
        mTipTextTV.setText(sb.toString());
        comfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.closeDialog(AccountCenterDataDialog);
            }
        });
        return true;
    }


    //===================================上报数据==============================
    public void submitExtraData(final UserExtraData data) {
        String title = "数据上报";
        // The title follows the data type, and a type that matches none of the five constants
        // keeps the plain title; for example TYPE_LEVEL_UP gives the level-up title.
        if (data.getDataType() == UserExtraData.TYPE_SELECT_SERVER) {
            title = "数据上报(选择服务器)";
        } else if (data.getDataType() == UserExtraData.TYPE_CREATE_ROLE) {
            title = "数据上报(创建角色)";
        } else if (data.getDataType() == UserExtraData.TYPE_ENTER_GAME) {
            title = "数据上报(进入游戏)";
        } else if (data.getDataType() == UserExtraData.TYPE_LEVEL_UP) {
            title = "数据上报(等级提升)";
        } else if (data.getDataType() == UserExtraData.TYPE_EXIT_GAME) {
            title = "数据上报(退出游戏)";
        }
        final Dialog submitExtraDataDialog = CustomDialog.showDialogchoice(JoySDK.getInstance().getContext(), ResourceUtil.getLayoutId(JoySDK.getInstance().getContext(),
                "testchannel_layout_tip_dialog"), title, 1000, 900);
        View logoView = CustomDialog.getLogoView();
        TextView mTipTextTV = (TextView) logoView
                .findViewById(ResourceUtil.getId(JoySDK.getInstance().getContext(), "tipText"));
        LinearLayout comfirmButton = (LinearLayout) logoView
                .findViewById(ResourceUtil.getId(JoySDK.getInstance().getContext(), "comfirmButton"));
        // Shows the reported role, server, money, VIP and creation-time fields; nothing is sent
        // over the network.
        StringBuffer sb = new StringBuffer();
        sb.append("你正在调用提交数据上报:\n");
        sb.append("roleID     = " + data.getRoleID() + "\n");
        sb.append("roleName   = " + data.getRoleName() + "\n");
        sb.append("roleLevel  = " + data.getRoleLevel() + "\n");
        sb.append("serverID   = " + data.getServerID() + "\n");
        sb.append("serverName = " + data.getServerName() + "\n");
        sb.append("moneyNum   = " + data.getMoneyNum() + "\n");
        sb.append("vipLevel   = " + data.getVipLevel() + "\n");
        sb.append("createRoleTime=" + data.getCreateRoleTime());
        mTipTextTV.setText(sb.toString());
        comfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reports code 33 with a success message and then closes the dialog.
                JoySDK.getInstance().onResult(33, "提交参数成功");
                CustomDialog.closeDialog(submitExtraDataDialog);
            }
        });
    }


    //===================================切换账号接口==============================
    public void switchLogin() {
        final Dialog switchAccountDialog = CustomDialog.showDialogchoice(JoySDK.getInstance().getContext(), ResourceUtil.getLayoutId(JoySDK.getInstance().getContext(),
                "testchannel_layout_tip_dialog"), "切换帐号", 1000, 900);
        View logoView = CustomDialog.getLogoView();
        TextView mTipTextTV = (TextView) logoView
                .findViewById(ResourceUtil.getId(JoySDK.getInstance().getContext(), "tipText"));
        LinearLayout comfirmButton = (LinearLayout) logoView
                .findViewById(ResourceUtil.getId(JoySDK.getInstance().getContext(), "comfirmButton"));
        StringBuffer sb = new StringBuffer();
        //账号数据在SDK中为一个账号信息,自测渠道中仅设计了单个账号.
        sb.append("你现在调用的是切换帐号接口,点击确定按钮后,会重新拉起自测渠道的登录界面,\n");
        sb.append("同时会在onSwitchAccount接口回调到游戏,\n请在此接口接收到回调回到游戏登录界面.同时也会在onAuthResult回调接口收到新的帐号已经登录成功的验证回调,"
                + "由于自测渠道只有单个帐号,\n所以目前切换帐号只是保证流程走通,等对接进渠道后便正常了");
        mTipTextTV.setText(sb.toString());
        comfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs in again with fixed credentials rather than typed ones, then reports the
                // new token and uid through onSwitchAccount instead of onLoginResult, and closes
                // the dialog on the main thread.
                params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("action", "login"));
                params.add(new BasicNameValuePair("username", "demoUser"));
                params.add(new BasicNameValuePair("password", "YOUR_TEST_PASSWORD"));
                NetUtils.toLogin(params, new OnNetLoginListener() {
                    @Override
                    public void onSuccess(SuccessEntity data) {
                        Map<String, String> extra = new HashMap<String, String>();
                        extra.put("token", data.getToken());
                        extra.put("uid", data.getUid());
                        JoySDK.getInstance().onSwitchAccount(JoyUtils.createJsonDataFormHashMap(extra));
                        JoySDK.getInstance().runOnMainThread(new Runnable() {

                            @Override
                            public void run() {
                                CustomDialog.closeDialog(switchAccountDialog);
                            }
                        });
                    }

                    // Failure reports code 5 but leaves the dialog open; no progress indicator is
                    // shown in this flow, so there is nothing to dismiss.
                    @Override
                    public void onFail(int reason, String result) {
                        JoySDK.getInstance().onResult(5, result);
                    }

                    // Cancel neither reports a result nor closes the dialog.
                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }


    /**
     * Removes only the progress indicator started in login or pay, not any CustomDialog; the cast
     * requires mCx to be an Activity.
     */
    private void dismissDialog() {
        AndroidUtils.closeProgress((Activity) mCx);
    }
}
