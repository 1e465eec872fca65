// Stand-in for the APK expansion downloader library (not served): starts the download service
// and gives the client its end of the Messenger connection to it.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

public class DownloaderClientMarshaller
{
	public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;

	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int LVL_CHECK_REQUIRED = 1;

	/**
	 * No download is ever recorded as done here, so the service is always started and asked to
	 * check the licence first. Throws if the service is not declared in the manifest.
	 */
	public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient, Class<?> serviceClass)
			throws NameNotFoundException
	{
		ComponentName service = new ComponentName(context, serviceClass);
		context.getPackageManager().getServiceInfo(service, 0);
		context.startService(new Intent().setComponent(service));
		return LVL_CHECK_REQUIRED;
	}

	public static int startDownloadServiceIfRequired(Context context, Intent notificationClient, Class<?> serviceClass)
			throws NameNotFoundException
	{
		return startDownloadServiceIfRequired(context, (PendingIntent) null, serviceClass);
	}

	public static IStub CreateStub(IDownloaderClient client, Class<?> serviceClass)
	{
		return new Stub(client, serviceClass);
	}

	private static class Stub implements IStub
	{
		private final IDownloaderClient mClient;
		private final Class<?> mServiceClass;
		private boolean mBound;

		private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (msg.what == MSG_ONDOWNLOADSTATE_CHANGED)
					mClient.onDownloadStateChanged(msg.arg1);
			}
		});

		private final ServiceConnection mConnection = new ServiceConnection()
		{
			@Override
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				mClient.onServiceConnected(new Messenger(service));
			}

			@Override
			public void onServiceDisconnected(ComponentName name)
			{
			}
		};

		Stub(IDownloaderClient client, Class<?> serviceClass)
		{
			mClient = client;
			mServiceClass = serviceClass;
		}

		@Override
		public Messenger getMessenger()
		{
			return mMessenger;
		}

		@Override
		public void connect(Context c)
		{
			if (!mBound)
				mBound = c.bindService(new Intent(c, mServiceClass), mConnection, Context.BIND_AUTO_CREATE);
		}

		@Override
		public void disconnect(Context c)
		{
			if (mBound)
			{
				c.unbindService(mConnection);
				mBound = false;
			}
		}
	}
}
