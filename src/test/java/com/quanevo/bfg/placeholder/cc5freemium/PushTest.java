/*
 * Feeds Firebase messages and token events into the BFG push services, then checks the
 * notifications and notification-center posts that result. receive() builds a data-only
 * RemoteMessage and hands it to a freshly set up bfgFirebaseMessagingService, and notifications()
 * reads what NotificationManager holds. The token test registers this test object as an observer
 * by method name, so onTokenRefreshed must keep that name and signature.
 */
package com.quanevo.bfg.placeholder.cc5freemium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgPush.bfgFirebaseInstanceIDService;
import com.telvator.bfglib.bfgPush.bfgFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class PushTest extends GameTestBase
{
	/**
	 * Set by onTokenRefreshed when the center delivers the token notification; null means nothing
	 * arrived.
	 */
	private NSNotification refreshed;

	/**
	 * Data goes in as key, value pairs, so the argument count must be even.
	 */
	private static void receive(String... data)
	{
		RemoteMessage.Builder message = new RemoteMessage.Builder("sender@gcm.googleapis.com");
		for (int i = 0; i < data.length; i += 2)
			message.addData(data[i], data[i + 1]);
		Robolectric.setupService(bfgFirebaseMessagingService.class).onMessageReceived(message.build());
	}

	private static List<Notification> notifications()
	{
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void pushShowsANotificationThatReportsThePushWhenTapped() throws Exception
	{
		startGame();
		// A push with a title and a message shows one notification carrying both.
		receive("title", "News", "message", "A new level");
		Notification notification = notifications().get(0);
		assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("A new level", notification.extras.getString(Notification.EXTRA_TEXT));

		// Tapping targets GameActivity, and delivering the tap as a new intent logs the push as
		// opened, with its title.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(GameActivity.class.getName(), tap.getComponent().getClassName());
		controller.newIntent(tap);
		assertTrue(logged("bfgPushManager", "Opened from push: News"));
	}

	@Test
	public void pushWithoutTitleUsesTheAppLabelAndOneWithMessageIdIsOnlyLogged()
	{
		// No startGame is needed here. A push without a title uses the app name. A push carrying
		// message_id is only logged and not shown, so one notification remains.
		receive("message", "Hello");
		receive("message_id", "7", "message", "Tracked");
		assertEquals(1, notifications().size());
		assertEquals(app().getString(R.string.app_name), notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Hello", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
		assertTrue(logged("bfgFirebase", "Notification is from Upsight."));
	}

	/**
	 * Invoked by NSNotificationCenter through the name given to addObserver, so it must stay
	 * public.
	 */
	public void onTokenRefreshed(NSNotification notification)
	{
		refreshed = notification;
	}

	@Test
	public void tokenRefreshIsPostedOnTheNotificationCenter()
	{
		// Registers Firebase's init provider so FirebaseInstanceId can be used in the test.
		Robolectric.setupContentProvider(FirebaseInitProvider.class, PACKAGE + ".firebaseinitprovider");
		NSNotificationCenter.defaultCenter().addObserver(this, "onTokenRefreshed", bfgFirebaseInstanceIDService.TOKEN_REFRESHED_NOTIFICATION, null);
		try
		{
			// Starting the instance-ID service with its event intent and idling the looper leads
			// it to post the refreshed token.
			Robolectric.buildService(bfgFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
					.create().startCommand(0, 1);
			idle();
		}
		finally
		{
			// The observer is removed even when the start fails, so later tests never call into
			// this object.
			NSNotificationCenter.defaultCenter().removeObserver(this);
		}
		// The posted object is the current token.
		assertNotNull(refreshed);
		assertEquals(FirebaseInstanceId.getInstance().getToken(), refreshed.getObject());
	}
}
