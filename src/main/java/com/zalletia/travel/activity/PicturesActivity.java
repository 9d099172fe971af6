/*
 * Shows a swipeable full-screen pager of images whose URLs, start index and optional description
 * arrive in the launching intent. It opens on the requested index. It also saves and restores the
 * pager's locked flag when the activity is recreated.
 */
package com.zalletia.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.adapter.VPImagesAdapter;
import com.zalletia.travel.util.customview.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class PicturesActivity extends FragmentActivity {
	private HackyViewPager vp_productImgs;
	private VPImagesAdapter vpImagesAdapter;
	private Intent intent;
	private int index;
	private List<String> imageList=new ArrayList<String>();
	private static final String ISLOCKED_ARG = "isLocked";

	private String SceWords="";
	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_viewpager);

		vp_productImgs= (HackyViewPager)findViewById(R.id.vp_shop_product_detail_productImgs);
		//获取传入的图片URL
		intent = getIntent();
		// A missing "index" extra opens the first image.
		index = intent.getIntExtra("index", 0);
		//上层目录的图片地址
		imageList = intent.getStringArrayListExtra("picurls");
		//图片的描述
		SceWords=intent.getStringExtra("SceWords");
		if (SceWords!=null){
			FDDebug.i("SceWords",SceWords);
		}
		//查看是否获取到图片地址
		if (imageList!= null) {
			//初始化ViewPager的适配器
			vpImagesAdapter = new VPImagesAdapter(getSupportFragmentManager(),this, imageList,SceWords);
		}
		// Keeps up to five pages on each side alive, so swiping back and forth nearby does not
		// rebuild those pages.
		vp_productImgs.setOffscreenPageLimit(5);
		// When no "picurls" extra was sent, the adapter is still null here, so the pager shows
		// nothing.
		vp_productImgs.setAdapter(vpImagesAdapter);
		vp_productImgs.setCurrentItem(index);

		// Restore the locked state from the saved instance state
		if (savedInstanceState != null) {
			boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
			vp_productImgs.setLocked(isLocked);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Guarded because the pager field is set only once onCreate has run.
		if (vp_productImgs != null) {
			outState.putBoolean(ISLOCKED_ARG, vp_productImgs.isLocked());
		}
		super.onSaveInstanceState(outState);
	}

}
