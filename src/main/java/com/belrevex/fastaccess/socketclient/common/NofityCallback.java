package com.belrevex.fastaccess.socketclient.common;

import com.belrevex.fataccess.socketcommon.vo.ChargeOrder;

/**
 * Called on the client's thread for each order the server pushes.
 */
public interface NofityCallback {
    /**
     * An exception thrown here ends HClient.connect and closes its connection.
     */
    void callback(ChargeOrder order);
}
