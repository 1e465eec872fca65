/*
 * Covers starts where storage is granted but the main OBB is missing. Creating GameActivity then
 * starts GooglePlayObbDownloaderService, shows a progress dialog and keeps the game view hidden
 * until the download completes. The tests either drive the client in activity.mObbDownloader
 * directly with progress and state callbacks, or bind a built service instance so its replies
 * reach the activity. The alarm receiver is checked to start the same service.
 */
package com.quanevo.bfg.placeholder.cc5freemium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class ObbDownloadTest extends GameTestBase
{
	/**
	 * The component the downloader intents must name: this package and the service class.
	 */
	private static final ComponentName SERVICE = new ComponentName(PACKAGE, GooglePlayObbDownloaderService.class.getName());

	/** Storage granted and no main OBB: creating the activity starts the download service. */
	private Intent createWithoutObb()
	{
		// No OBB is placed, and only create runs, so start and resume are left to the caller.
		grantStorage();
		controller = Robolectric.buildActivity(GameActivity.class).create();
		activity = controller.get();
		return shadowOf(app()).getNextStartedService();
	}

	@Test
	public void missingObbStartsTheDownloadAndTheLicenceRefusalShowsAnError()
	{
		Intent started = createWithoutObb();
		assertEquals(SERVICE, started.getComponent());
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.INVISIBLE, activity.mView.getVisibility());

		// A service built from the started intent is registered for the activity's bind, so resume
		// connects to it. The licence check then refuses, and an Error dialog with the library's
		// unlicensed-failure text appears while the view stays hidden.
		GooglePlayObbDownloaderService service = Robolectric.buildService(GooglePlayObbDownloaderService.class, started)
				.create().startCommand(0, 1).get();
		shadowOf(app()).setComponentNameAndServiceForBindService(SERVICE, service.onBind(started));
		controller.start().resume();
		idle();

		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error", shadowOf(error).getTitle());
		assertEquals(activity.getString(com.google.android.vending.expansion.downloader.R.string.state_failed_unlicensed),
				shadowOf(error).getMessage());
		assertEquals(View.INVISIBLE, activity.mView.getVisibility());
	}

	@Test
	public void progressShowsAndCompletionStartsTheGame()
	{
		createWithoutObb();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		BFGIntegration first = BFGIntegration.m_Instance;

		// 50 of 200 shows on the dialog as 50 * 100 / 200 = 25.
		activity.mObbDownloader.onDownloadProgress(new DownloadProgressInfo(200, 50));
		assertEquals(25, progress.getProgress());

		// Completion closes the dialog, shows the view and replaces BFGIntegration.m_Instance with
		// a new object. The next frame carries onMessage(2000) twice.
		activity.mObbDownloader.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
		assertFalse(progress.isShowing());
		assertEquals(View.VISIBLE, activity.mView.getVisibility());
		assertNotSame(first, BFGIntegration.m_Instance);
		assertEquals(Arrays.asList("onMessage(2000)", "onMessage(2000)"), messages().subList(0, 2));
	}

	@Test
	public void alarmRestartsTheDownloadService()
	{
		// An alarm broadcast with an empty intent is enough to start the download service.
		new GooglePlayObbAlarmReciever().onReceive(app(), new Intent());
		assertEquals(SERVICE, shadowOf(app()).getNextStartedService().getComponent());
	}
}
