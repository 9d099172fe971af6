/*
 * A popup for one chat-room member, identified by imid, that loads the member's nickname and
 * whether the current user already follows them, then lets the user follow, report or mute that
 * member. onCreate finds the views, builds a Volley queue owned by this dialog and sends two GET
 * requests. Their callbacks fill tv_nickname and set the follow button's text and enabled state.
 * Taps go through one OnClick listener. Follow and report send more session-cookie requests
 * through the same queue, and mute goes to the NetEase IM chat-room service using the public
 * roomId, which callers set after construction.
 */
package com.zalletia.travel.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveUserinfoDialog extends Dialog {
    Intent intent;
    Context con;
    private RequestQueue mRequestQueue;
    TextView tvConcern, tvJubao, tvForbidSpeak, tvWechat, tv_nickname;
    private Button btn;
    Map<String, Object> map;
    List<Map<String, Object>> listmap;
    /**
     * imid is the member id put into every server URL in this class and muted in the chat room;
     * the other strings are filled only by some constructors.
     */
    String imid, content, title, shareType, pic, fromview, lon, lat;
    /** The chat room the member is in (whom 禁言 mutes there). */
    public String roomId;
    Activity ac;
    PriorityListener listener;
    Handler handler;
    /**
     * Loading dialog built only by the seven-argument constructor; the other two constructors
     * leave it null.
     */
    private Dialog dialog;

    public LiveUserinfoDialog(Context context, String imid) {
        super(context);
        this.con = context;
        this.imid = imid;
    }

    public LiveUserinfoDialog(Context context, String imid, String title, String pic,
                              String lon, String lat, String fromview) {
        super(context);
        this.con = context;
        this.imid = imid;
        this.fromview = fromview;
        dialog = CreateDialog.createLoadingDialog(con, "处理中...");
    }

    public LiveUserinfoDialog(Context context, Activity ac, String content,
                              PriorityListener listener, Handler handler) {
        super(context);
        this.con = context;
        this.content = content;
        this.ac = ac;
        this.listener = listener;
        this.handler = handler;
    }

    /**
     * Order matters here: init must find the views before any response callback writes to them,
     * and the queue must exist before initData adds its two requests. Dialog runs this once, on
     * first show, before onStart.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_userinfo_dialog);
        setCanceledOnTouchOutside(true);
        init();
        mRequestQueue = Volley.newRequestQueue(con);
        mRequestQueue.start();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The queue is already present here because Dialog runs onCreate before the first onStart;
        // after an onStop this restarts dispatching of queued requests.
        mRequestQueue.start();
    }

    @Override
    protected void onStop() {
        // Halts the queue's dispatchers while the dialog is hidden, so pending requests wait until
        // onStart restarts it.
        mRequestQueue.stop();
        super.onStop();
    }

    private void init() {
        map = new HashMap<String, Object>();
        listmap = new ArrayList<Map<String, Object>>();
        // One listener instance serves all five views and routes each tap on the view id.
        OnClick onClick = new OnClick();

        tvConcern = (TextView) findViewById(R.id.tvConcern);
        tvForbidSpeak = (TextView) findViewById(R.id.tvForbidSpeak);
        tvJubao = (TextView) findViewById(R.id.tvJubao);
        tvWechat = (TextView) findViewById(R.id.tvWechat);
        tv_nickname= (TextView) findViewById(R.id.tv_nickname);
        tvConcern.setOnClickListener(onClick);
        tvForbidSpeak.setOnClickListener(onClick);
        tvJubao.setOnClickListener(onClick);
        tvWechat.setOnClickListener(onClick);
        tv_nickname.setOnClickListener(onClick);
    }

    private void initData() {
        // Both requests are in flight at once; their callbacks touch different views, so the order
        // in which they return does not matter.
        ifConcern(imid);
        getPersonInfo(imid);
    }
    void getPersonInfo(String imid) {
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour
                + "cmd=focusinfo&tid=" + imid;
        FDDebug.i("url", "" + url);
        StringRequest request = new SessionCookieStringRequest(url,
                new Response.Listener<String>() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponse(String response) {
                        FDDebug.i("" + response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        String flag;
                        if (null != jsonObject) {
                            flag = jsonObject.getString("flag");
                            if (null != flag && "1".equals(flag)) {
                                JSONObject obj = jsonObject
                                        .getJSONArray("result").getJSONObject(0);
                                String Nickname = obj.getString("Nickname");
                                String Sex = obj.getString("Sex");
                                String Photo = obj.getString("Photo");
                                tv_nickname.setText(""+Nickname);
                            }
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError chuchuo) {

            }
        });
        // An AuthFailureError here is only printed and the request is still queued; Volley calls
        // getHeaders again when it sends the request.
        try {
            request.getHeaders();
        } catch (AuthFailureError e1) {
            e1.printStackTrace();
        }
        mRequestQueue.add(request);
    }
    /**
     * Asks the userinfo?cmd=hf endpoint whether the current user already follows imid. Flag "1"
     * shows 已关注 and disables the button, so concern cannot be sent again. Any other flag shows 关注
     * and enables it, and a body that parses to null leaves the layout's initial state.
     */
    void ifConcern(String imid) {
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.userinfo
                + "cmd=hf&tid=" + imid;
        FDDebug.i("url", "" + url);
        StringRequest request = new SessionCookieStringRequest(url,
                new Response.Listener<String>() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        String flag;
                        if (null != jsonObject) {
                            flag = jsonObject.getString("flag");
                            if (null != flag && "1".equals(flag)) {
                                tvConcern.setText("已关注");
                                tvConcern.setEnabled(false);
                            } else {
                                tvConcern.setText("关注");
                                tvConcern.setEnabled(true);
                            }
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError chuchuo) {
            }
        });
        try {
            request.getHeaders();
        } catch (AuthFailureError e1) {
            e1.printStackTrace();
        }
        mRequestQueue.add(request);
    }

    /**
     * Sends the follow request userinfo?cmd=addfocus&in=imid. Flag "1" toasts success and closes
     * the dialog. Other flags toast 提交失败 and keep the dialog open for another try, and a network
     * error toasts 关注失败.
     */
    void concern(String imid) {
        PreferenceUtils.getPrefString(con, "tel", "");
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.userinfo
                + "cmd=addfocus&in=" + imid;
        FDDebug.i("url", "" + url);
        StringRequest request = new SessionCookieStringRequest(url,
                new Response.Listener<String>() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponse(String response) {
                        FDDebug.d("" + response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        String flag;
                        if (null != jsonObject) {
                            flag = jsonObject.getString("flag");
                            if (null != flag && "1".equals(flag)) {
                                ToastUtils.showMessage(con, "关注成功");
                                dismiss();
                            } else {
                                ToastUtils.showMessage(con, "提交失败");
                            }
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError chuchuo) {
                ToastUtils.showMessage(con, "关注失败");
            }
        });
        try {
            request.getHeaders();
        } catch (AuthFailureError e1) {
            e1.printStackTrace();
        }
        mRequestQueue.add(request);
    }

    /**
     * Reports the member through common?cmd=addReport with type=6 and resourceID=imid; this path
     * is written out here, not taken from the NetUrl endpoint fields. Every outcome closes the
     * dialog: flag "1" toasts success, while any other flag, a null parse result and a network
     * error all toast 举报失败.
     */
    void juBao(String imid) {
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "common?cmd=addReport"
                + "&type=6" + "&resourceID=" + imid;
        FDDebug.i("url", "" + url);
        StringRequest mRequest = new SessionCookieStringRequest(url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                //flag 1举报成功
                JSONObject json = JSON.parseObject(response);
                // A body that parses to null yields a null flag, which takes the failure branch.
                String flag = json == null ? null : json.getString("flag");
                if ("1".equals(flag)) {
                    ToastUtils.showMessage(con, "举报成功");
                    dismiss();
                } else {
                    ToastUtils.showMessage(con, "举报失败");
                    dismiss();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                FDDebug.d("error", "error");
                Toast.makeText(con, "举报失败",
                        Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        try {
            mRequest.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        // Tagging, then cancelling by that tag before adding, drops any earlier report still
        // pending in this dialog's queue, so repeated taps leave only the newest request. Requests
        // in other dialogs' queues are untouched.
        mRequest.setTag("video_Request");
        mRequestQueue.cancelAll("video_Request");
        mRequestQueue.add(mRequest);
    }

    /**
     * Mutes imid in the given chat room through the NetEase IM chat-room service. A failure code
     * in onFailed and a thrown error in onException both show the same toast. Unlike follow and
     * report, no outcome of this call closes the dialog.
     */
    void forbidSpeak(String roomId) {
        //禁言
        MemberOption option = new MemberOption(roomId, imid);
        NIMClient.getService(ChatRoomService.class)
                .markChatRoomMutedList(true, option)
                .setCallback(new RequestCallback<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember o) {
                        ToastUtils.showMessage(con, "禁言成功");
                    }

                    @Override
                    public void onFailed(int i) {
                        ToastUtils.showMessage(con, "禁言失败");
                    }

                    @Override
                    public void onException(Throwable tr) {
                        ToastUtils.showMessage(con, "禁言失败");
                    }
                });
    }

    /**
     * Report and follow act on imid. Mute reads the public roomId field at tap time, so a value
     * set after construction but before the tap is the one used.
     */
    class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvJubao:
                    juBao(imid);
                    break;
                case R.id.tvForbidSpeak:
                    forbidSpeak(roomId);
                    break;
                case R.id.tvConcern:
                    concern(imid);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Callback type stored by the third constructor; its one method takes a list of maps for
     * refreshing a caller's UI.
     */
    public interface PriorityListener {
        public void refreshPriorityUI(List<Map<String, Object>> list);
    }

}
