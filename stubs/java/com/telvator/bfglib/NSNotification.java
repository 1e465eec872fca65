// Stand-in for the bfg SDK's NSNotification (the SDK is the publisher's and can't be had).
package com.telvator.bfglib;

public class NSNotification
{
	private final String mName;
	private final Object mObject;

	private NSNotification(String name, Object object)
	{
		mName = name;
		mObject = object;
	}

	public static NSNotification notificationWithName(String name, Object object)
	{
		return new NSNotification(name, object);
	}

	public String getName()
	{
		return mName;
	}

	public Object getObject()
	{
		return mObject;
	}
}
