/*
 * Lazily created singleton around bfgPurchase that tracks store SKUs, keeps per-SKU purchase
 * counts in the activity's private SharedPreferences, and reacts to billing notifications
 * delivered through NSNotificationCenter. setupService has to run before most other methods,
 * because it fills _nonconsumable_skus, _skus and the preference fields. A typical flow: billing
 * init triggers a product-information request; the product-information notification starts restore
 * requests; restore-succeeded marks the buy-wall SKU; restore-completed records it and pushes
 * message 1000 to the game. buy sets a flag so the failure dialog appears only for purchases the
 * user started.
 */
package com.quanevo.bfg.placeholder.cc5freemium;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgpurchase.AmazonPurchase;
import com.telvator.bfglib.bfgpurchase.GooglePurchase;
import com.telvator.bfglib.bfgpurchase.Purchase;
import com.telvator.bfglib.bfgpurchase.bfgPurchase;
import com.telvator.bfglib.bfgutils.bfgUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

class BFGPurchaseController 
{		
	private static final String TAG = "BFGPurchaseController";
	private static BFGPurchaseController instance = null;
	private static SharedPreferences _shared_preferences;
	private static SharedPreferences.Editor _preferences_editor;
	/**
	 * Evaluated once when the class is first loaded, so bfgPurchase and bfgManager must already be
	 * usable then. On any store other than "Google" the package name is lowercased with the
	 * default locale; for example, "com.Foo.Bar" gives "com.foo.bar." there but stays
	 * "com.Foo.Bar." on Google.
	 */
	public static String _sku_prefix = bfgPurchase.sharedInstance().getAppstoreName().equalsIgnoreCase("Google")
			? (bfgManager.getBaseContext().getPackageName() + ".") : (bfgManager.getBaseContext().getPackageName().toLowerCase(Locale.getDefault()) + ".");
	/**
	 * Created in initializeInventory as a copy of the prefixed non-consumables; promotion
	 * notifications can append further IDs.
	 */
	public static List<String> _skus = null;
	public static List<String> _nonconsumable_skus = null;
	/**
	 * True between buy (or a promotion purchase) and the next success or failure notification;
	 * decides whether a failure shows a dialog.
	 */
	private static boolean _user_triggered_purchase = false;
	/**
	 * Cleared before each restore request and on user-id success, and set when the buy-wall SKU is
	 * reported restored; notification_restore_completed reads it.
	 */
	private static boolean _buy_wall_sku_restored = false;

	/**
	 * Synchronized lazy creation; the constructor registers the notification observers, so they
	 * are added only once.
	 */
	public static synchronized BFGPurchaseController getInstance()
	{
		if (instance == null)
		{
			instance = new BFGPurchaseController();
		}

		return instance;
	}

	public static String getStoreName()
	{
		return bfgPurchase.sharedInstance().getAppstoreName();
	}

	/**
	 * Each observer names a public method of this class that takes an NSNotification; renaming one
	 * of those methods stops its notification from being handled.
	 */
	private BFGPurchaseController()
	{
		//Setup notifications
		NSNotificationCenter.defaultCenter().addObserver(this,"notification_billing_init_succeeded", "NOTIFICATION_BILLING_INITIALIZE_SUCCEEDED", null);

		NSNotificationCenter.defaultCenter().addObserver(this,"notification_productinformation", "NOTIFICATION_PURCHASE_PRODUCTINFORMATION", null);
		NSNotificationCenter.defaultCenter().addObserver(this,"notification_askuser","NOTIFICATION_PURCHASE_ASKUSER",null);
		NSNotificationCenter.defaultCenter().addObserver(this,"notification_purchase_succeeded","NOTIFICATION_PURCHASE_SUCCEEDED",null);
		NSNotificationCenter.defaultCenter().addObserver(this,"notification_purchase_succeeded_with_receipt","NOTIFICATION_PURCHASE_SUCCEEDED_WITH_RECEIPT",null);
		NSNotificationCenter.defaultCenter().addObserver(this,"notification_purchase_failed","NOTIFICATION_PURCHASE_FAILED",null);

		NSNotificationCenter.defaultCenter().addObserver(this,"notification_restore_succeeded","NOTIFICATION_RESTORE_SUCCEEDED",null);
		NSNotificationCenter.defaultCenter().addObserver(this,"notification_restore_failed","NOTIFICATION_RESTORE_FAILED",null);
		NSNotificationCenter.defaultCenter().addObserver(this,"notification_restore_completed","NOTIFICATION_RESTORE_COMPLETED",null);

		NSNotificationCenter.defaultCenter().addObserver(this,"notification_application_resumed","bfg_app_resume" /* Resume message*/,null);
		NSNotificationCenter.defaultCenter().addObserver(this,"notification_playhaven_virtual_good_promotion","BFG_NOTIFICATION_PLACEMENT_CONTENT_START_PURCHASE",null);
		NSNotificationCenter.defaultCenter().addObserver(this,"notification_get_user_id_succeeded","NOTIFICATION_PURCHASE_GETUSERID_SUCCEEDED",null);
	}

