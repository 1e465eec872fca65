// Stand-in for the bfg SDK's bfgPushManager (the SDK is the publisher's and can't be had).
package com.telvator.bfglib.bfgPush;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.telvator.bfglib.bfgutils.bfgLog;

public class bfgPushManager
{
	private static final String TAG = "bfgPushManager";
	private static final String CHANNEL_ID = "bfg_push";
	private static final String FROM_PUSH = "bfg_from_push";

	/** Shows the push as a notification that opens the launcher activity with the extras. */
	public static void sendNotification(Context context, String message, String title, Bundle extras, String collapseKey, boolean fromRemote)
	{
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.putExtras(extras);
		intent.putExtra(FROM_PUSH, true);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		}
		else
			builder = new Notification.Builder(context);
		builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(title)
				.setContentText(message)
				.setContentIntent(contentIntent)
				.setAutoCancel(true);
		nm.notify(collapseKey == null ? 0 : collapseKey.hashCode(), builder.build());
	}

	/** Logs a push that opened the app; extras are null when the app was not started by one. */
	public static void reportPush(Activity activity, Bundle extras)
	{
		if (extras != null && extras.getBoolean(FROM_PUSH))
			bfgLog.d(TAG, "Opened from push: " + extras.getString("title"));
	}
}
