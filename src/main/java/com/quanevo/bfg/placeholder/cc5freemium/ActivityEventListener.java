/*
 * Base class that keeps the activity it is attached to and gives each lifecycle, back-press and
 * intent callback an empty body, so subclasses override only the hooks they need.
 */
package com.quanevo.bfg.placeholder.cc5freemium;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

class ActivityEventListener {

	/**
	 * Set once by the constructor and then read by subclasses.
	 */
	protected Activity m_Activity;
	
	public ActivityEventListener(Activity activity) {
		m_Activity = activity;
	}
	
	protected void onCreate(Bundle savedInstanceState) {};
	protected void onResume() {};
	protected void onStart() {};
	protected void onPause() {};
	protected void onStop() {};
	protected void onDestroy() {};
	public void onBackPressed() {};
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {};
	protected void onNewIntent(Intent intent) {};
}
