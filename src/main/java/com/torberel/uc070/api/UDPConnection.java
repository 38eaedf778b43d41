/*
 * Starts a background UDP receiver on construction and sends single datagrams to the configured
 * SIP server. The receiver and its socket live in GlobalArgs, shared with the receiver thread;
 * Dispose stops it by interrupting that thread and closing the socket.
 */
package com.torberel.uc070.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.torberel.uc070.library.GlobalArgs;
import com.torberel.uc070.library.UDPParser;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UDPConnection{
	private Context _context;
	private String _Port;
	
	public Thread _UDPReceive;

	public UDPConnection(Context context) {
		_context = context;
		receive();
	}


	public void receive() {
		try{
			// Each call replaces GlobalArgs.UDPServer with a new receiver, so callbacks set on the
			// old one are not carried over unless copied across.
			GlobalArgs.UDPServer = new UDPServer(_context);
			_UDPReceive = new Thread(GlobalArgs.UDPServer);
			_UDPReceive.start(); 

			// give the receiver thread time to bind its socket
			try {
			    // An interrupt ends the wait early and is ignored.
			    Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			
		}catch (Exception e){
			GlobalArgs.writeErrorLog(e, "receive");
		}
	}

	public void send(Context context, String lineNo, Boolean isStart) {
		try{
			SharedPreferences pref = context.getSharedPreferences("POP070_PREFERENCE", Context.MODE_PRIVATE); 
			
			// A host that cannot be resolved or a non-numeric SIP_PORT throws here and is only
			// logged by the catch below.
			InetAddress serverAddr = InetAddress.getByName(pref.getString("SIP_IP", GlobalArgs.Default_Value_Sip_Ip));
			int sipPort = Integer.parseInt(pref.getString("SIP_PORT", GlobalArgs.Default_Value_Sip_Port));
			String udpIP = GlobalArgs.getCurrentLocalIpAddress();
			String udpPort = pref.getString("UDP_PORT", GlobalArgs.Default_Value_Local_Port);
			
			Log.d("udpdebug", "C: Connecting...");
			DatagramSocket socket = new DatagramSocket();

			byte[] buf = UDPParser.getSendMessage(lineNo, udpIP, udpPort, isStart).getBytes();
			DatagramPacket packet = new DatagramPacket(buf, buf.length, serverAddr, sipPort);
			Log.d("udpdebug", "C: Sending: '" + new String( buf ) + "'");
			Log.d("udpdebug", "C: Sending To: '" + serverAddr + "," + sipPort + "'");
			socket.send(packet);
			socket.close();
		}catch (Exception e){
			GlobalArgs.writeErrorLog(e, "UDP C: Error");
		}

	}

	public void Dispose() {
		try {
			if (_UDPReceive != null) {
				_UDPReceive.interrupt();
			}
			// Closing the shared socket is what ends the receiver, since DatagramSocket.receive
			// does not react to thread interrupts.
			if (GlobalArgs.socket != null)
				GlobalArgs.socket.close();
		} catch (Exception e) {}
	}
}
