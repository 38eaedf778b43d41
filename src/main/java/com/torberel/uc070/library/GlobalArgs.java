/*
 * Holds app-wide constants (preference keys, default SIP and UDP endpoint values, dialog texts,
 * exception message texts) and static helpers built around an incoming-call popup. showPopup
 * stores the activity, then createPopup looks up the caller's name and photo in the contacts
 * provider and shows a dialog, and a one-shot timer later dismisses that dialog and finishes the
 * activity. Other helpers read the Wi-Fi MAC address and the first non-loopback IPv4 address,
 * insert hyphens into phone numbers, build a JSON key/value fragment and log exceptions. The
 * activity, dialog and timer live in static fields that showPopup writes and the timer task reads,
 * so only the most recent popup is tracked.
 */
package com.torberel.uc070.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torberel.uc070.R;
import com.torberel.uc070.api.CallList;
import com.torberel.uc070.api.UDPConnection;
import com.torberel.uc070.api.UDPServer;

import java.io.InputStream;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * Every field and method here is static, so all state is shared process-wide rather than held per
 * instance.
 */
public class GlobalArgs {
    /**
     * Dialog built by the most recent createPopup call; MoveActivityTask dismisses whichever
     * dialog is stored here when it fires.
     */
    private static Dialog mDialog;
    /**
     * Set by showPopup before createPopup runs; createPopup uses it for inflation and contact
     * lookups, and the timer task finishes it.
     */
    private static Activity activity;
    /**
     * Timer of the latest popup, kept so that a newer showPopup call can cancel a pending one.
     */
    private static Timer m_timerStart;
    
    //전화가 왔을 때 Key정의
    public static final String PREF_KEY_SCREEN_POPUP = "POPUP_TIME";   
    
    //회사 ID
    public static final String COMPANY_ID = "examplecompany";
    public static final String COMPANY_NO = "200508280000000122";
    
    //프로그램 이름
    public static final String SYSTEM = "AND";
    //프로그램 버전
    public static final String VERSION = "9.9.1231.1";
    //SIP Version
    public static final String SIP_Version = "SIP/2.0";
    
    
    //사용자Data 저장 키
    public static final String PREF_KEY = "LineNos";
	public static final String PREF_NAME = "POP070_PREFERENCE";
	
    public static final String PREF_KEY_SIP_IP = "SIP_IP";
    public static final String PREF_KEY_SIP_PORT = "SIP_PORT";
    public static final String PREF_KEY_UDP_PORT = "UDP_PORT";
    
    //Web Service URL
    public static final String SERVER_URL = "http://192.168.0.41:9991";
    
    //Request Method
    public static enum RequestMethod { GET, POST, PUT, DELETE }

    //회원 기본 정보
    //회원 번호
    public static final String MEMBER_NO = "2005082800000001";
    //회원 이름
    public static final String MEMBER_NAME = "예시회사";

	//공통 언어
    public static final String Default_Ok = "확인";
	public static final String Default_Cancel = "취소";
	public static final String Default_Error = "오류";
	public static final String Default_Information = "정보";
	public static final String Default_Loading = "Loading";
	public static final String Default_Message_Title = "인터넷 전화로 전화가 왔습니다.";
	public static final String Default_NoList = "목록이 없습니다.";
	public static final String Default_Logout = "정상적으로 로그아웃 하셨습니다.";
	public static final String Default_ErrorMessage = "서버에서 데이터를 받아오던 중 오류가 발생했습니다.";

	//Default Value
    public static String Default_Value_Sip_Ip = "192.168.0.1";
    public static String Default_Value_Sip_Port = "7010";
    public static String Default_Value_Local_Port = "7010";
	public static String Default_Value_Screen_Popup = "RING";
    
