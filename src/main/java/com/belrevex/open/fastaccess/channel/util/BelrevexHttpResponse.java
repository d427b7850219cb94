package com.belrevex.open.fastaccess.channel.util;

/**
 * The typed answer of a BelrevexHttpTaskWrapper request: the value of a successful ReturnValue, or
 * the error.
 */
public interface BelrevexHttpResponse<T> {
    void onSuccess(T value);

    /**
     * Failures of every kind arrive here, and getCode tells them apart.
     */
    void onError(BelrevexException e);
}
