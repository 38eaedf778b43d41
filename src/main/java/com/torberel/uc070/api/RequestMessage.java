/*
 * Mutable record of one parsed SIP request: method, addressing and headers, all in public fields;
 * the constructor empties the To, From and CSeq parts so their strings start as "" rather than
 * null.
 */
package com.torberel.uc070.api;

import java.util.Date;

public class RequestMessage {
	public SIPMethod SIP_Method = SIPMethod.NONE;
	public Date ArrivalTime = null;
	public String Source = "";
	public String Destination = "";
	public String SourcePort = "";
	public String DestinationPort = "";
	public String Transport;
	public String Method = "";
	public String Request_User_Part = "";
	public String Request_Host_Part = "";
	public String Request_Host_Port = "";
	//Message Body
	public Struct_To To = new Struct_To();
	public Struct_From From = new Struct_From();
	/**
	 * Stays null until a caller assigns one, since the constructor does not create it.
	 */
	public Struct_Diversion  Diversion;
	public String Contact;	
	public Struct_CSeq CSeq = new Struct_CSeq();
	public String Call_ID;
	public String Content_Type;
	//Message Body End
	
	public RequestMessage() {
		To.Init();
		From.Init();
		CSeq.Init();
		Call_ID = "";
		Contact = "";
		Content_Type = "";
	}
}
