/*
 * Result of BiInterface.sendBIData, passed back as one string.
 */
package com.belrevex.open.fastaccess.channel.bi;

public interface SendBICallback {
    void onResult(String result);
}
