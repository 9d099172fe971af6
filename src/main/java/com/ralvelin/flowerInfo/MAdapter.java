/*
 * Feeds a ViewPager from two lists, urls and views, matched by index: each page is one of the
 * supplied ImageViews, attached to the pager on demand and filled by a two-thread MendImageLoader.
 */
package com.ralvelin.flowerInfo;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 详情页顶部图片的ViewPager适配器: page i shows views.get(i), loaded from urls.get(i) the first
 * time it comes on screen.
 */
public class MAdapter extends PagerAdapter {

	private List<String> urls;
	private List<ImageView> views;
	private MendImageLoader imageLoader;

	public MAdapter(List<String> urls, List<ImageView> views) {
		this.urls = urls;
		this.views = views;
		imageLoader = new MendImageLoader(2);
		imageLoader.setPath("RalveLin/InfoFull/");
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = views.get(position);
		// Removing first keeps addView from failing when the same ImageView is still attached,
		// since the pager reuses these view objects instead of creating new ones.
		container.removeView(view);
		container.addView(view);
		// Runs on every instantiation; after the first load the loader's memory cache makes repeat
		// visits immediate.
		imageLoader.DisplayImage(urls.get(position), view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
