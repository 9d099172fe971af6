/*
 * Renders a personal-centre panel whose logged-in or logged-out look depends on the stored
 * JSESSIONID preference, where the value "not_login" means logged out. Profile data (cmd=getTour)
 * and follower counters (cmd=queryPersonalInfor) arrive through one shared Volley queue. The
 * profile callback caches name, photo and sex in preferences, and is_login then draws the header
 * from that cache through showUserInfo. Taps open other screens, often under request codes, and
 * onActivityResult uses those codes to refetch, redraw or update red-dot badges. The badges are
 * driven by integer preferences that the click handlers reset to 0.
 */
package com.zalletia.travel.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.zxing.BarcodeFormat;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.activity.ActivityFavorite;
import com.zalletia.travel.activity.ActivityMessages1;
import com.zalletia.travel.activity.ActivityMyConcern;
import com.zalletia.travel.activity.ActivityMyFans;
import com.zalletia.travel.activity.DateListOfTrack;
import com.zalletia.travel.activity.FeedBackActivity;
import com.zalletia.travel.activity.MyConcern;
import com.zalletia.travel.activity.MyTracePictureList;
import com.zalletia.travel.activity.MyVideoList;
import com.zalletia.travel.activity.UserInfoActivity;
import com.zalletia.travel.bean.MyInfoBean;
import com.zalletia.travel.bean.UserInfo;
import com.zalletia.travel.personal_center.PersonalHomePage;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.personal_center.UserSetting;
import com.zalletia.travel.upgrade.UpdateManager;
import com.zalletia.travel.util.CommonTools;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The view tree is inflated in onCreate and kept in v, so onCreateView only returns that prebuilt
 * view. init must run on it before any method that touches the view fields.
 */
