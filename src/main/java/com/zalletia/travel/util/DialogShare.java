/*
 * Shows a share sheet for one item and, when a platform is tapped, posts it to QQ, Qzone, Sina
 * Weibo, WeChat chat or WeChat Moments, then reports the share to the server. A click first checks
 * for a stored "tel" preference and opens the login screen if it is empty. Otherwise it builds a
 * ShareModel whose title, text and link depend on fromview. It hands that model to ShareUtils for
 * QQ, Qzone and Weibo, and to wechatShare for WeChat, which loads a thumbnail with Glide before
 * sending. Each completed dispatch ends in shareCount, which uses the Volley queue created in
 * onCreate and started and stopped with the dialog.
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
 * Only the seven-argument constructor sets the WeChat API, the loading dialog and the id, title,
 * pic, lon, lat and fromview values that the click path reads.
 */
public class DialogShare extends Dialog {

	TextView tvCancel, tvqq, tvQzone, tvSinaweibo, tvWechat,
			tvWechatmoments;
	Context con;
	Activity ac;
	/**
	 * init replaces this default with a version that contains the title.
	 */
	String shareContent = "来吖|我发现了一段视频，很精彩";
	/**
	 * For "livemobile", the models passed to setShareData replace shareModel entirely:
	 * qqshareModel for QQ, Qzone and both WeChat scenes, and wbshareModel for Weibo.
	 */
	ShareModel shareModel, qqshareModel, wbshareModel;
	/**
	 * Holds the channel name sent as ditchType: "qq", "Qzone", "Sina", "wechat" or
	 * "wechatTimeLine".
	 */
	String shareType;
	Map<String, Object> map;
	List<Map<String, Object>> listmap;
	PriorityListener listener;
	String content;
	Handler handler;
	Intent intent;
	/**
	 * For "scenic", lon and lat become coordinates in the link; for "user_home_page", lat is
	 * placed in titles and lon in the text.
	 */
	String id, title, pic, lon, lat;
	/**
	 * Chooses the text and link branches: "scenic", "uservideo", "user_home_page", "tracePic" or
	 * "livemobile".
	 */
	String fromview;

	private RequestQueue mRequestQueue;
	private Button btn;

	/**
	 * Progress dialog shown while the WeChat thumbnail loads; it is dismissed when the load
	 * succeeds or fails.
	 */
	private Dialog dialog;

	/**
	 * 微信分享
	 */
	private IWXAPI wxApi;

	/**
	 * Sets only the context; the share fields, wxApi and the loading dialog stay unset.
	 */
	public DialogShare(Context con) {
		super(con);
		this.con = con;
	}

	/**
	 * Keeps the item values, builds the loading dialog, and prepares share_trace_string from the
	 * title for "tracePic" shares.
	 */
	public DialogShare(Context con, String id, String title, String pic,
			String lon, String lat, String fromview) {
		super(con);
		wxApi = WXAPIFactory.createWXAPI(con, "WECHAT_APP_ID_PLACEHOLDER");
		wxApi.registerApp(ShareUtils.wetchat_id);
		this.con = con;
		this.id = id;
		this.title = title;
		this.pic = pic;
		this.lon = lon;
		this.lat = lat;
		this.fromview = fromview;

		dialog = CreateDialog.createLoadingDialog(con, "处理中...");

		share_trace_string = "我发现了一段超美旅图\"" + title + "\"，分享给大家！";
	}

	/**
	 * Stores the activity, content, listener and handler; the share fields stay unset.
	 */
	public DialogShare(Context con, Activity ac, String content,
			PriorityListener listener, Handler handler) {
		super(con);
		this.con = con;
		this.content = content;
		this.ac = ac;
		this.listener = listener;
		this.handler = handler;
	}

	/**
	 * The request queue is created here, after init, so shareCount has a queue by the time any
	 * button can be clicked.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share);
		setCanceledOnTouchOutside(true);
		init();

		mRequestQueue = Volley.newRequestQueue(con);
		mRequestQueue.start();
	}

	/**
	 * Restarts request dispatch when the dialog becomes visible again.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (mRequestQueue != null) {
			mRequestQueue.start();
		}
	}

	/**
	 * Stops request dispatch while the dialog is not visible.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
	}

	private void init() {
		shareContent = "来吖|我发现了一段视频'" + title + "'，很精彩";
		map = new HashMap<String, Object>();
		listmap = new ArrayList<Map<String, Object>>();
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

		// The copy button only writes a log line.
		findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FDDebug.i("copy","复制链接");
			}
		});



	}

	/**
	 * Must be called before a "livemobile" share, because the click path then uses these models in
	 * place of its own.
	 */
	public void setShareData(ShareModel qqshareModel, ShareModel wbshareModel) {
		this.qqshareModel = qqshareModel;
		this.wbshareModel = wbshareModel;
	}

	/**
	 * Stays empty unless the seven-argument constructor filled it.
	 */
	private String share_trace_string = "";

