/*
 * Lets the user pick a home area and saves it to the server, returning the chosen name to the
 * caller. onCreate starts a location client whose callback writes the detected city into a text
 * row, then downloads the province/city list, flattens it into names and shows them in a grouped,
 * fully expanded list with a side index bar. Tapping the located-city row or any city in the list
 * passes that name to reques_Area. reques_Area sends the update and, if the server accepts it,
 * finishes with the area as the result. A shared counter (AddDialogCount/SubDialogCount) keeps the
 * loading dialog up until the list request completes.
 */
package com.zalletia.travel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.adapter.PinyinAdapter;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.json.City;
import com.zalletia.travel.bean.json.Province;
import com.zalletia.travel.util.AssortView;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.SessionCookieStringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SetUserArea extends BaseActivity implements OnClickListener {
	private View titleView;
	/**
	 * Flat list of city names given to PinyinAdapter; it is created empty in initSort and appended
	 * to only by initDataM.
	 */
	private List<String> names;

	private PinyinAdapter adapter;

	private ExpandableListView eListView;

	private LinearLayout LinearLayoutAddress;
    private StringRequest request;
    private String area;

    //所有的省市数据（json转成java对象）
    public List<Province> provinces;
    private RequestQueue mRequestQueue;

	private AssortView assortView;
	/**
	 * Holds the located city name; the address row submits whatever text it shows at click time.
	 */
	private TextView mTv = null;

      /**
       * The launching Intent, reused as the result Intent so the chosen area goes back under the
       * same "area" key it was read from.
       */
      private Intent intent;

	public LocationClient mLocationClient = null;
    public MyLocationListenner myListener = new MyLocationListenner();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This queue is replaced almost at once, because initSort calls initData, which stops it
        // and creates a new one.
        mRequestQueue = Volley.newRequestQueue(this);
        setContentView(R.layout.activity_set_area);
        intent = this.getIntent();
        area = intent.getStringExtra("area");
        // Shows the loading dialog; initData raises the counter and both of its listeners lower it
        // and dismiss the dialog.
        showDialog();

        // initMap must run before initLinearLayoutAddress and before any location callback,
        // because it is what assigns mTv.
        initMap();
        initTitle();
        initSort();
        initLinearLayoutAddress();
    }

    @Override
    public void onDestroy() {
        // 退出时销毁定位
        mLocationClient.stop();
        // Stops whichever queue initData created last, so any pending list or update callbacks are
        // left undelivered.
        mRequestQueue.stop();
        super.onDestroy();
    }

	public void initTitle() {
		titleView = this.findViewById(R.id.scenit_list_tittle);
		/**
		 * 设置title名称
		 */
		TextView titleStr = (TextView) titleView
				.findViewById(R.id.title_detail_tv);
		titleStr.setText("地区");
		/**
		 * 点击返回，关闭当前Activity
		 */
		OnClickListener backClickListener = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		};
		/**
		 * 设置title后退按钮
		 */
		titleView.findViewById(R.id.detail_back_ll).setOnClickListener(
				backClickListener);

	}
    private void initLinearLayoutAddress() {
        LinearLayoutAddress = (LinearLayout) this
                .findViewById(R.id.LinearLayoutAddress);

        LinearLayoutAddress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no location has arrived yet, the text may be empty, and reques_Area then only
                // shows a toast.
                reques_Area(mTv.getText().toString());
            }


        });

    }

    @Override
    public void onClick(View v) {
    }

	public void initSort() {
		eListView = (ExpandableListView) findViewById(R.id.elist);

		assortView = (AssortView) findViewById(R.id.assort);
		names = new ArrayList<String>();
		// names must already exist here, because the list response appends to it.
		initData();
	}

    private void initMap() {
        //定位初始化
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(myListener);

        mTv = (TextView) findViewById(R.id.TextViewAddress);

        setLocationOption();
        mLocationClient.start();

    }

    /**
     * 实现定位回调监听
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            FDDebug.i("test", "location.getCity()" + location.getCity());
            if (location.getCity() != null) {
                // The client is stopped only after a fix with a non-null city, so callbacks keep
                // coming every scan span until a city is known.
                mTv.setText(location.getCity());

                mLocationClient.stop();
            }
        }
    }

    /**
     * 设置相关参数
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); //打开gps
        // Requests a fix every 2000 ms rather than a single one; the listener stops the client
        // once a city is obtained.
        option.setScanSpan(2000);
        option.setAddrType("all"); //设置地址信息，仅设置为“all”时有效
        mLocationClient.setLocOption(option);
    }

	/**
	 * 加载数据并加入适配器
	 */
	public void initData() {
        if (mRequestQueue != null) {
            // Stops any earlier queue before replacing it, so its requests don't keep running
            // beside the new one.
            mRequestQueue.stop();
        }
        mRequestQueue = Volley.newRequestQueue(this);
		mRequestQueue.start();
		AddDialogCount();

		request = new StringRequest(NetUrl.ip + NetUrl.port
                + NetUrl.proname + NetUrl.city + "cmd=citylist", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
                // Parses the JSON text into provinces, each with its cities; initDataM relies on
                // this being non-null.
                provinces= Province.getList(SetUserArea.this, response);
                initDataM();
				Log.v("Scenic",provinces.size() + "/n"+response+"");
				SubDialogCount();
				DimissDialog();
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.v("Scenic","=====GET====onSuccessResponse============"
                        + arg0.getMessage());
				SubDialogCount();
				DimissDialog();
			}
		});

		// 把他们丢入队列中执行即可。
		mRequestQueue.add(request);

	}

	public void initDataM() {


        // With no provinces, names stays empty and an empty adapter is still installed below.
        if(provinces.size()>0){
            try {
             for(int i=0;i<provinces.size();i++){
                 int tempsize=provinces.get(i).getCities().size();
                 if(tempsize>0) {
                     for (int j = 0; j < tempsize; j++) {
                         // Spaces are stripped from each city name, e.g. "Xi An" becomes "XiAn";
                         // names from every province go into one list, in order.
                         names.add(provinces.get(i).getCities().get(j)
                                 .getCityName()
                                 .replace(" ", ""));
                     }
                 }
             }
            } catch (Exception e1) {
                // Any failure part-way is only logged; cities already appended stay in names and
                // the adapter is still built from them.
                FDDebug.e("test",e1.toString());
            }
        }

		adapter = new PinyinAdapter(this, names);
		eListView.setAdapter(adapter);
		eListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
		eListView.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				FDDebug.i("test",adapter.getGroup(groupPosition).toString());
				// The tapped child's text becomes the area sent to the server.
				reques_Area(adapter.getChild(groupPosition, childPosition)
						.toString());
				return false;
			}
		});
		// 通过循环默认展开所有组
		int length = adapter.getGroupCount();
		// Expands every group so the list reads as one continuous index.
		for (int i = 0; i < length; i++) {
			eListView.expandGroup(i);
		}
		assortView.setBackgroundColor(Color.WHITE);
		// Density is truncated to an int; e.g. 2.75 becomes 2, giving a 120×160 px popup and text
		// size 28.
		int midu = (int) FDDisplayManagerUtil.getdensity(SetUserArea.this);
		assortView
				.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
					PopupWindow popupWindow;
					View layoutView = LayoutInflater.from(SetUserArea.this)
							.inflate(R.layout.alert_dialog_menu_layout, null);
					TextView text = (TextView) layoutView
							.findViewById(R.id.content);

					@Override
					public void onTouchAssortListener(String str) {
						// Looks up the group for the touched index letter; indexOfKey gives -1
						// when no group exists for it, and the selection is then left unchanged.
						int index = adapter.getAssort().getHashList()
								.indexOfKey(str);

						if (index != -1) {
							eListView.setSelectedGroup(index);
						}
						// The first touch of a gesture creates and shows the popup; later touches
						// only change its text.
						if (popupWindow != null) {
							text.setText(str);
						} else {
							popupWindow = new PopupWindow(layoutView, midu * 60, midu * 80, false);
							popupWindow.showAtLocation(
									SetUserArea.this.getWindow()
											.getDecorView(), Gravity.CENTER, 0,
									0);
						}
						text.setTextSize(midu * 14);
						text.setText(str);
					}

					@Override
					public void onTouchAssortUP() {
						if (popupWindow != null)
							popupWindow.dismiss();
						// Cleared so the next touch gesture builds a fresh popup.
						popupWindow = null;
					}
				});
	}

    private void reques_Area(final String Area) {

        // Null or empty names are rejected before any request is made.
        if (Area==null||"".equals(Area)){
            Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        final String finalArea = Area;
        String na = "";
        //解决参数含有特殊字符串
        try {
            // Encodes the name so spaces, '&' or non-ASCII characters can't break the query
            // string.
            na = URLEncoder.encode(Area, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String nname = na;

        request = new SessionCookieStringRequest(NetUrl.ip + NetUrl.port
                + NetUrl.proname + NetUrl.tour + "cmd=update&Address="
                + nname, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.i("UserINFO","=====GET====onSuccessResponse============" +response);
                try {
                    // Only flag "1" counts as success; any other flag leaves the activity open
                    // with no message.
                    if("1".equals(JSON.parseObject(response).getString("flag"))) {
                        intent.putExtra("area", finalArea);
                        // Result code 200 with the "area" extra is how the caller learns which
                        // area was saved.
                        setResult(200, intent);
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A response that fastjson cannot parse shows a toast and leaves the activity
                    // open.
                    Toast.makeText(SetUserArea.this, "转JSON异常", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.v("UserINFO","=====GET====onSuccessResponse============" +arg0.getMessage());
                Toast.makeText(SetUserArea.this, "网络异常", Toast.LENGTH_SHORT).show();
            }

        });
        try {
            request.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        // 把他们丢入队列中执行即可。
        mRequestQueue.add(request);
    }



}
