/*
 * Push contract for the game: set the message callback, add a local notification (which returns a
 * long), or clear local notifications.
 */
package com.belrevex.open.fastaccess.channel.push;

import android.content.Context;

import com.belrevex.open.fastaccess.channel.push.model.LocalMessage;

/**
 * 推送接口 for the game.
 */
public interface PushInterface {
    void setPushCallback(PushCallbackInterface pushCallback);

    long addLocalNotification(Context context, LocalMessage msg);

    void clearLocalNotifications(Context context);
}
