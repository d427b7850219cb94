package com.belrevex.open.fastaccess.channel;

/**
 * Handed to a channel's login, which tells the game of a maintenance through it.
 */
public interface OnMaintenanceCallback {
}
