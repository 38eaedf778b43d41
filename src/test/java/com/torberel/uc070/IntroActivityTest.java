package com.torberel.uc070;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
	// Job 1: the launcher creates UC070.db with tCallLog2, then opens MainActivity after a second.
	@Test
	public void startCreatesDatabaseThenOpensMain() throws Exception {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();

		Intent next = null;
		for (int i = 0; i < 50 && (next == null || !intro.isFinishing()); i++) {
			Thread.sleep(100);
			next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(intro.isFinishing());

		SQLiteDatabase db = SQLiteDatabase.openDatabase(intro.getDatabasePath("UC070.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] { "tCallLog2" });
		assertEquals(1, c.getCount());
		c.close();
		db.close();
	}
}
