// Stand-in for the bfg SDK's bfgSplash (the SDK is the publisher's and can't be had): the
// newsletter form needs the publisher's server and is only logged.
package com.telvator.bfglib;

import android.app.Activity;

import com.telvator.bfglib.bfgutils.bfgLog;

public class bfgSplash
{
	private static final String NEWSLETTER_SENT = "newsletter_sent";

	public static void displayNewsletter(Activity activity, String email)
	{
		bfgLog.d("bfgSplash", "displayNewsletter");
	}

	public static void setNewsletterSent(boolean sent)
	{
		bfgSettings.preferences().edit().putBoolean(NEWSLETTER_SENT, sent).apply();
	}

	public static boolean getNewsletterSent()
	{
		return bfgSettings.preferences().getBoolean(NEWSLETTER_SENT, false);
	}
}
