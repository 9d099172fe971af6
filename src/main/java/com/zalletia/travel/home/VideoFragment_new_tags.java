/*
 * Loads a list of video tags from the server and turns it into one swipeable page per tag, with a
 * TabLayout kept in step with a ViewPager. onCreate creates a Volley queue, inflates the layout
 * and calls initView, which wires the buttons and the error layout and then starts load_tags. On a
 * non-empty answer, a tag whose show type is 3 becomes a LiveVideoFragment page; every other tag
 * becomes a FragmentVideoListWithTag that gets the tag as an argument and shares this fragment's
 * request queue. The index of the selected page is kept up to date by SelecterListener and used to
 * pass activity results and visibility hints to that page.
 */
package com.zalletia.travel.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.zxing.client.android.CaptureActivity;
import com.umeng.analytics.dplus.UMADplus;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.activity.SearchVideoActivity;
import com.zalletia.travel.adapter.TabFragmentAdapter;
import com.zalletia.travel.bean.VideoTag;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PermissionCheckAndRequest;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment_new_tags extends Fragment implements View.OnClickListener {
    View view;
    TabLayout tablayout;

    private ViewPager vPager = null;
    private int current_index = 0;
    /**
     * Replaced by each server answer, so after a retry it holds only the latest list.
     */
    private List<VideoTag> VideoTags = new ArrayList<>();
    private Activity context;
    private RequestQueue mRequestQueue;
    private StringRequest stringRequest;
    /**
     * Stays null until the first non-empty answer; the null checks in onActivityResult and
     * setUserVisibleHint rely on that.
     */
    private List<Fragment> fragments;
    protected EmptyLayout mErrorLayout;
    /**
     * Index of the selected pager page, set only by onPageSelected; it starts at 0, which is the
     * first tag.
     */
    int selected_possion;

    /**
     * Returns the view built once in onCreate, so every call hands back the same instance instead
     * of inflating a new one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return view;
    }

    private void initView(View v) {
        // The view with this id logs an analytics event and then opens the video search screen.
        v.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMADplus.track(context, "呖眼，点击视频搜索栏", null);
                Intent i = new Intent(context, SearchVideoActivity.class);
                startActivity(i);
            }
        });
        v.findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission this click asks for it with request code 99 and shows
                // a toast but does not open the scanner, so the user must tap again once
                // permission is granted.
                if (!PermissionCheckAndRequest.check_permission(context, Manifest.permission.CAMERA)) {
                    PermissionCheckAndRequest.requese_permission(context, 99, Manifest.permission.CAMERA);
                    Toast.makeText(context, "无摄像头使用权限，请设置", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, CaptureActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Read through the field, which is the same view as v because onCreate passes the field
        // in.
        mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the error layout shows the loading state again and sends a fresh
                // request, which replaces stringRequest.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                load_tags();
            }
        });
        // The loading state is shown before the first request, so the page is never blank while
        // waiting.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        tablayout = (TabLayout) v.findViewById(R.id.tablayout);
        tablayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        vPager = (ViewPager) v.findViewById(R.id.vPager);
        load_tags();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // A queue owned by this fragment and started here; the tag pages send their requests
        // through it as well.
        mRequestQueue = Volley.newRequestQueue(context);
        mRequestQueue.start();
        // Inflated here rather than in onCreateView because initView needs context and the queue
        // to be set first.
        view = getLayoutInflater(savedInstanceState).inflate(R.layout.fragement_home_video_tags, null);
        initView(view);
    }

    private void load_tags() {
        // The query asks for the tags with an empty type value.
        String requese_url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=queryVideoTag&type=";
        stringRequest = new StringRequest(requese_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        FDDebug.i("requese_url", requese_url + "\n" + response);
                        VideoTags = VideoTag.getBeans(context, response);
                        // An empty list shows the no-data message and image, and the pager gets no
                        // adapter.
                        if (VideoTags.size() == 0) {
                            mErrorLayout.setErrorType(EmptyLayout.NODATA);
                            mErrorLayout.setErrorMessage(context.getString(R.string.nodata_video));
                            mErrorLayout.setErrorImag(R.drawable.page_icon_no_video);
                        } else {
                            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            fragments = new ArrayList<Fragment>();
                            for (int i = 0; i < VideoTags.size(); i++) {
                                // A show type of 3 selects the live-video page; any other value
                                // gets a tag list page.
                                if (VideoTags.get(i).getShowType() == 3) {
                                    //表示呖眼直播
                                    Fragment homePageFragment = new LiveVideoFragment();
                                    fragments.add(homePageFragment);
                                } else {
                                    Fragment fragment = new FragmentVideoListWithTag(mRequestQueue);//通过调用自己封装的类获取片段 之个 是fragment对象 用于显示一个片段
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("video_tag", VideoTags.get(i));
                                    fragment.setArguments(bundle);
                                    fragments.add(fragment);
                                }
                            }
                            // Keeps up to four pages on each side of the current one alive, so
                            // nearby tabs keep their loaded content.
                            vPager.setOffscreenPageLimit(4);
                            // The adapter receives both lists, so each page lines up with its tag
                            // by index.
                            TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(fragments, VideoTags, getActivity().getSupportFragmentManager(), getActivity());
                            vPager.setAdapter(tabFragmentAdapter);
                            SelecterListener sele = new SelecterListener();
                            vPager.addOnPageChangeListener(sele);
                            tablayout.setupWithViewPager(vPager);
                            // With at least two pages the second one is opened first; with a
                            // single page the pager stays on index 0.
                            if (fragments.size() >= 2) {
                                vPager.setCurrentItem(1);
                            }
                            //初始化时，默认显示第一个呖眼条目
                            tablayout.setScrollPosition(1, 0, true);
                            // After 500 ms the handler below repeats the same selection.
                            handler.sendEmptyMessageDelayed(1, 500);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }
        );
        mRequestQueue.add(stringRequest);
    }
    /**
     * Only reached through the delayed message sent after fragments was filled, so fragments is
     * not null here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Same rule as when the pages are built: page 1 is chosen only when two or more pages
            // exist.
            if (fragments.size() >= 2) {
                vPager.setCurrentItem(1);
            }
            tablayout.setScrollPosition(1, 0, true);
        }
    };

    @Override
    public void onDestroy() {
        // The tag answer builds its pages with this fragment's activity, so an answer still on
        // its way when the fragment goes is dropped.
        stringRequest.cancel();
        super.onDestroy();
    }

    /**
     * Only calls the superclass.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Only the view with id btn_search is handled; any other id does nothing.
        switch (view.getId()) {
            case R.id.btn_search:
                Intent intent = new Intent(getActivity(), SearchVideoActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FDDebug.i("onActivityResult", "ssonActivityResult");
        // Sends the result only to the selected page. For example, with the third tag on screen,
        // selected_possion is 2 and only fragments.get(2) sees the result.
        if (fragments != null && fragments.size() > 0) {
            fragments.get(selected_possion).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FDDebug.i("tagssetUserVisibleHint", "tagssetUserVisibleHint" + selected_possion);
        // Passes this fragment's visibility on to the selected page only, so the other pages do
        // not get the hint.
        if (fragments != null && fragments.size() > 0) {
            fragments.get(selected_possion).setUserVisibleHint(isVisibleToUser);
        }
    }

    class SelecterListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Kept so that results and visibility hints reach the page the user is looking at.
            selected_possion = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Logs each scroll state change under the same tag as the request log.
            FDDebug.i("requese_url", state + "");
        }
    }

}
