package com.ralvelin.flowerInfo;

/**
 * 图片文件缓存: one file per url in the folder FileManager_mend points at when it is made.
 */
class FileCache_mend extends AbstractFileCache_mend {

	// Not initialised in its declaration: the super constructor already calls getCacheDir().
	private String cacheDir;

	public FileCache_mend() {
		super();
		cacheDir = FileManager_mend.getSaveFilePath();
	}

	@Override
	public String getCacheDir() {
		return cacheDir != null ? cacheDir : FileManager_mend.getSaveFilePath();
	}

	@Override
	public void setCacheDir(String dir) {
		cacheDir = dir;
	}

	@Override
	public String getSavePath(String url) {
		return getCacheDir() + Integer.toHexString(url.hashCode()) + "_" + url.length();
	}
}