	//Inbound 팝업
	public static UDPConnection UDPReceiver = null;
	/**
	 * The field has the same simple name as its type, so inside this class a bare UDPServer in an
	 * expression means the field; static members of the type need the qualified name here.
	 */
	public static UDPServer UDPServer = null;
    public static DatagramSocket socket = null;
    /**
     * Shared lists with no locking of their own; ArrayList is not synchronized, so code using them
     * from several threads must coordinate access itself.
     */
    public static ArrayList<CallList> CallListTable = new ArrayList<CallList>();
    public static ArrayList<String> SharerPhoneNoList = new ArrayList<String>();
    

	/**
	 * Returns an empty string when Wi-Fi is off; otherwise it strips the colons from the
	 * connection's MAC, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
	 */
	public static String getCurrentMacAddress(Context context)
	{
		WifiManager wfManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String mMac = "";

		if (wfManager.isWifiEnabled()) {
			WifiInfo wfInfo = wfManager.getConnectionInfo();
			mMac = wfInfo.getMacAddress().replaceAll(":", "");
		}
		
		return mMac;
	}
    
    /**
	 * 팝업을 띄우고 일정시간 후 팝업과 화면을 닫는다.
	 * @param parents 팝업을 띄울 Activity
	 * @param iTime   팝업 유지 시간(ms)
	 * @param sKey    전화번호
	 */
    public static void showPopup(Activity parents, int iTime, String sKey){
		// The activity and dialog are kept in static fields that the timer task reads later. A
		// second call before the first timer fires replaces both and cancels the earlier timer,
		// so only the newest popup's task runs.
		GlobalArgs.activity = parents;
		
	    //팝업을 생성한다.
		GlobalArgs.createPopup(sKey);
		
		//지정한 시간 후에 화면을 전환한다.
		MoveActivityTask move_task = new MoveActivityTask();
		
	    // Non-daemon timer, so its thread keeps running until the task has fired. The task runs
	    // once, iTime milliseconds after this call, and then ends the timer.
	    if (m_timerStart != null) m_timerStart.cancel();
	    m_timerStart = new Timer(false);
	    move_task.timer = m_timerStart;
	    m_timerStart.schedule(move_task, iTime);
    }
    
	//지정한 시간 후에 화면을 전환한다.
    static class MoveActivityTask extends TimerTask{
	    /**
	     * Assigned by showPopup before scheduling; run cancels it so the non-daemon timer thread
	     * ends after the single execution.
	     */
	    Timer timer;

	    /**
	     * Runs on the Timer's own thread and reads the static dialog and activity at fire time, so
	     * it acts on whatever the latest showPopup stored.
	     */
	    @Override
	    public void run() {
	        mDialog.dismiss();
	        activity.finish(); 
	        timer.cancel();
	    }
    }
    
    /**
     * JSON FORMAT 함수
     * @param key 키값, 
     * 	      value 키값의 데이터
     * @return String
     */    
	public static String setFormatJson(String key, String value) {
    	// Returns an empty string when either argument is null.
    	if (key == null || value == null) {
    		return "";
    	}
    	
    	// Key and value are inserted as given and no braces are added, so ("id","7") yields
    	// "id":"7" and callers join pairs and wrap them themselves.
    	return "\"" + key + "\":\"" + value + "\"";
    }
    
