/*
 * SIP request methods, converted to and from their declaration position.
 */
package com.torberel.uc070.api;

public enum SIPMethod {
	NONE ,
	INVITE,
	ACK,
	BYE,
	CANCEL,
	OPTIONS,
	REGISTER,
	INFO,
	PRACK,
	SUBSCRIBE,
	NOTIFY,
	UPDATE,
	MESSAGE,
	REFER,
	PUBLISH,
	PING;
	public int getValue(){
		return this.ordinal();
	}
	/**
	 * 0 gives NONE; an index outside 0..15 throws ArrayIndexOutOfBoundsException.
	 */
	public static SIPMethod forValue(int pValue){
		return values()[pValue];
	}
}
