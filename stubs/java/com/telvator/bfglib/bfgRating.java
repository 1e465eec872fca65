// Stand-in for the bfg SDK's bfgRating (the SDK is the publisher's and can't be had): the rate
// button shows until the app's store page has been opened; the rest is only logged.
package com.telvator.bfglib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.telvator.bfglib.bfgutils.bfgLog;

public class bfgRating
{
	private static final String TAG = "bfgRating";
	private static final String RATED = "rating_store_page_opened";
	private static final bfgRating sInstance = new bfgRating();

	public static bfgRating sharedInstance()
	{
		return sInstance;
	}

	public void userDidSignificantEvent(Activity activity)
	{
		bfgLog.d(TAG, "userDidSignificantEvent");
	}

	public boolean canShowMainMenuRateButton()
	{
		return !bfgSettings.preferences().getBoolean(RATED, false);
	}

	public void mainMenuRateApp()
	{
		Activity activity = bfgManager.getParentViewController();
		try
		{
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
			bfgSettings.preferences().edit().putBoolean(RATED, true).apply();
		}
		catch (ActivityNotFoundException e)
		{
			bfgLog.e(TAG, "No store app to rate in");
		}
	}

	public void mainMenuGiveFeedback(Activity activity)
	{
		bfgLog.d(TAG, "mainMenuGiveFeedback");
	}
}
