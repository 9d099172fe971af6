/*
 * Shows the user's favourite tracks in a paged XListView, 20 items per page. Requests are sent
 * through Requests, and results come back through BaseActivity's onRefresh(taskId, params)
 * callback. Pull-to-refresh resets to page 1 and load-more advances the page; onEnd stops both
 * indicators after each task. Tapping an item opens ActivityTurismDetails with request code 20,
 * and the returned result either removes that row or replaces it with the updated bean.
 */
package com.zalletia.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.libjph.xlistview.XListView;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.adapter.FindhotAdapter;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.HotBean;
import com.zalletia.travel.net.Requests;
import com.zalletia.travel.net.Tasks;
import com.zalletia.travel.util.Json;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 动态收藏列表
 */
public class DateFavoritesListTrack extends BaseActivity implements XListView.XListViewListener{

	private XListView mListView;
	private int page =1;
	private int page_size = 20;
	private FindhotAdapter findHhotAdapter;
	private View titleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_trace_date_list);
		initTitle();
		mListView = (XListView) findViewById(R.id.listview_x);
		findHhotAdapter = new FindhotAdapter(getContext(), new ArrayList<HotBean>());
		mListView.setAdapter(findHhotAdapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List position 0 is skipped and the other positions shift down by one to adapter
				// indexes; a tap at position 3 opens item 2.
				if(position>0){
					Intent intent = new Intent(DateFavoritesListTrack.this, ActivityTurismDetails.class);
					intent.putExtra("HOTBEAN", (Serializable)findHhotAdapter.getItem(position - 1));
					intent.putExtra("PSOITION", position-1);
					intent.putExtra("FAVORISTINFO", "DateFavoritesListTrack");
					// onActivityResult reads the PSOITION extra from the returned intent to find
					// the same row.
					startActivityForResult(intent, 20);
				}
			}	
		});
		mListView.setEnableScrollLoad(true);
		// Load-more stays off until onRefresh sees a full page of results.
		mListView.setPullLoadEnable(false);
		mListView.startRefresh();
	}
	
	public void initTitle(){
		titleView = findViewById(R.id.scenit_list_tittle);
		((TextView)titleView.findViewById(R.id.title_detail_tv)).setText("我的收藏");
		titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateFavoritesListTrack.this.finish();
			}
		});
		titleView.setBackgroundColor(getResources().getColor(R.color.white));
	}
	
	
	private void setData(int page){
		// The activity is passed as the callback, and the response is handled in onRefresh under
		// Tasks.MYFavoritesListTrack.
		Requests.getInstance(getContext()).requestMyFavoritesTrackList("", page, page_size, this);
	}
	
	@Override
	public void onRefresh(XListView xListView) {
		page = 1;
		setData(page);
	}

	@Override
	public void onLoadMore(XListView xListView) {
		// The page advances before the request is sent, so the result handler's page checks refer
		// to the page that was requested.
		page++;
		setData(page);
	}
	
	
	@Override
	public void onRefresh(int taskId, Object... params) {
		super.onRefresh(taskId, params);
		switch (taskId) {
		case Tasks.MYFavoritesListTrack:
			// The string "不存在数据" marks an empty result. On page 1 the current list is left as it
			// is; on a later page it switches load-more off.
			if(page == 1&&params[0].equals("不存在数据")){}else if(params[0].equals("不存在数据")){
				mListView.setPullLoadEnable(false);
			}else{
				FDDebug.i("test", "Json:"+params[0].toString());
			
				try {
					// Page 1 replaces the list; later pages append to it.
					if(page == 1){
						findHhotAdapter.clearList();
					}
					findHhotAdapter.addList(Json.StringToList(params[0].toString(), HotBean.class));
				} catch (Exception e) {
					FDDebug.i("test", "异常："+e.toString()+"数据："+params[0]);
				}
				
				
				// Load-more is enabled only when the count is a nonzero multiple of 20. After page
				// 2, 40 items enable it and 35 disable it. A final page of exactly 20 keeps it on
				// until the next load returns the empty marker.
				if(findHhotAdapter.getCount()%page_size == 0&&findHhotAdapter.getCount()!=0){
					mListView.setPullLoadEnable(true);
				}else{
					mListView.setPullLoadEnable(false);
				}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onEnd(int taskId) {
		super.onEnd(taskId);
		// Both stops are called because either a refresh or a load-more may be the one that just
		// ended.
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	
	/**
	 * 数据 结果更新
	 */
	@Override
	protected void onActivityResult(int reqcode, int resultCode, Intent data) {
		super.onActivityResult(reqcode, resultCode, data);
		// Only results for request code 20 that carry data are handled; the isFavorist extra must
		// be present or equals throws.
		if(reqcode == 20&&data!=null){
			// "0" means the item was removed from favourites, so its row is dropped; any other
			// value replaces the row with the returned bean. A missing position defaults to 0.
			if(data.getStringExtra("isFavorist").equals("0")){
				findHhotAdapter.getList().remove(data.getIntExtra("PSOITION", 0));
			}else{
				findHhotAdapter.getList().set(data.getIntExtra("PSOITION", 0), (HotBean)data.getSerializableExtra("HOTBEAN"));
			}
			findHhotAdapter.notifyDataSetChanged();
		}
	}
}
