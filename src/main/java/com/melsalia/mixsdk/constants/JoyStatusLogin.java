package com.melsalia.mixsdk.constants;

/**
 * Login states in the order JoyStatus compares them.
 */
public enum JoyStatusLogin {
	/**
	 * Ordinals follow this list, so inserting or reordering states changes every comparison.
	 */
	Uninitialized, CallInitialized, Initialized, CallLogin, LoginComplete, CallAuth, AuthComplete
}
