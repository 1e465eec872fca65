package com.quanevo.bfg.placeholder.cc5freemium;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the roots of the device's storages: primary external storage first, then each other
 * mounted volume.
 */
class StorageUtils
{
	static class StorageInfo
	{
		public final String path;

		StorageInfo(String path)
		{
			this.path = path;
		}
	}

	public static List<StorageInfo> getStorageList()
	{
		List<StorageInfo> list = new ArrayList<StorageInfo>();
		String srPrimary = Environment.getExternalStorageDirectory().getPath();
		list.add(new StorageInfo(srPrimary));

		// Each mounted volume has an app folder <root>/Android/data/<package>/files; unmounted ones
		// are null.
		for (File dir : App.getApp().getExternalFilesDirs(null))
		{
			if (dir == null)
				continue;
			String srPath = dir.getPath();
			int nAppFolder = srPath.indexOf("/Android/data/");
			String srRoot = nAppFolder < 0 ? srPath : srPath.substring(0, nAppFolder);
			if (!srRoot.equals(srPrimary))
				list.add(new StorageInfo(srRoot));
		}
		return list;
	}
}
