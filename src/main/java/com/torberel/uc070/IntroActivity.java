package com.torberel.uc070;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ImageView;

import com.torberel.uc070.library.GlobalArgs;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash screen that shows the intro image, then after one second creates the database and opens
 * MainActivity.
 */
public class IntroActivity extends MasterActivity {
	private Timer mTimer;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ImageView imgMain = new ImageView(this);
        imgMain.setBackgroundResource(R.drawable.intro_bg);
        imgMain.setImageResource(R.drawable.intro_image);
        
        setContentView(imgMain);
        setTimer();
    }
    
	private void setTimer() {
		MoveActivityTask moveTask = new MoveActivityTask();
		// The task runs on this timer's own thread, not the UI thread, so makeDatabase and
		// moveActivity both execute off the main thread.
		mTimer = new Timer(false);
		mTimer.schedule(moveTask, 1000);
	}
		
 	/**
 	 * Creates UC070.db and the tCallLog2 table only if absent; any failure is logged, and the
 	 * intro still proceeds to MainActivity.
 	 */
 	private void makeDatabase() {
 		SQLiteDatabase sqldb = null;
 		try {
			sqldb = openOrCreateDatabase("UC070.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

			/** 
			 * tCallLog2 TABLE CREATE
			 * SQL Like as below
			 * 
			 * CREATE TABLE IF NOT EXISTS tCallLog2 ( CompanyNo VARCHAR(20), 
			 * CallID VARCHAR(20) not null primary key,
			 * CallSeq VARCHAR(20),
			 * CallDate DATETIME,
			 * PortLine VARCHAR(4),
			 * PortName VARCHAR(20),
			 * CallNumber VARCHAR(30),
			 * CustomerNo VARCHAR(20),
			 * CustomerName VARCHAR(50),
			 * CustomerInformation VARCHAR(200),
			 * Bound VARCHAR(8),
			 * CounselStartDate DATETIME,
			 * CounselEndDate DATETIME,
			 * CounselTime INT,
			 * AliasName VARCHAR(30));
			 * 
			 **/
			sqldb.setVersion(1);
			sqldb.setLockingEnabled(true);
			StringBuilder sql = new StringBuilder();
			sql.append("CREATE TABLE IF NOT EXISTS tCallLog2 ( ");
			sql.append("CompanyNo VARCHAR(20),");
			// CallID is the primary key, so a second row with the same CallID is rejected.
			sql.append("CallID VARCHAR(20) not null primary key,");
			sql.append("CallSeq VARCHAR(20),");
			sql.append("CallDate DATETIME,");
			sql.append("PortLine VARCHAR(4),");
			sql.append("PortName VARCHAR(20), ");
			sql.append("CallNumber VARCHAR(30),");
			sql.append("CustomerNo VARCHAR(20),");
			sql.append("CustomerName VARCHAR(50),");
			sql.append("CustomerInformation VARCHAR(200),");
			sql.append("Bound VARCHAR(8),");
			sql.append("CounselStartDate DATETIME, ");
			sql.append("CounselEndDate DATETIME, ");
			sql.append("CounselTime INT, ");
			sql.append("AliasName VARCHAR(30));");

			sqldb.execSQL(sql.toString());
		} catch(Exception e) {
			GlobalArgs.writeErrorLog(e, "makeDatabase");
		} finally {
			if (sqldb != null) sqldb.close();
		}
 	}
 	
    public void moveActivity(){
    	Intent i = new Intent(IntroActivity.this, MainActivity.class);
    	startActivity(i);
    	// Finishing removes the splash from the back stack, so Back does not return to it.
    	finish();
    }

	class MoveActivityTask extends TimerTask {
		public void run() {
			makeDatabase();
			moveActivity();
			mTimer.cancel();
		}
	}
}
