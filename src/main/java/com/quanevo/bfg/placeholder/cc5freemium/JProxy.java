/*
 * Static helpers built on the App singleton and its game activity: asset access, storage and
 * document paths, device info, keeping the screen awake, gallery registration, keyboard control
 * and the name and path of the main expansion file. The two path fields act as caches, and an
 * empty string means "not resolved yet". The expansion file name depends on the package version
 * code and on ObbProvider's type, which also chooses between a bare file name and a full external
 * path.
 */
package com.quanevo.bfg.placeholder.cc5freemium;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class JProxy
{
	public static AssetManager getAssetManager()
	{
		return App.getApp().getGameActivity().getAssets();
	}
	
	public static void ShowMoreGames()
	{
		try 
		{
			String srUrl = "";
    
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(srUrl));
            // Needed because the activity is started from the application context, not from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getApp().startActivity(intent);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}		
	}
	
	public static void ExitGame()
	{	
		App.getApp().getGameActivity().ExitGame();
	}
	
	public static void DisableSleepTimer() 
	{ 		
		// Keep-screen-on is a view property, so it is changed on the UI thread; it holds only
		// while the view is shown.
		App.getApp().getGameActivity().runOnUiThread(new Runnable()
		{
			@Override 
		    public void run() 
			{
		        GameActivity activity = App.getApp().getGameActivity();
			    activity.mView.setKeepScreenOn(true); 
			}
		    }); 
	}
	
	public static void EnableSleepTimer() 
	{ 		
		App.getApp().getGameActivity().runOnUiThread(new Runnable()
		{
			@Override 
		    public void run() 
			{
				GameActivity activity = App.getApp().getGameActivity();
			    activity.mView.setKeepScreenOn(false);
			}
		    }); 
	}
	
	public static boolean checkIfFileExist(String srFullFilePath)
	{
		File hFile = new File(srFullFilePath);
		
		// Missing paths and directories both give false.
		return hFile.exists() && !hFile.isDirectory();
	}
	
	public static String getExternalResourcesPath()
	{
		// The first storage in StorageUtils order holding
		// "<storage>/android/obb/<package>/1024.pak" is cached. If none holds it, the field stays
		// empty, "" is returned and the search runs again next call.
		if (m_srExternalResourcesPath.isEmpty())
		{
			String srPackageName = App.getApp().getPackageName();
    		List <StorageUtils.StorageInfo> list = StorageUtils.getStorageList();
    
    		for( int i=0; i<list.size(); i++ )
    		{
    			StorageUtils.StorageInfo info = list.get(i);
    			
    			String srAppPath = info.path +"/android/obb/" + srPackageName;
    			String srCheckResPath = srAppPath + "/1024.pak";
    			boolean bExist = checkIfFileExist(srCheckResPath);		
    			if (bExist)
    			{
    				m_srExternalResourcesPath = srAppPath; 
    				break;
    			}
    		}
    		return m_srExternalResourcesPath;
		}
		else
			return m_srExternalResourcesPath;
	}
	
	public static String getDocumentsPath()
	{
		if (!m_srDocumentsPath.isEmpty())
			return m_srDocumentsPath;
		else
		{
			// Resolved once from the app's internal files folder and then served from the cache.
			m_srDocumentsPath = App.getApp().getFilesDir().getAbsolutePath();
			return m_srDocumentsPath;	
		}		
	}
	
	public static String getSystemInfo()
    {
	    // Builds a multi-line report from JVM properties and Build fields.
	    String s = "System info:";
	    s += "\nOS vendor: " + System.getProperty("java.vendor");
	    s += "\nOS vendor url: " + System.getProperty("java.vendor.url");
	    s += "\nOS name: " + System.getProperty("os.name");
	    s += "\nOS architecture: " + System.getProperty("os.arch");
	    s += "\nOS kernel version: " + System.getProperty("os.version") + " ("+Build.VERSION.INCREMENTAL+")";
	    s += "\nOS codename : " + Build.VERSION.CODENAME + " " + Build.VERSION.RELEASE;
	    s += "\nOS API Level: " + Build.VERSION.SDK_INT;
	    s += "\nManufacturer: " + Build.MANUFACTURER;
	    s += "\nDevice: " + Build.DEVICE;	    
	    s += "\nModel (Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";    	    
    	    
	    return s;
    }	
	
	public static String getExternalImagesPath()
	{
		String srExternalStoragePath = Environment.getExternalStorageDirectory().toString();
		// A fixed subfolder of the external storage root, with a trailing slash.
		return srExternalStoragePath + "/Pictures/Easter Island/";
	}
	
	public static void setImageToGallery(String srFileName)
	{
		// Registers an existing file path with MediaStore as a JPEG, dated now in milliseconds.
		ContentValues image = new ContentValues();
		long lMillisDate = System.currentTimeMillis();
	    image.put(MediaStore.Images.ImageColumns.DATE_TAKEN, lMillisDate);
	    image.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
	    image.put(MediaStore.Images.ImageColumns.DATA, srFileName);
	
	    Context cont = App.getApp().getApplicationContext();
	    cont.getContentResolver().insert(
	      MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
	}
	
	/**
	 * Example with version code 5: GOOGLE or EXTERNAL give
	 * "main.5.com.quanevo.bfg.placeholder.cc5freemium.obb". INTERNAL_APK gives
	 * "main_5_com_quanevo_bfg_placeholder_cc5freemium.jet", because the dot replacement runs
	 * before the postfix is added. If the package lookup fails, "" is returned.
	 */
	public static String getMainObbFileName()
	{
		String srObbName = "";
		 
		try 
		{
			App application = App.getApp();
			PackageManager pkgMgr = application.getPackageManager();
		    
			String srPrefix = "main";
			String srPackageName = application.getPackageName();
			int nPkgVersionCode = pkgMgr.getPackageInfo(srPackageName, 0).versionCode;
			String srPkgVersionCode = Integer.toString(nPkgVersionCode);
	        String srPostfix = ".obb";

	        ObbProvider.ObbProviderType eResourceProvider = ObbProvider.getObbProviderType();
	        if (eResourceProvider == ObbProvider.ObbProviderType.INTERNAL_APK)
	        {
		        srPostfix = ".jet";
	        }
	        
	        srObbName = srPrefix + "." + srPkgVersionCode + "." + srPackageName;
	        
	        // Internal resources use underscores instead of dots in the file name
	        if (eResourceProvider == ObbProvider.ObbProviderType.INTERNAL_APK)
	        	srObbName = srObbName.replace('.', '_');
	        
	        srObbName = srObbName + srPostfix;
		}
		catch (PackageManager.NameNotFoundException e) 
		{			
			e.printStackTrace();
		}
		return srObbName;
	}
	
	public static String getExternalResourcesPathMainObb()
	{
		String    srPath = "";
		
		ObbProvider.ObbProviderType eResourceProvider = ObbProvider.getObbProviderType();
		// INTERNAL_APK yields only the file name. EXTERNAL and GOOGLE yield "<external
		// storage>/android/obb/<package>/<name>", and UNKNOWN yields "".
		if (eResourceProvider == ObbProvider.ObbProviderType.INTERNAL_APK)
    	{
			srPath = getMainObbFileName();			
    	}
    	else if (eResourceProvider == ObbProvider.ObbProviderType.EXTERNAL || eResourceProvider == ObbProvider.ObbProviderType.GOOGLE)
    	{	
	        App application = App.getApp();	    
	        
	        String srObbName = getMainObbFileName();
	        String srExternalStoragePath = Environment.getExternalStorageDirectory().toString();
	        srPath = srExternalStoragePath + "/android/obb/" + application.getPackageName() +"/" + srObbName;
    	}
		
		return srPath;
	}
	
	public static String getSystemLanguage()
	{
		return Locale.getDefault().getLanguage();
	}
	
	/**
	 * Empty means not yet resolved; the getters fill these in on first use.
	 */
	public static	String m_srDocumentsPath = "";
	public static String m_srExternalResourcesPath = "";
	
	/**
	 * bShow is a boxed Boolean that the if unboxes, so passing null throws NullPointerException.
	 */
	public static void showVirtualKeyboard(Boolean bShow) {
		App app = App.getApp();
		InputMethodManager imm = (InputMethodManager)app.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Showing toggles the keyboard; hiding uses the game window's token, which its views share
		// whether or not one of them has focus.
		if(bShow) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
		else imm.hideSoftInputFromWindow(App.getApp().getGameActivity().getWindow().getDecorView().getWindowToken(), 0);
	}
};
