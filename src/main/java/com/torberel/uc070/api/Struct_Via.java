/*
 * Holds one Via header entry: transport, sent-by address and port, branch, rport and received, all
 * as strings.
 */
package com.torberel.uc070.api;

public final class Struct_Via
{
    public String Transport;
    public String Sent_by_Address;	
    public String Sent_by_port;		
    public String Branch;			
    public String RPort;
    public String Received;

    /**
     * Fields are null until this runs.
     */
    public void Init()
    {
          Transport = "";
          Sent_by_Address = "";
          Sent_by_port = "";
          Branch = "";
          RPort = "";
          Received = "";
    }
	
    @Override
	public Struct_Via clone() {
		Struct_Via varCopy = new Struct_Via();

		varCopy.Transport = this.Transport;
		varCopy.Sent_by_Address = this.Sent_by_Address;
		varCopy.Sent_by_port = this.Sent_by_port;
		varCopy.Branch = this.Branch;
		varCopy.RPort = this.RPort;
		varCopy.Received = this.Received;

		return varCopy;
	}
}
