/*
 * Shows a promotional activity page in a WebView and adds a native comment bar, voting and sharing
 * around it. onCreate reads the AdActivity extra, starts a background request for the page picture
 * and daily vote allowance, wires the comment box, then loads the page URL with the stored phone
 * number appended as tel. The page calls into native code through the JsInteration bridge to ask
 * for login, recording, video playback, a vote or a comment refresh. Native code answers by
 * running page functions such as JAVA_GET_CMT and JAVA_POLL_CB. All network calls share one Volley
 * queue, and fullscreen video and back navigation go through the VideoEnabledWebChromeClient.
 */
package com.zalletia.travel.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import android.webkit.ValueCallback;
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
import com.zalletia.travel.bean.AdActivity;
import com.zalletia.travel.bean.HotScenicVideo;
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
 * Implements the edit text's back-click callback so a back press delivered by et_comment closes
 * the screen through onBack.
 */
public class BannerDetails extends BaseActivity implements KeyPreImeEditText.BackClickListener {
    private Intent intent;
    private VideoEnabledWebChromeClient webChromeClient;
    private Button video_tanmu_send;
    private KeyPreImeEditText et_comment;
    private View titleView;
    /**
     * Page address taken from the AdActivity extra; reused for the reload after login and as the
     * base of the share link.
     */
    private String url = "";
    private boolean is_success = false;
    private String cid = "";
    private Dialog dialog;
    private RelativeLayout ll_bottom;
    private VideoEnabledWebView webview;
    private StringRequest stringRequest;
    private String commentID = "";
    /**
     * Sent as commid with every comment; nothing in this class changes it from "0".
     */
    private String lastcoment_id = "0";
    private String userid = "";
    private RequestQueue mRequestQueue;
    private AdActivity adActivity;
    private ImageView detail_right_iv;
    /**
     * Daily vote allowance from the getlicen response; it stays 0 until that response arrives, and
     * poll_count copies it into the stored vote_count on a new day.
     */
    private int vote_count;


    @Override
    public void onBack() {

        // Goes through the overridden finish so the exit analytics event is recorded.
        finish();
    }
/**
 * Hashtag-style topic cut from the title; stays empty when the title has no second '#'-separated
 * part.
 */
String topicString="";
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The queue must exist before any request is added, so it is created first; the comment,
        // license and vote requests all go through it.
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        adActivity = getIntent().getParcelableExtra("activity");
        try {
            // Example: title "Summer#Beach#Contest" splits into three parts, topics[1] is "Beach"
            // and topicString becomes "#Beach#"; a title without '#' gives one part, the index
            // throws and is swallowed, leaving "".
            String[] topics = adActivity.getTitleName().split("#");
             topicString="#" + topics[1] + "#";
        } catch (Exception e) {
        }

