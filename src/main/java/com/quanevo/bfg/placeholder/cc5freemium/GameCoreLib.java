/*
 * Declares the JNI entry points of the native game core and loads its libraries when the class is
 * first used. Text-input requests are turned into tasks posted to the activity's command handler,
 * so the keyboard work runs on that handler's thread rather than the caller's.
 */
package com.quanevo.bfg.placeholder.cc5freemium;

import android.util.Log;

public class GameCoreLib {

    public static native void init( String sPath, int nWidth, int nHeight );

    public static native void onInputEvent( int nID, int nEvent, int nStartX, int nStartY, int nPosX, int nPosY, int nChar );
    public static native void onInputEventForce( int nEventID, int nEvent );
    public static native void onInputMultitouchEvent( int nP0StartX, int nP0StartY, int nP0PosX, int nP0PosY, int nP1StartX, int nP1StartY, int nP1PosX, int nP1PosY );
    public static native void render();
    public static native void onSurfaceCreated();
    public static native void onSurfaceChanged( int nWidth, int nHeight );
    public static native void onMessage( int nMsgId );

    static
    {
        // A load failure is only logged: later loads in the block are skipped, the class still
        // initializes, and the first native call then throws UnsatisfiedLinkError.
        try
        {
            System.loadLibrary( "bass" );
            System.loadLibrary( "ffmpeg" );
            System.loadLibrary( "gamecore" );
        }
        catch (UnsatisfiedLinkError use)
        {
            Log.e("JNI", "ERROR: loadLibrary: " + use.getMessage());
        }
        Log.d("TEST_LOG", "gamecore load");
    }
    
    public static void showTextInput()
    {
        App.getApp().getGameActivity().commandHandler.post(new InputUtils.ShowTextInputTask());
    }
    
    public static void hideTextInput()
    {
        App.getApp().getGameActivity().commandHandler.post(new InputUtils.HideTextInputTask());
    }
}
