// Stand-in for the DuoKeMeng channel SDK (cc.dkmproxy, not served by any registry): only the
// members SDK_DuoKeMeng and its splash call. Its sign-in and billing services are not rebuilt.
// The channel's sign-in is a dialog that accepts any non-empty account and refuses an empty one;
// billing always answers unpaid. Results go to the AkResultCallback with the codes below.
package cc.dkmproxy.openapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cc.dkmproxy.framework.bean.AkPayParam;
import cc.dkmproxy.framework.bean.AkRoleParam;
import cc.dkmproxy.framework.callback.AkResultCallback;
import cc.dkmproxy.framework.callback.IShowLogoCallBack;
import cc.dkmproxy.framework.util.PlatformConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import standin.SignInDialog;

public class AkSDK {
    public static final int INIT_SUCCESS = 1;
    public static final int INIT_FAIL = 2;
    public static final int LOGIN_SUCCESS = 5;
    public static final int LOGIN_FAIL = 6;
    public static final int LOGOUT_SUCCESS = 8;
    public static final int PAY_FAIL = 11;
    public static final int ROLE_REPORTED = 20;
    public static final int EXTENDED_FUNCTION = 30;

    private static final AkSDK instance = new AkSDK();
    private AkResultCallback callback;
    private Activity activity;
    private String uid;

    public static AkSDK getInstance() {
        return instance;
    }

    public void setResultCallback(AkResultCallback callback) {
        this.callback = callback;
    }

    private void result(int code, JSONObject json) {
        if (callback != null) {
            callback.onResult(code, json);
        }
    }

    private static JSONObject json(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    public void init(Activity activity) {
        this.activity = activity;
        PlatformConfig.getInstance().setContext(activity);
        result(INIT_SUCCESS, json("msg", "init success"));
    }

    public void showLogo(Activity activity, int ms, final IShowLogoCallBack callBack) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callBack.onFinished("logo", 0);
            }
        }, ms);
    }

    /** The channel's sign-in dialog. */
    public void login() {
        if (activity == null) {
            result(LOGIN_FAIL, json("msg", "not initialised"));
            return;
        }
        SignInDialog.show(activity, "Sign in", new SignInDialog.Answer() {
            @Override
            public void onAccount(String name) {
                uid = name.isEmpty() ? null : name;
                if (uid == null) {
                    result(LOGIN_FAIL, json("msg", "empty account"));
                } else {
                    result(LOGIN_SUCCESS, json("uid", uid, "token", UUID.randomUUID().toString()));
                }
            }

            @Override
            public void onCancel() {
                result(LOGIN_FAIL, json("msg", "cancelled"));
            }
        });
    }

    public void logout() {
        uid = null;
        result(LOGOUT_SUCCESS, json("msg", "logout"));
    }

    /** Billing is not rebuilt: every order answers unpaid. */
    public void pay(AkPayParam param) {
        result(PAY_FAIL, json("msg", uid == null ? "not signed in" : "unpaid", "order", param.toJson()));
    }

    public void createRole(AkRoleParam param) {
        result(ROLE_REPORTED, json("type", "createRole", "role", param.toJson()));
    }

    public void enterGame(AkRoleParam param) {
        result(ROLE_REPORTED, json("type", "enterGame", "role", param.toJson()));
    }

    public void roleUpLevel(AkRoleParam param) {
        result(ROLE_REPORTED, json("type", "roleUpLevel", "role", param.toJson()));
    }

    public void ExtendedFunctions(String name, String args) {
        result(EXTENDED_FUNCTION, json("name", name, "args", args));
    }

    /** The channel shows no exit page of its own: the game's confirm is used. */
    public boolean onBackPressed() {
        return false;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
