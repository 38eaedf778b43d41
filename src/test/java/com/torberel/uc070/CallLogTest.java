/*
 * Checks the call log from the stored row to the screen. The ShowMsg popup writes a row and shows
 * the caller, and rows inserted through Funcs appear in MainActivity's list under day titles. A
 * row's detail dialog dials, writes an SMS or closes. A missing table is reported in a toast, and
 * the manual popup button opens ShowMsg. The contacts organization lookup runs against
 * ContactsData, a small provider registered in process under the contacts authority.
 */
package com.torberel.uc070;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.torberel.uc070.database.CallLog2;
import com.torberel.uc070.database.Funcs;
import com.torberel.uc070.library.GlobalArgs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CallLogTest extends AppTestBase {
	/**
	 * Only five fields are set; the others are inserted as null. It needs startApp first, because
	 * IntroActivity creates tCallLog2. Without it the insert fails, Funcs only records the error,
	 * and the later reload times out waiting for its count.
	 */
	private void logCall(String sCallID, String sCallDate, String sNumber, String sName, String sBound) {
		CallLog2 data = new CallLog2();
		data.setCallID(sCallID);
		data.setCallDate(sCallDate);
		data.setCallNumber(sNumber);
		data.setCustomerName(sName);
		data.setBound(sBound);
		new Funcs(app).registerCallLog(data);
	}

	/** The main screen's list, reloaded as when the screen comes back to the front. */
	private ListView reloadList(ActivityController<MainActivity> main, int iCount) {
		main.pause().resume();
		ListView list = (ListView) main.get().findViewById(R.id.list);
		// The reload completes asynchronously, so this waits for the adapter to hold exactly
		// iCount rows; any other count fails after three seconds.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == iCount);
		return list;
	}

	// The popup logs the call, shows the caller for 5 seconds, then closes.
	@Test
	public void popupLogsCallShowsCallerThenCloses() {
		// Started first so that UC070.db and tCallLog2 exist before the popup writes its row.
		startApp();
		Intent intent = new Intent(app, ShowMsg.class).putExtra("key", "0212345678");
		ShowMsg popup = Robolectric.buildActivity(ShowMsg.class, intent).setup().get();

		// Read directly from the file, read-only, so the check does not depend on Funcs.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("UC070.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT Bound, CallNumber, CustomerName, CallDate FROM tCallLog2", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("INBOUND", c.getString(0));
		assertEquals("0212345678", c.getString(1));
		// No contact is set up, so the stored customer name is expected to be the number itself.
		assertEquals("0212345678", c.getString(2));
		// This is the yyyy-MM-dd HH:mm:ss.SSS form that listupCallLog cuts to ten characters for
		// the day.
		assertTrue(c.getString(3).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3}"));
		c.close();
		db.close();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View root = dialog.getWindow().getDecorView();
		assertEquals(GlobalArgs.Default_Message_Title, text(root, R.id.lblTitle));
		assertEquals("0212345678", text(root, R.id.lblCompanyName));
		assertEquals("0212345678", text(root, R.id.lblCustomerName));
		ImageView photo = (ImageView) dialog.findViewById(R.id.imgPhoto);
		assertEquals(R.drawable.cust_none, shadowOf(photo.getBackground()).getCreatedFromResId());

		// Still open after four seconds, and closed within waitUntil's three seconds after that,
		// which puts the close between about four and seven seconds.
		sleep(4000);
		assertFalse(popup.isFinishing());
		waitUntil(() -> !dialog.isShowing() && popup.isFinishing());
	}

	/** A contacts store whose data rows each have a mimetype, DATA1 and DATA2 (the type). */
	public static class ContactsData extends ContentProvider {
		/**
		 * Phone.TYPE_HOME and Organization.TYPE_WORK are both 1, so a lookup that filtered on
		 * DATA2 alone would match either row; only the mimetype tells them apart.
		 */
		static final String[][] ROWS = {
			{ Phone.CONTENT_ITEM_TYPE, "0212345678", "" + Phone.TYPE_HOME },
			{ Organization.CONTENT_ITEM_TYPE, "한빛상사", "" + Organization.TYPE_WORK },
		};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The phones table holds phone rows only; the data table selects by "mimetype=?".
			String sMimeType = uri.equals(Phone.CONTENT_URI) ? Phone.CONTENT_ITEM_TYPE : selectionArgs[0];
			// DATA4 is always null here.
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Data.DATA1, ContactsContract.Data.DATA2, ContactsContract.Data.DATA4 });
			for (String[] row : ROWS) {
				// Rows are chosen by mimetype alone; the projection, the selection text and the
				// sort order are ignored.
				if (row[0].equals(sMimeType)) c.addRow(new Object[] { row[1], row[2], null });
			}
			// An empty cursor when no row has the mimetype.
			return c;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
	}

	// The organization lookup reads the work company, not a phone number of the same type code.
	@Test
	public void contactOrganizationIsTheWorkCompany() {
		// Registers ContactsData under ContactsContract.AUTHORITY, so the app's contacts queries
		// reach it instead of a real store.
		Robolectric.setupContentProvider(ContactsData.class, ContactsContract.AUTHORITY);
		assertEquals("한빛상사", GlobalArgs.getContactOrganization(app));
	}

	// Newest first, a title row with date and weekday above each day's first call.
	@Test
	public void callLogListsNewestFirstUnderDayTitles() {
		ActivityController<MainActivity> main = startApp();
		// Inserted out of order. The CallDate DESC sort gives calls 2, 4, 3, 1. Calls 2 and 3 are
		// the first of their days, so positions 0 and 2 are title rows and 1 and 3 are not.
		logCall("1", "2026-11-30 08:00:00.000", "0311112222", "이영희", "PICKUP");
		logCall("2", "2026-12-17 10:05:09.123", "0212345678", "김철수", "INBOUND");
		logCall("3", "2026-11-30 18:30:00.000", "0101234567", "박민수", "TRANSFER");
		logCall("4", "2026-12-17 09:00:00.000", "0215889999", "0215889999", "OUTBOUND");
		ListView list = reloadList(main, 4);

		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.lay_rowTitle).getVisibility());
		assertEquals("2026-12-17 (목)", text(row, R.id.lbl_startDate));
		assertEquals("김철수", text(row, R.id.lbl_CustName));
		assertEquals("2026-12-17", text(row, R.id.lbl_CallDate));
		// The time column drops the milliseconds: .123 is not shown.
		assertEquals("10:05:09", text(row, R.id.lbl_CallDate2));
		assertEquals("0212345678", text(row, R.id.lbl_CallNumber));
		assertEquals("[수신]", text(row, R.id.lbl_sendFlag));

		row = list.getAdapter().getView(1, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.lay_rowTitle).getVisibility());
		// Position 1 is call 4, OUTBOUND. Position 2 is call 3, TRANSFER, and position 3 is call
		// 1, PICKUP, which gives this mapping of Bound to label.
		assertEquals("[발신]", text(row, R.id.lbl_sendFlag));

		row = list.getAdapter().getView(2, null, list);
		assertEquals("2026-11-30 (월)", text(row, R.id.lbl_startDate));
		assertEquals("박민수", text(row, R.id.lbl_CustName));
		assertEquals("[전환]", text(row, R.id.lbl_sendFlag));

		row = list.getAdapter().getView(3, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.lay_rowTitle).getVisibility());
		assertEquals("[픽업]", text(row, R.id.lbl_sendFlag));
	}

	// The call log's error path: with no tCallLog2 (the intro never ran), the reason shows in
	// a toast.
	@Test
	public void unreadableCallLogShowsReasonInToast() {
		// Built without IntroActivity, so tCallLog2 does not exist. The database still opens,
		// because it is created if absent, so Funcs fails at the SELECT. The reason is
		// QUERY_EXCEPTION_MESSAGE followed by SQLite's message, which names the table.
		Robolectric.buildActivity(MainActivity.class).setup();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(GlobalArgs.QUERY_EXCEPTION_MESSAGE));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("tCallLog2"));
	}

	// A row opens its detail; 전화 dials, 문자 writes an SMS, 닫기 closes.
	@Test
	public void callDetailDialsTextsAndCloses() {
		ActivityController<MainActivity> main = startApp();
		logCall("20261217100509", "2026-12-17 10:05:09.123", "0212345678", "김철수", "INBOUND");
		ListView list = reloadList(main, 1);

		// The detail is opened anew before each button is tried.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("20261217100509", text(dialog.getWindow().getDecorView(), R.id.lbl_info01));
		assertEquals("2026-12-17 10:05:09", text(dialog.getWindow().getDecorView(), R.id.lbl_info03));
		dialog.findViewById(R.id.btn_call).performClick();
		Intent dial = waitForStartedActivity(1000);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0212345678", dial.getData().toString());
		assertFalse(dialog.isShowing());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_SMSMobile).performClick();
		Intent sms = waitForStartedActivity(1000);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("0212345678", sms.getStringExtra("address"));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_close).performClick();
		assertFalse(dialog.isShowing());
		// Closing starts no activity within 200 ms.
		assertNull(waitForStartedActivity(200));
	}

	// The detail while the list reloads: the tapped row opens its own call, though the reload has
	// already read a newer one that the list does not show yet.
	@Test
	public void callDetailOpensTappedRowDuringReload() {
		ActivityController<MainActivity> main = startApp();
		logCall("1", "2026-12-17 09:00:00.000", "0311112222", "이영희", "INBOUND");
		ListView list = reloadList(main, 1);
		// The row view is taken before the second call is logged, so it still shows call 1.
		View row = list.getAdapter().getView(0, null, list);

		logCall("2", "2026-12-17 10:05:09.123", "0212345678", "김철수", "INBOUND");
		main.pause().resume();
		long end = System.currentTimeMillis() + 3000;
		while (!main.get().handler.hasMessages(10) && System.currentTimeMillis() < end) sleep(10);
		list.performItemClick(row, 0, 0);
		// The detail must show the tapped row's CallID, 1, not the newer call 2.
		assertEquals("1", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.lbl_info01));
	}

	// A typed number opens the caller popup; a blank one only asks for a number.
	@Test
	public void manualPopupOpensCallerPopupForTypedNumber() {
		MainActivity main = startApp().get();
		EditText txtPhoneNo = (EditText) main.findViewById(R.id.txtPhoneNo);

		// Spaces alone count as no number: a toast, and no activity starts.
		txtPhoneNo.setText("   ");
		main.findViewById(R.id.btnShowPopup).performClick();
		assertEquals("전화번호를 입력해주세요!", ShadowToast.getTextOfLatestToast());
		assertNull(waitForStartedActivity(200));

		txtPhoneNo.setText(" 0311234567 ");
		main.findViewById(R.id.btnShowPopup).performClick();
		Intent popup = waitForStartedActivity(1000);
		assertEquals(ShowMsg.class.getName(), popup.getComponent().getClassName());
		// The surrounding spaces are trimmed before the number is passed to ShowMsg.
		assertEquals("0311234567", popup.getStringExtra("key"));
	}
}
