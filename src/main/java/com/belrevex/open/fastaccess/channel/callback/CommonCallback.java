package com.belrevex.open.fastaccess.channel.callback;

/**
 * The answer of a special function: its code, whether it worked, and its results.
 */
public interface CommonCallback {
    /**
     * code is the special function's code, as listed by getSpecialFunctionCodes.
     */
    void process(int code, boolean success, Object... objects);
}
