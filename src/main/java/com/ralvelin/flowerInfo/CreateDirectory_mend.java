/*
 * Passes folder creation and recursive deletion straight to DefaultPath, so both follow its rules:
 * creation makes missing parents, deletion empties a folder first.
 */
package com.ralvelin.flowerInfo;

import com.ralvelin.system.DefaultPath;

/**
 * 缓存文件夹的创建与删除
 */
public class CreateDirectory_mend {

	/**
	 * 创建文件夹（含上级文件夹）；已存在或创建成功时返回true
	 */
	public static boolean createDirectory(String dirString) {
		return DefaultPath.createDirectory(dirString);
	}

	/**
	 * 删除文件夹及其中所有文件
	 */
	public static boolean deleteDirectorys(String dirString) {
		return DefaultPath.deleteDirectorys(dirString);
	}
}
