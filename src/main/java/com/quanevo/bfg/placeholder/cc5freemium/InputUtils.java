/*
 * Shows and hides one shared text field for game text entry, kept in the static mTextEdit. Both
 * tasks touch views, so they must run on the UI thread.
 */
package com.quanevo.bfg.placeholder.cc5freemium;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

public class InputUtils
{
	static class HideTextInputTask implements Runnable
	{
		@Override
		public void run()
		{
			// Hiding before any show finds no field and does nothing.
			if (mTextEdit != null)
			{
				GameActivity activity = App.getApp().getGameActivity();
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);		
				IBinder iBinder = activity.mView.getRootView().getWindowToken();
				imm.hideSoftInputFromWindow(iBinder,0);
				
				mTextEdit.clearFocus();
				mTextEdit.setVisibility(View.INVISIBLE);
				
				// After the keyboard closes, the immersive full-screen flags are set again.
				activity.mView.hideSystemUI();					
			}
		}		
	}
		
	static class ShowTextInputTask implements Runnable
	{
		static final int HEIGHT_PADDING = 15; 
		
		/**
		 * Callers set the position and size in pixels before posting the task; x defaults to 50.
		 */
		public int x = 50;
		public int y = 0;
		public int w = 0;
		public int h = 0;
		
		@Override
		public void run()
		{
			// The height gets 15 pixels of padding, e.g. h = 40 gives a 55-pixel field.
			RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(w, h + HEIGHT_PADDING);
    		layoutParam.leftMargin = x;
    		layoutParam.topMargin = y;
    		
    		// The field is created and added to the layout once; later shows only move and resize
    		// it.
    		if (mTextEdit ==  null)
    		{
    			GameActivity activity = App.getApp().getGameActivity();
    			mTextEdit = new GameInputView(activity);
    			activity.getLayout().addView(mTextEdit, layoutParam);
    		}
    		else
    			mTextEdit.setLayoutParams(layoutParam);
    		
    		mTextEdit.setVisibility(View.VISIBLE);
    		mTextEdit.requestFocus();

      		InputMethodManager imm = (InputMethodManager) App.getApp().getGameActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    		imm.showSoftInput(mTextEdit, 0);			
		}
		
	}
	
	static protected View mTextEdit;
}
