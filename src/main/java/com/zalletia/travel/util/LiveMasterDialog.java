/*
 * Shows an action card for one chat room member, identified by cid, letting the viewer follow,
 * report or mute that member. On creation it binds the views, builds a Volley queue for this
 * dialog, and immediately requests the follow status and the member's profile. Those responses
 * relabel the follow button and fill in the nickname. Taps on the follow and report entries send
 * further session-cookie requests. The mute entry asks the NIM chat room service to add the member
 * to the current room's muted list. The queue is started in onStart and stopped in onStop, so
 * requests wait while the card is hidden.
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
import com.netease.entertainment.activity.ASActivity;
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

public class LiveMasterDialog extends Dialog {
    TextView tvForbidSpeak,tvConcern,tvJubao,tvWechat,tv_nickname;
    /**
     * cid is the member id used by every request and by the mute option. Only the first two
     * constructors set it.
     */
    String pic,title,lon,lat,cid,shareType,fromview;
    Context con;
    Map<String, Object> map;
    List<Map<String, Object>> listmap;

    Handler handler;
    private Button btn;
    String content;

    /**
     * Loading dialog built by the seven-argument constructor; the other constructors leave it
     * null.
     */
    private Dialog dialog;

    Intent intent;

    private RequestQueue mRequestQueue;


    Activity ac;

    PriorityListener listener;
    public interface PriorityListener
    {
        /**
         * 回调函数，用于在Dialog的监听事件触发后刷新Activity的UI显示
         */
        public void refreshPriorityUI(List<Map<String, Object>> sList);
    }

    public LiveMasterDialog(Context con,String cid) {
        super(con);
        this.con = con;
        this.cid=cid;

    }
    public LiveMasterDialog(Context con,String cid,String title,String pic,String lon, String lat,String fromview) {
        super(con);
        this.con = con;
        this.cid=cid;
        this.fromview=fromview;
        this.dialog = CreateDialog.createLoadingDialog(con, "处理中...");

    }

     public LiveMasterDialog(Context con,Activity ac,String content,PriorityListener listener,Handler handler) {
         super(con);
         this.con = con;
         this.content = content;
         this.ac=ac;
         this.listener=listener;
         this.handler=handler;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_master_dialog);
        this.setCanceledOnTouchOutside(true);
        // init must run before initData, because the response callbacks write to tvConcern and
        // tv_nickname, which init looks up.
        init();
        // The queue is created before initData because both initial requests are added to it right
        // away. onStart, which Dialog runs after onCreate, starts it again.
        mRequestQueue = Volley.newRequestQueue(con);
        mRequestQueue.start();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mRequestQueue.start();
    }

    @Override
    protected void onStop() {
        // Stopping the queue before the base onStop pauses dispatch while the card is hidden.
        // Requests already queued wait until onStart.
        mRequestQueue.stop();
        super.onStop();
    }

    private void init() {
        map = new HashMap<String, Object>();
        listmap = new ArrayList<Map<String, Object>>();


        OnClick click = new OnClick();
        tvConcern = (TextView) findViewById(R.id.tvConcern);
        tvForbidSpeak = (TextView) findViewById(R.id.tvForbidSpeak);
        tvJubao = (TextView) findViewById(R.id.tvJubao);
        tvWechat = (TextView) findViewById(R.id.tvWechat);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tvConcern.setOnClickListener(click);
        tvForbidSpeak.setOnClickListener(click);
        tvJubao.setOnClickListener(click);
        tvWechat.setOnClickListener(click);
        // tvWechat and tv_nickname share the listener but fall to the default case, so tapping
        // them does nothing.
        tv_nickname.setOnClickListener(click);
    }
    private void initData() {

        // The two requests are independent and their responses may arrive in either order, since
        // each callback updates a different view.
        ifConcern(cid);
        getPersonInfo(cid);

    }


    void getPersonInfo(String cid){
        // tid carries the member id unencoded; for example, cid "42" gives
        // ...tour?cmd=focusinfo&tid=42.
        String url =NetUrl.ip+ NetUrl.port+NetUrl.proname+"tour?cmd=focusinfo&tid="+cid;
        FDDebug.i("url", "" + url);
        StringRequest request = new SessionCookieStringRequest(url,
                // 请求成功时的监听器
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        FDDebug.i("" + response);
                        JSONObject jsonObject= JSON.parseObject(response);
                        if (jsonObject!=null){
                            String flag = jsonObject.getString("flag");
                            if (flag!=null){
                                if ("1".equals(flag)){
                                    // Reads the profile from the first element of the result array
                                    // and shows its Nickname. A null flag or a flag other than "1"
                                    // leaves the name view unchanged.
                                    JSONObject obj=jsonObject.getJSONArray("result").getJSONObject(0);
String Nickname=obj.getString("Nickname");
obj.getString("Sex");
obj.getString("Photo");
                                    tv_nickname.setText(""+Nickname);
                                }
                            }
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        try {
            // Headers are fetched before enqueueing and the returned map is discarded. An
            // AuthFailureError is only printed, and the request is added either way.
            request.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        mRequestQueue.add(request);
    }

    void ifConcern(String cid){
        String url =NetUrl.ip+ NetUrl.port+NetUrl.proname+"userinfo?cmd=hf&tid="+cid;
        FDDebug.i("url", "" + url);
        StringRequest request = new SessionCookieStringRequest(url,
                // 请求成功时的监听器
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject= JSON.parseObject(response);
                        if (jsonObject!=null){
                            String flag = jsonObject.getString("flag");
                            if (flag!=null){
                                // flag "1" means the member is already followed: the button reads
                                // 已关注 and is disabled, so concern cannot be sent again. Any other
                                // non-null flag re-enables it. A null flag or a failed request
                                // leaves the button as the layout defines it.
                                if ("1".equals(flag)){
                                    tvConcern.setText("已关注");
                                    tvConcern.setEnabled(false);
                                }else {
                                    tvConcern.setText("关注");
                                    tvConcern.setEnabled(true);
                                }
                            }
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        try {
            request.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        mRequestQueue.add(request);
    }

    void concern(String cid){
PreferenceUtils.getPrefString(con,"tel","");
        // The member id goes in the "in" parameter here, not the "tid" used by the lookups; for
        // example, cid "42" gives ...userinfo?cmd=addfocus&in=42.
        String url =NetUrl.ip+ NetUrl.port+NetUrl.proname+"userinfo?cmd=addfocus&in="+cid;
        FDDebug.i("url", "" + url);
        StringRequest request = new SessionCookieStringRequest(url,
                // 请求成功时的监听器
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        FDDebug.d(""+response);
                        JSONObject jsonObject= JSON.parseObject(response);
                        if (jsonObject!=null){
                            String flag = jsonObject.getString("flag");
                            if (flag!=null){
                                // Only a confirmed follow closes the card. A rejection or network
                                // error shows a toast and leaves the card open, so the user can
                                // try again.
                                if ("1".equals(flag)){
                                    ToastUtils.showMessage(con,"关注成功");
                                    dismiss();
                                }else {
                                    ToastUtils.showMessage(con,"提交失败");
                                }
                            }
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.showMessage(con,"关注失败");
                    }
                });
        try {
            request.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        mRequestQueue.add(request);
    }

    void juBao(String cid){
        // Member reports use a fixed type 6 and send no tel parameter, unlike the reason dialog's
        // type 2 reports.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname +"common?cmd=addReport&type=6&resourceID="+cid;
        FDDebug.i("url", "" + url);
        StringRequest mRequest = new SessionCookieStringRequest(url,
                // 请求成功时的监听器
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        com.alibaba.fastjson.JSONObject jsonObject= JSON.parseObject(response);
                        // Every outcome, whether success, rejection or network error, shows a
                        // toast and dismisses the card.
                        if (jsonObject!=null&&"1".equals(jsonObject.getString("flag"))){
                            ToastUtils.showMessage(con,"举报成功");
dismiss();
                        }else {
                            ToastUtils.showMessage(con,"举报失败");
                            dismiss();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                FDDebug.d("error", "error");
                Toast.makeText(con, "举报失败", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        try {
            mRequest.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        mRequest.setTag("video_Request");
        // Cancels any report with the same tag still pending in this dialog's own queue before
        // adding the new one.
        mRequestQueue.cancelAll("video_Request");

        mRequestQueue.add(mRequest);
    }

    /**
     * Mutes cid in the given room through the NIM ChatRoomService. Unlike the HTTP actions, it
     * does not use the Volley queue and does not dismiss the card on any outcome.
     */
    void forbidSpeak(String roomId){

        //根据变量创建MemberOption
        MemberOption option = new MemberOption(roomId, cid);

        //执行列表请求, 是否设为禁言状态:true 或 false
        NIMClient.getService(ChatRoomService.class).markChatRoomMutedList(true, option)
                .setCallback(new RequestCallback<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember chatRoomMember) {
                        ToastUtils.showMessage(con,"禁言成功");

                    }

                    @Override
                    public void onFailed(int errorCode) {
                        // onFailed receives an SDK error code and onException a thrown error; both
                        // show the same failure toast.
                        ToastUtils.showMessage(con,"禁言失败");
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        ToastUtils.showMessage(con,"禁言失败");
                    }
                });
    }




    class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvJubao:
                    // A tap sends the report at once, with no double-click guard or login check,
                    // unlike the reason dialog.
                    juBao(cid);
                    break;
                case R.id.tvForbidSpeak:
                    // The card opens only from ASActivity, whose room the member is muted in.
                    forbidSpeak(ASActivity.roomId);
                    break;
                case R.id.tvConcern:
                    // Reachable only while tvConcern is enabled, since ifConcern disables it for a
                    // member who is already followed.
                    concern(cid);
                    break;
                default:
                    break;
            }

        }
    }
}
