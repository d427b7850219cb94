package com.belrevex.open.fastaccess.channel.bi;

/**
 * BI上报: sends data (JSON) under a metric to the BI collector.
 */
public interface BiInterface {
    /**
     * biCategory names the metric and data is its JSON. The callback gets the collector's answer
     * as text.
     */
    void sendBIData(String biCategory, String data, SendBICallback callback);
}
