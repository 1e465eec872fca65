package com.quanevo.bfg.placeholder.cc5freemium;

import android.view.View;
import android.view.inputmethod.BaseInputConnection;

/**
 * The soft keyboard's connection to GameInputView. Without a full editor, BaseInputConnection turns
 * committed text into key events, which reach the view's OnKeyListener.
 */
class GameInputConnection extends BaseInputConnection
{
	public GameInputConnection(View targetView, boolean fullEditor)
	{
		super(targetView, fullEditor);
	}
}