        // Query for the topic's license data; the whole URL string is then passed through both
        // encoders before the request is built.
        String myrul = NetUrl.BASEIMGURL + NetUrl.userinfo
                + "cmd=getlicen&word="+topicString;
        try {
            myrul = Uri.encode(myrul);
            myrul = StringUtils.encodeWEBurl(myrul);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FDDebug.i("response", myrul);
        StringRequest get_vote_countstringRequest = new StringRequest(myrul, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.i("response", response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // Only flag "1" is treated as success; a non-empty result url replaces the
                    // page picture later used in the share dialog, and any parse failure leaves
                    // the picture and vote_count unchanged.
                    if ("1".equals(jsonObject.getString("flag"))) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        String url = result.getString("url");
                        result.getString("content");
                        vote_count = result.getIntValue("vote");
                        if (!StringUtils.isEmpty(url)) {
                            adActivity.setPagepic(url);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        mRequestQueue.add(get_vote_countstringRequest);

        // Requires the "activity" extra; if it is absent adActivity is null and this line throws.
        commentID = adActivity.getId();
        url = adActivity.getUrlpath();
        setContentView(R.layout.banner_details);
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
                // Keeps the send button green and clickable only while the box has text, grey and
                // unclickable when it is empty.
                if (s != null && s.length() > 0) {
                    video_tanmu_send.setBackgroundResource(R.drawable.shape_bg_green);
                    video_tanmu_send.setClickable(true);
                } else {
                    video_tanmu_send.setBackgroundResource(R.drawable.shape_bg_gray);
                    video_tanmu_send.setClickable(false);
                }
            }
        });
        userid = PreferenceUtils.getPrefString(this, "tel", "");
        video_tanmu_send = (Button) findViewById(R.id.video_tanmu_send);
        video_tanmu_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtil.isFastDoubleClick()) {
                    // A JSESSIONID of "not_login" sends the user to login with request code 201
                    // instead of posting.
                    if (PreferenceUtils.getPrefString(BannerDetails.this, "JSESSIONID", "").equals("not_login")) {
                        Intent intent = new Intent(BannerDetails.this, UserLoginActivity.class);
                        startActivityForResult(intent, 201);
                    } else {
                        userid = PreferenceUtils.getPrefString(BannerDetails.this, "tel", "");
                        // userid is re-read here because it may have changed after a login since
                        // onCreate.
                        String myurl = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=" + "write"
                                + "&type=video" + "&userid=" + userid
                                + "&indexID=video" + "@" + commentID + "@" + 0
                                + "&affix=" + "@" + 0 + "&commid=" + lastcoment_id
                                + "&comment=";
                        // The emptiness check runs on the encoded text, so a blank comment shows a
                        // toast and sends nothing.
                        String content = StringUtils.encode(et_comment.getText().toString());
                        if (StringUtils.isEmpty(content)) {
                            Toast.makeText(BannerDetails.this, "请输入评论内容！", Toast.LENGTH_SHORT).show();
                        } else {
                            FDDebug.i("usdfsdfrl", myurl + content);
                            // Disabling the button while the request is in flight stops duplicate
                            // posts; the success listener re-enables it whatever the server
                            // answers.
                            video_tanmu_send.setBackgroundResource(R.drawable.shape_bg_gray);
                            video_tanmu_send.setClickable(false);
                            stringRequest = new StringRequest(myurl + content, new Response
                                    .Listener<String>() {
                                @Override
                                public void onResponse
                                        (String response) {
                                    FDDebug.i("usdfsdfrl", response);
                                    video_tanmu_send.setBackgroundResource(R.drawable.shape_bg_green);
                                    video_tanmu_send.setClickable(true);

                                    JSONObject dataJsonObject;
                                    try {
                                        dataJsonObject = JSON.parseObject(response);
                                    } catch (Exception e) {
                                        dataJsonObject = null;
                                    }
                                    // A body that is not JSON parses to null here and is treated
                                    // as a failed write.
                                    if (dataJsonObject == null) {
                                        is_success = false;
                                        FDDebug.i("评论写入", "返回为空");
                                    } else {
                                        if ("1".equals(dataJsonObject.getString("flag"))) {
                                            cid = dataJsonObject.getString("cid");
                                            Toast.makeText(getApplicationContext(), "评论成功", Toast
                                                    .LENGTH_SHORT).show();
                                            is_success = true;
                                            InputMethodManager imm = (InputMethodManager) BannerDetails.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                            if (imm.isActive()) {
                                                imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
                                            }
                                            et_comment.setText("");
                                            // After a successful write the page reloads its
                                            // comment list through JAVA_GET_CMT.
                                            testMethod(webview);
                                        } else {
                                            is_success = false;
                                            Toast.makeText(getApplicationContext(), "评论失败", Toast
                                                    .LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    is_success = false;
                                    Toast.makeText(getApplicationContext(), "评论失败", Toast
                                            .LENGTH_SHORT).show();
                                    FDDebug.i("加载错误", error.getMessage());
                                }
                            });
                            stringRequest.setTag("stringRequest");
                            // Cancelling the tagged request before adding the new one keeps at
                            // most one comment write pending.
                            mRequestQueue.cancelAll("stringRequest");
                            mRequestQueue.add(stringRequest);
                        }
                    }
                }
            }
        });
        // The loading dialog stays up until the chrome client reports 100 percent progress.
        dialog = CreateDialog.createLoadingDialog(this, getString(R.string.loading));
        dialog.show();
        initTitle();
        intent = getIntent();
        webview = (VideoEnabledWebView) findViewById(R.id.webview);
        // The name "js_call_android_native" is the object the page script calls; renaming it
        // breaks every bridge call.
        webview.addJavascriptInterface(new JsInteration(), "js_call_android_native");
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.getSettings().setJavaScriptEnabled(true);//设置WebView属性，运行执行js脚本
        webview.getSettings().setDomStorageEnabled(true);
        webview.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // Example: "page?a=1" becomes "page?a=1&tel=<tel>", while "page" becomes "page?tel=<tel>",
        // so the page always receives the stored phone number.
        if (url.contains("?")) {
            webview.loadUrl(url + "&tel=" + PreferenceUtils.getPrefString(
                    BannerDetails.this, "tel", ""));
            FDDebug.i("url",url + "&tel=" + PreferenceUtils.getPrefString(
                    BannerDetails.this, "tel", ""));
        } else {
            webview.loadUrl(url + "?tel=" + PreferenceUtils.getPrefString(
                    BannerDetails.this, "tel", ""));
            FDDebug.i("url", url + "&tel=" + PreferenceUtils.getPrefString(
                    BannerDetails.this, "tel", ""));
        }

        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        // The chrome client swaps between the normal layout and videoLayout for fullscreen video,
        // and this subclass also closes the loading dialog when loading completes.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webview)
        {
            public void onProgressChanged(WebView view, int progress) {
                FDDebug.i("onProgressChanged", "onProgressChanged" + progress);
                if (progress == 100) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                super.onProgressChanged(view, progress);
            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                FDDebug.i("toggledFullscreen", "" + fullscreen);
                // Entering fullscreen hides the comment bar, hides the status bar, keeps the
                // screen on and dims the system bars; leaving fullscreen undoes each of these.
                if (fullscreen) {
                    ll_bottom.setVisibility(View.GONE);
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= 14) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    ll_bottom.setVisibility(View.VISIBLE);
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= 14) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }

            }
        });
        webview.setWebChromeClient(webChromeClient);
        // Uses the inner webViewClient so links open inside this WebView rather than in another
        // app.
        webview.setWebViewClient(new webViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

    }

    /**
     * The analytics event is sent after super.finish and carries the banner title when adActivity
     * is present.
     */
    @Override
    public void finish() {
        super.finish();
        Map<String, Object> stringObjectMap = new HashMap<>();
        if (adActivity!=null) {
            stringObjectMap.put("banner名称", adActivity.getTitleName());
        }
        UMADplus.track(this, "banner-点击返回", stringObjectMap);
    }

    public class JsInteration {
        @JavascriptInterface
        public void send_subject_id(String id) {
            // WebView calls must run on the UI thread, so the comment refresh is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    testMethod(webview);
                }
            });
        }

        /**
         * 用户登陆判断，有js调用接口
         */
        @JavascriptInterface
        public void is_login() {
            // Request code 2015 makes onActivityResult reload the page with the new tel after
            // login.
            Intent intent = new Intent(BannerDetails.this, UserLoginActivity.class);
            startActivityForResult(intent, 2015);
        }


        @JavascriptInterface
        public void take_video() {
            // The ad id, not topicString, is passed as topic_name; request code 2014 gets no
            // special handling in onActivityResult.
            Intent intent = new Intent(BannerDetails.this, MediaRecorderActivityNew.class);
            intent.putExtra("is_activity", true);
            intent.putExtra("topic_name", adActivity.getId());
            FDDebug.i("topicString",""+topicString);
            startActivityForResult(intent, 2014);
        }

        @JavascriptInterface
        public void onSumResult(int result) {
            FDDebug.i("", "onSumResult result=" + result);
        }

        @JavascriptInterface
        public void to_video(String result) {
            // The page passes a JSON string; nothing opens when it does not parse into a video
            // bean.
            HotScenicVideo hotScenicVideo = HotScenicVideo.getbeanScenicVideo(BannerDetails.this, result);
            if (hotScenicVideo != null) {
                Intent intent = new Intent(BannerDetails.this, UserVideoPlayActivity.class);
                // An absolute http path is used as-is along with its picture, while a relative
                // path is prefixed with BASEURL and no picture is passed.
                if (hotScenicVideo.getVideoPath().startsWith("http")) {
                    intent.putExtra("videourl", hotScenicVideo.getVideoPath());
                    intent.putExtra("picurl1", hotScenicVideo.getVideoPic());
                } else
                    intent.putExtra("videourl", NetUrl.BASEURL + hotScenicVideo.getVideoPath());
                intent.putExtra("type", "video");
                intent.putExtra("titlename", hotScenicVideo.getVideoName());
                intent.putExtra("id", hotScenicVideo.getId());
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("hotScenicVideo", hotScenicVideo);
                intent.putExtras(mBundle);
                startActivity(intent);
                FDDebug.i("to_video", "to_video" + result);
            }

        }

        @JavascriptInterface
        public void poll_count(String id) {
            // Tracks a per-day vote allowance in preferences: the stored date is compared with
            // today, the count is reset on a new day, and every successful vote lowers it by one.
            String old_vote_date = PreferenceUtils.getPrefString(BannerDetails.this, "vote_date", "2015-01-01");
            String vote_date = StringUtils.getDataTime("yyyy-MM-dd");
            FDDebug.i("stringRequest", vote_date + "==" + old_vote_date);
            // Same day with a stored count of 0 or less blocks the vote with a toast; example:
            // allowance 3, after three successful votes today the count is 0 and the fourth is
            // refused.
            if (old_vote_date.endsWith(vote_date)) {
                int current_vote = PreferenceUtils.getPrefInt(BannerDetails.this, "vote_count", 0);
                if (current_vote <=0 ) {
                    Toast.makeText(BannerDetails.this, "今日投票已经用完！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }else{
                // Example: on the first vote of a new day with vote_count 3, the stored count
                // becomes 3, and the success handler then stores 2.
                PreferenceUtils.setPrefInt(BannerDetails.this, "vote_count", vote_count);
            }

            FDDebug.i("stringRequest", NetUrl.BASEIMGURL + NetUrl.livideo
                    + "cmd=actVote&id=" + id);
            StringRequest vote_stringRequest = new StringRequest(NetUrl.BASEIMGURL + NetUrl.livideo
                    + "cmd=actVote&id=" + id, new Response
                    .Listener<String>() {
                @Override
                public void onResponse
                        (String response) {
                    FDDebug.i("stringRequest", response);
                    try {
                        JSONObject jsonObject = JSON.parseObject(response);
                        // The date is saved only after a successful vote, so failed votes neither
                        // use up the allowance nor count as today's vote.
                        if (jsonObject!=null&&"1".equals(jsonObject.getString("flag"))) {
                            Toast.makeText(BannerDetails.this, "投票成功！", Toast.LENGTH_SHORT).show();
                            String vote_date = StringUtils.getDataTime("yyyy-MM-dd");
                            PreferenceUtils.setPrefString(BannerDetails.this, "vote_date", vote_date);
                            FDDebug.i("vote_date", "=" + vote_date);
                            int current_vote = PreferenceUtils.getPrefInt(BannerDetails.this, "vote_count", 0);
                            current_vote=current_vote-1;
                            PreferenceUtils.setPrefInt(BannerDetails.this, "vote_count", current_vote);
                            // Tells the page the vote went through so it can update its display.
                            String url = "javascript:JAVA_POLL_CB()";
                            webview.loadUrl(url);
                        }
                    } catch (Exception e) {
                        Toast.makeText(BannerDetails.this, "投票失败！", Toast.LENGTH_SHORT).show();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(BannerDetails.this, "投票失败！", Toast.LENGTH_SHORT).show();
                }
            });
            mRequestQueue.add(vote_stringRequest);

        }
    }

    /**
     * Must run after setContentView and after adActivity is read; the share icon is shown and
     * wired only when isIsShare() is true.
     */
    public void initTitle() {
        titleView = findViewById(R.id.scenit_list_tittle);
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // webChromeClient is assigned later in onCreate, but it is only read when the
                // button is clicked, after onCreate has finished.
                if (!webChromeClient.onBackPressed()) {
                    if (webview.canGoBack()) {
                        webview.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });
        detail_right_iv = (ImageView) titleView.findViewById(R.id.detail_right_iv);
        if (adActivity.isIsShare()) {
            detail_right_iv.setImageResource(R.drawable.nav_icon_share);
            detail_right_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> stringObjectMap = new HashMap<>();
                    if (adActivity!=null) {
                        stringObjectMap.put("banner名称", adActivity.getTitleName());
                    }
                    UMADplus.track(BannerDetails.this, "banner-分享", stringObjectMap);
                    // Share data: quoted title, remark, BASEURL plus the page picture (possibly
                    // replaced by the license response), and the page URL marked with isshare=1.
                    DialogShareActivity dialogShare = new DialogShareActivity(
                            BannerDetails.this, "\"" + adActivity.getTitleName() + "\"",
                            adActivity.getLiveRemark(),
                            NetUrl.BASEURL + adActivity.getPagepic(),
                            url + (url.contains("?") ? "&isshare=1" : "?isshare=1"), "theme");
                    dialogShare.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    Window window = dialogShare.getWindow();
                    // Fresh layout params anchor the dialog to the bottom, then full width,
                    // content height and a slide-in animation make it act as a bottom sheet.
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.gravity = Gravity.BOTTOM;
                    window.setAttributes(params);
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

    }

    /**
     * Loads every navigated URL in the same WebView and returns true, so no external browser is
     * opened.
     */
    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            // Child views are removed before destroy so the WebView is released after the activity
            // is gone.
            webview.removeAllViews();
            webview.destroy();
        }
    }

    /**
     * Evaluates the page's getGreetings() and logs the value it returns; evaluateJavascript needs
     * API 19, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void testEvaluateJavascript(WebView webView) {
        webView.evaluateJavascript("getGreetings()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                FDDebug.i("", "onReceiveValue value=" + value);
            }
        });
    }

    /**
     * Loading a javascript: URL runs JAVA_GET_CMT in the current page, which refreshes its comment
     * list.
     */
    private void testMethod(WebView webView) {
        String url = "javascript:JAVA_GET_CMT()";
        webView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share SDK so share dialogs receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only the login started by the page's is_login (code 2015) reloads the page, with tel
        // appended by the same ? or & rule as onCreate.
        if (requestCode == 2015) {
            FDDebug.i( url + "?tel=" + PreferenceUtils.getPrefString(
                    BannerDetails.this, "tel", ""));
            webview.removeAllViews();
            webview.loadUrl(url + (url.contains("?") ? "&tel=" : "?tel=") + PreferenceUtils.getPrefString(
                    BannerDetails.this, "tel", ""));

        }

    }

    @Override
    public void onBackPressed() {
        // The chrome client gets the press first; only if it does not consume it does the press go
        // to the page history, and only with no history does the activity close.
        if (!webChromeClient.onBackPressed()) {
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }


}
