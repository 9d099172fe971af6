/*
 * Base for a file cache: subclasses give the directory and a save path per URL; building one
 * creates the directory, and clear deletes it.
 */
package com.ralvelin.category;

import android.content.Context;
import android.util.Log;

import java.io.File;

abstract class AbstractFileCache_mend {
	private static final String TAG="MendImageLoader.java:AbstrcatFileChche_1";
	/**
	 * Set by the abstract getCacheDir before any subclass field initializer runs, so that method
	 * must not rely on them; clear deletes this value even after setCacheDir.
	 */
	private String dirString=getCacheDir();
	public AbstractFileCache_mend(Context context) {
		boolean ret = CreateDirectory_mend.createDirectory(dirString);
		Log.e(TAG, "FileHelper.createDirectory:" + dirString + ", ret ="
				+ ret + "   from AbstractFileCache.java");
	}
	
	
	public AbstractFileCache_mend() {
		boolean ret = CreateDirectory_mend.createDirectory(dirString);
		Log.i(TAG, "FileHelper.createDirectory:" + dirString + ", ret ="
				+ ret + "   from AbstractFileCache.java");
	}
	

	public abstract String getCacheDir();

	public abstract String getSavePath(String url);

	public File getFile(String url) {
		File file = new File(getSavePath(url));
		return file;
	}

	

	public abstract void setCacheDir(String dir);

	public void clear() {
		CreateDirectory_mend.deleteDirectorys(dirString);
	}
	
}
