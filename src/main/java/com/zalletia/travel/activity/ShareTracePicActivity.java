/*
 * Shows a share screen for the TracePic passed in the launching intent under "tracePic": a cover
 * image, a preview area that opens TracePicsDetails, and five share buttons. onCreate builds the
 * share text and URLs from the first picture and the user picture id, then init binds the views
 * and listeners. The listeners and the Volley queue are set up only when a TracePic arrived. Each
 * share button reads the stored "tel" preference and opens UserLoginActivity when it is empty;
 * otherwise it shares through WeChat (wechatShare) or through ShareUtils for QQ, Qzone and Sina,
 * then reports the channel to the server via shareCount.
 */
package com.zalletia.travel.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.ShareModel;
import com.zalletia.travel.bean.TracePic;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.ShareUtils;
import com.zalletia.travel.util.StringUtils;

import java.util.List;

/**
 * 分享页面
 */

public class ShareTracePicActivity extends BaseActivity {
    /**
     * The activity itself, kept as the Context used inside the click listeners and shareCount.
     */
    Context con;
    /**
     * Created in onCreate only when a TracePic was supplied; shareCount adds its requests here.
     */
    RequestQueue mRequestQueue;
    /**
     * Loading dialog shown while wechatShare fetches the thumbnail; both Glide callbacks dismiss
     * it.
     */
    private Dialog dialog;
    /** 微信api */
    private IWXAPI wxApi;

    /** 后退 */
    private RelativeLayout rl_bacgrand;

    /** 预览详情界面 */
    private LinearLayout ll_preview;
    /** 微信朋友 */
    private LinearLayout ll_wetchat_friends;
    /** 微信朋友圈 */
    private LinearLayout ll_wetchat_circle;
    /** QQ好友 */
    private LinearLayout ll_qq_friends;
    /** QQ空间 */
    private LinearLayout ll_qzone;
    /** 新浪微博 */
    private LinearLayout ll_sina_weibo;

    /** 封面图片 */
    private ImageView iv_video_corver;

    /**
     * Read by init and onCreate through getPicList().get(0), so its picture list needs at least
     * one entry.
     */
    private TracePic tracePic;

    private Intent intent;
    private String tittle;
    /**
     * Absolute URL of the first picture's short image, built from the NetUrl server prefix; used
     * as the thumbnail for every share target.
     */
    private String trace_page = "";
    /**
     * User picture id, appended to the share page URL and sent as videoID by shareCount.
     */
    private String id = "";

    /**
     * Channel label of the latest share: "wechat", "wechatTimeLine", "qq", "Qzone" or "Sina".
     */
    String shareType;