	/**
	 * One listener serves all six buttons and switches on the view id.
	 */
	class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// An empty "tel" preference counts as logged out: the login screen opens and nothing
			// is shared, even when the tap was on Cancel.
			String userid = PreferenceUtils.getPrefString(con, "tel", "");
			if (StringUtils.isEmpty(userid)) {
				Intent intent = new Intent(con, UserLoginActivity.class);
				con.startActivity(intent);
			} else {
				// A new model is built on each click, so changes made for one platform never carry
				// over to the next.
				shareModel = new ShareModel();
				shareModel.title = "来吖 | " + title + "正在直播";
				// Only pic values starting with "http:" or "https:" are kept as they are. Any other
				// value gets the server base in front, so "/a.jpg" becomes NetUrl.ip + NetUrl.port +
				// NetUrl.proname + "/a.jpg".
				if (pic.startsWith("http:") || pic.startsWith("https:")) {
					shareModel.pic = pic;
				} else
					shareModel.pic = NetUrl.ip + NetUrl.port + NetUrl.proname
							+ pic;
				FDDebug.i("shareModel.pic", shareModel.pic);
				// Sets defaults per fromview. "livemobile" sets nothing here because its model is
				// replaced later, and "user_home_page" sets its text per platform.
				if ("scenic".equals(fromview)) {
					shareModel.content = "我发现了一个好玩的地方'" + title + "',快来看看";
					shareModel.url = NetUrl.share_ip
							+ "/manager/app.php?m=app&c=index&a=sceinfo&lon="
							+ lon + "&lat=" + lat;
				} else if ("uservideo".equals(fromview)) {
					shareModel.content = "#直播旅行# #来吖旅行视频#" + shareContent;
					shareModel.url = NetUrl.share_ip + NetUrl.vodeo_share_url
							+ id;
				} else if ("user_home_page".equals(fromview)) {
					shareModel.url = NetUrl.share_ip + NetUrl.user_homepage__share_url
							+ id;
				} else if ("tracePic".equals(fromview)){
					shareModel.title = title;
					shareModel.url = NetUrl.share_ip + NetUrl.user_trace_share_url+ id;
					shareModel.content = share_trace_string;
				}

				switch (v.getId()) {
					case R.id.tvCancel:
						dismiss();
						return;
					case R.id.tvqq:
						shareType = "qq";
						// For a home page, the title wraps lat and the text is lon, or a single
						// space when lon is empty.
						if ("user_home_page".equals(fromview)) {
							shareModel.title = "分享" + lat + "的个人主页";
							if (StringUtils.isEmpty(lon)) {
								shareModel.content = " ";
							} else {
								shareModel.content = "" + lon;
							}
						} else if ("livemobile".equals(fromview)) {
							shareModel = qqshareModel;
						}
						// An empty title shows a toast and returns before shareCount, so the
						// attempt is not counted.
						if (StringUtils.isEmpty(shareModel.title)) {
							ToastUtils.showMessage(con, "分享内容不能为空");
							return;
						}
						ShareUtils share = new ShareUtils();
						share.share(con, SHARE_MEDIA.QQ, shareModel);
						break;
					case R.id.tvQzone:
						if ("user_home_page".equals(fromview)) {
							shareModel.title = lat + "#来吖旅行视频#";
							if (StringUtils.isEmpty(lon)) {
								shareModel.content = " ";
							} else {
								shareModel.content = "" + lon;
							}
						} else if ("livemobile".equals(fromview)) {
							shareModel = qqshareModel;
						}
						shareType = "Qzone";
						if (StringUtils.isEmpty(shareModel.title)) {
							ToastUtils.showMessage(con, "分享内容不能为空");
							return;
						}
						ShareUtils sharePengYouQuan = new ShareUtils();
						sharePengYouQuan.share(con, SHARE_MEDIA.QZONE,
								shareModel);
						break;
					case R.id.tvSinaweibo:

						if ("user_home_page".equals(fromview)) {
							shareModel.title = lat + "#来吖旅行视频#@来吖旅行";
							shareModel.content = " ";
						} else if ("livemobile".equals(fromview)) {
							shareModel = wbshareModel;
						} else if ("tracePic".equals(fromview)){
							shareModel.content = share_trace_string;
							shareModel.title = "#直播旅行##来吖旅行视频#"+title+"@来吖旅行";
						}

						shareType = "Sina";
						if (StringUtils.isEmpty(shareModel.title)) {
							ToastUtils.showMessage(con, "分享内容不能为空");
							return;
						}
						ShareUtils shareSinaweibo = new ShareUtils();
						shareSinaweibo.share(con, SHARE_MEDIA.SINA, shareModel);
						break;
					case R.id.tvWechat:
						if ("livemobile".equals(fromview)) {
							shareModel = qqshareModel;
						}
						if (StringUtils.isEmpty(shareModel.title)) {
							ToastUtils.showMessage(con, "分享内容不能为空");
							return;
						}
						shareType = "wechat";
						// The WeChat path uses shareModel only for the title check. wechatShare
						// rebuilds the link and text itself and receives the thumbnail URL built
						// by the same http/https rule as shareModel.pic.
						wechatShare(0, pic.startsWith("http:") || pic.startsWith("https:") ? pic : NetUrl.ip + NetUrl.port + NetUrl.proname
								+ pic);
						break;
					case R.id.tvWechatmoments:
						if ("livemobile".equals(fromview)) {
							shareModel = qqshareModel;
						}

						if (StringUtils.isEmpty(shareModel.title)) {
							ToastUtils.showMessage(con, "分享内容不能为空");
							return;
						}
						shareType = "wechatTimeLine";
						wechatShare(1, pic.startsWith("http:") || pic.startsWith("https:") ? pic : NetUrl.ip + NetUrl.port + NetUrl.proname
								+ pic);
						break;
				}
				// Reached only after a dispatch; Cancel and the empty-title checks return before
				// this line.
				shareCount(shareType);
			}
		}
	}

	/**
	 * 微信分享
	 * 
	 * @param flag
	 *            分享标识(0:分享到微信好友，1：分享到微信朋友圈)
	 */
	private void wechatShare(final int flag, String trace_page) {
		// The link follows the same fromview rules as the click handler; "livemobile" takes the
		// URL from qqshareModel.
		final WXWebpageObject webpage = new WXWebpageObject();
		if ("scenic".equals(fromview)) {
			webpage.webpageUrl = NetUrl.share_ip
					+ "/manager/app.php?m=app&c=index&a=sceinfo&lon=" + lon
					+ "&lat=" + lat;
		} else if ("uservideo".equals(fromview)) {
			webpage.webpageUrl = NetUrl.share_ip + NetUrl.vodeo_share_url
					+ id;
		} else if ("user_home_page".equals(fromview)) {

				webpage.webpageUrl = NetUrl.share_ip + NetUrl.user_homepage__share_url + id;

		} else if ("livemobile".equals(fromview)) {
			webpage.webpageUrl = qqshareModel.getUrl();
		} else if ("tracePic".equals(fromview)){
			webpage.webpageUrl = NetUrl.share_ip + NetUrl.user_trace_share_url+ id;
		}

		FDDebug.i("webpageUrl",webpage.webpageUrl);

		// The message is sent only once the thumbnail arrives. A failed load dismisses the dialog,
		// shows a toast and sends nothing.
		dialog.show();
		Glide.with(con)
				.load(trace_page)
				//加载图片的url
				.asBitmap()//强制Glide返回一个Bitmap对象
				.into(new SimpleTarget<Bitmap>(100,100) {
					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
						dialog.dismiss();
						WXMediaMessage msg = new WXMediaMessage(webpage);
						if ("scenic".equals(fromview)) {
							msg.description = "我发现了一个好玩的地方'" + title + "',快来看看";
							// Both scenes get the same title here. Only "user_home_page" differs
							// by flag: Moments adds fixed text, while chat appends lon.
							if (1 == flag) {
								msg.title = "来吖 | " + title;
							} else {
								msg.title = "来吖 | " + title;
							}
						} else if ("uservideo".equals(fromview)) {
							msg.description = shareContent;
							if (1 == flag) {
								msg.title = "来吖 | " + title;
							} else {
								msg.title = "来吖 | " + title;
							}
						} else if ("user_home_page".equals(fromview)) {
							if (1 == flag) {
								msg.description = lon;
								msg.title = "分享" + lat + "的个人主页,速速围观";
							} else {
								msg.description = lon;
								msg.title = "分享" + lat + "的个人主页 " + lon;
							}
						} else if ("livemobile".equals(fromview)) {
							msg.title = qqshareModel.getTitle();
							msg.description = qqshareModel.getContent();
						} else if ("tracePic".equals(fromview)){
							msg.title = title;
							msg.description = share_trace_string;
						}

						msg.setThumbImage(bitmap);
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						// The current time in milliseconds serves as the transaction label for
						// this request.
						req.transaction = String.valueOf(System.currentTimeMillis());
						req.message = msg;
						// Flag 0 targets a chat session; any other value targets Moments.
						req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
								: SendMessageToWX.Req.WXSceneTimeline;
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
						Toast.makeText(con,"处理失败！", Toast.LENGTH_SHORT).show();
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
	 * Callback that receives a list of selected entries; the five-argument constructor stores one.
	 */
	public interface PriorityListener {
		public void refreshPriorityUI(List<Map<String, Object>> selectList);
	}

	/**
	 * Sends a GET that records the share. For id "12" and shareType "qq", the URL ends with
	 * "cmd=shareVideo&videoID=12&tel=" followed by the stored tel and "&ditchType=qq". The
	 * response and any error are only logged, with no retry and no message to the user.
	 */
	void shareCount(String shareType) {
		String userid = PreferenceUtils.getPrefString(con, "tel", "");
		String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo
				+ "cmd=shareVideo&videoID=" + id + "&tel=" + userid
				+ "&ditchType=" + shareType;
		FDDebug.i("url", "" + url);
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String s) {
						FDDebug.d("share", s + "");
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.v("error", "shareCount" + error.getMessage());
					}
				});
		mRequestQueue.add(request);
	}
}
