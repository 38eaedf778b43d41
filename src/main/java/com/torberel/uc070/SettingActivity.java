/*
 * Provides the settings screen where the SIP server address and port, the local UDP port, the
 * screen-popup timing and a list of registered line numbers are edited, all kept in the
 * "POP070_PREFERENCE" SharedPreferences. Address, port and popup values are written straight to
 * preferences from dialogs, and changing the UDP port rebuilds the global UDP receiver. Adding,
 * editing or removing a line number only sends a request through GlobalArgs.UDPReceiver; the
 * stored "LineNos" list changes when a "BPC" reply comes back through the UDPServer callback,
 * callback and the handler. The cached array _saLineNos and the single _dialog field are shared by
 * the list adapter, the dialogs and the reply handler, and setCommon must run before listup so the
 * adapter sees the current list.
 */
package com.torberel.uc070;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.torberel.uc070.api.UDPConnection;
import com.torberel.uc070.api.UDPServer;
import com.torberel.uc070.library.GlobalArgs;

public class SettingActivity extends MasterActivity implements OnClickListener
{
	private LinearLayout laySipInfo;
	private LinearLayout layUdpPort;
	private LinearLayout layScreenPopup;
	private TextView lblSipIp;
	private TextView lblSipPort;
	private TextView lblUdpPort;
	private TextView lblScreenPopup;
	
