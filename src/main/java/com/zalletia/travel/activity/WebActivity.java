/*
 * Shows a web page whose address comes from the "url" intent extra, in a WebView whose title bar
 * follows the page's title. onCreate builds the title bar, shows a loading dialog, sets up the
 * WebView (JavaScript and DOM storage on, no cache, transparent background) and loads the URL. A
 * WebChromeClient closes the dialog at full progress and copies the page title, while
 * DemoWebViewClient sends links that are not http or https to other apps. The back key walks the
 * WebView history before leaving, and onDestroy tears the WebView down.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.util.CreateDialog;

/**
 * 活动页面
 */
public class WebActivity extends Activity {
    public static String TAG = "bmob";

    protected ListView mListview;
    private View titleView;

    Context mContext;

    protected BaseAdapter mAdapter;


    WebView webView;
    String url;
    int fromview = 0;
    private ImageView detail_right_iv;
    Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_layout);
        mContext = this;
        // Must run before the page loads, because onReceivedTitle writes into titleView.
        initTitle();
        dialog = CreateDialog.createLoadingDialog(mContext,mContext.getString(R.string.loading));
        dialog.show();
        fromview = getIntent().getIntExtra("fromview",0);
        url = getIntent().getStringExtra("url");
        webView = (WebView)findViewById(R.id.webView);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of using the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient()
        {
            public void onProgressChanged(WebView view, int newProgress)
            {
                // Progress reaches 100 each time a page finishes, so this runs again on later
                // navigations as well.
                if ((newProgress == 100)&& (dialog != null))
                {
                    dialog.dismiss();
                }
                super.onProgressChanged(view, newProgress);
            }

            public void onReceivedTitle(WebView view, String title)
            {
                // Concatenating with an empty string turns a null title into the text "null".
                super.onReceivedTitle(view, title);
                ((TextView)titleView.findViewById(R.id.title_detail_tv)).setText(""+title);
            }
        });
        webView.setWebViewClient(new DemoWebViewClient());

    }


    public void initTitle()
    {
        titleView = findViewById(R.id.scenit_list_tittle);
        ((TextView)titleView.findViewById(R.id.title_detail_tv)).setTextColor(getResources().getColor(R.color.black));
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        detail_right_iv = ((ImageView)titleView.findViewById(R.id.detail_right_iv));
        // The share icon is assigned but kept hidden.
        detail_right_iv.setVisibility(View.GONE);
        detail_right_iv.setImageResource(R.drawable.nav_icon_share);
    }

    class DemoWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean ret = false;
            // http and https links return false, so the WebView loads them itself. Any other
            // scheme (tel:, mailto:, ...) goes to the app that handles it, or to loadUrl when no
            // app does, and true marks it as handled.
            if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    view.loadUrl(url);
                }
                ret = true;
            }
            return ret;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the WebView history while there is one; otherwise the default
        // handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // destroy releases the WebView, and nulling the field lets the null check skip a
            // second teardown.
            url = "";
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

}
