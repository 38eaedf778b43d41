/*
 * Holds a CSeq header's sequence number and method; Init empties both, and clone copies both into
 * a new instance.
 */
package com.torberel.uc070.api;

public final class Struct_CSeq {
	public String Sequence_Number;
	public SIPMethod Method ;

	public void Init() {
		Sequence_Number = "";
		Method = SIPMethod.NONE;
	}

	@Override
	public Struct_CSeq clone() {
		Struct_CSeq varCopy = new Struct_CSeq();

		varCopy.Sequence_Number = this.Sequence_Number;
		varCopy.Method = this.Method;

		return varCopy;
	}
}
