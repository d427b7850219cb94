package com.belrevex.open.fastaccess.channel.customerservice;

/**
 * 客服消息提醒, handed to the customer service at init.
 */
public interface IMessageNotice {
}
