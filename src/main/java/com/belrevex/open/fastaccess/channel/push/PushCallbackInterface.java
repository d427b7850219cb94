package com.belrevex.open.fastaccess.channel.push;

/**
 * 推送回调, implemented by the game; the push SDK hands it the messages.
 */
public interface PushCallbackInterface {
}
