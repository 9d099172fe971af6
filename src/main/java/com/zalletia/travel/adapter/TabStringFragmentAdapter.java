/*
 * Pairs caller-built fragments with plain string tab titles for a pager, showing the fragment at
 * index i under the title at index i.
 */
package com.zalletia.travel.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabStringFragmentAdapter extends FragmentStatePagerAdapter {


    // 每一个tab对应的Fragment
    private List<Fragment> fragments;
    private Context context;
    private List<String> titleTags;

    public TabStringFragmentAdapter(List<Fragment> fragments, List<String> titleTags, FragmentManager fm,
                                    Context context) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titleTags = titleTags;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the title list, so the fragment list must be at least as long
        // or getItem fails for the extra positions.
        return titleTags.size();
    }

    // tab显示的文字
    @Override
    public CharSequence getPageTitle(int position) {
        return titleTags.get(position);
    }



}
