/*
 * Static holder of one ViewPager whose height can be set or reset to a default, plus a shared map
 * of heights by string key. addViewPager must run first, because setHeight and setDefaultHight use
 * the params it stores.
 */
package com.ralvelin.flowerInfo;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import java.util.HashMap;

public class ChangeViewPagerSize {
	
	private static ViewPager viewPager;
	private static LinearLayout.LayoutParams params;
	private static HashMap<String, Integer> hashMapHights = new HashMap<String, Integer>();
	/**
	 * Pixels, since LayoutParams.height is in pixels.
	 */
	private final static int defaultHight = 192; 
	
	public static void addViewPager(ViewPager vi){
		viewPager = vi;
		// The cast requires the pager to sit in a LinearLayout.
		params = (LinearLayout.LayoutParams)viewPager.getLayoutParams();
	}
	
	public static void setHeight(int y){
		params.height = y;
		// Reassigning the mutated params makes the pager lay out again at the new height.
		viewPager.setLayoutParams(params);
	}
	
	public static void setDefaultHight(){
		params.height = defaultHight;
		viewPager.setLayoutParams(params);
	}
	
	public static void addHashMapItem(String key,Integer value){
		hashMapHights.put(key, value);
	}
	
	/**
	 * Returns the live map, so a caller's changes alter the shared copy.
	 */
	public static HashMap<String, Integer> getHashMapHights(){
		return hashMapHights;
	}
}
