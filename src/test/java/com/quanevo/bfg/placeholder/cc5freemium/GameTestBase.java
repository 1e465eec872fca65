package com.quanevo.bfg.placeholder.cc5freemium;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

/** Starts GameActivity as the Android host would and reads what reached the game core stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase
{
	static final String PACKAGE = "com.quanevo.bfg.placeholder.cc5freemium";

	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;

	@After
	public void destroyActivity()
	{
		if (controller != null && !activity.isDestroyed())
			controller.destroy();
	}

	static App app()
	{
		return App.getApp();
	}

	static void grantStorage()
	{
		shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	static void placeMainObb() throws IOException
	{
		File obb = new File(JProxy.getExternalResourcesPathMainObb());
		obb.getParentFile().mkdirs();
		obb.createNewFile();
	}

	static void goOffline()
	{
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Storage granted and the main OBB in place: the game starts through create, start and resume. */
	GameActivity startGame() throws IOException
	{
		grantStorage();
		placeMainObb();
		return launch();
	}

	GameActivity launch()
	{
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the GL thread does: surface created and sized, then frames. */
	void surface(int width, int height)
	{
		activity.mView.m_GameViewRender.onSurfaceCreated(null, null);
		activity.mView.m_GameViewRender.onSurfaceChanged(null, width, height);
	}

	void frame()
	{
		activity.mView.m_GameViewRender.onDrawFrame(null);
	}

	/** The calls that reached the game core stand-in so far, in order. */
	static List<String> core()
	{
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ShadowGameCoreLib.TAG))
			calls.add(item.msg);
		return calls;
	}

	/** The calls that the next frame makes to the core. */
	List<String> nextFrame()
	{
		int before = core().size();
		frame();
		List<String> calls = core();
		return calls.subList(before, calls.size());
	}

	/** The messages that the next frame delivers to the core. */
	List<String> messages()
	{
		List<String> messages = new ArrayList<String>();
		for (String call : nextFrame())
			if (call.startsWith("onMessage"))
				messages.add(call);
		return messages;
	}

	static boolean logged(String tag, String message)
	{
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.contains(message))
				return true;
		return false;
	}

	/**
	 * Runs the action with System.exit blocked, since the game's exit would end the test JVM, and
	 * returns the status that it asked to exit with, or null.
	 */
	@SuppressWarnings("removal")
	static Integer exitStatusOf(Runnable action)
	{
		final Integer[] status = {null};
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission perm)
			{
			}

			@Override
			public void checkPermission(Permission perm, Object context)
			{
			}

			@Override
			public void checkExit(int s)
			{
				status[0] = s;
				throw new SecurityException("exit " + s);
			}
		});
		try
		{
			action.run();
		}
		finally
		{
			System.setSecurityManager(previous);
		}
		return status[0];
	}
}