    /**
     * 핸드폰번호를 수신하면 자동으로 팝업창을 띄우는 함수
     * @param sPhoneNo String 전화번호
     */
    private static void createPopup(String sPhoneNo) {
		// Depends on GlobalArgs.activity being set first, which showPopup does; the name lookup
		// falls back to the number itself when no contact matches.
		String sTitle = GlobalArgs.getContact(GlobalArgs.activity, sPhoneNo);// sTitle은 연락처 이름 또는 없을 경우 전화번호 그대로
		Bitmap bitmap = GlobalArgs.getContactPhoto(GlobalArgs.activity, sPhoneNo);
		
		View dialogView = GlobalArgs.activity.getLayoutInflater().inflate(R.layout.dialog_popup, null);
		
		mDialog = new Dialog(GlobalArgs.activity);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Window features must be requested before setContentView; Android throws if this call
		// comes after the content is set.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(dialogView);
		
		((TextView)mDialog.findViewById(R.id.lblTitle)).setText(GlobalArgs.Default_Message_Title);
		// A missing photo, including any lookup failure, shows the placeholder drawable instead.
		if (bitmap == null)						{mDialog.findViewById(R.id.imgPhoto).setBackgroundResource(R.drawable.cust_none);}
		else 									{
													// 디스플레이 화면 사이즈 구하기
													Display display = ((WindowManager)GlobalArgs.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 

													int intWidth = display.getWidth(); 
													int intHeight = display.getHeight(); 
													
													//400, 400 -> 크기 변환
													float wr = 0;
													float hr = 0;
													
													// The 400-pixel base size is scaled by the ratio of
													// the display to a 1280x800 reference, with the long
													// side compared to 1280. Landscape 1920x1200 gives
													// 1.5 and 1.5, so 600x600; portrait 720x1280 gives
													// 0.9 and 1.0, so 360x400, which changes the aspect
													// ratio.
													if (intWidth > intHeight){
														//가로 방향
														wr = (float)intWidth / 1280;
														hr = (float)intHeight / 800; 
													}
													else{
														//세로 방향
														wr = (float)intWidth / 800;
														hr = (float)intHeight / 1280;
													}
													
													int Width = (int)(400  * wr);
													int Height =  (int)(400  * hr);
														
													// Filtering is on, so the resize is smoothed rather
													// than nearest-neighbour.
													bitmap = Bitmap.createScaledBitmap(bitmap, Width, Height, true); 
													Drawable bitImg = new BitmapDrawable(bitmap); 
													mDialog.findViewById(R.id.imgPhoto).setBackgroundDrawable(bitImg);
												}
		((TextView)mDialog.findViewById(R.id.lblCompanyName)).setText(sTitle);
		((TextView)mDialog.findViewById(R.id.lblCustomerName)).setText(sPhoneNo);
		
		mDialog.show();
		
    }
    
    /**
     * 자신의 핸드폰(PDA) IP 알아오기 함수
     * @return String IP주소
     */
    public static String getCurrentLocalIpAddress() {
    	// Walks every interface and address in enumeration order and returns the first
    	// non-loopback address whose text form is IPv4.
    	String ipaddr = "";
    	boolean itIsIpv4 = false;
    	
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface networkInterface = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                   InetAddress inetAddress = enumIpAddr.nextElement();
                   
                   				if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                                    itIsIpv4 = InetAddressUtils.isIPv4Address(inetAddress.getHostAddress());

                                    if (inetAddress instanceof Inet6Address) {
                                    	ipaddr = inetAddress.getHostAddress();
                                    }
                                    else if (inetAddress instanceof Inet4Address) {
                                    	ipaddr = inetAddress.getHostAddress();
                                    }
                                    // The enclosing condition already required an IPv4 string, so
                                    // itIsIpv4 is true here and the first qualifying address
                                    // returns immediately.
                                    if (itIsIpv4) {
                                    	return ipaddr;
                                    }
                                }
                   
                }
            }
        } catch (SocketException ex) {
        }
        // Reached when no qualifying address exists or enumeration throws SocketException, which
        // is swallowed.
        return "127.0.0.1";
    }

    /**
     * 핸드폰번호에 하이픈을 붙이는 함수
     * @param number String 전화번호
     * @return String 하이픈이 붙은 전화번호 Ex) 1234-1234
     */
    public static String GetAddHyphen(String number){
    	// A null number throws NullPointerException here, outside the try block below.
    	String phone = number.trim();
    	String returnNumber = "";
    	String hyphen = "-";
    	

		// Only one leading 9 is removed, so "9021234567" continues as "021234567".
		if(phone.startsWith("9"))
			phone = phone.substring(1);
		
		// Both an empty string and "&nbsp;" produce an empty result.
		if (phone.equals("") || phone.equals("&nbsp;")) {
			returnNumber = "";
		}
		else if(phone.length()<=4){
			returnNumber = phone;
		}
		else{	
			try{
				//서울 전화번호
    			if(phone.substring(0,2).equals("02")){
    				returnNumber = phone.substring(0,2) + hyphen;
    				
    				if(phone.length()<=9){
    					returnNumber += phone.substring(2,5) + "-";
    					returnNumber += phone.substring(5);
    				}else{
    					returnNumber += phone.substring(2,6) + "-";
    					returnNumber += phone.substring(6);
    				}
    				
    			//특수번호
    			}else if(phone.substring(0,2).equals("15") || phone.substring(0,2).equals("16")){
    				if(phone.length()>4){
    					returnNumber += phone.substring(0,4) + hyphen;
    					returnNumber += phone.substring(4);
    				} else{
    					returnNumber = phone;
    				}
    			}	
    			//이외 번호
    			else{
    				
    				//대표번호
    				if(phone.length()==8){
    					returnNumber = phone.substring(0,4) + hyphen;
    					returnNumber += phone.substring(4);
    				}
    				//특수번호
    				else if(phone.length()==7){
    					returnNumber = phone.substring(0,3) + hyphen;
    					returnNumber += phone.substring(3);
    				}
    				else {
    					// The remaining lengths, 5, 6 and 9 or more, all begin with a three-digit
    					// prefix; lengths 5 and 6 just append the rest, so "12345" becomes
    					// "123-45".
    					returnNumber = phone.substring(0,3) + hyphen;
    					
    					if(phone.length()<7){
    						returnNumber += phone.substring(3);						
    					}
    					else if (phone.length()>=11){
    						// Lengths 11 and 12 split 3-4-rest, so "01012345678" becomes
    						// "010-1234-5678".
    						if (phone.length()<13){
    							returnNumber += phone.substring(3, 7) + hyphen;
    							returnNumber += phone.substring(7);  
    						}else{
    							// From 13 characters on, the part after the first three digits is
    							// formatted again: "0700212345678" gives tmpPhone "0212345678" and
    							// the result "070-02-1234-5678".
    							String tmpPhone = phone.substring(3);
							
    							//서울 전화번호
    							if(tmpPhone.substring(0,2).equals("02")){
    								returnNumber += tmpPhone.substring(0,2) + hyphen;
								
    								if(tmpPhone.length()<=9){
    									returnNumber += tmpPhone.substring(2,5) + hyphen;
    									returnNumber += tmpPhone.substring(5);
    								}else{
    									returnNumber += tmpPhone.substring(2,6) + hyphen;
    									returnNumber += tmpPhone.substring(6);
    								}
    							}else{
    								//이외 번호
    								//대표번호
    								if(tmpPhone.length()<=12){
    									returnNumber += tmpPhone.substring(0, 4) + hyphen;
    									returnNumber += tmpPhone.substring(4, 8) + hyphen;
    									returnNumber += tmpPhone.substring(8);
    								}else{
    									
    									returnNumber += tmpPhone.substring(0, 3) + hyphen;
    									
    									if(tmpPhone.length()==10){
    										returnNumber += tmpPhone.substring(3, 6) + hyphen;
    										returnNumber += tmpPhone.substring(6);
    									}
    									else if (tmpPhone.length()>10){
    										returnNumber += tmpPhone.substring(3, 7) + hyphen;
    										returnNumber += tmpPhone.substring(7);
    									}else{
    										returnNumber += tmpPhone.substring(3);
    									}
    								}
    							}
    						}
    					} else if (phone.length()!=7 && phone.length() <11){
						returnNumber += phone.substring(3, 6) + hyphen;
						returnNumber += phone.substring(6);
    					}
    				} //대표번호,특수번호,이외번호 
			}
		} catch(Exception ex){
			// Any exception, such as an out-of-range substring, returns the trimmed number with
			// its leading 9 already removed and no hyphens.
			returnNumber = phone;
		}
	}
    	
    	return returnNumber;
    }
    
    
	/**
	 * Error Log 기록하기
	 * @param exp Exception 값, 
	 *        sPosition 위치지정
	 */
	public static void writeErrorLog(Exception exp, String sPosition)
	{
    	// Every line is written at debug level under this one tag.
    	String sTagName = "chask";
		
		
		try {
    		// A new formatter is created on each call, so no SimpleDateFormat instance is shared
    		// between threads.
    		final SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
    		Date currentTime = new Date();

    		 
    			String sTime = formatter.format(currentTime);
			
	    	Log.d(sTagName, "===============================================================================================================================================================================================");
	    	// A null exp throws here on getClass, and the catch block then logs its single
	    	// fallback line instead of the block.
	    	Log.d(sTagName, "[위치      ]: " + exp.getClass().toString());
	    	if (sPosition != null && !sPosition.equals("")) {
	    		Log.d(sTagName, "[메서드    ]: " + sPosition + "()");
	    	}
	    	Log.d(sTagName, "[에러메시지]: " + exp.getMessage());
	    	Log.d(sTagName, "[에러      ]: " + (exp == null ? "null" : exp.toString()));
	    	Log.d(sTagName, "[발생시간  ]: " + sTime);
	    	Log.d(sTagName, "===============================================================================================================================================================================================");
	    	Log.d(sTagName, "");
    	}
    	catch (Exception e) {
    		Log.d(sTagName, "에러 로그를 찍는 도중 에러가 발생하였습니다.\r\n원인 : " + (e == null ? "null" : e.getMessage()) );
   		}
    	
    	return;	
	}
	
    /**
     * Messages ending in a colon serve as prefixes that callers complete with the cause text.
     */
    public final static String CURSOR_EXCEPTION_MESSAGE = "커서(CURSOR) 데이터 변환중 에러가 발생했습니다. 원인:";

    public final static String KEY_EXCEPTION_MESSAGE = "키(KEY) 값은 빈값이거나 널(NULL)일 수 없습니다.";
    public final static String MAP_EXCEPTION_MESSAGE = "맵(SQLMAP) 데이터를 가져 오던중 에러가 발생했습니다. 원인:";
    public final static String NULL_EXCEPTION_MESSAGE = "널(NULL)일 수 없는 데이터 값이 널(NULL) 입니다.";
    public final static String OPEN_EXCEPTION_MESSAGE = "데이터베이스를 오픈하는데 실패하였습니다. 원인:";
    public final static String QUERY_EXCEPTION_MESSAGE = "쿼리 구문 실행중 에러가 발생했습니다.";
    
	/**
	 * Contact 파일에서 핸드폰 번호와 매칭되는 고객이름 가져오기.
	 * @param context Context값,
	 *        telNumber 찾아오려는 핸드폰번호 값.
	 * @return String
	 */
    public static String getContact(Context context, String telNumber) {
    	String sResultContact = "";
    	
    	try {
    		ContentResolver cr = context.getContentResolver();
    		
    		// Loads every phone row on the device and scans them one by one, so lookup cost grows
    		// with the size of the contact list.
    		Cursor c = cr.query(Phone.CONTENT_URI, null, ContactsContract.RawContacts.Data.MIMETYPE+"='vnd.android.cursor.item/phone_v2'", null, null);
			if (c.moveToFirst()) {
				int nameInx = c.getColumnIndex(Phone.DISPLAY_NAME);
				int phoneInx = c.getColumnIndex(Phone.NUMBER);
				do {
					String name = c.getString(nameInx);
					String phone = c.getString(phoneInx);
					// Only hyphens are removed before the exact comparison, so "010-1234-5678"
					// matches "01012345678" but a number written with spaces does not; the first
					// matching row wins.
					if(phone.replace("-", "").equals(telNumber.replace("-", ""))){
						sResultContact = name;
						break;
					}
				} while(c.moveToNext());
			}
			c.close();
    	}
     	catch (Exception e) {
     		// Any failure, such as a missing contacts permission or a null telNumber, returns the
     		// number itself.
     		sResultContact = telNumber;
    	}
		
    	// A matched contact whose name is null or empty also falls back to the number.
    	if (sResultContact == null || sResultContact.equals("")) {sResultContact = telNumber;}
    	
    	return sResultContact;
    }
    
	/**
	 * Contact 파일에서 핸드폰 번호와 매칭되는 고객사진 가져오기.
	 * @param context Context값,
	 *        telNumber 찾아오려는 핸드폰번호 값.
	 * @return Bitmap
	 */
    public static Bitmap getContactPhoto(Context context, String telNumber) {
    	Bitmap bitmapResult = null;
    	
    	try {
    		ContentResolver cr = context.getContentResolver();
    		
    		Cursor c = cr.query(Phone.CONTENT_URI, null, ContactsContract.RawContacts.Data.MIMETYPE+"='vnd.android.cursor.item/phone_v2'", null, null);
			if (c.moveToFirst()) {
				int phoneInx = c.getColumnIndex(Phone.NUMBER);
				// The PHOTO_ID column is read as a string so it can be appended to a URI below.
				int inx = c.getColumnIndex(Phone.PHOTO_ID);
				do {
					String phone = c.getString(phoneInx);
					String iid = c.getString(inx);
					if(phone.replace("-", "").equals(telNumber.replace("-", ""))){
						
						// Display picture of contact
				          Uri uri = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, iid);
				          InputStream input = cr.openInputStream(uri);
				          bitmapResult = BitmapFactory.decodeStream(input);
				          input.close();
						break;
					}
				} while(c.moveToNext());
			}
			c.close();
    	}
     	catch (Exception e) {
     		// Any failure while querying, opening or decoding yields null, which createPopup
     		// treats as having no photo.
     		bitmapResult = null;
    	}
		
    	return bitmapResult;
    }
    
    /**
     * Reads every organization row's DATA2 as a type and keeps DATA1 (the company) for work rows.
     * There is no break, so the last non-empty match wins. The fixed default name is returned when
     * nothing matches or the query fails.
     */
    public static String getContactOrganization(Context context) {
    	String sResultContact = "";
    	
    	try {
    		ContentResolver cr = context.getContentResolver();
    		
    		// The MIME type is passed as a bound selection argument, so only organization rows are
    		// returned.
    		Cursor c = cr.query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.MIMETYPE + "=?", new String[] {ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE}, null);
			if (c.moveToFirst()) {
				// getColumnIndexOrThrow throws IllegalArgumentException when a column is absent,
				// and the catch below then returns the fixed default.
				int vIndex = c.getColumnIndexOrThrow(ContactsContract.Data.DATA1);
			    int tIndex = c.getColumnIndexOrThrow(ContactsContract.Data.DATA2);
			    int dIndex = c.getColumnIndexOrThrow(ContactsContract.Data.DATA4);


			    do {
			    String value = c.getString(vIndex);
			    int type = c.getInt(tIndex);
			    c.getString(dIndex);

			    switch (type) {
			       case ContactsContract.CommonDataKinds.Organization.TYPE_WORK:
			    	   if (value != null && value.length() > 0) {
			    		   sResultContact = value;
			    	   }
				    	   
				       break;
			    }} while(c.moveToNext());
			
    		
				
			}
			c.close();
    	}
     	catch (Exception e) {
     		sResultContact = "(주)예시회사";
    	}
		
    	if (sResultContact == null || sResultContact.equals("")) {sResultContact = "(주)예시회사";}
    	
    	return sResultContact;
    }
}
