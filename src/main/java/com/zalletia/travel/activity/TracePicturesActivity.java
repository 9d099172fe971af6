/*
 * Shows a two-column staggered grid of scenic pictures, fetched page by page from a server for the
 * lon/lat passed in the launching Intent. onCreate builds a Volley queue, wires the views and the
 * RecyclerView, then requests the first page with filter type 1. When a scroll stops at the end of
 * the list, SCROLL_END is posted to the handler, which asks for the next page unless an empty
 * response has set scrollNull. Picking a filter in the popup cancels pending requests, resets
 * page, clears hot_traces and reloads. hot_traces is the same list handed to PictureAdapter, and
 * each successful response appends to it.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.adapter.PictureAdapter;
import com.zalletia.travel.bean.PictureInfo;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;

import java.util.ArrayList;
import java.util.List;

public class TracePicturesActivity extends Activity implements View.OnClickListener {
	private static final String ISLOCKED_ARG = "isLocked";
	Context con;
	Context context;
	RecyclerView mRecyclerView;
	PictureAdapter m_htAdapter;
	LinearLayout ll_right;
	TextView tv_right;
	LinearLayout ll_back,ll_all,ll_hot,ll_new,ll_offical,ll_live;
	TextView tv_all,tv_hot,tv_new,tv_offical,tv_live;
	PopupWindow pw;
	View view;
	private Intent intent;
	private int index;
	private Dialog dialog;
	EmptyLayout mErrorLayout;
	TextView txt_empty;
	/**
	 * Set true when a page comes back empty, which turns later end-of-list loads into a "loaded
	 * all" toast; opening the filter menu clears it again.
	 */
	boolean scrollNull;
	private StringRequest hot_trace_Request;
	private StringRequest  dian_zan_Request;
	/**
	 * LayoutManager*/
	private StaggeredGridLayoutManager mLayoutManager;
	private View titleView;
	private String SceWords = "";
	/**
	 * Message codes handled by handler below.
	 */
	private final int SCROLL_END = 1;
	private final int SCROLL_NULL = 2;
	private List<PictureInfo> hot_traces = new ArrayList<PictureInfo>();
	/**
	 * Highest adapter position visible across both columns while scrolling down, or 0 otherwise;
	 * read when scrolling goes idle.
	 */
	private int lastVisibleItem;
	private final String STR_PAGE_REPLACE = "XXREPXX"; // 页面替换参数
	private final String STR_PAGE_INFO = "&lastID=" + STR_PAGE_REPLACE + "&size=15"; // 网络请求，页面信息
	private Integer nPage = 1; // 翻页号
	private final int TYPE_TAB = 0;
	private final int TYPE_NEWINFO = 1;
	private RequestQueue mRequestQueue;
	/**显示加载的进度条次数*/
	private int show_dialog_count  = 0;
	private String strCurrentRequest ;
	String lat, lon;
	/**
	 * type is the filter (1 to 4) mapped to query values in GetData; page is the last requested
	 * page number, raised before each request and lowered again on an empty or failed response.
	 */
	int type = 1, page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.pictures_activity);
		con = this;
		intent = getIntent();
		lon = getIntent().getStringExtra("lon");
		lat = getIntent().getStringExtra("lat");
		//初始化 Volley
		mRequestQueue = Volley.newRequestQueue(context);
		mRequestQueue.start();
		initView();
		InitRecycleInfo();
		GetData(1);
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue halts its dispatcher threads when the activity is torn down.
		mRequestQueue.stop();
		super.onDestroy();
	}


	private void initView() {
		mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        // Tapping the error layout retries from scratch with the current filter.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// 加载中
            	mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            	// Reset to 0 because GetData increments before building the URL, so the retry asks
            	// for page 1.
            	page = 0;
            	hot_traces.clear();
            	GetData(type);
            }
        });
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		// The dialog is passed to PictureAdapter in InitRecycleInfo, so initView must run first.
		dialog = CreateDialog.createLoadingDialog(con, con.getString(R.string.loading));

		ll_back = (LinearLayout) findViewById(R.id.detail_back_ll);
		ll_back.setOnClickListener(this);
		
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		ll_right.setOnClickListener(this);
		
		tv_right = (TextView) findViewById(R.id.tv_right);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;

		switch (v.getId()) {
		case R.id.detail_back_ll:
			finish();
			break;
		case R.id.ll_right:
			// Clearing the flag lets end-of-list loading resume once a new filter is picked.
			scrollNull = false;
			popMenu();
			break;

		}
		if (intent != null) {
			startActivity(intent);

		}
	}
	/**
	 * Inflates a fresh popup on every open and highlights the label of the current filter.
	 */
	void popMenu(){
		PopClick popClick = new PopClick();
		view = LayoutInflater.from(con).inflate(R.layout.popwindow_menu_scenic_picture, null);
		view.findViewById(R.id.ll_all).setOnClickListener(popClick);
		view.findViewById(R.id.ll_hot).setOnClickListener(popClick);
		view.findViewById(R.id.ll_new).setOnClickListener(popClick);
		view.findViewById(R.id.ll_offical).setOnClickListener(popClick);
		view.findViewById(R.id.ll_live).setOnClickListener(popClick);
		tv_all = (TextView)view.findViewById(R.id.tv_all);
		tv_hot = (TextView)view.findViewById(R.id.tv_hot);
		tv_new = (TextView)view.findViewById(R.id.tv_new);
		tv_offical = (TextView)view.findViewById(R.id.tv_offical);
		tv_live = (TextView)view.findViewById(R.id.tv_live);
		if(type!=0){
			initPopView();			
		}
		// Only types 1 to 4 get a highlight; tv_live has no matching case.
		switch (type) {
		case 1:
			tv_all.setTextColor(getResources().getColor(R.color.title_bg));			
			break;
		case 2:
			tv_hot.setTextColor(getResources().getColor(R.color.title_bg));			
			break;
		case 3:
			tv_new.setTextColor(getResources().getColor(R.color.title_bg));			
			break;
		case 4:
			tv_offical.setTextColor(getResources().getColor(R.color.title_bg));			
			break;
		}
		// Being focusable, having a background drawable and being outside-touchable lets a tap
		// outside or the back key dismiss the popup.
		pw = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, false);
		pw.setFocusable(true);
		pw.setAnimationStyle(R.style.slide_in_from_right);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
		pw.showAsDropDown(ll_right);
	}
	void initPopView(){
		tv_all.setTextColor(getResources().getColor(R.color.black));			
		tv_hot.setTextColor(getResources().getColor(R.color.black));			
		tv_new.setTextColor(getResources().getColor(R.color.black));			
		tv_offical.setTextColor(getResources().getColor(R.color.black));			
		tv_live.setTextColor(getResources().getColor(R.color.black));
	}
	/**
	 * Sets the title text and makes the title bar's back button finish the activity.
	 */
	public void initTitle() {
		titleView = findViewById(R.id.scenit_list_tittle);
		((TextView) titleView.findViewById(R.id.title_detail_tv))
				.setText("美图");
		// 返回 点击事件
		titleView.findViewById(R.id.detail_back_ll).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						TracePicturesActivity.this.finish();
					}
				});
		
		
	}
	private boolean InitRecycleInfo(){
		// RecycleView初始化
		txt_empty = (TextView)findViewById(R.id.txt_empty);
		mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerView);
		// The adapter shares hot_traces, so later setData calls pass it the same list it already
		// holds.
		m_htAdapter = new PictureAdapter(context,hot_traces,dialog ,mRequestQueue);
		mRecyclerView.setAdapter(m_htAdapter);
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// 当不滚动时
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					// 判断lastVisibleItem是不是最后一个item的位置
					if (lastVisibleItem + 1 >= m_htAdapter.getItemCount()) {
						// Reset so a later idle event with no new downward scroll does not load
						// again.
						lastVisibleItem = 0;
						handler.sendEmptyMessageDelayed(SCROLL_END, 300);
					}
				}
			}
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (dy > 0) {
					// One position per span is returned; with two spans the larger of the two is
					// the true last visible item.
					int[] Result = mLayoutManager.findLastVisibleItemPositions(null);
					lastVisibleItem = Math.max(Result[0], Result[1]);
				} else {
					// Scrolling up or not moving vertically can never trigger a load.
					lastVisibleItem = 0;
				}
			}

		});
		mRecyclerView.setHasFixedSize(true);
		// The listener reads mLayoutManager only while scrolling, which cannot happen before it is
		// attached below.
		mLayoutManager = new StaggeredGridLayoutManager(2,
				StaggeredGridLayoutManager.VERTICAL);

		mRecyclerView.setLayoutManager(mLayoutManager);
		return true;
	}
	
	private List<String> imageList = new ArrayList<String>();
	
	/**
	 * Created on the UI thread, so its messages run there and can touch views and the adapter.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SCROLL_END:
				if(scrollNull){
					Toast.makeText(context, getString(R.string.tip_load_all), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, "努力加载中。。。", Toast.LENGTH_SHORT).show();
					GetData(type);
				}
				break;
			case SCROLL_NULL:
				// Marks the end of the data so later end-of-list scrolls show a toast instead of
				// requesting again.
				scrollNull = true;
				m_htAdapter.setData(hot_traces);
				m_htAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 获取服务器上的景区图片数据
	 * @param type 筛选类型
	 *
	 */
	private void GetData(int type){
		// Type 3, for example, gives picType 2, isOfficial 0, orderType 2; an unknown type leaves
		// all three at 0.
		int picType  = 0,isOfficial = 0,orderType = 0;
		switch (type) {
		case 1:
			picType = 0;
			isOfficial = 0;
			orderType = 1;
			break;
		case 2:
			picType = 2;
			isOfficial = 0;
			orderType = 1;
			break;
		case 3:
			picType = 2;
			isOfficial = 0;
			orderType = 2;
			break;
		case 4:
			picType = 1;
			isOfficial = 2;
			orderType = 1;
			break;

		}
		// From 0 this yields page 1; each request asks for 20 items.
		page++;
		String url = NetUrl.ip + NetUrl.port + NetUrl.proname+ "scePic?cmd=getPictureVoByloat&lon=" + lon + "&lat="+lat+"&page="+page+"&size=20&picType="+picType+"&isOfficial="+isOfficial+"&type="+orderType;
				 
		FDDebug.i("url", url);
		hot_trace_Request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				FDDebug.i("response", response);
				// 隐藏加载布局
				mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				List<PictureInfo> recomTraces  = PictureInfo.getBeans(context,response);
				// An empty or unparsable page rolls page back, so the same page number is asked
				// for next time, and stops further paging.
				if((recomTraces == null||recomTraces.size() == 0)){
					// 滚动：如果为空提示响应操作
					page--;
					handler.sendEmptyMessage(SCROLL_NULL);
					
				}else{
					if(recomTraces != null){
						hot_traces.addAll(recomTraces);
					}
					if(hot_traces.size()==0){
                		mRecyclerView.setVisibility(View.GONE);
    					// 无数据
    					mErrorLayout.setErrorType(EmptyLayout.NODATA);
    					mErrorLayout.setErrorMessage(getString(R.string.nodata_defaut));
    					mErrorLayout.setErrorImag(R.drawable.page_icon_no_defaut);
                	}else{
                		mRecyclerView.setVisibility(View.VISIBLE);
                	}
					m_htAdapter.setData(hot_traces);
					m_htAdapter.notifyDataSetChanged();

				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// 网络错误
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				// A failure also rolls page back, so a retry asks for the same page again.
				page--;
			}
		});
		// The class tag lets PopClick cancel every in-flight load with one call.
		hot_trace_Request.setTag(TracePicturesActivity.class);
		mRequestQueue.add(hot_trace_Request);

	
	}
	
	/**
	 * Sets the header label and filter type from the tapped item, then reloads from page 1.
	 * ll_live matches no case, so type keeps its previous value and the list reloads with that
	 * filter.
	 */
	class PopClick implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.ll_all:
				tv_right.setText("全部");
				type = 1;
				break;
			case R.id.ll_hot:
				tv_right.setText("热门");
				type = 2;
				break;
			case R.id.ll_new:
				tv_right.setText("最新");
				type = 3;
				break;
			case R.id.ll_offical:
				tv_right.setText("官方");
				type = 4;
				break;
			}
			if(pw!=null)
			pw.dismiss();
			// type starts at 1 and is only ever set to 1 to 4, so a reload happens on every tap.
			if(type!=0){
				// Cancelling first stops a response for the old filter from appending to the
				// freshly cleared list.
				mRequestQueue.cancelAll(TracePicturesActivity.class);
				page=0;
				hot_traces.clear();
				GetData(type);
			}
		}
		
	}
}
