// Stand-in for the bfg SDK's bfgGameReporting (the SDK is the publisher's and can't be had): the
// publisher's reporting server is out of reach, so each event is written to the log.
package com.telvator.bfglib.bfgreporting;

import com.telvator.bfglib.bfgutils.bfgLog;

public class bfgGameReporting
{
	private static final String TAG = "bfgGameReporting";
	private static final bfgGameReporting sInstance = new bfgGameReporting();

	public static bfgGameReporting sharedInstance()
	{
		return sInstance;
	}

	private void log(String event, String argument)
	{
		bfgLog.d(TAG, argument == null ? event : event + " " + argument);
	}

	public void logMainMenuShown() { log("logMainMenuShown", null); }
	public void logOptionsShown() { log("logOptionsShown", null); }
	public void logPurchaseMainMenuShown() { log("logPurchaseMainMenuShown", null); }
	public void logPurchaseMainMenuClosed() { log("logPurchaseMainMenuClosed", null); }
	public void logPurchasePayWallShown(String paywallId) { log("logPurchasePayWallShown", paywallId); }
	public void logPurchasePayWallClosed(String paywallId) { log("logPurchasePayWallClosed", paywallId); }
	public void logGameHintRequested() { log("logGameHintRequested", null); }
	public void logGameCompleted() { log("logGameCompleted", null); }
	public void logMiniGameSkipped(String miniGameId) { log("logMiniGameSkipped", miniGameId); }
	public void logAchievementEarned(String achievementId) { log("logAchievementEarned", achievementId); }
	public void logLevelStart(String levelId) { log("logLevelStart", levelId); }
	public void logLevelFinished(String levelId) { log("logLevelFinished", levelId); }
	public void logMiniGameStart(String miniGameId) { log("logMiniGameStart", miniGameId); }
	public void logMiniGameFinished(String miniGameId) { log("logMiniGameFinished", miniGameId); }
}
