/*
 * Connects the host activity's lifecycle to the bfg library. Each lifecycle callback forwards to
 * bfgManager, push reporting and BFGPurchaseController, and some also push messages to the game's
 * native message processor. onCreate does the one-time wiring: notification observers, the
 * deferred deep-link listener, the Rave delegate, and the pause/resume delegate that onResume adds
 * and onPause removes. onStart registers screen and connectivity receivers, and onStop unregisters
 * them. Purchase service start, resume, stop and cleanup are skipped while the activity is only
 * changing configuration, so a rotation leaves billing running.
 */
package com.quanevo.bfg.placeholder.cc5freemium;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgLocalNotificationManager;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgManagerPauseResumeDelegate;
import com.telvator.bfglib.bfgPush.bfgPushManager;
import com.telvator.bfglib.bfgReachability;
import com.telvator.bfglib.bfgScreenReceiver;
import com.telvator.bfglib.bfgSettings;
import com.telvator.bfglib.bfgpurchase.bfgPurchase;
import com.telvator.bfglib.bfgreporting.bfgRave;
import com.telvator.bfglib.bfgutils.bfgLog;
import com.telvator.bfglib.deeplinking.bfgDeferredDeepLinkListener;
import com.telvator.bfglib.deeplinking.bfgDeferredDeepLinkTracker;

import java.util.Arrays;
import java.util.List;

class BFGIntegration extends ActivityEventListener implements bfgDeferredDeepLinkListener
{
	public static final String TAG = "BFGIntegration";
	/**
	 * Set by the constructor, so it refers to the most recently constructed instance.
	 */
	public static BFGIntegration m_Instance;

	/**
	 * Bare SKU suffixes; BFGPurchaseController.setupService prepends the package-based prefix
	 * before use.
	 */
	private static List<String> _nonconsumable_skus = Arrays.asList("ceunlock");
	private Activity m_activity;
	private BroadcastReceiver screenReceiver;
	private bfgReachability reachabilityReceiver;
	private bfgManagerPauseResumeDelegate pauseResumeDelegate;

	public BFGIntegration(Activity activity)
	{
		super(activity);
		m_Instance = this;
		m_activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		App.getApp().getGameActivity().m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBFG_onCreate);
		bfgManager.activityCreated(m_Activity);
		// Reports push extras from the launching intent; intents delivered later are reported in
		// onNewIntent.
		bfgPushManager.reportPush(m_Activity, m_Activity.getIntent().getExtras());
		bfgManager.initializeWithActivity(m_Activity, savedInstanceState);
		bfgDeferredDeepLinkTracker.getInstance().setDeferredDeepLinkListener(this);
		bfgLocalNotificationManager.sharedInstance().cancelNotification(0l);
		// Runs after initializeWithActivity because setupService takes the parent view controller
		// from bfgManager for billing and for the preferences that hold purchase counts.
		BFGPurchaseController.getInstance().setupService(_nonconsumable_skus);

		// The second argument names the public method on this object to call, so _handleColdStart
		// must keep that exact name and NSNotification parameter.
		NSNotificationCenter.defaultCenter().addObserver(this, "_handleColdStart", "BFGPROMODASHBOARD_NOTIFICATION_CONTINUE", null);
		NSNotificationCenter.defaultCenter().addObserver(this, "_handleBrandingComplete", "BFGBRANDING_NOTIFICATION_COMPLETED",null);

		bfgRave.sharedInstance().setDelegate(new SampleRaveLoginDelegate());

