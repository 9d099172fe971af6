package com.zalletia.travel.personal_center;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.activity.ActivityOthersConcern;
import com.zalletia.travel.activity.ActivityOthersFans;
import com.zalletia.travel.activity.UserTraceActivity;
import com.zalletia.travel.activity.UserVideoActivity;
import com.zalletia.travel.adapter.FindhotAdapter;
import com.zalletia.travel.adapter.VideoListviewAdapter;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.HotBean;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.bean.PersonalInfo;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.Json;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页: a user's profile (tour?cmd=queryPersonalInfor), follow / unfollow, the user's follows and
 * fans (ActivityOthersConcern, ActivityOthersFans), and the user's traces (UserTraceActivity) and
 * videos (UserVideoActivity). The user comes as "tourid"; a list
 * row also sends its index as "update_possion". A follow change is returned under result code 200
 * with "update_possion" and "focous_flag" (1 followed, 0 not).
 */
public class PersonalHomePage extends BaseActivity implements View.OnClickListener {

    private Intent intent;
    private String tourid;
    private int update_possion;
    private RequestQueue mRequestQueue;

    private ImageView iv_head, iv_sex;
    private TextView tv_nickname, tv_age, tv_signature, tv_focus;
    private TextView tv_concern_num, tv_fans_num, tv_liked_num;
    private TextView tv_tab_trace, tv_tab_video, tv_empty;
    private LinearLayout llSex;
    private ListView lv_personal_home;

    private FindhotAdapter traceAdapter;
    private List<HotScenicVideo> videos = new ArrayList<HotScenicVideo>();
    private VideoListviewAdapter videoAdapter;
    /** 0: the traces tab is shown, 1: the videos tab. */
    private int current_tab = 0;
    /** -1 until hf answers, then 1 followed, 0 not followed. */
    private int focus = -1;
    private PersonalInfo personalInfo;

