/*
 * Searches users by nickname and shows the results in a pull-to-refresh list that loads more pages
 * as the user scrolls. onCreate builds a Volley queue, reads the stored "tourid" and sets up the
 * views. It then loads the first page with an empty keyword. Load_data moves the shared page
 * counter forward before each request and moves it back when the request fails or returns nothing,
 * so the counter always names the last page that loaded. The search button, a tap on the error
 * view and a pull-down all restart from page 1, while a pull-up continues to the next page.
 * Tapping a row opens PersonalHomePage, and onActivityResult can remove that row when the result
 * asks for it.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.adapter.NewUserAdapter;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.NewUser;
import com.zalletia.travel.bean.RecomTrace;
import com.zalletia.travel.custominterface.OnHomePageMoreCallback;
import com.zalletia.travel.personal_center.PersonalHomePage;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivitySearchNewUser extends BaseActivity implements View.OnClickListener {

	
	private TextView detail_right_tv;
	private View titleView;
	private Activity context;
	/**
	 * The same list object is handed to NewUserAdapter in init, so adding, clearing or removing
	 * items here and then calling notifyDataSetChanged is what changes the visible rows.
	 */
	private List<NewUser> hotVideos=new ArrayList<>();
	private List<RecomTrace> recomTraces;
	private RelativeLayout ll_fill_screen;
	private PullToRefreshListView gv_hot_video;
	private TextView title_detail_tv;
	private StringRequest hot_videoStringRequest,hot_trace_Request;
	private RequestQueue mRequestQueue;
	protected EmptyLayout mErrorLayout;
	private String keyword="",oneselfID;
	/**
	 * page holds the last page requested; Load_data increments it before building the URL, so 0
	 * means the next load asks for page 1. pagesize is sent as size.
	 */
	private int page=0,pagesize=20;
	private NewUserAdapter newUserAdapter;
	private EditText searchEt;
	public static final int REFRESH_VIEW=200;
	private boolean update=true;
	boolean isSrollBottom=false;
	private OnHomePageMoreCallback homePageMore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_new_user);
		context=this;
		mRequestQueue = Volley.newRequestQueue(context);
		mRequestQueue.start(); 
		oneselfID=PreferenceUtils.getPrefString(this, "tourid", "");
		// init must run before initIndicator, the error-layout call and Load_data, because each of
		// them uses views that init looks up.
		init();
		initIndicator();
		initTitle();
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		Load_data(keyword);
	}
	public void initTitle(){
		titleView = findViewById(R.id.rl_tittle);
		titleView.findViewById(R.id.detail_back_ll).setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		searchEt=(EditText)titleView.findViewById(R.id.search_et);
		
		titleView.findViewById(R.id.ll_search).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A search starts again from page 0 and empties the list first. A blank keyword
				// therefore leaves an empty list and only shows the toast, without sending any
				// request.
				page=0;
				hotVideos.clear();
				newUserAdapter.notifyDataSetChanged();
				keyword=searchEt.getText().toString().trim();
			    if(!StringUtils.isEmpty(keyword)){
			    	Load_data(keyword);
			    }else{
			    	Toast.makeText(ActivitySearchNewUser.this, "请输入昵称试试吧！",Toast.LENGTH_SHORT).show();
			    }
				
			}
		});
	}
	private void Load_data(String keyword) {
		// Example: after a pull-down page is 0, so this requests page 1 and a non-empty answer
		// replaces the list. A later pull-up requests page 2 and appends to it.
		page++;
		
		FDDebug.i("getChildCount", ll_fill_screen.getChildCount()+"");
		String url=NetUrl.ip+NetUrl.port+NetUrl.proname+NetUrl.tour+"cmd=queryNewUser&oneselfID="+oneselfID+"&page="+page+
				"&size="+pagesize+"&serchName="+StringUtils.encode(keyword);
		FDDebug.i("url", url);
		if (DeviceUtils.isConn(context)) {
			hot_videoStringRequest=new SessionCookieStringRequest(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {				
					gv_hot_video.onRefreshComplete();
					FDDebug.i("response", "success"+response);
					List<NewUser> videos =NewUser.getBeans(context, response);
					if(videos!=null&&videos.size()!=0){
						mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
						if(page==1) hotVideos.clear();
						hotVideos.addAll(videos);
						newUserAdapter.notifyDataSetChanged();
					}else{
						if(page==1){
							mErrorLayout.setErrorType(EmptyLayout.NODATA);
							mErrorLayout.setErrorMessage(getString(R.string.nodata_search));
							mErrorLayout.setErrorImag(R.drawable.page_icon_no_search_data);
						}
						// An empty page is rolled back so that page again names the last page that
						// had results. If page 2 comes back empty, page returns to 1 and the next
						// pull-up asks for page 2 again.
						page--;
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					gv_hot_video.onRefreshComplete();
					// A failed request is rolled back the same way, so a retry asks for the same
					// page.
					page--;
					FDDebug.i("errorresponse", "错误");
				}
			});
			hot_videoStringRequest.setTag("hot_videoStringRequest");
			// Any queued request with the same tag is cancelled first, so Volley delivers no
			// response from an older search over the new one.
			mRequestQueue.cancelAll("hot_videoStringRequest");
			mRequestQueue.add(hot_videoStringRequest);
		}else{
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			gv_hot_video.onRefreshComplete();
			page--;
			FDDebug.i("errorresponse", "没有网络错误");

		}
	}
	public void setOnHomeFunctionBtnCallback(OnHomePageMoreCallback onHome) {
		this.homePageMore = onHome;
	}
	private void init() {
		mErrorLayout=(EmptyLayout) findViewById(R.id.error_layout);
		mErrorLayout.setOnLayoutClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				// Retrying from the error view starts over at page 1 with the current keyword.
				page=0;
				Load_data(keyword);
			}
		});
		ll_fill_screen=(RelativeLayout)findViewById(R.id.rl_fill);
		gv_hot_video=(PullToRefreshListView)findViewById(R.id.gv_hot_video);
		gv_hot_video.setScrollingWhileRefreshingEnabled(true);//支持滑动
		gv_hot_video.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.d("pulldown", "pulldown");
				page=0;
				Load_data(keyword);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.d("pullup", "pullup");
				// A pull-up leaves page as it is, so Load_data fetches the next page and appends
				// it.
				Load_data(keyword);

				// get more data
			}
		});
		newUserAdapter=new NewUserAdapter(hotVideos, context, mRequestQueue,"search");
		gv_hot_video.setAdapter(newUserAdapter);
		gv_hot_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(ActivitySearchNewUser.this,PersonalHomePage.class);
				// The code treats list position 1 as the first user: position 1 maps to hotVideos
				// index 0. The same index is passed on so the result can point back at this row.
				intent.putExtra("tourid",hotVideos.get(position-1).getTouristID());
				intent.putExtra("update_possion",position-1);
				startActivityForResult(intent, 202);
			}
		});
		
	}
	private void initIndicator() {
		// Set mode, you can use: BOTH, PULL_FROM_START, PULL_FROM_END, DISABLE
		gv_hot_video.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout startLabels = gv_hot_video
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("放开以刷新...");// 下来达到一定距离时，显示的提示
		ILoadingLayout endLabels = gv_hot_video.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel("加载更多...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载...");// 刷新时
		endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示
	}
	@Override
	public void onClick(View v) {
		v.getId();
	
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FDDebug.i("onActivityResult","mostnew");
		// The switch is on resultCode. With 200 (REFRESH_VIEW), the extras carry the row index
		// that was sent out and a flag, and a flag of 1 removes that row. A missing index (-1) or
		// an index outside the list leaves everything as it was.
		switch (resultCode) {
		case REFRESH_VIEW:
			if(data!=null){
				int update_possion=data.getIntExtra("update_possion", -1);
				int focous_flag=data.getIntExtra("focous_flag", -1);
				if(update_possion>=0&&update_possion<hotVideos.size()){
					if(focous_flag==1){
						hotVideos.remove(update_possion);
					}
					newUserAdapter.notifyDataSetChanged();
				}
				
			}
			break;
		// For 2009 the extras are only read and logged; the list is not changed.
		case 2009:
			if(data!=null){
				int click=data.getIntExtra("click", 0);
				int comment=data.getIntExtra("comment", 0);
				int zan=data.getIntExtra("zan", 0);
				int position=data.getIntExtra("position", 0);
				int viewtimes=data.getIntExtra("viewtimes", 0);
				data.getIntExtra("ac_vote", 0);
				
				if(position>=0&&position<hotVideos.size()){
					FDDebug.i("onActivityResult", "click"+click+"\ncomment"+comment+"zan"+zan+"\nviews"+viewtimes);
				}
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// Cancelling the tagged search and stopping the queue keeps a late response from updating
		// this screen after it is destroyed.
		mRequestQueue.cancelAll("hot_videoStringRequest");
		mRequestQueue.stop();
		super.onDestroy();
	}

}
