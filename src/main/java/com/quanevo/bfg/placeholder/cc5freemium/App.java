package com.quanevo.bfg.placeholder.cc5freemium;

import android.app.Application;

/**
 * The application: keeps the running instance and the GameActivity that hosts the game view.
 */
public class App extends Application
{
	private static App m_Instance;
	private GameActivity m_GameActivity;

	@Override
	public void onCreate()
	{
		super.onCreate();
		m_Instance = this;
	}

	public static App getApp()
	{
		return m_Instance;
	}

	public void setGameActivity(GameActivity activity)
	{
		m_GameActivity = activity;
	}

	public GameActivity getGameActivity()
	{
		return m_GameActivity;
	}
}
