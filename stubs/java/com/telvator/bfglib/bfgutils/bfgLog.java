// Stand-in for the bfg SDK's bfgLog (the SDK is the publisher's and can't be had).
package com.telvator.bfglib.bfgutils;

import android.util.Log;

public class bfgLog
{
	public static void d(String tag, String message)
	{
		Log.d(tag, message);
	}

	public static void debug(String tag, String message)
	{
		Log.d(tag, message);
	}

	public static void e(String tag, String message)
	{
		Log.e(tag, message);
	}
}
