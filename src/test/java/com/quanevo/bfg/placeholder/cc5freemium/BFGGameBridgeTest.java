/*
 * Drives BFGGameBridge and BFGIntegration inside a started GameActivity and checks what reaches
 * the core, the log, the dialogs shown and the activities started. Every test calls startGame
 * first. Most then call messages() once to drain what the start queued, so later checks see only
 * what the step under test adds. Notifications go through the default NSNotificationCenter, and
 * the main looper is then run idle so their queued work finishes before the checks.
 */
package com.quanevo.bfg.placeholder.cc5freemium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;

import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BFGGameBridgeTest extends GameTestBase
{
	/**
	 * The SKU the buy wall is expected to report; purchase and restore counts are checked against
	 * it.
	 */
	private static final String SKU = PACKAGE + ".ceunlock";

	/**
	 * Posts the named notification with 0L as the second argument, then idles the main looper so
	 * any work its observers queue there has run before the caller checks results.
	 */
	private static void post(String name, Object object)
	{
		NSNotificationCenter.defaultCenter().postNotification(NSNotification.notificationWithName(name, object), 0L);
		idle();
	}

	@Test
	public void unpaidPurchaseEndsInPurchaseFailed() throws Exception
	{
		startGame();
		// The buy-wall SKU is the package name plus .ceunlock, and the prefix is the package name
		// with a trailing dot.
		assertEquals(SKU, BFGGameBridge.getBuyWallSku());
		assertEquals(PACKAGE + ".", BFGGameBridge.getSkuPrefix());
		assertEquals("Google", BFGGameBridge.getStoreName());

		// Nothing here completes the purchase, so unlockGame ends in a dialog titled Purchase
		// Failed, the count stays 0 and the next frame carries no onMessage(1000).
		BFGGameBridge.unlockGame();
		idle();
		assertEquals("Purchase Failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(0, BFGGameBridge.getPurchasedCount(SKU));
		assertFalse(messages().contains("onMessage(1000)"));
	}

	@Test
	public void succeededPurchaseUnlocksAndCountsForAnOfflineStart() throws Exception
	{
		startGame();
		messages();
		// A success notification for the buy-wall SKU raises its count to 1 and queues exactly one
		// onMessage(1000) for the next frame.
		post("NOTIFICATION_PURCHASE_SUCCEEDED", SKU);
		assertEquals(1, BFGGameBridge.getPurchasedCount(SKU));
		assertEquals(Arrays.asList("onMessage(1000)"), messages());

		// A relaunch while online does not send 1000 again, but a relaunch with no active network
		// does, so the stored count is what unlocks an offline start.
		controller.destroy();
		launch();
		assertFalse(messages().contains("onMessage(1000)"));
		controller.destroy();
		goOffline();
		launch();
		assertTrue(messages().contains("onMessage(1000)"));
	}

	@Test
	public void restoreUnlocksOnlyTheBuyWallSku() throws Exception
	{
		startGame();
		messages();
		// Restoring a different SKU and then completing the restore changes nothing: no message
		// arrives and the count stays 0.
		post("NOTIFICATION_RESTORE_SUCCEEDED", PACKAGE + ".other");
		post("NOTIFICATION_RESTORE_COMPLETED", null);
		assertEquals(Collections.emptyList(), messages());
		assertEquals(0, BFGGameBridge.getPurchasedCount(SKU));

		// Restoring the buy-wall SKU and then completing sets the count to 1 and sends one 1000.
		post("NOTIFICATION_RESTORE_SUCCEEDED", SKU);
		post("NOTIFICATION_RESTORE_COMPLETED", null);
		assertEquals(1, BFGGameBridge.getPurchasedCount(SKU));
		assertEquals(Arrays.asList("onMessage(1000)"), messages());
	}

	@Test
	public void ratingOpensTheStoreOnceAndFeedbackIsQueued() throws Exception
	{
		startGame();
		messages();
		// showRatings records a significant event through bfgRating and leaves the main-menu rate
		// button available.
		BFGGameBridge.showRatings();
		assertTrue(logged("bfgRating", "userDidSignificantEvent"));
		assertTrue(BFGGameBridge.canShowMainMenuRateButton());

		// Rating from the main menu opens the store page for this package and then hides the
		// button, so it is offered only until the first rating.
		BFGGameBridge.mainMenuRateApp();
		assertEquals("market://details?id=" + PACKAGE, shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(BFGGameBridge.canShowMainMenuRateButton());
		BFGGameBridge.mainMenuGiveFeedback();
		assertTrue(logged("bfgRating", "mainMenuGiveFeedback"));
		// By this point two onMessage(3000) are queued, and both arrive on the same frame.
		assertEquals(Arrays.asList("onMessage(3000)", "onMessage(3000)"), messages());
	}

	@Test
	public void reportingCallsReachBfgGameReportingByExactName() throws Exception
	{
		startGame();
		// Names are matched exactly, case included. The lowercase logmainmenushown and the string
		// form of logMainMenuShown log nothing. logPurchasePayWallShown is logged with paywall
		// appended, and logLevelStart with its argument.
		BFGGameBridge.callGameReportingFunc("logMainMenuShown");
		BFGGameBridge.callGameReportingFunc("logPurchasePayWallShown");
		BFGGameBridge.callGameReportingFunc("logmainmenushown");
		BFGGameBridge.callGameReportingFunc_str("logLevelStart", "level 3");
		BFGGameBridge.callGameReportingFunc_str("logMainMenuShown", "x");
		List<String> reported = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("bfgGameReporting"))
			reported.add(item.msg);
		assertEquals(Arrays.asList("logMainMenuShown", "logPurchasePayWallShown paywall", "logLevelStart level 3"), reported);
	}

	@Test
	public void forumOpensOnlyOnlineAndPagesReachTheSdk() throws Exception
	{
		startGame();
		// With the default network, the forum opens as an activity and the four info pages each
		// reach bfgManager. After goOffline the connection check fails and openGameForum starts
		// nothing.
		assertTrue(BFGGameBridge.checkForInternetConnection());
		BFGGameBridge.openGameForum();
		assertEquals("forum.example", shadowOf(activity).getNextStartedActivity().getDataString());
		BFGGameBridge.showMoreGames();
		BFGGameBridge.showPrivacy();
		BFGGameBridge.showSupport();
		BFGGameBridge.showTerms();
		for (String page : new String[] {"showMoreGames", "showPrivacy", "showSupport", "showTerms"})
			assertTrue(page, logged("bfgManager", page));

		goOffline();
		assertFalse(BFGGameBridge.checkForInternetConnection());
		BFGGameBridge.openGameForum();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void newsletterAlertsAndResourceIds() throws Exception
	{
		startGame();
		// The newsletter goes to bfgSplash, and the sent flag starts false and reads back what was
		// set.
		BFGGameBridge.displayNewsletter();
		assertTrue(logged("bfgSplash", "displayNewsletter"));
		assertFalse(BFGGameBridge.getNewsletterSent());
		BFGGameBridge.setNewsletterSent(true);
		assertTrue(BFGGameBridge.getNewsletterSent());

		// The alert takes the given title and message, and getResourceId turns a type and a name
		// into the generated R id.
		BFGGameBridge.displayAlertWithTitle("Title", "Message");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title", shadowOf(alert).getTitle());
		assertEquals("Message", shadowOf(alert).getMessage());
		assertEquals(R.string.app_name, BFGGameBridge.getResourceId("string", "app_name"));
	}

	@Test
	public void raveSignInFailsAndProfileIsCancelled() throws Exception
	{
		startGame();
		// The user starts unauthenticated. Toggling login then logs a failed sign-in, and showing
		// the profile logs a cancel, both reported as coming from the SDK.
		assertFalse(BFGGameBridge.isAuthenticated());
		BFGGameBridge.toggleRaveLogin();
		assertTrue(logged("bfgRave", "Sign in failed with error (SDK)"));
		BFGGameBridge.showProfile();
		assertTrue(logged("bfgRave", "Profile view canceled (SDK)"));
	}

	@Test
	public void coldStartAndFirstLaunchQueue2001() throws Exception
	{
		startGame();
		messages();
		// The promo dashboard continue notification sends 2001.
		post("BFGPROMODASHBOARD_NOTIFICATION_CONTINUE", null);
		assertEquals(Arrays.asList("onMessage(2001)"), messages());

		// Activities built with create alone send just 2000. Once bfg_settings has first_launch
		// set to true, the next create sends 2000 and then 2001.
		controller.destroy();
		controller = Robolectric.buildActivity(GameActivity.class).create();
		activity = controller.get();
		assertEquals(Arrays.asList("onMessage(2000)"), messages());
		controller.destroy();
		app().getSharedPreferences("bfg_settings", Context.MODE_PRIVATE).edit().putBoolean("first_launch", true).commit();
		controller = Robolectric.buildActivity(GameActivity.class).create();
		activity = controller.get();
		assertEquals(Arrays.asList("onMessage(2000)", "onMessage(2001)"), messages());
	}

	@Test
	public void deferredDeepLinkIsLogged() throws Exception
	{
		startGame();
		// Provider 2 is logged by its name together with the time since the provider launched. An
		// unrecognised provider, here 9, with an error string logs the error and the provider as
		// Unknown.
		BFGIntegration.m_Instance.didReceiveDeferredDeepLink("game://level/3", null, 2, 1500);
		assertTrue(logged("GameActivity", "Received Deferred Deep link: game://level/3 from provider: Big Fish, time in millis since provider launch: 1500"));
		BFGIntegration.m_Instance.didReceiveDeferredDeepLink(null, "timeout", 9, 10);
		assertTrue(logged("GameActivity", "Deferred Deep link retrieve error: timeout from provider: Unknown"));
	}
}
