package com.quanevo.bfg.placeholder.cc5freemium;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The start (`mvn -q test-compile exec:exec`): Robolectric stands in for the Android device and
 * creates App and GameActivity; this launcher does the rest of the host's part. It answers the
 * storage permission prompt as a user would, places the main OBB as Google Play would, drives the
 * game view's renderer as the GL thread would, and prints what reached the game core stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher
{
	public static void main(String[] args)
	{
		Result result = new JUnitCore().run(GameLauncher.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception
	{
		File obb = new File(JProxy.getExternalResourcesPathMainObb());
		obb.getParentFile().mkdirs();
		obb.createNewFile();

		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
		shadowOf(Looper.getMainLooper()).idle();

		GameViewRender renderer = activity.mView.m_GameViewRender;
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1280, 720);
		for (int i = 0; i < 3; i++)
		{
			renderer.onDrawFrame(null);
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ShadowGameCoreLib.TAG))
			System.out.println("gamecore: " + item.msg);
	}
}
