package com.belrevex.open.fastaccess.channel;

/**
 * 退出回调: onCustomExit asks the game to show its own confirm, onExitSuccess means the channel
 * has confirmed the exit.
 */
public interface ExitCallback {
    /**
     * The game shows its own exit confirm when this is called.
     */
    void onCustomExit(String param);

    /**
     * The channel has confirmed the exit.
     */
    void onExitSuccess(String param);
}
