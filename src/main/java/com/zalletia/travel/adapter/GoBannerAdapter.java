/*
 * Feeds a fragment ViewPager with one GoAddFragment per ThemeInfo entry. Each fragment is created
 * with its position and the whole list. setData swaps in a new list. Because getItemPosition
 * reports every page as gone, the pager rebuilds all fragments after each swap.
 */
package com.zalletia.travel.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;

import com.zalletia.travel.bean.ThemeInfo;
import com.zalletia.travel.home.GoAddFragment;

import java.util.ArrayList;
import java.util.List;

public class GoBannerAdapter extends FragmentStatePagerAdapter {
    private List<View> list = new ArrayList<>();
    protected final static String TAG = "HomeBannerAdapter";
    private LayoutInflater inflater;
    private List<ThemeInfo> adActivities = new ArrayList<>();
    private Context context;

    public GoBannerAdapter(FragmentManager fm, Context context, List<ThemeInfo> adActivities) {
        super(fm);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.adActivities = adActivities;
    }

    /**
     * The list is replaced, not copied, and the pager is told to refresh.
     */
    public void setData(List<ThemeInfo> adActivities1) {
        this.adActivities = adActivities1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return adActivities.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every fragment on notifyDataSetChanged,
        // so new data is shown even at the same positions.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        GoAddFragment fragment = new GoAddFragment();
        // Each fragment gets its index and the full list, from which it picks its own entry.
        return GoAddFragment.newInstance(position, adActivities);
    }
}
