/*
 * Static entry points the game calls for ratings, analytics reporting, store web pages, the
 * newsletter, purchases and sign-in. Many calls that show UI wrap their work in a Runnable posted
 * to the activity returned by bfgManager.getParentViewController(), so that work runs on its UI
 * thread and the call returns before it happens. Getters, openGameForum, displayAlertWithTitle and
 * the sign-in calls run directly on the caller's thread. Purchase calls go through the
 * BFGPurchaseController singleton. The rate and feedback paths also queue a check-rate message for
 * the game's native message processor.
 */
package com.quanevo.bfg.placeholder.cc5freemium;

import android.app.Activity;
import android.content.Context;

import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgRating;
import com.telvator.bfglib.bfgReachability;
import com.telvator.bfglib.bfgSplash;
import com.telvator.bfglib.bfgreporting.bfgGameReporting;
import com.telvator.bfglib.bfgreporting.bfgRave;
import com.telvator.bfglib.bfgutils.bfgUtils;

public class BFGGameBridge {

    public static int getResourceId(String resource_type, String resource_name)
    {
        // Looks the id up by type and name against the base context, so resource names resolve
        // without a compile-time R reference.
        return bfgUtils.getResourceId(bfgManager.getBaseContext(), resource_type, resource_name);
	}
    
	public static void showRatings()
	{
		// Only the significant-event report is deferred to the UI thread; the method returns at
		// once.
		bfgManager.getParentViewController().runOnUiThread( new Runnable(){
			public void run(){
				bfgRating.sharedInstance().userDidSignificantEvent(bfgManager.getParentViewController());
				}
		});
		return;
	}
	
	public static boolean canShowMainMenuRateButton()
	{
		return bfgRating.sharedInstance().canShowMainMenuRateButton();
	}
	
