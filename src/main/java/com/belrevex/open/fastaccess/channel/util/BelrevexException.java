/*
 * Checked exception that carries a string code next to its message; NETWORK_EXCEPTION is the only
 * code defined here.
 */
package com.belrevex.open.fastaccess.channel.util;

public class BelrevexException extends Exception {
    public static final String NETWORK_EXCEPTION = "NETWORK_EXCEPTION";

    /**
     * Final, and whatever the constructor was given, null included.
     */
    private final String code;

    public BelrevexException(String desc, String code) {
        super(desc);
        this.code = code;
    }

    public BelrevexException(Throwable cause, String code) {
        super(cause);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
