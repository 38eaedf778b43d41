/*
 * Carries one call between the database and the screens as plain string fields with getters and
 * setters. Funcs.registerCallLog copies the eleven column fields into an insert, and listupCallLog
 * fills them back from a cursor and adds the title flag and date.
 */
package com.torberel.uc070.database;

/**
 * One row of tCallLog2. isTitle and titleDate are not columns: listupCallLog sets them on the
 * first call of each day, for the day's title row in the call log.
 */
public class CallLog2 {
	private String _companyNo;
	private String _callID;
	private String _callSeq;
	/**
	 * listupCallLog takes the first ten characters as the day, so the value must begin with
	 * yyyy-MM-dd, and a null or shorter value makes the whole listing return null. Rows are also
	 * sorted by this text, which follows time order in the yyyy-MM-dd HH:mm:ss.SSS form.
	 */
	private String _callDate;
	private String _portLine;
	private String _callNumber;
	private String _customerNo;
	private String _customerName;
	private String _customerInformation;
	/**
	 * The tests store INBOUND, OUTBOUND, TRANSFER or PICKUP here.
	 */
	private String _bound;
	private String _aliasName;
	/**
	 * Stays false on rows built for insert; only the listing sets it.
	 */
	private boolean _isTitle = false;
	private String _titleDate = "";

	public String getCompanyNo() { return _companyNo; }
	public void setCompanyNo(String value) { _companyNo = value; }

	public String getCallID() { return _callID; }
	public void setCallID(String value) { _callID = value; }

	public String getCallSeq() { return _callSeq; }
	public void setCallSeq(String value) { _callSeq = value; }

	public String getCallDate() { return _callDate; }
	public void setCallDate(String value) { _callDate = value; }

	public String getPortLine() { return _portLine; }
	public void setPortLine(String value) { _portLine = value; }

	public String getCallNumber() { return _callNumber; }
	public void setCallNumber(String value) { _callNumber = value; }

	public String getCustomerNo() { return _customerNo; }
	public void setCustomerNo(String value) { _customerNo = value; }

	public String getCustomerName() { return _customerName; }
	public void setCustomerName(String value) { _customerName = value; }

	public String getCustomerInformation() { return _customerInformation; }
	public void setCustomerInformation(String value) { _customerInformation = value; }

	public String getBound() { return _bound; }
	public void setBound(String value) { _bound = value; }

	public String getAliasName() { return _aliasName; }
	public void setAliasName(String value) { _aliasName = value; }

	public boolean getIsTitle() { return _isTitle; }
	public void setIsTitle(boolean value) { _isTitle = value; }

	public String getTitleDate() { return _titleDate; }
	public void setTitleDate(String value) { _titleDate = value; }
}
