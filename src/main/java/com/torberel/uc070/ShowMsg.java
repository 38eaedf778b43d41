/*
 * Logs an incoming call and then shows a popup for it; the window lights the screen and appears
 * over the lock screen.
 */
package com.torberel.uc070;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.torberel.uc070.database.CallLog2;
import com.torberel.uc070.database.Funcs;
import com.torberel.uc070.library.GlobalArgs;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ShowMsg extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().addFlags(    
			   WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
			   | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
			   | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		// The launching intent must carry the phone number as the "key" extra.
		String sPhoneNo = this.getIntent().getExtras().getString("key");		
		String sCustomerName = GlobalArgs.getContact(this, sPhoneNo );

		// Both timestamps below come from this one instant, so the call date and the call id
		// always match.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());

		SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		String sCallDate = mFormat.format(cal.getTime());
		
		// The "sss" pads seconds to three digits, so 7 seconds becomes "007" and the id has 15
		// digits; it fills both CallID and CallSeq.
		mFormat = new SimpleDateFormat("yyyyMMddHHmmsss");
		String sCallID =  mFormat.format(cal.getTime());
		
		Funcs funcs = new Funcs(this);
		CallLog2 data = new CallLog2();
		data.setCompanyNo(GlobalArgs.COMPANY_NO);
		data.setBound("INBOUND");
		data.setCallDate(sCallDate);
		data.setPortLine("33");
		data.setCallNumber(sPhoneNo);
		data.setCustomerName(sCustomerName);
		data.setCustomerNo("");
		data.setCustomerInformation("");
		data.setCallID(sCallID);
		data.setCallSeq(sCallID);
		data.setAliasName("");
		// The row is recorded before the popup appears.
		funcs.registerCallLog(data);
		GlobalArgs.showPopup(this, 5000, sPhoneNo);		
	}
}
