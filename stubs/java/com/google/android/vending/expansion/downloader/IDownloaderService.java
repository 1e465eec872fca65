// Stand-in for the APK expansion downloader library (not served): what its service is told.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService
{
	/** Hands the service the client's messenger, to which it reports the download's state. */
	void onClientUpdated(Messenger clientMessenger);
}
