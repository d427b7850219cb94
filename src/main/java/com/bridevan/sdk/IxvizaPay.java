package com.bridevan.sdk;

import android.app.Activity;

/**
 * Payment plugin that hands every request to IxvizaSDK using the activity given at construction.
 */
public class IxvizaPay implements IPay {

	private Activity context;

	public IxvizaPay(Activity context) {
		super();
		this.context = context;
	}
	
	@Override
	public void pay(PayParams data) {

		IxvizaSDK.getInstance().pay(context, data);

	}

	@Override
	public boolean isSupportMethod(String methodName) {
		// Reports every method as supported.
		return true;
	}

	@Override
	public String getOrderExtension() {
		return null;
	}

}
