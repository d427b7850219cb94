/*
 * A mutable bean describing a game role's current state, handed to the user plugin's
 * submitExtraData. setDataType stores any int unchecked, so callers pick one of the TYPE_
 * constants themselves. Friends are held either as a raw list or as a JSON string, and
 * getFriendWithJson prefers the string once one has been set.
 */
package com.melsalia.mixsdk.model;

import java.util.ArrayList;

public class UserExtraData {
	/**
	 * Codes for dataType; by value the order is select server 1, create role 2, enter game 3,
	 * level up 4, exit game 5, which differs from the declaration order.
	 */
	public static final int TYPE_CREATE_ROLE = 2;
	public static final int TYPE_ENTER_GAME = 3;
	public static final int TYPE_EXIT_GAME = 5;
	public static final int TYPE_LEVEL_UP = 4;
	public static final int TYPE_SELECT_SERVER = 1;
	private long createRoleTime;
	private int dataType;
	private String gender;
	private int moneyNum;
	private int partyid;
	private String partyname;
	private int partyroleid;
	private String partyrolename;
	/**
	 * Raw, untyped list; getFriend swaps a null for a new empty list on read.
	 */
	private ArrayList friend;
	/**
	 * Set only by setFriend(String); once non-null it overrides the list in getFriendWithJson.
	 */
	private String JsonFriend;
	private int power;
	private String profession;
	private int professionId;
	private String roleID;
	private String roleLevel;
	private String roleLevelMTime;
	private String roleName;
	private int serverID;
	private String serverName;
	private int vipLevel;

	public long getCreateRoleTime() {
		return this.createRoleTime;
	}

	public int getDataType() {
		return this.dataType;
	}

	public ArrayList getFriend() {
		// Creating the list on demand means getFriend never returns null and callers can add to it
		// directly; a list cleared by setFriend(null) is replaced here on the next read.
		if (friend == null) {
			friend = new ArrayList();
		}
		return this.friend;
	}

	public String getFriendWithJson() {
		// A JSON string set through setFriend(String) takes precedence; without one, the friend
		// list's text is used, an empty list's if none was set.
		return JsonFriend != null ? JsonFriend : getFriend().toString();
	}

	public String getGender() {
		return this.gender;
	}

	public int getMoneyNum() {
		return this.moneyNum;
	}

	public int getPartyid() {
		return this.partyid;
	}

	public String getPartyname() {
		return this.partyname;
	}

	public int getPartyroleid() {
		return this.partyroleid;
	}

	public String getPartyrolename() {
		return this.partyrolename;
	}

	public int getPower() {
		return this.power;
	}

	public String getProfession() {
		return this.profession;
	}

	public int getProfessionId() {
		return this.professionId;
	}

	public String getRoleID() {
		return this.roleID;
	}

	public String getRoleLevel() {
		return this.roleLevel;
	}

	public String getRoleLevelMTime() {
		return this.roleLevelMTime;
	}

	public String getRoleName() {
		return this.roleName;
	}

	public int getServerID() {
		return this.serverID;
	}

	public String getServerName() {
		return this.serverName;
	}

	public int getVipLevel() {
		return this.vipLevel;
	}

	public void setCreateRoleTime(long createRoleTime) {
		this.createRoleTime = createRoleTime;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setFriend(String json) {
		// A null argument stores the fixed placeholder text instead of null, so after any call to
		// this overload getFriendWithJson never falls back to the list: setFriend((String) null)
		// followed by getFriendWithJson returns that placeholder.
		JsonFriend = json != null ? json : "无";
	}

	public void setFriend(ArrayList friend) {
		// Keeps the caller's list object, so later changes to it show through getFriend; an
		// earlier JSON string is not cleared and still wins.
		this.friend = friend;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public void setPartyid(int partyid) {
		this.partyid = partyid;
	}

	public void setPartyname(String partyname) {
		this.partyname = partyname;
	}

	public void setPartyroleid(int partyroleid) {
		this.partyroleid = partyroleid;
	}

	public void setPartyrolename(String partyrolename) {
		this.partyrolename = partyrolename;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public void setProfessionId(int professionId) {
		this.professionId = professionId;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleLevelMTime(String roleLevelMTime) {
		this.roleLevelMTime = roleLevelMTime;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String toString() {
		// Prints the friend field as stored, so it reads null until getFriend has run, and leaves
		// out roleLevelMTime.
		return "UserExtraData [dataType=" + dataType + ", roleID=" + roleID + ", roleName=" + roleName + ", roleLevel="
				+ roleLevel + ", serverID=" + serverID + ", serverName=" + serverName + ", moneyNum=" + moneyNum
				+ ", vipLevel=" + vipLevel + ", createRoleTime=" + createRoleTime + ", professionId=" + professionId
				+ ", profession=" + profession + ", gender=" + gender + ", power=" + power + ", partyid=" + partyid
				+ ", partyname=" + partyname + ", partyroleid=" + partyroleid + ", partyrolename=" + partyrolename
				+ ", friend=" + friend + ", JsonFriend=" + JsonFriend + "]";
	}

}
