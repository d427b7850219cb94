/*
 * Reads game and role state as strings from the SharedPreferences held statically in InitImpl,
 * which must be assigned before any call. Three checks match the stored "_id" against event names.
 */
package com.dratalix.sdk.bean;

import com.dratalix.sdk.impl.InitImpl;

public class GameInfo {

 /**
  * A missing "_id" reads as "", so all three checks return false, and at most one of them can be
  * true at a time.
  */
 public static boolean isLevelUp() {
  return InitImpl.sharedPreferences.getString("_id", "").equals("levelUp");
 }

 public static boolean isCreatRole() {
  return InitImpl.sharedPreferences.getString("_id", "").equals("createRole");
 }

 public static boolean isEnterServer() {
  return InitImpl.sharedPreferences.getString("_id", "").equals("enterServer");
 }

 public static String getZoneId() {

  // Each getter returns "0" when its key is absent, so an unset value reads the same as a stored
  // "0".
  return InitImpl.sharedPreferences.getString("zoneId", "0");
 }

 public static String getZoneName() {
  return InitImpl.sharedPreferences.getString("zoneName", "0");
 }

 public static String getPartyName() {

  return InitImpl.sharedPreferences.getString("partyName", "0");
 }

 public static String getRoleName() {

  return InitImpl.sharedPreferences.getString("roleName", "0");
 }

 public static String getRoleId() {

  return InitImpl.sharedPreferences.getString("roleId", "0");
 }

 public static String getVip() {

  return InitImpl.sharedPreferences.getString("vip", "0");
 }

 public static String getRoleLevel() {

  return InitImpl.sharedPreferences.getString("roleLevel", "0");
 }

 public static String getBalance() {

  return InitImpl.sharedPreferences.getString("balance", "0");
 }


}
