package com.torberel.uc070;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.torberel.uc070.library.GlobalArgs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

public class LineWatchTest extends AppTestBase {
	private static final String CALLER = "<sip:0212345678@127.0.0.1:5060>;tag=a1";
	private static final String LINE = "<sip:101@127.0.0.1:5060>";

	private static String sip(String sFirstLine, String sFrom, String sTo, String sCallID, String sCSeq) {
		return sFirstLine + "\r\nVia: SIP/2.0/UDP 127.0.0.1:5060;branch=z9hG4bK1\r\nFrom: " + sFrom + "\r\nTo: " + sTo
				+ "\r\nCall-ID: " + sCallID + "\r\nCSeq: " + sCSeq + "\r\n\r\n";
	}

	private static String invite(String sFrom, String sTo, String sCallID) {
		return sip("INVITE sip:101@127.0.0.1 SIP/2.0", sFrom, sTo, sCallID, "1 INVITE");
	}

	private static String ok(String sCallID, String sCSeq) {
		return sip("SIP/2.0 200 OK", CALLER, LINE, sCallID, sCSeq);
	}

	/** The app started with line 101 stored and the given popup timing; its registration drained. */
	private MainActivity startWatching(String sPopupTime) throws Exception {
		prefs.edit().putString("LineNos", "101").putString("POPUP_TIME", sPopupTime).commit();
		MainActivity main = startApp().get();
		assertEquals("BPC,101,127.0.0.1," + APP_PORT + ",START,", serverReceive(2000));
		return main;
	}

