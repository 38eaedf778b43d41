/*
 * Shows the phone's call-log list and opens a popup screen when a SIP packet, pushed over UDP,
 * concerns one of the saved line numbers. onCreate wires the views and calls setUDP, which
 * replaces the global UDP receiver, registers callback with GlobalArgs.UDPServer and sends each
 * saved line number through the receiver. onResume calls getData, which loads call logs on a
 * worker thread and hands the result to handler, which swaps _arrCall and rebuilds the adapter on
 * the UI thread. Each packet goes through callback, is parsed by GetRequestStruct or
 * GetResponseStruct, and updates GlobalArgs.CallListTable. Depending on the POPUP_TIME preference
 * (RING, CONNECT or DISCONNECT), showPopup then posts message 1, which starts ShowMsg.
 */
package com.torberel.uc070;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torberel.uc070.api.CallList;
import com.torberel.uc070.api.DefaultResult;
import com.torberel.uc070.api.RequestMessage;
import com.torberel.uc070.api.SIPMethod;
import com.torberel.uc070.api.SIPStatus;
import com.torberel.uc070.api.StatusMessage;
import com.torberel.uc070.api.Struct_CSeq;
import com.torberel.uc070.api.Struct_From;
import com.torberel.uc070.api.Struct_To;
import com.torberel.uc070.api.UDPConnection;
import com.torberel.uc070.api.UDPServer;
import com.torberel.uc070.database.CallLog2;
import com.torberel.uc070.database.Funcs;
import com.torberel.uc070.library.GlobalArgs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * _activity and _context are not declared in this class, so they are inherited; onCreate sets both
 * before anything that reads them runs.
 */
public class MainActivity extends MasterActivity implements View.OnClickListener , TextView.OnEditorActionListener {
	private EditText txtPhoneNo;
	private ListView _list;
	/**
	 * Backing list for ListAdapter and the item-click dialog; it is replaced only in handler case
	 * 10 and is null until the first load has finished.
	 */
	private ArrayList<CallLog2> _arrCall;

	/**
	 * Wires both buttons and the number field to this activity's onClick, then starts UDP
	 * handling; the list itself is filled later by onResume, not here.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Must be set before setUDP, because UDPConnection, the receiver's send call and the
		// adapter's inflater all take _context.
		_activity = this;
		_context = this;

		findViewById(R.id.btnSetting).setOnClickListener(this);
		findViewById(R.id.btnShowPopup).setOnClickListener(this);

		txtPhoneNo = (EditText) findViewById(R.id.txtPhoneNo);
		txtPhoneNo.setOnClickListener(this);
		txtPhoneNo.setOnEditorActionListener(this);
		_list = (ListView) findViewById(R.id.list);

		setUDP();
	}

	/**
	 * initUDPServer has to run first so that GlobalArgs.UDPReceiver exists before the loop below
	 * calls send on it.
	 */
	private void setUDP() {
		initUDPServer();
		UDPServer.CallBack callback =  new UDPServer.CallBack() {
			@Override
			public void onCallbackMsg(String msg) {
				callback(msg);
			}
		};
		// Incoming packets reach callback through this hook, and callback reaches the UI only by
		// posting to handler.
		GlobalArgs.UDPServer.setCallbackMain(callback);

		// LineNos holds the line numbers as one comma-separated string, so "0701,0702" yields two
		// entries, each added to the shared list and sent; a missing key skips the loop.
		SharedPreferences prefs = getSharedPreferences("POP070_PREFERENCE", MODE_PRIVATE);
		String sLineNos = prefs.getString("LineNos", null);
		String[] saLineNos = null;
		if (sLineNos != null) {
			saLineNos = sLineNos.split(",");
		}
		if (saLineNos != null) {
			for(String item : saLineNos) {
				GlobalArgs.SharerPhoneNoList.add(item);
				GlobalArgs.UDPReceiver.send(_context, item, true);
			}
		}
	}

