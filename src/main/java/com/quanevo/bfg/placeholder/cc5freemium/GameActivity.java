/*
 * Hosts the game view as the only child of a RelativeLayout and holds back the game's start until
 * READ_EXTERNAL_STORAGE is granted. Startup runs either straight from onCreate or, after a system
 * prompt, from onRequestPermissionsResult. Both paths add a BFGIntegration listener. They then
 * create the OBB downloader for the GOOGLE provider type, or call onObbResourceReady at once,
 * which shows and notifies the view. Lifecycle, intent and activity-result callbacks go to every
 * listener in m_ActivityListeners, which stays empty until startup runs. Back presses and ExitGame
 * never finish the activity: the first queues a message for native code, the second kills the
 * process.
 */
package com.quanevo.bfg.placeholder.cc5freemium;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;

public class GameActivity extends android.support.v4.app.FragmentActivity{
    /**
     * Kept so that the deferred start in onRequestPermissionsResult and the listener rebuild in
     * onNeedReloadBFG hand listeners the same bundle that onCreate received.
     */
    public Bundle m_SaveBundle;
    ArrayList<ActivityEventListener> m_ActivityListeners;
    /**
     * Last non-natural Surface rotation seen in onPause; SetOrientation turns it into a landscape
     * or reverse-landscape request.
     */
    private int m_nLastOrientation = Surface.ROTATION_90;
    public GameNativeMsgProcessor m_GameNativeMsgProcessor;

    protected static class CommandHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        }
    }
    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it
     * posts to the main thread's looper. Because CommandHandler.handleMessage is empty, only
     * posted Runnables, such as GameCoreLib's text-input tasks, have any effect.
     */
    Handler commandHandler = new CommandHandler();

    public GameView mView;
    /**
     * Stays null unless the provider type is GOOGLE, hence the null checks in onStart, onResume
     * and onStop.
     */
    protected GooglePlayObbDownloaderClient mObbDownloader;
    protected ViewGroup mLayout;
    protected SharedPreferences prefs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        m_SaveBundle = savedInstanceState;
        super.onCreate( savedInstanceState );

        App.getApp().setGameActivity(this);
        m_GameNativeMsgProcessor = new GameNativeMsgProcessor();

        // Starts hidden; onObbResourceReady makes it visible once resources are available.
        mView = new GameView(getApplication());
        mView.setVisibility(View.INVISIBLE);
        mView.SetGameNativeMsgProcessor(m_GameNativeMsgProcessor);
        mLayout = new RelativeLayout(this);
        mLayout.addView(mView);
        setContentView(mLayout);

        m_ActivityListeners = new ArrayList<ActivityEventListener>();
        // Cleared when permission is missing, so listener and OBB setup wait for
        // onRequestPermissionsResult.
        boolean bStart = true;
        m_nLastOrientation = Surface.ROTATION_90;

        prefs = getSharedPreferences("activity_pref", Context.MODE_PRIVATE);

        int nCheckPerm = 0;
        // Below API 23 nCheckPerm stays 0, which equals PERMISSION_GRANTED, so older devices start
        // at once.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M)
            nCheckPerm = checkPermission();       
        // Any value other than granted, including PermissionChecker's app-op denial, goes to
        // requestPermission.
        if(nCheckPerm == PackageManager.PERMISSION_GRANTED) {
            Log.v("TEST_LOG",
                    "READ_EXTERNAL_STORAGE Permission is granted");
            mView.onViewPermissionReady();
        } else {
            bStart = false;
            requestPermission(nCheckPerm);
        }
        if(bStart) {
            m_ActivityListeners.add(new BFGIntegration(this));
            for (ActivityEventListener listener : m_ActivityListeners) {
                listener.onCreate(savedInstanceState);
            }
            Log.v("GameActivity", "ObbProvider type: " + ObbProvider.getObbProviderTypeString());
            if (ObbProvider.getObbProviderType() == ObbProvider.ObbProviderType.GOOGLE) {
                mObbDownloader = new GooglePlayObbDownloaderClient();
                mObbDownloader.onCreate();
            } else {
                onObbResourceReady();
            }
        }
    }

