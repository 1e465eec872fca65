// Stand-in for the bfg SDK's Purchase (the SDK is the publisher's and can't be had). The store
// stand-in answers unpaid, so it never hands one out.
package com.telvator.bfglib.bfgpurchase;

public abstract class Purchase
{
	public abstract String getSku();

	public abstract String getReceipt();
}
