package com.bridevan.sdk;

/**
 * The player's role data for IUser.submitExtraData, which the HW user plug-in does not use.
 */
public class UserExtraData {
}
