// Stand-in for the APK expansion downloader library (not served).
package com.google.android.vending.expansion.downloader;

public class Helpers
{
	public static int getDownloaderStringResourceIDFromState(int state)
	{
		// Only seven states map here; the library also maps idle, connecting and paused states.
		switch (state)
		{
			case IDownloaderClient.STATE_DOWNLOADING:
				return R.string.state_downloading;
			case IDownloaderClient.STATE_COMPLETED:
				return R.string.state_completed;
			case IDownloaderClient.STATE_FAILED_UNLICENSED:
				return R.string.state_failed_unlicensed;
			case IDownloaderClient.STATE_FAILED_FETCHING_URL:
				return R.string.state_failed_fetching_url;
			case IDownloaderClient.STATE_FAILED_SDCARD_FULL:
				return R.string.state_failed_sdcard_full;
			case IDownloaderClient.STATE_FAILED_CANCELED:
				return R.string.state_failed_cancelled;
			case IDownloaderClient.STATE_FAILED:
				return R.string.state_failed;
			default:
				return R.string.state_unknown;
		}
	}
}
