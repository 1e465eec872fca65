// Stand-in for the APK expansion downloader library's DownloaderService (the library is not
// served). Before a download it asks Google Play's licence server, which can't be had: the
// stand-in of that check always refuses, so the service reports STATE_FAILED_UNLICENSED and
// downloads nothing.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;

public abstract class DownloaderService extends Service implements IDownloaderService
{
	private static final String TAG = "DownloaderService";

	private int mState;
	private Messenger mClient;

	private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE)
				onClientUpdated(msg.replyTo);
		}
	});

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// The licence check: the licence server's stand-in always refuses.
		setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return mMessenger.getBinder();
	}

	@Override
	public void onClientUpdated(Messenger clientMessenger)
	{
		mClient = clientMessenger;
		if (mState != 0)
			notifyClient();
	}

	private void setState(int state)
	{
		mState = state;
		if (mClient != null)
			notifyClient();
	}

	private void notifyClient()
	{
		try
		{
			mClient.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, mState, 0));
		}
		catch (RemoteException e)
		{
			Log.e(TAG, "Client gone: " + e);
			mClient = null;
		}
	}
}
