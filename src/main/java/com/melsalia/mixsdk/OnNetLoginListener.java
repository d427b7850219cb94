package com.melsalia.mixsdk;

import com.melsalia.mixsdk.entity.SuccessEntity;

/**
 * Login outcome: the server's entity on success, a reason code with text on failure, or cancel.
 */
public interface OnNetLoginListener {
    void onSuccess(SuccessEntity data);

    void onFail(int reason, String result);

    void onCancel();
}
