/*
 * Shows a topic page in a WebView that can play video full screen, with a comment bar underneath
 * that posts typed text to the comment service and then asks the page to refresh its comments
 * through JAVA_GET_CMT(). The starting Intent's extras set the page address, the topic bean used
 * for analytics and share text, the cover image and the id comments are filed under. When
 * is_need_to_share is set, the page is loaded with the user's tel appended and the comment bar is
 * hidden. Page scripts call back through the JsInteration bridge to open another topic in a new
 * instance of this screen or to start the login screen, and a login result reloads the page with
 * tel appended. The static NetUrl.is_share_success is set from the extra on creation and cleared
 * on finish.
 */
package com.zalletia.travel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.dplus.UMADplus;
import com.umeng.socialize.UMShareAPI;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.json.AdSubject;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.DialogShareActivity;
import com.zalletia.travel.util.KeyPreImeEditText;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ViewUtil;
import com.zalletia.travel.util.customview.VideoEnabledWebChromeClient;
import com.zalletia.travel.util.customview.VideoEnabledWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * A back press reported by the comment box's BackClickListener arrives in onBack and closes the
 * whole screen, not just the keyboard.
 */
public class SubjectDetails extends BaseActivity implements KeyPreImeEditText.BackClickListener {

    private Dialog dialog;
    private VideoEnabledWebView webview;
    private String url;
    private View titleView;
    private ImageView detail_right_iv;
    private Intent intent;
    private VideoEnabledWebChromeClient webChromeClient;
    private String commentID = "";
    private RelativeLayout ll_bottom;
    private KeyPreImeEditText et_comment;
    private Button video_tanmu_send;
    /**
     * Sent as commid in every comment request; nothing in this class changes it from "0".
     */
    private String lastcoment_id = "0";
    private String userid = "";
    /**
     * Records whether the latest comment post succeeded; it is only written in this class.
     */
    private boolean is_success = false;
    private AdSubject adSubject;
    private RequestQueue mRequestQueue;
    private StringRequest stringRequest;
    /**
     * Holds the id the server returns for a successful comment; it is not read again in this
     * class.
     */
    private String cid = "";
    private String pic_cover = "";
    private boolean is_need_to_share = false;

