/*
 * Maps SIP response status codes to constants, with NONE as -1; each constructor registers its
 * code in a shared map that forValue reads back.
 */
package com.torberel.uc070.api;

import java.util.HashMap;

public enum SIPStatus  {
	NONE(-1),
	Trying(100),
	Ringing(180),
	Session_Progress(183),
	OK(200),
	Accepted(202),
	Unauthorized(401),
	Not_Found(404),
	Method_Not_Allowed(405),
	Proxy_Authentication_Required(407),
	Request_Entity_Too_Large(413),
	Unsupported_Media_Type(415),
	Unsupported_URI_Scheme(416),
	Bad_Extension(420),
	Temporarily_unavailable(480),  
	Address_Incomplete(484),
	Busy_Here(486),
	Request_Cancelled(487),
	Server_Internal_Error(500),
	Not_Implemented(501),
	Bad_Gateway(502),
	Service_Unavailable(503),
	Server_Timeout(504),
	Version_NotSupported(505),
	Message_Too_Large(513);

	private int intValue;
	private static HashMap<Integer, SIPStatus> mappings;
	/**
	 * Creation is lazy because constant constructors run before any static field initializer, so
	 * the map must already exist at the first put.
	 */
	private static HashMap<Integer, SIPStatus> getMappings() {
		if (mappings == null) {
			synchronized (SIPStatus.class) {
				if (mappings == null) {
					mappings = new HashMap<Integer, SIPStatus>();
				}
			}
		}
		return mappings;
	}
	private SIPStatus(int value) {
		intValue = value;
		SIPStatus.getMappings().put(value, this);
	}
	public int getValue() {
		return intValue;
	}
	/**
	 * Returns null for an unlisted code: forValue(180) gives Ringing, forValue(181) gives null.
	 */
	public static SIPStatus forValue(int value) {
		return getMappings().get(value);
	}
}
