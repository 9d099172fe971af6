/*
 * Shows a landscape share dialog for a live broadcast identified by id, sending it to QQ, Qzone,
 * Sina Weibo or WeChat and then reporting the share. Only the (context, id, title, pic)
 * constructor sets everything the buttons use. onCreate inflates the layout, attaches one listener
 * to all six views and creates the Volley queue that onStart and onStop start and pause. On a
 * click by a user with a stored "tel" login, OnClick builds a ShareModel whose link is derived
 * from id. That model goes to ShareUtils, or its image URL goes to wechatShare, which waits for a
 * Glide thumbnail before sending. shareCount then reports the chosen platform.
 */
package com.zalletia.travel.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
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
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.bean.ShareModel;
import com.zalletia.travel.personal_center.UserLoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享提示弹出框
 */
public class DialogShareLandscape extends Dialog {
    Context con;
    Intent intent;
    List<Map<String, Object>> listmap;
    Map<String, Object> map;
    Activity ac;
    PriorityListener listener;
    Handler handler;
    TextView tvCancel, tvqq, tvQzone, tvSinaweibo, tvWechat, tvWechatmoments;
    /**
     * shareContent is appended to the title to form the description on every platform. Sina
     * additionally puts hashtags in front.
     */
    String title, content, pic , shareContent = "正在直播，邀请你观看~";
    String id, shareType;
    private IWXAPI wxApi;
    private Button btn;
    private RequestQueue mRequestQueue;

    /**
     * Sets only the context, so id, title, pic and wxApi stay null.
     */
    public DialogShareLandscape(Context context) {
        super(context);
        this.con = context;
    }

    /**
     * Only this constructor creates wxApi and sets id. The WeChat buttons and the share links
     * depend on both.
     */
    public DialogShareLandscape(Context con, String id, String title, String pic) {
        super(con, R.style.Dialog_);
        wxApi= WXAPIFactory.createWXAPI(con, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp(ShareUtils.wetchat_id);
        this.con = con;
        this.id = id;
        this.title = title;
        this.pic = pic;
    }

    /**
     * Stores content, ac, listener and handler. The click handler still rebuilds content from
     * title, and id and wxApi stay null.
     */
    public DialogShareLandscape(Context con, Activity ac, String content, PriorityListener listener, Handler handler) {
        super(con);
        this.con = con;
        this.content = content;
        this.ac = ac;
        this.listener = listener;
        this.handler = handler;
    }

    public interface PriorityListener {
        public void refreshPriorityUI(List<Map<String, Object>> list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_landscape);
        this.setCanceledOnTouchOutside(true); // 点击窗口外关闭

        init();
        // The queue is created here, so shareCount only works once the dialog exists. Volley's
        // start stops running dispatchers first, so the extra start in onStart does not duplicate
        // them.
        mRequestQueue = Volley.newRequestQueue(con);
        mRequestQueue.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mRequestQueue != null) {
            mRequestQueue.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mRequestQueue != null) {
            // Pauses dispatch while hidden. Queued requests resume when onStart restarts the
            // queue.
            mRequestQueue.stop();
        }
    }

    private void init() {
        map = new HashMap<String, Object>();
        listmap = new ArrayList<Map<String, Object>>();
        // One listener instance handles all six views by view id.
        OnClick onClick = new OnClick();
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvqq = (TextView) findViewById(R.id.tvqq);
        tvQzone = (TextView) findViewById(R.id.tvQzone);
        tvSinaweibo = (TextView) findViewById(R.id.tvSinaweibo);
        tvWechat = (TextView) findViewById(R.id.tvWechat);
        tvWechatmoments = (TextView) findViewById(R.id.tvWechatmoments);

        tvCancel.setOnClickListener(onClick);
        tvqq.setOnClickListener(onClick);
        tvQzone.setOnClickListener(onClick);
        tvSinaweibo.setOnClickListener(onClick);
        tvWechat.setOnClickListener(onClick);
        tvWechatmoments.setOnClickListener(onClick);
    }

