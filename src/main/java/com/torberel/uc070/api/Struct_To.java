/*
 * Holds a To header with the same layout as the From holder: display text, address user, host and
 * port, rport and tag.
 */
package com.torberel.uc070.api;

public final class Struct_To {
	public String SIP_Display_info;
	public String SIP_to_address_User_Part;
	public String SIP_to_address_Host_Part;
	public String SIP_to_address_Host_Port;
	public String RPort;
	public String SIP_tag;

	/**
	 * Empties every field; until then they are null.
	 */
	public void Init() {
		SIP_Display_info = "";
		SIP_to_address_User_Part = "";
		SIP_to_address_Host_Part = "";
		SIP_to_address_Host_Port = "";
		RPort = "";
		SIP_tag = "";
	}
	
	@Override
	public Struct_To clone() {
		Struct_To varCopy = new Struct_To();

		varCopy.SIP_Display_info = this.SIP_Display_info;
		varCopy.SIP_to_address_User_Part = this.SIP_to_address_User_Part;
		varCopy.SIP_to_address_Host_Part = this.SIP_to_address_Host_Part;
		varCopy.SIP_to_address_Host_Port = this.SIP_to_address_Host_Port;
		varCopy.RPort = this.RPort;
		varCopy.SIP_tag = this.SIP_tag;

		return varCopy;
	}
}
