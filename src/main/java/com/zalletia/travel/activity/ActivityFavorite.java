/*
 * Shows the user's favourites as a two-page ViewPager, with two text labels above it acting as
 * tabs. The labels and the pager stay in step both ways: a label click moves the pager, and every
 * page selection recolours the labels through showTab. The title bar's back area finishes the
 * activity.
 */
package com.zalletia.travel.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.adapter.TabStringFragmentAdapter;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.personal_center.FavoritesListTrackFragment;
import com.zalletia.travel.personal_center.FavoriteVideoFragment;

import java.util.Arrays;

/**
 * 我的收藏: two tabs, the collected traces (FavoritesListTrackFragment) and the collected videos
 * (FavoriteVideoFragment).
 */
public class ActivityFavorite extends BaseActivity implements View.OnClickListener {

    /**
     * The adapter holds the two fragments in the order trace, then video. The indices 0 and 1 used
     * in showTab and onClick depend on that order.
     */
    private ViewPager vPager;
    private TextView text_favorite_trace, text_favorite_video;
    private FavoritesListTrackFragment favoritesListTrackFragment;
    private FavoriteVideoFragment favoriteVideoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        initTitle();
        text_favorite_trace = (TextView) findViewById(R.id.text_favorite_trace);
        text_favorite_video = (TextView) findViewById(R.id.text_favorite_video);
        text_favorite_trace.setText("旅迹");
        text_favorite_video.setText("视频");
        text_favorite_trace.setOnClickListener(this);
        text_favorite_video.setOnClickListener(this);

        // Both fragments are created once here and handed to the adapter, so the pager shows these
        // two instances.
        favoritesListTrackFragment = new FavoritesListTrackFragment();
        favoriteVideoFragment = new FavoriteVideoFragment();

        vPager = (ViewPager) findViewById(R.id.vPager);
        vPager.setAdapter(new TabStringFragmentAdapter(Arrays.<Fragment>asList(favoritesListTrackFragment, favoriteVideoFragment),
                Arrays.asList("旅迹", "视频"), getSupportFragmentManager(), this));
        // Only a selection change recolours the labels. Nothing calls showTab at startup, so the
        // first colours come from the layout.
        vPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showTab(index);
            }
        });
    }

    public void initTitle() {
        View titleView = findViewById(R.id.scenit_list_tittle);
        ((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("我的收藏");
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Highlights one label. Index 0 gives the trace label the chosen colour and the video label
     * the other colour, and index 1 does the reverse.
     */
    private void showTab(int index) {
        text_favorite_trace.setTextColor(getResources().getColor(index == 0 ? R.color.choose_corlor : R.color.not_choose));
        text_favorite_video.setTextColor(getResources().getColor(index == 1 ? R.color.choose_corlor : R.color.not_choose));
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two labels fall through and do nothing.
        switch (v.getId()) {
            case R.id.text_favorite_trace:
                vPager.setCurrentItem(0);
                break;
            case R.id.text_favorite_video:
                vPager.setCurrentItem(1);
                break;
        }
    }
}
