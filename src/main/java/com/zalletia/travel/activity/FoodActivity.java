/*
 * Shows a nearby-search web page around a scenic spot. onCreate reads the spot's "lon" and "lat",
 * sets up the WebView and shows a loading dialog, then calls getData. getData asks the server for
 * search coordinates and a city; on success it overwrites the fields and loads the search page.
 * The chrome client closes the dialog when page progress reaches 100. Subclasses change only
 * getKeyword and getTitleText.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.bean.LatLonBean;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 景区附近的美食：先用景区的 lon、lat 向服务器取附近搜索用的坐标和城市（common?cmd=getFoodHotelInfor），
 * 再在网页里打开以景区为中心的附近搜索页（wd 为搜索词）。HotelActivity 只换了搜索词和标题。
 */
public class FoodActivity extends Activity {
    /**
     * These start as the intent values and are replaced by the server's values in getData.
     */
    String lon, lat;
    String cityID;
    Context mContext;
    private View titleView;
    private RequestQueue mRequestQueue;
    WebView webView;
    private Dialog dialog;

    /** 附近搜索的关键词 */
    protected String getKeyword() {
        return "美食";
    }

    protected String getTitleText() {
        return "美食";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_hotel_activity);
        mContext = this;
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        lon = getIntent().getStringExtra("lon");
        lat = getIntent().getStringExtra("lat");
        dialog = CreateDialog.createLoadingDialog(mContext, mContext.getString(R.string.loading));
        // The dialog is closed on three paths: an empty city, a network error, or the page
        // finishing loading.
        dialog.show();

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        // With no cache, each opening fetches the page fresh.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        // A fully transparent background lets the layout show behind the page while it loads.
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress can reach 100 more than once. Dialog.dismiss does nothing when the
                // dialog is not showing, so repeated calls are harmless.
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
        getData();
    }

    /**
     * 取附近搜索用的坐标和城市，成功后打开附近搜索页
     */
    void getData() {
        final String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "common?cmd=getFoodHotelInfor" + "&lon=" + lon + "&lat=" + lat;
        StringRequest mrequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.i("FoodActivity", url + "\n" + response);
                LatLonBean latLonBean = LatLonBean.getBeans(mContext, response);
                // An empty cityID means there is nothing nearby: the method stops here with a
                // toast and loads no page.
                if (StringUtils.isEmpty(latLonBean.getCityID())) {
                    dialog.dismiss();
                    Toast.makeText(mContext, "附近暂无信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                lon = latLonBean.getLon();
                lat = latLonBean.getLat();
                cityID = latLonBean.getCityID();
                String keyword = getKeyword();
                try {
                    // For example, "美食" is encoded as "%E7%BE%8E%E9%A3%9F" before it is put in the
                    // wd parameter.
                    keyword = URLEncoder.encode(keyword, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                webView.loadUrl(NetUrl.share_ip + "/manager/app.php?m=app&c=index&a=nearby&wd=" + keyword
                        + "&cityID=" + cityID + "&lon=" + lon + "&lat=" + lat);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(mContext, "亲，当前网络不佳", Toast.LENGTH_SHORT).show();
            }
        });
        mRequestQueue.add(mrequest);
    }

    public void initTitle() {
        titleView = findViewById(R.id.scenit_list_tittle);
        ((TextView) titleView.findViewById(R.id.title_detail_tv)).setText(getTitleText());
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded inside this WebView rather than being handed to an external
            // browser.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history first. The activity handles back normally only when there is
        // no page left to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }
}