    private final int page = 1;
    private final int pagesize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_home_page);
        intent = getIntent();
        tourid = intent.getStringExtra("tourid");
        update_possion = intent.getIntExtra("update_possion", -1);
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        initTitle();
        initView();
        getPersonInfo();
        ifConcern();
        loadTraces();
        loadVideos();
    }

    public void initTitle() {
        View titleView = findViewById(R.id.scenit_list_tittle);
        ((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("个人主页");
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        lv_personal_home = (ListView) findViewById(R.id.lv_personal_home);
        View head = LayoutInflater.from(this).inflate(R.layout.personal_home_page_head, null);
        iv_head = (ImageView) head.findViewById(R.id.iv_head);
        iv_sex = (ImageView) head.findViewById(R.id.iv_sex);
        llSex = (LinearLayout) head.findViewById(R.id.llSex);
        tv_nickname = (TextView) head.findViewById(R.id.tv_nickname);
        tv_age = (TextView) head.findViewById(R.id.tv_age);
        tv_signature = (TextView) head.findViewById(R.id.tv_signature);
        tv_focus = (TextView) head.findViewById(R.id.tv_focus);
        tv_concern_num = (TextView) head.findViewById(R.id.tv_concern_num);
        tv_fans_num = (TextView) head.findViewById(R.id.tv_fans_num);
        tv_liked_num = (TextView) head.findViewById(R.id.tv_liked_num);
        tv_tab_trace = (TextView) head.findViewById(R.id.tv_tab_trace);
        tv_tab_video = (TextView) head.findViewById(R.id.tv_tab_video);
        tv_empty = (TextView) head.findViewById(R.id.tv_empty);
        tv_focus.setOnClickListener(this);
        tv_tab_trace.setOnClickListener(this);
        tv_tab_video.setOnClickListener(this);
        head.findViewById(R.id.ll_concern).setOnClickListener(this);
        head.findViewById(R.id.ll_fans).setOnClickListener(this);
        // Nobody follows himself: the button stays hidden on one's own page.
        if (!isSelf()) {
            tv_focus.setVisibility(View.VISIBLE);
        }
        lv_personal_home.addHeaderView(head, null, false);
        traceAdapter = new FindhotAdapter(this, new ArrayList<HotBean>(), true);
        videoAdapter = new VideoListviewAdapter(videos, this);
        lv_personal_home.setAdapter(traceAdapter);
        lv_personal_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so row n is item n-1 of the shown tab.
                int index = position - lv_personal_home.getHeaderViewsCount();
                if (index < 0) {
                    return;
                }
                if (current_tab == 0) {
                    openTrace(traceAdapter.getItem(index));
                } else {
                    openVideo(videos.get(index));
                }
            }
        });
    }

    private boolean isSelf() {
        return !StringUtils.isEmpty(tourid) && tourid.equals(PreferenceUtils.getPrefString(this, "tourid", ""));
    }

    /** The trace on its map, with the extras HotTraceAdapter gives UserTraceActivity. */
    private void openTrace(HotBean hotBean) {
        Intent intent_trace = new Intent(this, UserTraceActivity.class);
        intent_trace.putExtra("data", hotBean.getTraceStartTime());
        intent_trace.putExtra("is_userparamter_true", "is_userparamter_true");
        intent_trace.putExtra("tittle", hotBean.getTraTheme());
        intent_trace.putExtra("isshow", hotBean.getIsshow());
        intent_trace.putExtra("indexID", hotBean.getTraUser() + "@" + hotBean.getTraceStartTime() + "-" + hotBean.getId());
        // One's own trace map offers the edit menu (UserTraceActivity shows it for "isuser").
        if (isSelf()) {
            intent_trace.putExtra("isuser", "isuser");
        }
        // UserTraceActivity scopes its trace requests with "&tel=" + NetUrl.id: the trace's owner.
        NetUrl.id = hotBean.getTraUser();
        startActivity(intent_trace);
    }

    private void openVideo(HotScenicVideo hotScenicVideo) {
        Intent intent_video = new Intent(this, UserVideoActivity.class);
        // Server paths are either full http URLs or paths relative to BASEURL.
        if (hotScenicVideo.getVideoPath().startsWith("http")) {
            intent_video.putExtra("videourl", hotScenicVideo.getVideoPath());
        } else {
            intent_video.putExtra("videourl", NetUrl.BASEURL + hotScenicVideo.getVideoPath());
        }
        startActivity(intent_video);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_focus:
                if (StringUtils.isEmpty(PreferenceUtils.getPrefString(this, "tel", ""))) {
                    Intent intent_login = new Intent(this, UserLoginActivity.class);
                    startActivityForResult(intent_login, 301);
                } else if (focus == 1) {
                    cancelConcern();
                } else if (focus == 0) {
                    concern();
                } else {
                    ifConcern();
                }
                break;
            case R.id.ll_concern:
                Intent intent_concern = new Intent(this, ActivityOthersConcern.class);
                intent_concern.putExtra("tid", tourid);
                startActivity(intent_concern);
                break;
            case R.id.ll_fans:
                Intent intent_fans = new Intent(this, ActivityOthersFans.class);
                intent_fans.putExtra("tid", tourid);
                startActivity(intent_fans);
                break;
            case R.id.tv_tab_trace:
                showTab(0);
                break;
            case R.id.tv_tab_video:
                showTab(1);
                break;
        }
    }

    private void showTab(int tab) {
        current_tab = tab;
        if (tab == 0) {
            tv_tab_trace.setTextColor(getResources().getColor(R.color.choose_corlor));
            tv_tab_video.setTextColor(getResources().getColor(R.color.not_choose));
            lv_personal_home.setAdapter(traceAdapter);
        } else {
            tv_tab_trace.setTextColor(getResources().getColor(R.color.not_choose));
            tv_tab_video.setTextColor(getResources().getColor(R.color.choose_corlor));
            lv_personal_home.setAdapter(videoAdapter);
        }
        showEmpty();
    }

    private void showEmpty() {
        int count = current_tab == 0 ? traceAdapter.getCount() : videos.size();
        tv_empty.setText(current_tab == 0 ? getString(R.string.nodata_travel_track) : getString(R.string.nodata_video));
        tv_empty.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 301 is the login asked for by the follow button: the follow state is read again.
        if (requestCode == 301) {
            if (isSelf()) {
                tv_focus.setVisibility(View.GONE);
            }
            ifConcern();
        }
    }

    @Override
    protected void onDestroy() {
        mRequestQueue.stop();
        super.onDestroy();
    }

    private void add(SessionCookieStringRequest request) {
        try {
            request.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        mRequestQueue.add(request);
    }

    void getPersonInfo() {
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour + "cmd=queryPersonalInfor&tid=" + tourid;
        FDDebug.i("url", url);
        add(new SessionCookieStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.i("PersonalHomePage", response);
                PersonalInfo info = PersonalInfo.getBean(PersonalHomePage.this, response);
                // getBean hands back an empty bean when the answer is not flag "1".
                if (!StringUtils.isEmpty(info.getTouristID())) {
                    personalInfo = info;
                    showPersonInfo();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showMessage(PersonalHomePage.this, "获取用户信息失败");
            }
        }));
    }

    private void showPersonInfo() {
        tv_nickname.setText(personalInfo.getNickname());
        if (StringUtils.isEmpty(personalInfo.getKidneyname())) {
            tv_signature.setText("这个人还没有来的及介绍自己~");
        } else {
            tv_signature.setText(personalInfo.getKidneyname());
        }
        // The sex and age badge as the me tab draws it: only "男" is male.
        llSex.setVisibility(View.VISIBLE);
        if ("男".equals(personalInfo.getSex())) {
            iv_sex.setBackgroundResource(R.drawable.icon_male);
            llSex.setBackgroundResource(personalInfo.getAge() > 0 ? R.drawable.shape_male_200 : R.drawable.shape_male_circal);
        } else {
            iv_sex.setBackgroundResource(R.drawable.icon_female);
            llSex.setBackgroundResource(personalInfo.getAge() > 0 ? R.drawable.shape_female_200 : R.drawable.shape_female_circal);
        }
        if (personalInfo.getAge() > 0) {
            tv_age.setVisibility(View.VISIBLE);
            tv_age.setText("" + personalInfo.getAge());
        } else {
            tv_age.setVisibility(View.GONE);
        }
        tv_concern_num.setText(StringUtils.isEmpty(personalInfo.getOutNum()) ? "0" : personalInfo.getOutNum());
        tv_fans_num.setText(StringUtils.isEmpty(personalInfo.getInNum()) ? "0" : personalInfo.getInNum());
        tv_liked_num.setText(StringUtils.isEmpty(personalInfo.getClickNum()) ? "0" : personalInfo.getClickNum());
        tv_tab_trace.setText("旅迹 " + personalInfo.getTraceNum());
        tv_tab_video.setText("视频 " + personalInfo.getVideoNum());
        Glide.with(this)
                .load(NetUrl.ip + NetUrl.port + NetUrl.proname + personalInfo.getPhoto())
                .centerCrop()
                .placeholder(R.drawable.user_pic_unknown)
                .error(R.drawable.user_pic_unknown)
                .bitmapTransform(new CropCircleTransformation(this))
                .into(iv_head);
    }

    /** Whether the signed-in user follows this one (flag "1"), as LiveUserinfoDialog asks it. */
    void ifConcern() {
        if (isSelf() || StringUtils.isEmpty(PreferenceUtils.getPrefString(this, "tel", ""))) {
            focus = 0;
            showFocus();
            return;
        }
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.userinfo + "cmd=hf&tid=" + tourid;
        add(new SessionCookieStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    focus = "1".equals(jsonObject.getString("flag")) ? 1 : 0;
                    showFocus();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showMessage(PersonalHomePage.this, "获取关注状态失败");
            }
        }));
    }

    private void showFocus() {
        tv_focus.setText(focus == 1 ? "已关注" : "+ 关注");
    }

    void concern() {
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.userinfo + "cmd=addfocus&in=" + tourid;
        FDDebug.i("url", url);
        add(new SessionCookieStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && "1".equals(jsonObject.getString("flag"))) {
                    ToastUtils.showMessage(PersonalHomePage.this, "关注成功");
                    focusChanged(1);
                } else {
                    ToastUtils.showMessage(PersonalHomePage.this, "关注失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showMessage(PersonalHomePage.this, "关注失败");
            }
        }));
    }

    void cancelConcern() {
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.userinfo + "cmd=delfocus&out=" + tourid;
        FDDebug.i("url", url);
        add(new SessionCookieStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && "1".equals(jsonObject.getString("flag"))) {
                    ToastUtils.showMessage(PersonalHomePage.this, "已取消");
                    focusChanged(0);
                } else {
                    ToastUtils.showMessage(PersonalHomePage.this, "取消失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showMessage(PersonalHomePage.this, "取消失败");
            }
        }));
    }

    /** Shows the new state, counts the fan and tells the caller which row changed. */
    private void focusChanged(int newFocus) {
        focus = newFocus;
        showFocus();
        int fans = 0;
        try {
            fans = Integer.parseInt(tv_fans_num.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        fans = newFocus == 1 ? fans + 1 : Math.max(0, fans - 1);
        tv_fans_num.setText("" + fans);
        Intent result = new Intent();
        result.putExtra("update_possion", update_possion);
        result.putExtra("focous_flag", newFocus);
        setResult(200, result);
    }

    /** The user's traces, one page; "&tel=" names the user as UserTraceActivity does. */
    void loadTraces() {
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.trace + "cmd=GTAT&page=" + page + "&size=" + pagesize + "&tel=" + tourid;
        FDDebug.i("url", url);
        add(new SessionCookieStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                traceAdapter.clearList();
                if (jsonObject != null && "1".equals(jsonObject.getString("flag"))) {
                    String result = jsonObject.getString("result");
                    // "不存在数据" is the answer for no traces.
                    if (result != null && result.startsWith("[")) {
                        traceAdapter.addList(Json.StringToList(result, HotBean.class));
                    }
                }
                traceAdapter.notifyDataSetChanged();
                showEmpty();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showEmpty();
            }
        }));
    }

    /** The user's videos, one page, as MyVideoList asks for one's own plus browseUserID. */
    void loadVideos() {
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=queryOneselfVideo&page=" + page + "&size=" + pagesize
                + "&videoType=4&type=2&browseUserID=" + tourid;
        FDDebug.i("url", url);
        add(new SessionCookieStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<HotScenicVideo> list = HotScenicVideo.getBeans(PersonalHomePage.this, response);
                videos.clear();
                if (list != null) {
                    videos.addAll(list);
                }
                videoAdapter.notifyDataSetChanged();
                showEmpty();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showEmpty();
            }
        }));
    }
}
