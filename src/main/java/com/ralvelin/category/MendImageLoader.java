package com.ralvelin.category;

/**
 * This package's name for the encyclopedia's image loader; the loading is done in
 * com.ralvelin.flowerInfo.MendImageLoader.
 */
public class MendImageLoader extends com.ralvelin.flowerInfo.MendImageLoader {

	public MendImageLoader() {
		super();
	}

	public MendImageLoader(int threadCount) {
		super(threadCount);
	}
}
