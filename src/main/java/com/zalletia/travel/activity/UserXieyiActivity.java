/*
 * Shows a web page in a WebView with a title bar, under a loading dialog that closes when the page
 * reports full progress. onCreate loads a page from a server base taken from the travel.server
 * system property, with a built-in default. getData asks the server for coordinates and a city id
 * through Volley; the response posts message 200, and the handler then loads a nearby-food map
 * search built from those values. Links tapped in the page open in the same WebView.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.bean.LatLonBean;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.StringUtils;

public class UserXieyiActivity extends Activity {
	String lon, lat;
	String cityID;
	Context mContext;
	private View titleView;// 头
	/**
	 * Created and started in onCreate and stopped in onDestroy; getData adds its request here.
	 */
	private RequestQueue mRequestQueue; // volley请求队列
	WebView webView;
	StringRequest mrequest;
	/**
	 * Message 200 comes from getData's response. The search URL is built only when cityID is
	 * non-empty, with lon and lat inserted as received.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				if (!StringUtils.isEmpty(cityID)) {
					String url = "http://map.baidu.com/mobile/webapp/search/search/foo=bar&qt=s&wd=美食"
							+ "&c="
							+ cityID
							+ "&searchFlag=sort&center_rank=1&nb_x="
							+ lon
							+ "&nb_y="
							+ lat
							+ "&da_src=indexnearbypg.nearby/center_name=我的位置";
					webView.loadUrl(url);
				}

				break;

			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_layout_xieyi);
		mContext = this;
		mRequestQueue = Volley.newRequestQueue(this);
		mRequestQueue.start();
		// Starting coordinates from the launching intent; getData sends them and replaces them
		// with the values in the server's reply.
		lon = getIntent().getStringExtra("lon");
		lat = getIntent().getStringExtra("lat");
		// The loading dialog stays up until the page reports 100% progress. A page that never gets
		// there leaves it showing until the screen is destroyed.
		dialog = CreateDialog.createLoadingDialog(mContext, mContext.getString(R.string.loading));
		dialog.show();

		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// setJavaScriptEnabled 设置WebView是否允许执行javascript脚本，默认false
		webView.getSettings().setJavaScriptEnabled(true);

		// 设置应用程序的缓存模式，LOAD_NO_CACHE不使用缓存，只从网络获取数据。
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 支持localstorage，部分页面需要此功能才能正常显示。
		webView.getSettings().setDomStorageEnabled(true);
		// 设置WebView背景透明
		webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// 打開網絡圖片（默認打開）
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setLoadsImagesAutomatically(true);

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// Server base comes from the travel.server system property when set, otherwise from the
		// built-in default.
		String	url = System.getProperty("travel.server", "http://www.travel-service.example") + "/ssh2/TraceService.html";

		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only a report of 100% closes the dialog; smaller progress values leave it
				// showing.
				if (newProgress == 100) {
					if (dialog != null) {
						dialog.dismiss();
					}

				}
				super.onProgressChanged(view, newProgress);
			}
		});
		webView.setWebViewClient(new webViewClient());
		initTitle();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog's window from staying attached to a destroyed activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
	}

	void getData() {
		String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "common?cmd=getFoodHotelInfor" + "&lon=" + lon + "&lat="
				+ lat;
		StringRequest mrequest = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// LatLonBean.getBeans parses the reply, and its fields overwrite lon, lat and
				// cityID before the handler reads them.
				LatLonBean latLonBean = LatLonBean.getBeans(mContext, response);
				lon = latLonBean.getLon();
				lat = latLonBean.getLat();
				cityID = latLonBean.getCityID();
				handler.sendEmptyMessage(200);

			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		mRequestQueue.add(mrequest);
	}

	/* 加载对话框 */
	private Dialog dialog;

	public void initTitle() {
		TextView textView = (TextView) findViewById(R.id.title_detail_tv);
		textView.setText("来吆用户协议");
		findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the URL here keeps navigation inside this WebView
			// rather than handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}

}
