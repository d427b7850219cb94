package com.bridevan.sdk;

/**
 * A pay result for IFDSDKListener.onPayResult; the HW plug-ins report none.
 */
public class PayResult {
}
