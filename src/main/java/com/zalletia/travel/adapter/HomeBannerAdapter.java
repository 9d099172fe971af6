/*
 * Supplies ViewPager pages for a list of AdActivity entries, one HomeAddFragment per entry,
 * through FragmentStatePagerAdapter, which can destroy and recreate fragments for off-screen
 * pages.
 */
package com.zalletia.travel.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;

import com.zalletia.travel.bean.AdActivity;
import com.zalletia.travel.home.HomeAddFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerAdapter extends FragmentStatePagerAdapter {
	private Context context;

	protected static final String TAG = "HomeBannerAdapter";

	private List<View> list = new ArrayList<View>();
	private LayoutInflater inflater;
	private List<AdActivity> adActivities;

	public HomeBannerAdapter(FragmentManager fm, Context context, List<AdActivity> adActivitiesR) {
		super(fm);// 必须添加的构造函数
		this.context = context;
		inflater = LayoutInflater.from(context);
		adActivities = adActivitiesR;
	}

	@Override
	public int getCount() {
		// The page count is the size of the list given to the constructor, held by reference.
		return adActivities.size();
	}


	@Override
	public Fragment getItem(int i) {
		new HomeAddFragment();
		// Each fragment receives its page index and the whole list, so it can pick its own entry.
		return HomeAddFragment.newInstance(i, adActivities);// 自定义Fragment(显示内容为第i页的页面)
	}
}
