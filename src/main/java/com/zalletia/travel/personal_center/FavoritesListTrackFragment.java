/*
 * Shows the user's favourite tracks in a pull-to-refresh list, 20 per page, through a
 * FindhotAdapter. setData stores the requested page in loadingPage and asks Requests for it, with
 * this fragment as the Refresh callback. onRefresh then replaces the rows (page 1) or appends them
 * (later pages), and only then moves page forward. Tapping a row opens ActivityTurismDetails with
 * request code 20. On return, onActivityResult removes or replaces that row depending on
 * "isFavorist". EmptyLayout switches between the loading, error and no-data states, and tapping it
 * reloads page 1.
 */
package com.zalletia.travel.personal_center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.activity.ActivityTurismDetails;
import com.zalletia.travel.adapter.FindhotAdapter;
import com.zalletia.travel.base.BaseFragment;
import com.zalletia.travel.bean.HotBean;
import com.zalletia.travel.net.Refresh;
import com.zalletia.travel.net.Requests;
import com.zalletia.travel.net.Tasks;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.Json;

import java.io.Serializable;
import java.util.ArrayList;

public class FavoritesListTrackFragment extends BaseFragment implements Refresh{

	private View titleView;
	
	Context con;
	
	private PullToRefreshListView mListView;
	// 没有网络或数据加载失败
	protected EmptyLayout mErrorLayout;

	private int page = 1;
	private int page_size=20;
	// Page of the request in flight; page only takes it once that page has loaded.
	private int loadingPage = 1;

	private FindhotAdapter findHhotAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		
		// The layout is inflated without a parent and returned as the fragment's view.
		View view=inflater.inflate(R.layout.favorite_trace_list, null);
		con = getActivity();

		initView(view);
		 
		page = 1;
		// The loading state stays visible until a callback such as onRefresh or onEnd hides it.
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		setData(page);
		
