/*
 * Relays server-selection outcomes to JniHelper, passing the failure error and reason strings
 * through unchanged.
 */
package com.belrevex.open.fastaccess.proxy;

import com.belrevex.open.fastaccess.channel.SelectServerCallback;

public class SelectServerCallbackNativeImpl implements SelectServerCallback {
	public void onFail(String error,String reason) {
		JniHelper.onSelectServerFail(error, reason);
    }
    
	public void onSuccess() {
    	JniHelper.onSelectServerSuccess();
    }
}
