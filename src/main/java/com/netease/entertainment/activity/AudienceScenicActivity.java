/*
 * Plays one scenic live stream, its playback or its upcoming show, next to a chat room and a
 * details web page. onCreate builds the views, reads the LiveMoblieBean passed in the Intent,
 * registers with the server and hooks the chat-room observers. The bean's vstate picks a mode: "2"
 * plays a recorded file with a seek bar; "-1" shows a cover and a countdown; any other value plays
 * the live pull URL. In live and preview modes, getChatNum polls the server every 5 s for the
 * stream state and watcher count. A single Handler drives the loading animation, the countdown,
 * seek-bar refresh and sending a held message after IM login; onDestroy clears it and tells the
 * server the viewer left.
 */
package com.netease.entertainment.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.util.Util;
import com.netease.DemoCache;
import com.netease.base.util.StringUtil;
import com.netease.base.util.log.LogUtil;
import com.netease.entertainment.helper.ChatRoomMemberCache;
import com.netease.entertainment.module.GiftAttachment;
import com.netease.entertainment.module.LikeAttachment;
import com.netease.entertainment.module.ScenicChatRoomMsgListPanel;
import com.netease.entertainment.ui.MessageListViewEx;
import com.netease.im.session.Container;
import com.netease.im.session.ModuleProxy;
import com.netease.im.session.actions.BaseAction;
import com.netease.im.ui.dialog.EasyAlertDialogHelper;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.permission.MPermission;
import com.netease.permission.annotation.OnMPermissionDenied;
import com.netease.thirdparty.video.VideoPlayer;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.activity.EditChatroomActivity;
import com.zalletia.travel.bean.LiveMoblieBean;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.player.DemoPlayer;
import com.zalletia.travel.player.EventLogger;
import com.zalletia.travel.player.ExtractorRendererBuilder;
import com.zalletia.travel.player.HlsRendererBuilder;
import com.zalletia.travel.player.SmoothStreamingRendererBuilder;
import com.zalletia.travel.player.SmoothStreamingTestMediaDrmCallback;
import com.zalletia.travel.util.CommonTools;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.TimeTool;
import com.zalletia.travel.util.ToastUtils;
import com.zalletia.travel.util.ViewUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the chat Container's ModuleProxy, so text sent from this screen comes back through
 * sendMessage. It is also the listener for DemoPlayer's state, caption and metadata events.
 */
