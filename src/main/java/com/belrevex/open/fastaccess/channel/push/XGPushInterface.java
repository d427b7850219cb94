/*
 * Push contract used inside the SDK. Besides the calls PushInterface offers, it registers with an
 * app id and key; one overload also takes an account and a boxed Long expire time. It also
 * forwards the activity's pause, resume and new-intent events.
 */
package com.belrevex.open.fastaccess.channel.push;

import android.content.Context;
import android.content.Intent;

import com.belrevex.open.fastaccess.channel.push.model.LocalMessage;

/**
 * 信鸽推送: implemented by PushUtil when the push SDK is in the build, else by XGPushVoidImpl.
 */
public interface XGPushInterface {
    void setPushCallback(PushCallbackInterface pushCallbackInterface);

    long addLocalNotification(Context context, LocalMessage msg);

    void regist(Context context, long appId, String appKey, int type, int developer, String alias);

    void regist(Context context, long appId, String appKey, int type, int developer, String alias,
                String account, Long expireTime);

    void clearLocalNotifications(Context context);

    void onPause(Context context);

    void onResume(Context context);

    void onNewIntent(Context context, Intent intent);
}
