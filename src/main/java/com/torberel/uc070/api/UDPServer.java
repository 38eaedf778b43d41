/*
 * Receives UDP datagrams on the local IP and the UDP_PORT preference, and hands each one as text
 * to up to two registered callbacks. The constructor only reads the address; run, started on its
 * own thread, binds the socket, stores it in GlobalArgs.socket so it can be closed from outside,
 * and loops until an exception, such as that close, ends it.
 */
package com.torberel.uc070.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.torberel.uc070.library.GlobalArgs;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UDPServer implements Runnable {
    private String _sUdpIp;
    private int _iUdpPort;
    private Boolean _IsThreading_CTI = true;
	private CallBack myCallbackMain;
	private CallBack myCallbackSetting;
	
    public interface CallBack {
		public void onCallbackMsg(String UdpMessage);
	}
    
    public void setCallbackMain(CallBack _callback) {
		myCallbackMain = _callback;
	}
    
    
    public void setCallbackSetting(CallBack _callback) {
		myCallbackSetting = _callback;
	}

    /**
     * Takes over both callbacks of the receiver that this one replaces.
     */
    public void setCallbacks(UDPServer previous) {
		myCallbackMain = previous.myCallbackMain;
		myCallbackSetting = previous.myCallbackSetting;
	}
    
	
    /**
     * A non-numeric UDP_PORT makes parseInt throw out of the constructor.
     */
    public UDPServer(Context context) {
    	SharedPreferences pref = context.getSharedPreferences("POP070_PREFERENCE", Context.MODE_PRIVATE); 
		
		_sUdpIp = GlobalArgs.getCurrentLocalIpAddress();
		_iUdpPort = Integer.parseInt(pref.getString("UDP_PORT", GlobalArgs.Default_Value_Local_Port));
		
		Log.d("udpdebug", "Server()-----------------------");
		Log.d("udpdebug", "UdpIp : " + _sUdpIp);
		Log.d("udpdebug", "UdpPort : " + _iUdpPort);
		Log.d("udpdebug", "-------------------------------");
    }
    
    @Override
	public void run() {
        try {
            Log.d("udpdebug", "SERVERIP : " + _sUdpIp);

            // get this IP address
            InetAddress serverAddr = InetAddress.getByName(_sUdpIp);
            Log.d("udpdebug", "S: Connecting... ip:"+_sUdpIp+" / port:"+_iUdpPort);

            // create a server socket and bind it to this port
            GlobalArgs.socket = new DatagramSocket(_iUdpPort, serverAddr);
            Log.d("udpdebug", "S: Receiving...");

            while (_IsThreading_CTI) {
                // Datagrams longer than 4096 bytes are cut to that length.
                byte[] buf = new byte[4096]; // 4096 bytes
                DatagramPacket packet = new DatagramPacket(buf,
                        buf.length);
                GlobalArgs.socket.receive(packet); // this code block the program flow

                // Only the received length is decoded, using the platform default charset.
                String sReceivedMessage = new String(packet.getData(), 0, packet.getLength());
                // The settings callback runs before the main one, both on this receiver thread.
                if (myCallbackSetting != null)
                	myCallbackSetting.onCallbackMsg(sReceivedMessage); 
                
                if (myCallbackMain != null)
                	myCallbackMain.onCallbackMsg(sReceivedMessage); 
                
            }
        } catch (Exception e) {
        	GlobalArgs.writeErrorLog(e, "UDP S: Error");
        }
    }

}
