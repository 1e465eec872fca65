/*
 * Drives the native game core from GLSurfaceView's render thread. Surface callbacks forward to
 * GameCoreLib and record the surface size. Native init is held back until four flags or checks
 * agree: resources ready, permission ready, surface sized, and screen interactive. Each frame then
 * runs, under the input processor's lock, the init check, input processing, queued native messages
 * and the native render.
 */
package com.quanevo.bfg.placeholder.cc5freemium;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GameViewRender implements GLSurfaceView.Renderer
{
	public GameViewRender()
	{}
	
	public void SetGameViewInputProcessor(GameInputProcessor GameInputProcessor)
    {
    	 m_GameInputProcessor = GameInputProcessor;
    }
    
	public void SetGameNativeMsgProcessor(GameNativeMsgProcessor GameNativeMsgProcessor)
	{
		 m_GameNativeMsgProcessor = GameNativeMsgProcessor;
	}
	
    public void onResourcesReady()
    {
    	m_bResourcesReady = true;
    }
    
    public void onPermissionReady()
    {
    	m_bPermissionReady = true;
    }
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		Log.d("GameViewRender", "onSurfaceCreated");			
		GameCoreLib.onSurfaceCreated ();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h)
	{		
		Log.d("GameViewRender", "onSurfaceChanged");						
		// The size is kept because initNative needs it, and init may happen many frames after this
		// call.
		m_nSurfaceWidth = w;
		m_nSurfaceHeight= h;
		m_bSurfaceReady = true;
						
		GameCoreLib.onSurfaceChanged (w, h);
	}
	
	/**
	 * The screen state is asked for on every frame until native init succeeds.
	 */
	public boolean isInteractive()
	{
		PowerManager pm = (PowerManager) App.getApp().getApplicationContext().getSystemService(Context.POWER_SERVICE);

		boolean bInteractive = false;
		// PowerManager.isInteractive exists only from API 20; older devices fall back to
		// isScreenOn.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
		{
		    bInteractive = pm.isInteractive();
		}

		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH)
		{
		    bInteractive = pm.isScreenOn();
		}
		
		return bInteractive;
	}
	
	private void checkForNativeInit()
	{
		// Checked each frame, so init runs on the first frame after the last condition becomes
		// true, and m_bNativeInited keeps it to one call. The screen check is last, so
		// PowerManager is queried only once the other flags hold.
		if (!m_bNativeInited && 
			m_bResourcesReady && 
			m_bSurfaceReady &&
			m_bPermissionReady &&
			isInteractive())
			initNative();
	}
	
	private void initNative()
	{
		// Dots become slashes, giving "com/quanevo/bfg/placeholder/cc5freemium".
		String srPackageName = "com.quanevo.bfg.placeholder.cc5freemium".replace('.', '/');
		
		GameCoreLib.init(srPackageName, m_nSurfaceWidth, m_nSurfaceHeight);					
		m_bNativeInited = true;	
	}
		
	@Override
	public void onDrawFrame(GL10 gl)
    {	
		try
		{										
			// The lock covers init, input, messages and rendering together; the finally block
			// releases it even when one of them throws.
			m_GameInputProcessor.lockForceInput();
			try
			{	
				checkForNativeInit();
				
				m_GameInputProcessor.processInputEvents();	
					
				if (nTest == 1)
				{
					nTest = 0;
					m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgGameUnlocked);
				}
				
				m_GameNativeMsgProcessor.processMessages();				
				GameCoreLib.render ();		
			}
			finally
			{
				m_GameInputProcessor.unlockForceInput (); 
			}
		}
		catch (Exception e)
		{
			// Exceptions are logged and dropped so the render thread goes on to draw the next
			// frame.
			Log.e("App", "Exception: " + Log.getStackTraceString(e));
		}
		
    }	
	
	
	
	private GameInputProcessor    m_GameInputProcessor;
	private GameNativeMsgProcessor m_GameNativeMsgProcessor;
	private boolean				  m_bResourcesReady = false;
	private boolean				  m_bSurfaceReady   = false;
	private boolean				  m_bNativeInited   = false;
	private	boolean				  m_bPermissionReady = false;
	/**
	 * Zero until onSurfaceChanged runs; init cannot happen before then because m_bSurfaceReady is
	 * also false.
	 */
	private int					  m_nSurfaceWidth   = 0;
	private int					  m_nSurfaceHeight  = 0;
	private int 				  nTest = 0;
};
