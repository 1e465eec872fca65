// Stand-in for the bfg SDK's bfgRave sign-in (the SDK and its sign-in service are the publisher's
// and can't be had): nobody is ever signed in.
package com.telvator.bfglib.bfgreporting;

import android.app.Activity;

import com.telvator.bfglib.bfgutils.bfgLog;

public class bfgRave
{
	private static final String TAG = "bfgRave";
	private static final bfgRave sInstance = new bfgRave();
	private bfgRaveDelegate mDelegate;

	public interface bfgRaveDelegate
	{
		void bfgRaveSignInFailedWithError(Exception e);
		void bfgRaveSignInCOPPAResult(boolean success);
		void bfgRaveUserLoginError(Exception e);
		void bfgRaveSignInCancelled();
		void bfgRaveSignInSucceeded();
		void bfgRaveProfileSucceeded();
		void bfgRaveProfileCanceled();
		void bfgRaveChangeDisplayNameDidFailWithError(Exception e);
	}

	public static class LoginDetails
	{
	}

	public static bfgRave sharedInstance()
	{
		return sInstance;
	}

	public void setDelegate(bfgRaveDelegate delegate)
	{
		mDelegate = delegate;
	}

	public boolean isCurrentAuthenticated()
	{
		return false;
	}

	public void presentSignIn(Activity activity)
	{
		if (mDelegate != null)
			mDelegate.bfgRaveSignInFailedWithError(new Exception("Sign-in service unavailable"));
	}

	public void presentProfile(Activity activity)
	{
		if (mDelegate != null)
			mDelegate.bfgRaveProfileCanceled();
	}

	public void logoutCurrentUser()
	{
		bfgLog.d(TAG, "logoutCurrentUser: nobody is signed in");
	}
}
