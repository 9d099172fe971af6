/*
 * Shows the page named by the "url" extra in a WebView that keeps every clicked link inside the
 * app and lets the back key walk the page history first. A loading dialog is shown before the load
 * and dismissed when progress reaches 100. The title bar starts as 官方通知 and is replaced by each
 * page title the WebView reports.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.util.CreateDialog;

/**
 * 官方通知的网页（"url"），标题栏显示网页标题。
 */
public class OfficalH5Activity extends Activity {
    private View titleView;
    WebView webView;
    String url;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offical_h5_activity);
        initTitle();
        // Created and shown before loadUrl so it is already visible while the first page loads.
        dialog = CreateDialog.createLoadingDialog(this, getString(R.string.loading));
        dialog.show();
        url = getIntent().getStringExtra("url");
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load go to the network instead of serving an earlier cached
        // copy of the notice.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        // A fully transparent background lets the layout behind show through until the page
        // paints.
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Later pages also reach 100; the dialog is shown only once in onCreate, so
                // dismissing it again has no visible effect.
                if (newProgress == 100 && dialog != null) {
                    dialog.dismiss();
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                ((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("" + title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view and returning true keeps navigation inside
                // the app rather than handing it to a browser.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    public void initTitle() {
        // titleView is kept so onReceivedTitle can overwrite the text; initTitle runs before
        // loadUrl, so it is set before any title arrives.
        titleView = findViewById(R.id.scenit_list_tittle);
        ((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("官方通知");
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history; only when there is no earlier page does
        // the default handling close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
