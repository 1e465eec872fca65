/*
 * Gives the soft keyboard a focusable editor target and turns its key events into queued game key
 * events. onKey maps each key to a character code and pushes a key-down or key-up into the game
 * view's GameInputProcessor, which hands them to native code on its next batch.
 * onCreateInputConnection supplies a GameInputConnection for plain text input, with the extract
 * and fullscreen editing UIs turned off.
 */
package com.quanevo.bfg.placeholder.cc5freemium;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

class GameInputView extends View implements View.OnKeyListener
{

    public GameInputView(Context context) 
    {
        super(context);
        this.setFocusableInTouchMode(true);
        this.setFocusable(true);
        this.setOnKeyListener(this);
    }
    
    @Override
    public boolean onCheckIsTextEditor ()
    {
        return true;
    }

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
        GameActivity activity = App.getApp().getGameActivity();

        int nUniKeyCode = event.getUnicodeChar();
        
        // Enter and Delete get fixed codes 13 and 8 in place of getUnicodeChar's value. Other keys
        // keep theirs, which is 0 for non-printing keys.
        if( keyCode == KeyEvent.KEYCODE_ENTER )
            nUniKeyCode = 13;
            
        if(keyCode == KeyEvent.KEYCODE_DEL)
        	 nUniKeyCode = 8;

        boolean bEventProcessed = true;
        
        switch ( event.getAction() ) 
        {
            case KeyEvent.ACTION_DOWN:
            	activity.mView.m_GameInputProcessor.onKeyEvent(GameInputProcessor.EEventTypeKeyDown, nUniKeyCode );
                break;
            case KeyEvent.ACTION_UP:
            	activity.mView.m_GameInputProcessor.onKeyEvent(GameInputProcessor.EEventTypeKeyUp, nUniKeyCode );
                break;

            // Other actions, such as ACTION_MULTIPLE, return false so the system handles them.
            default:
                bEventProcessed = false;
        }
        
	    return bEventProcessed;
	}

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
	    return super.onKeyPreIme(keyCode, event);
    }

    InputConnection ic;
    
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // A new connection is built on each call and kept in ic.
        ic = new GameInputConnection( this, false );
        outAttrs.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN;
        
        return ic;
    }
}
