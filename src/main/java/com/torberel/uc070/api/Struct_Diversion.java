/*
 * Holds a Diversion header: display text, the diverted-to address split into user, host and port,
 * plus reason and counter, all as strings.
 */
package com.torberel.uc070.api;

public final class Struct_Diversion {
    public String SIP_Display_info;
    public String SIP_Diversion_address_User_Part;
    public String SIP_Diversion_address_Host_Part;
    public String SIP_Diversion_address_Host_Port;
    public String Reason;
    public String Counter;
    
    /**
     * Fields are null until this runs; it sets every one to an empty string.
     */
    public void Init() {
    	SIP_Display_info = "";
		SIP_Diversion_address_User_Part = "";
		SIP_Diversion_address_Host_Part = "";
		SIP_Diversion_address_Host_Port = "";
		Reason = "";
		Counter = "";
    }
    
    @Override
	public Struct_Diversion clone() {
		Struct_Diversion varCopy = new Struct_Diversion();

		varCopy.SIP_Display_info = this.SIP_Display_info;
		varCopy.SIP_Diversion_address_User_Part = this.SIP_Diversion_address_User_Part;
		varCopy.SIP_Diversion_address_Host_Part = this.SIP_Diversion_address_Host_Part;
		varCopy.SIP_Diversion_address_Host_Port = this.SIP_Diversion_address_Host_Port;
		varCopy.Reason = this.Reason;
		varCopy.Counter = this.Counter;

		return varCopy;
	}
}
