// Stand-in for a channel's own SDK (the third-party sign-in and billing SDK that a channel
// implementation, impl.<packageChannel>.AccessChannelInterfaceImpl, wraps; none is served by a
// registry). FastSdk builds it for packageChannel "standin" in assets/channel_config.json. Its
// sign-in dialog accepts any non-empty account and refuses an empty one; billing always answers
// unpaid. When channel_config names the "qqhulian" channel it offers the QQ special functions
// SDK_HuLai asks for: the user info (1) answers with the signed-in account, the others with a
// callback answer that no QQ client is here.
package com.belrevex.open.fastaccess.channel.impl.standin;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.OnMaintenanceCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.PayParams;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.callback.CommonCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import standin.SignInDialog;

public class AccessChannelInterfaceImpl extends AbstractChannelInterfaceImpl {
    private static final Map<Integer, String> QQ_FUNCTIONS = new HashMap<Integer, String>();

    static {
        String[] names = {"1:userInfo", "2:vipInfo", "13:shareToQQ", "22:shareToQZone", "31:addFriend",
                "41:bindGroup", "42:joinGroup", "43:hasBoundGroup", "44:unbindGroup", "45:groupInfo",
                "51:openTribe", "52:openVip"};
        for (String name : names) {
            String[] codeName = name.split(":");
            QQ_FUNCTIONS.put(Integer.valueOf(codeName[0]), codeName[1]);
        }
    }

    /** The channel's sign-in dialog. */
    @Override
    public void login(Context context, Object extObj, OnMaintenanceCallback callback) {
        SignInDialog.show(context, "Sign in", new SignInDialog.Answer() {
            @Override
            public void onAccount(String account) {
                signIn(account);
            }

            @Override
            public void onCancel() {
                loginCallback2.onLoginFailed("cancelled");
            }
        });
    }

    private void signIn(String account) {
        if (account.isEmpty()) {
            loginCallback2.onLoginFailed("empty account");
            return;
        }
        UserLoginResponse user = new UserLoginResponse();
        user.setUid((long) (account.hashCode() & 0x7fffffff));
        user.setAccessToken(UUID.randomUUID().toString());
        user.setChannel(getChannelInfo().getChannel());
        user.setChannelUid(account);
        user.setNickName(account);
        loginCallback2.onLoginSuccess(user);
    }

    @Override
    public void logout(Context context, Object extObj) {
        loginCallback2.onLogout(extObj);
    }

    /** Billing is not rebuilt: every order answers unpaid. */
    @Override
    public void pay(Context context, PayParams params, PayCallback payCallback) {
        payCallback.onFail(userLoginResponse == null ? "not signed in" : "unpaid");
    }

    @Override
    public Map<Integer, String> getSpecialFunctionCodes() {
        return "qqhulian".equals(getChannelInfo().getChannel()) ? QQ_FUNCTIONS : super.getSpecialFunctionCodes();
    }

    @Override
    public void invokeSpecialFunction(int functionCode, Object... params) {
        Object last = params.length == 0 ? null : params[params.length - 1];
        if (!hasFunctionCode(functionCode) || !(last instanceof CommonCallback)) {
            return;
        }
        CommonCallback callback = (CommonCallback) last;
        if (functionCode == 1 && userLoginResponse != null) {
            callback.process(functionCode, true, JSON.toJSONString(userLoginResponse));
        } else {
            callback.process(functionCode, false, "no QQ client");
        }
    }
}
