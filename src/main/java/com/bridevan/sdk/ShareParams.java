package com.bridevan.sdk;

/**
 * What IShare.share shares; no share plug-in exists.
 */
public class ShareParams {
}