    /**
     * 微信分享
     */
    private void wechatShare(final int flag,String trace_page) {
        // The link is derived from share_ip and id instead of being passed in. No loading dialog
        // is shown while the thumbnail loads.
        final WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = NetUrl.share_ip+"/manager/app.php?m=app&c=video&a=sharelive&id="+id;
        FDDebug.i("webpageUrl",webpage.webpageUrl);
        FDDebug.i("webpageUrl",trace_page);
        // The request is sent only once Glide delivers the 120x120 Bitmap. flag 0 targets a chat
        // and any other value the timeline.
        Glide.with(con).load(trace_page).asBitmap().into(new SimpleTarget<Bitmap>(120, 120) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                WXMediaMessage msg = new WXMediaMessage(webpage);
                // Both branches give the same title, so flag only affects req.scene.
                if (1 == flag) {//微信朋友圈
                    msg.title = "来吆 | " + title+"正在直播";
                } else {//微信
                    msg.title = "来吆 | "+title+"正在直播";
                }
                // For example, title "Lake" yields "Lake" followed directly by shareContent, with
                // no separator.
                msg.description = title+ shareContent;
                msg.setThumbImage(resource);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());// 用于唯一标示一个请求
                req.message = msg;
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
                // On a failed load only a toast appears and WeChat receives nothing.
                Toast.makeText(con, "处理失败！", Toast.LENGTH_SHORT).show();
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
     * 分享次数
     */
    void shareCount(String shareType) {
        String userid = PreferenceUtils.getPrefString(con, "tel", "");
        // Plain concatenation with no encoding. For example, the Qzone button makes the query end
        // with "&ditchType=Qzone". The result and any error are only logged.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=shareVideo&videoID=" + id + "&tel=" + userid + "&ditchType=" + shareType;
        FDDebug.i("url", "" + url);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.d("share", "" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("error", "shareCount" + error.getMessage());
            }
        });
        // mRequestQueue is null before onCreate, so this relies on the dialog having been created.
        mRequestQueue.add(request);
    }

    /**
     * 按钮点击事件 分享到第三方平台
     */
    class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // An empty "tel" preference means not logged in. Any button, cancel included, then
            // opens the login screen and skips sharing and counting.
            String userid = PreferenceUtils.getPrefString(con, "tel", "");
            if (StringUtils.isEmpty(userid)) {
                Intent intent = new Intent(con, UserLoginActivity.class);
                con.startActivity(intent);
            } else {
                ShareModel shareModel = new ShareModel();
                // QQ and Qzone use these defaults. The Sina branch overwrites title and content
                // before sharing.
                shareModel.title = "来吆 | "+title+"正在直播";
                // A pic starting with "http:" or "https:" is kept as it is. Any other value is
                // joined to the server base.
                shareModel.pic = pic != null && (pic.startsWith("http:") || pic.startsWith("https:")) ? pic
                        : NetUrl.ip + NetUrl.port + NetUrl.proname + pic;
                shareModel.content = title+shareContent;
                // Built with the same pattern as wechatShare, so every platform links to the same
                // live page for id.
                shareModel.url = NetUrl.share_ip+"/manager/app.php?m=app&c=video&a=sharelive&id="+id;
                FDDebug.i("shareModel.url ", pic);
                switch (v.getId()) {
                    case R.id.tvCancel:
                        dismiss();
                        // return skips shareCount, so cancelling is not counted.
                        return;
                    case R.id.tvqq:
                        shareType = "qq";
                        // The context is cast to Activity, so the QQ buttons need the dialog
                        // created with an Activity.
                        ShareUtils.initQQ((Activity) con);
                        new ShareUtils().share(con, SHARE_MEDIA.QQ, shareModel);
                        break;
                    case R.id.tvQzone:
                        shareType = "Qzone";
                        ShareUtils.initQQ((Activity) con);
                        new ShareUtils().share(con, SHARE_MEDIA.QZONE, shareModel);
                        break;
                    case R.id.tvSinaweibo:
                        shareType = "Sina";
                        // Sina gets a mention-style prefix on the title and hashtags in front of
                        // the content.
                        shareModel.title = "@来吆旅行  "+"来吆 | "+title+"正在直播";
                        shareModel.content = "#直播旅行# #来吆旅行视频#"+title+shareContent;
                        new ShareUtils().share(con, SHARE_MEDIA.SINA, shareModel);
                        break;
                    case R.id.tvWechat:
                        shareType = "wechat";
                        // WeChat gets the same image URL that shareModel.pic holds.
                        wechatShare(0,shareModel.pic);
                        break;
                    case R.id.tvWechatmoments:
                        shareType = "wechatTimeLine";
                        wechatShare(1,shareModel.pic);
                        break;
                    // default keeps shareType from the previous click, and shareCount below sends
                    // that value.
                    default:
                        break;
                }

                //分享次数
                shareCount(shareType);
            }
        }
    }
}
