/*
 * Shows a bottom dialog that shares one item (title, content, image, link) from a logged-in user
 * to QQ, Qzone, Sina Weibo or WeChat, then reports the share to the server. The constructor stores
 * the share data and prepares the WeChat API and a loading dialog. onCreate inflates the layout,
 * wires one click listener to all six views and creates the Volley queue, which onStart and onStop
 * start and pause. A click first checks the stored "tel" login. It then either hands a ShareModel
 * to ShareUtils or builds a WeChat request after Glide fetches a thumbnail, records an analytics
 * event, and finally calls shareCount with the chosen platform.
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
import com.umeng.analytics.dplus.UMADplus;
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
public class DialogShareActivity extends Dialog {
    private Button btn;
    Context con;
    Intent intent;
    List<Map<String, Object>> listmap;
    Map<String, Object> map;
    Activity ac;
    PriorityListener listener;
    Handler handler;
    TextView tvCancel, tvqq, tvQzone, tvSinaweibo, tvWechat, tvWechatmoments;
    /**
     * shareUrl's empty default is always replaced by the constructor argument. That value becomes
     * both the WeChat web page URL and ShareModel.url.
     */
    String title, content, pic, fromview , shareUrl = "";
    /**
     * id is sent as videoID by shareCount. shareType holds the platform of the latest click and is
     * read after the switch in OnClick.
     */
    String id, shareType;
    private IWXAPI wxApi;
    private RequestQueue mRequestQueue;
    /**
     * Loading dialog shown while the WeChat thumbnail downloads and dismissed by whichever Glide
     * result arrives.
     */
    private Dialog dialog;
    public DialogShareActivity(Context con, String title, String content, String pic, String shareUrl, String fromview) {
        super(con);
        wxApi= WXAPIFactory.createWXAPI(con, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp(ShareUtils.wetchat_id);
        this.con = con;
        this.title = title;
        this.content = content;
        this.pic = pic;
        this.shareUrl = shareUrl;
        this.fromview = fromview;
        dialog = CreateDialog.createLoadingDialog(con, "处理中...");
    }

    public interface PriorityListener {
        public void refreshPriorityUI(List<Map<String, Object>> list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        this.setCanceledOnTouchOutside(true); // 点击窗口外关闭

        // init must follow setContentView, because findViewById only finds views of the inflated
        // dialog_share layout.
        init();
        // The queue exists only from here on, so shareCount works only after the dialog is
        // created. Volley's start stops any running dispatchers first, so the second start from
        // onStart does not duplicate threads.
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
        // Stopping pauses dispatch while the dialog is not visible. Queued requests wait until
        // onStart starts the queue again.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    private void init() {
        map = new HashMap<String, Object>();
        listmap = new ArrayList<Map<String, Object>>();
        // One listener instance serves all six views and tells them apart by view id.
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
    private void wechatShare(final int flag , String trace_page) {
        // flag 0 targets a WeChat chat and any other value the timeline. The request is only sent
        // from the Glide callback, because the message needs the thumbnail as a Bitmap.
        final WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        FDDebug.i("webpageUrl" , webpage.webpageUrl);
        dialog.show();
        // Glide decodes trace_page into a 120x120 Bitmap. Both the success and failure callbacks
        // dismiss the loading dialog.
        Glide.with(con).load(trace_page).asBitmap().into(new SimpleTarget<Bitmap>(120, 120) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                dialog.dismiss();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.description = content;
                // Both branches set the same title, so flag only changes req.scene below.
                if (1 == flag) {//微信朋友圈
                    msg.title = "来吆 | " + title;
                } else {//微信
                    msg.title = "来吆 | " + title;
                }
                msg.setThumbImage(resource);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());// 用于唯一标示一个请求
                req.message = msg;
                // Example: flag 1 gives WXSceneTimeline, flag 0 gives WXSceneSession.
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
                // A failed image load sends nothing to WeChat and only shows a toast.
                dialog.dismiss();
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
        // The GET URL is joined by plain concatenation with no encoding. For example, shareType
        // "qq" ends the query with "&ditchType=qq". The response and any error are only logged, so
        // the user never sees the count result.
        String userid = PreferenceUtils.getPrefString(con, "tel", "");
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
        // mRequestQueue is null until onCreate, so this call depends on the dialog having been
        // created.
        mRequestQueue.add(request);
    }

    /**
     * 按钮点击事件 分享到第三方平台
     */
    class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A user counts as logged in when the "tel" preference is non-empty. Otherwise every
            // button, cancel included, opens the login screen and nothing is shared or counted.
            String userid = PreferenceUtils.getPrefString(con, "tel", "");
            if (StringUtils.isEmpty(userid)) {
                Intent intent = new Intent(con, UserLoginActivity.class);
                con.startActivity(intent);
            } else {
                ShareModel shareModel = new ShareModel();
                // QQ, Qzone and Sina get this title, which has no spaces around the separator. The
                // WeChat branches build their own spaced title.
                shareModel.title = "来吆|"+title;
                // Only a value starting with "http:" or "https:" is used as is. Any other value, such as
                // "/upload/a.jpg", becomes NetUrl.ip + NetUrl.port + NetUrl.proname +
                // "/upload/a.jpg".
                if(pic.startsWith("http:") || pic.startsWith("https:")){
                    shareModel.pic = pic;
                }else{
                    shareModel.pic = NetUrl.ip + NetUrl.port + NetUrl.proname + pic;
                }
                FDDebug.i("shareModel.pic", shareModel.pic);
                shareModel.content = content;
                shareModel.url = shareUrl;
                switch (v.getId()) {
                    case R.id.tvCancel://取消按钮
                        dismiss();
                        // return skips shareCount, so cancelling is never counted.
                        return;
                    case R.id.tvqq://QQ
                        shareType = "qq";
                        // initQQ receives the context cast to Activity, so the QQ and Qzone
                        // buttons need the dialog built with an Activity context.
                        ShareUtils.initQQ((Activity) con);
                        new ShareUtils().share(con, SHARE_MEDIA.QQ, shareModel);
                        Map<String , Object> qqMap = new HashMap<>();
                        qqMap.put("分享标题",shareModel.title);
                        qqMap.put("分享内容",shareModel.content);
                        qqMap.put("分享url",shareModel.url);
                        qqMap.put("分享平台",shareType);
                        // Each platform branch records one analytics event holding the title,
                        // content, URL and platform label.
                        UMADplus.track(con, "分享到第三方", qqMap);
                        break;
                    case R.id.tvQzone://QQ空间
                        shareType = "Qzone";
                        ShareUtils.initQQ((Activity) con);
                        new ShareUtils().share(con, SHARE_MEDIA.QZONE, shareModel);
                        Map<String , Object> qqMap2 = new HashMap<>();
                        qqMap2.put("分享标题",shareModel.title);
                        qqMap2.put("分享内容",shareModel.content);
                        qqMap2.put("分享url",shareModel.url);
                        qqMap2.put("分享平台",shareType);
                        UMADplus.track(con, "分享到第三方", qqMap2);
                        break;
                    case R.id.tvSinaweibo://新浪微博
                        shareType = "Sina";
                        new ShareUtils().share(con, SHARE_MEDIA.SINA, shareModel);
                        Map<String , Object> sinaMap = new HashMap<>();
                        sinaMap.put("分享标题",shareModel.title);
                        sinaMap.put("分享内容",shareModel.content);
                        sinaMap.put("分享url",shareModel.url);
                        sinaMap.put("分享平台",shareType);
                        UMADplus.track(con, "分享到第三方", sinaMap);
                        break;
                    case R.id.tvWechat://微信好友
                        shareType = "wechat";
                        // WeChat gets the raw pic instead of the prefixed shareModel.pic, so a
                        // relative path reaches Glide unchanged.
                        wechatShare(0,pic);
                        Map<String , Object> wechatMapm = new HashMap<>();
                        wechatMapm.put("分享标题","来吆 | "+title);
                        wechatMapm.put("分享内容",content);
                        wechatMapm.put("分享url",shareUrl);
                        wechatMapm.put("分享平台","微信好友");
                        UMADplus.track(con, "分享到第三方", wechatMapm);
                        break;
                    case R.id.tvWechatmoments://微信朋友圈
                        shareType = "wechatTimeLine";
                        wechatShare(1,pic);
                        Map<String , Object> wechat = new HashMap<>();
                        wechat.put("分享标题","来吆 | "+title);
                        wechat.put("分享内容",content);
                        wechat.put("分享url",shareUrl);
                        wechat.put("分享平台","朋友圈");
                        UMADplus.track(con, "分享到第三方", wechat);
                        break;
                    // default leaves shareType as the previous click set it, and the count below
                    // reuses that value.
                    default:
                        break;
                }

                //分享次数
                shareCount(shareType);
            }
        }
    }
}