		// A stored first_launch flag sends the same cold-start message that _handleColdStart
		// sends, so the game can receive it from either path.
		if (bfgSettings.getBoolean("first_launch", false))
		{
			App.getApp().getGameActivity().m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBFG_ColdStart);
		}

		// Built once here and only logs; onResume adds it to bfgManager and onPause removes it,
		// keeping registrations balanced across repeated resume/pause cycles.
		pauseResumeDelegate = new bfgManagerPauseResumeDelegate() {
			@Override
			public void bfgManagerShouldPauseGame() {
				Log.d(TAG, "bfgManagerShouldPauseGame: paused");
			}

			@Override
			public void bfgManagerShouldResumeGame() {
				Log.d(TAG, "bfgManagerShouldPauseGame: resumed");
			}
		};
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Covers push intents that arrive while the activity already exists, which onCreate never
		// sees.
		bfgPushManager.reportPush(m_Activity, intent.getExtras());
	}


	@Override
		protected void onStart()
	{
		super.onStart();
		// A fresh receiver is created on every start, and onStop unregisters it, so registrations
		// do not pile up.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		screenReceiver = new bfgScreenReceiver();
		m_Activity.registerReceiver(screenReceiver, filter);
		bfgManager.start(m_Activity);
		// The returned receiver is kept only so onStop can unregister it.
		reachabilityReceiver = bfgReachability.startMonitoringConnectivity(m_Activity);
		// During a configuration change the activity is recreated at once, so the purchase service
		// is left running rather than stopped and restarted.
		if(! m_Activity.isChangingConfigurations())
		{
			BFGPurchaseController.getInstance().startUsingService();
		}
	}

	@Override
		protected void onResume()
	{
		super.onResume();
		// Refreshed on every resume so BFGPurchaseController's getParentViewController calls
		// (dialogs, runOnUiThread, preferences) target the current activity.
		bfgManager.sharedInstance().setParentViewController(m_Activity);
		bfgManager.resume(m_Activity);
		if(! m_Activity.isChangingConfigurations())
		{
			BFGPurchaseController.getInstance().resumeUsingService();
		}
		bfgManager.addPauseResumeDelegate(pauseResumeDelegate);
	}

	@Override
		protected void onPause()
	{
		super.onPause();
		bfgManager.pause(m_Activity);
		if(! m_Activity.isChangingConfigurations())
		{
			BFGPurchaseController.getInstance().stopUsingService();
		}
		bfgManager.removePauseResumeDelegate(pauseResumeDelegate);
	}

	@Override
		protected void onStop()
	{
		super.onStop();
		// Each teardown step has its own try, so a failure in one (unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered) does not skip the
		// others.
		try
		{
			m_Activity.unregisterReceiver(screenReceiver);
		}
		catch (Exception e)
		{
			Log.e("App", "Exception: " + Log.getStackTraceString(e));
		}
		try
		{
			m_Activity.unregisterReceiver(reachabilityReceiver);
		}
		catch (Exception e)
		{
			Log.e("App", "Exception: " + Log.getStackTraceString(e));
		}
		try
		{
			bfgManager.stop(m_Activity);
		}
		catch (Exception e)
		{
			Log.e("App", "Exception: " + Log.getStackTraceString(e));
		}
	}

	@Override
		protected void onDestroy()
	{
		// Observers and billing are torn down only on a real destroy, matching the
		// configuration-change checks in onStart, onResume and onPause.
		if (! m_Activity.isChangingConfigurations())
		{
			NSNotificationCenter nc = NSNotificationCenter.defaultCenter();
			if (nc != null)
			{
				nc.removeObserver(this);
			}
			
			BFGPurchaseController.getInstance().cleanupService();
		}
		super.onDestroy();
	}

	@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Log.d(TAG, "onActivityResult called.");
		super.onActivityResult(requestCode, resultCode, data);
		// The result is passed to the purchase library first; the product-information refresh for
		// the controller's _skus is then posted through bfgManager to run afterwards.
		bfgPurchase.sharedInstance().handleActivityResult(requestCode, resultCode, data);

		bfgManager.post(new Runnable() {
			public void run()
			{
				bfgPurchase.sharedInstance().acquireProductInformation(BFGPurchaseController._skus);
				Log.d(TAG, " onActivityResult and acquireProductInformation called.");
			}
		});
	}

	@Override
		public void onBackPressed()
	{
		super.onBackPressed();
		// Runs after the default back handling, which may already have started finishing the
		// activity.
		bfgManager.activityFinished(m_Activity);
	}
	/**
	 * Called by NSNotificationCenter for BFGPROMODASHBOARD_NOTIFICATION_CONTINUE, as registered in
	 * onCreate.
	 */
	public void _handleColdStart(NSNotification notification) 
	{
		App.getApp().getGameActivity().m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBFG_ColdStart);
	}
	
	/**
	 * The provider code is mapped to a label used only in the log line. A non-empty link takes
	 * precedence over an error, and if both are empty nothing is logged; for example, provider 3
	 * with an empty link and error "x" logs the error line with "All".
	 */
	@Override public void didReceiveDeferredDeepLink (String depDeepLink, String error, int provider, long timeInMillis) 
	{
        String providerString;
        switch(provider) {
            case 1:
                providerString = "Tune";
                break;
            case 2:
                providerString = "Big Fish";
                break;
            case 3:
                providerString = "All";
                break;
            default:
                providerString = "Unknown";
        }
        if (!TextUtils.isEmpty(depDeepLink)) 
        {
            bfgLog.d(m_activity.getLocalClassName(),"Received Deferred Deep link: " + depDeepLink + " from provider: " + providerString + ", time in millis since provider launch: " + timeInMillis);
        } 
        else if (!TextUtils.isEmpty(error)) 
        {
            bfgLog.d(m_activity.getLocalClassName(),"Deferred Deep link retrieve error: " + error + " from provider: " + providerString + ", " + "time in millis since provider launch: " + timeInMillis);
        }
    }

	/**
	 * Every callback only logs, except bfgRaveUserLoginError, which does nothing.
	 */
	private class SampleRaveLoginDelegate implements bfgRave.bfgRaveDelegate {

        public void bfgRaveUserDidLogin (bfgRave.LoginDetails loginDetails) 
        {
            Log.d("bfgRave", "Logged in (SDK)");
        }

        public void bfgRaveUserDidLogout () 
        {
            Log.d("bfgRave", "Logged out (SDK)");
        }

       @Override
		   public void bfgRaveSignInFailedWithError (Exception e) 
		   {
            Log.d("bfgRave", "Sign in failed with error (SDK): " + e.getMessage());
        }

        @Override
		  public void bfgRaveSignInCOPPAResult (boolean success) 
		  {
            Log.d("bfgRave", "COPPA result (SDK)");
        }

        @Override
		  public void bfgRaveUserLoginError (Exception e) 
		  {

        }

       @Override
		  public void bfgRaveSignInCancelled () 
		  {
            Log.d("bfgRave", "Sign in cancelled (SDK)");
        }

        @Override
		  public void bfgRaveSignInSucceeded () 
		  {
            Log.d("bfgRave", "Signed in (SDK)");
        }

        public void bfgRaveProfileFailedWithError (Exception e) 
        {
            Log.d("bfgRave", "Profile failed with error (SDK): " + e.getMessage());
        }

       @Override
		  public void bfgRaveProfileSucceeded () 
		  {
            Log.d("bfgRave", "Profile view succeeddd (SDK)");
        }

        @Override
		  public void bfgRaveProfileCanceled () 
		  {
            Log.d("bfgRave", "Profile view canceled (SDK)");
        }

        public void bfgRaveChangeDisplayNameDidSucceed () 
        {
            Log.d("bfgRave", "Display name changed successfully (SDK)");
        }

        @Override
		  public void bfgRaveChangeDisplayNameDidFailWithError (Exception e) 
		  {
            Log.d("bfgRave", "Display name change failed with error (SDK): " + e.getMessage());
        }

	}
};
