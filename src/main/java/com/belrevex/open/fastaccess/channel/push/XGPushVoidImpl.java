/*
 * Supplies one process-wide push implementation. The first getInstance call tries to build
 * PushUtil through its public no-argument constructor and caches the result. If that fails for any
 * reason, it caches a private instance of this class, whose methods do nothing. Callers therefore
 * always get a non-null XGPushInterface and never need to check whether the push channel is
 * present.
 */
package com.belrevex.open.fastaccess.channel.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belrevex.open.fastaccess.channel.push.model.LocalMessage;

import java.lang.reflect.Constructor;

/**
 * 通过反射获取PushUtil构造对象
 */
public class XGPushVoidImpl implements XGPushInterface {

    /**
     * Holds whatever the first getInstance call produced. A fallback instance is cached too, so
     * loading is never retried.
     */
    private static XGPushInterface pushInterface;


    private XGPushVoidImpl() {

    }

    /**
     * Any exception lands in the catch, including a missing class, no public no-argument
     * constructor, or a type that does not implement XGPushInterface.
     */
    private static XGPushInterface getEffectInstance() {

        try {
            Class classPushUtil = Class
                    .forName("com.belrevex.open.fastaccess.channel.PushUtil");
            Constructor classPushUtilConstructor = classPushUtil.getConstructor();
            return (XGPushInterface) classPushUtilConstructor.newInstance();
        } catch (Exception e) {
            // getMessage may be null here, and Log refuses a null message.
            Log.d("fastaccess", String.valueOf(e.getMessage()));
            return new XGPushVoidImpl();
        }
    }

    public static XGPushInterface getInstance() {
        if (pushInterface == null) {
            pushInterface = getEffectInstance();
        }
        return pushInterface;
    }

    public void setPushCallback(PushCallbackInterface pushCallbackInterface) {
    }

    public long addLocalNotification(Context context, LocalMessage msg) {
        // Returns 0 because no notification is scheduled.
        return 0;
    }

    public void regist(Context context, long appId, String appKey, int type, int developer,
                       String alias) {
    }

    public void regist(Context context, long appId, String appKey, int type, int developer,
                       String alias, String account, Long expireTime) {
    }

    public void clearLocalNotifications(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onNewIntent(Context context, Intent intent) {
    }

}