	private void initializeInventory()
	{
		// Replaces any previous list, dropping promotion IDs added earlier.
		_skus = new ArrayList<String>();
		_skus.addAll(_nonconsumable_skus);
		// Counts live in the parent activity's private preferences; an activity must already be
		// set on bfgManager.
		_shared_preferences = bfgManager.getParentViewController().getPreferences(Context.MODE_PRIVATE);
		_preferences_editor = _shared_preferences.edit();
	}

	public void	incrementInventoryCount(String sku)
	{
		// Keys are lowercased, so "Pkg.CEUnlock" and "pkg.ceunlock" share a count. Example: stored
		// 2 becomes 3. commit writes synchronously before returning.
		final String tempSKU = sku.toLowerCase(Locale.getDefault());
		int v = _shared_preferences.getInt(tempSKU, 0);

		v += 1;
		_preferences_editor.putInt(tempSKU, v);
		_preferences_editor.commit();
	}

	public String getBuyWallSku()
	{
		// The first non-consumable is the buy-wall SKU; an empty string when there are none, which
		// matches no restored SKU.
		return (_nonconsumable_skus.size() == 0) ? "" : _nonconsumable_skus.get(0);
	}

	public final Hashtable<String,Object>  getProductInfo(String purchase_id)
	{
		return bfgPurchase.sharedInstance().productInformation(purchase_id);
	}

	public int getPurchasedCount(String purchase_id)
	{
		final String tempSKU = purchase_id.toLowerCase(Locale.getDefault());
		return _shared_preferences.getInt(tempSKU, 0);
	}

	public void buy(final String productid) 
	{
		_user_triggered_purchase = true;
		// beginPurchase runs on the UI thread; a false return shows the failure dialog right away
		// instead of waiting for a failure notification.
		bfgManager.getParentViewController().runOnUiThread(new Runnable()
		{
			public void run() 
			{
				if (! bfgPurchase.sharedInstance().beginPurchase(productid)) 
				{
					purchaseFailedDialog();
				}
			}
		});
	}

	private void purchaseFailedDialog() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(bfgManager.getParentViewController());
		builder.setMessage("Sorry. Something went wrong with your purchase. Please try again later.")
		.setTitle("Purchase Failed");
		builder.setPositiveButton(bfgUtils.getStringFromRes("ok"), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public final void setupService(List<String> nonconsumable_skus)
	{
		bfgPurchase.sharedInstance().setupService(bfgManager.getParentViewController());

		// Each suffix gets the prefix, e.g. "ceunlock" becomes _sku_prefix + "ceunlock".
		_nonconsumable_skus = new ArrayList<String>();
		for(final String sku : nonconsumable_skus)
		{
			_nonconsumable_skus.add(_sku_prefix + sku);
		}

		initializeInventory();

		// With no connection, a positive stored count for the buy-wall SKU pushes message 1000
		// without waiting for a restore.
		if (! BFGGameBridge.checkForInternetConnection() && ! _nonconsumable_skus.isEmpty())
		{
			int v = _shared_preferences.getInt(_nonconsumable_skus.get(0), 0);
			if( v > 0)
			{
				App.getApp().getGameActivity().m_GameNativeMsgProcessor.pushMessage(1000);
			}
		}
	}

	public final void startUsingService()
	{
		bfgPurchase.sharedInstance().startUsingService();
	}

	public final void resumeUsingService()
	{
		bfgPurchase.sharedInstance().resumeUsingService();
	}

	public final void stopUsingService()
	{
		bfgPurchase.sharedInstance().stopUsingService();
	}

	public final void cleanupService()
	{
		bfgPurchase.sharedInstance().cleanupService();
	}

	public final void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		bfgPurchase.sharedInstance().handleActivityResult(requestCode, resultCode, data);
	}

	public final void consumeAllPurchases()
	{
	}

	public final boolean updateProductInfo()
	{
		bfgManager.getParentViewController().runOnUiThread(new Runnable() 
		{
			public void run()
			{
				bfgPurchase.sharedInstance().acquireProductInformation(_skus);
			}
		});
		// Always returns true; the request itself runs later on the UI thread.
		return true;
	}

	public void notification_playhaven_virtual_good_promotion(NSNotification note) 
	{
		// The notification object is a Hashtable whose "purchaseProductID" value gives the ID; the
		// ID is appended to _skus so later product-info and restore requests include it.
		final String pID = ((Hashtable<String, Object>)note.getObject()).get("purchaseProductID").toString();
		Log.d(TAG, "Notification Start Purchase from Playhaven: called; purchase productID: " + pID);
		bfgManager.getParentViewController().runOnUiThread(new Runnable() {
			public void run() 
			{
				bfgPurchase.sharedInstance().acquireProductInformation(pID);
				bfgPurchase.sharedInstance().beginPurchase(pID);
			}
		});
		_skus.add(pID);
		_user_triggered_purchase = true;
	}