public class UserFragement extends Fragment implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance of this class. onActivityResult,
     * setUserVisibleHint and the profile callback each recompute it from the JSESSIONID preference
     * before they use it.
     */
    public static boolean isLogin = false;
    /**
     * The host activity, captured in onCreate. It serves as the context for preferences, intents
     * and Glide, and the exit and settings paths call finish() on it.
     */
    private Activity context;
    /**
     * A single queue that carries the profile, counter and islogin requests, and that is also
     * handed to UpdateManager.
     */
    private RequestQueue mRequestQueue;
    private TextView tv_fans;
    private TextView tv_concern;
    private TextView tv_like;
    private TextView tv_age;
    /**
     * Holds the latest getTour request; each Login call replaces it.
     */
    private SessionCookieStringRequest request;
    /**
     * The first entry parsed from the getTour response. Null means not fetched yet or logged out.
     * The profile, QR and homepage clicks check it before opening screens that need it.
     */
    private UserInfo userInfo;
    private LinearLayout offline_layout;
    private TextView tv_username;
    private RelativeLayout ll_userinfo;
    private RelativeLayout rl_my_trace;
    private TextView tv_signature;
    private LinearLayout llSex;
    private ImageView head_img, iv_sex;
    private TextView tv_uopload;
    private RelativeLayout ll_userinfo_logined;
    private SessionCookieStringRequest requestislogin;
    private ImageView iv_goto_home_page;
    private ImageView head_img1;
    private LinearLayout ll_fans;
    private LinearLayout ll_liked_times;
    private ImageView iv_qr_code;
    /**
     * Root view inflated in onCreate and returned by onCreateView.
     */
    private View v;
    /**
     * Visibility follows the red_number preference; it is refreshed on return under request code
     * 209 and whenever the fragment becomes visible.
     */
    private TextView red_point_tv;
    /**
     * Visibility follows the red_video_number preference; it is refreshed on every activity result
     * and on each visibility change.
     */
    private TextView red_point_tv_video;
    /**
     * Visibility follows the red_pic_number preference; it is refreshed the same way as the video
     * badge.
     */
    private TextView red_point_tv_pic;
    //消息接口红点
    private String PublishMsg = "";
    /**
     * FocusMsg, LikeMsg and CommentMsg are read from their *_red preferences on return from the
     * messages screen; their sum decides the message badge.
     */
    private int FocusMsg;
    private int LikeMsg;
    private int CommentMsg;
    private TextView tv_message_reads;
    private TextView tv_concern_reads;
    private int attentionNum;
    private View one_px_2;

    public UserFragement() {
        // Required empty public constructor
    }

    /**
     * Returns the view that was already inflated and wired in onCreate. The container is not used
     * because that view was inflated without a parent.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return v;
    }

    /**
     * Looks up every widget and makes this fragment the click listener of each tappable row or
     * image, so onClick dispatches on the view id. It must run before is_login, showUserInfo,
     * Login or the badge refresh, since all of them dereference these fields.
     */
    private void init(View v) {
        one_px_2 = v.findViewById(R.id.one_px_2);
        ll_liked_times = (LinearLayout) v.findViewById(R.id.ll_liked_times);
        head_img1 = (ImageView) v.findViewById(R.id.head_img1);
        head_img1.setOnClickListener(this);
        v.findViewById(R.id.ll_go_tohomepage).setOnClickListener(this);
        tv_age = (TextView) v.findViewById(R.id.tv_age);
        llSex = (LinearLayout) v.findViewById(R.id.llSex);
        tv_concern_reads = (TextView) v.findViewById(R.id.tv_concern_reads);
        tv_message_reads = (TextView) v.findViewById(R.id.tv_message_reads);
        ll_userinfo_logined = (RelativeLayout) v.findViewById(R.id.ll_userinfo_logined);
        ll_userinfo_logined.setOnClickListener(this);
        iv_goto_home_page = (ImageView) v.findViewById(R.id.iv_goto_home_page);
        iv_goto_home_page.setOnClickListener(this);
        ll_fans = (LinearLayout) v.findViewById(R.id.ll_fans);
        iv_qr_code = (ImageView) v.findViewById(R.id.iv_qr_code);
        iv_qr_code.setOnClickListener(this);
        v.findViewById(R.id.rl_live).setOnClickListener(this);
        red_point_tv_video = (TextView) v.findViewById(R.id.red_point_tv_video);
        red_point_tv = (TextView) v.findViewById(R.id.red_point_tv);
        red_point_tv_pic = (TextView) v.findViewById(R.id.red_point_tv_pic);
        v.findViewById(R.id.rl_exit).setOnClickListener(this);
        v.findViewById(R.id.rl_my_trace).setOnClickListener(this);
        v.findViewById(R.id.rl_setting).setOnClickListener(this);
        v.findViewById(R.id.rl_feedback).setOnClickListener(this);
        v.findViewById(R.id.scanRl).setOnClickListener(this);
        v.findViewById(R.id.rl_favorites).setOnClickListener(this);
        v.findViewById(R.id.rl_concern).setOnClickListener(this);
        v.findViewById(R.id.rl_my_trace_pic).setOnClickListener(this);
        v.findViewById(R.id.rl_my_video).setOnClickListener(this);
        tv_username = (TextView) v.findViewById(R.id.tv_username);
        ll_userinfo = (RelativeLayout) v.findViewById(R.id.ll_userinfo);
        tv_signature = (TextView) v.findViewById(R.id.tv_signature);
        head_img = (ImageView) v.findViewById(R.id.head_img);
        head_img.setOnClickListener(this);
        iv_sex = (ImageView) v.findViewById(R.id.iv_sex);
        tv_fans = (TextView) v.findViewById(R.id.tv_fans);
        v.findViewById(R.id.rl_fans).setOnClickListener(this);
        v.findViewById(R.id.rl_focous).setOnClickListener(this);
        tv_concern = (TextView) v.findViewById(R.id.tv_concern);
        tv_like = (TextView) v.findViewById(R.id.tv_like);
    }

    //设置界面
    private void is_login(boolean is_login) {
        // The logged-in branch shows the profile widgets and then fills name, sex icon and avatar
        // from the preference cache. The logged-out branch hides them, sets "not logged in"
        // placeholder texts and the default avatar, and drops userInfo.
        if (is_login) {
            ll_userinfo.setVisibility(View.VISIBLE);
            tv_username.setVisibility(View.VISIBLE);
            tv_signature.setVisibility(View.VISIBLE);
            llSex.setVisibility(View.VISIBLE);
            tv_like.setVisibility(View.VISIBLE);
            ll_fans.setVisibility(View.VISIBLE);
            iv_goto_home_page.setVisibility(View.VISIBLE);
            iv_qr_code.setVisibility(View.VISIBLE);
            ll_liked_times.setVisibility(View.VISIBLE);
            head_img1.setVisibility(View.VISIBLE);
            one_px_2.setVisibility(View.VISIBLE);
            showUserInfo();// 且显示用户信息
        } else {
            one_px_2.setVisibility(View.GONE);
            head_img1.setVisibility(View.GONE);
            ll_liked_times.setVisibility(View.GONE);
            llSex.setVisibility(View.GONE);
            iv_qr_code.setVisibility(View.GONE);
            iv_goto_home_page.setVisibility(View.GONE);
            ll_fans.setVisibility(View.GONE);
            tv_like.setVisibility(View.GONE);
            tv_username.setText("未登录");
            tv_signature.setText("立即登录查看我的个人主页");
            head_img.setImageResource(R.drawable.pic_morentouxiang);
            // Clearing userInfo makes the profile clicks show a toast and the QR or homepage
            // clicks do nothing. It also makes request codes 201 and 300 call Login again on
            // return.
            userInfo = null;
        }
    }

    //显示用户信息
    void showUserInfo() {
        // The name is only overwritten when a non-empty name is cached, so before the first
        // successful profile fetch the TextView keeps its current text.
        if (!StringUtils.isEmpty(PreferenceUtils.getPrefString(context, "username", "")))
        tv_username.setText(PreferenceUtils.getPrefString(context, "username", ""));
        // Only the exact stored value "女" selects the female icon; any other value, including an
        // empty one, gets the male icon.
        if ("女".equals(PreferenceUtils.getPrefString(context, "usersex", ""))) {
            this.iv_sex.setBackgroundResource(R.drawable.icon_female);
        } else {
            this.iv_sex.setBackgroundResource(R.drawable.icon_male);
        }

        //加载用户头像
        String imgHead = PreferenceUtils.getPrefString(context, "userhead", "");
        // An empty cached photo leaves the current avatar image untouched.
        if(!StringUtils.isEmpty(imgHead)) {
            String imgPath = imgHead;
            // A value starting with "http" is used as is. Any other value is appended directly to
            // NetUrl.ip + NetUrl.port + NetUrl.proname with no separator added, so a cached
            // "upload/a.jpg" becomes that base followed immediately by "upload/a.jpg".
            if(imgHead.startsWith("http")) {
                imgPath = imgPath;
            } else {
                imgPath = NetUrl.ip + NetUrl.port + NetUrl.proname + imgHead;
            }

            // Glide is given the application context, so the load is not bound to this fragment's
            // lifecycle. It shows a loading image meanwhile and the default avatar on error, crops
            // the result into a circle, and caches the source image on disk.
            Glide
                    .with(context.getApplicationContext())
                    .load(imgPath)
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.pic_morentouxiang)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(head_img);
        }
    }

    //判断是否登录
    public void isLogin(Button btn) {
        List<String> parm = new ArrayList<String>();
        parm.add("cmd=islogin");
        String url = CommonTools.getServerURL("tour", parm);
        Log.i("校验是否登录 url:", url);
        requestislogin = new SessionCookieStringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        String flag = jsonObject.getString("flag");
                        if ("1".equals(flag)) {
                            Log.i("校验是否登录 url--11:", "");
                        } else {
                            Log.i("校验是否登录 url--22:", "");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        try {
            requestislogin.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        mRequestQueue.add(requestislogin);
    }

    @Override
    public void onClick(View v) {

        // The session value is read once per tap. Many branches send a logged-out user to the
        // login screen under request code 201, whose result handler redraws and refetches.
        String s = PreferenceUtils.getPrefString(context, "JSESSIONID", "");
        switch (v.getId()) {
            // The follow list opens without a session check. It returns under 201, so login state,
            // profile and counters are refreshed afterwards.
            case R.id.rl_focous:
                FDDebug.i("tv_concern", "tv_concern");
                Intent intent4 = new Intent(context, ActivityMyConcern.class);
                startActivityForResult(intent4, 201);

                break;
            case R.id.rl_feedback:
                FDDebug.i("JSESSIONID", "" + !"not_login".equals(s));
                Intent intent2 = new Intent(context, FeedBackActivity.class);
                startActivity(intent2);
                break;

            //跳转到登录
            case R.id.ll_userinfo_logined:
                // Reads the static flag, so the login screen opens only while the last recomputed
                // state was logged out; a logged-in tap does nothing.
                if (!this.isLogin) {
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    startActivityForResult(intent, 201);
                }


                break;

            // A logged-out tap goes to login. A logged-in tap before the profile has loaded shows
            // a toast. Otherwise userInfo is passed as a Parcelable under "user" with request code
            // 202, whose return always refetches the profile.
            case R.id.head_img:
                FDDebug.i("JSESSIONID", "" + !"not_login".equals(s));
                if (s.equals("not_login")) {
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    startActivityForResult(intent, 201);

                } else {
                    if (userInfo == null) {
                        Toast.makeText(context, "未获取到用户信息！", Toast.LENGTH_SHORT).show();
                    } else if (userInfo != null) {
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("user", userInfo);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 202);
                    }
                }
                break;
            // Starts an activity registered for this custom action with the zxing extras.
            // ENCODE_DATA is the share base plus the user homepage share path plus the tour id.
            // Nothing happens while userInfo is null.
            case R.id.iv_qr_code:
                if (userInfo != null) {
                    Intent dintent = new Intent("com.google.zxing.client.android.YUNDAOENCODE");
                    dintent.putExtra("ENCODE_TYPE", "TEXT_TYPE");
                    dintent.putExtra("ENCODE_DATA", NetUrl.share_ip + NetUrl.user_homepage__share_url + userInfo.getTourID());
                    FDDebug.i("erweima",NetUrl.share_ip + NetUrl.user_homepage__share_url + userInfo.getTourID());
                    dintent.putExtra("ENCODE_FORMAT", BarcodeFormat.QR_CODE.toString());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("user", userInfo);
                    dintent.putExtras(bundle);
                    startActivity(dintent);
                }
                break;
            // Behaves the same as the head_img branch above.
            case R.id.head_img1:
                FDDebug.i("JSESSIONID", "" + !"not_login".equals(s));
                if (s.equals("not_login")) {
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    startActivityForResult(intent, 201);

                } else {
                    if (userInfo == null) {
                        Toast.makeText(context, "未获取到用户信息！", Toast.LENGTH_SHORT).show();

                    } else if (userInfo != null) {
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("user", userInfo);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 202);
                    }
                }
                break;
            // A logged-out tap goes to login. A logged-in tap opens the personal homepage only
            // when the profile has loaded, and otherwise does nothing.
            case R.id.ll_go_tohomepage:
                if (s.equals("not_login")) {
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    startActivityForResult(intent, 201);

                } else {
                    if (userInfo != null) {
                        //跳转到个人主页
                        Intent intent_goto_personal_hoempage1 = new Intent(context, PersonalHomePage.class);
                        intent_goto_personal_hoempage1.putExtra("tourid", userInfo.getTourID());
                        startActivity(intent_goto_personal_hoempage1);
                    }
                }
                break;
            // There is no session check here. The icon is only visible after is_login(true), and
            // userInfo must also be loaded.
            case R.id.iv_goto_home_page:
                if (userInfo != null) {
                    //跳转到个人主页
                    Intent intent_goto_personal_hoempage = new Intent(context, PersonalHomePage.class);
                    intent_goto_personal_hoempage.putExtra("tourid", userInfo.getTourID());
                    startActivity(intent_goto_personal_hoempage);
                }
                break;

            case R.id.rl_fans:
                FDDebug.i("tv_fans", "tv_fans");
                Intent intent3 = new Intent(context, ActivityMyFans.class);
                startActivityForResult(intent3, 201);

                break;

            //      我的视频
            case R.id.rl_my_video:
                // The video badge counter is reset before the screen opens, so the badge is hidden
                // when onActivityResult refreshes it on return. Request code 111 has no case of
                // its own in that handler.
                FDDebug.i("JSESSIONID", "" + !"not_login".equals(s));
                if (s.equals("not_login")) {
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    startActivityForResult(intent, 201);

                } else {
                    PreferenceUtils.setPrefInt(context, "red_video_number", 0);
                    Intent intent_myvideos = new Intent(context, MyVideoList.class);
                    startActivityForResult(intent_myvideos, 111);


                }
                break;

            // 我的照片-
            case R.id.rl_my_trace_pic:
                if (s.equals("not_login")) {
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    startActivityForResult(intent, 201);

                } else {
                    // Resets the photo badge counter the same way. The return comes under 201, so
                    // the full login refresh also runs.
                    PreferenceUtils.setPrefInt(context, "red_pic_number", 0);
                    Intent intent_trace_pic = new Intent(context, MyTracePictureList.class);
                    startActivityForResult(intent_trace_pic, 201);

                }
                break;

            case R.id.rl_my_trace:
                // red_number is reset before the session check, so even a logged-out tap clears
                // the trace badge. The badge is redrawn on return under 209 or on the next
                // visibility change.
                MobclickAgent.onEvent(this.getActivity(), "UserFragement_MyTrace");
                PreferenceUtils.setPrefInt(context, "red_number", 0);
                FDDebug.i("JSESSIONID", "" + !"not_login".equals(s));
                if (s.equals("not_login")) {
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    startActivityForResult(intent, 201);

                } else {
                    Intent DateListOfTracklocusIntent = new Intent(context, DateListOfTrack.class);
                    startActivityForResult(DateListOfTracklocusIntent, 209);
                }
                break;
            case R.id.rl_favorites:
                // Also resets red_number. Request code 303 has no case in onActivityResult, so
                // only the video and photo badges refresh on return.
                MobclickAgent.onEvent(this.getActivity(), "UserFragement_MyFravirate");
                PreferenceUtils.setPrefInt(context, "red_number", 0);
                FDDebug.i("JSESSIONID", "" + !"not_login".equals(s));
                if (s.equals("not_login")) {
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    startActivityForResult(intent, 201);

                } else {
                    Intent ActivityFavoritelocusIntent = new Intent(context, ActivityFavorite.class);
                    startActivityForResult(ActivityFavoritelocusIntent, 303);
                }
                break;
            case R.id.rl_concern:
                // On return under 304 the concern unread marker tv_concern_reads is hidden,
                // whatever the result code.
                MobclickAgent.onEvent(this.getActivity(), "UserFragement_MyFravirate");
                PreferenceUtils.setPrefInt(context, "red_number", 0);
                FDDebug.i("JSESSIONID", "" + !"not_login".equals(s));
                if (s.equals("not_login")) {
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    startActivityForResult(intent, 201);

                } else {
                    Intent MyConcernlocusIntent = new Intent(context, MyConcern.class);
                    startActivityForResult(MyConcernlocusIntent, 304);
                }
                break;


            case R.id.rl_live:
                // Opens the message screen without a session check. On return under 305 the unread
                // marker is recomputed from the stored counters.
                FDDebug.i("JSESSIONID", "" + !"not_login".equals(s));//显示消息通知界面
                Intent locusIntent = new Intent(context, ActivityMessages1.class);
                locusIntent.putExtra("PublishMsg", PublishMsg);
                startActivityForResult(locusIntent, 305);
                break;

            case R.id.rl_setting:
                // Request code 300 lets onActivityResult distinguish closing the host (result 300)
                // from redrawing after a session change (result 2211).
                Intent UserSettinglocusIntent = new Intent(context, UserSetting.class);
                startActivityForResult(UserSettinglocusIntent, 300);
                break;
            case R.id.scanRl:
                FDDebug.i("检查版本更新", "检查版本更新");
                try {
                    // Reuses this fragment's request queue for the update check. Any exception
                    // from construction or checkUpdate is caught and printed, so the tap cannot
                    // crash the fragment.
                    UpdateManager manager = new UpdateManager(context, mRequestQueue);
                    // 检查软件更新
                    manager.checkUpdate(false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.rl_exit:
                // Closes the host activity, not just this fragment.
                context.finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int red_video_number = PreferenceUtils.getPrefInt(context, "red_video_number", 0);
        FDDebug.i("red_video_number", "" + red_video_number);
        if (0 == red_video_number) {
            red_point_tv_video.setVisibility(View.INVISIBLE);
        } else {
            red_point_tv_video.setVisibility(View.VISIBLE);
        }

        int red_pic_number = PreferenceUtils.getPrefInt(context, "red_pic_number", 0);

        if (0 == red_pic_number) {
            red_point_tv_pic.setVisibility(View.INVISIBLE);
        } else {
            red_point_tv_pic.setVisibility(View.VISIBLE);
        }

        FDDebug.i("requestCode", requestCode +"---"+ !"not_login".equals(PreferenceUtils.getPrefString(context, "JSESSIONID", "")));
        switch (requestCode) {
            // -----------------跳转到登录界面
            case 201:
                // Login state is recomputed from the session preference. Result 2212 forces a
                // profile refetch before the redraw. Any other result redraws from the cache and
                // refetches only when userInfo is missing. Counters are fetched in both cases, and
                // getFans itself skips the request when logged out.
                String s2 = PreferenceUtils.getPrefString(context, "JSESSIONID", "");
                this.isLogin = !"not_login".equals(s2);
                if(2212 == resultCode) {

                    Login(isLogin);
                    is_login(isLogin);
                } else {
                    is_login(isLogin);
                    if(userInfo == null) {
                        Login(isLogin);
                    }
                }
                getFans(isLogin);

                break;

            case 202:
                // Always refetches the profile and redraws, whatever the result code, so changes
                // made on the profile screen reach the header.
                String s = PreferenceUtils.getPrefString(context, "JSESSIONID", "");
                this.isLogin = !"not_login".equals(s);
                Login(isLogin);
                is_login(isLogin);
                break;

            case 209:
                // Only this return path refreshes the trace badge, apart from setUserVisibleHint.
                int red_number = PreferenceUtils.getPrefInt(context, "red_number", 0);
                FDDebug.i("red_number", "" + red_number);
                if (0 == red_number) {
                    red_point_tv.setVisibility(View.INVISIBLE);
                } else {
                    red_point_tv.setVisibility(View.VISIBLE);
                }
                break;
            // -----------------退出Up
            case 300:
                // Result 300 closes the host. Result 2211 draws the logged-out layout regardless
                // of the session value, and that clears userInfo. Login then always runs with the
                // recomputed flag, and its callback redraws by the real session state.
                if (300 == resultCode) {
                    context.finish();
                } else if (2211 == resultCode) {
                    String s3 = PreferenceUtils.getPrefString(context, "JSESSIONID", "");

                    this.isLogin = !"not_login".equals(s3);
                    is_login(false);

                    if(userInfo == null) {
                        Login(isLogin);
                    }
                }
                break;
            // ----------------退出  Down
            case 304:
                // Hides the marker on every return from the concern screen.
                tv_concern_reads.setVisibility(View.GONE);
                break;
            case 305:
                FocusMsg = PreferenceUtils.getPrefInt(context, "FocusMsg_red", 0);
                LikeMsg = PreferenceUtils.getPrefInt(context, "LikeMsg_red", 0);
                CommentMsg = PreferenceUtils.getPrefInt(context, "CommentMsg_red", 0);
                // The marker hides only when the three counters sum to zero or less and the stored
                // PublishMsg equals this fragment's value. For example, counters 0, 0, 0 with both
                // strings empty hide it, while LikeMsg_red = 2 shows it.
                if ((CommentMsg + LikeMsg + FocusMsg) <= 0 && PublishMsg.equals(PreferenceUtils.getPrefString(context, "PublishMsg", ""))) {
                    tv_message_reads.setVisibility(View.GONE);

                } else {
                    tv_message_reads.setVisibility(View.VISIBLE);
                }
                break;


        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters. context must be set before any preference read, the queue must exist
        // before Login and getFans enqueue, and the view must be inflated and wired by init before
        // their callbacks touch widgets. Both fetches are skipped while the session value is
        // "not_login".
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The queue is created here and reused each time the fragment becomes visible.
        mRequestQueue = Volley.newRequestQueue(getActivity());
        mRequestQueue.start();
        v = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_user, null);
        String s = PreferenceUtils.getPrefString(context, "JSESSIONID", "");
        FDDebug.i("JSESSIONID", "oncreate" + !"not_login".equals(s));

        init(v);
        Login(!"not_login".equals(s));
        getFans(!"not_login".equals(s));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FDDebug.i("JSESSIONID", "setUserVisibleHint");
        if (this.getUserVisibleHint()) {
            int red_number = PreferenceUtils.getPrefInt(context, "red_number", 0);
            FDDebug.i("red_number", "" + red_number);
            if (0 == red_number) {
                red_point_tv.setVisibility(View.INVISIBLE);
            } else {
                red_point_tv.setVisibility(View.VISIBLE);
            }

            int red_video_number = PreferenceUtils.getPrefInt(context, "red_video_number", 0);
            FDDebug.i("red_video_number", "" + red_video_number);
            if (0 == red_video_number) {
                red_point_tv_video.setVisibility(View.INVISIBLE);
            } else {
                red_point_tv_video.setVisibility(View.VISIBLE);
            }

            int red_pic_number = PreferenceUtils.getPrefInt(context, "red_pic_number", 0);
            if (0 == red_pic_number) {
                red_point_tv_pic.setVisibility(View.INVISIBLE);
            } else {
                red_point_tv_pic.setVisibility(View.VISIBLE);
            }

            // A queue is created only when none exists yet; otherwise the existing one is reused.
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(getActivity());
                mRequestQueue.start();
            }
            String s = PreferenceUtils.getPrefString(context, "JSESSIONID", "");
            isLogin = !"not_login".equals(s);
            FDDebug.i("fragment可见", "fragment可见-" + isLogin);
            is_login(isLogin);
            Login(true);
            getFans(isLogin);

        }
    }

    /**
     * Does nothing without connectivity or when logged out, so the counter views keep their
     * previous values. The "tel" preference is used as the query parameter.
     */
    private void getFans(boolean is_login) {
        if (DeviceUtils.isConn(getActivity())) {
            if (is_login) {
                String userid = PreferenceUtils.getPrefString(context, "tel", "");
                String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "tour?cmd=queryPersonalInfor&tel=" + userid;
                FDDebug.i("url", url);
                SessionCookieStringRequest request = new SessionCookieStringRequest(url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                FDDebug.i("LOGIN", "=====GET====onSuccessResponse============" + response);
                                // The response is parsed once for the null check and again for
                                // use. Fans, followed count and a "liked N times" label are filled
                                // from the bean.
                                if (MyInfoBean.getBeans(UserFragement.this.context, response) != null) {
                                    MyInfoBean bean = MyInfoBean.getBeans(UserFragement.this.context, response);
                                    tv_fans.setText(bean.getInNum());
                                    tv_concern.setText(bean.getOutNum() + "");
                                    tv_like.setText("被赞" + bean.getClickNum() + "次");
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("LOGIN", "=====GET====onSuccessResponse============" + error.getMessage());
                    }
                });
                try {
                    // getHeaders is called before enqueuing, and an AuthFailureError there is only
                    // printed, so the request is still added to the queue.
                    request.getHeaders();
                } catch (AuthFailureError e) {
                    e.printStackTrace();
                }
                mRequestQueue.add(request);
            } else {
                Log.v("notLOGIN", "notLOGIN");
            }
        }
    }

    /**
     * Fetches the current user's profile with cmd=getTour over the session-cookie request, and
     * only when connected and the flag is true. Failures are only logged, leaving the header as it
     * was.
     */
    private void Login(boolean is_login) {
        if (DeviceUtils.isConn(getActivity())) {
            if (is_login) {
                request = new SessionCookieStringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + "tour?cmd=getTour",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                FDDebug.i("LOGIN", "=====GET====onSuccessResponse============" + response);
                                // With an empty list no widget or cache changes, but the login
                                // state below is still recomputed and redrawn.
                                if (UserInfo.getBeans(UserFragement.this.context, response).size() > 0) {
                                    UserFragement.this.userInfo = UserInfo.getBeans(UserFragement.this.context, response).get(0);
                                    // Stores the phone value in the static NetUrl.id and reports
                                    // it to TestinAgent as the user identity.
                                    NetUrl.id = userInfo.getTEL();
                                    TestinAgent.setUserInfo(NetUrl.id);
                                    tv_username.setText(userInfo.getNickname());
                                    // An empty value shows a default "hasn't introduced themselves
                                    // yet" line in place of the signature.
                                    if (StringUtils.isEmpty(userInfo.getKidneyname())) {
                                        tv_signature.setText("这个人还没有来的及介绍自己~");
                                    } else {
                                        tv_signature.setText(userInfo.getKidneyname());
                                    }

                                    iv_sex.setVisibility(View.VISIBLE);
                                    // An empty getExtr value means a regular user, styled by sex
                                    // and age; a non-empty one hides the sex icon and shows an
                                    // "official" badge. Only the exact sex value "男" gets male
                                    // styling. An age above 0 shows the number on a pill
                                    // background, otherwise a circle: male, age 25 gives
                                    // icon_male, "25" and shape_male_200.
                                    if (StringUtils.isEmpty(userInfo.getExtr())) {
                                        if ("男".equals(userInfo.getSex())) {
                                            iv_sex.setBackgroundResource(R.drawable.icon_male);

                                            if (userInfo.getAge1() > 0) {
                                                tv_age.setVisibility(View.VISIBLE);
                                                tv_age.setText("" + userInfo.getAge1());
                                                llSex.setBackgroundResource(R.drawable.shape_male_200);
                                            } else {
                                                tv_age.setVisibility(View.GONE);
                                                llSex.setBackgroundResource(R.drawable.shape_male_circal);
                                            }
                                        } else {
                                            iv_sex.setBackgroundResource(R.drawable.icon_female);
                                            if (userInfo.getAge1() > 0) {
                                                tv_age.setVisibility(View.VISIBLE);
                                                tv_age.setText("" + userInfo.getAge1());
                                                llSex.setBackgroundResource(R.drawable.shape_female_200);
                                            } else {
                                                tv_age.setVisibility(View.GONE);
                                                llSex.setBackgroundResource(R.drawable.shape_female_circal);
                                            }
                                        }
                                    } else {
                                        iv_sex.setVisibility(View.GONE);
                                        tv_age.setVisibility(View.VISIBLE);
                                        tv_age.setText("官方");
                                        llSex.setBackgroundResource(R.drawable.shape_offical_200);

                                    }
                                    if (UserFragement.this.context != null) {
                                        // Unlike showUserInfo, the photo path here is always
                                        // prefixed with the server base. The image is
                                        // center-cropped before the circle transformation.
                                        Glide.with(UserFragement.this.context.getApplicationContext()).load(NetUrl.ip + NetUrl.port + NetUrl.proname + userInfo.getPhoto()).centerCrop().placeholder(R.drawable.loading).error(R.drawable.pic_morentouxiang).bitmapTransform(new CropCircleTransformation(context)).into(head_img);
                                    }

                                    /**保存数据*/
                                    PreferenceUtils.setPrefString(UserFragement.this.context, "username", userInfo.getNickname());

                                    PreferenceUtils.setPrefString(UserFragement.this.context, "userhead", userInfo.getPhoto());
                                    PreferenceUtils.setPrefString(UserFragement.this.context, "usersex", userInfo.getSex());


                                }

                                /** isLogin获取是否登录*/
                                String s2 = PreferenceUtils.getPrefString(UserFragement.this.context, "JSESSIONID", "");
                                UserFragement.this.isLogin = !"not_login".equals(s2);
                                UserFragement.this.is_login(isLogin);

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only logged: userInfo, the session flag and the views stay as
                        // they were.
                        Log.v("LOGIN", "=====GET====onSuccessResponse============" + error.getMessage());
                    }
                });
                try {
                    request.getHeaders();
                } catch (AuthFailureError e) {
                    e.printStackTrace();
                }
                mRequestQueue.add(request);


            } else {
                Log.v("notLOGIN", "notLOGIN");
            }

        }
    }
}
