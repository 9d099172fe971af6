/*
 * Keeps the screen size and derived image sizes in static fields that are shared process-wide.
 * addContext must be given an Activity before the getters are used, because countScrrenSize casts
 * the context to Activity and reads its display metrics; until then the width and height are 0.
 * Each scale setter fixes a width of two thirds of the screen and a height that keeps the image's
 * aspect ratio, then stores both for its matching getters.
 */
package com.ralvelin.system;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

//默认屏幕对象管理类，使暂时只能单例，所以随时需要外部赋值Context！！！
public class DefaultWindoesMenager{
	private static Context mContext;
	private static float ScaleWidth;
	private static float ScaleHeight;
	private static float CacheWidth;
	private static float CacheHeight;
	private static int scrrenWidth;
	private static int scrrenHeight;
	private static float _fillHight;
	private static float _fillWidth;
	public static void addContext(Context tmp){
		mContext = tmp;
		countScrrenSize();
	}
	
	
	/**
	 * Throws ClassCastException if the stored context is not an Activity, and NullPointerException
	 * if addContext was never called.
	 */
	public static void countScrrenSize(){
		DisplayMetrics dm = new DisplayMetrics();  
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);  
        scrrenWidth = dm.widthPixels;
        scrrenHeight = dm.heightPixels;
	}
	
	public static float getScrrenWidth(){
		
		return (float)scrrenWidth;
	}
	
	public static float getScrrenHeight(){
		return (float)scrrenHeight;
	}
	/**
	 * 计算图片比例缩放值
	 */
	public static void setImageScale(int width_tmp,int height_tmp){
		// The screen width is a float, so the division is not truncated. With a 1080-pixel screen
		// and a 400x300 image: width 720, multiple 1.8, height 540. A zero image width gives
		// Infinity, or NaN if the height is also 0.
		ScaleWidth = getScrrenWidth()/3*2;
        float multiple = ScaleWidth / width_tmp; //除法的参数相反，得到的是倍数而不是真实分辨率
        ScaleHeight = height_tmp * multiple;
	}
	
	public static float getScoleWidth(){
		return ScaleWidth;
	}
	
	public static float getScoleHeight(){
		return ScaleHeight;
	}
	
	//为缓存计算比例放大图片
	public static void setImageCacheScale(int width,int height){
		// Uses the same formula as setImageScale but writes separate fields, so cache sizing never
		// overwrites the display sizing.
		CacheWidth = getScrrenWidth()/3*2;
        float multiple = CacheWidth / width; //除法的参数相反，得到的是倍数而不是真实分辨率
        CacheHeight = height * multiple;
	}
	
	public static float getCacheWidth(){
		return CacheWidth;
	}

	public static float getCacheHeight(){
		return CacheHeight;
	}
	/**
	 * 计算横向为100%的
	 * @param width_tmp
	 * @param height_tmp
	 * @return
	 */
	public static float getScoleHeight(int width_tmp,int height_tmp){
		//调整到横向占满屏幕
		_fillWidth = getScrrenWidth();
        // Stretches to the full screen width. With a 1080-pixel screen and a 400x300 image, the
        // multiple is 2.7 and the height is 810.
        float multiple = _fillWidth / width_tmp; //除法的参数相反，得到的是倍数而不是真实分辨率
        _fillHight = height_tmp * multiple;
		return _fillHight;
	}
	
}
