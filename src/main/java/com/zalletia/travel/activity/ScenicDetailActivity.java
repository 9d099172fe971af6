/*
 * Shows the detail screen for one scenic area. The launching intent supplies the coordinates,
 * name, picture path and id, and these feed a web page, a Volley request for the area's stars,
 * name, picture and logo, and, when a phone number is stored, a query for follow state. Clicks on
 * the section views open other activities with the lon/lat extras and record an analytics event
 * carrying the area name. The like view toggles follow state through the follow or cancel
 * endpoints, using the isAttention flag that getAttention and clickLike share. onCreate must read
 * the extras before initView and initData run, because both build their URLs from those fields.
 */
package com.zalletia.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.umeng.analytics.dplus.UMADplus;
import com.umeng.socialize.UMShareAPI;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.ScenicDetail;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.DialogShare;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ToastUtils;
import com.zalletia.travel.util.ViewUtil;

import java.util.HashMap;
import java.util.Map;

/***景区详情界面
 */
public class ScenicDetailActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_scenic_spot;
    Context con;
    TextView tvDaolan;
    TextView tv_food;
    TextView tvHotel;
    /**
     * Kept as the raw strings from the intent and concatenated into every request URL; a missing
     * extra stays null, which string concatenation writes as the text null.
     */
    String lon;
    String lat;
    TextView tvVideo;
    TextView tvPic;
    TextView tvTrace;
    TextView tvEvent;
    WebView webView;
    ImageView vedio_btn_share;
    ImageView imgScenic;
    LinearLayout llStar;
    ImageView star1;
    ImageView star2;
    ImageView star3;
    ImageView star4;
    ImageView star5;
    TextView tv_fans;
    ImageView img_head;
    String watchNum;//观看次数
    private TextView tv_tittle;
    private TextView tvLike;
    /**
     * Sent as videoID in the follow-state, follow and cancel requests, and passed to the share
     * dialog.
     */
    String id;
    private Intent intent;

    /**
     * Replaced once in initData and stopped in onDestroy; every request in this screen goes
     * through whichever queue is current.
     */
    private RequestQueue mRequestQueue;
    /**
     * A single slot shared by getData, getAttention and clickLike; each builds a new request here
     * and adds it to the queue at once, so it only holds the most recent one.
     */
    private StringRequest mrequest;

    /**
     * Starts false, so the like view sends a follow request until getAttention's response says
     * otherwise; it decides which endpoint clickLike calls.
     */
    boolean isAttention;//是否关注

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        con = this;

        setContentView(R.layout.scenic_detail_activity);
        // initData stops this queue and creates another, so this one only lives through the extras
        // and view setup.
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        intent = this.getIntent();
        if (intent != null) {
            lon = intent.getStringExtra("lon");
            lat = intent.getStringExtra("lat");
            title = intent.getStringExtra("titlename");
            picurl1 = intent.getStringExtra("picurl1");
            watchNum = intent.getStringExtra("watchNum");
            id = intent.getStringExtra("id");

            // Records the entry event with the area name from the intent, before any server data
            // arrives.
            Map<String, Object> mpa = new HashMap<>();
            mpa.put("景区名称", title);
            UMADplus.track(this, "进入景区详情", mpa);

            // initView has to come first: initData writes to tv_tittle, and the response handlers
            // update views that initView looks up.
            initView();
            initData();
        }
    }

    /**
     * 初始化界面
     */
    void initView() {
        // Finds every view and registers this activity as the click listener for the section,
        // share and like views; the back row finishes directly.
        tv_scenic_spot = (TextView) findViewById(R.id.tv_scenic_spot);
        tv_scenic_spot.setOnClickListener(this);
        findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        vedio_btn_share = (ImageView) findViewById(R.id.vedio_btn_share);
        vedio_btn_share.setOnClickListener(this);
        imgScenic = (ImageView) findViewById(R.id.imgScenic);
        webView = (WebView) findViewById(R.id.webView);
        //设置jscript属性 解码utf-8
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        // A fully transparent background lets the layout behind the web page show through.
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // The page comes from the share host and is keyed only by coordinates, so it loads
        // independently of getData's result.
        String url = NetUrl.share_ip + "/manager/app.php?m=app&c=index&a=sceindex&lon=" + lon + "&lat="+lat;
        webView.loadUrl(url);

        tv_tittle = (TextView) findViewById(R.id.tv_tittle);
        tvVideo = (TextView) findViewById(R.id.tvVideo);
        tvPic = (TextView) findViewById(R.id.tvPic);
        tvTrace = (TextView) findViewById(R.id.tvTrace);
        tvEvent = (TextView) findViewById(R.id.tvEvent);
        img_head = (ImageView) findViewById(R.id.img_head);
        tvVideo.setOnClickListener(this);
        tvPic.setOnClickListener(this);
        tvTrace.setOnClickListener(this);
        tvEvent.setOnClickListener(this);

        tvDaolan = (TextView) findViewById(R.id.tvDaolan);
        tv_food = (TextView) findViewById(R.id.tv_food);
        tvHotel = (TextView) findViewById(R.id.tvHotel);
        tvDaolan.setOnClickListener(this);
        tv_food.setOnClickListener(this);
        tvHotel.setOnClickListener(this);

        // The five star views are filled by refreshView; the whole row is hidden when the server
        // sends no rating.
        llStar = (LinearLayout) findViewById(R.id.llStar);
        star1 = (ImageView) findViewById(R.id.star1);
        star2 = (ImageView) findViewById(R.id.star2);
        star3 = (ImageView) findViewById(R.id.star3);
        star4 = (ImageView) findViewById(R.id.star4);
        star5 = (ImageView) findViewById(R.id.star5);
        tv_fans = (TextView) findViewById(R.id.tv_fans);
        tvLike = (TextView) findViewById(R.id.tv_Like);
        tvLike.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so it receives results of activities it started.
        UMShareAPI.get(ScenicDetailActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The intent title is shown first as a fallback until getData supplies a server name; "" +
     * title writes a null title as the text null.
     */
    void initData() {
        mRequestQueue.stop();
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        tv_tittle.setText("" + title);
        getData();
        // The follow-state query runs only when a phone number is stored, so logged-out users keep
        // the default unfollowed look.
        String userTel = PreferenceUtils.getPrefString(con, "tel", "");
        if (!StringUtils.isEmpty(userTel)) {
            getAttention(userTel);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    /***调用接口
     * */
    void getData() {
        // Latitude takes lat and Longitude takes lon, matching the intent extras of the same
        // meaning.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "livideo?cmd=getSceInfor&Latitude=" + lat + "&Longitude=" + lon;
        FDDebug.i("url", "" + url);
        try {
            mrequest = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    DimissDialog();
                    ScenicDetail bean = ScenicDetail.getBeans(con, response);
                    // The stars value must be an integer string for parseInt; for example "3"
                    // fills stars one to three and leaves four and five as laid out.
                    if (StringUtils.isEmpty(bean.getStars())) {
                        llStar.setVisibility(View.GONE);

                    } else {
                        refreshView(Integer.parseInt(bean.getStars()));
                    }
                    // The server name replaces the intent title only when it is non-empty.
                    if (!StringUtils.isEmpty(bean.getSceName())) {
                        tv_tittle.setText("" + bean.getSceName());
                    }
                    if (con != null) {
                        // The picture and logo paths are relative and are prefixed with the server
                        // base; picurl1 keeps the relative path, which the share dialog later
                        // receives.
                        Glide.with(getApplicationContext()).load(NetUrl.ip + NetUrl.port + NetUrl.proname + bean.getPicUrl()).centerCrop().placeholder(R.drawable.pic_placeholder_littile).error(R.drawable.pic_placeholder_littile).into(imgScenic);
                        picurl1 = bean.getPicUrl();
                        // The logo is cropped to a circle and falls back to the unknown-user image
                        // on load failure.
                        Glide.with(getApplicationContext()).load(NetUrl.ip + NetUrl.port + NetUrl.proname + bean.getLogoUrl()).centerCrop().placeholder(R.drawable.user_pic_unknown).error(R.drawable.user_pic_unknown).bitmapTransform(new CropCircleTransformation(con)).into(img_head);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    DimissDialog();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRequestQueue.add(mrequest);
    }


    /***调用接口
     * */
    void getAttention(String userTel) {
        // Asks whether the stored phone number already follows this id.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "livideo?cmd=getattentionVideoTrue&videoID=" + id + "&tel=" + userTel;
        try {
            mrequest = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A flag of "1" means followed; any other value, including a missing flag,
                    // sets the unfollowed state and button.
                    if ("1".equals(JSON.parseObject(response).getString("flag"))) {//关注了
                        isAttention = true;
                        tvLike.setBackgroundResource(R.drawable.button_ygz);
                    } else {
                        isAttention = false;
                        tvLike.setBackgroundResource(R.drawable.button_gz);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    DimissDialog();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRequestQueue.add(mrequest);
    }

    /**
     * Fills the first star count stars; for example 4 fills star1 to star4. Values outside 1 to 5
     * match no case and leave every star as laid out.
     */
    void refreshView(int star) {
        switch (star) {
            case 1:
                star1.setBackgroundResource(R.drawable.scenic_icon_star);
                break;
            case 2:
                star1.setBackgroundResource(R.drawable.scenic_icon_star);
                star2.setBackgroundResource(R.drawable.scenic_icon_star);
                break;
            case 3:
                star1.setBackgroundResource(R.drawable.scenic_icon_star);
                star2.setBackgroundResource(R.drawable.scenic_icon_star);
                star3.setBackgroundResource(R.drawable.scenic_icon_star);
                break;
            case 4:
                star1.setBackgroundResource(R.drawable.scenic_icon_star);
                star2.setBackgroundResource(R.drawable.scenic_icon_star);
                star3.setBackgroundResource(R.drawable.scenic_icon_star);
                star4.setBackgroundResource(R.drawable.scenic_icon_star);
                break;
            case 5:
                star1.setBackgroundResource(R.drawable.scenic_icon_star);
                star2.setBackgroundResource(R.drawable.scenic_icon_star);
                star3.setBackgroundResource(R.drawable.scenic_icon_star);
                star4.setBackgroundResource(R.drawable.scenic_icon_star);
                star5.setBackgroundResource(R.drawable.scenic_icon_star);
                break;
        }
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // This local intent shadows the field; only cases that set it lead to startActivity at the
        // end, while the others finish, toggle or show a dialog.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_fanhui:
                finish();
                break;
            case R.id.tvDaolan:

                // The guide screen takes different extra keys (latitude, longitude, secname);
                // secname is the displayed title, which may already be the server name.
                FDDebug.i("lat", lat + ";" + lon);
                intent = new Intent(con, ScenicSpotActivity.class);
                intent.putExtra("latitude", "" + lat);
                intent.putExtra("longitude", "" + lon);
                intent.putExtra("secname", "" + tv_tittle.getText().toString());
                //自定义事件名称 ：点击景区导览
                Map<String, Object> pama = new HashMap<>();
                pama.put("景区名称", title);
                UMADplus.track(this, "点击景区导览", pama);
                break;
            case R.id.tv_food:
                intent = new Intent(con, FoodActivity.class);
                intent.putExtra("lon", lon);
                intent.putExtra("lat", lat);
                //自定义事件名称 ：点击景区美食
                Map<String, Object> pam = new HashMap<>();
                pam.put("景区名称", title);
                UMADplus.track(this, "点击景区美食", pam);
                break;
            case R.id.tvHotel:
                intent = new Intent(con, HotelActivity.class);
                intent.putExtra("lon", lon);
                intent.putExtra("lat", lat);
                //自定义事件名称 ：点击景区酒店
                Map<String, Object> pam1 = new HashMap<>();
                pam1.put("景区名称", title);
                UMADplus.track(this, "点击景区酒店", pam1);
                break;
            case R.id.vedio_btn_share:
                // Share parameters come from fields: picurl1 is the intent value until getData
                // replaces it with the server's relative path.
                DialogShare dialog = new DialogShare(con, id, title, picurl1, lon, lat, "scenic");
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = dialog.getWindow();
                // Pins the dialog to the bottom; the second attributes pass then widens it to full
                // width with wrapped height and a slide-in animation.
                WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
                wl.gravity = Gravity.BOTTOM;
                window.setAttributes(wl);
                // set indicated position
                // remove blank at top of dialog
                window.getDecorView().setPadding(0, 0, 0, 0);

                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                window.setAttributes(lp);
                window.setWindowAnimations(R.style.slide_in_from_bottom);
                dialog.show();
                dialog.setCanceledOnTouchOutside(true);
                break;

            case R.id.tv_Like:
                // Rapid repeat taps are dropped, so two toggle requests cannot both go out with
                // the same isAttention value.
                if (ViewUtil.isFastDoubleClick()) {
                    return;
                } else {
                    clickLike();
                }
                break;

            case R.id.tv_scenic_spot:
                intent = new Intent(con, ScenicSpotList.class);
                intent.putExtra("lon", lon);
                intent.putExtra("lat", lat);
                //自定义事件名称 ：点击景区景点
                Map<String, Object> pam3 = new HashMap<>();
                pam3.put("景区名称", title);
                UMADplus.track(this, "点击景区景点", pam3);
                break;

            case R.id.tvVideo:
                intent = new Intent(this, VideoListActivity.class);
                intent.putExtra("lon", lon);
                intent.putExtra("lat", lat);
                //自定义事件名称 ：点击景区视频
                Map<String, Object> pam4 = new HashMap<>();
                pam4.put("景区名称", title);
                UMADplus.track(this, "点击景区视频", pam4);
                break;

            case R.id.tvPic:
                intent = new Intent(this, TracePicturesActivity.class);
                intent.putExtra("lon", lon);
                intent.putExtra("lat", lat);
                //自定义事件名称 ：点击景区美图
                Map<String, Object> pam5 = new HashMap<>();
                pam5.put("景区名称", title);
                UMADplus.track(this, "点击景区美图", pam5);
                break;
            case R.id.tvTrace:
                intent = new Intent(this, ScenicTraceActivity.class);
                intent.putExtra("lon", lon);
                intent.putExtra("lat", lat);
                //自定义事件名称 ：点击景区相关轨迹
                Map<String, Object> pam6 = new HashMap<>();
                pam6.put("景区名称", title);
                UMADplus.track(this, "点击景区相关轨迹", pam6);
                break;
            case R.id.media_controller:
                // sShow flips between 0 and 1 only while loadShow is 1 and ScreeShow is 0;
                // otherwise the click does nothing.
                if ((loadShow == 1) && (ScreeShow == 0)) {
                    if (sShow == 0) {
                        sShow = 1;
                    } else
                        sShow = 0;
                }
                break;
            // Both full-screen views, like btn_fanhui, just close the screen.
            case R.id.full_1:
                finish();
                break;
            case R.id.full_btn_fanhui:
                finish();
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * A missing phone number opens the login screen instead of sending a request. Otherwise
     * isAttention picks the cancel or follow endpoint, and the flag and button change only after a
     * non-empty response; on a network error a toast is shown and the state is left as it was.
     */
    public void clickLike() {
        String userTel = PreferenceUtils.getPrefString(con, "tel", "");
        if (StringUtils.isEmpty(userTel)) {
            Intent intent = new Intent(con, UserLoginActivity.class);
            startActivity(intent);
        } else {
            if (isAttention) {//取消关注
                // type=0 is sent with both the follow and cancel requests, alongside id as
                // videoID.
                String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "livideo?cmd=cancelattentionVideo&videoID=" + id + "&tel=" + userTel + "&type=0";
                try {
                    mrequest = new StringRequest(url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (!StringUtils.isEmpty(response)) {
                                tvLike.setBackgroundResource(R.drawable.button_gz);
                                isAttention = false;
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ToastUtils.showMessage(con, "取消失败");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mRequestQueue.add(mrequest);
            } else {//关注
                String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "livideo?cmd=attentionVideo&videoID=" + id + "&tel=" + userTel + "&type=0";
                try {
                    mrequest = new StringRequest(url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (!StringUtils.isEmpty(response)) {
                                tvLike.setBackgroundResource(R.drawable.button_ygz);
                                isAttention = true;
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ToastUtils.showMessage(con, "关注失败");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mRequestQueue.add(mrequest);
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces the stored intent; the fields read from extras in onCreate are not re-read
        // here, so the screen keeps its earlier area.
        setIntent(intent);
    }

    /**
     * These display flags are read only by the media_controller click branch.
     */
    private int sShow = 1;
    private int loadShow = 0;
    private int ScreeShow = 0;
    /***分享需要的参数
     * */
    private String commentID ="";
    /**
     * Default to empty, but onCreate overwrites both with getStringExtra, which leaves null when
     * an extra is absent.
     */
    private String title="";
    private String picurl1="";

}
