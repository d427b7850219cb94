package com.belrevex.open.fastaccess.channel;

public interface SelectServerCallback {
    void onSuccess();

    /**
     * Same code and msg pair as GetServerListCallback.onFail.
     */
    void onFail(String code, String msg);
}
