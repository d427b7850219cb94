package com.belrevex.open.fastaccess.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.FastSdk;

/**
 * Bridges the ActionScript "exit" call to the SDK exit flow; the outcome arrives later as a status
 * event, not as a return value.
 */
public class ExitFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FastSdk.exit(context.getActivity(), null, new ExitCallback(){

			@Override
			public void onCustomExit(String str) {
				// Same string as SDKContext.EXIT_BY_GAME; the two must stay in step or the
				// listener on the ActionScript side misses the event.
				SDKExtension.callback("exit_by_game", str);
			}

			@Override
			public void onExitSuccess(String str){
				// Same string as SDKContext.EXIT_BY_CHANNEL.
				SDKExtension.callback("exit_by_channel", str);
			}});
		return null;
	}

}
