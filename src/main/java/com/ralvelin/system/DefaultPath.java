package com.ralvelin.system;

import android.os.Environment;

import java.io.File;

/**
 * Description 默认本地文件路径: the encyclopedia's folders under the storage root, their sizes and
 * their removal.
 */
public class DefaultPath {

	//名:rootPath  描述：存储卡根目录，以"/"结尾
	public static final String rootPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/";

	//名:systemPaths  描述：百科用到的缓存文件夹（相对rootPath）
	private static final String[] systemPaths = { "RalveLin/",
			"RalveLin/preview/", "RalveLin/preview/plant/",
			"RalveLin/preview/animal/", "RalveLin/InfoFull/",
			"RalveLin/InfoFull/cache/" };

	/**
	 * 创建系统所需的文件夹
	 */
	public static void creatSystemPath() {
		for (String path : systemPaths) {
			createDirectory(rootPath + path);
		}
	}

	/**
	 * Creates the folder and its missing parents; true when it exists afterwards.
	 */
	public static boolean createDirectory(String path) {
		File dir = new File(path);
		if (dir.isDirectory()) {
			return true;
		}
		return dir.mkdirs();
	}

	/**
	 * 文件夹大小，单位MB
	 * 
	 * @param path 相对rootPath的路径
	 */
	public static float getFolderSizes(String path) {
		return getSize(new File(rootPath + path)) / 1024f / 1024f;
	}

	private static long getSize(File file) {
		if (!file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getSize(child);
			}
		}
		return size;
	}

	/**
	 * 删除整个文件夹（含其中所有文件）
	 * 
	 * @param path 绝对路径
	 */
	public static boolean deleteDirectorys(String path) {
		return delete(new File(path));
	}

	private static boolean delete(File file) {
		if (!file.exists()) {
			return false;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}
}
