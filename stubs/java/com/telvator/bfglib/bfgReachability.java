// Stand-in for the bfg SDK's bfgReachability (the SDK is the publisher's and can't be had).
package com.telvator.bfglib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telvator.bfglib.bfgutils.bfgLog;

/** Status 0 is no connection, 1 a mobile and 2 a Wi-Fi one. */
public class bfgReachability extends BroadcastReceiver
{
	public static int reachabilityForInternetConnection()
	{
		ConnectivityManager cm = (ConnectivityManager) bfgManager.getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return 0;
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
	}

	public static bfgReachability startMonitoringConnectivity(Activity activity)
	{
		bfgReachability receiver = new bfgReachability();
		activity.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		return receiver;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		bfgLog.d("bfgReachability", "Connectivity changed: " + reachabilityForInternetConnection());
	}
}
