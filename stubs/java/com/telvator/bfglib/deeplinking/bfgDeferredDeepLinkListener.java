// Stand-in for the bfg SDK's bfgDeferredDeepLinkListener (the SDK is the publisher's and can't be had).
package com.telvator.bfglib.deeplinking;

public interface bfgDeferredDeepLinkListener
{
	void didReceiveDeferredDeepLink(String deepLink, String error, int provider, long timeInMillis);
}
