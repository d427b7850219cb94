/*
 * Declares one no-argument complete() callback to signal a finished step.
 */
package com.ixviza.sdk.Interface;

public interface HWUIDownloadListener {
    /**
     * 完成
     */
    void complete();
}