    @Override
    public void onBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subject_details);
        mRequestQueue = Volley.newRequestQueue(this);

        intent = getIntent();

        is_need_to_share = intent.getBooleanExtra("is_need_to_share",false);
        // The flag is static and shared across screens, so the screen created or finished most
        // recently decides its value.
        NetUrl.is_share_success = is_need_to_share;

        // The key "suject" must match the key send_subject_obj uses when it opens a new instance.
        // The publish and share handlers read the bean's title and remark, so callers must supply
        // it.
        adSubject = intent.getParcelableExtra("suject");
        url = intent.getStringExtra("url");
        // The "trace_page" extra is used only as the image passed to the share dialog.
        pic_cover = intent.getStringExtra("trace_page");
        commentID = intent.getStringExtra("id");

        ll_bottom = (RelativeLayout) findViewById(R.id.ll_bottom);
        et_comment = (KeyPreImeEditText) findViewById(R.id.et_comment);
        et_comment.setBackClickListener(this);
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is green and clickable only while the box holds text. For
                // example, typing "a" enables it and deleting that character grays it again.
                if (s != null && s.length() > 0) {
                    video_tanmu_send.setBackgroundResource(R.drawable.shape_bg_green);
                    video_tanmu_send.setClickable(true);

                } else {
                    video_tanmu_send.setBackgroundResource(R.drawable.shape_bg_gray);
                    video_tanmu_send.setClickable(false);
                }
            }
        });
        // The button is looked up after the watcher is registered, but the watcher runs only on a
        // later text change, so the field is set by then.
        video_tanmu_send = (Button) findViewById(R.id.video_tanmu_send);
        video_tanmu_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击发布
                Map<String,Object> eventParams = new HashMap<>();
                // The analytics event is sent on every tap, before the double-click guard and the
                // login check.
                eventParams.put("专题名称",adSubject.getTitleName());
                eventParams.put("专题描述",adSubject.getRemark());
                UMADplus.track(SubjectDetails.this,"首页专题-点击发布",eventParams);

                if (!ViewUtil.isFastDoubleClick()) {//防止重复点击
                    // A stored JSESSIONID of "not_login" marks a signed-out user. Request code 201
                    // triggers no reload in onActivityResult; only 2015 does.
                    if (PreferenceUtils.getPrefString(SubjectDetails.this, "JSESSIONID", "").equals(
                            "not_login")) {
                        Intent intent = new Intent(SubjectDetails.this, UserLoginActivity.class);
                        startActivityForResult(intent, 201);
                    } else {
                        userid = PreferenceUtils.getPrefString(SubjectDetails.this, "tel", "");
                        // The comment text is appended after this prefix. For example, commentID
                        // "42" gives indexID=video@42@0 and commid=0.
                        String myurl1 = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment
                                + "cmd=write&type=video&userid=" + userid + "&indexID=video@" + commentID + "@0&affix=@0&commid=" +
                                lastcoment_id + "&comment=";
                        // The emptiness check runs on the encoded text, so it tests the same value
                        // that is sent.
                        String s = StringUtils.encode(et_comment.getText().toString());
                        if (StringUtils.isEmpty(s)) {
                            //提醒
                            Toast.makeText(SubjectDetails.this, "请输入评论内容！", Toast.LENGTH_SHORT)
                                    .show();
                        } else {

                            FDDebug.i("usdfsdfrl", myurl1 + s);
                            // The button stays disabled while the request is pending. onResponse
                            // turns it back on before parsing the reply, whatever the reply says.
                            video_tanmu_send.setBackgroundResource(R.drawable.shape_bg_gray);
                            video_tanmu_send.setClickable(false);
                            //发送网络请求
                            stringRequest = new StringRequest(myurl1 + s,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            FDDebug.i("usdfsdfrl", response);
                                            video_tanmu_send.setBackgroundResource(
                                                    R.drawable.shape_bg_green);
                                            video_tanmu_send.setClickable(true);

                                            // There are three outcomes: a null parse result counts
                                            // as a failed write, flag "1" counts as success, and
                                            // any other flag shows the failure toast.
                                            JSONObject dataJsonObject =
                                                    JSON.parseObject(response);
                                            if (dataJsonObject == null) {
                                                is_success = false;
                                                FDDebug.i("评论写入", "返回为空");
                                            } else if ("1".equals(dataJsonObject.getString("flag"))) {
                                                // 获取指定的数据对象
                                                cid = dataJsonObject.getString("cid");
                                                Toast.makeText(getApplicationContext(), "评论成功",
                                                        Toast.LENGTH_SHORT).show();
                                                is_success = true;

                                                //关闭软键盘
                                                InputMethodManager imm =
                                                        (InputMethodManager) getSystemService(
                                                                Context.INPUT_METHOD_SERVICE);
                                                // The keyboard is hidden only when the input method
                                                // is active.
                                                if (imm.isActive()) {
                                                    imm.hideSoftInputFromWindow(
                                                            et_comment.getWindowToken(), 0);
                                                }
                                                // Clearing the box also fires afterTextChanged,
                                                // which grays and disables the button until new text
                                                // is typed.
                                                et_comment.setText("");

                                                /** 调用 H5 的 JAVA_GET_CMT() */
                                                callJavaGetCmt(webview);


                                            } else {
                                                is_success = false;
                                                Toast.makeText(getApplicationContext(), "评论失败",
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    is_success = false;
                                    Toast.makeText(getApplicationContext(), "评论失败",
                                            Toast.LENGTH_SHORT).show();
                                    FDDebug.i("加载错误", error.getMessage());
                                }
                            });
                            // The request is tagged, and any earlier request with the same tag is
                            // cancelled before adding, so only the latest comment post can deliver
                            // a response.
                            stringRequest.setTag("stringRequest");
                            mRequestQueue.cancelAll("stringRequest");
                            mRequestQueue.add(stringRequest);
                        }
                    }
                }
            }
        });
        // The loading dialog stays up until the chrome client reports progress 100.
        dialog = CreateDialog.createLoadingDialog(this, getString(R.string.loading));
        dialog.show();
        initTitle();

        webview = (VideoEnabledWebView) findViewById(R.id.webview);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        // Page scripts reach JsInteration under this name, for example
        // window.js_call_android_native.is_login(). It is registered before any page is loaded.
        webview.addJavascriptInterface(new JsInteration(), "js_call_android_native");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // The background is fully transparent, so the layout behind the WebView shows until the
        // page paints.
        webview.setBackgroundColor(Color.argb(0, 0, 0, 0));

        if (is_need_to_share){
            // In share mode, tel is appended with "?". For example, page.html with tel 123 loads
            // page.html?tel=123. The comment bar is then hidden, so share pages take no comments
            // here.
            webview.loadUrl(url + "?tel=" + PreferenceUtils.getPrefString(SubjectDetails.this,
                    "tel", ""));
            FDDebug.i("subjecturl",
                    url + "?tel=" + PreferenceUtils.getPrefString(SubjectDetails.this, "tel", ""));

            ll_bottom.setVisibility(View.GONE);
        } else {
            ll_bottom.setVisibility(View.VISIBLE);
            webview.loadUrl(url);
        }


        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        // This subclass only adds dismissal of the loading dialog when progress hits 100, then
        // passes the progress to the parent class.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webview)
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        };

        // Entering full screen hides the title and comment bar, sets the fullscreen and
        // keep-screen-on window flags and dims the system bars. Leaving full screen clears those
        // flags and shows both bars again.
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback()
        {

            @Override
            public void toggledFullscreen(boolean fullscreen)
            {
                FDDebug.i("toggledFullscreen",fullscreen+"");
                if (fullscreen)
                {
                    titleView.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    // The system UI flags used here need API level 14 or later.
                    if (android.os.Build.VERSION.SDK_INT >= 14)
                    {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                }
                else
                {
                    titleView.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.VISIBLE);

                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= 14)
                    {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }

            }
        });
        // The chrome client handles progress and video full screen, and the custom WebViewClient
        // keeps link taps inside this WebView.
        webview.setWebChromeClient(webChromeClient);
        webview.setWebViewClient(new webViewClient());
    }

    /**
     * 调用 H5 的 JAVA_GET_CMT()
     */
    private void callJavaGetCmt(WebView webView) {
        // Running a javascript: URL calls the page's own JAVA_GET_CMT function, which refreshes
        // the comment list after a successful post.
        final String call = "javascript:JAVA_GET_CMT()";

        webView.loadUrl(call);

    }
    public class JsInteration {


        /**
         * 与 js 交互时用到的方法，在 js 里直接调用的
         */
        @JavascriptInterface
        public void send_subject_obj(String id) {//Html 中调用

            // The earlier subject opens in a screen of its own with its own address; this
            // screen's url is kept, so a later share or sign-in reload here uses this page.
            FDDebug.i("new_url", id.toString());
            // The string from the page is handed to AdSubject.getbeanAdSubject to get the topic
            // bean that fills the new screen's extras.
            AdSubject adSubject = AdSubject.getbeanAdSubject(SubjectDetails.this, id);
            Intent intent = new Intent(SubjectDetails.this, SubjectDetails.class);
            // If ctype is "0", the screen opens the column page (key=0) with the comment bar. Any
            // other ctype opens the topic's own httpUrl in share mode.
            if (adSubject.getCtype().equals("0")) {
                intent.putExtra("url",
                        NetUrl.banner_ip + "/operate/app/column.html?id=" + adSubject.getId() +
                        "&key=" + 0);
            } else {
                intent.putExtra("url", adSubject.getHttpUrl());
                intent.putExtra("is_need_to_share", true);
            }
            intent.putExtra("id", adSubject.getId());
            // The cover for the new screen's share dialog is built from NetUrl.BASEURL plus the
            // topic's picture path.
            intent.putExtra("trace_page", NetUrl.BASEURL + adSubject.getPicUrl());
            Bundle bundle1 = new Bundle();
            bundle1.putParcelable("suject", adSubject);
            intent.putExtras(bundle1);
            startActivity(intent);

            /** 点击往期专题事件*/
            Map<String,Object> eventParams = new HashMap<>();
            eventParams.put("专题名称",adSubject.getTitleName());
            eventParams.put("专题描述",adSubject.getRemark());
            UMADplus.track(SubjectDetails.this,"点击往期专题",eventParams);
        }

        @JavascriptInterface
        public void is_login()
        {
            Intent intent = new Intent(SubjectDetails.this, UserLoginActivity.class);
            // Request code 2015 is the one onActivityResult answers by reloading the page with
            // tel.
            startActivityForResult(intent,2015);
        }

        /**
         * 评论总数
         */
        @JavascriptInterface
        public void onSumResult(int result) { //在 js 中调用 window.js_call_android_native.onSumResult(result)
            // Only logs the count the page reports.
            FDDebug.i("", "onSumResult result=" + result);
        }
    }

    /**
     * 为了能点击 H5 里边的链接，不跳转到浏览器里，重写此类
     */
    private class webViewClient extends WebViewClient {
        /**
         * Loading the URL in the same view and returning true keeps tapped links inside this
         * WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url); //在当前的 webview 中跳转到新的 url
            return true;
        }

    }


    /**
     * Must run before the fullscreen callback can fire, since that callback uses titleView;
     * onCreate calls it before loading the page.
     */
    public void initTitle() {

        titleView = findViewById(R.id.scenit_list_tittle);

        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        detail_right_iv = (ImageView) titleView.findViewById(R.id.detail_right_iv);
        detail_right_iv.setImageResource(R.drawable.nav_icon_share);
        detail_right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UMADplus.track(SubjectDetails.this,"活动专栏分享",null);

                // In share mode, tel is left blank and the link becomes url?tel=&isshare=1.
                // Otherwise "&isshare=1" is appended, for example column.html?id=7&key=0 becomes
                // column.html?id=7&key=0&isshare=1.
                String share_url = "";
                if (is_need_to_share){
                    share_url= url + "?tel=" + "" + "&isshare=1";
                } else {
                    share_url= url + "&isshare=1";
                }

                // The title is wrapped in double quotes for the share text.
                DialogShareActivity dialogShare = new DialogShareActivity(
                        SubjectDetails.this,
                        "\"" + adSubject.getTitleName() + "\"",
                        adSubject.getRemark(),
                        pic_cover,
                        share_url,
                        "theme"
                );


                dialogShare.requestWindowFeature(Window.FEATURE_NO_TITLE);
                //设置显示动画
                Window window = dialogShare.getWindow();
                // Fresh params with bottom gravity, zero decor padding and match-parent width make
                // the share sheet span the full screen width at the bottom and slide in from
                // there.
                WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
                wl.gravity = Gravity.BOTTOM;
                //以下这两句是为了保证按钮可以水平满屏
                window.setAttributes(wl);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                window.setWindowAnimations(R.style.slide_in_from_bottom);
                dialogShare.show();
                dialogShare.setCanceledOnTouchOutside(true);
            }
        });

    }

    @Override
    public void finish() {

        // Every way out goes through finish (the title back button, onBack and the system back),
        // so each exit logs this event and clears the shared share flag.
        UMADplus.track(SubjectDetails.this,"专题点击返回",null);
        NetUrl.is_share_success = false;
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to the share SDK, whatever the request code, so it can finish
        // its own login or share callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2015) {//登陆成功回调 刷新 WebView
            // The reload runs for request 2015 whatever the result code. tel is joined with "&"
            // when the url already has a query, for example page.html?id=7 with tel 123 becomes
            // page.html?id=7&tel=123.
            webview.loadUrl(url + (url.contains("?") ? "&tel=" : "?tel=") + PreferenceUtils.getPrefString(SubjectDetails.this,
                    "tel", ""));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, and the null check covers the case where
        // onCreate stopped before the WebView was found.
        if (webview != null) {
            webview.removeAllViews();
            webview.destroy();
        }
    }
}
