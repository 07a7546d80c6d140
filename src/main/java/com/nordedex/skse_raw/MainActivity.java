/*
 * Runs the Cocos2d-x game activity and schedules a local reminder, delivered by a broadcast to
 * TimeAlarm, for 48 hours after the activity stops. onCreate and onStart cancel any armed alarm
 * and any posted reminder, and onStop arms the alarm again, so the reminder counts from the last
 * time the game left the screen. The AlarmManager, PendingIntent and isAlarmSet are static state
 * shared by these calls, and the static methods reach the activity through me.
 */
package com.nordedex.skse_raw;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity {

	static boolean testBool = true;
	/**
	 * Each feature flag copies testBool once, when the class initialises, so testBool switches
	 * every feature together.
	 */
	static boolean isJNIEnabled = testBool;
	static boolean isFlurryEnabled = testBool;
		
	static boolean bLocalNotificationEnabled = testBool;
		
	/**
	 * TimeAlarm posts its reminder under this id, so the cancel calls here clear it.
	 */
	static final int MY_NOTIFICATION_ID=12345;
		
	static Activity me;
	static AlarmManager am;
	static PendingIntent pendingIntent;
	/**
	 * Set by setOneTimeAlarm and cleared by each cancel; cancelTimeAlarm returns early while it is
	 * false.
	 */
	static boolean isAlarmSet = false;
	
	static {
		// A static initialiser runs before any instance exists, so the native library is loaded
		// before onCreate.
		System.loadLibrary("game");
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		// call parent
		super.onCreate(savedInstanceState);
		
		// Kept so the static methods have a Context and a UI thread.
		me = this;
		
		if (bLocalNotificationEnabled) {
			NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(MY_NOTIFICATION_ID);

			am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(this, TimeAlarm.class);
			// cancelTimeAlarm builds the same target class and request code 0, so cancelling
			// either PendingIntent clears this alarm.
			pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
			am.cancel(pendingIntent);
			Log.e("NOTIFICATION", "OLD ALARM CANCELLED IN ONCREATE");
			isAlarmSet = false;
		}
		
		// check if we need to do flurry session stuff
		if (isFlurryEnabled)
			AnalyticXBridge.sessionContext = this.getApplicationContext();
	}
	
	/**
	 * Posts setOneTimeAlarm to the UI thread through me, so onCreate must already have run.
	 */
	static void setNotificationAlarm() {
		if (bLocalNotificationEnabled)
			me.runOnUiThread(new Runnable() {
				public void run() {
						setOneTimeAlarm();
					}
	        });
	}
	
	public static void cancelTimeAlarm() {
		if (bLocalNotificationEnabled) {
			if (!isAlarmSet)
				return;
			
			NotificationManager nm = (NotificationManager) me.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(MY_NOTIFICATION_ID);
	
			am = (AlarmManager) me.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(me, TimeAlarm.class);
			pendingIntent = PendingIntent.getBroadcast(me, 0, intent, PendingIntent.FLAG_ONE_SHOT);
			am.cancel(pendingIntent);
			Log.e("NOTIFICATION", "ONSTOP...OLD ALARM CANCELLED IN ONCREATE");
			isAlarmSet = false;
		}
	}
	
	/**
	 * Reuses the am and pendingIntent built by onCreate or cancelTimeAlarm; both are null until
	 * one of those has run.
	 */
	public static void setOneTimeAlarm() {
		if (bLocalNotificationEnabled) {		
			Log.e("NOTIFICATION", "SET NEW ALARM IN ON DESTROY");
			isAlarmSet = true;

			// 60000 * 60 * 24 * 2 = 172,800,000 ms, or 48 hours, which still fits in an int before
			// it is added to the long clock value.
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
					+ 60000 * 60 * 24 * 2 //48 hours
			, pendingIntent);
		}
	}
	
	public void onStart() {
		super.onStart();
		cancelTimeAlarm();
		Log.e("NOTIFICATION", "onStart CALLED...");
	}
	
	public void onStop() {
		super.onStop();
		setOneTimeAlarm();
		Log.e("NOTIFICATION", "onStop CALLED...");
	}
	
	/**
	 * Logs the given string only when isFlurryEnabled is true.
	 */
	public static void AnalyticXBridge(String someString) {
		if(isFlurryEnabled == false)
			return;
			
		Log.v("jdoe", "analyticx bridge - from java...");
		Log.v("jdoe", "java string = " + someString);
		Log.v("jdoe", "just finished printing...");
	}
	
	static void showAdmobJNI() {
		if(isJNIEnabled == false)
			return;
	}
	
	static void hideAdmobJNI() {
		if(isJNIEnabled == false)
			return;
	}
	
	static void setAdmobVisibleJNI(int number) {
		if(isJNIEnabled == false)
			return;
	}

	static void setVisibleAdmobJNI(boolean visible) {
		if(isJNIEnabled == false)
			return;
	}
	
	static void setAdmobVisibilityJNI(String state) {
		if(isJNIEnabled == false)
			return;
	}
	
	static void testJNI(String str, int varInt0) {
		if(isJNIEnabled == false)
			return;
	}
	
	// Social Module / Wrapper functions
	static void socialWrapper_scorePost(int _leaderboard_name, int _nScore, int _level_high_score) {
		if(isJNIEnabled == false)
			return;
	}

	static void socialWrapper_openLeaderboard(int _leaderboard_name) {
		if(isJNIEnabled == false)
			return;
	}
}
