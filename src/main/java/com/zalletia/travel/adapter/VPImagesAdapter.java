/*
 * Pages through a list of picture URLs. For each position it builds a PicturesFragment that
 * receives the position, the whole URL list and the SceWords text. The page count equals the size
 * of the URL list, and the state-saving pager base class destroys and restores pages as they leave
 * and return to view.
 */
package com.zalletia.travel.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.zalletia.travel.activity.PicturesFragment;

import java.util.ArrayList;
import java.util.List;

public class VPImagesAdapter extends FragmentStatePagerAdapter {

    private List<View> list;
    private LayoutInflater inflater;
    private Context context;
    private String SceWords;
    private boolean setOnImagesAdapterOnClickListenerState = false;
    private List<String> urlList;

    private View imageCountItem;
    private ScrollView sl_;

    protected static final String TAG = "VPImagesAdapter";
    public VPImagesAdapter(final FragmentManager fm,Context context, List<String> urlList, String SceWords) {
        super(fm);
        this.SceWords = SceWords;
        this.list = new ArrayList<View>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.urlList = urlList;
    }


    @Override
    public int getCount() {
        return urlList.size();
    }
    @Override
    public Fragment getItem(int position) {
        // A new fragment is created on every request, so this adapter keeps no fragment instances
        // of its own.
        return PicturesFragment.newInstance(position, urlList, SceWords);
    }



}
