/*
 * Reports whether external storage is mounted and gives the storage root path, both taken from
 * platform state and DefaultPath.
 */
package com.ralvelin.flowerInfo;

import android.os.Environment;

import com.ralvelin.system.DefaultPath;

/**
 * 存储卡状态与根目录
 */
public class CommonUtil_mend {

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 根目录，以"/"结尾
	 */
	public static String getRootFilePath() {
		return DefaultPath.rootPath;
	}
}
