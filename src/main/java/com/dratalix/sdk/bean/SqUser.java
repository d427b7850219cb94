package com.dratalix.sdk.bean;

/** A signed-in user: the game server checks sign against uid and tstamp (seconds). */
public class SqUser {
	private final String uid;
	/**
	 * In seconds; uid, tstamp and sign must reach the game server unchanged.
	 */
	private final long tstamp;
	private final String sign;

	public SqUser(String uid, long tstamp, String sign) {
		this.uid = uid;
		this.tstamp = tstamp;
		this.sign = sign;
	}

	public String getUid() {
		return uid;
	}

	public long getTstamp() {
		return tstamp;
	}

	public String getSign() {
		return sign;
	}
}
