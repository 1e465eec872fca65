// Stand-in for the bfg SDK's bfgDeferredDeepLinkTracker (the SDK is the publisher's and can't be
// had): it keeps the listener that a deferred deep link is handed to.
package com.telvator.bfglib.deeplinking;

public class bfgDeferredDeepLinkTracker
{
	private static final bfgDeferredDeepLinkTracker sInstance = new bfgDeferredDeepLinkTracker();
	private bfgDeferredDeepLinkListener mListener;

	public static bfgDeferredDeepLinkTracker getInstance()
	{
		return sInstance;
	}

	public void setDeferredDeepLinkListener(bfgDeferredDeepLinkListener listener)
	{
		mListener = listener;
	}
}
