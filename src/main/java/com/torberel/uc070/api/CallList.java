/*
 * Holds one call's SIP identifier with its invite and connect times; only the connect time can
 * change after construction, through setConnectTime.
 */
package com.torberel.uc070.api;

import java.util.Date;

public class CallList {

	private String _sipID;
	private Date _inviteTime;
	private Date _connectTime;
	
	public final String getSIPID() {
		return _sipID;
	}
	
	public final Date getInviteTime() {
		return _inviteTime;
	}
	
	public final Date getConnectTime() {
        return _connectTime;
    }
	
    public final void setConnectTime(Date value) {
    	_connectTime = value;
    }
    
    /**
     * Arguments are stored as given; none is checked for null.
     */
    public CallList(String sipID, Date inviteTime, Date connectTime) {
    	this._sipID = sipID;
    	this._inviteTime = inviteTime;
    	this._connectTime = connectTime;
    }
}
