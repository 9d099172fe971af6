/*
 * Shows two pull-to-refresh lists side by side: camera tags on the left, loaded 20 per page
 * through queryCameraTag, and videos on the right, loaded 10 per page through queryCameraByTag,
 * either for all tags (videoTag=0) or for the selected tag. Shared state ties them together:
 * position holds the selected tag index (-1 means all), liveId holds that tag's id, and page and
 * pageLeft count the pages requested. The liveTag and scenicBeans lists are held by reference by
 * their adapters. Every reset sets page to 0, clears scenicBeans and calls getVideo, which
 * increments page first so the request asks for page 1. Tapping a video sends a view-count request
 * and opens VideoPlayActivity with that video's fields.
 */
package com.zalletia.travel.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.dplus.UMADplus;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.activity.VideoPlayActivity;
import com.zalletia.travel.base.BaseFragment;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.bean.LiveTag;
import com.zalletia.travel.bean.adapter.FeatureSpotAdapter;
import com.zalletia.travel.net.Refresh;
import com.zalletia.travel.net.Requests;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the Refresh callbacks used by Requests. Only onFailed acts, showing the error text as
 * a toast; isCallBack returns false.
 */
public class LiveBeautyScenicFragment extends BaseFragment implements Refresh {
    private View titleView;
    private PullToRefreshListView expandableListView;
    private LinearLayout detail_back_ll;
    private PullToRefreshListView listView;
    private StringRequest request, recomend_request;
    private FeatureSpotAdapter mFeatureSpotAdapter;
    private String cityID;
    private String priviceID;
    Context context;
    private RequestQueue mRequestQueue;
    ScenicAdapter scenicAdapter;
    MyAdapter videoAdapter;
    View view;
    private StringRequest scenicStringRequest, mrequest;
    /**
     * Tag rows. After the first refreshScenic, ScenicAdapter holds this same list, so clearing or
     * appending here changes what the adapter shows.
     */
    List<LiveTag> liveTag = new ArrayList<LiveTag>();
    /**
     * Index of the selected tag in liveTag, or -1 for the "all" entry. Click handlers set it and
     * getVideo receives it.
     */
    int position = -1;
    /**
     * Video rows. MyAdapter shares this list by reference, just as ScenicAdapter shares liveTag.
     */
    private List<HotScenicVideo> scenicBeans = new ArrayList<HotScenicVideo>();
    private View emptyView = null;
    private boolean clickGroup = false;
    private String provinceName = null;
    private boolean isHeraderShow = true;
    /**
     * Last tag page requested. getScenic increments it before building the URL, so 0 means the
     * next request asks for page 1.
     */
    int pageLeft = 0;
    /**
     * Last video page requested. getVideo increments it before the request, and both error
     * listeners decrement it so a retry asks for the same page again.
     */
    int page = 1;
    EmptyLayout mErrorLayout;
    RelativeLayout rl_search;
    /**
     * Screen size in pixels, read in onCreateView. Only width is used here, to size the video
     * thumbnails.
     */
    float width, height;
    boolean isCity;
    /**
     * Id of the selected tag. Only the non -1 branch of getVideo reads it, as the videoTag query
     * value.
     */
    String liveId;
    TextView tvAll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The inflated view is kept in a field and reused. A view can have only one parent, so a
        // reused view is first detached from its old container before being returned again.
        if (view == null){
            view = inflater.inflate(R.layout.live_beauty_fragment,container,false);
        }else {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup !=null){
                viewGroup.removeView(view);
            }
        }
        // The Volley queue is built once and kept across onCreateView calls.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
            mRequestQueue.start();
        }
        // Screen size must be known before any video row is bound, because MyAdapter.getView sizes
        // thumbnails from width.
        width = DeviceUtils.getScreenWidth(context);
        height = DeviceUtils.getScreenHeight(context);
        // The order matters: initIndicator configures the lists found by initView, and initData's
        // responses use mErrorLayout and the adapters' lists. These three run on every
        // onCreateView, even when the view is reused.
        initView(view);
        initIndicator();
        initData();
        return view;
    }

    public void initView(View view) {
        TextView tvSearch = (TextView)view.findViewById(R.id.tvSearch);
        tvSearch.setText("请输入景点名称");
        rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),SearchLiveallActivity.class);
                startActivity(intent);
            }
        });
        mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error overlay: show the loading state again, restart at page 1
                // (getVideo turns 0 into 1) and reload with the current filter.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 0;
                scenicBeans.clear();
                getVideo(position);
            }
        });
        // The loading state stays until the first "all" video response hides it or its error shows
        // the network error state.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        tvAll = (TextView)view.findViewById(R.id.tvAll);
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting "all": set position to -1, clear the tag highlight through
                // setClickPosition(-1) and style tvAll as selected. Pending "getVideo" requests
                // are cancelled so a late page from the previous filter cannot append to the
                // cleared list.
                page = 0;
                position = -1;
                if (scenicAdapter != null) {
                    scenicAdapter.setClickPosition(position);
                }
                tvAll.setBackgroundResource(R.drawable.more_bg);
                tvAll.setTextColor(getResources().getColor(R.color.title_bg));
                scenicBeans.clear();
                mRequestQueue.cancelAll("getVideo");
                listView.onRefreshComplete();
                getVideo(position);
            }
        });
        // Empty placeholder used only by the tag-filtered branch of getVideo when that branch
        // returns no videos.
        emptyView = View.inflate(getContext(), R.layout.list_empty, null);
        ((ImageView)emptyView.findViewById(R.id.imageView3)).setImageResource(R.drawable.page_icon_no_defaut);
        ((TextView)emptyView.findViewById(R.id.txt_empty)).setText(R.string.nodata_defaut);
        expandableListView = (PullToRefreshListView) view.findViewById(R.id.leftListView);
        expandableListView.setScrollingWhileRefreshingEnabled(true);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        listView.setScrollingWhileRefreshingEnabled(true);
        expandableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The reported position counts the pull-to-refresh header row, so subtracting 1
                // gives the adapter index. For example, tapping the first tag reports 1, which
                // becomes index 0.
                position = position - 1;
                // The parameter shadows the field, so the field is written through the outer
                // instance.
                LiveBeautyScenicFragment.this.position = position;
                tvAll.setBackgroundResource(R.color.scenery_commentary_bg);
                tvAll.setTextColor(getResources().getColor(R.color.font_gray));
                scenicAdapter.setClickPosition(position);
                if (liveTag != null) {
                    // liveId must be set before getVideo, because for any position other than -1
                    // the URL is built from liveId, not from the index.
                    liveId = liveTag.get(position).getId();
                    page = 0;
                    scenicBeans.clear();
                    mRequestQueue.cancelAll("getVideo");
                    listView.onRefreshComplete();
                    getVideo(position);
                }
            }
        });
        expandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down on tags restarts at page 1. The adapter shares liveTag, so it is
                // notified right after the clear and shows no rows until the reload arrives.
                pageLeft = 0;
                liveTag.clear();
                if (scenicAdapter != null) {
                    scenicAdapter.notifyDataSetChanged();
                }
                getScenic();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                FDDebug.i("onPullUpToRefresh","onPullUpToRefresh");
                // Pull-up appends the next tag page. getScenic itself advances pageLeft.
                getScenic();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Same header offset as in the tag list: the reported row minus 1 is the index
                // into scenicBeans.
                position = position - 1;
                Intent intent = new Intent(context, VideoPlayActivity.class);
                // If scenicBeans is empty, no extras are added and VideoPlayActivity is still
                // started with a bare intent.
                if (scenicBeans != null && scenicBeans.size() != 0) {
                    videoClcik(scenicBeans.get(position).getId());
                    // Paths that already start with "http" (this also covers https) are passed as
                    // they are. Any other path is prefixed with NetUrl.BASEURL.
                    if (scenicBeans.get(position).getVideoPath().startsWith("http")) {
                        intent.putExtra("videourl", scenicBeans.get(position).getVideoPath());
                    } else {
                        intent.putExtra("videourl", NetUrl.BASEURL + scenicBeans.get(position).getVideoPath());
                    }
                    intent.putExtra("picurl1", scenicBeans.get(position).getVideoPic());
                    intent.putExtra("titlename", scenicBeans.get(position).getVideoName());
                    intent.putExtra("lon", scenicBeans.get(position).getLon());
                    intent.putExtra("lat", scenicBeans.get(position).getLat());
                    intent.putExtra("id", scenicBeans.get(position).getId());
                    intent.putExtra("scename", scenicBeans.get(position).getSceName());
                    // Pass the whole video bean to the player screen
                    Bundle mBundle = new Bundle();
                    // The cast relies on HotScenicVideo being Parcelable. Without that, it throws
                    // ClassCastException at runtime.
                    mBundle.putParcelable("hotScenicVideo", (Parcelable) scenicBeans.get(position));
                    intent.putExtras(mBundle);
                }
                // The analytics event is recorded on every tap, including taps on an empty list.
                UMADplus.track(context, "美景直播-点击直播", null);
                startActivity(intent);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down on videos reloads page 1 of the current filter. Pull-up below asks
                // getVideo for the following page.
                page = 0;
                scenicBeans.clear();
                getVideo(position);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getVideo(position);
            }
        });

    }

    private void initIndicator() {
        // BOTH enables pull-down to refresh and pull-up to load more on the video list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新");
        startLabels.setReleaseLabel("放开刷新");
        ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多");
        endLabels.setRefreshingLabel("正在加载");
        endLabels.setReleaseLabel("加载更多");
        // Only the tag list's pull-up labels are set, and all three are empty, so loading more
        // tags shows no text.
        ILoadingLayout endLabels2 = expandableListView.getLoadingLayoutProxy(false, true);
        endLabels2.setPullLabel("");
        endLabels2.setRefreshingLabel("");
        endLabels2.setReleaseLabel("");
    }

    /**
     * Starts the tag request and the first "all" video request together on the queue. Passing -1
     * matches the initial value of position.
     */
    public void initData() {
        pageLeft = 0;
        liveTag.clear();
        getScenic();
        page = 0;
        scenicBeans.clear();
        getVideo(-1);
    }

    public void getScenic() {
        // Example: pageLeft 0 becomes 1, so the first URL asks for page=1&size=20, and each later
        // call asks for the next page.
        pageLeft = pageLeft + 1;
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "operation?cmd=queryCameraTag&page=" + pageLeft + "&size=20";
        FDDebug.i("url", url);
        request = new StringRequest(
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        // The refresh indicator is stopped in both listeners, so a pull always
                        // ends whatever the outcome.
                        expandableListView.onRefreshComplete();
                        FDDebug.i("url", response);
                        List<LiveTag> sInfo = LiveTag.getBeans(context, response);
                        // Parsed tags are appended to the shared list, then the adapter is
                        // refreshed or created around it.
                        liveTag.addAll(sInfo);
                        if (liveTag != null) {
                            refreshScenic(liveTag);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        FDDebug.i("url", "onErrorResponse");
                        expandableListView.onRefreshComplete();

                    }
                });
        // This request gets no tag, so cancelAll("getVideo") never cancels it.
        mRequestQueue.add(request);
    }

    /**
     * The first call wraps the given list in a new adapter and attaches it. Later calls hand the
     * list to the existing adapter. Callers pass the liveTag field, so adapter and fragment work
     * on one list.
     */
    void refreshScenic(List<LiveTag> LiveTag) {
        if (scenicAdapter == null) {
            scenicAdapter = new ScenicAdapter(LiveTag);
            expandableListView.setAdapter(scenicAdapter);
        } else {
            scenicAdapter.setData(LiveTag);
            scenicAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Binds liveTag rows to a single text view and highlights the row whose index equals its own
     * position field.
     */
    class ScenicAdapter extends BaseAdapter {
        private List<LiveTag> liveTag;

        ScenicAdapter(List<LiveTag> liveTag) {
            this.liveTag = liveTag;
        }

        public void setData(List<LiveTag> LiveTag) {
            this.liveTag = LiveTag;
            notifyDataSetChanged();
        }
        /**
         * Highlighted row index, where -1 highlights nothing. Click handlers keep it in step with
         * the fragment's position.
         */
        int position = -1;
        public  void setClickPosition(int position){
            this.position = position;
            notifyDataSetChanged();
        }
        public int getCount() {
            return liveTag.size();
        }

        @Override
        public Object getItem(int position) {
            return liveTag.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //设置用户对其列表项中的每一个成员的引用
            //为了避免findViewById()方法重复调用影响性能
            ViewHolder vholder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_children_scenic_video, null);
                vholder = new ViewHolder();
                vholder.name = (TextView) convertView.findViewById(R.id.expandber_group);
                convertView.setTag(vholder);
            } else {
                vholder = (ViewHolder) convertView.getTag();
            }
            if (liveTag != null && liveTag.size() != 0) {
                vholder.name.setText(liveTag.get(position).getTagName());
                // The selected row gets the same background and text colour that tvAll uses when
                // selected. Every other row is reset explicitly, because recycled views may still
                // carry the highlight.
                if (-1 != this.position && this.position == position) {
                    vholder.name.setBackgroundResource(R.drawable.more_bg);
                    vholder.name.setTextColor(getResources().getColor(R.color.title_bg));
                } else {
                    vholder.name.setBackgroundResource(R.color.scenery_commentary_bg);
                    vholder.name.setTextColor(getResources().getColor(R.color.gray_99));
                }
            }
            return convertView;
        }

        /**
         * Only name is assigned in getView. The other holder fields stay null.
         */
        class ViewHolder {
            public ImageView icon;
            public TextView name;
            public TextView ticket;
            public ImageView ratingbar;
            public TextView level;
        }

    }

    /**
     * Same create-or-swap pattern as refreshScenic, applied to the video list and MyAdapter.
     */
    void refreshVideos(List<HotScenicVideo> scenicBeans) {
        if (videoAdapter == null) {
            videoAdapter = new MyAdapter(scenicBeans);
            listView.setAdapter(videoAdapter);
        } else {
            videoAdapter.setData(scenicBeans);
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds HotScenicVideo rows: title, remark text, a badge chosen by video type and a thumbnail
     * loaded with Glide.
     */
    class MyAdapter extends BaseAdapter {
        private List<HotScenicVideo> scenicBeans;

        MyAdapter(List<HotScenicVideo> scenicBeans) {
            this.scenicBeans = scenicBeans;
        }

        public void setData(List<HotScenicVideo> scenicBeans) {
            this.scenicBeans = scenicBeans;
            notifyDataSetChanged();
        }

        public int getCount() {
            return scenicBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return scenicBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //设置用户对其列表项中的每一个成员的引用
            //为了避免findViewById()方法重复调用影响性能
            ViewHolder vholder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_live_beauty, null);
                vholder = new ViewHolder();
                vholder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
                vholder.tv_tittle = (TextView) convertView.findViewById(R.id.tv_tittle);
                vholder.tv_watch_times = (TextView) convertView.findViewById(R.id.tv_watch_times);
                vholder.tv_loaction = (TextView) convertView.findViewById(R.id.tv_loaction);
                vholder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                vholder.iv_live = (ImageView) convertView.findViewById(R.id.iv_live);
                convertView.setTag(vholder);
            } else {
                vholder = (ViewHolder) convertView.getTag();
            }
            if (scenicBeans != null && scenicBeans.size() != 0) {
                vholder.tv_tittle.setText(scenicBeans.get(position).getVideoName());
                vholder.tv_watch_times.setText(scenicBeans.get(position).getRemark());
                // videoType "1" and "5" each show their own badge. Any other type hides it, which
                // clears a badge left on a recycled row.
                if ("1".equals(scenicBeans.get(position).getVideoType())) {
                    vholder.iv_live.setVisibility(View.VISIBLE);
                    vholder.iv_live.setImageResource( R.drawable.icon_scenic_label);
                } else if ("5".equals(scenicBeans.get(position).getVideoType())) {
                    vholder.iv_live.setVisibility(View.VISIBLE);
                    vholder.iv_live.setImageResource( R.drawable.icon_playback_abel_small);
                } else {
                    vholder.iv_live.setVisibility(View.GONE);
                }
                ViewGroup.LayoutParams params = vholder.iv_video.getLayoutParams();
                // Thumbnail is three quarters of the screen width, aspect 2:1
                int width1 = (int) (width / 4);
                int width2 = width1 * 3;
                params.width = width2;
                params.height = width2/2;
                vholder.iv_video.setLayoutParams(params);
                // The thumbnail URL is built from ip, port and proname plus the picture path,
                // while the player intent uses BASEURL. Glide.with(fragment) ties the load to this
                // fragment's lifecycle.
                Glide.with(LiveBeautyScenicFragment.this)
                        .load(NetUrl.ip + NetUrl.port + NetUrl.proname + scenicBeans.get(position).getVideoPic())
                        .centerCrop()
                        .placeholder(R.drawable.pic_placeholder_littile)
                        .error(R.drawable.pic_placeholder_littile)
                        .into(vholder.iv_video);
            }
            return convertView;
        }

        class ViewHolder {
            public ImageView iv_video;
            public TextView tv_tittle;
            public TextView tv_watch_times;
            public TextView tv_loaction;
            public TextView tv_address;
            private ImageView iv_live;
        }

    }

    public void getVideo(final int position) {
        // Example: after a reset page is 0, so the URL asks for page=1&size=10, and the next
        // pull-up asks for page 2.
        page += 1;
        // A position of -1 means the "all" entry and sends videoTag=0. Any other value sends the
        // id of the tag last selected in the tag list as the videoTag.
        if (-1 == position) {
            String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=queryCameraByTag&page=" + page + "&size=10&videoTag=0";
            FDDebug.i("url", url);
            request = new StringRequest(
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Any response hides the loading or error overlay before the result is
                            // checked.
                            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            List<HotScenicVideo> sBeans = HotScenicVideo.getBeans(context, response);
                            scenicBeans.addAll(sBeans);
                            // The check runs after the append, so the no-data overlay appears only
                            // when nothing at all is loaded, not when a later page is empty.
                            if (scenicBeans == null || scenicBeans.size() == 0) {
                                Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                                mErrorLayout.setErrorType(EmptyLayout.NODATA);
                                mErrorLayout.setErrorMessage(context.getString(R.string.nodata_defaut));
                                mErrorLayout.setErrorImag(R.drawable.page_icon_no_defaut);
                            }
                            refreshVideos(scenicBeans);
                            listView.onRefreshComplete();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Shows the network error overlay, whose click listener retries this
                            // request.
                            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            listView.onRefreshComplete();
                            // Undoes the increment so the next pull or retry asks for the same
                            // page.
                            page -= 1;
                        }
                    });
            // The tag lets tvAll and tag clicks cancel this request before starting a new filter.
            request.setTag("getVideo");
            mRequestQueue.add(request);
        } else {
            String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=queryCameraByTag&page=" + page + "&size=10&videoTag=" + liveId;
            FDDebug.i("url", url);
            request = new StringRequest(
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            List<HotScenicVideo> mBeans = HotScenicVideo.getBeans(context, response);
                            scenicBeans.addAll(mBeans);
                            if (scenicBeans == null || scenicBeans.size() == 0) {
                                Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                                // This branch shows emptyView inside the list instead of switching
                                // mErrorLayout.
                                listView.setEmptyView(emptyView);
                            }
                            refreshVideos(scenicBeans);
                            listView.onRefreshComplete();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            listView.onRefreshComplete();
                            // Undoes the page increment and only shows a toast. The error overlay
                            // is left unchanged in this branch.
                            page -= 1;
                            Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
            request.setTag("getVideo");
            mRequestQueue.add(request);
        }

    }

    /**
     * Chooses the province request when clickGroup is set and the city request otherwise, with a
     * page size of 20. Results arrive through this fragment's Refresh callbacks, and nothing is
     * sent while the needed names or ids are null.
     */
    private void setData(int page) {
        if (clickGroup) {
            if (provinceName != null) {
                Requests.getInstance(context).requestProvinceLvyouList(provinceName, page, this);
            }
        } else {
            if (priviceID != null && cityID != null) {
                Requests.getInstance(context).requestCityLvyouList(priviceID, cityID, 20, page, this);
            }
        }
    }

    /**
     * Sends the ReviewsLCVideo request with num=1 for the tapped video id and parses the reply as
     * JSON to read its flag.
     */
    void videoClcik(String id) {
        StringRequest Review_video_Request = new StringRequest(
                NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=ReviewsLCVideo&id=" + id + "&num=1",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            FDDebug.i("testresponse", "success" + response);
                            JSONObject json = JSON.parseObject(response);
                            String flag = json.getString("flag");
                            if ("1".equals(flag)) {

                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        FDDebug.i("testresponse", "错误");
                    }
                });
        Review_video_Request.setTag("Review_video_Request");
        // Cancelling earlier requests with the same tag leaves at most one pending count request,
        // the one for the latest tap.
        mRequestQueue.cancelAll("Review_video_Request");
        mRequestQueue.add(Review_video_Request);
    }

    @Override
    public boolean isCallBack() {
        return false;
    }

    @Override
    public void onPrepare(int taskId) {

    }

    @Override
    public void onRefresh(int taskId, Object... params) {

    }

    @Override
    public void onEnd(int taskId) {

    }

    @Override
    public void onErrorResponse(int taskId) {

    }

    @Override
    public void onFailed(int taskId, String errorMsg) {
        // Concatenating with "" turns a null message into the text "null" rather than passing null
        // to showToask.
        showToask("" + errorMsg);
    }

    @Override
    public void onLoading(int taskId, long count, long current) {

    }
}