    /**************************分享参数******************************************/
    String shareContent = "来吖|我拍了一段&&，快来围观！";
    /**
     * Both this and shareContent keep their initial text only until init replaces them.
     */
    String shareTitle = "享实时美景，用来吖旅行!";
    /**
     * Description text for all five targets, set in onCreate with the title inside quotes.
     */
    private String share_trace_string = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_video_activity);
        con = this;
        // Forces the window to fill the screen in both directions, whatever size the layout asks
        // for.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Built up front so wechatShare can show it before its asynchronous image load.
        dialog = CreateDialog.createLoadingDialog(this, "处理中...");
        // 注册微信api
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        // Registration has to happen before wechatShare calls sendReq on this api.
        wxApi.registerApp(ShareUtils.wetchat_id);
        intent = getIntent();
        // Null when the extra is absent; in that case no listeners, cover image or queue are set
        // up.
        tracePic = intent.getParcelableExtra("tracePic");
        if (tracePic != null) {
            tittle = tracePic.getTitle();
            share_trace_string = "我发现了一段超美旅图\"" + tittle + "\"，分享给大家!";
            trace_page = NetUrl.ip + NetUrl.port + NetUrl.proname + tracePic.getPicList().get(0).getShrotPicURL();
            id = tracePic.getUserPictureVo().getId();
            // Must run after tittle, share_trace_string, trace_page and id are set, because init
            // and its listeners read them.
            init();
            // Created after init, but the listeners that call shareCount only run on later clicks,
            // so the queue exists by then.
            mRequestQueue = Volley.newRequestQueue(con);
            mRequestQueue.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the UMShareAPI flows started by ShareUtils for QQ, Qzone and Sina
        // receive them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds every view and listener; reads tracePic directly, so it is only called once tracePic
     * is non-null.
     */
    private void init() {
        shareTitle = getString(R.string.share_title);
        // Example: a title of "Lake" gives "来吖|我拍了一段'Lake'，快来围观!".
        shareContent = "来吖|我拍了一段'" + tittle + "'，快来围观!";

        rl_bacgrand = (RelativeLayout) findViewById(R.id.rl_bacgrand);
        rl_bacgrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the back area closes this activity.
                finish();
            }
        });
        ll_preview = (LinearLayout) findViewById(R.id.ll_preview);
        ll_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** 进入旅图详情页 */
                Intent intent = new Intent(ShareTracePicActivity.this, TracePicsDetails.class);
                // Passes the same parcelable under the "tracePic" key, the same key this activity
                // reads in onCreate.
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("tracePic", tracePic);
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        });

        iv_video_corver = (ImageView) findViewById(R.id.iv_video_corver);
        // The cover uses the full picture URL (getPicURL), while shares use the short one; the
        // same placeholder covers loading and error.
        Glide.with(this).load(NetUrl.ip + NetUrl.port + NetUrl.proname + tracePic.getPicList().get(0).getPicURL())
                .centerCrop().placeholder(R.drawable.pic_placeholder_littile).error(R.drawable.pic_placeholder_littile)
                .crossFade().into(iv_video_corver);

        ll_wetchat_friends = (LinearLayout) findViewById(R.id.ll_wetchat_friends);
        ll_wetchat_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored "tel" value serves as the user id; an empty value sends the user to
                // log in instead of sharing.
                String userid = PreferenceUtils.getPrefString(con, "tel", "");
                if (StringUtils.isEmpty(userid)) {
                    Intent intent = new Intent(con, UserLoginActivity.class);
                    con.startActivity(intent);
                } else {
                    // Flag 0 selects a WeChat chat; shareCount is sent at once and does not wait
                    // for the thumbnail or for WeChat.
                    wechatShare(0);
                    shareType = "wechat";
                    shareCount(shareType);
                }

            }
        });
        ll_wetchat_circle = (LinearLayout) findViewById(R.id.ll_wetchat_circle);
        ll_wetchat_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String userid = PreferenceUtils.getPrefString(con, "tel", "");
                if (StringUtils.isEmpty(userid)) {
                    Intent intent = new Intent(con, UserLoginActivity.class);
                    con.startActivity(intent);
                } else {
                    // Flag 1 selects the WeChat timeline (Moments) scene.
                    wechatShare(1);
                    shareType = "wechatTimeLine";
                    shareCount(shareType);
                }
            }
        });

        /*************************** 分享相关功能 ********************************/
        // QQ好友
        ll_qq_friends = (LinearLayout) findViewById(R.id.ll_qq_friends);
        ll_qq_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userid = PreferenceUtils.getPrefString(con, "tel", "");
                if (StringUtils.isEmpty(userid)) {
                    Intent intent = new Intent(con, UserLoginActivity.class);
                    con.startActivity(intent);
                } else {
                    // initQQ is called on every click, before the share model is built.
                    ShareUtils.initQQ(ShareTracePicActivity.this);
                    ShareModel shareModel = new ShareModel();
                    shareModel.pic = trace_page;
                    shareModel.title = tittle;
                    // Same share page URL that wechatShare puts into its webpage object.
                    shareModel.url = NetUrl.share_ip + NetUrl.user_trace_share_url + id;
                    shareModel.content = share_trace_string;
                    new ShareUtils().share(ShareTracePicActivity.this, SHARE_MEDIA.QQ, shareModel);
                    shareType = "qq";
                    shareCount(shareType);
                }
            }
        });

        ll_qzone = (LinearLayout) findViewById(R.id.ll_qzone);
        ll_qzone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String userid = PreferenceUtils.getPrefString(con, "tel", "");
                if (StringUtils.isEmpty(userid)) {
                    Intent intent = new Intent(con, UserLoginActivity.class);
                    con.startActivity(intent);
                } else {
                    ShareUtils.initQQ(ShareTracePicActivity.this);
                    ShareModel shareModel = new ShareModel();
                    shareModel.pic = trace_page;
                    shareModel.title = tittle;
                    shareModel.url = NetUrl.share_ip + NetUrl.user_trace_share_url + id;
                    shareModel.content = share_trace_string;
                    // Qzone uses the same model as the QQ button; only the SHARE_MEDIA target and
                    // channel label differ.
                    new ShareUtils().share(ShareTracePicActivity.this, SHARE_MEDIA.QZONE, shareModel);
                    shareType = "Qzone";
                    shareCount(shareType);
                }
            }
        });

        ll_sina_weibo = (LinearLayout) findViewById(R.id.ll_sina_weibo);
        ll_sina_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userid = PreferenceUtils.getPrefString(con, "tel", "");
                if (StringUtils.isEmpty(userid)) {
                    Intent intent = new Intent(con, UserLoginActivity.class);
                    con.startActivity(intent);
                } else {
                    // Unlike the QQ buttons, Sina shares without a call to initQQ.
                    ShareModel shareModel = new ShareModel();
                    shareModel.pic = trace_page;
                    shareModel.url = NetUrl.share_ip + NetUrl.user_trace_share_url + id;
                    shareModel.content = share_trace_string;
                    // Example: a title of "Lake" gives "#直播旅行##来吖旅行视频#Lake@来吖旅行".
                    shareModel.title = "#直播旅行##来吖旅行视频#" + tittle + "@来吖旅行";
                    new ShareUtils().share(ShareTracePicActivity.this, SHARE_MEDIA.SINA, shareModel);
                    shareType = "Sina";
                    shareCount(shareType);
                }
            }
        });
    }

    /**
     * Loads trace_page as a bitmap through Glide, then sends a webpage message with that thumbnail
     * to WeChat; flag 0 means a chat, any other value the timeline.
     */
    private void wechatShare(final int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = NetUrl.share_ip + NetUrl.user_trace_share_url + id;
        FDDebug.i("webpageUrl", webpage.webpageUrl);
        FDDebug.i("webpageUrl", trace_page);
        // Shown before the load starts; onResourceReady and onLoadFailed both dismiss it.
        dialog.show();
        // Asks Glide for a 100 by 100 bitmap to use as the message thumbnail.
        Glide.with(this).load(trace_page).asBitmap().into(new SimpleTarget<Bitmap>(100, 100) {
            @Override
            public void onResourceReady(final Bitmap resource, GlideAnimation glideAnimation) {
                dialog.dismiss();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = tittle;
                msg.description = share_trace_string;
                msg.setThumbImage(resource);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Current time in milliseconds serves as the request's transaction id.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // Example: the circle button passes 1, which is not 0, so the request goes to
                // WXSceneTimeline.
                req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                wxApi.sendReq(req);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                dialog.dismiss();
                // On failure nothing is sent to WeChat; only this toast is shown.
                Toast.makeText(ShareTracePicActivity.this, "处理失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onStop() {
                super.onStop();
            }
        });
    }

    /**
     * 第三方应用发送<p>
     * 使用com.tencent.mobileqq包名打开
     *
     * @param context
     * @param title
     * @param msg
     */
    public void StartShareApp(Context context, String title, String msg) {
        // Sends plain text through ACTION_SEND, aimed at QQ's JumpActivity; shows a toast instead
        // when QQ is not installed.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        // The title extra is fixed text and does not use the title argument.
        intent.putExtra(Intent.EXTRA_TITLE, "我是标题");
        // NEW_TASK lets the intent start from a Context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checked first because starting an explicit component of an app that is not installed
        // throws ActivityNotFoundException.
        if (isAvilible(this, "com.tencent.mobileqq") == false) {
            Toast.makeText(this, "请先安装QQ", Toast.LENGTH_SHORT).show();
        } else {
            ComponentName comp =
                    new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            intent.setComponent(comp);
            context.startActivity(intent);
        }
    }

    /**
     * Scans every installed package and compares names ignoring case; returns false when no
     * package matches, including an empty list.
     */
    public boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }

    void shareCount(String shareType) {
        String userid = PreferenceUtils.getPrefString(con, "tel", "");
        // Example: id "42", tel "123" and type "qq" end the URL with
        // "cmd=shareVideo&videoID=42&tel=123&ditchType=qq".
        String url =
                NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=" + "shareVideo" + "&videoID=" + id
                        + "&tel=" + userid + "&ditchType=" + shareType;
        FDDebug.i("url", url + "");
        // This StringRequest constructor sends a GET; the response is only logged.
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.d("share", response + "");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, so a failed count never reaches the user.
                Log.v("error", "shareCount" + error.getMessage());
            }
        });
        // Volley runs the request in the background and delivers the callbacks on the main thread.
        mRequestQueue.add(request);
    }
}
