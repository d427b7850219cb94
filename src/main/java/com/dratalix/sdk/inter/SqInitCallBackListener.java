/*
 * Init outcome callbacks; DrataLix only ever calls onInitSuccess.
 */
package com.dratalix.sdk.inter;

public interface SqInitCallBackListener {
	void onInitSuccess();

	void onInitFail(String msg);
}