	public void notification_billing_init_succeeded(NSNotification note) 
	{
		updateProductInfo();
	}

	public void notification_productinformation(NSNotification note) 
	{
		BFGGameBridge.productInformationAvailable();

		// Non-consumables are restored first, then the whole _skus list, which also contains them.
		// The flag is cleared before each request.
		if (_nonconsumable_skus.size() != 0)
		{
			_buy_wall_sku_restored = false;
			bfgPurchase.sharedInstance().restorePurchase(_nonconsumable_skus);
		}

		_buy_wall_sku_restored = false;
		bfgPurchase.sharedInstance().restorePurchase(_skus);

	}

	public void notification_application_resumed(NSNotification note) 
	{
		bfgPurchase.sharedInstance().resumeUsingService();
	}

	public void notification_restore_succeeded(NSNotification note) 
	{
		Log.d(TAG, "Notification SUCCEEDED TEST;");
		if (_nonconsumable_skus.size() != 0)
		{
			// The object is the restored SKU; null is ignored, and matching the buy-wall SKU is
			// case-insensitive.
			String restoredSKU = (String)((String)note.getObject());
			if (restoredSKU == null)
			{
				return;
			}

			if (restoredSKU.equalsIgnoreCase(getBuyWallSku()))
			{
				_buy_wall_sku_restored = true;
			}
		}
	}

	public void notification_restore_failed(NSNotification note) 
	{
		Log.d(TAG, "Notification RESTORE_FAILED called;");
	}


	public void notification_restore_completed(NSNotification note) 
	{

		if (_nonconsumable_skus.size() != 0)
		{
			Log.d(TAG, "Restore complited.");

			for(final String skuTest : _nonconsumable_skus)
			{
				Log.d(TAG, "SKU name:" + skuTest);
			}

			if (_buy_wall_sku_restored)
			{
				// Raises the count only from 0 to 1, so repeated restores do not inflate it; a
				// count of 1 stays 1.
				if (getPurchasedCount(getBuyWallSku()) == 0)
				{
					incrementInventoryCount(getBuyWallSku());
				}

				App.getApp().getGameActivity().m_GameNativeMsgProcessor.pushMessage(1000);
			}
		}
	}

	public void notification_purchase_succeeded(NSNotification note) 
	{
		Log.d(TAG, "Purchase Succeeded.");

		String productId = (String) note.getObject();
		_user_triggered_purchase = false;
		// The count is stored before finishPurchase is called, and every success adds one.
		incrementInventoryCount(productId);
		bfgPurchase.sharedInstance().finishPurchase(productId);
		App.getApp().getGameActivity().m_GameNativeMsgProcessor.pushMessage(1000);
		return;
	}

	public void notification_purchase_succeeded_with_receipt(NSNotification note) 
	{
		Log.d(TAG, "PurchaseWithReceipt Succeeded.");

		// Receipt, SKU and a store-specific token are read; the token is the developer payload on
		// "Google" and the receipt ID on "Amazon". Any other store name throws
		// IllegalArgumentException.
		Purchase purchase = (Purchase) note.getObject();
		final String receipt = purchase.getReceipt();
		final String productID = purchase.getSku();
		String purchaseToken = null;

		if (getStoreName().equals("Google")) 
		{
			GooglePurchase googlePurchase = (GooglePurchase) note.getObject();
			purchaseToken = googlePurchase.getDeveloperPayload();
		}
		else if (getStoreName().equals("Amazon")) 
		{
			AmazonPurchase amazonPurchase = (AmazonPurchase) note.getObject();
			purchaseToken = amazonPurchase.getReceiptId();
		}
		else 
		{
			throw new IllegalArgumentException("Unsupported store found");
		}
	}

	public void notification_purchase_failed(NSNotification note) 
	{
		String productID = (String) note.getObject();
		// A null product ID is ignored entirely, leaving the user-triggered flag untouched.
		if (productID != null)
		{
			Log.e(TAG, "Purchase Failed. product id: " + productID);
			// The dialog appears only for user-started purchases; the flag is cleared either way,
			// so a later background failure shows no dialog.
			if (_user_triggered_purchase)
			{
				purchaseFailedDialog();
			}
			_user_triggered_purchase = false;
		}
	}

	public void notification_askuser(NSNotification note) 
	{
		bfgManager.getParentViewController().runOnUiThread(new Runnable() 
			{
				public void run()
				{
					// The notification object is passed as the SKU to completePurchase on the UI
					// thread.
					bfgPurchase.sharedInstance().completePurchase((String)note.getObject());
				}
			});
	}
	public void notification_get_user_id_succeeded(NSNotification note)
	{
		_buy_wall_sku_restored = false;
	}
};
