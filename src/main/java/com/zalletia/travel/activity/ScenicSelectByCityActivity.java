/*
 * Lets the user find scenic spots by province, by city or by a typed name, and shows them in a
 * pull-to-refresh list. onCreate fetches the province list with Volley, builds the expandable
 * province/city picker, then loads page 1 for the first province. Picker clicks set either
 * province mode (clickGroup with provinceName) or city mode (priviceID with cityID), and setData
 * sends the matching paged request through Requests, whose results come back in onRefresh(int,
 * Object...) and are added to scenicBeans. Typing in the search field replaces the list with one
 * page of search hits, tracked by searched. The page field is shared by pulls, clicks and the
 * result handler, which clears the list only when page is 1.
 */
package com.zalletia.travel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.libjph.xlistview.XListView;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.ScenicBean;
import com.zalletia.travel.bean.adapter.FeatureSpotAdapter;
import com.zalletia.travel.bean.json.City;
import com.zalletia.travel.bean.json.Province;
import com.zalletia.travel.net.Requests;
import com.zalletia.travel.net.Tasks;
import com.zalletia.travel.util.Json;
import com.zalletia.travel.util.NetUrl;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScenicSelectByCityActivity extends BaseActivity implements
		XListView.XListViewListener {
	/**
	 * Province and city IDs of the last child clicked in the picker; setData needs both to be
	 * non-null before it sends a city request.
	 */
	private String priviceID;
	private String cityID;
	/**
	 * Created in onCreate and stopped in onDestroy; it carries the province-list request and every
	 * search.
	 */
	private RequestQueue mRequestQueue;
	private StringRequest request;
	private StringRequest scenicStringRequest;
	/**
	 * Search request in flight, kept so that a newer query can cancel it.
	 */
	private StringRequest mrequest;
	private StringRequest recomend_request;
	EditText searchEt;
	View titleView;

	private PullToRefreshListView listView;
	private ExpandableListView expandableListView;
	private LinearLayout detail_back_ll;
	private FeatureSpotAdapter mFeatureSpotAdapter;
	private MyAdapter mSceneryAdapter;

	/**
	 * Filled from the citylist response; index j is the group position in the picker, and that
	 * province's cities are its children.
	 */
	private List<Province> provinces;



	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_et:
				nextActivity(ScenicSelectByCityActivity.class);
				break;

			default:
				break;
			}
		}
	};

	private String province_id = "";
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		@SuppressLint("NewApi")
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String string = s.toString().trim();
			// Text that is empty after trimming sends nothing, so clearing the field leaves the
			// current rows in place.
			if (!string.isEmpty()) {
				searchScenery(string);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private void searchScenery(final String sceName) {
		// Cancelling the previous search lets only the latest keystroke's reply replace the list;
		// otherwise an older, slower reply could overwrite newer hits.
		if (mrequest != null) {
			mrequest.cancel();
		}
		try {
			// The name is URL-encoded as UTF-8 so that spaces and non-ASCII characters survive in
			// the query string.
			mrequest = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname
					+ NetUrl.city + "cmd=searchscenic" + "&sceName="
					+ URLEncoder.encode(sceName, "UTF-8"),
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							// A new list and a new adapter are made here, and the field now points
							// at that list, so later clear and addAll calls in onRefresh act on
							// the list the adapter shows.
							scenicBeans = ScenicBean.getBeans(
									ScenicSelectByCityActivity.this, response);
							mSceneryAdapter = new MyAdapter(scenicBeans);
							listView.setAdapter(mSceneryAdapter);
							// Marks the rows as search hits, so pull-up paging adds nothing to
							// them.
							searched = true;
							if (scenicBeans.size() <= 0) {
								FDDebug.i("ScenicSelectByCityActivity", NetUrl.ip + NetUrl.port + NetUrl.proname
										+ NetUrl.city + "cmd=searchscenic"
										+ "&sceName=" + sceName + "\n" + response);
							}


						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							FDDebug.i("ScenicSelectByCityActivity", "searchscenic failed: "
									+ error.getMessage());
							// On failure the search shows no rows rather than the previous ones.
							scenicBeans.clear();
							mSceneryAdapter.notifyDataSetChanged();
							searched = true;
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		mRequestQueue.add(mrequest);
	}

	private void initCityList() {
		// Maps group position j to the cities of province j, the child data FeatureSpotAdapter
		// reads; an empty province list gives an empty map.
		HashMap<Integer, List<City>> map = new HashMap<>();
		for (int j = 0; j < provinces.size(); j++) {
			map.put(j, provinces.get(j).getCities());
		}
		mFeatureSpotAdapter = new FeatureSpotAdapter(this, provinces, map);
		expandableListView.setAdapter(mFeatureSpotAdapter);
		// Selects the first group with no child (-1), which matches the first-province load that
		// onCreate starts after this call.
		mFeatureSpotAdapter.setSelectedItem(0, -1);
	}

	private List<ScenicBean> scenicBeans = new ArrayList<>();
	private View emptyView = null;

	public void initView() {
		findViewById(R.id.detail_back_ll).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		emptyView = View.inflate(getContext(), R.layout.list_empty, null);
		searchEt = (EditText) findViewById(R.id.search_et);
		searchEt.addTextChangedListener(mTextWatcher);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		scenicBeans = new ArrayList<ScenicBean>();
		mSceneryAdapter = new MyAdapter(scenicBeans);
		listView.setAdapter(mSceneryAdapter);
		listView.setEmptyView(emptyView);
		listView.setScrollingWhileRefreshingEnabled(true);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mSceneryAdapter.notifyDataSetChanged();
				// Pull-down restarts at page 1, so the reply clears the old rows in onRefresh
				// before the new ones are added.
				page = 1;
				setData(page);
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				FDDebug.i("onPullUpToRefresh", "onPullUpToRefresh");
				// Page is advanced before the request, and setData rolls it back if nothing is
				// sent; for example, page 2 becomes 3 and then returns to 2.
				page++;
				setData(page);
				
			}
		});
		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						mFeatureSpotAdapter.setSelectedItem(groupPosition,
								childPosition);
						// Switches setData to city mode.
						clickGroup = false;
						if (provinces != null && provinces.get(groupPosition) != null
								&& provinces.get(groupPosition).getProvinceId() != null
								) {
							// If the province ID is null, the earlier priviceID and cityID are
							// kept, and the reload below uses them.
							priviceID = provinces.get(groupPosition)
									.getProvinceId().trim();
							cityID = provinces.get(groupPosition).getCities()
									.get(childPosition).getCityID().trim();
						}

						// Clearing here empties the list at once instead of showing the previous
						// city's rows until the reply arrives.
						scenicBeans.clear();
						mSceneryAdapter.notifyDataSetChanged();
						page = 1;
						setData(page);
						return false;
					}
				});
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Only switches to province mode and records the name; no rows are fetched until
				// the next pull or refresh.
				clickGroup = true;
				if (provinces != null && provinces.get(groupPosition) != null
						&& provinces.get(groupPosition).getProvinceName() != null) {

					provinceName = provinces.get(groupPosition).getProvinceName();
					mFeatureSpotAdapter.setSelectedItem(groupPosition, -1);
				}
				// Returning false leaves the group's expand and collapse to the
				// ExpandableListView.
				return false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is treated as a non-data row and rows map to position - 1, so
				// position 1 is scenicBeans index 0.
				if (position > 0) {
					Intent intent = new Intent(ScenicSelectByCityActivity.this,
							ScenicSpotActivity.class);
					// Spots that lack a latitude, a longitude or a name do not open the detail
					// screen.
					if (scenicBeans.get(position - 1).getLat() != null
							&& scenicBeans.get(position - 1).getLng() != null
							&& scenicBeans.get(position - 1).getSceName() != null) {

						intent.putExtra("latitude", scenicBeans
								.get(position - 1).getLat());
						intent.putExtra("longitude", scenicBeans
								.get(position - 1).getLng());
						intent.putExtra("secname", scenicBeans
								.get(position - 1).getSceName());
						startActivity(intent);
					}


				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scenic_select_by_city);
		showDialog();
		initView();
		expandableListView.postDelayed(new Runnable() {

			@Override
			public void run() {
			}
		}, 200);

		mRequestQueue = Volley.newRequestQueue(this);
		mRequestQueue.start();
		// AddDialogCount before sending, paired with SubDialogCount in both listeners, ties the
		// loading dialog opened by showDialog to this request.
		AddDialogCount();
		request = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.city
				+ "cmd=citylist", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				provinces = Province.getList(
						ScenicSelectByCityActivity.this, response);

				initCityList();
				Log.v("Scenic", provinces.size() + "/n" + response);
				SubDialogCount();
				DimissDialog();
				// The first load is in province mode for the first province, and page 1 clears
				// whatever the list holds.
				clickGroup = true;
				if (provinces != null) {
					if (provinces.size() > 0) {
						provinceName = provinces.get(0).getProvinceName();
					} else {
						provinceName = "xx";
					}
					scenicBeans.clear();
					mSceneryAdapter.notifyDataSetChanged();
					page = 1;
					setData(page);
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.v("Scenic", "=====GET====onSuccessResponse============"
						+ error.getMessage());
				SubDialogCount();
				DimissDialog();

			}
		});
		mRequestQueue.add(request);

	}

	private void getNetData() {
	}

	private void currentCityScenery() {
	}

	boolean isCity;

	@Override
	public void onRefresh(XListView view) {
		// The XListView callbacks do the same as the pull handlers: refresh clears the list and
		// reloads page 1, and load-more asks for the next page.
		scenicBeans.clear();
		mSceneryAdapter.notifyDataSetChanged();
		page = 1;
		setData(page);
	}

	private boolean clickGroup = false;
	private String provinceName = null;
	/** The list shows a search's answer, until a province or city page 1 replaces it. */
	private boolean searched = false;

	/**
	 * Picks the request from the mode: a shown search blocks further pages, province mode needs
	 * provinceName, and city mode needs both IDs. The parameter shadows the field, so the rollback
	 * edits this.page. For example, with a search shown, pull-up moves page from 1 to 2, nothing
	 * is sent, and page returns to 1. With no request there is no result callback, so the pull
	 * indicator is stopped here.
	 */
	private void setData(int page) {
		boolean sent = false;
		if (searched && page > 1) {
			// A search answers in one page, so no province or city page is added to it.
		} else if (clickGroup) {
			if (provinceName != null) {
				Requests.getInstance(this).requestProvinceLvyouList(provinceName,
						page, this);
				sent = true;
			}

		} else {
			if (priviceID != null && cityID != null) {
				Requests.getInstance(this).requestCityLvyouList(priviceID,
						cityID, 20, page, this);
				sent = true;
			}

		}
		if (!sent) {
			listView.onRefreshComplete();
			if (this.page > 1) {
				this.page--;
			}
		}

	}

	@Override
	public void onLoadMore(XListView view) {
		page++;
		setData(page);
	}

	int page = 1;


	/**
	 * Keeps the list it is given by reference, so the activity updates rows by changing that same
	 * list and calling notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter {
		private List<ScenicBean> scenicBeans;

		MyAdapter(List<ScenicBean> scenicBeans) {
			this.scenicBeans = scenicBeans;
		}

		@Override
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

			ViewHolder viewHolder = null;
			// Rows reuse convertView and its tagged ViewHolder, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(ScenicSelectByCityActivity.this)
						.inflate(R.layout.item_feature, null);
				viewHolder = new ViewHolder();
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.feature_img);
				viewHolder.level = (TextView) convertView
						.findViewById(R.id.level);
				viewHolder.ratingbar = (ImageView) convertView
						.findViewById(R.id.scenery_ratingbar_iv);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.feature_name);
				viewHolder.ticket = (TextView) convertView
						.findViewById(R.id.price);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.name.setText(scenicBeans.get(position).getSceName());
			viewHolder.ticket.setText(scenicBeans.get(position).getTicket());
			// Picture paths get the server prefix, and the placeholder image also stands in when a
			// load fails.
			Glide.with(ScenicSelectByCityActivity.this).load(NetUrl.ip + NetUrl.port + NetUrl.proname + scenicBeans.get(position).getPicUrl())
					.centerCrop().placeholder(R.drawable.bg_jqmr)
					.error(R.drawable.bg_jqmr).crossFade().into(viewHolder.icon);
			int stars = 0;
			// Stars that don't parse as an integer count as 0, which shows the same image as 1.
			try {
				stars = Integer.parseInt(scenicBeans.get(position).getStars());
			} catch (Exception e) {
			}
			switch (stars) {
			case 0:
				viewHolder.ratingbar.setImageResource(R.drawable.star1_bg);
				break;
			case 1:
				viewHolder.ratingbar.setImageResource(R.drawable.star1_bg);
				break;
			case 2:
				viewHolder.ratingbar.setImageResource(R.drawable.star2_bg);
				break;
			case 3:
				viewHolder.ratingbar.setImageResource(R.drawable.star3_bg);
				break;
			case 4:
				viewHolder.ratingbar.setImageResource(R.drawable.star4_bg);
				break;
			case 5:
				viewHolder.ratingbar.setImageResource(R.drawable.star5_bg);
				break;
			}
			return convertView;
		}

		class ViewHolder {
			public ImageView icon;
			public TextView level;
			public ImageView ratingbar;
			public TextView name;
			public TextView ticket;
		}

	}

	@Override
	public void onRefresh(int requestWhat, Object... results) {
		super.onRefresh(requestWhat, results);
		listView.onRefreshComplete();
		// Result callback from Requests. It reads the page field, so a page-1 reply replaces the
		// rows and clears searched, while later pages are appended.
		switch (requestWhat) {
		case Tasks.PROVINCLVYOUSREACHLIST:
			if (page == 1) {
				scenicBeans.clear();
				searched = false;
			}
			scenicBeans.addAll(Json.StringToList(results[0].toString(),
					ScenicBean.class));
			mSceneryAdapter.notifyDataSetChanged();

			break;
		case Tasks.CITYLVYOUSREACHLIST:
			if (page == 1) {
				scenicBeans.clear();
				searched = false;
			}
			scenicBeans.addAll(Json.StringToList(results[0].toString(),
					ScenicBean.class));
			mSceneryAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onEnd(int requestWhat) {
		super.onEnd(requestWhat);
		// Stops the pull indicator when Requests reports the end of a request.
		listView.onRefreshComplete();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because the queue is only assigned partway through onCreate; stop halts the
		// dispatch of pending requests.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
	}

}
