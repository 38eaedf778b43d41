/*
 * Checks the settings screen: how the SIP server, UDP port and popup timing are edited, and how
 * the line list follows the server's replies. Each line change is sent to the line server as START
 * or END, and the stored list changes only when an OK reply comes back to the app's port. The
 * helpers cover the steps: openSettingsWithLines drains the start-up registrations, tapLine and
 * save drive the line dialog, reply fakes the server's answer, and listedLines reads the rows
 * back.
 */
package com.torberel.uc070;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torberel.uc070.library.GlobalArgs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingActivityTest extends AppTestBase {
	/** The settings screen of an app started with these lines stored; their registrations drained. */
	private SettingActivity openSettingsWithLines(String sLineNos) throws Exception {
		prefs.edit().putString("LineNos", sLineNos).commit();
		MainActivity main = startApp().get();
		// startApp sends one START per stored line, in order. Each one must be read here, or a
		// later serverReceive would return it instead of the message the test caused.
		for (String sLine : sLineNos.split(",")) {
			assertEquals("BPC," + sLine + ",127.0.0.1,7020,START,", serverReceive(2000));
		}
		return openSettings(main);
	}

	/** Each row of the line list as "no:line". */
	private static List<String> listedLines(SettingActivity setting) {
		ListView list = (ListView) setting.findViewById(R.id.list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// A row whose number label is hidden is listed by its text alone, as is the
			// placeholder shown when no line is stored. A numbered row reads as 1:101.
			String sNo = row.findViewById(R.id.lblNo).getVisibility() == View.VISIBLE ? text(row, R.id.lblNo) + ":" : "";
			rows.add(sNo + text(row, R.id.lblLineNo));
		}
		return rows;
	}

	private static Dialog tapLine(SettingActivity setting, int position) {
		ListView list = (ListView) setting.findViewById(R.id.list);
		// The position is also passed as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return ShadowDialog.getLatestDialog();
	}

	private static void save(Dialog dialog, String sLineNo) {
		((EditText) dialog.findViewById(R.id.txtLineNo)).setText(sLineNo);
		dialog.findViewById(R.id.btnSave).performClick();
	}

	private void reply(String sLineNo, String sAction, String sStatus) throws Exception {
		sendToApp("BPC," + sLineNo + ",127.0.0.1,7020," + sAction + "," + sStatus, APP_PORT);
	}

	// The screen shows the version, the stored settings and lines; a first opening stores
	// the Wi-Fi gateway as the SIP server; home closes it.
	@Test
	public void settingsShowVersionSettingsAndLinesThenGoHome() throws Exception {
		// With no SIP_IP stored, the screen's first opening takes the Wi-Fi gateway from the
		// shadowed WifiManager.
		prefs.edit().remove("SIP_IP").commit();
		DhcpInfo dhcpInfo = new DhcpInfo();
		dhcpInfo.gateway = 0x0300007F; // 127.0.0.3
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcpInfo);
		MainActivity main = startApp().get();
		// Stored after startApp, so the settings screen must read them from preferences itself
		// when it opens.
		prefs.edit().putString("LineNos", "101,102").putString("POPUP_TIME", "CONNECT").commit();
		SettingActivity setting = openSettings(main);

		View screen = setting.getWindow().getDecorView();
		assertEquals("9.9.1231.1", text(screen, R.id.lblAppVer));
		assertEquals("127.0.0.3", prefs.getString("SIP_IP", null));
		assertEquals("127.0.0.3", text(screen, R.id.lblSipIp));
		assertEquals("7010", text(screen, R.id.lblSipPort));
		assertEquals("7020", text(screen, R.id.lblUdpPort));
		assertEquals("CONNECT", text(screen, R.id.lblScreenPopup));
		// Rows are numbered from 1 in stored order.
		assertEquals(Arrays.asList("1:101", "2:102"), listedLines(setting));

		setting.findViewById(R.id.btnHome).performClick();
		assertTrue(setting.isFinishing());
	}

	// The SIP server's IP and port are edited; an empty one is refused.
	@Test
	public void sipServerIsEditedAndEmptyValuesRefused() {
		SettingActivity setting = openSettings(startApp().get());
		setting.findViewById(R.id.laySipInfo).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText txtIp = (EditText) dialog.findViewById(R.id.txtIp);
		EditText txtPort = (EditText) dialog.findViewById(R.id.txtPort);
		assertEquals("127.0.0.1", txtIp.getText().toString());
		assertEquals("7010", txtPort.getText().toString());

		// A single space counts as empty.
		txtIp.setText(" ");
		dialog.findViewById(R.id.btnDone).performClick();
		assertEquals("IP를 입력해주세요.", ShadowToast.getTextOfLatestToast());
		txtIp.setText("127.0.0.5");
		txtPort.setText("");
		dialog.findViewById(R.id.btnDone).performClick();
		assertEquals("포트번호를 입력해주세요.", ShadowToast.getTextOfLatestToast());
		// Each refusal only shows a toast: the stored IP stays and the dialog stays open.
		assertEquals("127.0.0.1", prefs.getString("SIP_IP", null));
		assertTrue(dialog.isShowing());

		txtPort.setText("7011");
		dialog.findViewById(R.id.btnDone).performClick();
		// IP and port are saved together, and the labels on the screen change with them.
		assertEquals("127.0.0.5", prefs.getString("SIP_IP", null));
		assertEquals("7011", prefs.getString("SIP_PORT", null));
		assertEquals("127.0.0.5", text(setting.getWindow().getDecorView(), R.id.lblSipIp));
		assertEquals("7011", text(setting.getWindow().getDecorView(), R.id.lblSipPort));
		assertFalse(dialog.isShowing());
	}

	// The popup timing is chosen from the radio dialog; none chosen is refused.
	@Test
	public void popupTimingIsChosenFromRadioDialog() {
		SettingActivity setting = openSettings(startApp().get());
		setting.findViewById(R.id.layScreenPopup).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// With no POPUP_TIME stored, the RING button starts checked.
		assertTrue(((RadioButton) dialog.findViewById(R.id.rdoRing)).isChecked());

		((RadioGroup) dialog.findViewById(R.id.rgScreenPopup)).clearCheck();
		dialog.findViewById(R.id.btnDone).performClick();
		assertEquals("발생시기를 선택해주세요.", ShadowToast.getTextOfLatestToast());
		// With nothing checked, Done stores nothing.
		assertNull(prefs.getString("POPUP_TIME", null));

		dialog.findViewById(R.id.rdoConnect).performClick();
		dialog.findViewById(R.id.btnDone).performClick();
		assertEquals("CONNECT", prefs.getString("POPUP_TIME", null));
		assertEquals("CONNECT", text(setting.getWindow().getDecorView(), R.id.lblScreenPopup));
		assertFalse(dialog.isShowing());
	}

	// A new line is sent as START, and the server's OK stores, lists and watches it.
	@Test
	public void addedLineIsStoredOnServerOk() throws Exception {
		SettingActivity setting = openSettingsWithLines("101");
		setting.findViewById(R.id.btnAdd).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();

		save(dialog, " ");
		assertEquals("전화번호를 입력해주세요.", ShadowToast.getTextOfLatestToast());
		save(dialog, "101");
		assertEquals("동일한 번호를 중복 등록할 수 없습니다.", ShadowToast.getTextOfLatestToast());
		// Both refusals happen before anything is sent, which the empty 300 ms receive confirms.
		assertNull(serverReceive(300));

		// The number is trimmed before it is sent.
		save(dialog, " 103 ");
		assertEquals("BPC,103,127.0.0.1,7020,START,", serverReceive(2000));
		// The dialog closes as soon as START is sent, but the line is only stored after the OK
		// reply below.
		assertFalse(dialog.isShowing());
		reply("103", "START", "OK");
		waitUntil(() -> "101,103".equals(prefs.getString("LineNos", null)));
		assertEquals("추가 되었습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("1:101", "2:103"), listedLines(setting));
		assertEquals(Arrays.asList("101", "103"), GlobalArgs.SharerPhoneNoList);
	}

	// Editing sends END then START, removing sends END; the replies change the lines.
	@Test
	public void editedAndRemovedLinesFollowServerReplies() throws Exception {
		SettingActivity setting = openSettingsWithLines("101,102");
		Dialog dialog = tapLine(setting, 0);
		assertEquals("101", ((EditText) dialog.findViewById(R.id.txtLineNo)).getText().toString());
		// An edit sends END for the old number, then START for the new one. After both OKs, 101 is
		// gone and 104 is appended after 102, giving 102,104.
		save(dialog, "104");
		assertEquals("BPC,101,127.0.0.1,7020,END,", serverReceive(2000));
		assertEquals("BPC,104,127.0.0.1,7020,START,", serverReceive(2000));
		reply("101", "END", "OK");
		reply("104", "START", "OK");
		waitUntil(() -> "102,104".equals(prefs.getString("LineNos", null)));

		// After each removal the remaining line moves to position 0, so tapping position 0 removes
		// 102 and then 104.
		for (String sLine : new String[] { "102", "104" }) {
			dialog = tapLine(setting, 0);
			assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnRemove).getVisibility());
			dialog.findViewById(R.id.btnRemove).performClick();
			assertEquals("BPC," + sLine + ",127.0.0.1,7020,END,", serverReceive(2000));
			reply(sLine, "END", "OK");
			waitUntil(() -> !GlobalArgs.SharerPhoneNoList.contains(sLine));
		}
		assertEquals("제거 되었습니다.", ShadowToast.getTextOfLatestToast());
		// Removing the last line deletes LineNos instead of storing it empty.
		assertNull(prefs.getString("LineNos", null));
		assertEquals(Arrays.asList("등록된 번호가 없습니다."), listedLines(setting));
		assertTrue(GlobalArgs.SharerPhoneNoList.isEmpty());
	}

	// Editing's refusals: an empty number, more than one, or one already listed sends nothing.
	@Test
	public void invalidEditSendsNothing() throws Exception {
		SettingActivity setting = openSettingsWithLines("101,102");
		Dialog dialog = tapLine(setting, 0);
		save(dialog, "");
		assertEquals("전화번호를 입력해주세요.", ShadowToast.getTextOfLatestToast());
		// A comma means more than one number.
		save(dialog, "105,106");
		assertEquals("전화번호를 하나만 입력해주세요.", ShadowToast.getTextOfLatestToast());
		// An edit to a number already listed gets a different message from the add dialog's
		// duplicate check.
		save(dialog, "102");
		assertEquals("리스트에 중복되는 번호가 있습니다.", ShadowToast.getTextOfLatestToast());
		assertNull(serverReceive(300));
		assertTrue(dialog.isShowing());
	}

	// The reply rules: other than six fields or ERR change nothing; an OK for a stored line is
	// reported as a duplicate.
	@Test
	public void malformedErrAndDuplicateRepliesChangeNothing() throws Exception {
		SettingActivity setting = openSettingsWithLines("101");
		// Neither malformed packet may change anything: one lacks the status, and the other has a
		// trailing comma.
		sendToApp("BPC,103,127.0.0.1,7020,START", APP_PORT);
		sendToApp("BPC,103,127.0.0.1,7020,START,OK,", APP_PORT);
		reply("103", "START", "ERR");
		reply("101", "END", "ERR");
		reply("101", "START", "OK");
		waitUntil(() -> "동일한 번호를 중복 등록할 수 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
		// Only one toast is shown across all five packets, the duplicate warning, so ERR replies
		// and malformed packets show nothing.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("101", prefs.getString("LineNos", null));
		assertEquals(Arrays.asList("1:101"), listedLines(setting));
		assertEquals(Arrays.asList("101"), GlobalArgs.SharerPhoneNoList);
	}
}
