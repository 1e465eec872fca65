// Stand-in for the bfg SDK's bfgUtils (the SDK is the publisher's and can't be had).
package com.telvator.bfglib.bfgutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.telvator.bfglib.bfgManager;

public class bfgUtils
{
	public static int getResourceId(Context context, String type, String name)
	{
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static String getStringFromRes(String name)
	{
		Context context = bfgManager.getBaseContext();
		return context.getString(getResourceId(context, "string", name));
	}

	public static void displayAlertWithTitle(Activity activity, String title, String message)
	{
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(getStringFromRes("ok"), null)
				.show();
	}
}