	/**
	 * Holds whichever dialog was opened last; each show method replaces it, and the button
	 * listeners read this field when clicked rather than a local copy.
	 */
	private Dialog _dialog;
	/**
	 * Comma-split copy of the stored "LineNos" value, or null when that key is absent; rebuilt
	 * only by setCommon, so it can lag behind preferences until the next refresh.
	 */
	private String[] _saLineNos;
	/**
	 * Created on the thread that builds the activity, so replies posted by callback are handled
	 * there and can touch views; any parse or view exception is swallowed by the outer catch.
	 */
	final Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			try
			{
				String str = msg.obj.toString();
				if (str.startsWith("BPC"))
				{
					// The -1 limit keeps trailing empty fields, so a reply ending in a comma still
					// counts toward the six required fields; field 1 carries the line number,
					// field 4 the action and field 5 the status.
					String[] ResponseMessage = str.split("[,]", -1);
					if (ResponseMessage.length == 6)
					{
						// Only replies whose status field contains "OK" change the list or refresh
						// the screen.
						if (ResponseMessage[5].contains("OK"))
						{
							if (ResponseMessage[4].equals("START"))
							{
								boolean isCheck = false;
								// When no numbers are stored, _saLineNos is null, the loop throws,
								// and the empty catch leaves isCheck false so the number is
								// treated as new.
								try {
									for	(int i=0; i < _saLineNos.length	; i++ ) {
										if (_saLineNos[i].equals(ResponseMessage[1]))
										{
											isCheck = true;
											break;
										}
									}
								} catch (Exception e) {
								}
								
								// A duplicate returns before the refresh below, so neither the
								// screen nor SharerPhoneNoList is touched.
								if (isCheck)
								{
                                    Toast t = Toast.makeText(_context, "동일한 번호를 중복 등록할 수 없습니다.", Toast.LENGTH_SHORT);
                                    t.setGravity(Gravity.CENTER, 0, 0);
                                    t.show();
                                    return;
								} 
								else 
								{
									// Appends to the comma-joined string, e.g. stored "100,200"
									// plus reply number "300" becomes "100,200,300"; with no
									// stored key the number alone is written.
									SharedPreferences prefs = getSharedPreferences("POP070_PREFERENCE", MODE_PRIVATE);
									String sLineNos = prefs.getString("LineNos", null);
									
									if(sLineNos == null)
									{
										sLineNos = ResponseMessage[1];
									}
									else 
									{
										sLineNos += "," + ResponseMessage[1];										
									}
									
									SharedPreferences.Editor editor = prefs.edit();
									editor.putString("LineNos", sLineNos);
									editor.commit();

                                    Toast t = Toast.makeText(_context, "추가 되었습니다.", Toast.LENGTH_SHORT);
                                    t.setGravity(Gravity.CENTER, 0, 0);
                                    t.show();
								}
							}
							else if (ResponseMessage[4].equals("END"))
							{
								// Rebuilds the list from the cached array without the reply's
								// number, e.g. {"100","200","300"} ending "200" gives "100,300"
								// once the trailing comma is cut.
								String Lines = "";
								if (_saLineNos.length != 0) {
									for (String line : _saLineNos) {
										if (!line.equals(ResponseMessage[1])) {
											if (line == "") continue;
											
											Lines += line + ",";
										}
									}

									if (Lines.length() != 0) {
										Lines = Lines.substring(0, Lines.length() - 1);
									} else {
										// Removing the last number leaves null, and putString with
										// null removes the "LineNos" key, so setCommon later sees
										// no list.
										Lines = null;
									}
								}
								
								SharedPreferences prefs = getSharedPreferences("POP070_PREFERENCE", MODE_PRIVATE);
								SharedPreferences.Editor editor = prefs.edit();
								editor.putString("LineNos", Lines);
								editor.commit();

                                Toast t = Toast.makeText(_context, "제거 되었습니다.", Toast.LENGTH_SHORT);
                                t.setGravity(Gravity.CENTER, 0, 0);
                                t.show();
							}
							
							// Any OK reply with six fields reaches this refresh unless it was a
							// rejected duplicate, so the labels, cached array and list are reread
							// from the just-committed preferences.
							setCommon();
							listup();
							
							// 사용 전화번호 재 설정
							SharedPreferences prefs = getSharedPreferences("POP070_PREFERENCE", MODE_PRIVATE);
							String sLineNos = prefs.getString("LineNos", null);
							
							String[] ss;
							if(sLineNos == null)
							{
								ss = null;
							}
							else 
							{
								ss = sLineNos.split(",");
							}
							
							// SharerPhoneNoList is cleared and refilled from preferences each
							// time, so it ends empty when no numbers remain.
							GlobalArgs.SharerPhoneNoList.clear();
							if (ss != null) {
								for(String line : ss){
									GlobalArgs.SharerPhoneNoList.add(line);
								}
							}
						}
						else if(ResponseMessage[5].contains("ERR"))
						{
						}
					}
				}
			}
			catch(Exception e)
			{
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		try {
			// Shows the installed versionName; if the package lookup fails the label keeps its
			// layout text.
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			TextView lblAppVer = (TextView)findViewById(R.id.lblAppVer);
			lblAppVer.setText(pi.versionName);
		} catch (PackageManager.NameNotFoundException e1) {
			
		}
		
		SharedPreferences prefs = getSharedPreferences("POP070_PREFERENCE", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        
        // SIP_IP 설정
		String sSipIp = prefs.getString("SIP_IP", "");
		if (sSipIp == "")
		{
			// With no stored SIP address, the Wi-Fi gateway address is taken and committed, so
			// setCommon shows it instead of GlobalArgs.Default_Value_Sip_Ip.
			sSipIp = getGatewayIp();
		}
		
		editor.putString("SIP_IP", sSipIp);
		editor.commit();
		
		UDPServer.CallBack callback = new UDPServer.CallBack()
		{
			@Override
			public void onCallbackMsg(String Msg)
			{
				SettingActivity.this.callback(Msg);
			}
		};
		// Registers this screen to receive UDP replies; they are forwarded to callback, which
		// moves them onto the handler.
		GlobalArgs.UDPServer.setCallbackSetting(callback);
		
		// Must be set before setCommon and listup, because the ListAdapter constructor and every
		// dialog use _context.
		_context = this;
		((TextView) findViewById(R.id.lblTitle)).setText("설정");
		findViewById(R.id.btnHome).setOnClickListener(this);
		setCommon();
		listup();
	}

	@Override
	protected void onDestroy()
	{
		// Once this screen is gone, the receiver no longer hands it replies.
		GlobalArgs.UDPServer.setCallbackSetting(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		// Dispatches by view id: the two value rows open showPopup with flag 0 or 1, the
		// popup-time row opens the radio dialog, btnAdd opens the add dialog and btnHome closes
		// the screen.
		switch (v.getId())
		{
			case R.id.laySipInfo:
				this.showPopup(0);
				break;
				
			case R.id.layUdpPort:
				this.showPopup(1);
				break;
				
			case R.id.layScreenPopup:
				this.showPopupRadio();
				break;
				
			case R.id.btnAdd:
				this.showAddLineNo();
				break;
			
			case R.id.btnHome:
				finish();
				break;
		}
	}
	
	private String getGatewayIp()
	{    	
		WifiManager wifiManager = (WifiManager) 
				getSystemService(Context.WIFI_SERVICE);
	    DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
	    
	    // Reads the gateway by splitting the DhcpInfo text on spaces and taking the token after
	    // the word "gateway".
	    String[] dhcpInfos = dhcpInfo.toString().split(" ");
	    // Returned unchanged when no "gateway" token is found, and would then be stored as the SIP
	    // address by onCreate.
	    String realGW =  "no gateway";
	    
	    for(int i = 0; i < dhcpInfos.length ; i++){
	    	if(dhcpInfos[i].equals("gateway")){
	    		System.out.println("gateway info ::" + dhcpInfos[i+1]);
	    		realGW = dhcpInfos[i+1];
	    		break;
	    	}
	    	
	    }    	
		return realGW;
	}	
	
	private void setCommon()
	{
		// Views and click listeners are looked up again on every call, since the reply handler and
		// the edit dialog call this to refresh.
		lblSipIp = (TextView) findViewById(R.id.lblSipIp);
		lblSipPort = (TextView) findViewById(R.id.lblSipPort);
		lblUdpPort = (TextView) findViewById(R.id.lblUdpPort);
		lblScreenPopup = (TextView) findViewById(R.id.lblScreenPopup);
		
		laySipInfo = (LinearLayout) findViewById(R.id.laySipInfo);
		layUdpPort = (LinearLayout) findViewById(R.id.layUdpPort);
		layScreenPopup = (LinearLayout) findViewById(R.id.layScreenPopup);
		laySipInfo.setOnClickListener(this);
		layUdpPort.setOnClickListener(this);
		layScreenPopup.setOnClickListener(this);
		
		findViewById(R.id.btnAdd).setOnClickListener(this);

		SharedPreferences prefs = getSharedPreferences("POP070_PREFERENCE", MODE_PRIVATE);
		
			
		String sLineNos = prefs.getString("LineNos", null);		
		// Splitting keeps the stored order, which is the order shown in the list and the index
		// used by the edit dialog.
		_saLineNos = (sLineNos == null ? null : sLineNos.split(","));
		
		// Each value falls back to its GlobalArgs default when its key has never been written.
		String sSipIp = prefs.getString("SIP_IP", GlobalArgs.Default_Value_Sip_Ip);
		String sSipPort = prefs.getString("SIP_PORT", GlobalArgs.Default_Value_Sip_Port);
		String sUdpPort = prefs.getString("UDP_PORT", GlobalArgs.Default_Value_Local_Port);
		String sPopupStatus = prefs.getString("POPUP_TIME", GlobalArgs.Default_Value_Screen_Popup);
		
		lblSipIp.setText(sSipIp);
		lblSipPort.setText(sSipPort);
		lblUdpPort.setText(sUdpPort);
		lblScreenPopup.setText(sPopupStatus);
	}
	
	private void listup()
	{
		ListView list = (ListView) findViewById(R.id.list);
		
		// A new adapter is attached on every refresh, so it reads the current _saLineNos without
		// any extra update step.
		ListAdapter adapter = new ListAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The clicked position indexes _saLineNos directly in the edit dialog.
				showRemoveLineNo(position);
			}
		});
		adapter.notifyDataSetChanged();
	}
	
	private class ListAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;	
		
		public ListAdapter()
		{
			inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v;
			try {
				// A new row is inflated for every position and convertView is not reused.
				v = inflater.inflate(R.layout.list_item_line_no, null);
				TableRow rowLine = (TableRow) v.findViewById(R.id.rowLine);
				
				// With no stored list, getCount reports one row, which is shown as a "no numbers"
				// message with its number label and separator hidden.
				if (_saLineNos == null) {
					rowLine.setVisibility(View.GONE);
					v.findViewById(R.id.lblNo).setVisibility(View.GONE);
					((TextView) v.findViewById(R.id.lblLineNo)).setText("등록된 번호가 없습니다.");
				} else if (position == (_saLineNos.length - 1)) {
					// The last entry hides the separator row; with three numbers, position 2 shows
					// "3" and no line below it.
					rowLine.setVisibility(View.GONE);
					((TextView) v.findViewById(R.id.lblNo)).setText((position + 1) + "");
					((TextView) v.findViewById(R.id.lblLineNo)).setText(_saLineNos[position]);
				} else {
					rowLine.setVisibility(View.VISIBLE);
					((TextView) v.findViewById(R.id.lblNo)).setText((position + 1) + "");
					((TextView) v.findViewById(R.id.lblLineNo)).setText(_saLineNos[position]);
				}
			} catch ( Exception e ) {
				// Any failure while filling a row shows the list_item_nothing layout instead and
				// logs the error.
				v = inflater.inflate(R.layout.list_item_nothing, null);
				GlobalArgs.writeErrorLog(e, "ListView.getView");
			}
			
			return v;
		}

		@Override
		public int getCount()
		{
			// Returns 1 for the placeholder row when no list is stored, otherwise the number of
			// stored entries.
			return (_saLineNos == null ? 1 : _saLineNos.length);
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
	}
	
	private void showAddLineNo()
	{
		try {
			_dialog = new Dialog(_context);
			_dialog.setContentView(R.layout.dialog_add_line_no);
			_dialog.setTitle("LineNo 추가");

			// Tapping the field makes it focusable and opens the soft keyboard explicitly.
			EditText txtLineNo = ((EditText)_dialog.findViewById(R.id.txtLineNo));
			txtLineNo.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					arg0.setFocusable(true);
					arg0.setFocusableInTouchMode(true);
					arg0.requestFocus();

					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    	imm.showSoftInput(arg0, 0);
				}
			});

			_dialog.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					String sInputLineNo = ((EditText)_dialog.findViewById(R.id.txtLineNo)).getText().toString().trim();

					// Input is trimmed first, so a value of only spaces counts as empty.
					if(sInputLineNo.equals(""))
					{
                        Toast t = Toast.makeText(_context, "전화번호를 입력해주세요.", Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
					}
					else 
					{				
						boolean isCheck = false;
						// Compares against the cached array; when it is null the loop throws and
						// the empty catch lets the number through.
						try {
							for	(int i=0; i < _saLineNos.length	; i++ ) {
								if (_saLineNos[i].equals(sInputLineNo))
								{
									isCheck = true;
									break;
								}
							}
						} catch (Exception e) {
						}
						
						if (isCheck)
						{
                            Toast t = Toast.makeText(_context, "동일한 번호를 중복 등록할 수 없습니다.", Toast.LENGTH_SHORT);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
						} else {
							try {
								// Only sends the add request; the stored list and the screen
								// change later, when the reply reaches the handler.
								addLineNo(sInputLineNo);
							} catch (Exception e) {
								GlobalArgs.writeErrorLog(e, "addLineNo");
							}
							// The dialog closes even if sending failed, since the failure is only
							// logged.
							_dialog.dismiss();
						}
					}
				}
			});
			
			_dialog.findViewById(R.id.btnExit).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					_dialog.dismiss();
				}
			});
			_dialog.show();
		} catch (Exception e) {
			GlobalArgs.writeErrorLog(e, "showAddLineNo");
		}
	}
	
	private void showRemoveLineNo(final int position)
	{
		try {
			_dialog = new Dialog(_context);
			// Reuses the add layout, prefilled with the selected number, with its Exit button
			// swapped for Remove below.
			_dialog.setContentView(R.layout.dialog_add_line_no);
			_dialog.setTitle("LineNo 수정");

			((EditText)_dialog.findViewById(R.id.txtLineNo)).setText(_saLineNos[position]);
			_dialog.findViewById(R.id.txtLineNo).setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					arg0.setFocusable(true);
					arg0.setFocusableInTouchMode(true);
					arg0.requestFocus();

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(arg0, 0);
				}
			});
			
			_dialog.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					String sInputLineNo = ((EditText)_dialog.findViewById(R.id.txtLineNo)).getText().toString().trim();
					if(sInputLineNo.equals(""))
					{
                        Toast t = Toast.makeText(_context, "전화번호를 입력해주세요.", Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
					}
					else if(sInputLineNo.contains(","))
					{
                        // Numbers are stored comma-joined, so a comma in the input would turn into
                        // extra entries.
                        Toast t = Toast.makeText(_context, "전화번호를 하나만 입력해주세요.", Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
					}
					else 
					{
						boolean isCheck = false;
						try {
							// The check includes the entry being edited, so saving it unchanged is
							// reported as a duplicate and the dialog stays open.
							for	(int i=0; i < _saLineNos.length	; i++ ) {
								if (_saLineNos[i].equals(sInputLineNo))
								{
									isCheck = true;
									break;
								}
							}
							
							if (isCheck)
							{
                                Toast t = Toast.makeText(_context, "리스트에 중복되는 번호가 있습니다.", Toast.LENGTH_SHORT);
                                t.setGravity(Gravity.CENTER, 0, 0);
                                t.show();
								return;
							}
						} catch (Exception e) {
							return;
						}
					
						try {
							// Sends a remove request for the old number and then an add request
							// for the new one.
							editLineNo(position, sInputLineNo);
						} catch (Exception e) {
							GlobalArgs.writeErrorLog(e, "editLineNo");
						}
						
						// Refreshes from preferences right away, which still hold the old list
						// until the replies are handled and refresh it again.
						setCommon();
						listup();							
						_dialog.dismiss();
					}
				}
			});

			// Remove takes the place of Exit in the edit dialog only.
			_dialog.findViewById(R.id.btnExit).setVisibility(View.GONE);
			_dialog.findViewById(R.id.btnRemove).setVisibility(View.VISIBLE);
			_dialog.findViewById(R.id.btnRemove).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{					
					try {
						// Sends only the remove request; the entry disappears when the END reply
						// is handled.
						removeLineNo(position);
					} catch (Exception e) {
						GlobalArgs.writeErrorLog(e, "removeLineNo");
					}
					_dialog.dismiss();
				}
			});
			_dialog.show();
		} catch (Exception e) {
			GlobalArgs.writeErrorLog(e, "showRemoveLineNo");
		}
	}
	
	private void showPopupRadio()
	{
		try
		{
			_dialog = new Dialog(_context);
			_dialog.setContentView(R.layout.dialog_edit_radio);
			_dialog.setTitle(getString(R.string.setting_screen_popup_title));

			final RadioGroup rgScreenPopup = ((RadioGroup)_dialog.findViewById(R.id.rgScreenPopup));
			// The radio button whose tag equals the label's current text starts checked; if none
			// match, none is checked.
			final String sPopupTime = lblScreenPopup.getText().toString();

			for (int i = 0; i < rgScreenPopup.getChildCount(); i++)
			{
				RadioButton rdo = (RadioButton)rgScreenPopup.getChildAt(i);
				if (rdo.getTag().equals(sPopupTime))
				{
					rdo.setChecked(true);
					break;
				}
			}
		
			_dialog.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					int iSelectViewId = rgScreenPopup.getCheckedRadioButtonId();
					// getCheckedRadioButtonId returns -1 when no button is checked, so a choice is
					// required before saving.
					if (iSelectViewId < 0)
					{
                        Toast t = Toast.makeText(_context, "발생시기를 선택해주세요.", Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
					}
					else 
					{
						// The checked button's tag, not its visible text, is the value stored and
						// shown in the label.
						String sSelectValue = _dialog.findViewById(iSelectViewId).getTag().toString(); 
						
						SharedPreferences prefs = getSharedPreferences("POP070_PREFERENCE", MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("POPUP_TIME", sSelectValue);
                        editor.commit();
                        
                        lblScreenPopup.setText(sSelectValue);
						_dialog.dismiss();
					}
				}
			});
			
			_dialog.show();
		}
		catch (Exception e)
		{
			Toast.makeText(_context, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	//0: sip, 1: port
	private void showPopup(final int iFlag)
	{
		try
		{
			_dialog = new Dialog(_context);
			_dialog.setContentView(R.layout.dialog_edit_sip);

			// Flag 0 edits the SIP address and port; flag 1 edits only the local UDP port.
			if (iFlag == 0)
			{
				_dialog.setTitle(getString(R.string.setting_sip_title));
				((EditText)_dialog.findViewById(R.id.txtIp)).setText(lblSipIp.getText());
				((EditText)_dialog.findViewById(R.id.txtPort)).setText(lblSipPort.getText());
			}
			else 
			{
				_dialog.setTitle(getString(R.string.setting_udp_port_title));
				// For the UDP port the editable IP field is hidden and the device's current local
				// address is shown as a label.
				_dialog.findViewById(R.id.txtIp).setVisibility(View.GONE);
				_dialog.findViewById(R.id.lblIp).setVisibility(View.VISIBLE);
				((TextView)_dialog.findViewById(R.id.lblIp)).setText(GlobalArgs.getCurrentLocalIpAddress());
				((EditText)_dialog.findViewById(R.id.txtPort)).setText(lblUdpPort.getText());
			}
			
			_dialog.findViewById(R.id.txtIp).setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					arg0.setFocusable(true);
					arg0.setFocusableInTouchMode(true);
					arg0.requestFocus();

					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    	imm.showSoftInput(arg0, 0);
				}
			});
			
			_dialog.findViewById(R.id.txtPort).setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					arg0.setFocusable(true);
					arg0.setFocusableInTouchMode(true);
					arg0.requestFocus();

					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    	imm.showSoftInput(arg0, 0);
				}
			});
			
			_dialog.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					String sInputIp = ((EditText)_dialog.findViewById(R.id.txtIp)).getText().toString().trim();
					String sInputPort = ((EditText)_dialog.findViewById(R.id.txtPort)).getText().toString().trim();
					
					// The address is required only for flag 0; in the UDP case the hidden field's
					// text is ignored.
					if (iFlag == 0 && sInputIp.equals(""))
					{
                        Toast t = Toast.makeText(_context, "IP를 입력해주세요.", Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
					}
					else if (sInputPort.equals(""))
					{
                        Toast t = Toast.makeText(_context, "포트번호를 입력해주세요.", Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
					}
					else
					{
						SharedPreferences prefs = getSharedPreferences("POP070_PREFERENCE", MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						if (iFlag == 0)
						{
							editor.putString("SIP_IP", sInputIp);
							editor.putString("SIP_PORT", sInputPort);
							editor.commit();
							
							lblSipIp.setText(sInputIp);
							lblSipPort.setText(sInputPort);
						}
						else 
						{
							editor.putString("UDP_PORT", sInputPort);
							editor.commit();
							
							lblUdpPort.setText(sInputPort);
							
							// 변경된 포트로 UDPServer 재 설정
							initUDPServer();
						}
						
						_dialog.dismiss();
					}
				}
			});
			
			_dialog.show();
		}
		catch (Exception e)
		{
			Toast.makeText(_context, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}
	
	public void initUDPServer()
	{
		// Keeps a reference to the server holding the current callbacks, taken before the old
		// receiver is disposed and a new one is built.
		UDPServer previous = GlobalArgs.UDPServer;
		if ( GlobalArgs.UDPReceiver != null )
			GlobalArgs.UDPReceiver.Dispose();

		GlobalArgs.UDPReceiver = new UDPConnection(_context);
		// The new receiver keeps delivering to the main and settings screens.
		GlobalArgs.UDPServer.setCallbacks(previous);
	}
	
	private void addLineNo(String sAddLineNo) throws Exception
	{
		try {
			// The true flag marks an add request for this number.
			GlobalArgs.UDPReceiver.send(_context, sAddLineNo, true);
		} catch (Exception e) {
			throw e; 
		}
	}

	public void callback(String str)
	{
		try
		{
			// Wraps the reply in a message with what 1 so handleMessage processes it on the
			// handler's thread.
			Message msg = handler.obtainMessage(1, str);
			handler.sendMessage(msg);
		}
		catch (Exception e)
		{
			GlobalArgs.writeErrorLog(e, "Callback");
		}
	}

	private void removeLineNo(int position) throws Exception {
		String sDelLine;
		
		try {
			sDelLine = _saLineNos[position];
			// The false flag marks a remove request for the number at this position.
			GlobalArgs.UDPReceiver.send(_context, sDelLine, false);
		} catch (Exception e) {
			throw e; 
		}
	}
	
	private void editLineNo(int position, String sAddLineNos) throws Exception
	{
		try {
			// Removal is sent first; if it throws, the add is skipped and the exception reaches
			// the edit dialog, which logs it.
			removeLineNo(position);
			addLineNo(sAddLineNos);
		} catch (Exception e) {
			throw e;
		}
	}
}
