/*
 * Lists related events in an XListView, using a Volley request queue owned by this activity. Both
 * the reload button and a network-open broadcast hide the error panel and request page 1 again.
 * reqData records the page and enqueues the shared request field. initLocalData fills the adapter
 * from LocalTraceServer's "hotTem" data for the current page. The receiver is registered in
 * onResume and unregistered in onPause through LocalBroadcastManager, so it reacts only while the
 * activity is in the foreground.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.libjph.xlistview.XListView;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.adapter.FindhotAdapter;
import com.zalletia.travel.base.CheckNetServerReceiver;
import com.zalletia.travel.bean.HotBean;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.service.LocalTraceServer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScenicEventActivity extends Activity {

	private RequestQueue mRequestQueue;
	public XListView xListView;
	private FindhotAdapter findHhotAdapter;
	private View titleView;
	LinearLayout id_reloadlan;
	int page = 1;
	int size = 10;
	Context context;
	private SessionCookieStringRequest request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.scenic_event_activity);
		/** 初始化volley,每个界面都有一个RequestQueue对象 */
		mRequestQueue = Volley.newRequestQueue(context);
		initView();
		initTitle();
	}

	public void initTitle() {
		titleView = findViewById(R.id.scenit_list_tittle);
		((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("相关活动");
		titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScenicEventActivity.this.finish();
			}
		});
	}

	private void initView() {
		xListView = (XListView) findViewById(R.id.listview_x);
		id_reloadlan = (LinearLayout) findViewById(R.id.id_reloadlan);
		findHhotAdapter = new FindhotAdapter(context, new ArrayList<HotBean>());
		xListView.setAdapter(findHhotAdapter);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is skipped and the others shift down by one to adapter indexes, so a
				// tap at position 1 opens item 0.
				if(position>0){
					Intent intent = new Intent(context, ActivityTurismDetails.class);
					intent.putExtra("HOTBEAN", (Serializable) findHhotAdapter.getItem(position-1));
					intent.putExtra("PSOITION", position-1);
					// onActivityResult uses request code 11 and the PSOITION extra to replace this
					// row.
					startActivityForResult(intent, 11);
				}
			}
		});
		xListView.setEnableScrollLoad(true);
		// Load-more starts disabled.
		xListView.setPullLoadEnable(false);
		
		Button id_reload = (Button) findViewById(R.id.id_reload);
		id_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The error panel is hidden before retrying, and the retry always restarts at page
				// 1 with 10 items.
				close_view();
				reqData(1, size);
			}
		});
	}

	/**
	 * 
	 * @param ps
	 *            页面
	 * @param size
	 *            请求条数
	 */
	private void reqData(int ps,int size) {
		// The page is stored before the request is queued, so initLocalData and later handling see
		// the page that was asked for.
		page = ps;
		try {
			// An AuthFailureError from building the headers is only printed, and the request is
			// still queued.
			request.getHeaders();
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
		mRequestQueue.add(request);
	}

	private void show_view() {
		id_reloadlan.setVisibility(View.VISIBLE);
	}

	private void close_view() {
		id_reloadlan.setVisibility(View.GONE);
	}

	
	/**
	 * 匹配本地数据
	 */
	public void initLocalData(){
		// Page 1 replaces the list; later pages append to it.
		if(page==1){
			findHhotAdapter.clearList();
		}
		// Passes the page size and the zero-based page index, so page 3 passes index 2.
		List<HotBean> TempTrace =  LocalTraceServer.getMyHotBeanHotData(size,page-1,"hotTem");
		// A null result leaves the adapter untouched, which on page 1 means the list stays
		// cleared.
		if(TempTrace!=null){
			findHhotAdapter.addList(TempTrace);
			findHhotAdapter.notifyDataSetChanged();
		}

	}
	
	// 网络状态为2时重新请求第一页
	private final CheckNetServerReceiver checkNetReceiver = new CheckNetServerReceiver() {
		@Override
		public void onValue(int value) {
			// Only the open-network status triggers a reload; every other value is ignored.
			if (value == CheckNetServerReceiver.STATUS_Open) {
				close_view();
				reqData(1, size);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CheckNetServerReceiver.getActionBroadcast());
		// Registration here is paired with unregistration in onPause, so a broadcast received
		// while paused causes no request.
		broadcastManager.registerReceiver(checkNetReceiver, intentFilter);
	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CheckNetServerReceiver.getActionBroadcast());
		broadcastManager.unregisterReceiver(checkNetReceiver);
	}

	@Override
	protected void onDestroy() {
		if (mRequestQueue != null) {
			// Stops the queue's dispatcher threads when the activity is destroyed, so no further
			// queued requests are processed.
			mRequestQueue.stop();
		}
		super.onDestroy();
	}
	
	/**
	 * 数据 结果更新
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (11 == requestCode) {
			// Replaces the tapped row with the bean returned by the details screen, using position
			// 0 if the extra is missing; the returned intent must not be null.
			findHhotAdapter.getList().set(data.getIntExtra("PSOITION", 0), (HotBean)data.getSerializableExtra("HOTBEAN"));
			findHhotAdapter.notifyDataSetChanged();
		}
	}
}