	private String poppedUpNumber(long millis) {
		Intent intent = waitForStartedActivity(millis);
		if (intent == null) return null;
		assertEquals(ShowMsg.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("key");
	}

	// The start binds the receiver on this phone's IP and UDP_PORT and registers each line.
	@Test
	public void startRegistersEveryStoredLine() throws Exception {
		prefs.edit().putString("LineNos", "101,102").commit();
		startApp();
		assertEquals("127.0.0.1", GlobalArgs.socket.getLocalAddress().getHostAddress());
		assertEquals(APP_PORT, GlobalArgs.socket.getLocalPort());
		assertEquals("BPC,101,127.0.0.1,7020,START,", serverReceive(2000));
		assertEquals("BPC,102,127.0.0.1,7020,START,", serverReceive(2000));

		// The receiver hands each datagram on as it came, as the settings screen's callback gets it.
		AtomicReference<String> received = new AtomicReference<>();
		GlobalArgs.UDPServer.setCallbackSetting(received::set);
		sendToApp("BPC,101,127.0.0.1,7020,START,OK", APP_PORT);
		waitUntil(() -> received.get() != null);
		assertEquals("BPC,101,127.0.0.1,7020,START,OK", received.get());
	}

	// An INVITE for a stored line pops up its caller at RING.
	@Test
	public void ringingInvitePopsUpCaller() throws Exception {
		startWatching("RING");
		sendToApp(invite(CALLER, LINE, "call-1"), APP_PORT);
		assertEquals("0212345678", poppedUpNumber(3000));
	}

	// CONNECT pops up on the 200 OK to INVITE, DISCONNECT on the 200 OK to BYE, and a
	// 200 OK to CANCEL ends the call quietly.
	@Test
	public void popupTimingFollowsCallProgress() throws Exception {
		startWatching("CONNECT");
		sendToApp(invite(CALLER, LINE, "call-1"), APP_PORT);
		waitUntil(() -> GlobalArgs.CallListTable.size() == 1);
		assertNull(poppedUpNumber(300));
		sendToApp(ok("call-1", "1 INVITE"), APP_PORT);
		assertEquals("0212345678", poppedUpNumber(3000));

		prefs.edit().putString("POPUP_TIME", "DISCONNECT").commit();
		sendToApp(ok("call-1", "2 BYE"), APP_PORT);
		assertEquals("0212345678", poppedUpNumber(3000));
		assertEquals(0, GlobalArgs.CallListTable.size());

		sendToApp(invite(CALLER, LINE, "call-2"), APP_PORT);
		waitUntil(() -> GlobalArgs.CallListTable.size() == 1);
		sendToApp(ok("call-2", "1 CANCEL"), APP_PORT);
		waitUntil(() -> GlobalArgs.CallListTable.isEmpty());
		assertNull(poppedUpNumber(300));
	}

	// Packets of other lines and the server's replies start nothing.
	@Test
	public void otherLinesAndServerRepliesAreIgnored() throws Exception {
		startWatching("RING");
		sendToApp(invite(CALLER, "<sip:999@127.0.0.1>", "call-9"), APP_PORT);
		sendToApp("BPC,101,127.0.0.1,7020,START,OK", APP_PORT);
		sendToApp(invite("<sip:0311112222@127.0.0.1>;tag=b2", LINE, "call-1"), APP_PORT);
		assertEquals("0311112222", poppedUpNumber(3000));
		assertNull(poppedUpNumber(300));
		assertEquals(1, GlobalArgs.CallListTable.size());
	}

	// The SIP parser's rules, through MainActivity.callback as the receiver calls it.
	@Test
	public void parserReadsHeaderForms() throws Exception {
		MainActivity main = startWatching("RING");

		main.callback(sip("INVITE sip:101@127.0.0.1:5060;transport=udp SIP/2.0",
				"\"Kim Minsu\" <sip:0212345678@10.0.0.1:5060>;tag=abc", "\"Line 101\" " + LINE, "c1", "1 INVITE"));
		assertEquals("0212345678", poppedUpNumber(1000));
		main.callback(invite("<tel:0311112222>;tag=t2", "<tel:101>", "c2"));
		assertEquals("0311112222", poppedUpNumber(1000));
		main.callback(invite("<sip:0322223333@host;rport>;tag=t3", "<sip:101@host>", "c3"));
		assertEquals("0322223333", poppedUpNumber(1000));
		main.callback(invite("<sip:0344445555@host:5060;rport=5070>;tag=t4", LINE, "c4"));
		assertEquals("0344445555", poppedUpNumber(1000));

		// A repeated INVITE of a known Call-ID, and an outgoing call from the line, pop up nothing.
		main.callback(invite(CALLER, LINE, "c1"));
		main.callback(invite(LINE + ";tag=o1", "<sip:0355556666@host>", "c5"));
		assertNull(poppedUpNumber(300));
		assertEquals(5, GlobalArgs.CallListTable.size());

		// A CSeq with no method is no 200 OK to INVITE; the outgoing call's connect pops up its callee.
		prefs.edit().putString("POPUP_TIME", "CONNECT").commit();
		main.callback(sip("SIP/2.0 200 OK", LINE + ";tag=o1", "<sip:0355556666@host>;tag=o2", "c5", "1"));
		assertNull(poppedUpNumber(300));
		main.callback(sip("SIP/2.0 200 OK", LINE + ";tag=o1", "<sip:0355556666@host>;tag=o2", "c5", "1 INVITE"));
		assertEquals("0355556666", poppedUpNumber(1000));
	}

	// After the UDP port changes, calls still pop up and the settings screen still gets
	// the server's replies, on the new port.
	@Test
	public void udpPortChangeKeepsDeliveringToBothScreens() throws Exception {
		MainActivity main = startWatching("RING");
		SettingActivity setting = openSettings(main);

		setting.findViewById(R.id.layUdpPort).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("127.0.0.1", text(dialog.getWindow().getDecorView(), R.id.lblIp));
		((EditText) dialog.findViewById(R.id.txtPort)).setText("7030");
		dialog.findViewById(R.id.btnDone).performClick();
		assertEquals("7030", prefs.getString("UDP_PORT", null));
		assertEquals("7030", text(setting.getWindow().getDecorView(), R.id.lblUdpPort));
		assertEquals(7030, GlobalArgs.socket.getLocalPort());

		sendToApp(invite(CALLER, LINE, "call-1"), 7030);
		assertEquals("0212345678", poppedUpNumber(3000));

		setting.findViewById(R.id.btnAdd).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.txtLineNo)).setText("102");
		dialog.findViewById(R.id.btnSave).performClick();
		assertEquals("BPC,102,127.0.0.1,7030,START,", serverReceive(2000));
		sendToApp("BPC,102,127.0.0.1,7030,START,OK", 7030);
		waitUntil(() -> "101,102".equals(prefs.getString("LineNos", null)));
	}
}