@SuppressWarnings("deprecation")
public class AudienceScenicActivity extends Activity implements VideoPlayer.VideoPlayerProxy, ModuleProxy,
		DemoPlayer.Id3MetadataListener, DemoPlayer.Listener, DemoPlayer.CaptionListener {
	private static final String TAG = AudienceScenicActivity.class.getSimpleName();
	/**
	 * GET_WATCHNUM, LOGIN_IM_OK and SHOW_TIME are Handler message codes. The handler also uses the
	 * raw codes 109 (loading frame) and 309 (open the editor), and Prepared (0) for seek-bar
	 * refresh; none of these may share a value.
	 */
	private static final int GET_WATCHNUM = 95;
	public static final int LOGIN_IM_OK = 93;
	private static final int SHOW_TIME = 97;
	private static final int SCREEN_PORTRAIT = 98;
	private static final int SCREEN_FULL = 99;
	String cid;
	String watchnum;
	private static final String EXTRA_ROOM_ID = "ROOM_ID";
	/**
	 * Static, so the last room looked up stays visible to other classes after this screen closes.
	 * getRoomId sets it to null before each lookup.
	 */
	public static String roomId;
	private static final String EXTRA_URL = "EXTRA_URL";
	String pullpath = "";
	public static String videoPic;
	Context context;
	Container container;
	RelativeLayout audience_layout;
	TextView buttonSendMessage;
	ImageView detail_right_iv;
	String html;
	IncomingChatRoomMsg incomingChatRoomMsg;
	private ViewGroup liveFinishLayout;
	LinearLayout llDetail;
	MessageListViewEx messageListView;
	private ImageButton shareBtn;
	String showTime;
	View titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.audience_scenic_activity);
		midu = FDDisplayManagerUtil.getdensity(this);
		height = DeviceUtils.getScreenHeight(context);
		width = DeviceUtils.getScreenWidth(context);
		mRequestQueue = Volley.newRequestQueue(context);
		mRequestQueue.start();
		// Also creates the chat observers, so it must run before registerObservers; otherwise null
		// observers would be registered.
		findViews();
		parseIntent();
		enterRoom();
		// Registers the message observer and the online-status observer. onDestroy unregisters
		// these same two instances before nulling them.
		registerObservers(true);
	}

	/**
	 * Uses one flag for both registering and unregistering, so one call adds or removes both
	 * observers together.
	 */
	private void registerObservers(boolean register) {
		NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, register);
		NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatus, register);

	}

	/**
	 * Left empty in this class; OnlineStatus calls it with false on UNLOGIN or NET_BROKEN and with
	 * true on LOGINED.
	 */
	protected void onOnlineStatusChanged(boolean isOnline) {
	}

	/**
	 * Does nothing unless the Intent carries extras. With extras, it assumes a "bean" parcelable
	 * whose vstate, device list and main ID are set.
	 */
	private void parseIntent() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			bean = getIntent().getExtras().getParcelable("bean");
			FDDebug.i("url", "state:" + bean.getVstate());
			// vstate "2" is playback, "-1" is the upcoming show, and any other value is live. Each
			// case sets fromparent, which onStateChanged later checks for "live_playback".
			switch (bean.getVstate()) {
			case "2":
				fromparent = "live_playback";
				tvWatchnum.setVisibility(View.GONE);
				rl_progress.setVisibility(View.VISIBLE);
				llDetail.setVisibility(View.GONE);
				pullpath = NetUrl.BASEURL + "video/" + bean.getBakPath();
				FDDebug.i("url", "pullpath:" + pullpath);
				// A path ending in ".m3u8" selects the HLS renderer in getRendererBuilder; any
				// other path uses the extractor renderer.
				if (pullpath.endsWith(".m3u8")) {
					contentType = Util.TYPE_HLS;
				} else {
					contentType = Util.TYPE_OTHER;
				}
				uri = Uri.parse(pullpath);
				cid = bean.getMainID();
				// Starts the loading animation 41 ms from now; runnable then re-posts itself every
				// 50 ms until the player reports ready, ended or idle.
				handler.postDelayed(runnable, 41);
				// On API above 23 with a player already built, nothing is done, since that player
				// survives onPause there. Otherwise onShown builds or un-backgrounds the player.
				if (Util.SDK_INT > 23 && mediaPlayer != null) {
				} else {
					onShown();
					isStart = true;
				}

				break;
			// Preview mode hides the video surface and the fullscreen button and shows the cover
			// and the alarm button. The stream URL is still resolved so that cid and the polling
			// work as in live mode.
			case "-1":
				fromparent = "live_foreshow";
				imgFull.setVisibility(View.GONE);
				tvAlarm.setVisibility(View.VISIBLE);
				llTime.setVisibility(View.VISIBLE);
				imgVideoPic.setVisibility(View.VISIBLE);
				surface_view.setVisibility(View.GONE);
				imgLoading.setVisibility(View.GONE);
				rl_progress.setVisibility(View.GONE);

				Glide.with(context).load(NetUrl.BASEURL + videoPic).centerCrop().placeholder(R.drawable.pic_placeholder_littile).error(R.drawable.pic_placeholder_littile)
						.into(imgVideoPic);
				// Takes the pull URL of the first device whose channel ID matches the bean's main
				// ID. If none matches, pullpath keeps its earlier value, "" on first use.
				for (int i = 0; i < bean.getDevice().size(); i++) {
					if (bean.getMainID().equals(bean.getDevice().get(i).getChannelID())) {
						pullpath = bean.getDevice().get(i).getPullHls();
						break;
					}
				}
				FDDebug.i("url", "pullpath:" + pullpath);
				if (pullpath.endsWith(".m3u8")) {
					contentType = Util.TYPE_HLS;
				} else {
					contentType = Util.TYPE_OTHER;
				}
				uri = Uri.parse(pullpath);
				// Unlike playback mode, which uses the main ID directly as cid, live and preview
				// modes cut the cid out of the pull URL.
				cid = getCid(pullpath);
				getChatNum();
				break;

			// Live mode starts playing only when isStart is already true. Otherwise getChatNum
			// starts the player once the server reports state "1".
			default:
				fromparent = "living";
				for (int i = 0; i < bean.getDevice().size(); i++) {
					if (bean.getMainID().equals(bean.getDevice().get(i).getChannelID())) {
						pullpath = bean.getDevice().get(i).getPullHls();
						break;
					}
				}
				FDDebug.i("url", "pullpath:" + pullpath);
				if (pullpath.endsWith(".m3u8")) {
					contentType = Util.TYPE_HLS;
				} else {
					contentType = Util.TYPE_OTHER;
				}
				uri = Uri.parse(pullpath);
				cid = getCid(pullpath);
				rl_progress.setVisibility(View.GONE);
				handler.postDelayed(runnable, 41);
				getChatNum();
				// On a first launch isStart is false, so this block is skipped and getChatNum's
				// state-"1" answer makes the first onShown call.
				if (isStart) {
					if (Util.SDK_INT > 23 && mediaPlayer != null) {
					} else {
						onShown();
					}
				}

				break;
			}
			// Looks up the chat room for this cid. The lookup answers asynchronously, so roomId is
			// still null when the Container below is built.
			getRoomId(cid);
			videoPic = bean.getCover();
			id = bean.getId();
			// The details page is the bean's desc URL with the bean ID added as a query, for
			// example desc "…/detail" and id "7" give "…/detail?id=7".
			urlDetail = bean.getDesc() + "?id=" + id;
			videoName = bean.getName();
			shareUrl = bean.getShareUrl();
			FDDebug.i("pullpath", pullpath + "-" + fromparent);
			((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("" + videoName);
			if (webView != null) {
				webView.loadUrl(urlDetail);
			}
			FDDebug.i("videoPath", "" + pullpath);
			// Builds the chat Container and panel with the roomId known right now. getRoomId's
			// response replaces both once the real room ID arrives.
			container = new Container(this, roomId, SessionTypeEnum.ChatRoom, this);
			View view = findViewById(R.id.audience_layout);
			if (messageListPanel == null)
				messageListPanel = new ScenicChatRoomMsgListPanel(container, view);
		}
	}

	/**
	 * Besides returning the cid, this also stores it in the cid field. On a malformed path it
	 * shows a failure toast and returns null.
	 */
	String getCid(String videoPath) {
		if (videoPath.endsWith(".m3u8")) {
			String[] parts = videoPath.split("live/");
			String[] acid = parts.length > 1 ? parts[1].split("/playlist") : parts;
			if (acid.length <= 1) {
				ToastUtils.showMessage(context, "进入直播间失败");
				return null;
			}
			cid = acid[0];
		} else {
			String[] acid = videoPath.split("live/");
			if (acid.length <= 1) {
				ToastUtils.showMessage(context, "进入直播间失败");
				return null;
			}
			cid = acid[1];
		}
		return cid;
	}

	/**
	 * Calls the server's getchat command for this cid; the listener reads flag and result from the
	 * JSON reply. A network error only shows a toast and leaves roomId null.
	 */
	void getRoomId(String cid) {
		// Cleared first, so that code reading roomId before the reply sees null and not the room
		// of an earlier stream.
		roomId = null;
		String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "cloudvideo?cmd=getchat&cid=" + cid;
		FDDebug.i("url", url);
		StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				FDDebug.i("res", response);
				JSONObject dataJsonObject = JSON.parseObject(response);
				if ("1".equals(dataJsonObject.getString("flag"))) {
					// roomId is static and set only on flag "1", from the RoomID of the first
					// result entry. On any other answer it stays null.
					roomId = JSON.parseArray(dataJsonObject.getString("result")).getJSONObject(0).getString("RoomID");
					// The chat panel was made before the room was known: it now follows this room.
					container = new Container(AudienceScenicActivity.this, roomId, SessionTypeEnum.ChatRoom, AudienceScenicActivity.this);
					messageListPanel = new ScenicChatRoomMsgListPanel(container, findViewById(R.id.audience_layout));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.showMessage(context, "进入直播间失败");
			}
		});
		stringRequest.setTag("stringRequest");
		// Only one getchat lookup is in flight at a time: any earlier request with the same tag is
		// cancelled before this one is queued.
		mRequestQueue.cancelAll("stringRequest");
		mRequestQueue.add(stringRequest);
	}

	/**
	 * Tells the server a viewer joined this cid (addw). The reply is parsed but not acted on;
	 * onDestroy sends the matching delw.
	 */
	void enterRoom() {
		String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "cloudvideo?cmd=addw&cid=" + cid;
		FDDebug.i("url", url);
		StringRequest timeRequest = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i("UserINFO", "=====GET====onSuccessResponse============" + response);
				try {
					JSONObject jsonObject = JSON.parseObject(response);
					if ("1".equals(jsonObject.getString("flag"))) {

					} else {

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.v("UserINFO", "=====GET====onSuccessResponse============" + error.getMessage());
			}
		});
		mRequestQueue.add(timeRequest);
	}

	/**
	 * Joins the chat room in roomId through the NIM chat-room service. The AbortableFuture is kept
	 * in enterRequest until getRequestCallback reports any outcome.
	 */
	private void enterChatRoom() {
		EnterChatRoomData data = new EnterChatRoomData(roomId);
		enterRequest = NIMClient.getService(ChatRoomService.class).enterChatRoom(data);
		enterRequest.setCallback(getRequestCallback);
	}

	/**
	 * Runs on success, failure and exception alike, so enterRequest only holds a request that is
	 * still pending.
	 */
	private void onLoginDone() {
		enterRequest = null;
	}

	/**
	 * Fetches the stream state and watcher count for cid. While replies carry flag "1", each reply
	 * schedules the next poll through numRunnable 5 s later. A reply with another flag shows the
	 * server's result text and stops the polling.
	 */
	void getChatNum() {
		String numUrl = NetUrl.ip + NetUrl.port + NetUrl.proname + "cloudvideo?cmd=getstate&cid=" + cid;
		FDDebug.i("url", numUrl);
		StringRequest numRequest = new StringRequest(numUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i("UserINFO", "=====GET====onSuccessResponse============" + response);
				try {
					JSONObject jsonObject = JSON.parseObject(response);
					if ("1".equals(jsonObject.getString("flag"))) {
						// Per the inline note: 0 means no host, 1 means the host is streaming, and
						// 2 means the host went offline. This string is also what SHOW_TIME
						// compares with "-1".
						liveState = jsonObject.getString("State");//主机状态(0无主机，1主机已发流，2主机已下线）
						watchnum = jsonObject.getString("Watch");
						tvWatchnum.setText(watchnum + "人");
						// The stream is live, so the finish overlay and the loading animation go
						// away and the player starts once. isStart keeps later polls from starting
						// it again.
						if ("1".equals(liveState)) {
							liveFinishLayout.setVisibility(View.GONE);
							imgLoading.setVisibility(View.GONE);
							handler.removeCallbacks(runnable);
							if (!isStart) {
								if (Util.SDK_INT > 23 && mediaPlayer != null) {
								} else {
									onShown();
								}
								isStart = true;
							}
						} else if ("2".equals(liveState)) {
							handler.removeCallbacks(numRunnable);
							if ("playback".equals(fromparent)) {
								if (!isStart) {
									if (Util.SDK_INT > 23 && mediaPlayer != null) {
									} else {
										onShown();
									}
									isStart = true;
								}

							} else {
								showFinishLayout();
							}
							imgLoading.setVisibility(View.GONE);
						} else {
							isStartLive = false;
							getTime();
						}
						// Reached only when the flag was "1", so a failed or non-"1" reply ends
						// the 5-second polling.
						handler.postDelayed(numRunnable, 5000);
					} else {
						Toast.makeText(context, "" + jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.v("UserINFO", "=====GET====onSuccessResponse============" + error.getMessage());
			}
		});
		mRequestQueue.add(numRequest);
	}

	// Internal methods
	private DemoPlayer.RendererBuilder getRendererBuilder(Uri contentUri) {
		// Maps contentType to a DemoPlayer renderer builder. SS uses the smooth-streaming builder
		// with the test DRM callback, DASH and HLS share the HLS builder, and OTHER uses the
		// extractor builder. Any other value throws. parseIntent only ever sets HLS or OTHER.
		String userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
		switch (contentType) {
		case Util.TYPE_SS:
			return new SmoothStreamingRendererBuilder(this, userAgent, contentUri.toString(), new SmoothStreamingTestMediaDrmCallback());
		case Util.TYPE_DASH:
		case Util.TYPE_HLS:
			return new HlsRendererBuilder(this, userAgent, contentUri.toString());
		case Util.TYPE_OTHER:
			return new ExtractorRendererBuilder(this, userAgent, contentUri);
		default:
			throw new IllegalStateException("Unsupported type: " + contentType);
		}
	}

	/**
	 * Creates the player once per release cycle and prepares it only while playerNeedsPrepare is
	 * set. It then binds a Surface: at once if the TextureView already has a texture, otherwise
	 * when the texture becomes available. playWhenReady is applied only after a surface is set.
	 */
	private void preparePlayer(final boolean playWhenReady) {

		if (mediaPlayer == null) {
			mediaPlayer = new DemoPlayer(getRendererBuilder(uri));
			mediaPlayer.addListener(this);
			mediaPlayer.setCaptionListener(this);
			mediaPlayer.setMetadataListener(this);
			playerNeedsPrepare = true;
			eventLogger = new EventLogger();
			eventLogger.startSession();
			mediaPlayer.addListener(eventLogger);
			mediaPlayer.setInfoListener(eventLogger);
			mediaPlayer.setInternalErrorListener(eventLogger);
		}
		if (playerNeedsPrepare) {
			mediaPlayer.prepare();
			playerNeedsPrepare = false;
		}
		// getSurfaceTexture is null until the TextureView is attached and laid out, which is the
		// case on the first onCreate pass. That is why the listener path exists.
		SurfaceTexture surfaceTexture = surface_view.getSurfaceTexture();
		if (surfaceTexture == null) {

			// When the texture arrives, any older Surface is released before a new one wraps this
			// texture and is handed to the player, so at most one Surface is held at a time.
			surface_view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

				public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
					if (surface != null) {
						surface.release();
					}
					surface = new Surface(st);
					if (mediaPlayer != null) {
						mediaPlayer.setSurface(surface);
						mediaPlayer.setPlayWhenReady(playWhenReady);
					}
				}

				public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
				}

				// Returning true tells the TextureView to release the SurfaceTexture itself when
				// it is destroyed.
				public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
					return true;
				}

				public void onSurfaceTextureUpdated(SurfaceTexture surface) {
				}
			});

		} else {
			// The texture already exists, for example when resuming after a release, so the
			// surface is rebuilt and attached straight away.
			if (surface != null) {
				surface.release();
			}
			surface = new Surface(surfaceTexture);
			if (mediaPlayer != null) {
				mediaPlayer.setSurface(surface);
				mediaPlayer.setPlayWhenReady(playWhenReady);
			}
		}

	}

	/**
	 * Set while EditChatroomActivity is open, so that the pause or stop it causes does not release
	 * the player. onActivityResult clears it again.
	 */
	private boolean enableBackgroundAudio;

	/**
	 * Rebuilds or resumes the player only after playback has been started once (isStart). On API
	 * above 23 with a live player this does nothing.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		FDDebug.i("onResume", "" + isFull);
		if (isStart) {
			// On API 23 or lower, onPause released the player, so mediaPlayer is null and onShown
			// builds a fresh one.
			if (Util.SDK_INT > 23 && mediaPlayer != null) {
			} else {
				onShown();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Up to API 23 the player is released on every pause and rebuilt in onResume; on newer
		// APIs it is released in onStop. enableBackgroundAudio, set while the message editor is
		// open, keeps the player alive across that pause.
		if (Util.SDK_INT <= 23) {
			onHidden();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (Util.SDK_INT > 23) {
			onHidden();
		}
	}

	/**
	 * Releases the player unless enableBackgroundAudio is set. The next onShown rebuilds it from
	 * uri.
	 */
	private void onHidden() {
		if (!enableBackgroundAudio) {
			releasePlayer();
		}
	}

	/**
	 * Nulls mediaPlayer and ends the event-logger session, which lets preparePlayer build a new
	 * player later. The Surface is kept; preparePlayer or onDestroy releases it.
	 */
	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
			eventLogger.endSession();
			eventLogger = null;
		}
	}

	/**
	 * Builds and starts a player when none exists; otherwise it only clears the player's
	 * backgrounded state.
	 */
	private void onShown() {
		if (mediaPlayer == null) {
			preparePlayer(true);
		} else {
			mediaPlayer.setBackgrounded(false);
		}
	}

	/**
	 * Teardown order matters: handler callbacks go first so that no runnable touches released
	 * objects, and the observers are unregistered while their references are still set.
	 */
	@Override
	protected void onDestroy() {
		// Passing null removes every pending callback and message, which stops the loading
		// animation, polling, countdown and seek-bar refresh.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (messageListPanel != null) {
			messageListPanel.onDestroy();
		}
		requestCallback = null;
		getRequestCallback = null;
		NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, false);
		NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatus, false);
		// Leaves the chat room; roomId may still be null if the getchat lookup never succeeded.
		NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
		runnable = null;
		numRunnable = null;
		incomingChatRoomMsg = null;
		onlineStatus = null;
		// The player is released here no matter what enableBackgroundAudio says.
		releasePlayer();
		if (surface != null) {
			surface.release();
			surface = null;
		}

		// Tells the server this viewer left the cid (delw), pairing with enterRoom's addw. The
		// request still runs after this method returns.
		String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "cloudvideo?cmd=delw&cid=" + cid;
		FDDebug.i("url", url);
		StringRequest timeRequest = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The queue started in onCreate is stopped only inside this reply or the error
				// listener, so it runs until the delw request finishes.
				mRequestQueue.stop();
				Log.i("UserINFO", "=====GET====onSuccessResponse============" + response);
				try {
					JSONObject jsonObject = JSON.parseObject(response);
					if ("1".equals(jsonObject.getString("flag"))) {

					} else {

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mRequestQueue.stop();
				Log.v("UserINFO", "=====GET====onSuccessResponse============" + error.getMessage());
			}
		});
		mRequestQueue.add(timeRequest);
		super.onDestroy();
	}

	/**
	 * Back has two steps: in fullscreen it restores portrait, the title, the bottom bar and the
	 * video size; outside fullscreen it closes the screen. Repeated key events and other keys go
	 * to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBack = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isFull) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				titleView.setVisibility(View.VISIBLE);
				llBottom.setVisibility(View.VISIBLE);
				this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				// With a known video size, the portrait height keeps the aspect ratio: a
				// 1080-pixel-wide screen and a 1280x720 video give 1080*720/1280 = 607.5, cut to
				// 607.
				if (real_width != 0 && real_height != 0) {
					double real_h = FDDisplayManagerUtil.getWidth(this) * real_height / real_width;
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llVideo.getLayoutParams();
					layoutParams.width = LayoutParams.MATCH_PARENT;
					layoutParams.height = (int) real_h;
					llVideo.setLayoutParams(layoutParams);
				} else {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llVideo.getLayoutParams();
					layoutParams.width = LayoutParams.MATCH_PARENT;
					// Without a video size, a fixed 250 dp is used: at density 3.0 that is 750
					// pixels.
					layoutParams.height = (int) (250 * midu);
					llVideo.setLayoutParams(layoutParams);
				}
				imgFull.setBackgroundResource(R.drawable.live_btn_full);
				isFull = false;
			} else
				finish();
		} else {
			isBack = super.onKeyDown(keyCode, event);
		}
		return isBack;
	}

	/**
	 * Asks for confirmation before leaving; only OK exits the room and closes the screen, Cancel
	 * does nothing.
	 */
	private void logoutChatRoom() {
		EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {
			@Override
			public void doCancelAction() {

			}

			@Override
			public void doOkAction() {
				// 注销聊天室
				NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
				clearChatRoom();
			}
		};

		EasyAlertDialogHelper.createOkCancelDiolag(this, null, getString(R.string.finish_confirm), getString(R.string.confirm), getString(R.string.cancel), true, listener).show();
	}

	/**
	 * Drops the member cache for roomId before closing, so that a later entry does not reuse stale
	 * members.
	 */
	private void clearChatRoom() {
		ChatRoomMemberCache.getInstance().clearRoomCache(roomId);
		this.finish();
	}

	/**
	 * Called after the chat room is entered. It asks for READ_PHONE_STATE, and
	 * onBasicPermissionFailed closes the screen if that is denied.
	 */
	protected void initParam() {
		requestBasicPermission();
	}

	/**
	 * Binds the views and their click handlers and creates the chat callbacks. It runs before
	 * parseIntent, so urlDetail still holds its default when the details page is loaded below.
	 */
	protected void findViews() {
		llDetail = (LinearLayout) findViewById(R.id.llDetail);
		tvChat = (TextView) findViewById(R.id.tvChat);
		tvChat.setOnClickListener(buttonClickListener);
		initTitle();
		liveFinishLayout = (RelativeLayout) findViewById(R.id.live_finish_layout);
		surface_view = (TextureView) findViewById(R.id.surface_view);
		surface_view.setKeepScreenOn(true);
		imgVideoPic = (ImageView) findViewById(R.id.imgVideoPic);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setDefaultTextEncodingName("utf-8");// 默认解码，解d出中文乱码
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		rlChat = (RelativeLayout) findViewById(R.id.rlChat);
		tvPinglun = (TextView) findViewById(R.id.tvPinglun);
		tvDetail = (TextView) findViewById(R.id.tvDetail);
		tvPinglun.setOnClickListener(buttonClickListener);
		tvDetail.setOnClickListener(buttonClickListener);
		llVideo = (RelativeLayout) findViewById(R.id.llVideo);
		llBottom = (LinearLayout) findViewById(R.id.llBottom);
		tvWatchnum = (TextView) findViewById(R.id.tvWatchnum);
		imgFull = (ImageView) findViewById(R.id.imgFull);
		imgFull.setOnClickListener(buttonClickListener);
		llTime = (LinearLayout) findViewById(R.id.llTime);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvAlarm = (TextView) findViewById(R.id.tvAlarm);
		tvAlarm.setOnClickListener(buttonClickListener);
		llTime = (LinearLayout) findViewById(R.id.llTime);
		tvDay = (TextView) findViewById(R.id.tvDay);
		tvHour = (TextView) findViewById(R.id.tvHour);
		tvMin = (TextView) findViewById(R.id.tvMin);
		tvSecond = (TextView) findViewById(R.id.tvSecond);
		messageBottomLayout = findViewById(R.id.messageActivityBottomLayout);
		imgLoading = (ImageView) findViewById(R.id.imgLoading);
		pbar = (ProgressBar) findViewById(R.id.pbar);
		// showChat is false on first creation, so the details web page is shown first and the chat
		// area is hidden.
		if (showChat) {
			messageBottomLayout.setVisibility(View.VISIBLE);
			rlChat.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);

		} else {
			webView.setVisibility(View.VISIBLE);
			rlChat.setVisibility(View.GONE);
			messageBottomLayout.setVisibility(View.GONE);
			webView.loadUrl(urlDetail);
		}
		// These three objects must exist before registerObservers and any send or receive.
		requestCallback = new RCallback();
		incomingChatRoomMsg = new IncomingChatRoomMsg();
		onlineStatus = new OnlineStatus();

		iv_pause = (ImageView) findViewById(R.id.iv_pause);
		iv_pause.setOnClickListener(buttonClickListener);
		findViewById(R.id.close_btn).setOnClickListener(buttonClickListener);
		findViewById(R.id.finish_close_btn).setOnClickListener(buttonClickListener);
		rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
		textView_totaltime = (TextView) findViewById(R.id.textView_totaltime);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		// Only user drags seek, and only after the player first reported ready in playback mode;
		// setProgress from the refresh loop has fromUser false and is ignored.
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				FDDebug.i("seek", progress + "---" + fromUser);
				if (fromUser) {
					if (is_prepared) {
						// The seek bar spans 0 to 100, so progress is a percentage of duration: 40
						// on a 200000 ms video seeks to 80000 ms.
						int playtime = (int) (progress * mediaPlayer.getDuration() / 100);
						mediaPlayer.seekTo(playtime);
					}
				}
			}
		});
		textView_playtime = (TextView) findViewById(R.id.textView_playtime);
	}

	/**
	 * Sets a placeholder title and a back button that finishes the screen; parseIntent later
	 * overwrites the title with the video name.
	 */
	public void initTitle() {
		titleView = findViewById(R.id.view_title);
		((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("直播详情");
		titleView.findViewById(R.id.detail_right_iv).setVisibility(View.GONE);
		titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	String fromparent;

	/**
	 * Handles two results: 101 after the login screen and 309 after the message editor.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Shows the chat tab only if the login stored a "tel" preference; otherwise the details
		// tab stays.
		case 101:// 登录
			String userid = PreferenceUtils.getPrefString(context, "tel", "");
			if (StringUtils.isEmpty(userid)) {
				showChat(false);
			} else {
				showChat(true);
			}
			break;
		// The editor has closed, so the player may again be released on pause. Non-empty text from
		// its "data" extra is sent to the chat room.
		case 309://发送留言

			enableBackgroundAudio = false;
			showSoftwindow = false;
			if (data != null && data.getExtras() != null) {
				sendMsg = data.getExtras().getString("data");
				if (!StringUtils.isEmpty(sendMsg)) {
					onTextMessageSendButtonPressed(sendMsg);
				}
			}
			break;

		default:
			break;
		}
	}

	String shareUrl;
	/**
	 * Routes every click registered in findViews by view ID.
	 */
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Play and pause only work after the first ready state in playback mode; is_playing
			// and the icon are switched together with the player control.
			case R.id.iv_pause://暂停
				if (is_prepared) {
					if (is_playing) {
						is_playing = false;
						iv_pause.setImageResource(R.drawable.play_icon_run);
						mediaPlayer.getPlayerControl().pause();
						FDDebug.i("handler", "handler_pause" + is_playing);
					} else {
						FDDebug.i("handler", "handler_pause" + is_playing);
						is_playing = true;
						iv_pause.setImageResource(R.drawable.play_icon_pause);
						mediaPlayer.getPlayerControl().start();
					}
				}
				break;
			case R.id.close_btn:
				finishLive();
				break;

			case R.id.finish_close_btn:
				NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
				clearChatRoom();
				break;
			case R.id.tvAlarm://目标给我推送消息
				dialogTixing();
				break;
			// Switches the requested orientation and the icon, then setFull resizes the video box
			// for the new mode.
			case R.id.imgFull://全屏按钮
				FDDebug.i("click", "" + isFull);
				if (isFull) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					imgFull.setBackgroundResource(R.drawable.live_btn_full);
					isFull = false;
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					imgFull.setBackgroundResource(R.drawable.live_btn_exit_full);
					isFull = true;
				}
				setFull(isFull);
				break;
			case R.id.tvDetail:
				showChat = false;
				showChat(showChat);
				break;
			// Without a stored "tel", the login screen opens for result 101. Otherwise the chat
			// tab is shown and, if no IM account is cached, the stored imid and token are used to
			// log in to IM.
			case R.id.tvPinglun:
				String userid = PreferenceUtils.getPrefString(context, "tel", "");
				if (StringUtils.isEmpty(userid)) {
					Intent intent_login = new Intent(context, UserLoginActivity.class);
					startActivityForResult(intent_login, 101);
				} else {
					showChat = true;
					showChat(showChat);
					// While login is running, the progress bar is shown and the send button is
					// disabled; ImCallback.onSuccess undoes both.
					if (StringUtil.isEmpty(DemoCache.getAccount())) {
						pbar.setVisibility(View.VISIBLE);
						tvChat.setClickable(false);
						String account = PreferenceUtils.getPrefString(ZalletiaApp.mApplicationContext, "imid", "");
						String token = PreferenceUtils.getPrefString(ZalletiaApp.mApplicationContext, "token", "");
						DemoCache.setAccount(account);
						loginIM(account, token);
					}
					// Entry to the chat room is requested right away, whether or not the IM login
					// above has finished.
					enterChatRoom();
				}
				break;
			// Keeps the player alive while the editor is in front; onActivityResult for 309 clears
			// the flag.
			case R.id.tvChat:
				enableBackgroundAudio = true;
				Intent intent = new Intent(AudienceScenicActivity.this, EditChatroomActivity.class);
				startActivityForResult(intent, 309);
				showSoftwindow = true;
				break;
			}
		}
	};
	private int currentpossion;
	/**
	 * Sends a Prepared message every second to refresh the seek bar and play time; only
	 * handler.removeCallbacksAndMessages in onDestroy stops it.
	 */
	private Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(Prepared);
			handler.postDelayed(this, 1000);
		}
	};
	ImCallback imCallback;

	/**
	 * Resets both tabs to no underline and gray text before showChat highlights one of them.
	 */
	void initChoose() {
		Drawable undrawable = getResources().getDrawable(android.R.color.transparent);
		undrawable.setBounds(0, 0, undrawable.getMinimumWidth(), undrawable.getMinimumHeight());
		tvDetail.setCompoundDrawables(null, null, null, undrawable);
		tvPinglun.setCompoundDrawables(null, null, null, undrawable);
		tvDetail.setTextColor(getResources().getColor(R.color.gray_99));
		tvPinglun.setTextColor(getResources().getColor(R.color.gray_99));
	}

	String liveState;
	LiveMoblieBean bean;
	boolean showSoftwindow;
	String sendMsg;

	/**
	 * In fullscreen the video is scaled to full height: with a 1080-pixel height and a 1280x720
	 * video the width is 1080*1280/720 = 1920. Without a known size it fills both axes. Leaving
	 * fullscreen restores the portrait sizing used by onKeyDown.
	 */
	void setFull(boolean isFull) {
		FDDebug.i("click", "" + isFull);
		if (isFull) {
			titleView.setVisibility(View.GONE);
			llBottom.setVisibility(View.GONE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (real_width != 0 && real_height != 0) {
				double real_w = FDDisplayManagerUtil.getHeight(this) * real_width / real_height;
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llVideo.getLayoutParams();
				layoutParams.width = (int) real_w;
				layoutParams.height = LayoutParams.MATCH_PARENT;
				llVideo.setLayoutParams(layoutParams);
			} else {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llVideo.getLayoutParams();
				layoutParams.width = LayoutParams.MATCH_PARENT;
				layoutParams.height = LayoutParams.MATCH_PARENT;
				llVideo.setLayoutParams(layoutParams);
			}
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			titleView.setVisibility(View.VISIBLE);
			llBottom.setVisibility(View.VISIBLE);
			if (real_width != 0 && real_height != 0) {
				double real_h = FDDisplayManagerUtil.getWidth(this) * real_height / real_width;
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llVideo.getLayoutParams();
				layoutParams.width = LayoutParams.MATCH_PARENT;
				layoutParams.height = (int) real_h;
				llVideo.setLayoutParams(layoutParams);
			} else {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llVideo.getLayoutParams();
				layoutParams.width = LayoutParams.MATCH_PARENT;
				layoutParams.height = (int) (250 * midu);
				llVideo.setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * Underlines the chosen tab in green and switches between the chat area with its input bar and
	 * the web page; choosing details reloads urlDetail each time.
	 */
	void showChat(boolean showChat) {
		FDDebug.i("click", "" + showChat);
		initChoose();
		if (showChat) {
			Drawable undrawable = getResources().getDrawable(R.drawable.line_green);
			undrawable.setBounds(0, 0, undrawable.getMinimumWidth(), undrawable.getMinimumHeight());
			tvPinglun.setCompoundDrawables(null, null, null, undrawable);
			tvPinglun.setTextColor(getResources().getColor(R.color.black));
			messageBottomLayout.setVisibility(View.VISIBLE);
			rlChat.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		} else {
			Drawable undrawable = getResources().getDrawable(R.drawable.line_green);
			undrawable.setBounds(0, 0, undrawable.getMinimumWidth(), undrawable.getMinimumHeight());
			tvDetail.setCompoundDrawables(null, null, null, undrawable);
			tvDetail.setTextColor(getResources().getColor(R.color.black));
			webView.setVisibility(View.VISIBLE);
			rlChat.setVisibility(View.GONE);
			messageBottomLayout.setVisibility(View.GONE);
			webView.loadUrl(urlDetail);
		}
	}

	LinearLayout llTime;
	Dialog dialog;

	/**
	 * Opens a dialog to enter a phone number for the start reminder. An empty or invalid number
	 * keeps the dialog open with a toast. A valid one sends addsms with that number and the bean
	 * ID, then closes the dialog at once without waiting for the reply.
	 */
	void dialogTixing() {
		LayoutInflater inflater = LayoutInflater.from(context);
		Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);
		View view = inflater.inflate(R.layout.dialog_tixing_phone, null);
		final EditText et_phone = (EditText) view.findViewById(R.id.et_comment);
		view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone = et_phone.getText().toString();
				if (StringUtils.isEmpty(phone)) {
					ToastUtils.showMessage(context, "输入不能为空");
				} else if (!CommonTools.isMobileNO(phone)) {
					Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_LONG).show();
				} else {
					// Unlike the other requests, this one sends the bean ID as cid and not the
					// stream cid.
					String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "cloudvideo?cmd=addsms&tel=" + phone + "&cid=" + id;
					FDDebug.i("url", url);
					StringRequest request = new StringRequest(url, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.i("UserINFO", "=====GET====onSuccessResponse============" + response);
							try {
								JSONObject jsonObject = JSON.parseObject(response);
								if ("1".equals(jsonObject.getString("flag"))) {
									Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(context, "" + jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.v("UserINFO", "=====GET====onSuccessResponse============" + error.getMessage());
						}
					});
					mRequestQueue.add(request);
					dialog.dismiss();
				}
			}
		});
		dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		dialog.setContentView(view);
		dialog.show();
	}

	String phone;
	int width;
	int height;
	long targetTime;

	/**
	 * Fetches the scheduled start time for cid and restarts the SHOW_TIME countdown from it. Any
	 * earlier SHOW_TIME message is removed first, so only one countdown runs.
	 */
	void getTime() {
		String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "cloudvideo?cmd=cldscest&cid=" + cid;
		FDDebug.i("url", url);
		StringRequest timeRequest = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i("UserINFO", "=====GET====onSuccessResponse============" + response);
				try {
					JSONObject jsonObject = JSON.parseObject(response);
					if ("1".equals(jsonObject.getString("flag"))) {
						String strTime = jsonObject.getString("time");
						Date date = StringUtils.toDate(strTime);
						long currentTime = new Date().getTime();
						// targetTime is the number of milliseconds left until the start; it
						// becomes negative if the time has already passed.
						targetTime = date.getTime() - currentTime;
						handler.removeMessages(SHOW_TIME);
						handler.sendEmptyMessage(SHOW_TIME);
					} else {
						Toast.makeText(context, "" + jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.v("UserINFO", "=====GET====onSuccessResponse============" + error.getMessage());
			}
		});
		mRequestQueue.add(timeRequest);
	}

	/**
	 * Runs on the main thread, so every case may touch views; onDestroy clears all of its pending
	 * work.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// After IM login succeeds, a message left in sendMsg by the editor is sent now.
			case LOGIN_IM_OK://登录成功
				if (!StringUtils.isEmpty(sendMsg)) {
					onTextMessageSendButtonPressed(sendMsg);
				}
				break;
			// Prepared (0) refreshes the seek bar and play-time label from the player's position,
			// and does nothing once the player is released.
			case Prepared:
				if (mediaPlayer != null) {
					long currentPlayer = mediaPlayer.getCurrentPosition();
					FDDebug.i("seek", currentPlayer + "---" + mediaPlayer.getDuration() + "===" + StringUtils.formatTime(currentPlayer) + "---"
							+ StringUtils.formatTime(mediaPlayer.getDuration()));
					if (currentPlayer > 0) {
						// Position as a percentage of duration: 30000 ms of 120000 ms gives 25.
						int progress = (int) ((float) currentPlayer / mediaPlayer.getDuration() * 100f);

						seekbar.setProgress(progress);
						FDDebug.i("seek", progress + "--" + seekbar.getMax());
						// When the position passes the duration, the label is built from the
						// progress ratio, using integer division of progress by the seek bar's
						// max.
						if (currentPlayer > mediaPlayer.getDuration()) {
							textView_playtime.setText(StringUtils.formatTime_to_seek_video(progress / seekbar.getMax() * mediaPlayer.getDuration()));
						} else {
							textView_playtime.setText(StringUtils.formatTime_to_seek_video(currentPlayer));
						}
					} else {
						textView_playtime.setText("00:00");
						seekbar.setProgress(0);
					}
				}
				break;

			case GET_WATCHNUM:
				// 获取参与直播的人数
				getChatNum();
				break;
			// The countdown only runs while liveState is "-1". Any other value shows the video
			// surface and hides the countdown, and the countdown is not re-posted.
			case SHOW_TIME:// 倒计时
				if ("-1".equals(liveState)) {
					// Each unit is read from what remains after removing the larger units already
					// counted, with 365-day years and 30-day months, so day, hour, minute and
					// second are parts of one duration.
					int year = TimeTool.getYear(targetTime);
					int month = TimeTool.getMonth(targetTime - year * 1000L * 60 * 60 * 24 * 365);
					int day = TimeTool.getDay(targetTime - year * 1000L * 60 * 60 * 24 * 365 - month * 1000L * 60 * 60 * 24 * 30);
					int hour = TimeTool.getHour(targetTime - year * 1000L * 60 * 60 * 24 * 365 - month * 1000L * 60 * 60 * 24 * 30 - day * 1000L * 60 * 60 * 24);
					int minute = TimeTool.getMinute(targetTime - year * 1000L * 60 * 60 * 24 * 365 - month * 1000L * 60 * 60 * 24 * 30 - day * 1000L * 60 * 60 * 24 - hour * 1000 * 60 * 60);
					int second = TimeTool.getSecond(targetTime - year * 1000L * 60 * 60 * 24 * 365 - month * 1000L * 60 * 60 * 24 * 30 - day * 1000L * 60 * 60 * 24 - hour * 1000 * 60 * 60 - minute
							* 1000 * 60);
					// Any negative part shows 00 everywhere and stops re-posting; this ends the
					// countdown once the start time has passed.
					if (day < 0 || hour < 0 || minute < 0 || second < 0) {
						tvDay.setText("00");
						tvHour.setText("00");
						tvMin.setText("00");
						tvSecond.setText("00");
					} else {
						if (day < 10) {
							sd = "0" + day;
						} else {
							sd = day + "";
						}
						if (hour < 10) {
							sh = "0" + hour;
						} else {
							sh = hour + "";
						}
						if (minute < 10) {
							sm = "0" + minute;
						} else {
							sm = minute + "";
						}
						if (second < 10) {
							ss = "0" + second;
						} else {
							ss = second + "";
						}
						tvDay.setText("" + sd);
						tvHour.setText("" + sh);
						tvMin.setText("" + sm);
						tvSecond.setText("" + ss);
						// Counts down by one second and schedules the next tick one second later.
						targetTime = targetTime - 1000;
						handler.sendEmptyMessageDelayed(SHOW_TIME, 1000);
						// 即将开播，开始定时读取状态，如果状态为1，开播，
						imgFull.setVisibility(View.GONE);
						tvAlarm.setVisibility(View.VISIBLE);
						llTime.setVisibility(View.VISIBLE);
						imgVideoPic.setVisibility(View.VISIBLE);
						surface_view.setVisibility(View.GONE);
						// isInit makes the cover image load only on the first tick.
						if (!isInit) {
							Glide.with(context).load(NetUrl.BASEURL + videoPic).centerCrop().placeholder(R.drawable.pic_placeholder_littile).error(R.drawable.pic_placeholder_littile).into(imgVideoPic);
							isInit = true;
						}
					}
				} else {
					imgFull.setVisibility(View.VISIBLE);
					tvAlarm.setVisibility(View.GONE);
					llTime.setVisibility(View.GONE);
					surface_view.setVisibility(View.VISIBLE);
					imgVideoPic.setVisibility(View.GONE);
				}
				break;
			// Steps through 24 frames, indexes 0 to 23, wrapping after 23; runnable sends this
			// message every 50 ms.
			case 109://加载动画
				if (page_index < 23) {
					page_index++;
				} else {
					page_index = 0;
				}
				imgLoading.setImageResource(ViewUtil.IMAGE_PLAY[page_index]);
				FDDebug.i("handleMessage加载动画", "handleMessage加载动画:" + page_index);
				break;
			// Opens the message editor the same way as a tvChat click; this file itself never
			// sends message 309.
			case 309://发送留言
				enableBackgroundAudio = true;
				Intent intent = new Intent(AudienceScenicActivity.this, EditChatroomActivity.class);
				startActivityForResult(intent, 309);
				showSoftwindow = true;
				break;

			}

		}

	};
	private boolean isFull = false;

	String sd = "00";//天
	String sh = "00";//小时
	String sm = "00";//分钟
	String ss = "00";//秒
	private TextView textView_playtime, textView_totaltime;

	/**
	 * Null whenever no player is built; releasePlayer and onDestroy reset it, and preparePlayer
	 * builds it lazily.
	 */
	private DemoPlayer mediaPlayer;
	private Uri uri;
	TextureView surface_view;
	int page_index;
	/**
	 * Set once playback first starts; onResume and live mode use it to know whether to rebuild the
	 * player.
	 */
	boolean isStart;
	private RequestQueue mRequestQueue;

	private EventLogger eventLogger;
	/**
	 * Set when a new player is built and cleared after its prepare, so each player instance is
	 * prepared exactly once.
	 */
	private boolean playerNeedsPrepare;
	private boolean isStartLive = false;
	/**
	 * Defaults to HLS; parseIntent replaces it before any player is built.
	 */
	private int contentType = Util.TYPE_HLS;
	TextView tvAlarm;
	boolean showChat;
	ImageView imgFull, imgVideoPic;
	private ImageView imgLoading;
	ImageView iv_pause;
	TextView tvTime, tvDay, tvPinglun, tvChat, tvHour, tvMin, tvSecond, tvDetail;
	WebView webView;
	String id, videoName;
	String urlDetail = "https://www.baidu.com/";
	LinearLayout llBottom;
	RelativeLayout llVideo;
	ProgressBar pbar;
	View messageBottomLayout;
	TextView tvWatchnum;

	private Surface surface;
	RelativeLayout rlChat, rl_progress;
	private SeekBar seekbar;
	private float midu;
	RCallback requestCallback;

	/**
	 * Checks only the first message in each batch. If it carries a gift, like or chat-room
	 * notification attachment, the whole batch is dropped; otherwise the whole batch goes to the
	 * chat panel.
	 */
	class IncomingChatRoomMsg implements Observer<List<ChatRoomMessage>> {

		@Override
		public void onEvent(List<ChatRoomMessage> messages) {
			if (messages == null || messages.isEmpty()) {
				return;
			}
			IMMessage message = messages.get(0);
			if (message != null && message.getAttachment() instanceof GiftAttachment || (message != null && message.getAttachment() instanceof LikeAttachment)
					|| (message != null && message.getAttachment() instanceof ChatRoomNotificationAttachment)) {
			} else {
				messageListPanel.onIncomingMessage(messages);
			}
		}
	}

	/**
	 * Passed as the callback for sent chat messages; all three outcomes are ignored.
	 */
	class RCallback implements RequestCallback<Void> {

		@Override
		public void onSuccess(Void param) {

		}

		@Override
		public void onFailed(int code) {

		}

		@Override
		public void onException(Throwable exception) {
		}
	}

	/**
	 * Shows a toast when the chat connection drops to UNLOGIN or NET_BROKEN and calls
	 * onOnlineStatusChanged; every status is logged by name.
	 */
	class OnlineStatus implements Observer<ChatRoomStatusChangeData> {

		@Override
		public void onEvent(ChatRoomStatusChangeData chatRoomStatusChangeData) {

			// Checked in order, so the wontAutoLogin test only sees statuses not matched above,
			// and NET_BROKEN is reached only if wontAutoLogin returned false for it.
			if (chatRoomStatusChangeData.status == StatusCode.CONNECTING) {
			} else if (chatRoomStatusChangeData.status == StatusCode.UNLOGIN) {
				AudienceScenicActivity.this.onOnlineStatusChanged(false);
				Toast.makeText(context, R.string.nim_status_unlogin, Toast.LENGTH_SHORT).show();
			} else if (chatRoomStatusChangeData.status == StatusCode.LOGINING) {
			} else if (chatRoomStatusChangeData.status == StatusCode.LOGINED) {
				AudienceScenicActivity.this.onOnlineStatusChanged(true);
			} else if (chatRoomStatusChangeData.status.wontAutoLogin()) {

			} else if (chatRoomStatusChangeData.status == StatusCode.NET_BROKEN) {
				AudienceScenicActivity.this.onOnlineStatusChanged(false);
				Toast.makeText(context, R.string.net_broken, Toast.LENGTH_SHORT).show();
			}
			LogUtil.i(TAG, "Chat Room Online Status:" + chatRoomStatusChangeData.status.name());
		}

	}

	/**
	 * Always reports connected to the VideoPlayer proxy.
	 */
	@Override
	public boolean isDisconnected() {

		return false;
	}

	@Override
	public void onError() {
		FDDebug.i("onError", "onError");
	}

	/**
	 * isStartLive decides in finishLive whether to ask for confirmation; completion clears it so
	 * closing no longer asks.
	 */
	@Override
	public void onCompletion() {
		isStartLive = false;
	}

	/**
	 * Marks the stream as started and hides the finish overlay.
	 */
	@Override
	public void onPrepared() {
		isStartLive = true;
		liveFinishLayout.setVisibility(View.GONE);
	}

	/**
	 * Shown when the poll reports the host offline; it also clears isStartLive so the close button
	 * leaves without a prompt.
	 */
	private void showFinishLayout() {
		isStartLive = false;
		liveFinishLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * With the stream running, closing asks for confirmation; otherwise it exits the room and
	 * closes right away.
	 */
	private void finishLive() {
		if (isStartLive) {
			logoutChatRoom();
		} else {
			// 注销聊天室
			NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
			clearChatRoom();
		}
	}

	// 基本权限管理
	private final int BASIC_PERMISSION_REQUEST_CODE = 110;

	/**
	 * The request code ties the result to onBasicPermissionFailed through the annotation on that
	 * method.
	 */
	private void requestBasicPermission() {
		MPermission.with(this).addRequestCode(BASIC_PERMISSION_REQUEST_CODE).permissions(Manifest.permission.READ_PHONE_STATE).request();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	/**
	 * A denied permission closes the screen and shows a toast that entering the chat room failed.
	 */
	@OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
	public void onBasicPermissionFailed() {
		this.finish();
		Toast.makeText(this, "进入聊天室失败", Toast.LENGTH_SHORT).show();
	}

	// 发送消息后，更新本地消息列表
	@Override
	public boolean sendMessage(IMMessage msg) {
		// Attaches the sender's member type as remote extension "type" when the cache has this
		// account in roomId; otherwise the message is sent without an extension. The message is
		// then added to the local list at once, without waiting for the send callback.
		ChatRoomMessage message = (ChatRoomMessage) msg;

		Map<String, Object> ext = new HashMap<>();

		ChatRoomMember chatRoomMember = ChatRoomMemberCache.getInstance().getChatRoomMember(roomId, DemoCache.getAccount());
		if (chatRoomMember == null || chatRoomMember.getMemberType() == null) {
			// 成员信息缺失时不附加扩展字段
		} else {
			ext.put("type", chatRoomMember.getMemberType().getValue());
			message.setRemoteExtension(ext);
		}
		// The result goes to requestCallback, whose handlers do nothing, so a failed send is not
		// shown to the user.
		NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(requestCallback);
		messageListPanel.onMsgSend(msg);
		return true;
	}

	@Override
	public void onInputPanelExpand() {

	}

	@Override
	public void shouldCollapseInputPanel() {

	}

	@Override
	public boolean isLongClickEnabled() {
		return false;
	}

	/**
	 * Returns a new empty list, so the input panel gets no extra actions.
	 */
	protected List<BaseAction> getActionList() {
		List<BaseAction> actions = new ArrayList<BaseAction>();
		return actions;
	}

	// 判断键盘是否呼出
	private boolean isKeyboardShown(View rootView) {
		// The keyboard counts as shown when the visible frame's bottom is more than 100 dp above
		// the root view's bottom: at density 3.0 a gap over 300 pixels.
		final int softKeyboardHeight = 100;
		Rect r = new Rect();
		rootView.getWindowVisibleDisplayFrame(r);
		DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
		int heightDiff = rootView.getBottom() - r.bottom;
		return heightDiff > softKeyboardHeight * dm.density;

	}

	/**
	 * Drives the loading indicator from the player state and stops the loading animation on ready,
	 * ended or idle. In playback mode, ready also fills the total time and starts the seek-bar
	 * refresh loop.
	 */
	@Override
	public void onStateChanged(boolean playWhenReady, int playbackState) {
		// At the end of a video the player is rewound to 0 and paused, and the icon shows play, so
		// the next tap replays from the start.
		if (playbackState == ExoPlayer.STATE_ENDED) {
			mediaPlayer.seekTo(0);
			mediaPlayer.getPlayerControl().pause();
			FDDebug.i("onStateChanged", "播放完毕");
			iv_pause.setImageResource(R.drawable.play_icon_run);
		}
		FDDebug.i("state", "" + playbackState);
		switch (playbackState) {
		case ExoPlayer.STATE_BUFFERING://缓冲
			imgLoading.setVisibility(View.VISIBLE);
			FDDebug.i("onStateChanged", "STATE_BUFFERING");
			break;
		case ExoPlayer.STATE_ENDED://播放结束
			imgLoading.setVisibility(View.GONE);
			handler.removeCallbacks(runnable);
			break;
		case ExoPlayer.STATE_IDLE://空闲
			Toast.makeText(this, "当前网络不好，请重试", Toast.LENGTH_SHORT).show();
			imgLoading.setVisibility(View.GONE);
			handler.removeCallbacks(runnable);
			break;
		case ExoPlayer.STATE_PREPARING://准备中
			imgLoading.setVisibility(View.VISIBLE);
			FDDebug.i("onStateChanged", "STATE_PREPARING");
			break;
		// Ready hides the loading image; every other mode ends here, and only playback mode gets
		// seek and time controls.
		case ExoPlayer.STATE_READY://准备完毕
			imgLoading.setVisibility(View.GONE);
			handler.removeCallbacks(runnable);
			// is_prepared unlocks seeking and the pause button, and is_playing follows the
			// player's playWhenReady.
			if ("live_playback".equals(fromparent)) {//点播的
				surface_view.setBackgroundResource(R.color.transparent);
				textView_totaltime.setText(StringUtils.formatTime_to_seek_video(mediaPlayer.getDuration()));
				if (!is_prepared) {
					is_prepared = true;
				}
				is_playing = playWhenReady;
				// Starts progressRunnable, which refreshes the seek bar and play time every second
				// until the handler is cleared in onDestroy.
				handler.postDelayed(progressRunnable, 0);

				Message message = handler.obtainMessage();
				message.what = 3;
				handler.sendMessageDelayed(message, 5 * 1000);
			}
			break;
		}
	}

	boolean isInit;
	/**
	 * Handles the result of enterChatRoom; every outcome clears enterRequest through onLoginDone.
	 */
	RequestCallback getRequestCallback = new RequestCallback<EnterChatRoomResultData>() {
		@Override
		public void onSuccess(EnterChatRoomResultData result) {
			onLoginDone();
			// The member is tagged with the room ID from the server's room info before caching, so
			// later lookups by roomId in sendMessage can find it.
			roomInfo = result.getRoomInfo();
			ChatRoomMember member = result.getMember();
			member.setRoomId(roomInfo.getRoomId());
			ChatRoomMemberCache.getInstance().saveMyMember(member);
			// The permission request comes only after a successful chat-room entry.
			initParam();
		}

		@Override
		public void onFailed(int code) {
			onLoginDone();
		}

		@Override
		public void onException(Throwable exception) {
			onLoginDone();
		}
	};
	// 加载动画逐帧刷新
	Runnable runnable = new Runnable() {
		// Each run sends one loading-frame message (109) and re-posts itself 50 ms later until
		// removeCallbacks(runnable) is called.
		public void run() {
			Message message = handler.obtainMessage();
			message.what = 109;
			handler.sendMessage(message);
			handler.postDelayed(this, 50);
		}
	};
	private AbortableFuture<EnterChatRoomResultData> enterRequest;
	protected ChatRoomInfo roomInfo;
	protected ScenicChatRoomMsgListPanel messageListPanel;// 消息列表 --直播消息
	private final int HIDDEN_TIME = 5 * 1000;
	OnlineStatus onlineStatus;
	/**
	 * A single poll; getChatNum re-posts this runnable after each flag-"1" reply, which keeps
	 * polling at a 5-second interval.
	 */
	Runnable numRunnable = new Runnable() {
		public void run() {
			getChatNum();
		}
	};
	/**
	 * Handler message code for the seek-bar refresh; it must differ from the other what codes in
	 * handleMessage.
	 */
	private final int Prepared = 0;
	private boolean is_prepared = false;
	private boolean is_comment = false;
	private boolean is_playing = false;
	/**
	 * The video size from onVideoSizeChanged; zero until the player reports one, which makes the
	 * layout code fall back to fixed sizes.
	 */
	private double real_width;
	private double real_height;

	/**
	 * Result of the IM login started from the chat tab. On success it dismisses the dialog field
	 * if set, hides the progress bar, re-enables sending and posts LOGIN_IM_OK so a held message
	 * gets sent.
	 */
	class ImCallback implements RequestCallback<LoginInfo> {

		@Override
		public void onException(Throwable exception) {
			FDDebug.i("login", "onException:" + exception.toString());
		}

		@Override
		public void onFailed(int code) {
			FDDebug.i("login", "onFailed:" + code);
			// Codes 408 and 415 get the check-network message; any other code gets the
			// quit-and-retry message.
			if (408 == code || 415 == code)
				Toast.makeText(context, "登录聊天室失败,请检查网络", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(context, "登录聊天室失败,请退出重试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(LoginInfo loginInfo) {
			FDDebug.i("login", "onSuccess:" + loginInfo.toString());
			if (dialog != null) {
				dialog.dismiss();
			}
			if (pbar != null)
				pbar.setVisibility(View.GONE);
			tvChat.setClickable(true);
			handler.sendEmptyMessage(LOGIN_IM_OK);
		}

	}

	/**
	 * Logs in to IM with the stored account and token; a new ImCallback replaces the previous one
	 * on each call.
	 */
	public void loginIM(String account, String token) {
		FDDebug.i("imLogin:" + account);
		LoginInfo info = new LoginInfo(account, token);
		imCallback = new ImCallback();
		NIMClient.getService(AuthService.class).login(info).setCallback(imCallback);
	}

	/**
	 * Empty text only shows a toast. Otherwise the text is built into a message for
	 * container.account and handed to container.proxy; this activity is the proxy given when the
	 * Container is built here.
	 */
	public void onTextMessageSendButtonPressed(String text) {
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(context, "不要输入空消息！", Toast.LENGTH_SHORT).show();
		} else {
			IMMessage textMessage;
			// The Containers built here always use SessionTypeEnum.ChatRoom, so the chat-room
			// builder is the branch taken.
			if (container.sessionType == SessionTypeEnum.ChatRoom) {
				textMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(container.account, text);
			} else {
				textMessage = MessageBuilder.createTextMessage(container.account, container.sessionType, text);
			}
			container.proxy.sendMessage(textMessage);
		}
	}

	@Override
	public void onId3Metadata(List<Id3Frame> id3Frames) {

	}

	@Override
	public void onError(Exception e) {

	}

	/**
	 * Stores the video size and resizes the video box for the current mode, using the same
	 * aspect-ratio formulas as setFull. A zero width or height leaves the layout unchanged.
	 */
	@Override
	public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
		FDDebug.i("onVideoSizeChanged", pixelWidthHeightRatio + "==" + width + height);
		real_width = width;
		real_height = height;
		if (isFull) {
			if (real_width != 0 && real_height != 0) {
				double real_w = FDDisplayManagerUtil.getHeight(this) * real_width / real_height;
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llVideo.getLayoutParams();
				layoutParams.width = (int) real_w;
				layoutParams.height = LayoutParams.MATCH_PARENT;
				llVideo.setLayoutParams(layoutParams);
			}
		} else {
			if (real_width != 0 && real_height != 0) {
				double real_h = FDDisplayManagerUtil.getWidth(this) * real_height / real_width;
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llVideo.getLayoutParams();
				layoutParams.width = LayoutParams.MATCH_PARENT;
				layoutParams.height = (int) real_h;
				llVideo.setLayoutParams(layoutParams);
			}
		}
	}

	@Override
	public void onCues(List<Cue> cues) {

	}

}
