/*
 * Checks the launcher path once. IntroActivity shows its image as the content view's first child,
 * starts MainActivity within three seconds and finishes. The database check then reads
 * sqlite_master read-only to confirm that tCallLog2 exists.
 */
package com.torberel.uc070;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IntroActivityTest extends AppTestBase {
	// The launcher shows the intro image, creates UC070.db with tCallLog2, then opens
	// MainActivity and finishes.
	@Test
	public void startShowsIntroCreatesDatabaseThenOpensMain() {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		ImageView image = (ImageView) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.intro_image, shadowOf(image.getDrawable()).getCreatedFromResId());

		Intent next = waitForStartedActivity(3000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Waiting for the intro to finish first means the table check runs after all of the
		// intro's start-up work.
		waitUntil(intro::isFinishing);

		SQLiteDatabase db = SQLiteDatabase.openDatabase(intro.getDatabasePath("UC070.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] { "tCallLog2" });
		assertEquals(1, c.getCount());
		c.close();
		db.close();
	}
}