	static public void mainMenuRateApp()
	{
		// The rate action and the message push run in the same Runnable, so the message is queued
		// only after mainMenuRateApp returns on the UI thread.
		bfgManager.getParentViewController().runOnUiThread( new Runnable() {
			public void run() {
				bfgRating.sharedInstance().mainMenuRateApp();
				// After the rate action, EMsgBFG_CheckRateGame is queued for the game's native
				// message processor. The feedback path queues the same message.
				App.getApp().getGameActivity().m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBFG_CheckRateGame);
				}
		});
	}
	
	public static void mainMenuGiveFeedback()
	{
		bfgManager.getParentViewController().runOnUiThread( new Runnable() {
			public void run() {
				// An exception from the feedback screen is printed rather than escaping the
				// UI-thread Runnable; if mainMenuGiveFeedback throws, the check-rate message is
				// not queued.
				try {
					bfgRating.sharedInstance().mainMenuGiveFeedback(bfgManager.getParentViewController());
					App.getApp().getGameActivity().m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBFG_CheckRateGame);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	static public void callGameReportingFunc(final String srFuncName)
	{		
		bfgManager.getParentViewController().runOnUiThread( new Runnable() {
			public void run() {
				// Dispatches on the exact function name. An unknown name logs nothing. The two
				// pay-wall calls always pass the fixed argument "paywall".
				if(srFuncName.equals("logMainMenuShown"))
					bfgGameReporting.sharedInstance().logMainMenuShown();
				else if(srFuncName.equals("logOptionsShown"))
					bfgGameReporting.sharedInstance().logOptionsShown();
				else if(srFuncName.equals("logPurchaseMainMenuShown"))
					bfgGameReporting.sharedInstance().logPurchaseMainMenuShown();
				else if(srFuncName.equals("logPurchaseMainMenuClosed"))
					bfgGameReporting.sharedInstance().logPurchaseMainMenuClosed();
				else if(srFuncName.equals("logPurchasePayWallShown"))
					bfgGameReporting.sharedInstance().logPurchasePayWallShown("paywall");
				else if(srFuncName.equals("logPurchasePayWallClosed"))
					bfgGameReporting.sharedInstance().logPurchasePayWallClosed("paywall");
				else if(srFuncName.equals("logGameHintRequested"))
					bfgGameReporting.sharedInstance().logGameHintRequested();
				else if(srFuncName.equals("logGameCompleted"))
					bfgGameReporting.sharedInstance().logGameCompleted();
				else if(srFuncName.equals("logGameCompleted"))
					bfgGameReporting.sharedInstance().logGameCompleted();
				}
		});
	}

	
	// For those bfgGameReporting Functions which contain a string as an argument 
	public static void callGameReportingFunc_str(final String srFuncName, final String srArg)
	{
		bfgManager.getParentViewController().runOnUiThread( new Runnable() {
			public void run() {
	
				// Same name dispatch as callGameReportingFunc, passing srArg through unchanged.
				// Names not listed here, including those handled by the no-argument version, do
				// nothing.
				if(srFuncName.equals("logMiniGameSkipped"))
					bfgGameReporting.sharedInstance().logMiniGameSkipped(srArg);
				else if(srFuncName.equals("logAchievementEarned"))
					bfgGameReporting.sharedInstance().logAchievementEarned(srArg);
				else if(srFuncName.equals("logLevelStart"))
					bfgGameReporting.sharedInstance().logLevelStart(srArg);
				else if(srFuncName.equals("logLevelFinished"))
					bfgGameReporting.sharedInstance().logLevelFinished(srArg);
				else if(srFuncName.equals("logMiniGameStart"))
					bfgGameReporting.sharedInstance().logMiniGameStart(srArg);
				else if(srFuncName.equals("logMiniGameFinished"))
					bfgGameReporting.sharedInstance().logMiniGameFinished(srArg);
				}
		});
	}

	
    static public void openGameForum()
    {
		// This call runs on the caller's thread, not posted. The browser opens only when the
		// connection check returns true; otherwise the call does nothing.
		boolean bRet = bfgManager.sharedInstance().checkForInternetConnection(false);
		
		if( true == bRet )
		{
			bfgManager.sharedInstance().showWebBrowser("forum.example");
		}
    }
    
    static public void showMoreGames()
    {
		bfgManager.getParentViewController().runOnUiThread( new Runnable() {
			public void run() {
				bfgManager.sharedInstance().showMoreGames();				
				}
		});
    }
    
    static public void showPrivacy()
    {
    	bfgManager.getParentViewController().runOnUiThread( new Runnable() {
			public void run() {
				bfgManager.sharedInstance().showPrivacy();				
				}
		});
    }
    
    static public void showSupport()
    {
    	bfgManager.getParentViewController().runOnUiThread( new Runnable() {
			public void run() {
				bfgManager.sharedInstance().showSupport();				
				}
		});
    }
    
    static public void showTerms()
    {
    	bfgManager.getParentViewController().runOnUiThread( new Runnable() {
			public void run() {
				bfgManager.sharedInstance().showTerms();			
				}
		});
    }
    
    static public void displayNewsletter()
    {
    	bfgManager.getParentViewController().runOnUiThread( new Runnable() {
			public void run() {
				bfgSplash.displayNewsletter(bfgManager.getParentViewController(), "");		
				}
		});
    }
    
    static public void setNewsletterSent(boolean newsletterSent)
    {
    	// Stores the flag in bfgSplash; getNewsletterSent reads it back from there.
    	bfgSplash.setNewsletterSent(newsletterSent);
    }
    
    static public boolean getNewsletterSent()
    {
    	return bfgSplash.getNewsletterSent();
    }
    
    static public boolean checkForInternetConnection()
    {
		int  nStatus = bfgReachability.reachabilityForInternetConnection();
		
		// A reachability status of 0 maps to false and any other value to true; for example, a
		// status of 2 returns true.
		if(0 == nStatus )
			return false ; 
		else
			return true ;
    }
    
    public static void displayAlertWithTitle(String title, String message)
    {
    	// Unlike the other UI calls, this one is not posted and runs on the caller's thread.
    	bfgUtils.displayAlertWithTitle(bfgManager.getParentViewController(), title, message);
    }
    
    public static Activity getParentViewController() {
    	
    	return bfgManager.getParentViewController();
    }
    
    public static Context getBaseContext() {
    	
    	return bfgManager.getBaseContext();
    }
    
    public static String getBuyWallSku() {
    	return BFGPurchaseController.getInstance().getBuyWallSku();
    }
    
    public static int getPurchasedCount(String sku) {
    	return BFGPurchaseController.getInstance().getPurchasedCount(sku);
    }

    public static void buy(final String sku) {
        // The purchase starts on the UI thread, so this returns before buy runs.
        bfgManager.getParentViewController().runOnUiThread( new Runnable() {
            public void run() {
                BFGPurchaseController.getInstance().buy(sku);
            }
        });
    }
    
    public static void unlockGame() {
    	// The SKU is read on the caller's thread; only the buy itself is posted to the UI thread.
    	String srUnlockSKU = BFGGameBridge.getBuyWallSku();
    	BFGGameBridge.buy(srUnlockSKU);
    }
    
    public static String getSkuPrefix() {
    	// Reads the controller's static prefix field directly, with no instance lookup.
    	return BFGPurchaseController._sku_prefix;
    }
    
    public static String getStoreName() {
    	return BFGPurchaseController.getStoreName();
    }

    public static void decrementInventoryCount(String sku) {
    }

	public static void incrementInventoryCount(String sku) {
		// Passes straight to the purchase controller singleton.
		BFGPurchaseController.getInstance().incrementInventoryCount(sku);
	}
    
    public static void purchaseResult(Boolean wasSuccessful, String sku) {
    }
    
    public static void productInformationAvailable() {
    }
    
    public static void persistentInventoryUpdated() {
    }

	public static void toggleRaveLogin() {
		// Signs out when a user is already authenticated; otherwise shows sign-in on the parent
		// activity. Both branches run on the caller's thread.
		if (isAuthenticated()) {
			bfgRave.sharedInstance().logoutCurrentUser();
		}
		else {
			bfgRave.sharedInstance().presentSignIn(BFGGameBridge.getParentViewController());
		}
	}

	public static boolean isAuthenticated() {
		return bfgRave.sharedInstance().isCurrentAuthenticated();
	}

	public static void showProfile() {
		bfgRave.sharedInstance().presentProfile(BFGGameBridge.getParentViewController());
	}
}
