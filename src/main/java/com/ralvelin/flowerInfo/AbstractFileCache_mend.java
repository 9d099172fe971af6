package com.ralvelin.flowerInfo;

import android.content.Context;
import android.util.Log;

import java.io.File;

abstract class AbstractFileCache_mend
{
	private static final String TAG = "MendImageLoader.java:AbstrcatFileChche_1";
	private String dirString;

	/**
	 * getCacheDir runs inside the superclass constructor, before subclass fields are initialised,
	 * so implementations must not rely on their own instance fields.
	 */
	public AbstractFileCache_mend(Context context)
	{
		CreateDirectory_mend directory = new CreateDirectory_mend();
		dirString = getCacheDir();
		boolean ret = directory.createDirectory(dirString); 
		Log.e(TAG, "FileHelper.createDirectory:" + dirString + ", ret ="
				+ ret +"   from AbstractFileCache.java");
	}
	
	public AbstractFileCache_mend()
	{
		dirString = getCacheDir();
		boolean ret = CreateDirectory_mend.createDirectory(dirString); 
		Log.i(TAG, "FileHelper.createDirectory:" + dirString + ", ret ="
				+ ret +"   from AbstractFileCache.java");
	}

	/**
	 * Get the directory which store cached data
	 * 
	 * @return
	 */
	public abstract String getCacheDir();

	/**
	 * Set the directory which store cached data
	 * 
	 * @param dir
	 */
	public abstract void setCacheDir(String dir);

	/**
	 * Get the path of the url saved.
	 * 
	 * @param url
	 * @return
	 */
	public abstract String getSavePath(String url);

	/**
	 * Only builds the File for the url's save path; nothing is created or checked.
	 */
	public File getFile(String url)
	{
		File f = new File(getSavePath(url));
		 
		return f;
	}

	/**
	 * Deletes the directory captured at construction; a later setCacheDir does not change what is
	 * removed.
	 */
	public void clear()
	{
		CreateDirectory_mend.deleteDirectorys(dirString);
	}
}
