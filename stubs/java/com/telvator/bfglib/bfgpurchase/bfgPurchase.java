// Stand-in for the bfg SDK's bfgPurchase (the SDK and the app stores behind it can't be had). The
// store answers unpaid: a purchase always fails, a restore finds nothing and no product
// information arrives; the service calls are only logged.
package com.telvator.bfglib.bfgpurchase;

import android.app.Activity;
import android.content.Intent;

import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgutils.bfgLog;

import java.util.Hashtable;
import java.util.List;

public class bfgPurchase
{
	private static final String TAG = "bfgPurchase";
	private static final bfgPurchase sInstance = new bfgPurchase();

	public static bfgPurchase sharedInstance()
	{
		return sInstance;
	}

	private static void post(String name, Object object)
	{
		NSNotificationCenter.defaultCenter().postNotification(NSNotification.notificationWithName(name, object), 0L);
	}

	public String getAppstoreName()
	{
		return "Google";
	}

	public void setupService(Activity activity)
	{
		post("NOTIFICATION_BILLING_INITIALIZE_SUCCEEDED", null);
	}

	public void startUsingService()
	{
		bfgLog.d(TAG, "startUsingService");
	}

	public void resumeUsingService()
	{
		bfgLog.d(TAG, "resumeUsingService");
	}

	public void stopUsingService()
	{
		bfgLog.d(TAG, "stopUsingService");
	}

	public void cleanupService()
	{
		bfgLog.d(TAG, "cleanupService");
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		bfgLog.d(TAG, "handleActivityResult " + requestCode + " " + resultCode);
	}

	public void acquireProductInformation(String sku)
	{
		post("NOTIFICATION_PURCHASE_PRODUCTINFORMATION", null);
	}

	public void acquireProductInformation(List<String> skus)
	{
		post("NOTIFICATION_PURCHASE_PRODUCTINFORMATION", null);
	}

	public Hashtable<String, Object> productInformation(String sku)
	{
		return null;
	}

	public void restorePurchase(List<String> skus)
	{
		post("NOTIFICATION_RESTORE_COMPLETED", null);
	}

	public boolean beginPurchase(String sku)
	{
		post("NOTIFICATION_PURCHASE_FAILED", sku);
		return true;
	}

	public void completePurchase(String sku)
	{
		post("NOTIFICATION_PURCHASE_FAILED", sku);
	}

	public void finishPurchase(String sku)
	{
		bfgLog.d(TAG, "finishPurchase " + sku);
	}
}
