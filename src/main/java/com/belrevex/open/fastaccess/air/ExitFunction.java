/*
 * Bridges the AIR exit call to FastSdk.exit and reports which exit path was taken back to
 * ActionScript as a status event.
 */
package com.belrevex.open.fastaccess.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.FastSdk;

public class ExitFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// Passes null as the second argument; a game-defined exit is reported as EXIT_BY_GAME and
		// the channel's own exit flow as EXIT_BY_CHANNEL, each carrying the SDK's string.
		FastSdk.exit(context.getActivity(), null, new ExitCallback(){

			@Override
			public void onCustomExit(String str) {
				SDKExtension.callback(SDKContext.EXIT_BY_GAME, str);
			}

			@Override
			public void onExitSuccess(String str){
				SDKExtension.callback(SDKContext.EXIT_BY_CHANNEL, str);
			}});
		return null;
	}

}
