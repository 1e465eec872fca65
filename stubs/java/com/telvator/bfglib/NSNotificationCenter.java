// Stand-in for the bfg SDK's NSNotificationCenter (the SDK is the publisher's and can't be had).
package com.telvator.bfglib;

import android.os.Handler;
import android.os.Looper;

import com.telvator.bfglib.bfgutils.bfgLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Observers register a selector, the name of one of their public methods taking an NSNotification.
 * A post calls it, on the main thread after the delay, on each observer of the notification's name.
 */
public class NSNotificationCenter
{
	private static final String TAG = "NSNotificationCenter";
	private static final NSNotificationCenter sDefaultCenter = new NSNotificationCenter();

	private static class Observer
	{
		final Object observer;
		final String selector;
		final String name;
		final Object sender;

		Observer(Object observer, String selector, String name, Object sender)
		{
			this.observer = observer;
			this.selector = selector;
			this.name = name;
			this.sender = sender;
		}
	}

	private final List<Observer> mObservers = new ArrayList<Observer>();

	public static NSNotificationCenter defaultCenter()
	{
		return sDefaultCenter;
	}

	public synchronized void addObserver(Object observer, String selector, String name, Object sender)
	{
		mObservers.add(new Observer(observer, selector, name, sender));
	}

	public synchronized void removeObserver(Object observer)
	{
		for (int i = mObservers.size() - 1; i >= 0; i--)
		{
			if (mObservers.get(i).observer == observer)
				mObservers.remove(i);
		}
	}

	public void postNotification(final NSNotification notification, long delay)
	{
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
		{
			public void run()
			{
				deliver(notification);
			}
		}, delay);
	}

	private void deliver(NSNotification notification)
	{
		List<Observer> observers;
		synchronized (this)
		{
			observers = new ArrayList<Observer>(mObservers);
		}
		for (Observer o : observers)
		{
			if (!o.name.equals(notification.getName()) || (o.sender != null && o.sender != notification.getObject()))
				continue;
			Method method;
			try
			{
				method = o.observer.getClass().getMethod(o.selector, NSNotification.class);
			}
			catch (NoSuchMethodException e)
			{
				bfgLog.e(TAG, "No selector " + o.selector + " on " + o.observer.getClass().getName());
				continue;
			}
			try
			{
				method.setAccessible(true);
				method.invoke(o.observer, notification);
			}
			catch (ReflectiveOperationException e)
			{
				throw new RuntimeException(e);
			}
		}
	}
}
