// Stand-in for the bfg SDK's AmazonPurchase (the SDK is the publisher's and can't be had).
package com.telvator.bfglib.bfgpurchase;

public abstract class AmazonPurchase extends Purchase
{
	public abstract String getReceiptId();
}