	/**
	 * Dialog 0 stays up until handler case 0 or case 10 removes it.
	 */
	private void getData() {
		showDialog(0);
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// The database read happens off the UI thread, and only handler touches views with
				// its result.
				Funcs funcs = new Funcs(_context);
				// The list travels with message 10, and _arrCall is replaced on the UI thread
				// together with the adapter that reads it.
				ArrayList<CallLog2> arrCall = funcs.listupCallLog();
				
				// Null means the read failed and message 0 carries the error text; an empty list
				// still counts as success and shows an empty list.
				if(arrCall == null )
					handler.sendMessage(Message.obtain(handler, 0, funcs.errorMsg()));
				else 
					handler.sendMessage(Message.obtain(handler, 10, arrCall));
			}
		});
		thread.start();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * handleMessage runs on the UI thread and may touch views.
	 */
	final Handler handler = new Handler() {
		/*
		 * handleMessage
		 * handler 상속 클래스의 메소드
		 */
		public void handleMessage(Message msg) {
			// Every case except 1 checks isFinishing before removing the dialog or showing a
			// toast.
			switch (msg.what) {
				case 0:
					if(!isFinishing()) {
						removeDialog(0);
						final String errMsg = (String) msg.obj;
						Toast.makeText(_context, errMsg, Toast.LENGTH_LONG).show();
					}
					break;
				case 1: //Popup
					{
						// obj is the phone number string posted by showPopup.
						String sPhoneNo = msg.obj.toString();
						Intent intent = new Intent(MainActivity.this._context, ShowMsg.class);
						intent.putExtra("key", sPhoneNo);
						// NEW_TASK lets the start go through _context, and CLEAR_TOP reuses an
						// existing ShowMsg instance instead of stacking another one.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						_context.startActivity(intent);
					}
					break;
				// Cases 5 and 6 close the progress dialog like case 0, but build their own text;
				// case 6 expects a DefaultResult in obj.
				case 5: // 서버 통신 오류
					if(!isFinishing()) {
						removeDialog(0);
						Toast.makeText(_context, "서버 연결 실패", Toast.LENGTH_LONG).show();
					}
					break;
				case 6: // 오류
					if(!isFinishing()) {
						removeDialog(0);

						DefaultResult result = (DefaultResult) msg.obj;
						Toast.makeText(_context, "error : "+result.errorMessage, Toast.LENGTH_LONG).show();
					}
					break;
				case 7: //저장 성공
					if(!isFinishing()) {
						removeDialog(0);
						Toast.makeText(_context, "수신 완료", Toast.LENGTH_LONG).show();
						// A successful save reloads the list, which shows dialog 0 again until
						// case 10 arrives.
						getData();
					}
					break;
				case 10: //데이터 가져오기 성공
					if(!isFinishing()) {
						removeDialog(0);
						// Unchecked cast: obj is the list that getData posted with message 10.
						_arrCall = (ArrayList<CallLog2>) msg.obj;
						listup();
					}
					break;
			}
		}
	};
	/*
	 * 마지막 데이터 리스트
	 */
	private void listup() {
		// Any exception while building the adapter is swallowed here, and the list keeps whatever
		// adapter it already had.
		try {
			// A new adapter is made for each load, and its count is taken from the list size at
			// this moment; five logs give five rows.
			final ListAdapter adapter = new ListAdapter();
			adapter.setCount(_arrCall.size());
			_list.setAdapter(adapter);
			// Each tap builds a fresh detail dialog for the tapped row and uses its number for the
			// SMS and dial buttons.
			_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id ) {
					CallLog2 data = null;
					try { data = _arrCall.get(position); } catch (Exception e) { data = null; }
					
					final Dialog dialogDetail = new Dialog(_context);
					final CallLog2 dataCall = data;
					dialogDetail.setContentView(R.layout.dialog_select_call);
					final String sPhoneNo = dataCall.getCallNumber();
					
					TextView lblOrderNo = (TextView) dialogDetail.findViewById(R.id.lbl_info01);
					TextView lblIO= (TextView) dialogDetail.findViewById(R.id.lbl_info02);
					TextView lblDate= (TextView) dialogDetail.findViewById(R.id.lbl_info03);
					TextView lblInfo6= (TextView) dialogDetail.findViewById(R.id.lbl_info06);
					TextView lblReceiver= (TextView) dialogDetail.findViewById(R.id.lbl_info07);
					TextView lblContent= (TextView) dialogDetail.findViewById(R.id.lbl_info05);
					TextView lblInfo4= (TextView) dialogDetail.findViewById(R.id.lbl_info04);
					
					Button btnClose = (Button) dialogDetail.findViewById(R.id.btn_close);
					Button btnSMS = (Button) dialogDetail.findViewById(R.id.btn_SMSMobile);
					Button btnCall = (Button) dialogDetail.findViewById(R.id.btn_call);
					Button btnDelete = (Button) dialogDetail.findViewById(R.id.btn_delete);
					
					// The title is the name as returned by GlobalArgs.getContact for the customer
					// name.
					dialogDetail.setTitle(GlobalArgs.getContact(MainActivity.this._context, dataCall.getCustomerName()));
					lblOrderNo.setText(dataCall.getCallID());
					lblIO.setVisibility(View.GONE);

					// A value over 20 characters is cut to its first 19, the length of a
					// yyyy-MM-dd HH:mm:ss stamp; a value of exactly 20 is shown whole.
					if(dataCall.getCallDate().length() > 20) {
						lblDate.setText(dataCall.getCallDate().substring(0,19));
					} else {
						lblDate.setText(dataCall.getCallDate());
					}

					lblInfo4.setVisibility(View.GONE);
					lblInfo6.setVisibility(View.GONE);
					lblReceiver.setVisibility(View.GONE);
	
					// An empty or missing customer information hides the content line.
					if (dataCall.getCustomerInformation() != null && ! dataCall.getCustomerInformation().equals("")) {
						lblContent.setText(dataCall.getCustomerInformation());
					} else {
						lblContent.setVisibility(View.GONE);
					}
					
					final String sSMSBody = dataCall.getCustomerName()
											+ "\n" +
											dataCall.getCallNumber()
											+ "\n" + 
											lblContent.getText().toString();
					btnClose.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialogDetail.dismiss();
						}
					});
					
					btnSMS.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// 폰넘버 직접 입력
							Intent smsIntent = new Intent(Intent.ACTION_VIEW);
							// The number goes in the "address" extra, and the MIME type directs
							// the view intent to a messaging app.
							smsIntent.putExtra("address", sPhoneNo);
							smsIntent.setType("vnd.android-dir/mms-sms");
							startActivity(smsIntent);
	
							dialogDetail.dismiss();
						}
					});
					
					btnCall.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// ACTION_DIAL only opens the dialer with the number filled in; the
							// user still has to place the call.
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sPhoneNo));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
	
							dialogDetail.dismiss();
						}
					});
					
					// Delete is hidden, and its listener does nothing.
					btnDelete.setVisibility(View.GONE);
					btnDelete.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
						}
					});
					dialogDetail.show();
				}
			});
			adapter.notifyDataSetChanged();
		} catch (Exception ex) {
			
		}
	}

	/*
	 * ListView의 사용은 ListAdapter를 만든다. BaseAdapter를 상속받으면 오버라이딩해야하는 메소드가 존재하는데 대표적으로
	 * getCount() 와 getView()이다.
	 */
	public class ListAdapter extends BaseAdapter {

		/**
		 * Row count kept apart from _arrCall and set by listup, so it reflects the list size at
		 * the moment the adapter was built.
		 */
		int count = 0;
		/**
		 * Resolved when the adapter is constructed, which needs _context to be set already.
		 */
		private LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public void setCount(int count) {
			this.count = count;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return _arrCall.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row layout is inflated for every item that has data, so convertView is
			// returned only when no item exists at that position.
			View v = convertView;
			CallLog2 data = null;
			try { data = _arrCall.get(position); } catch (Exception e) { data = null; }

			if (data != null) {
				v = inflater.inflate(R.layout.list_item_call, null);

				// Title rows show a date header with its weekday; other rows hide the header
				// block.
				if(data.getIsTitle()) {
					String sNowStartDt = data.getTitleDate();
					String[] weekDay = {"일", "월", "화", "수", "목", "금", "토"};
					// getInstance keeps the current time of day; only the date fields are
					// replaced.
					Calendar cal = Calendar.getInstance();
					// Year, month and day are all set from the title date (yyyy-MM-dd).
					cal.set(Integer.valueOf(sNowStartDt.substring(0, 4)), Integer.valueOf(sNowStartDt.substring(5, 7)) - 1, Integer.valueOf(sNowStartDt.substring(8)));
					// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one
					// indexes the array, which starts with Sunday; Sunday gives index 0.
					String sDay_of_week = weekDay[cal.get(Calendar.DAY_OF_WEEK)-1];
					((TextView)v.findViewById(R.id.lbl_startDate)).setText(sNowStartDt + " (" +sDay_of_week + ")");
				} else {
					v.findViewById(R.id.lay_rowTitle).setVisibility(View.GONE);
				}

				TextView lblCustName = (TextView) v.findViewById(R.id.lbl_CustName);
				TextView lblCallDate = (TextView) v.findViewById(R.id.lbl_CallDate);
				TextView lblCallNumber = (TextView) v.findViewById(R.id.lbl_CallNumber);
				TextView lblCallDate2 = (TextView) v.findViewById(R.id.lbl_CallDate2);
				TextView lblSendFlag = (TextView) v.findViewById(R.id.lbl_sendFlag);

				lblCustName.setText(data.getCustomerName());
				// The call date must be at least 19 characters: 0–10 give the date and 11–19 the
				// time, as in yyyy-MM-dd HH:mm:ss.
				lblCallDate.setText(data.getCallDate().substring(0,10));
				lblCallDate2.setText(data.getCallDate().substring(11,19));
				lblCallNumber.setText(data.getCallNumber());
				// The direction is matched case-insensitively: null or INBOUND shows 수신, OUTBOUND
				// shows 발신, TRANSFER shows 전환, and any other value shows 픽업; "outbound" therefore
				// shows 발신.
				String sBound = "";
				if(data.getBound() == null) sBound = "수신";
				else if(data.getBound().toUpperCase().equals("INBOUND")) sBound = "수신";
				else if(data.getBound().toUpperCase().equals("OUTBOUND")) sBound = "발신";
				else if(data.getBound().toUpperCase().equals("TRANSFER")) sBound = "전환";
				else sBound = "픽업";
				lblSendFlag.setText("[" + sBound + "]");
			}

			return v;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded each time the activity comes to the front, including on the way
		// back from SettingActivity.
		getData();
	}

	@Override
	public void onClick(View v) {
		// The btnShowPopup case has no break of its own and runs into default, which only breaks.
		switch(v.getId()) {
			case R.id.btnSetting:
				Intent intent = new Intent();
				intent.setClass(_context, SettingActivity.class);
				startActivity(intent);
				break;
			case R.id.txtPhoneNo:
				// Tapping the field makes it focusable again and opens the soft keyboard.
				setFocusable(txtPhoneNo);
				break;
			case R.id.btnShowPopup:
				showPopup(txtPhoneNo.getText().toString().trim());
			default:
				break;
		}
	}

	/**
	 * Used both by the popup button and by the SIP handlers; a non-empty number is posted as
	 * message 1, so ShowMsg is always started on the UI thread.
	 */
	private void showPopup(String sInputPhoneNo) {
		if(sInputPhoneNo.equals("")) {
			Toast t = Toast.makeText(_context, "전화번호를 입력해주세요!", Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		} else {
			try {
				Message msg = handler.obtainMessage(1, sInputPhoneNo);
				handler.sendMessage(msg);
			} catch (Exception ex) {
				GlobalArgs.writeErrorLog(ex, "Popup");
			}
		}
	}

	/**
	 * Clears focusability on the number field, so setFocusable always starts from an unfocusable
	 * field and then enables only the one it is given.
	 */
	private void otherFocusable() {
		try {
			txtPhoneNo.setFocusable(false);
			txtPhoneNo.setFocusableInTouchMode(false);
		} catch (Exception ex) {
			
		}
	}
	
	protected void setFocusable(EditText editText) {
		try {
			otherFocusable();
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
			InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.showSoftInput(editText,0);
		} catch (Exception ex) {
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false leaves the editor action to the default handling.
		return false;
	}
	
	//// 푸시메시지 수신 ////
	public void initUDPServer() {
		//리시버 등록
		if(GlobalArgs.UDPReceiver != null) GlobalArgs.UDPReceiver.Dispose();
		// The old receiver is disposed first, so only the one made here stays in
		// GlobalArgs.UDPReceiver.
		GlobalArgs.UDPReceiver = new UDPConnection(_context);
	}

	public void callback(String message) {
		try {
			// Messages starting with BPC are dropped before any parsing.
			if (message.startsWith("BPC")) {
				return;
			}
			
			// The header and body are separated by a blank line (CRLF CRLF), and lines are
			// separated by CRLF.
			final String NEWLINE = "\r\n";
			final String DOUBLE_NEWLINE = NEWLINE + NEWLINE;
	
			final String packet = message;
			// Both ports are fixed at 7010 and are not read from the packet.
			final String sourcePort = "7010";
			final String destinationPort = "7010";
	
			// A split limit of 0 drops trailing empty strings, so a packet without a body gives
			// one element and bodyMessage stays null.
			String[] headerbody = packet.split(DOUBLE_NEWLINE, 0);
			String[] headerMessage = headerbody[0].split(NEWLINE, 0);
	
			String[] bodyMessage = null;
			if (headerbody.length > 1) {
				bodyMessage = headerbody[1].split(NEWLINE, 0);
			}
	
			// A status line begins with the version ("SIP/2.0 200 OK"), while a request line ends
			// with it ("INVITE sip:100@host SIP/2.0").
			if (headerMessage[0].startsWith("SIP/2.0")) {
				StatusMessage statusMessage = GetResponseStruct(headerMessage, bodyMessage, sourcePort, destinationPort);
	
				// A packet is acted on only when its From or To user part is one of the shared
				// line numbers.
				if (GlobalArgs.SharerPhoneNoList.contains(statusMessage.From.SIP_from_address_User_Part) ||
					GlobalArgs.SharerPhoneNoList.contains(statusMessage.To.SIP_to_address_User_Part)) {
					ResponseAction(statusMessage);
				}
			} else if (headerMessage[0].endsWith("SIP/2.0")) {
				RequestMessage requestMessage = GetRequestStruct(headerMessage, bodyMessage, sourcePort, destinationPort);
	
				if (GlobalArgs.SharerPhoneNoList.contains(requestMessage.From.SIP_from_address_User_Part) ||
					GlobalArgs.SharerPhoneNoList.contains(requestMessage.To.SIP_to_address_User_Part)) {
					RequestAction(requestMessage);
				}
			}
		} catch (Exception ex) {
			// Any parse or handling error, including those rethrown by the analysis methods, is
			// logged under "callback" and the packet is dropped.
			GlobalArgs.writeErrorLog(ex, "callback");
		}
	}
	

	
	//request method quest
	private void RequestAction(RequestMessage requestMessage) {
		// Requests other than INVITE are ignored.
		if (requestMessage.SIP_Method.equals(SIPMethod.INVITE)) {
			INVITE_Analysis(requestMessage);
		}
	}
	
	//request INVITE
	private void INVITE_Analysis(RequestMessage requestMessage) {
		try {
			boolean isSIPid = false;
			// The scan finds whether this Call-ID is already tracked, so a repeated INVITE for the
			// same call adds no second entry and shows no second popup.
			for (CallList item : GlobalArgs.CallListTable) {
				if (item.getSIPID().equals(requestMessage.Call_ID)) {
					isSIPid = true;
				}
			}
	
			if (!isSIPid) {
				Date now = new Date();
				// A call placed from a shared line is only recorded; a call to a shared line is
				// recorded and, when POPUP_TIME is RING, pops up the caller's number.
				if (GlobalArgs.SharerPhoneNoList.contains(requestMessage.From.SIP_from_address_User_Part)) {
					GlobalArgs.CallListTable.add(new CallList(requestMessage.Call_ID, now, null));
				} else if (GlobalArgs.SharerPhoneNoList.contains(requestMessage.To.SIP_to_address_User_Part)) {
					GlobalArgs.CallListTable.add(new CallList(requestMessage.Call_ID, now, null));
					
					SharedPreferences prefs = getSharedPreferences("POP070_PREFERENCE", MODE_PRIVATE);
					String sPopupStatus = prefs.getString("POPUP_TIME", GlobalArgs.Default_Value_Screen_Popup); 
	
					if(sPopupStatus.equals("RING")) {
						showPopup(requestMessage.From.SIP_from_address_User_Part);
					}
				}
			}
		}
		catch (RuntimeException exp) {
			// RuntimeExceptions are rethrown unchanged, so callback's catch logs them.
			throw exp;
		}
	}
	
	//Response method quest
	private void ResponseAction(StatusMessage statusMessage) {
		// Only OK responses are handled; any other status is ignored.
		if (statusMessage.SIP_Status.equals(SIPStatus.OK)) {
			OK_Analysis(statusMessage);
		}
	}
	
	//response Ok 
	private void OK_Analysis(StatusMessage statusMessage) {
		try {
			// Only the entry whose SIP ID equals the response's Call-ID is acted on.
			for (CallList item : GlobalArgs.CallListTable) {
				if (item.getSIPID().equals(statusMessage.Call_ID)) {
					Date now = new Date();
					String callerID = "";
					
					SharedPreferences prefs = getSharedPreferences("POP070_PREFERENCE", MODE_PRIVATE);
					String sPopupStatus = prefs.getString("POPUP_TIME", GlobalArgs.Default_Value_Screen_Popup); 
					
					// callerID is the other party: when the shared number is the sender, the
					// callee in To; otherwise the caller in From. With From 0701 shared and To
					// 0109, callerID is 0109.
					if (GlobalArgs.SharerPhoneNoList.contains(statusMessage.From.SIP_from_address_User_Part)) {
						// 착신번호
						callerID = statusMessage.To.SIP_to_address_User_Part;
					} else if (GlobalArgs.SharerPhoneNoList.contains(statusMessage.To.SIP_to_address_User_Part)) {
						callerID = statusMessage.From.SIP_from_address_User_Part;
					}
	
					// The CSeq method tells which request this OK answers. An OK to INVITE marks
					// the answer once, since later OKs find the connect time already set. An OK to
					// BYE ends the call, and an OK to CANCEL drops it without a popup. Unlike
					// RING, CONNECT and DISCONNECT popups fire for calls in both directions.
					if(statusMessage.CSeq.Method.equals(SIPMethod.INVITE)) {
						if (item.getConnectTime() == null) {
							item.setConnectTime(now);
							
							if(sPopupStatus.equals("CONNECT")) showPopup(callerID);
						}
					} else if(statusMessage.CSeq.Method.equals(SIPMethod.BYE)) {
						GlobalArgs.CallListTable.remove(item);
						
						if(sPopupStatus.equals("DISCONNECT")) showPopup(callerID);
					} else if(statusMessage.CSeq.Method.equals(SIPMethod.CANCEL)) {
						GlobalArgs.CallListTable.remove(item);
					}
				}
			}
		}
		catch (RuntimeException exp) {
			throw exp;
		}
	}
	
	//패킷을 가져온다
	/**
	 * packetHeader, packetBody 값 Request 타입으로 파싱
	 */
	private RequestMessage GetRequestStruct(String[] packetHeader, String[] packetBody,
											String sourcePort, String destinationPort) {
		RequestMessage request = new RequestMessage();
	
		// The request line is split on single spaces with limit -1, keeping empty tokens; token 0
		// is the method and token 1 the request URI.
		String[] header = packetHeader[0].split("[ ]", -1);
		String method = header[0];
	
		request.ArrivalTime = new Date();
		request.SourcePort = sourcePort;
		request.DestinationPort = destinationPort;
		request.SIP_Method = SIPMethod.NONE;
	
		// An unknown method leaves SIP_Method as NONE, while Method still keeps the raw text.
		for (SIPMethod methodItem : SIPMethod.values()) {
			if (method.equals(methodItem.toString())) {
				request.SIP_Method = methodItem;
				break;
			}
		}
	
		request.Method = method;
	
		// The transport value runs to the end of the URI, and the URI is cut one character before
		// "transport=" to drop the separator; "sip:100@host:5060;transport=udp" gives "udp" and
		// "sip:100@host:5060".
		if (header[1].contains("transport=")) {
			try {
				request.Transport = header[1].substring(header[1].indexOf("transport=") + 10);
				header[1] = header[1].substring(0, header[1].indexOf("transport=") - 1);
			} catch (RuntimeException exp) {
				request.Transport = "";
			}
		}
	
		try {
			if (header[1].contains("sip:")) {
				// Only the text after the scheme prefix is kept.
				header[1] = header[1].substring(header[1].indexOf("sip:") + 4);
			} else if (header[1].contains("tel:")) {
				header[1] = header[1].substring(header[1].indexOf("tel:") + 4);
			} else if (header[1].startsWith(":")) {
				// A URI starting with a bare colon loses only that colon.
				header[1] = header[1].substring(header[1].indexOf(":") + 1);
			}
	
			if (header[1].contains("@")) {
				request.Request_User_Part = header[1].substring(0, header[1].indexOf("@")).replace("\"", "");
				if (header[1].contains(":")) {
					request.Request_Host_Part = header[1].substring(header[1].indexOf("@") + 1, header[1].lastIndexOf(":"));
					request.Request_Host_Port = header[1].substring(header[1].indexOf(":") + 1).replace("\"", "").replace(">", "");
				} else {
					request.Request_Host_Part = header[1].substring(header[1].indexOf("@") + 1).replace("\"", "").replace(">", "");
					request.Request_Host_Port = "";
				}
			} else {
				request.Request_User_Part = header[1].replace("\"", "").replace(">", "").replace("<", "");
				request.Request_Host_Part = "";
				request.Request_Host_Port = "";
			}
		} catch (RuntimeException exp) {
			// Any failure here blanks all three parts instead of leaving some of them half-filled.
			request.Request_User_Part = "";
			request.Request_Host_Part = "";
			request.Request_Host_Port = "";
		}
	
		// Header names are matched by exact, case-sensitive prefix, so compact or lower-case forms
		// such as "t:" are not read and leave those fields unset.
		for (String dataLine : packetHeader) {
	
			if (dataLine.startsWith("To:")) {
				request.To = GetTo(dataLine);
			} else if (dataLine.startsWith("From:")) {
				request.From = GetFrom(dataLine);
			} else if (dataLine.startsWith("Call-ID:")) {
				request.Call_ID = GetCall_ID(dataLine);
			} else if (dataLine.startsWith("CSeq:")) {
				request.CSeq = GetCSeq(dataLine);
			}
		}
	
		return request;
	}
	
	/**
	 * packetHeader, packetBody 값 response 타입으로 파싱
	 */
	private StatusMessage GetResponseStruct(String[] packetHeader, String[] packetBody,
											String sourcePort, String destinationPort) {
		StatusMessage status = new StatusMessage();
	
		// The status code is the second space-separated token, so "SIP/2.0 200 OK" gives 200; a
		// non-numeric token throws up to callback's catch.
		int code = Integer.parseInt(packetHeader[0].split("[ ]", -1)[1]);
	
		status.ArrivalTime = new Date();
		status.SourcePort = sourcePort;
		status.DestinationPort = destinationPort;
		status.SIP_Status = SIPStatus.NONE;
	
		// An unknown code leaves SIP_Status as NONE, but Status_Code still keeps the raw number.
		for (SIPStatus statuses : SIPStatus.values()) {
			if (code == statuses.getValue()) {
				status.SIP_Status = statuses;
				break;
			}
		}
	
		// Status_Code keeps the raw number even when no SIPStatus matches.
		status.Status_Code = String.valueOf(code);
	
		for (String dataLine : packetHeader) {
	
			if (dataLine.startsWith("To:")) {
				status.To = GetTo(dataLine);
			} else if (dataLine.startsWith("From:")) {
				status.From = GetFrom(dataLine);
			} else if (dataLine.startsWith("Call-ID:")) {
				status.Call_ID = GetCall_ID(dataLine);
			} else if (dataLine.startsWith("CSeq:")) {
				status.CSeq = GetCSeq(dataLine);
			}
		}
	
		return status;
	}
	
	/**
	 * dataLine안에있는 값중에 SIP to 파트 parse
	 */
	private Struct_To GetTo(String data) {
		String transData = data;
		Struct_To to = new Struct_To();
		to.Init();
	
		try {
			// Removes the "To:" label, keeping any text around it, and trims; a line without the
			// label makes substring throw and is kept unchanged.
			transData = transData.substring(0, transData.indexOf("To:"))
							+ transData.substring(transData.indexOf("To:")+"To:".length())
							;
			transData = transData.trim();
		}catch (RuntimeException exp) {
	
		}
	
		if (transData.contains(" ")) {
			try {
				// The display name is the text before the first space minus its last character,
				// with quotes removed: "\"Desk\" <sip:100@host>;tag=ab" gives Desk and leaves
				// "<sip:100@host>;tag=ab".
				to.SIP_Display_info = transData.substring(0, transData.indexOf(' ') - 1).replace("\"", "");
				transData = transData.substring(transData.indexOf(' ') + 1);
			} catch (RuntimeException exp) {
				to.SIP_Display_info = "";
			}
		}
	
		if (transData.contains("tag=")) {
			try {
				// The tag runs to the end of the line, and the rest is cut one character before
				// "tag=" to drop the semicolon; the example leaves tag "ab" and "<sip:100@host>".
				to.SIP_tag = transData.substring(transData.indexOf("tag=") + 4);
				transData = transData.substring(0, transData.indexOf("tag=") - 1);
			} catch (RuntimeException exp) {
				to.SIP_tag = "";
			}
		}
	
		// The rport value follows "rport=" or bare "rport"; an empty value becomes the literal
		// "rport", so its presence is still recorded. The rest is cut one character before it.
		if (transData.contains("rport")) {
			try {
				if (transData.contains("rport=")) {
					to.RPort = transData.substring(transData.indexOf("rport=") + "rport=".length()).replace(">", "");
					transData = transData.substring(0, transData.indexOf("rport=") - 1);
				} else {
					to.RPort = transData.substring(transData.indexOf("rport") + "rport".length()).replace(">", "");
					transData = transData.substring(0, transData.indexOf("rport") - 1);
				}
	
				if (TextUtils.isEmpty(to.RPort)) {
					to.RPort = "rport";
				}
			} catch (RuntimeException exp) {
				to.RPort = "";
			}
		}
	
		try {
			// After the scheme, "100@host>" gives user "100", host "host" with '>' removed, and an
			// empty port.
			if (transData.contains("sip:")) {
				transData = transData.substring(transData.indexOf("sip:") + 4);
			} else if (transData.contains("tel:")) {
				transData = transData.substring(transData.indexOf("tel:") + 4);
			}
	
			if (transData.contains("@")) {
				to.SIP_to_address_User_Part = transData.substring(0, transData.indexOf("@")).replace("\"", "");
				if (transData.contains(":")) {
					// With a port present, the host is taken up to the last colon and the port
					// after the first colon, with '>' removed only from the port.
					to.SIP_to_address_Host_Part = transData.substring(transData.indexOf("@") + 1, transData.lastIndexOf(":"));
					to.SIP_to_address_Host_Port = transData.substring(transData.indexOf(":") + 1).replace("\"", "").replace(">", "");
				} else {
					to.SIP_to_address_Host_Part = transData.substring(transData.indexOf("@") + 1).replace("\"", "").replace(">", "");
					to.SIP_to_address_Host_Port = "";
				}
			} else {
				to.SIP_to_address_User_Part = transData.replace("\"", "").replace(">", "").replace("<", "");
				to.SIP_to_address_Host_Part = "";
				to.SIP_to_address_Host_Port = "";
			}
		} catch (RuntimeException exp) {
			to.SIP_to_address_User_Part = "";
			to.SIP_to_address_Host_Part = "";
			to.SIP_to_address_Host_Port = "";
		}
	
		return to;
	}
	
	/**
	 * dataLine안에있는 값중에 SIP From 파트 parse
	 */
	private Struct_From GetFrom(String data) {
		String transData = data;
		Struct_From from = new Struct_From();
		from.Init();
	
		try {
			// Same steps as GetTo, applied to "From:" and writing the from fields.
			transData = transData.substring(0, transData.indexOf("From:"))
							+ transData.substring(transData.indexOf("From:")+"From:".length())
					;
			transData = transData.trim();
		}catch (RuntimeException exp) {
	
		}
	
		if (transData.contains(" ")) {
			try {
				from.SIP_Display_info = transData.substring(0, transData.indexOf(' ') - 1).replace("\"", "");
				transData = transData.substring(transData.indexOf(' ') + 1);
			} catch (RuntimeException exp) {
				from.SIP_Display_info = "";
			}
		}
	
		if (transData.contains("tag=")) {
			try {
				from.SIP_tag = transData.substring(transData.indexOf("tag=") + 4);
				transData = transData.substring(0, transData.indexOf("tag=") - 1);
			} catch (RuntimeException exp) {
				from.SIP_tag = "";
			}
		}
	
		if (transData.contains("rport")) {
			try {
				if (transData.contains("rport=")) {
					from.RPort = transData.substring(transData.indexOf("rport=") + "rport=".length()).replace(">", "");
					transData = transData.substring(0, transData.indexOf("rport=") - 1);
				} else {
					from.RPort = transData.substring(transData.indexOf("rport") + "rport".length()).replace(">", "");
					transData = transData.substring(0, transData.indexOf("rport") - 1);
				}
	
				if (TextUtils.isEmpty(from.RPort)) {
					from.RPort = "rport";
				}
			} catch (RuntimeException exp) {
				from.RPort = "";
			}
		}
	
		try {
			if (transData.contains("sip:")) {
				transData = transData.substring(transData.indexOf("sip:") + 4);
			} else if (transData.contains("tel:")) {
				transData = transData.substring(transData.indexOf("tel:") + 4);
			}
	
			if (transData.contains("@")) {
				from.SIP_from_address_User_Part = transData.substring(0, transData.indexOf("@")).replace("\"", "");
				if (transData.contains(":")) {
					from.SIP_from_address_Host_Part = transData.substring(transData.indexOf("@") + 1, transData.lastIndexOf(":"));
					from.SIP_from_address_Host_Port = transData.substring(transData.indexOf(":") + 1).replace("\"", "").replace(">", "");
				} else {
					from.SIP_from_address_Host_Part = transData.substring(transData.indexOf("@") + 1).replace("\"", "").replace(">", "");
					from.SIP_from_address_Host_Port = "";
				}
			} else {
				from.SIP_from_address_User_Part = transData.replace("\"", "").replace(">", "").replace("<", "");
				from.SIP_from_address_Host_Part = "";
				from.SIP_from_address_Host_Port = "";
			}
		} catch (RuntimeException exp) {
			from.SIP_from_address_User_Part = "";
			from.SIP_from_address_Host_Part = "";
			from.SIP_from_address_Host_Port = "";
		}
	
		return from;
	}
	
	/**
	 * dataLine안에있는 값중에 SIP Call ID 파트 parse
	 */
	private String GetCall_ID(String data) {
		String transData = data;
	
		try {
			// Strips the label and trims, so "Call-ID: abc123@host" gives "abc123@host"; a line
			// without the label is returned unchanged.
			transData = transData.substring(0, transData.indexOf("Call-ID:"))
					+ transData.substring(transData.indexOf("Call-ID:")+"Call-ID:".length())
					;
			transData = transData.trim();
		}catch (RuntimeException exp) {
	
		}
	
		return transData;
	}
	
	/**
	 * dataLine안에있는 값중에 SIP CSeq 값 parse
	 */
	private Struct_CSeq GetCSeq(String data) {
		String transData = data;
	
		Struct_CSeq cseq = new Struct_CSeq();
		cseq.Init();
	
		try {
			transData = transData.substring(0, transData.indexOf("CSeq:"))
					+ transData.substring(transData.indexOf("CSeq:")+"CSeq:".length())
					;
			transData = transData.trim();
		}catch (RuntimeException exp) {
	
		}
	
		try {
			// "CSeq: 102 INVITE" gives Sequence_Number "102" and Method INVITE; an unmatched
			// method keeps the value Init set, and a missing second token sets "" and NONE.
			String[] partData = transData.split("[ ]", -1);
	
			cseq.Sequence_Number = partData[0];
			for (SIPMethod method : SIPMethod.values()) {
				if (method.toString().equals(partData[1])) {
					cseq.Method = method;
					break;
				}
			}
		} catch (RuntimeException exp) {
			cseq.Sequence_Number = "";
			cseq.Method = SIPMethod.NONE;
		}
	
		return cseq;
	}

}
