// Stand-in for the bfg SDK's bfgManager (the SDK is the publisher's and can't be had). It follows
// the game's activity; its publisher pages (more games, privacy, support, terms) are only logged.
package com.telvator.bfglib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.telvator.bfglib.bfgutils.bfgLog;

import java.util.ArrayList;
import java.util.List;

public class bfgManager
{
	private static final String TAG = "bfgManager";
	private static final bfgManager sInstance = new bfgManager();
	private static Activity sParentActivity;
	private static Context sBaseContext;
	private static boolean sStarted;
	private static final List<bfgManagerPauseResumeDelegate> sDelegates = new ArrayList<bfgManagerPauseResumeDelegate>();

	public static bfgManager sharedInstance()
	{
		return sInstance;
	}

	public static void activityCreated(Activity activity)
	{
		sInstance.setParentViewController(activity);
	}

	public static void initializeWithActivity(Activity activity, Bundle savedInstanceState)
	{
		sInstance.setParentViewController(activity);
	}

	public void setParentViewController(Activity activity)
	{
		sParentActivity = activity;
		sBaseContext = activity.getApplicationContext();
	}

	public static Activity getParentViewController()
	{
		return sParentActivity;
	}

	public static Context getBaseContext()
	{
		return sBaseContext;
	}

	/** The first start in a process is a cold start; with no promo dashboard to show, play goes on. */
	public static void start(Activity activity)
	{
		sInstance.setParentViewController(activity);
		if (!sStarted)
		{
			sStarted = true;
			NSNotificationCenter.defaultCenter().postNotification(
					NSNotification.notificationWithName("BFGPROMODASHBOARD_NOTIFICATION_CONTINUE", null), 0L);
		}
	}

	public static void resume(Activity activity)
	{
		sInstance.setParentViewController(activity);
		for (bfgManagerPauseResumeDelegate delegate : new ArrayList<bfgManagerPauseResumeDelegate>(sDelegates))
			delegate.bfgManagerShouldResumeGame();
		NSNotificationCenter.defaultCenter().postNotification(NSNotification.notificationWithName("bfg_app_resume", null), 0L);
	}

	public static void pause(Activity activity)
	{
		for (bfgManagerPauseResumeDelegate delegate : new ArrayList<bfgManagerPauseResumeDelegate>(sDelegates))
			delegate.bfgManagerShouldPauseGame();
	}

	public static void stop(Activity activity)
	{
		bfgLog.d(TAG, "stop " + activity.getLocalClassName());
	}

	public static void activityFinished(Activity activity)
	{
		if (sParentActivity == activity)
			sParentActivity = null;
	}

	public static void addPauseResumeDelegate(bfgManagerPauseResumeDelegate delegate)
	{
		if (!sDelegates.contains(delegate))
			sDelegates.add(delegate);
	}

	public static void removePauseResumeDelegate(bfgManagerPauseResumeDelegate delegate)
	{
		sDelegates.remove(delegate);
	}

	public static void post(Runnable runnable)
	{
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public boolean checkForInternetConnection(boolean showAlert)
	{
		return bfgReachability.reachabilityForInternetConnection() != 0;
	}

	public void showWebBrowser(String url)
	{
		try
		{
			sParentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		catch (ActivityNotFoundException e)
		{
			bfgLog.e(TAG, "No browser for " + url);
		}
	}

	public void showMoreGames()
	{
		bfgLog.d(TAG, "showMoreGames");
	}

	public void showPrivacy()
	{
		bfgLog.d(TAG, "showPrivacy");
	}

	public void showSupport()
	{
		bfgLog.d(TAG, "showSupport");
	}

	public void showTerms()
	{
		bfgLog.d(TAG, "showTerms");
	}
}
