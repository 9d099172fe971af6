/*
 * Shows a web page whose address comes from the launching intent, with a loading dialog, a share
 * button and a button for a list of scenic spots. The page is loaded in a WebView with JavaScript
 * enabled. The WebView exposes a bridge named js_call_android_native. The bridge acts only while
 * the current page's scheme, host and port match NetUrl.banner_ip. The webViewClient sets that
 * gate on each page start. When the page calls the bridge, another instance of this activity opens
 * for the column the page picked. The extras read in onCreate are the same keys that
 * send_subject_obj and GoAdAdapter fill.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.bean.ThemeInfo;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.DialogShareActivity;
import com.zalletia.travel.util.DialogThemeScenic;
import com.zalletia.travel.util.NetUrl;

import java.util.ArrayList;
import java.util.List;

public class WebThemeActivity extends Activity {
    List<ThemeInfo.AllSceIDBean> scenics = new ArrayList<>();
    WebView webView;
    ImageView imgScenic;
    String url;
    String title;
    String lat;
    String lon;
    String cityID;
    String remark;
    String trace_page;
    Context mContext;
    private View titleView;
    private Dialog dialog;
    private ImageView detail_right_iv;
    /**
     * Gate for the JavaScript bridge. JavascriptInterface methods run on a WebView background
     * thread, while onPageStarted writes this on the UI thread, so volatile makes each new value
     * visible to the bridge.
     */
    private volatile boolean nativeCallsAllowed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_layout_theme);
        mContext = this;
        // The keys url, title, remark, trace_page and scenics must match the extras that the
        // launching code puts into the intent.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        remark = getIntent().getStringExtra("remark");
        trace_page = getIntent().getStringExtra("trace_page");
        scenics = getIntent().getParcelableArrayListExtra("scenics");
        dialog = CreateDialog.createLoadingDialog(mContext, mContext.getString(R.string.loading));
        dialog.show();
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network, so an edited column page is seen
        // on the next open.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        // Alpha 0 makes the WebView background transparent, so the layout behind shows until the
        // page paints.
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        //设置可以打开新窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The loading dialog shown in onCreate is closed only when progress reaches 100,
                // so a page that never completes keeps it open.
                if (newProgress == 100) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Page scripts call methods of JsInteration through window.js_call_android_native.
        webView.addJavascriptInterface(new JsInteration(), "js_call_android_native");
//      设置继续向下走的链接
        webView.setWebViewClient(new webViewClient() {
        });
        initTitle();
        imgScenic = (ImageView) findViewById(R.id.imgScenic);
        // With no scenic spots the button is hidden, so the empty dialog cannot be opened.
        if (scenics.size() == 0) {
            imgScenic.setVisibility(View.GONE);
        }
        imgScenic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets the shared scenics list and is laid out as a full-width sheet
                // pinned to the bottom that slides up.
                DialogThemeScenic dialogVideos = new DialogThemeScenic(WebThemeActivity.this, scenics, null, "");
                dialogVideos.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = dialogVideos.getWindow();
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.gravity = Gravity.BOTTOM;
                window.setAttributes(params);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度充满屏幕
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //设置高度自适应
                window.setAttributes(lp);
                window.setWindowAnimations(R.style.slide_in_from_bottom);
                dialogVideos.show();
                dialogVideos.setCanceledOnTouchOutside(true);
            }
        });
    }

    /**
     * 初始化标题栏
     */
    public void initTitle() {
        titleView = findViewById(R.id.scenit_list_tittle);
        TextView tv = (TextView) titleView.findViewById(R.id.title_detail_tv);
        tv.setTextColor(getResources().getColor(R.color.black));
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        detail_right_iv = (ImageView) titleView.findViewById(R.id.detail_right_iv);
        detail_right_iv.setImageResource(R.drawable.nav_icon_share);
        //分享
        detail_right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link is this screen's url with "&isshare=1" appended, which assumes
                // url already has a query. For example ".../column.html?id=7&key=1" becomes
                // ".../column.html?id=7&key=1&isshare=1".
                DialogShareActivity dialogShare = new DialogShareActivity(WebThemeActivity.this, title, remark, trace_page, url + "&isshare=1", "theme");
                dialogShare.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = dialogShare.getWindow();
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.gravity = Gravity.BOTTOM;
                window.setAttributes(params);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度充满屏幕
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //设置高度自适应
                window.setAttributes(lp);
                window.setWindowAnimations(R.style.slide_in_from_bottom);
                dialogShare.show();
                dialogShare.setCanceledOnTouchOutside(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the Umeng share SDK so that it can finish share flows started
        // from the share dialog.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The gate is recomputed for each page, so after navigation to a foreign host the
            // bridge calls are ignored.
            nativeCallsAllowed = isBannerPage(url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Matches only when scheme, host and port all match those of NetUrl.banner_ip; the scheme and
     * host are compared ignoring case, and a null url gives false. Uri.getPort returns -1 when no
     * port is written, so an address that spells out :443 does not match a base written without a
     * port.
     */
    private static boolean isBannerPage(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        Uri base = Uri.parse(String.valueOf(NetUrl.banner_ip));
        Uri page = Uri.parse(pageUrl);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getPort() == page.getPort();
    }


    /**
     * 测试方法
     */
    private void testMethod(WebView webView) {
        // Runs the page's sumToJava(1,2) function by loading a javascript: URL.
        String call = "javascript:sumToJava(1,2)";
        webView.loadUrl(call);
    }

    public class JsInteration {
        @JavascriptInterface
        public void send_subject_obj(String new_url) {
            // Calls made while the gate is closed return without any effect.
            if (!nativeCallsAllowed) {
                return;
            }
            FDDebug.i("new_url", new_url.toString());
            // Builds a ThemeInfo from the string the page sent. Its id, titles, picture and scenic
            // list fill the next screen's extras.
            ThemeInfo bean = ThemeInfo.getScenicBean(WebThemeActivity.this, new_url);
            // The new column's address goes only to the new screen; this activity's url is kept,
            // so a later share from this screen still uses its own address.
            String newUrl = NetUrl.banner_ip + "/operate/app/column.html?id=" + bean.getId() + "&key=1";
            Intent intent = new Intent(WebThemeActivity.this, WebThemeActivity.class);
            // The share picture address is NetUrl.ip, port and proname joined with the bean's
            // picture path.
            intent.putExtra("trace_page", NetUrl.ip + NetUrl.port + NetUrl.proname + bean.getPicUrl());
            intent.putExtra("url", newUrl);
            // String concatenation gives a non-null String even when a getter returns null, which
            // then becomes the text "null".
            intent.putExtra("title", "" + bean.getTitleName());
            intent.putExtra("remark", "" + bean.getRemark());
            // The cast needs the list to be an ArrayList at runtime, or it throws
            // ClassCastException.
            intent.putParcelableArrayListExtra("scenics", (ArrayList<? extends Parcelable>) bean.getAllSceID());
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy so the WebView's resources are released with the
        // activity.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
