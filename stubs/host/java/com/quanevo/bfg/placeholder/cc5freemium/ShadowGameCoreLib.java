package com.quanevo.bfg.placeholder.cc5freemium;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native game core (libgamecore, with bass and ffmpeg), which can't be had here:
 * a Robolectric shadow of GameCoreLib's native methods that logs each call with its arguments
 * under the tag "gamecore" and does nothing else.
 */
@Implements(GameCoreLib.class)
public class ShadowGameCoreLib
{
	public static final String TAG = "gamecore";

	private static void log(String call, Object... args)
	{
		StringBuilder sb = new StringBuilder(call).append('(');
		for (int i = 0; i < args.length; i++)
			sb.append(i == 0 ? "" : ", ").append(args[i]);
		Log.d(TAG, sb.append(')').toString());
	}

	@Implementation
	protected static void init(String sPath, int nWidth, int nHeight)
	{
		log("init", sPath, nWidth, nHeight);
	}

	@Implementation
	protected static void onInputEvent(int nID, int nEvent, int nStartX, int nStartY, int nPosX, int nPosY, int nChar)
	{
		log("onInputEvent", nID, nEvent, nStartX, nStartY, nPosX, nPosY, nChar);
	}

	@Implementation
	protected static void onInputEventForce(int nEventID, int nEvent)
	{
		log("onInputEventForce", nEventID, nEvent);
	}

	@Implementation
	protected static void onInputMultitouchEvent(int nP0StartX, int nP0StartY, int nP0PosX, int nP0PosY, int nP1StartX, int nP1StartY, int nP1PosX, int nP1PosY)
	{
		log("onInputMultitouchEvent", nP0StartX, nP0StartY, nP0PosX, nP0PosY, nP1StartX, nP1StartY, nP1PosX, nP1PosY);
	}

	@Implementation
	protected static void render()
	{
		log("render");
	}

	@Implementation
	protected static void onSurfaceCreated()
	{
		log("onSurfaceCreated");
	}

	@Implementation
	protected static void onSurfaceChanged(int nWidth, int nHeight)
	{
		log("onSurfaceChanged", nWidth, nHeight);
	}

	@Implementation
	protected static void onMessage(int nMsgId)
	{
		log("onMessage", nMsgId);
	}
}
