/*
 * Makes a full-screen OpenGL ES 1.x surface that hides the system bars, builds a
 * GameInputProcessor and a GameViewRender, links them, and installs the renderer to draw
 * continuously. Touch events and focus changes go to the input processor. Resource-ready,
 * permission-ready and message-processor calls are passed on to the renderer, which keeps them as
 * state for its own start-up check.
 */
package com.quanevo.bfg.placeholder.cc5freemium;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

public class GameView extends GLSurfaceView
{
    public GameView(Context context)
        {
            super(context);    
            
            // Start-up uses plain IMMERSIVE, so once the user swipes the bars in they stay until
            // hidden again; hideSystemUI uses the sticky variant instead.
            int nUiSetup = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            		| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            		| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            		| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            		| View.SYSTEM_UI_FLAG_FULLSCREEN
            		| View.SYSTEM_UI_FLAG_IMMERSIVE;
	        
	        setSystemUiVisibility(nUiSetup); 
        	            
            m_GameInputProcessor = new GameInputProcessor();
                        
            // GLSurfaceView requires the client version to be set before setRenderer, and the
            // render mode and EGL preservation only after it, so this order must be kept.
            setEGLContextClientVersion(1);  
                                    
            m_GameViewRender = new GameViewRender();
           
            m_GameViewRender.SetGameViewInputProcessor(m_GameInputProcessor);
            setRenderer(m_GameViewRender);
        
            setRenderMode(RENDERMODE_CONTINUOUSLY);
            setPreserveEGLContextOnPause(true);
        }
	
        /**
         * This is an overload taking one argument, not View's three-argument focus callback; only
         * onPause and onResume here call it.
         */
        protected void onFocusChanged(boolean bHasFocus)
		{
        	m_GameInputProcessor.onFocusChanged(bHasFocus);      
        	// The bars are hidden again only when focus is gained; losing focus leaves the UI
        	// flags alone.
        	if (bHasFocus)
        		hideSystemUI();
		}
        
        @Override
        public void onPause()
        {
        	onFocusChanged(false);                               
        }
        
        @Override
        public void onResume()
        {
        	onFocusChanged(true);                                  	
        }
        
        @Override
        public boolean onTouchEvent(MotionEvent event) 
        {
        	m_GameInputProcessor.onTouchEvent(event);
            // Returning true consumes every touch, so the view keeps getting the later move and up
            // events of the same gesture.
            return true;
        }
        
        public void onObbResourceReady()
        {
        	m_GameViewRender.onResourcesReady();        	
        }
        
        public void onViewPermissionReady()
        {
        	m_GameViewRender.onPermissionReady();
        }
	
        public void SetGameNativeMsgProcessor(GameNativeMsgProcessor GameNativeMsgProcessor)
        {
        	m_GameViewRender.SetGameNativeMsgProcessor(GameNativeMsgProcessor);
        }
            
        /**
         * Public so other classes can reach the input processor and renderer directly.
         */
        public GameInputProcessor m_GameInputProcessor;
	   	public GameViewRender   m_GameViewRender;  
	    
	   	/**
	   	 * Sticky immersive lets the bars show briefly on a swipe and then hide again on their own.
	   	 */
	   	public void hideSystemUI()
	    {
	    	int nUiSetup = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	    			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	    			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	    			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	    			| View.SYSTEM_UI_FLAG_FULLSCREEN
	    			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	    	setSystemUiVisibility(nUiSetup);  
	    }
    	        
        		
}
