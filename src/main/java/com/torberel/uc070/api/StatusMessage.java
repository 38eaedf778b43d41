/*
 * Mutable record of one parsed SIP response with status, addressing and headers in public fields;
 * To, From and CSeq start empty.
 */
package com.torberel.uc070.api;

import java.util.Date;

public class StatusMessage {
	public SIPStatus SIP_Status = SIPStatus.NONE;
	public Date ArrivalTime = null;
	public String Source = "";
	public String Destination = "";
	public String SourcePort = "";
	public String DestinationPort = "";
	public String Status_Code = "";
	/**
	 * Stays null until assigned; the constructor creates no Via.
	 */
	public Struct_Via Via;
	public Struct_To To = new Struct_To();
	public Struct_From From = new Struct_From();
	public String Contact;
	public Struct_CSeq CSeq = new Struct_CSeq();
	public String Call_ID;
	public String Content_Type;

	public StatusMessage() {
		To.Init();
		From.Init();
		CSeq.Init();
		Call_ID = "";
		Contact = "";
		Content_Type = "";
	}
}
