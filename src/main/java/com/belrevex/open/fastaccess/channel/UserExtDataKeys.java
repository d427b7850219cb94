package com.belrevex.open.fastaccess.channel;

/**
 * Keys of the data reported to BI.
 */
public class UserExtDataKeys {
    /** The equipment report's kingdom: login page, exit by the player, by the home key, by a crash. */
    public enum Action {
        /**
         * Renaming a constant changes its name() and what valueOf() accepts.
         */
        login_page, exit_manual, exit_stop, exit_crash
    }
}
