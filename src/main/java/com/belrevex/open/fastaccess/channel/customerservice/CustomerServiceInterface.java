/*
 * Customer-service contract: init is given the channel, the package info and a message-notice
 * listener, and open then shows the service, with an optional int from.
 */
package com.belrevex.open.fastaccess.channel.customerservice;

import android.content.Context;

import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;

/**
 * 客服系统: CustomerServiceRealImpl when it is in the build, else CustomerServiceVoidImpl.
 */
public interface CustomerServiceInterface {
	void init(Context activity, AbstractChannelInterfaceImpl abstractChannelInterfaceImpl,
			BuildPackageInfo buildPackageInfo, IMessageNotice messageNotice);

	void open(Context activity);

	void open(Context activity, int from);
}