		return view;
	}

	private void initView(View view){
		mErrorLayout = (EmptyLayout)view.findViewById(R.id.error_layout);
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				page = 1;
				setData(page);
			}
		});
		
		mListView = (PullToRefreshListView)view.findViewById(R.id.listview_x);

		// 设置默认显示为空布局
		View emptyView = View.inflate(this.con, R.layout.list_empty, null);
		ImageView defaut = (ImageView)emptyView.findViewById(R.id.imageView3);
		defaut.setImageResource(R.drawable.page_icon_no_defaut);
		TextView txt = (TextView)emptyView.findViewById(R.id.txt_empty);
		txt.setText(R.string.nodata_defaut);
		// The list shows this view whenever the adapter has no rows.
		mListView.setEmptyView(emptyView);
		
		findHhotAdapter = new FindhotAdapter(getActivity(), new ArrayList<HotBean>());
		mListView.setAdapter(findHhotAdapter);
		mListView.setScrollingWhileRefreshingEnabled(true);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// List positions are offset by one from adapter items: position 1 is item 0, and
				// position 0 is ignored.
				if (i > 0) {
					Intent intent = new Intent(con,
							ActivityTurismDetails.class);
					// The position is sent along so that the result can name the row to update or
					// remove.
					intent.putExtra("HOTBEAN", (Serializable) findHhotAdapter.getItem(i-1));
					//传输位置
					intent.putExtra("PSOITION", i-1);
					intent.putExtra("FAVORISTINFO", "DateFavoritesListTrack");
					//数据请求返回码
					startActivityForResult(intent, 20);
				}
			}
		});

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-down always restarts from the first page, and the rows are replaced once
				// that page arrives.
				page = 1;
				setData(page);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				FDDebug.i("onPullUpToRefresh", "onPullUpToRefresh");
				// The next page is requested, and onRefresh advances the page once it has loaded.
				setData(page + 1);
			}
		});
		
	}
	
	/**
	 * Sets the title text and a back button that finishes the host activity, then gives the bar a
	 * white background.
	 */
	public void initTitle(View view) {
		this.titleView = view.findViewById(R.id.scenit_list_tittle);
		((TextView) this.titleView.findViewById(R.id.title_detail_tv))
				.setText("我的收藏");	
		this.titleView.findViewById(R.id.detail_back_ll).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						getActivity().finish();
					}
				});
		this.titleView.setBackgroundColor(getResources().getColor(R.color.white));
	}
	
	private void setData(int page){
		// The parameter hides the page field. Only the request number is recorded here, so
		// onRefresh knows which page answered.
		this.loadingPage = page;
		Requests.getInstance(getActivity()).requestMyFavoritesTrackList("", page, this.page_size, this);
		
	}
	
	@Override
	public void onPrepare(int id) {}

	@Override
	public void onRefresh(int requestId, Object... result) {
		// The overlay is hidden and the pull spinner stopped before the result is examined.
		mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		mListView.onRefreshComplete();
		
		switch (requestId) {
			case Tasks.MYFavoritesListTrack:
				// When the server answers that no data exists for page 1, the rows are cleared and
				// the empty message is shown. For a later page the current rows stay as they are.
				if(result[0].equals("不存在数据")){
					if (loadingPage == 1) {
						page = 1;
						findHhotAdapter.clearList();
						findHhotAdapter.notifyDataSetChanged();
						mErrorLayout.setErrorType(EmptyLayout.NODATA);
						mErrorLayout.setErrorMessage(getString(R.string.nodata_favorite));
						mErrorLayout.setErrorImag(R.drawable.page_icon_no_conection);
					}
					break;
				}else{
					FDDebug.i("test","Json:" + result[0].toString());
					try {
						// Page 1 replaces the list. Later pages append to it.
						// The no-favourite message covers the list, so it is not shown over rows.
						if (loadingPage == 1) {
							findHhotAdapter.clearList();
						}
						// addList appends the parsed HotBean rows after any existing ones.
						findHhotAdapter.addList(Json.StringToList(result[0].toString(), HotBean.class));
						// For example, if page 2 loads, page becomes 2 and the next pull-up asks
						// for 3. If parsing throws, page is unchanged, so the next pull-up
						// requests the same page again.
						page = loadingPage;
					} catch (Exception e) {
						FDDebug.i("test","异常：" + e.toString() + "数据：" + result[0]);
					}
				}
				
				if (findHhotAdapter.getCount() % page_size != 0
						|| findHhotAdapter.getCount() == 0) {
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onErrorResponse(int id) {
		// This shows the network error state, and tapping it reloads page 1 through the listener
		// set in initView.
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
	}

	@Override
	public void onFailed(int requestID, String errorMsg) {
		mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		// The server's message is shown as a toast, with the overlay hidden so the existing rows
		// stay visible.
		showToask("" + errorMsg);
	}

	@Override
	public void onLoading(int id, long count, long current) {}

	@Override
	public void onEnd(int id) {
		mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
	}

	@Override
	public boolean isCallBack() {
		return false;
	}
	
	@Override
	public void onActivityResult(int reqcode, int resultCode, Intent data) {
		super.onActivityResult(reqcode, resultCode, data);
			switch (reqcode) {
				case 20:
						if(data!= null){
							// The position comes back from the detail screen and defaults to 0 if
							// it is missing.
							if(data.getStringExtra("isFavorist").equals("0")){//取消收藏
								findHhotAdapter.getList().remove(data.getIntExtra("PSOITION", 0));
							}else{//仍收藏，更新条目
								// The row at that position is replaced with the bean returned by
								// the detail screen.
								findHhotAdapter.getList().set(data.getIntExtra("PSOITION", 0),(HotBean)data.getSerializableExtra("HOTBEAN"));
							}
							// The list is refreshed after either change so the rows match the
							// adapter's list.
							findHhotAdapter.notifyDataSetChanged();
						}
					break;
				default:
					break;
			}
	}
}
