/*
 * Base activity that builds, for dialog id 0, an indeterminate, cancelable progress dialog with
 * the message "Loading".
 */
package com.torberel.uc070;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class MasterActivity  extends Activity {
	// --- Field ----------------------------------------------------------------------------
	public static ProgressDialog dialog = null;

	// --- Member ----------------------------------------------------------------------------
	protected Context _context;
	protected Activity _activity;

	// --- Method ----------------------------------------------------------------------------
	@Override
	protected Dialog onCreateDialog(int id) {
	    switch(id) {
	    case 0:
			// The dialog is kept in a static field, so the most recent one is shared by every
			// subclass instance; any other id returns null and gets no dialog.
			dialog = new ProgressDialog(this);
	        dialog.setMessage("Loading");
	        dialog.setIndeterminate(true);
	        dialog.setCancelable(true);
	        return dialog;
	    default:
	        return null;
	    }
	}
}
