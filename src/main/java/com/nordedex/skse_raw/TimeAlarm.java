package com.nordedex.skse_raw;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Handles the alarm scheduled by MainActivity and posts the reminder notification.
 */
public class TimeAlarm extends BroadcastReceiver {
    NotificationManager nm;
    @Override
    public void onReceive(Context context, Intent intent) {

        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence from = "Shaadi Ke Side Effects - Game";
        CharSequence message = "Shaadi Ke Side Effect #9, you can’t run away from your responsibilities. Come back Now!!";
        Intent notificationIntent = new Intent();
        // The explicit package and class make a tap reopen MainActivity.
        notificationIntent.setClassName("com.nordedex.skse_raw", "com.nordedex.skse_raw.MainActivity");
        // NEW_TASK is needed because a receiver's context has no task of its own. It brings the
        // game's task back, and SINGLE_TOP reopens its MainActivity instead of stacking a second.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

        @SuppressWarnings("deprecation")
		Notification notif = new Notification(R.drawable.icon, "Shaadi Ke Side Effects - Game", System.currentTimeMillis());
		notif.setLatestEventInfo(context, from, message, contentIntent);

        // This assignment replaces all flags, so the notification clears itself when tapped.
        notif.flags = Notification.FLAG_AUTO_CANCEL;
        // MainActivity's onCreate and cancelTimeAlarm cancel the reminder under this id.
        nm.notify(MainActivity.MY_NOTIFICATION_ID, notif);

        Log.e("NOTIFICATION","NOTIFICATION FIRED");
    }
}
