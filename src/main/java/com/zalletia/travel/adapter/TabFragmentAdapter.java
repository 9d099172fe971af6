/*
 * Supplies a pager with caller-built fragments and tab titles taken from a list of VideoTag
 * entries, where the fragment at index i belongs to the tag at index i. The page count comes from
 * the tag list, so the fragment list must hold at least as many entries. Tags whose show type is 3
 * get their whole name coloured red, and every other tag shows its plain name.
 */
package com.zalletia.travel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.zalletia.travel.bean.VideoTag;

import java.util.List;

public class TabFragmentAdapter extends FragmentStatePagerAdapter {


    // 每一个tab对应的Fragment
    private List<Fragment> fragments;
    private Context context;
    private List<VideoTag> VideoTags;

    public TabFragmentAdapter(List<Fragment> fragments,  List<VideoTag> VideoTags, FragmentManager fm,
                              Context context) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.VideoTags = VideoTags;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count follows the tag list rather than the fragment list, so a shorter fragment list
        // makes getItem throw IndexOutOfBoundsException for the extra positions.
        return VideoTags.size();
    }

    // tab显示的文字
    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title = null;
        if (VideoTags.get(position).getShowType() == 3) {//red
            String text = VideoTags.get(position).getTagName();
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            // The span runs from 0 to text.length(), so every character of the name is red; an
            // empty name gives an empty span.
            builder.setSpan(redSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            title = builder;
        } else {//default
            title = VideoTags.get(position).getTagName();
        }
        return title;
    }



}
