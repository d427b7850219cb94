package com.melsalia.mixsdk.model;

import java.util.ArrayList;

/**
 * Role data the game submits; dataType takes one of the TYPE_ constants, which are not in numeric
 * order here.
 */
public class UserExtraData {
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
	private ArrayList friend;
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

	/**
	 * Creates the list on first access so callers may add to it without a null check.
	 */
	public ArrayList getFriend() {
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

	public void setCreateRoleTime(long paramLong) {
		this.createRoleTime = paramLong;
	}

	public void setDataType(int paramInt) {
		this.dataType = paramInt;
	}

	public void setFriend(String json) {
		// A null JSON value is stored as the placeholder "无", so getFriendWithJson never falls
		// back to the list after this call.
		JsonFriend = json != null ? json : "无";
	}

	public void setFriend(ArrayList paramArrayList) {
		// Stores the list itself rather than a copy; later changes to it show through.
		this.friend = paramArrayList;
	}

	public void setGender(String paramString) {
		this.gender = paramString;
	}

	public void setMoneyNum(int paramInt) {
		this.moneyNum = paramInt;
	}

	public void setPartyid(int paramInt) {
		this.partyid = paramInt;
	}

	public void setPartyname(String paramString) {
		this.partyname = paramString;
	}

	public void setPartyroleid(int paramInt) {
		this.partyroleid = paramInt;
	}

	public void setPartyrolename(String paramString) {
		this.partyrolename = paramString;
	}

	public void setPower(int paramInt) {
		this.power = paramInt;
	}

	public void setProfession(String paramString) {
		this.profession = paramString;
	}

	public void setProfessionId(int paramInt) {
		this.professionId = paramInt;
	}

	public void setRoleID(String paramString) {
		this.roleID = paramString;
	}

	public void setRoleLevel(String paramString) {
		this.roleLevel = paramString;
	}

	public void setRoleLevelMTime(String paramString) {
		this.roleLevelMTime = paramString;
	}

	public void setRoleName(String paramString) {
		this.roleName = paramString;
	}

	public void setServerID(int paramInt) {
		this.serverID = paramInt;
	}

	public void setServerName(String paramString) {
		this.serverName = paramString;
	}

	public void setVipLevel(int paramInt) {
		this.vipLevel = paramInt;
	}

	public String toString() {
		return "UserExtraData [dataType=" + dataType + ", roleID=" + roleID + ", roleName=" + roleName + ", roleLevel="
				+ roleLevel + ", serverID=" + serverID + ", serverName=" + serverName + ", moneyNum=" + moneyNum
				+ ", vipLevel=" + vipLevel + ", createRoleTime=" + createRoleTime + ", professionId=" + professionId
				+ ", profession=" + profession + ", gender=" + gender + ", power=" + power + ", partyid=" + partyid
				+ ", partyname=" + partyname + ", partyroleid=" + partyroleid + ", partyrolename=" + partyrolename
				+ ", friend=" + friend + ", JsonFriend=" + JsonFriend + "]";
	}

}
