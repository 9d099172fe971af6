/*
 * Builds a save path by appending a shared, settable relative path to CommonUtil_mend's root path;
 * until set, only the root.
 */
package com.ralvelin.category;

class FileManager_mend {
	private static String mpath = "";

	public static String getSaveFilePath()
	{
		if (CommonUtil_mend.hasSDCard())
		{
			return CommonUtil_mend.getRootFilePath() + mpath;
		} else
		{
			return CommonUtil_mend.getRootFilePath() + mpath;
		}
	}
	
	public static void setSaveFilePath(String path)
	{
		mpath = path;
	}
}
