package com.melsalia.mixsdk.listener;

/**
 * The game's application listener named by the JOY_Game_Application meta-data.
 */
public interface IApplicationListener extends com.bridevan.sdk.IApplicationListener {
}
