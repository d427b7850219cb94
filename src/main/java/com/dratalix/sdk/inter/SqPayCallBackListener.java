/*
 * Pay outcome: onSuccess gets the channel's order id, and onFail gets a reason text.
 */
package com.dratalix.sdk.inter;

public interface SqPayCallBackListener {
	void onSuccess(String result);

	void onFail(String reason);
}
