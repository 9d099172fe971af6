/*
 * Turns a confirmed single tap on the image pager into opening FlowerImagesDisplay with the full
 * URL list and the index of the tapped page. The owning activity calls setCurrent before each
 * touch event reaches the detector, so curr holds the page shown at tap time.
 */
package com.ralvelin.flowerInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class MGestureListener extends GestureDetector.SimpleOnGestureListener {
	private Context mcontext;
	private int curr = 0;
	private List<String> urlList;
	
	public MGestureListener(Context context,List<String> list){
		mcontext = context;
		urlList = list;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		Bundle mbundle = new Bundle();
		mbundle.putInt("Index", curr);
		// The cast requires the list passed to the constructor to be an ArrayList, as
		// FlowerInfoActivity's listUrl is.
		mbundle.putStringArrayList("ListUrl", (ArrayList<String>) urlList);
		Intent intent = new Intent(mcontext, FlowerImagesDisplay.class);
		intent.putExtras(mbundle);
		mcontext.startActivity(intent);
		return false;
	}

	public void setCurrent(int num){
		curr = num;
	
	}
}
