// Stand-in for the bfg SDK's bfgScreenReceiver (the SDK is the publisher's and can't be had).
package com.telvator.bfglib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvator.bfglib.bfgutils.bfgLog;

public class bfgScreenReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		bfgLog.d("bfgScreenReceiver", Intent.ACTION_SCREEN_ON.equals(intent.getAction()) ? "Screen on" : "Screen off");
	}
}