// create an application folder in device external memory
    public void createDirectory() {
        // A fixed folder under Pictures on external storage, reached only after the permission
        // check has passed.
        File yourAppDir = new File(Environment.getExternalStorageDirectory()+File.separator+"Pictures"+File.separator+"Easter Island");

        // A path that exists as a plain file fails the !exists test, so it is logged as already
        // existing and nothing is created.
        if(!yourAppDir.exists() && !yourAppDir.isDirectory())
        {
            // create empty directory
            if (yourAppDir.mkdirs())
            {
                Log.i("CreateDir","App dir created");
            }
            else
            {
                Log.w("CreateDir","Unable to create app dir!");
            }
        }
        else
        {
            Log.i("CreateDir","App dir already exists");
        }
    }


    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mView.onFocusChanged(hasFocus);
    }

    public ViewGroup getLayout()
    {
        return mLayout;
    }

    protected void SetOrientation()
    {
        try
        {
            // m_nLastOrientation holds a Surface rotation recorded in onPause. ROTATION_270 maps to
            // reverse landscape; anything else, including the initial ROTATION_90, maps to
            // landscape.
            setRequestedOrientation( m_nLastOrientation == Surface.ROTATION_270 ?
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() 
    {
        // Started ahead of the activity's own onStart; null when resources need no download.
        if(mObbDownloader != null)
            mObbDownloader.onStart();
      
        super.onStart();
        for (ActivityEventListener listener : m_ActivityListeners) {
            listener.onStart();
        }
        // Restores the landscape side recorded in onPause; onResume then switches to sensor
        // landscape.
        SetOrientation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mView.onPause();
        for (ActivityEventListener listener : m_ActivityListeners) {
            listener.onPause();
        }

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = wm.getDefaultDisplay();
        // ROTATION_0 is skipped so that a natural-orientation reading does not overwrite the last
        // landscape side. For example, pausing at ROTATION_270 keeps 270, and the next onStart
        // requests reverse landscape.
        int orientation = mDisplay.getRotation();
        if(orientation != Surface.ROTATION_0)
            m_nLastOrientation = orientation;


    }

    @Override
    protected void onResume() {
        if(mObbDownloader != null)
            mObbDownloader.onResume();

        super.onResume();
        mView.onResume();
        for (ActivityEventListener listener : m_ActivityListeners) {
            listener.onResume();
        }
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = wm.getDefaultDisplay();
        int orientation = mDisplay.getRotation();
        // When the display reports ROTATION_0, the UI thread waits 100 ms before the request.
        // Either way the final request lets the sensor choose between both landscape sides.
        if(orientation == Surface.ROTATION_0) {
            try {
                Thread.sleep(100);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);  
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);  
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (ActivityEventListener listener : m_ActivityListeners) {
            listener.onNewIntent(intent);
        }
    }

    @Override
    protected void onStop() {
        if(mObbDownloader != null)
            mObbDownloader.onStop();

        super.onStop();
        for (ActivityEventListener listener : m_ActivityListeners) {
            listener.onStop();
        }
    }


    @Override
    protected void onDestroy() {
        for (ActivityEventListener listener : m_ActivityListeners) {
            listener.onDestroy();
        }
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
        openQuitDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The menu key is consumed here and never reaches the default handling.
        if(keyCode == KeyEvent.KEYCODE_MENU)
        {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        for (ActivityEventListener listener : m_ActivityListeners) {
            listener.onActivityResult( requestCode, resultCode, data );
        }
    }

    /**
     * Shows no dialog itself: it queues EMsgBackPressed, which native code receives on the next
     * GameNativeMsgProcessor.processMessages call.
     */
    private void openQuitDialog() {
        App.getApp().getGameActivity().m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBackPressed);
    }
    
    private int checkPermission(){
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M) {
            return PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        else {
            return PermissionChecker.PERMISSION_GRANTED;
        }
    }

    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Request code matched in onRequestPermissionsResult; PERMISSION_REQUEST_CODE is used only for
     * the settings screen.
     */
    private static final int REQUEST_READ_WRITE = 200;
    
    private void requestPermission(int nCheckPermission ){
        // "firstrun" stays true until ExitGame stores false.
        boolean bFirstRun = prefs.getBoolean("firstrun", true);
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M) 
        {
            // shouldShowRequestPermissionRationale is false both before the first request and
            // after the user chose not to be asked again. bFirstRun tells these apart, so only the
            // second case gets the dialog pointing to App Settings, because the system prompt
            // would no longer appear.
            if(!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) && !bFirstRun)
            {
                    AlertDialog.Builder permissionDialog = new AlertDialog.Builder(this);
                    permissionDialog.setMessage("Read External Storage permission allows us to load resouces. Please allow this permission in the App Settings");
                    permissionDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {
                            openApplicationSettings();
                            // The process is killed right after the settings screen opens, so a
                            // permission granted there takes effect on the next launch.
                            ExitGame();
                        }
                    });
                    permissionDialog.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {
                            ExitGame();
                        }
                    });
                    // Tapping outside does not dismiss it; the user picks Settings or Exit.
                    permissionDialog.show().setCanceledOnTouchOutside(false);
            }
            else
            {
                // Asks for read and write together; the result handler checks only
                // grantResults[0], the read permission.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_READ_WRITE );
            }
        }
    }

    public void openApplicationSettings() {
        Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName()));
        startActivityForResult(appSettingsIntent, PERMISSION_REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M) {
            switch (requestCode) {
                case REQUEST_READ_WRITE:
                    // An empty result array, which the platform sends when the request is
                    // interrupted, counts as denial and exits.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        App.getApp().getGameActivity().mView.onViewPermissionReady();

                        // Repeats the granted branch of onCreate, but listeners also get onStart,
                        // because the activity's own onStart has normally run already while the
                        // list was empty.
                        m_ActivityListeners.add(new BFGIntegration(App.getApp().getGameActivity()));
                        for (ActivityEventListener listener : m_ActivityListeners) {
                            listener.onCreate(m_SaveBundle);
                            listener.onStart();
                        }

                        Log.v("GameActivity", "ObbProvider type: " + ObbProvider.getObbProviderTypeString());
                        if (ObbProvider.getObbProviderType() == ObbProvider.ObbProviderType.GOOGLE) {
                            mObbDownloader = new GooglePlayObbDownloaderClient();
                            mObbDownloader.onCreate();
                        } else {
                            onObbResourceReady();
                        }
                    }
                    else
                    {
                        ExitGame();
                    }
                    break;
            }
        }
    }
    
    public void ExitGame()
    {
        // commit writes synchronously, so the cleared flag is stored before the process is killed.
        // From then on, requestPermission can show the settings dialog.
        if (prefs.getBoolean("firstrun", true)) {
            prefs.edit().putBoolean("firstrun", false).commit();
        }
        try {
			
			// Listeners get onBackPressed as their last callback; no onStop or onDestroy follows,
			// because the process ends here.
			for (ActivityEventListener listener : m_ActivityListeners) {
				listener.onBackPressed();
			}
			
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        } 
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the hidden view visible and tells it resources are ready, then creates the picture
     * folder.
     */
    public void onObbResourceReady() {
        mView.setVisibility(View.VISIBLE);
        mView.onObbResourceReady();
        createDirectory();
    }
    
    /**
     * Tears down all listeners and replaces them with one new BFGIntegration, replaying onCreate
     * with the saved bundle and then onStart; any other listener in the list is dropped.
     */
    public void onNeedReloadBFG() {
        for (ActivityEventListener listener : m_ActivityListeners) {
            listener.onDestroy();
        }
        m_ActivityListeners.clear();
        m_ActivityListeners.add(new BFGIntegration(this));

        for (ActivityEventListener listener : m_ActivityListeners) {
            listener.onCreate(m_SaveBundle);
            listener.onStart();
        }
    }
}
