// Stand-in for the bfg SDK's bfgManagerPauseResumeDelegate (the SDK is the publisher's and can't be had).
package com.telvator.bfglib;

public interface bfgManagerPauseResumeDelegate
{
	void bfgManagerShouldPauseGame();

	void bfgManagerShouldResumeGame();
}
