package com.quanevo.bfg.placeholder.cc5freemium;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Downloads the main OBB from Google Play; GooglePlayObbDownloaderClient starts it and
 * GooglePlayObbAlarmReciever restarts it.
 */
public class GooglePlayObbDownloaderService extends DownloaderService
{
}
