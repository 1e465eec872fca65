/*
 * Drives GameActivity through its start paths, its input, its lifecycle and its JProxy calls, and
 * checks the calls the core receives. Frames run by hand: surface() and frame() call the renderer
 * as the GL thread would, and nextFrame() returns only the core calls made by that one frame,
 * which exposes what was queued between frames. The core is initialised on the first frame after a
 * surface exists and the screen is interactive. Input and messages queued before a frame are
 * delivered on it in order. Paths that end in System.exit run inside exitStatusOf.
 */
package com.quanevo.bfg.placeholder.cc5freemium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.telvator.bfglib.bfgManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameActivityTest extends GameTestBase
{
	/**
	 * The init call expected from a 1280x720 surface: the package path with slashes instead of
	 * dots, then the surface width and height.
	 */
	private static final String INIT = "init(com/quanevo/bfg/placeholder/cc5freemium, 1280, 720)";

	@Test
	public void startWithPermissionAndObbInitsTheCoreOnTheFirstFrame() throws Exception
	{
		startGame();

		// The view is visible and the images folder exists. No download service is started because
		// the main OBB is present.
		assertEquals(View.VISIBLE, activity.mView.getVisibility());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Pictures/Easter Island").isDirectory());
		assertNull(shadowOf(app()).getNextStartedService());
		surface(1280, 720);
		// The first frame after the surface starts with init, carries onMessage(2000) and ends
		// with render(); later frames do not init again.
		List<String> calls = nextFrame();
		assertEquals(INIT, calls.get(0));
		assertTrue(calls.contains("onMessage(2000)"));
		assertEquals("render()", calls.get(calls.size() - 1));
		assertFalse(nextFrame().contains(INIT));
	}

	@Test
	public void coreWaitsForSurfaceAndInteractiveScreen() throws Exception
	{
		startGame();
		// Without a surface, a frame does not init the core.
		assertFalse(nextFrame().contains(INIT));

		PowerManager pm = (PowerManager) app().getSystemService(Context.POWER_SERVICE);
		// A surface alone is not enough while the screen is not interactive; the first frame after
		// it becomes interactive does the init.
		shadowOf(pm).setIsInteractive(false);
		surface(1280, 720);
		assertFalse(nextFrame().contains(INIT));

		shadowOf(pm).setIsInteractive(true);
		assertTrue(nextFrame().contains(INIT));
	}

	@Test
	public void permissionGrantedAtThePromptStartsTheGame() throws Exception
	{
		placeMainObb();
		// Without storage granted, launch requests both permissions with code 200 and keeps the
		// view invisible.
		launch();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(200, request.requestCode);
		assertEquals(View.INVISIBLE, activity.mView.getVisibility());

		// Granting both makes the view visible and lets the first frame init just as in a
		// pre-granted start.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		idle();

		assertEquals(View.VISIBLE, activity.mView.getVisibility());
		surface(1280, 720);
		List<String> calls = nextFrame();
		assertEquals(INIT, calls.get(0));
		assertTrue(calls.contains("onMessage(2000)"));
	}

	@Test
	public void permissionDeniedExitsAndALaterStartPointsToSettings()
	{
		launch();
		final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// Denying at the first prompt exits with status 1 and clears the firstrun flag in
		// activity_pref, without showing a dialog.
		Integer status = exitStatusOf(new Runnable()
		{
			public void run()
			{
				activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
						new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
			}
		});
		assertEquals(Integer.valueOf(1), status);
		assertFalse(activity.getSharedPreferences("activity_pref", Context.MODE_PRIVATE).getBoolean("firstrun", true));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// On the next start no permission is requested; a dialog is shown instead. Its positive
		// button opens this app's details settings page and exits with 1.
		controller.destroy();
		launch();
		final android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(activity).getLastRequestedPermission());
		status = exitStatusOf(new Runnable()
		{
			public void run()
			{
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				idle();
			}
		});
		assertEquals(Integer.valueOf(1), status);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:" + PACKAGE, settings.getDataString());

		// A third start shows a new dialog object, and its negative button also exits with 1.
		controller.destroy();
		launch();
		final android.app.AlertDialog exitDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(dialog, exitDialog);
		status = exitStatusOf(new Runnable()
		{
			public void run()
			{
				exitDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
				idle();
			}
		});
		assertEquals(Integer.valueOf(1), status);
	}

	private static MotionEvent touch(int action, int x, int y)
	{
		// One pointer, down time 0, event time now, meta state 0.
		return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
	}

	private static MotionEvent twoFingers(int action, int x0, int y0, int x1, int y1)
	{
		MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		props[0].id = 0;
		props[1].id = 1;
		MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		coords[0].x = x0;
		coords[0].y = y0;
		coords[1].x = x1;
		coords[1].y = y1;
		// Pointer ids 0 and 1. The arguments after the coords are meta and button state 0, x and y
		// precision 1, and device, edge flags, source and flags 0.
		return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void touchesReachTheCoreInOrderOnTheNextFrame() throws Exception
	{
		startGame();
		activity.mView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
		activity.mView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 15, 25));
		activity.mView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30, 40));
		List<String> calls = nextFrame();
		// Each touch becomes one onInputEvent in arrival order. The arguments are pointer id,
		// action (Android's 0, 2 and 1 for DOWN, MOVE and UP), the down point 10,20 kept for later
		// events, the current point, and -1 last.
		assertEquals(Arrays.asList(
				"onInputEvent(0, 0, 10, 20, 10, 20, -1)",
				"onInputEvent(0, 2, 10, 20, 15, 25, -1)",
				"onInputEvent(0, 1, 10, 20, 30, 40, -1)"), calls.subList(0, 3));

		activity.mView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
		// POINTER_DOWN with index 1 shifted into the pointer-index bits, the way Android marks
		// which pointer went down.
		activity.mView.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 20, 50, 60));
		activity.mView.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 12, 22, 55, 66));
		calls = nextFrame();
		// The second pointer's down arrives as action 5 with id 1 at 50,60. The two-finger move
		// becomes a single multitouch call carrying each pointer's start point and current point.
		assertTrue(calls.contains("onInputEvent(1, 5, 50, 60, 50, 60, -1)"));
		assertTrue(calls.contains("onInputMultitouchEvent(10, 20, 12, 22, 50, 60, 55, 66)"));
	}

	@Test
	public void focusReachesTheCoreAtOnceAndHidesTheSystemUi() throws Exception
	{
		startGame();
		// System UI visibility is cleared first so the immersive check means something. Focus
		// changes reach the core at once, without a frame: loss then gain gives onInputEventForce
		// with 5000 and then 5010.
		activity.mView.setSystemUiVisibility(0);
		int before = core().size();
		activity.onWindowFocusChanged(false);
		activity.onWindowFocusChanged(true);
		assertEquals(Arrays.asList("onInputEventForce(-1, 5000)", "onInputEventForce(-1, 5010)"), core().subList(before, before + 2));
		assertTrue((activity.mView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
	}

	@Test
	public void textInputSendsTypedKeysToTheCore() throws Exception
	{
		startGame();
		// showTextInput does its work on the main looper: it shows and focuses the text field and
		// opens the soft keyboard.
		GameCoreLib.showTextInput();
		idle();
		View field = InputUtils.mTextEdit;
		InputMethodManager imm = (InputMethodManager) app().getSystemService(Context.INPUT_METHOD_SERVICE);
		assertEquals(View.VISIBLE, field.getVisibility());
		assertTrue(field.hasFocus());
		assertTrue(shadowOf(imm).isSoftInputVisible());

		((ShadowViewRootImpl) Shadow.extract(field.getViewRootImpl())).callWindowFocusChanged(true);
		// Committed text and delete key events each become a press and a release, 1000 then 1010,
		// carrying the character code: 97 for a, 13 for the newline, 8 for delete.
		InputConnection ic = field.onCreateInputConnection(new EditorInfo());
		ic.commitText("a", 1);
		ic.commitText("\n", 1);
		ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		idle();
		List<String> calls = nextFrame();
		assertEquals(Arrays.asList(
				"onInputEvent(-1, 1000, -1, -1, -1, -1, 97)", "onInputEvent(-1, 1010, -1, -1, -1, -1, 97)",
				"onInputEvent(-1, 1000, -1, -1, -1, -1, 13)", "onInputEvent(-1, 1010, -1, -1, -1, -1, 13)",
				"onInputEvent(-1, 1000, -1, -1, -1, -1, 8)", "onInputEvent(-1, 1010, -1, -1, -1, -1, 8)"),
				calls.subList(0, 6));

		// showVirtualKeyboard(false) hides the keyboard whether or not a view has focus; showing
		// it with the field focused makes it visible again.
		shadowOf(activity).setCurrentFocus(null);
		JProxy.showVirtualKeyboard(false);
		assertFalse(shadowOf(imm).isSoftInputVisible());
		JProxy.showVirtualKeyboard(true);
		shadowOf(activity).setCurrentFocus(field);
		JProxy.showVirtualKeyboard(false);
		assertFalse(shadowOf(imm).isSoftInputVisible());
		JProxy.showVirtualKeyboard(true);
		assertTrue(shadowOf(imm).isSoftInputVisible());

		// hideTextInput, once the looper runs, hides both the field and the keyboard.
		GameCoreLib.hideTextInput();
		idle();
		assertEquals(View.INVISIBLE, field.getVisibility());
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void backKeyIsDeliveredOnTheNextFrameAndMenuIsConsumed() throws Exception
	{
		startGame();
		messages();
		// Back reaches the core as onMessage(1001) on the next frame. The menu key is consumed and
		// does not finish the activity.
		activity.onBackPressed();
		assertEquals(Arrays.asList("onMessage(1001)"), messages());
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void lifecycleReachesTheBfgSdk() throws Exception
	{
		// Starting makes this activity bfgManager's parent, starts and resumes the purchase
		// service, asks for sensor landscape and registers two SDK receivers.
		startGame();
		assertEquals(activity, bfgManager.getParentViewController());
		assertTrue(logged("bfgPurchase", "startUsingService"));
		assertTrue(logged("bfgPurchase", "resumeUsingService"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(2, bfgReceivers().size());

		// The activity result goes to the purchase handler at once; the product information
		// request is logged only after the looper runs.
		activity.onActivityResult(7, -1, null);
		assertTrue(logged("bfgPurchase", "handleActivityResult 7 -1"));
		idle();
		assertTrue(logged("BFGIntegration", "onActivityResult and acquireProductInformation called."));

		// Pause makes BFGIntegration pause the game and stops the purchase service. Stop stops the
		// manager and unregisters both receivers. Start locks the orientation to landscape, and
		// resume puts it back to sensor landscape.
		controller.pause();
		assertTrue(logged("BFGIntegration", "bfgManagerShouldPauseGame: paused"));
		assertTrue(logged("bfgPurchase", "stopUsingService"));
		controller.stop();
		assertTrue(logged("bfgManager", "stop GameActivity"));
		assertTrue(bfgReceivers().isEmpty());
		controller.start();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		controller.resume();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

		// Destroying the activity cleans up the purchase service.
		controller.pause().stop().destroy();
		assertTrue(logged("bfgPurchase", "cleanupService"));
	}

	private static List<BroadcastReceiver> bfgReceivers()
	{
		List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
		// Only receivers whose class is in the SDK's package are kept, so receivers from the app
		// or other libraries do not change the count.
		for (ShadowApplication.Wrapper wrapper : shadowOf(app()).getRegisteredReceivers())
			if (wrapper.broadcastReceiver.getClass().getName().startsWith("com.telvator"))
				receivers.add(wrapper.broadcastReceiver);
		return receivers;
	}

	@Test
	public void jProxyAnswersTheCore() throws Exception
	{
		startGame();
		// The main OBB is main.1.<package>.obb in the lowercase android/obb/<package> folder of
		// primary external storage. checkIfFileExist is true for that file and false for a folder
		// or a missing path.
		String external = Environment.getExternalStorageDirectory().getPath();
		String obbName = "main.1." + PACKAGE + ".obb";
		assertEquals(activity.getAssets(), JProxy.getAssetManager());
		assertEquals(obbName, JProxy.getMainObbFileName());
		assertEquals(external + "/android/obb/" + PACKAGE + "/" + obbName, JProxy.getExternalResourcesPathMainObb());
		assertTrue(JProxy.checkIfFileExist(JProxy.getExternalResourcesPathMainObb()));
		assertFalse(JProxy.checkIfFileExist(external));
		assertFalse(JProxy.checkIfFileExist(external + "/missing"));
		// Documents live in the app's files folder; images go to Pictures/Easter Island with a
		// trailing slash.
		assertEquals(app().getFilesDir().getAbsolutePath(), JProxy.getDocumentsPath());
		assertEquals(external + "/Pictures/Easter Island/", JProxy.getExternalImagesPath());
		assertTrue(JProxy.getSystemInfo().contains("OS API Level: 35"));
		assertEquals(java.util.Locale.getDefault().getLanguage(), JProxy.getSystemLanguage());

		// The sleep-timer calls take effect on the main looper, turning keep-screen-on on and off
		// for the game view.
		JProxy.DisableSleepTimer();
		idle();
		assertTrue(activity.mView.getKeepScreenOn());
		JProxy.EnableSleepTimer();
		idle();
		assertFalse(activity.mView.getKeepScreenOn());

		// Saving to the gallery inserts a MediaStore row whose DATA column is the given path.
		JProxy.setImageToGallery(external + "/Pictures/Easter Island/shot.jpg");
		assertEquals(external + "/Pictures/Easter Island/shot.jpg", shadowOf(app().getContentResolver()).getInsertStatements().get(0)
				.getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA));

		// ExitGame ends the process with status 1.
		assertEquals(Integer.valueOf(1), exitStatusOf(new Runnable()
		{
			public void run()
			{
				JProxy.ExitGame();
			}
		}));
	}

	@Test
	public void externalResourcesPathIsTheFirstStorageHolding1024Pak() throws Exception
	{
		startGame();
		// startGame placed the main OBB, but no storage holds 1024.pak. After the cached path is
		// reset, the lookup therefore returns an empty path. Once 1024.pak exists in the OBB
		// folder of primary storage, that folder is returned.
		JProxy.m_srExternalResourcesPath = "";
		assertEquals("", JProxy.getExternalResourcesPath());

		File folder = new File(Environment.getExternalStorageDirectory(), "android/obb/" + PACKAGE);
		new File(folder, "1024.pak").createNewFile();
		assertEquals(folder.getPath(), JProxy.getExternalResourcesPath());
	}
}
