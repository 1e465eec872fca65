// Stand-in for the bfg SDK's GooglePurchase (the SDK is the publisher's and can't be had).
package com.telvator.bfglib.bfgpurchase;

public abstract class GooglePurchase extends Purchase
{
	public abstract String getDeveloperPayload();
}
