package com.quanevo.bfg.placeholder.cc5freemium;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Messenger;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

public class GooglePlayObbDownloaderClient implements IDownloaderClient {
	
    
    private ProgressDialog  mProgressDialog;
    private IDownloaderService mRemoteService;
    private IStub mDownloaderClientStub;    

    /**
     * Only the main OBB's existence is checked; its size and contents are not.
     */
    boolean expansionFilesDelivered() 
    {
    	String srMainObbFile = JProxy.getExternalResourcesPathMainObb();
    	Log.v(LOG_TAG, "GooglePlayObbDownloaderClient looking for: " + srMainObbFile); 
    
		boolean bExist = JProxy.checkIfFileExist(srMainObbFile);
		if (bExist)
		{
			Log.v(LOG_TAG, "Main OBB: " + srMainObbFile + " found");
        	return true;
		}
		else
		{
			Log.v(LOG_TAG, "Main OBB: " + srMainObbFile + " NOT found");
        	return false;
		}
    }    

    private static final String EXP_PATH = "/Android/obb/";
    private static final XAPKFile[] xAPKS = { new XAPKFile(true,1, 172667765L) };
    
    /**
     * Representation of the xAPK files needed for this app.
     */
    private static class XAPKFile {

	/**
	 * True if this is the main expansion file.
	 */
	final public boolean mIsMain;

	/**
	 * Version of the app whose upgrade this xAPK file represents.
	 */
	final public int mFileVersion;

	/**
	 * The size of this download, in bytes.
	 */
	final public long mFileSize;

	XAPKFile(boolean bIsMain, int nFileVersion, long nFileSize) {
	    mIsMain = bIsMain;
	    mFileVersion = nFileVersion;
	    mFileSize = nFileSize;
	}
    }

    


    /**
     * Constructor
     */
    public GooglePlayObbDownloaderClient() 
    {
    	
    }

    private static final String LOG_TAG = "ObbDownloaderClient";
    public void onCreate() 
    {
    	GameActivity activity = App.getApp().getGameActivity();
		        	
		// Check the expansion files, and if they don't exist, download them
		
		if (!expansionFilesDelivered()) 
		{
			
			    try 
			    {
					Intent launchIntent = activity.getIntent();
					// Copies the launch intent's action and categories so tapping the download
					// notification brings back this activity instead of starting a new one.
					Intent notifierIntent = new Intent(activity, activity.getClass());
					notifierIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					notifierIntent.setAction(launchIntent.getAction());
		
					if (launchIntent.getCategories() != null) 
					{
					    for (String category : launchIntent.getCategories()) 
						   notifierIntent.addCategory(category);					    
					}
		
					// Build PendingIntent used to open this activity when user
					// taps the notification.
					PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, notifierIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
		
					// Request to start the download
					Log.v(LOG_TAG, "Start the download service"); 
					int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(activity, pendingIntent,
						GooglePlayObbDownloaderService.class);
		
					// Any other result means the service is downloading; onObbResourceReady is
					// then deferred to STATE_COMPLETED.
					if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) 
					{
						// The DownloaderService has started downloading the
						// files, show progress
						Log.v(LOG_TAG, "initialize activity to show progress");
						// Create a stub that we use to connect to the
					    // downloader service
					    mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, GooglePlayObbDownloaderService.class);
					    
						
					    mProgressDialog = new ProgressDialog(activity);
						mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						mProgressDialog.setMessage("Downloading assets...");
						// Not cancelable: the only ways out are completion or the error dialog.
						mProgressDialog.setCancelable(false);
						mProgressDialog.show();
						
						// Skips the onObbResourceReady call below while the download runs.
						return;
					} 
					else
					{
						Log.v(LOG_TAG, "No download required"); 
					}
			    } 
			    catch (PackageManager.NameNotFoundException e) 
			    {
			    	Log.e(LOG_TAG, "Cannot find own package! MAYDAY!");
					e.printStackTrace();
					onDownloadStateChanged(STATE_FAILED);
					return;
			    }catch(Exception e)
			    {
					Log.e(LOG_TAG, String.valueOf(e.getMessage()));
					e.printStackTrace();					
					// The game can't run without its main OBB: show the download error instead.
					onDownloadStateChanged(STATE_FAILED);
					return;
			    }
			
		}
		// Reached when the files exist or no download is needed.
		activity.onObbResourceReady();
    }

    /**
     * Connect the stub to our service on start.
     */
    protected void onStart() 
    {
		// The stub exists only after a download was started in onCreate; otherwise there is
		// nothing to connect.
		if (null != mDownloaderClientStub) 
		{
			GameActivity activity = App.getApp().getGameActivity();
			mDownloaderClientStub.connect(activity);
		    
		}
    }

    /**
     * Connect the stub to our service on resume.
     */
    protected void onResume() 
    {
		if (null != mDownloaderClientStub) 
		{
			GameActivity activity = App.getApp().getGameActivity();
			mDownloaderClientStub.connect(activity);
		}
    }

    /**
     * Disconnect the stub from our service on stop
     */
    protected void onStop() 
    {
		if (null != mDownloaderClientStub) 
		{
			GameActivity activity = App.getApp().getGameActivity();
			mDownloaderClientStub.disconnect(activity);		    
		}
    }

    /**
     * Critical implementation detail. In onServiceConnected we create the
     * remote service and marshaler. This is how we pass the client information
     * back to the service so the client can be properly notified of changes. We
     * must do this every time we reconnect to the service.
     */
    @Override
    public void onServiceConnected(Messenger m) 
    {
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    /**
     * Reacts to download state changes: shows an error dialog on failure and
     * notifies the activity when the download has completed.
     */
    @Override
    public void onDownloadStateChanged(int newState) 
    {
    	GameActivity activity = App.getApp().getGameActivity();
    	String srDownloadState = activity.getString(Helpers.getDownloaderStringResourceIDFromState(newState));
		Log.v(LOG_TAG, "DownloadStateChanged : " + srDownloadState);    

		switch (newState) 
		{		
			case STATE_FAILED_UNLICENSED:			
			case STATE_FAILED_FETCHING_URL:
			case STATE_FAILED_SDCARD_FULL:
			case STATE_FAILED_CANCELED:		
			case STATE_FAILED:
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				alert.setTitle("Error");		
				alert.setMessage(srDownloadState);
				alert.setNeutralButton("close", new DialogInterface.OnClickListener() 
				{
				    @Override
				    public void onClick(DialogInterface dialog, int which) 
				    {
				    	// Closing the error dialog ends the process; no retry is offered.
				    	// No progress dialog exists when starting the download threw.
				    	if (mProgressDialog != null) mProgressDialog.dismiss();
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);										
				    }
				});
				alert.show();
				break;
			}
			case STATE_DOWNLOADING:
			{				
				Log.v(LOG_TAG, "Downloading..."); 
				break;
			}
			// States not listed in this switch are only logged.
			case STATE_COMPLETED:
			{
				mProgressDialog.setMessage("preparing_assets");
				mProgressDialog.dismiss();
				// The activity is told resources are ready and must reload.
				activity.onObbResourceReady();
				activity.onNeedReloadBFG();
				break;
			}		
		}
    }

    /**
     * Shows the overall download progress in percent.
     */
    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) 
    {
		// Multiplying before dividing keeps integer precision: 50 of 200 bytes gives 5000 / 200 =
		// 25.
		long progressPercent =  progress.mOverallProgress * 100L / progress.mOverallTotal;
		Log.v(LOG_TAG, "DownloadProgress:" + Long.toString(progressPercent) + "%");
		mProgressDialog.setProgress((int)progressPercent);
    }
    
}
