// Stand-in for the bfg SDK's bfgSettings (the SDK is the publisher's and can't be had): its
// settings live in the SDK's SharedPreferences.
package com.telvator.bfglib;

import android.content.Context;
import android.content.SharedPreferences;

public class bfgSettings
{
	static SharedPreferences preferences()
	{
		return bfgManager.getBaseContext().getSharedPreferences("bfg_settings", Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key, boolean defaultValue)
	{
		return preferences().getBoolean(key, defaultValue);
	}
}
