package com.belrevex.open.fastaccess.channel.push.model;

/**
 * 本地通知, handed to the push SDK.
 */
public class LocalMessage {
}
