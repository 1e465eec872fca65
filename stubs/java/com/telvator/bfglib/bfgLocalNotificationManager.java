// Stand-in for the bfg SDK's bfgLocalNotificationManager (the SDK is the publisher's and can't be had).
package com.telvator.bfglib;

import android.app.NotificationManager;
import android.content.Context;

public class bfgLocalNotificationManager
{
	private static final bfgLocalNotificationManager sInstance = new bfgLocalNotificationManager();

	public static bfgLocalNotificationManager sharedInstance()
	{
		return sInstance;
	}

	public void cancelNotification(long id)
	{
		NotificationManager nm = (NotificationManager) bfgManager.getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel((int) id);
	}
}
