package com.torberel.uc070.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torberel.uc070.library.GlobalArgs;

import java.util.ArrayList;

/**
 * Reads and writes tCallLog2 in UC070.db, which IntroActivity creates. The database is opened for
 * each call and closed before it returns; the reason of the last failure is kept for errorMsg.
 */
public class Funcs {
	private Context _context;
	private String _errorMsg = "";

	public Funcs(Context context) {
		_context = context;
	}

	public String errorMsg() {
		return _errorMsg;
	}

	private SQLiteDatabase openDatabase() {
		return _context.openOrCreateDatabase("UC070.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
	}

	/**
	 * Inserts one call. A failure, such as a CallID already logged, is logged and kept.
	 */
	public void registerCallLog(CallLog2 data) {
		String sReason = GlobalArgs.OPEN_EXCEPTION_MESSAGE;
		SQLiteDatabase db = null;
		try {
			db = openDatabase();
			sReason = GlobalArgs.QUERY_EXCEPTION_MESSAGE;

			ContentValues values = new ContentValues();
			values.put("CompanyNo", data.getCompanyNo());
			values.put("CallID", data.getCallID());
			values.put("CallSeq", data.getCallSeq());
			values.put("CallDate", data.getCallDate());
			values.put("PortLine", data.getPortLine());
			values.put("CallNumber", data.getCallNumber());
			values.put("CustomerNo", data.getCustomerNo());
			values.put("CustomerName", data.getCustomerName());
			values.put("CustomerInformation", data.getCustomerInformation());
			values.put("Bound", data.getBound());
			values.put("AliasName", data.getAliasName());
			db.insertOrThrow("tCallLog2", null, values);
		} catch (Exception e) {
			_errorMsg = sReason + " " + e.getMessage();
			GlobalArgs.writeErrorLog(e, "registerCallLog");
		} finally {
			if (db != null) db.close();
		}
	}

	/**
	 * Every logged call, newest CallDate first. The first row of each day is marked as its title
	 * row, with titleDate the yyyy-MM-dd of its CallDate. Returns null on failure.
	 */
	public ArrayList<CallLog2> listupCallLog() {
		String sReason = GlobalArgs.OPEN_EXCEPTION_MESSAGE;
		SQLiteDatabase db = null;
		try {
			db = openDatabase();
			sReason = GlobalArgs.QUERY_EXCEPTION_MESSAGE;
			Cursor c = db.rawQuery("SELECT * FROM tCallLog2 ORDER BY CallDate DESC", null);
			sReason = GlobalArgs.CURSOR_EXCEPTION_MESSAGE;

			ArrayList<CallLog2> arrCall = new ArrayList<CallLog2>();
			String sLastDate = "";
			while (c.moveToNext()) {
				CallLog2 data = new CallLog2();
				data.setCompanyNo(c.getString(c.getColumnIndexOrThrow("CompanyNo")));
				data.setCallID(c.getString(c.getColumnIndexOrThrow("CallID")));
				data.setCallSeq(c.getString(c.getColumnIndexOrThrow("CallSeq")));
				data.setCallDate(c.getString(c.getColumnIndexOrThrow("CallDate")));
				data.setPortLine(c.getString(c.getColumnIndexOrThrow("PortLine")));
				data.setCallNumber(c.getString(c.getColumnIndexOrThrow("CallNumber")));
				data.setCustomerNo(c.getString(c.getColumnIndexOrThrow("CustomerNo")));
				data.setCustomerName(c.getString(c.getColumnIndexOrThrow("CustomerName")));
				data.setCustomerInformation(c.getString(c.getColumnIndexOrThrow("CustomerInformation")));
				data.setBound(c.getString(c.getColumnIndexOrThrow("Bound")));
				data.setAliasName(c.getString(c.getColumnIndexOrThrow("AliasName")));

				String sDate = data.getCallDate().substring(0, 10);
				data.setIsTitle(!sDate.equals(sLastDate));
				data.setTitleDate(sDate);
				sLastDate = sDate;
				arrCall.add(data);
			}
			c.close();
			return arrCall;
		} catch (Exception e) {
			_errorMsg = sReason + " " + e.getMessage();
			return null;
		} finally {
			if (db != null) db.close();
		}
	}
}
