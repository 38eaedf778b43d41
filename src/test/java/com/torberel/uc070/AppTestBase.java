package com.torberel.uc070;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torberel.uc070.library.GlobalArgs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as a user does (IntroActivity, then the MainActivity it opens) with its settings
 * pointing at a line server that the test plays on 127.0.0.1, and resets GlobalArgs' shared state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static final int SERVER_PORT = 7010;
	static final int APP_PORT = 7020;

	protected Application app;
	protected SharedPreferences prefs;
	protected DatagramSocket server;

	@Before
	public void setUpApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("POP070_PREFERENCE", Context.MODE_PRIVATE);
		prefs.edit().putString("SIP_IP", "127.0.0.1").putString("SIP_PORT", "" + SERVER_PORT)
				.putString("UDP_PORT", "" + APP_PORT).commit();
		// Bound before the app starts, so the START registrations the app sends while starting are
		// queued here rather than dropped.
		server = new DatagramSocket(SERVER_PORT, InetAddress.getByName("127.0.0.1"));
	}

	@After
	public void tearDownApp() {
		// GlobalArgs fields are static and outlive each test's application, so the receiver is
		// disposed and the lists emptied before the next test starts.
		if (GlobalArgs.UDPReceiver != null) GlobalArgs.UDPReceiver.Dispose();
		GlobalArgs.UDPReceiver = null;
		GlobalArgs.UDPServer = null;
		GlobalArgs.CallListTable.clear();
		GlobalArgs.SharerPhoneNoList.clear();
		server.close();
	}

	/** IntroActivity, then the MainActivity that it starts (created, started and resumed). */
	protected ActivityController<MainActivity> startApp() {
		Robolectric.buildActivity(IntroActivity.class).setup();
		Intent intent = waitForStartedActivity(3000);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records a started activity, so the test builds MainActivity itself from
		// the recorded intent.
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** The settings screen, as the main screen's settings button opens it. */
	protected SettingActivity openSettings(MainActivity main) {
		main.findViewById(R.id.btnSetting).performClick();
		Intent intent = waitForStartedActivity(1000);
		assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
	}

	/** The next activity the app starts, or null when none starts within the time. */
	protected Intent waitForStartedActivity(long millis) {
		long end = System.currentTimeMillis() + millis;
		// The do-while checks at least once. Each pass runs what is queued on the main looper, so
		// work posted from other threads is handled before the check.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(app).getNextStartedActivity();
			if (intent != null) return intent;
			sleep(50);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	protected void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 3000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			// Checked after the condition, so a condition met on the last pass still passes.
			// Unlike waitForStartedActivity, this fails the test instead of returning.
			if (System.currentTimeMillis() > end) fail("condition not met in time");
			sleep(50);
		}
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The next datagram the server gets, or null when none comes within the time. */
	protected String serverReceive(int millis) throws Exception {
		byte[] buf = new byte[4096];
		DatagramPacket packet = new DatagramPacket(buf, buf.length);
		// The timeout applies per call. On expiry the SocketTimeoutException becomes null, so a
		// test can assert that nothing was sent.
		server.setSoTimeout(millis);
		try {
			server.receive(packet);
		} catch (SocketTimeoutException e) {
			return null;
		}
		// Only the received length is decoded; a datagram longer than 4096 bytes would arrive cut
		// short.
		return new String(buf, 0, packet.getLength(), StandardCharsets.UTF_8);
	}

	protected void sendToApp(String text, int port) throws Exception {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		// Sent from the server socket, so the app sees it coming from SERVER_PORT; the port
		// argument lets a test reach a changed UDP port such as 7030.
		server.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), port));
	}

	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Rethrown unchecked, so the polling helpers and their lambdas need no throws clause.
			throw new RuntimeException(e);
		}
	}
}
