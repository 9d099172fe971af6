/*
 * Shows one posted set of pictures, passed in as the "tracePic" extra, on a detail screen: the
 * author header, a picture grid and a paged comment list below it. onCreate fills a header view
 * from that object and attaches it to a pull-to-refresh list whose CommentAdapter draws
 * resultComments. It then sends Volley requests on the activity's queue for the first comment
 * page, the saved state and a view-count bump. onClick turns taps on the like, save, follow,
 * share, report and comment views into requests or new screens, and the responses update icons and
 * the fields zan_num, is_conected and the flags held on tracePic. onActivityResult adds a newly
 * posted comment to the top of the list and applies a returned follow flag. Every request is
 * tagged, and any earlier request with the same tag is cancelled before it is queued; onDestroy
 * cancels all of them and stops the queue.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.bean.Comment;
import com.zalletia.travel.bean.TracePic;
import com.zalletia.travel.personal_center.PersonalHomePage;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.DialogJuBao;
import com.zalletia.travel.util.DialogShare;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ToastUtils;
import com.zalletia.travel.util.ViewUtil;
import com.zalletia.travel.util.customview.ShuoMClickableSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * All clickable views that register this activity as their listener (back bar, report, save, like,
 * share, comment and follow) go through the single onClick switch, which is keyed by view id.
 */
public class TracePicsDetails extends Activity implements View.OnClickListener {

    /**
     * Tap area for liking. Its icon iv_zan always mirrors tracePic.isVote: it is set in onCreate
     * and flipped only when a like or unlike response carries flag "1".
     */
    private LinearLayout ll_like;
    private ImageView iv_zan;
    private Intent intent;
    /**
     * The post being shown, read from the launching intent. Its vote and focus flags are changed
     * in place as requests succeed, so later taps read the current state.
     */
    private TracePic tracePic;
    private PullToRefreshListView listView;
    private View head_view;
    private TextView tv_nickname;
    /**
     * Follow button in the header. It is hidden when the viewer is the author and disabled once
     * the author is followed.
     */
    TextView tv_concern;
    private TextView tv_comment_number;
    private TextView tv_time;
    private TextView tv_video_name;
    private ImageView video_btn_more;
    private TextView tvZan;
    private TextView tvComment;
    private TextView tvShare;
    private GridLayout gl_pics;
    private LinearLayout llShare;
    private LinearLayout llComment;
    private TextView tv_age;
    private LinearLayout llSex;
    private LinearLayout ll_connection;
    private ImageView iv_connection;
    private ImageView imgHead;
    private ImageView iv_sex;
    private CommentAdapter commentAdapter;
    /**
     * Rows the adapter renders. The adapter holds this same list object, so code that changes the
     * list and then calls notifyDataSetChanged updates the screen. Loaded pages are appended at
     * the end; a comment the user has just posted is inserted at index 0.
     */
    private List<Comment> resultComments = new ArrayList<>();
    private List<Comment> AllComments = new ArrayList<>();
    /**
     * Paging cursor sent as lastcommid. It is "0" for the first page; before each pull-up it
     * becomes the commid of the last row in resultComments.
     */
    private String lastcommid = "0";
    /**
     * One-based page number sent with each comment read. It goes up by one on every pull-up.
     */
    private int page = 1;
    private int row = 5;
    /**
     * Local like count. It starts from the picture's vote count and moves by one on each like or
     * unlike response that has flag "1".
     */
    private int zan_num;
    /**
     * Comment total shown in tv_comment_number. It starts from the server count and goes up by one
     * for each comment posted from this screen.
     */
    private int comment_num;
    /**
     * When the launching intent sets this to true, onCreate opens the comment editor straight
     * away.
     */
    private boolean is_comment=false;
    /**
     * One Volley queue for this activity. It is created in onCreate and stopped in onDestroy after
     * all its requests are cancelled.
     */
    private RequestQueue mRequestQueue;
    private StringRequest plrequest,dian_zan_Request,focoutStringRequest;
    private SessionCookieStringRequest connect_StringRequest;
    /**
     * commid of the comment being replied to, sent as commid in the write URL. "0" means a
     * top-level comment. The comment bar resets it, and tapping a comment row sets it.
     */
    private String lastcoment_id = "0";
    /**
     * Text and author name of the comment being replied to. They are copied onto the local Comment
     * built after a successful post, and a non-empty PidNickname makes that row draw as a reply.
     */
    private String PidComment = "";
    private String PidNickname = "";
    /**
     * Id of the picture record. It serves as the indexID part of comment URLs and as the id in
     * like and view-count URLs.
     */
    private String commentID = "";
    /**
     * Phone number stored under the "tel" preference. Each action reads it again, so a login done
     * in between is used.
     */
    private String userid = "";
    /**
     * Whether the viewer has saved this post. The check sent on open sets it, each toggle response
     * sets it again, and ll_connection reads it to choose between the delete request and the add
     * request.
     */
    private boolean is_conected = false;

    /**
     * Builds the whole screen in one pass. The header views are looked up inside head_view, the
     * rest in the activity layout. The header is added to the ListView before setAdapter, an order
     * older ListView versions require. The first comment page, the saved-state check and the
     * view-count request are all queued at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trace_pic_details);
        findViewById(R.id.detail_back_ll).setOnClickListener(this);
        intent = getIntent();
        userid = PreferenceUtils.getPrefString(this, "tel", "");
        // The caller must put a TracePic under "tracePic"; every following step dereferences it
        // and its UserPictureVo.
        tracePic = (TracePic) intent.getParcelableExtra("tracePic");
        zan_num = tracePic.getUserPictureVo().getVote();
        is_comment=intent.getBooleanExtra("is_comment",false);
        commentID = tracePic.getUserPictureVo().getId();
        ll_like = (LinearLayout) findViewById(R.id.ll_like);
        ll_like.setOnClickListener(this);
        iv_zan = (ImageView) findViewById(R.id.iv_zan);
        // Initial like icon: the "already liked" icon when isVote is true, the plain icon
        // otherwise.
        if (tracePic.isVote()) {
            iv_zan.setImageResource(R.drawable.icon_like_already);
        } else {
            iv_zan.setImageResource(R.drawable.icon_like);
        }
        ll_connection = (LinearLayout) findViewById(R.id.ll_connection);
        ll_connection.setOnClickListener(this);
        iv_connection = (ImageView) findViewById(R.id.iv_connection);

        // The queue belongs to this activity alone; onDestroy cancels everything in it and stops
        // it.
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();

        listView = (PullToRefreshListView) findViewById(R.id.datalistView);
        // Inflated with no parent. It is later added as a list header, so it scrolls together with
        // the comments.
        head_view = View.inflate(this, R.layout.user_trace_pic_head, null);
        tv_concern = (TextView) head_view.findViewById(R.id.tv_concern);
        tv_concern.setOnClickListener(this);
        // Compares the stored "tourid" with the post's author. When they match, the follow button
        // is hidden so users cannot follow themselves.
        String usid = PreferenceUtils.getPrefString(getApplicationContext(), "tourid", "");
        if (usid.equals(tracePic.getTouristID())) {
            tv_concern.setVisibility(View.GONE);
        } else {
            tv_concern.setVisibility(View.VISIBLE);
        }
        // A focus value of 1 means already followed: the followed icon is shown and the button is
        // disabled. Any other value shows the follow icon and keeps the button enabled.
        if (1 == tracePic.getFocus()) {
            Drawable undrawable = getResources().getDrawable(R.drawable.icon_concerned_n);
            // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set
            // to the drawable's own minimum size first.
            undrawable.setBounds(0, 0, undrawable.getMinimumWidth(), undrawable.getMinimumHeight());
            tv_concern.setCompoundDrawables(undrawable, null, null, null);
            tv_concern.setEnabled(false);
        } else {
            Drawable undrawable = getResources().getDrawable(R.drawable.icon_concern_n);
            undrawable.setBounds(0, 0, undrawable.getMinimumWidth(), undrawable.getMinimumHeight());
            tv_concern.setCompoundDrawables(undrawable, null, null, null);
            tv_concern.setEnabled(true);
        }
        tv_comment_number = (TextView) head_view.findViewById(R.id.tv_comment_number);
        tv_comment_number.setText(tracePic.getUserPictureVo().getCommens() + "");
        // The count is turned into text and parsed back to an int. Text such as "12" gives 12;
        // text that is not an integer makes parseInt throw.
        comment_num = Integer.parseInt(tracePic.getUserPictureVo().getCommens() + "");
        gl_pics = (GridLayout) head_view.findViewById(R.id.gl_pics);
        final List<TracePic.PicListBean> picListBeen = tracePic.getPicList();
        // Column count follows the number of pictures. Exactly 4 gives a 2×2 block, exactly 1
        // gives a single column, and any other count uses 3 columns; for example, 5 pictures fill
        // a row of 3 and a row of 2.
        gl_pics.setRowCount(3);

        if (picListBeen.size() == 4) {
            gl_pics.setColumnCount(2);
        } else if (picListBeen.size() == 1) {
            gl_pics.setColumnCount(1);
        } else {
            gl_pics.setColumnCount(3);
        }
        // Each picture gets its own inflated cell with its own Glide load and click listener, and
        // the cell is added to the grid in list order.
        for (int i = 0; i < picListBeen.size(); i++) {
            final View contains_image = View.inflate(this, R.layout.grid_item_only_image, null);
            final ImageView imageView = (ImageView) contains_image.findViewById(R.id.id_item_image);
            // Indices 2, 5 and 8 (every third position) get a right margin of zero, which ends a
            // row flush when three columns are used. The cast assumes the ImageView's parent in
            // grid_item_only_image is a LinearLayout.
            if ((i + 1) % 3 == 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.rightMargin = 0;
                imageView.setLayoutParams(layoutParams);

            }
            // A lone picture loads the full picURL as a bitmap so the view can be sized from the
            // image's aspect ratio. Multiple pictures load the shorter-URL version centre-cropped,
            // with a placeholder.
            if (picListBeen.size() == 1) {
                Glide.with(getApplicationContext())
                        .load(NetUrl.ip + NetUrl.port + NetUrl.proname + picListBeen.get(i).getPicURL())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // midu is width divided by height. The image is limited only when
                                // its height is above 70% of the screen width; otherwise both
                                // sides stay WRAP_CONTENT.
                                double height = resource.getHeight();
                                double width = resource.getWidth();
                                double midu = width / height;
                                int max_height = (int) (FDDisplayManagerUtil.getWidth(TracePicsDetails.this) * 0.7);
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                layoutParams.rightMargin = 0;
                                layoutParams.topMargin = 0;
                                // Worked numbers for a 1080 px screen whose getdensity value is 3:
                                // max_height is 756. A 2000×1000 image (midu 2) gets width 1080 −
                                // 60 = 1020 and height 510. A 600×1200 image (midu 0.5) gets
                                // height 756 and width 378. A 400×300 image is under the limit and
                                // is left unchanged.
                                if (height > max_height) {
                                    if (midu > 1) {
                                        layoutParams.width = (int) (FDDisplayManagerUtil.getWidth(TracePicsDetails.this) - FDDisplayManagerUtil.getdensity(TracePicsDetails.this) * 20);
                                        layoutParams.height = (int) (layoutParams.width / midu);
                                    } else {
                                        layoutParams.width = (int) (max_height * midu);
                                        layoutParams.height = max_height;
                                    }
                                }
                                imageView.setLayoutParams(layoutParams);
                                imageView.setImageBitmap(resource);
                                FDDebug.i("onResourceReady", resource.getWidth() + "==" + resource.getHeight());
                            }
                        });
            } else {

                Glide.with(getApplicationContext())
                        .load(NetUrl.ip + NetUrl.port + NetUrl.proname + picListBeen.get(i).getShrotPicURL())
                        .centerCrop()
                        .placeholder(R.drawable.pic_placeholder_littile)
                        .error(R.drawable.pic_placeholder_littile)
                        .crossFade()
                        .into(imageView);
            }


            // Copies the loop index into a final local so the click listener opens the viewer at
            // the picture that was tapped.
            final int finalI = i;
            contains_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FDDebug.i("picListBeen", picListBeen.get(finalI).getPicURL());
                    Intent intent = new Intent(TracePicsDetails.this, PicturesActivity.class);
                    // Passes the full-size URLs of all pictures in list order, plus the tapped
                    // index, so PicturesActivity starts on that picture.
                    intent.putStringArrayListExtra("picurls", getPics(picListBeen));
                    intent.putExtra("index", finalI);
                    startActivityForResult(intent, 202);
                }
            });
            gl_pics.addView(contains_image);
        }


        tv_nickname = (TextView) head_view.findViewById(R.id.tv_nickname);
        tv_nickname.setText(tracePic.getNickname());
        iv_sex = (ImageView) head_view.findViewById(R.id.iv_sex);
        tv_age = (TextView) head_view.findViewById(R.id.tv_age);
        llSex = (LinearLayout) head_view.findViewById(R.id.llSex);
        imgHead = (ImageView) head_view.findViewById(R.id.imgHead);
        // The avatar opens the author's home page with request code 555. If that page returns
        // resultCode 200 with a focous_flag, onActivityResult updates the follow button.
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_goto_personal_hoempage = new Intent(TracePicsDetails.this, PersonalHomePage.class);
                intent_goto_personal_hoempage.putExtra("tourid", tracePic.getTouristID());
                startActivityForResult(intent_goto_personal_hoempage, 555);
            }
        });

        // The author's photo is circle-cropped by CropCircleTransformation, and user_pic_unknown
        // is shown while loading and on error.
        Glide.with(this).load(NetUrl.ip + NetUrl.port + NetUrl.proname + tracePic.getPhoto())
                .centerCrop()
                .placeholder(R.drawable.user_pic_unknown)
                .error(R.drawable.user_pic_unknown)
                .crossFade()
                .bitmapTransform(new CropCircleTransformation(this))
                .into(imgHead);
        // Must run before setAdapter at the end of this method.
        listView.getRefreshableView().addHeaderView(head_view);
        tv_time = (TextView) head_view.findViewById(R.id.tv_time);
        // StringUtils.friendly_time formats the creation date for display.
        tv_time.setText(StringUtils.friendly_time(tracePic.getCreatDate()));

        tv_video_name = (TextView) head_view.findViewById(R.id.tv_video_name);
        tv_video_name.setText(tracePic.getTitle());
        // An official account gets the official badge on a transparent background, and the age
        // view is left as laid out. All other accounts go through the sex and age branch.
        if (!StringUtils.isEmpty(tracePic.getYSofficial())) {  // 是官方要显示出来
            iv_sex.setBackgroundResource(R.drawable.icon_official_small);
            llSex.setBackgroundResource(R.color.transparent);
        } else {
            // Only a sex value equal to this literal gets the male icon and male background. Every
            // other value, null included, gets the female ones.
            if ("男".equals(tracePic.getSex())) {
                iv_sex.setBackgroundResource(R.drawable.icon_male);
                tv_age.setVisibility(View.VISIBLE);
                tv_age.setText(tracePic.getAge() + "");
                llSex.setBackgroundResource(R.drawable.shape_male_200);

            } else {
                iv_sex.setBackgroundResource(R.drawable.icon_female);
                tv_age.setVisibility(View.VISIBLE);
                tv_age.setText(tracePic.getAge() + "");
                llSex.setBackgroundResource(R.drawable.shape_female_200);
            }
            // The age set just above is hidden again when the post has no age value.
            if (StringUtils.isEmpty(tracePic.getAge())) {
                tv_age.setVisibility(View.GONE);
            } else {
                tv_age.setVisibility(View.VISIBLE);
            }
        }
        // The adapter receives resultComments itself, not a copy, so the rows loaded later show up
        // through notifyDataSetChanged.
        commentAdapter = new CommentAdapter(this, resultComments);
        listView.setAdapter(commentAdapter);
        video_btn_more = (ImageView) findViewById(R.id.video_btn_more);
        video_btn_more.setOnClickListener(this);
        tvZan = (TextView) findViewById(R.id.tvZan);
        tvComment = (TextView) findViewById(R.id.tvComment);
        tvShare = (TextView) findViewById(R.id.tvShare);
        llShare = (LinearLayout) findViewById(R.id.llShare);
        llComment = (LinearLayout) findViewById(R.id.llComment);
        llComment.setOnClickListener(this);
        // performClick runs the llComment case of onClick, so it must come after llComment's
        // listener is set on the line above. A logged-in user lands directly in the comment
        // editor.
        if(is_comment){
            llComment.performClick();
        }
        llShare.setOnClickListener(this);

        listView.setScrollingWhileRefreshingEnabled(true);

        listView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间");
        listView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        listView.getLoadingLayoutProxy().setReleaseLabel("松开即可刷新");
        // Pulling starts disabled. getdata switches the list to PULL_FROM_END once any page
        // returns comments, and back to DISABLED when the first page is empty.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                lastcommid = "0";
                page = 1;
                AllComments.clear();
                getdata(page, row, lastcommid, commentID);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (resultComments != null && resultComments.size() > 0) {
                    lastcommid = resultComments.get(resultComments.size() - 1).getCommid();

                }
                page = page + 1;
                getdata(page, row, lastcommid, commentID);
            }
        });
        // Loads the first page right away with page 1 and cursor "0".
        listView.setFocusable(false);
        listView.scrollTo(0, 0);
        getdata(page, row, lastcommid, commentID);
        // 获取收藏状态
        final String is_conected_url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=getCollectVideoTrue&videoID=" + tracePic.getId() + "&tel=" + userid;
        FDDebug.i("getdata", is_conected_url);
        SessionCookieStringRequest is_conectedStringRequest = new SessionCookieStringRequest(is_conected_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.i("getdata", response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    String flag = jsonObject.getString("flag");

                    // Only flag "1" counts as saved. Any other flag, or none at all, shows the
                    // unsaved icon and sets is_conected to false. A null parse result changes
                    // nothing.
                    if (flag != null && "1".equals(flag)) {
                        is_conected = true;
                        iv_connection.setImageResource(R.drawable.icon_collection_already);
                    } else {
                        iv_connection.setImageResource(R.drawable.icon_collection);
                        is_conected = false;
                    }
                }


            }
        }, new Response.ErrorListener() {
            // Errors are ignored, so is_conected keeps its default of false and the icon stays as
            // laid out.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // getHeaders is declared to throw AuthFailureError, hence the catch; its return value is
        // not kept.
        try {

            is_conectedStringRequest.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        // Cancelling the same tag before adding drops any earlier request of this kind that is
        // still pending, so only the latest response can update the screen.
        is_conectedStringRequest.setTag("is_conectedStringRequest");
        mRequestQueue.cancelAll("is_conectedStringRequest");
        mRequestQueue.add(is_conectedStringRequest);

        // Records one view. It uses the same addUserVideoAndPicNum command as the like requests in
        // onClick, but with type=1 where the likes use type=0. The response is only logged.
        String url_view = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.userinfo + "cmd=addUserVideoAndPicNum&num=1&id=" + commentID + "&tel=" + userid + "&type=1";
        StringRequest view_StringRequest = new StringRequest(url_view, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.i("这是浏览", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        try {
            is_conectedStringRequest.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        // Tagged and queued the same way as the other requests, so a repeat is cancelled before
        // this one is added.
        view_StringRequest.setTag("view_StringRequest");
        mRequestQueue.cancelAll("view_StringRequest");
        mRequestQueue.add(view_StringRequest);
    }

    /**
     * Builds absolute URLs by putting the host, port and project path in front of each picture's
     * picURL. The order follows the input list, so the index sent alongside in the click listener
     * points to the right picture.
     */
    private ArrayList<String> getPics(List<TracePic.PicListBean> picListBeen) {
        ArrayList<String> imgs = new ArrayList<>();

        for (int i = 0; i < picListBeen.size(); i++) {
            imgs.add(NetUrl.ip + NetUrl.port + NetUrl.proname + picListBeen.get(i).getPicURL());
        }
        return imgs;
    }

    /**
     * Cancels every queued or running request (the filter accepts all), so no listener touches
     * views of a finished activity, and then stops the queue's worker threads.
     */
    @Override
    protected void onDestroy() {
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        mRequestQueue.stop();
        super.onDestroy();
    }

    /**
     * Loads one page of comments for post id. The page parameter hides the field of the same name
     * and is captured by the listener to test for the first page. For example, page 2, cursor "57"
     * and id "88" produce indexID=video@88@0&lastcommid=57&page=2 in the query.
     */
    private void getdata(final int page, int row, String lastcommid, String id) {
        final String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=read&type=picture&indexID=video@" + id + "@0&lastcommid=" + lastcommid + "&page=" + page + "&row=10";
        FDDebug.i("getdata", url);
                plrequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.i("getdata", response);

                // Comment.getBeans turns the response body into Comment objects, and the size
                // check below relies on it returning a list.
                List<Comment> allComments = Comment.getBeans(TracePicsDetails.this, response);
                // A non-empty page is appended and enables pull-up loading. An empty first page
                // disables pulling. An empty later page leaves the mode unchanged. In every case
                // the list is redrawn and the refresh spinner is closed.
                if (allComments.size() > 0) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

                    resultComments.addAll(allComments);
                    FDDebug.i("resultComments", "resultComments" + resultComments.size() + "\n" + "allComments" + allComments.size());
                } else if (page == 1) {

                    listView.setMode(PullToRefreshBase.Mode.DISABLED);

                }

                commentAdapter.notifyDataSetChanged();

                listView.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the spinner is closed; the page and cursor fields keep the
                // values already moved by the pull-up handler.
                listView.onRefreshComplete();
            }
        });
        // Cancelling the "plrequest" tag means a new pull replaces any page load still pending.
        plrequest.setTag("plrequest");
        mRequestQueue.cancelAll("plrequest");
        mRequestQueue.add(plrequest);
    }

    /**
     * Handles every click this activity registered itself for. The save, like and comment cases
     * first check the stored session marker and send the user to login when it reads "not_login".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_back_ll:
                finish();
                break;
            case R.id.video_btn_more:
                // Report dialog for this post's id. It is placed at the bottom, stretched to full
                // width with wrap-content height, its decor padding is removed so it touches the
                // screen edges, and it slides in from the bottom.
                final DialogJuBao dialogJubao = new DialogJuBao(this, tracePic.getId());
                dialogJubao.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window2 = dialogJubao.getWindow();
                WindowManager.LayoutParams params2 = new WindowManager.LayoutParams();
                // 设置显示位置
                params2.gravity = Gravity.BOTTOM;

                window2.setAttributes(params2);
                window2.getDecorView().setPadding(0, 0, 0, 0);
                android.view.WindowManager.LayoutParams lp2 = window2.getAttributes();
                lp2.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp2.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window2.setAttributes(lp2);

                window2.setWindowAnimations(R.style.slide_in_from_bottom);
                dialogJubao.show();
                // Tapping outside the dialog closes it.
                dialogJubao.setCanceledOnTouchOutside(true);
                break;

            case R.id.ll_connection:
                // ViewUtil.isFastDoubleClick drops rapid repeat taps, so one tap sends at most one
                // save request.
                if (!ViewUtil.isFastDoubleClick()) {
                    userid = PreferenceUtils.getPrefString(this, "tel", "");
                    String s2 = PreferenceUtils.getPrefString(this, "JSESSIONID", "");
                    // Only the stored marker "not_login" sends the user to login, using request
                    // code 201.
                    if (s2.equals("not_login")) {
                        Intent intent1 = new Intent(this, UserLoginActivity.class);
                        startActivityForResult(intent1, 201);
                    } else {
                        if (is_conected) {
                            // 取消收藏
                            String is_conected_url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=delVideoCollectLog&id=" + tracePic.getUserPictureVo().getId() + "&type=1";
                            FDDebug.i("getdata", is_conected_url);
                            // The button stays unclickable until either the response or the error
                            // listener makes it clickable again, so a second toggle cannot start
                            // while one is in flight.
                            ll_connection.setClickable(false);
                            connect_StringRequest = new SessionCookieStringRequest(is_conected_url, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    ll_connection.setClickable(true);
                                    FDDebug.i("getdata", response);
                                    JSONObject jsonObject = JSON.parseObject(response);
                                    if (jsonObject != null) {
                                        String flag = jsonObject.getString("flag");

                                        // After a delete, flag "1" shows the unsaved state. Any
                                        // other flag keeps the saved state, and so does a network
                                        // error, because the delete is not known to have worked.
                                        if (flag != null && "1".equals(flag)) {
                                            iv_connection.setImageResource(R.drawable.icon_collection);
                                            is_conected = false;
                                        } else {
                                            is_conected = true;
                                            iv_connection.setImageResource(R.drawable.icon_collection_already);
                                        }
                                    }


                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    ll_connection.setClickable(true);
                                    is_conected = true;
                                    iv_connection.setImageResource(R.drawable.icon_collection_already);
                                }
                            });
                            try {

                                connect_StringRequest.getHeaders();
                            } catch (AuthFailureError e) {
                                e.printStackTrace();
                            }
                            connect_StringRequest.setTag("connect_StringRequest");
                            mRequestQueue.cancelAll("connect_StringRequest");
                            mRequestQueue.add(connect_StringRequest);
                        } else {
                            // 添加收藏

                            String is_conected_url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=addVideoCollectLog&videoID=" + tracePic.getUserPictureVo().getId() + "&type=1&tel=" + userid + "&videoDate=" + StringUtils.toDate(tracePic.getCreatDate()).getTime();
                            FDDebug.i("getdata", is_conected_url);
                            ll_connection.setClickable(false);
                            connect_StringRequest = new SessionCookieStringRequest(is_conected_url, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    ll_connection.setClickable(true);
                                    FDDebug.i("getdata", response);
                                    JSONObject jsonObject = JSON.parseObject(response);
                                    if (jsonObject != null) {
                                        String flag = jsonObject.getString("flag");

                                        // After an add, flag "1" shows the saved state. Any other
                                        // flag and any network error show the unsaved state.
                                        if (flag != null && "1".equals(flag)) {
                                            is_conected = true;
                                            iv_connection.setImageResource(R.drawable.icon_collection_already);
                                        } else {
                                            iv_connection.setImageResource(R.drawable.icon_collection);
                                            is_conected = false;
                                        }
                                    }


                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    ll_connection.setClickable(true);
                                    iv_connection.setImageResource(R.drawable.icon_collection);
                                    is_conected = false;
                                }
                            });
                            try {

                                connect_StringRequest.getHeaders();
                            } catch (AuthFailureError e) {
                                e.printStackTrace();
                            }
                            connect_StringRequest.setTag("connect_StringRequest");
                            mRequestQueue.cancelAll("connect_StringRequest");
                            mRequestQueue.add(connect_StringRequest);
                        }
                    }
                }
                break;
            case R.id.ll_like:
        // Like taps use the same double-tap guard and login check as saving.
        if (!ViewUtil.isFastDoubleClick()) {
                userid = PreferenceUtils.getPrefString(this, "tel", "");
                String s = PreferenceUtils.getPrefString(this, "JSESSIONID", "");
                if (s.equals("not_login")) {
                    Intent intent1 = new Intent(this, UserLoginActivity.class);
                    startActivityForResult(intent1, 201);
                } else {
                    String url;
                    // An already-liked post sends num=-1 to remove the like; otherwise num=1 adds
                    // one. Both send type=0 and commentID.
                    if (tracePic.isVote()) {
                        final String finalZanurl = url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.userinfo + "cmd=addUserVideoAndPicNum&num=-1&id=" + commentID + "&tel=" + userid + "&type=0";
                        FDDebug.i("getdata", finalZanurl);
                        ll_like.setClickable(false);
                         dian_zan_Request = new StringRequest(finalZanurl, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                ll_like.setClickable(true);
                                if (response != null) {
                                    FDDebug.i("getdata", response);
                                    JSONObject jsonObject = JSON.parseObject(response);
                                    String flag = jsonObject.getString("flag");
                                    // Only flag "1" clears isVote, swaps to the plain icon and
                                    // lowers zan_num by one. The button is made clickable again
                                    // before the body is read.
                                    if ("1".equals(flag)) {
                                        tracePic.setIsVote(false);
                                        iv_zan.setImageResource(R.drawable.icon_like);

                                        zan_num = zan_num - 1;
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                ll_like.setClickable(true);
                                FDDebug.i("testresponse", "错误");
                                Toast.makeText(TracePicsDetails.this, "点赞失败！", Toast.LENGTH_SHORT).show();
                            }
                        });
                        dian_zan_Request.setTag("dian_zan_Request");
                        mRequestQueue.cancelAll("dian_zan_Request");
                        mRequestQueue.add(dian_zan_Request);

                    }else {
                        final String finalZanurl = url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.userinfo + "cmd=addUserVideoAndPicNum&num=1&id=" + commentID + "&tel=" + userid + "&type=0";
                        FDDebug.i("getdata", finalZanurl);
                        ll_like.setClickable(false);
                         dian_zan_Request = new StringRequest(finalZanurl, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                ll_like.setClickable(true);
                                if (response != null) {
                                    FDDebug.i("getdata", response);
                                    JSONObject jsonObject = JSON.parseObject(response);
                                    String flag = jsonObject.getString("flag");
                                    // Only flag "1" sets isVote, shows the liked icon, raises
                                    // zan_num by one and shows the success toast; other flags show
                                    // the failure toast.
                                    if ("1".equals(flag)) {
                                        tracePic.setIsVote(true);
                                        iv_zan.setImageResource(R.drawable.icon_like_already);
                                        Toast.makeText(TracePicsDetails.this, "点赞成功！", Toast.LENGTH_SHORT).show();
                                        zan_num = zan_num + 1;
                                    } else {
                                        Toast.makeText(TracePicsDetails.this, "点赞失败！", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                ll_like.setClickable(true);
                                FDDebug.i("testresponse", "错误");
                                Toast.makeText(TracePicsDetails.this, "点赞失败！", Toast.LENGTH_SHORT).show();
                            }
                        });
                        dian_zan_Request.setTag("dian_zan_Request");
                        mRequestQueue.cancelAll("dian_zan_Request");
                        mRequestQueue.add(dian_zan_Request);
                    }
                }
        }
                break;
            case R.id.llShare:
                // The share dialog gets the record id, the title and the first picture's short
                // URL, so the picture list must not be empty. It is then placed and animated like
                // the report dialog.
                final DialogShare dialogShare = new DialogShare(TracePicsDetails.this, tracePic.getUserPictureVo().getId(), tracePic.getTitle(), tracePic.getPicList().get(0).getShrotPicURL(), "", "", "tracePic");
                dialogShare.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window4 = dialogShare.getWindow();
                WindowManager.LayoutParams params4 = new WindowManager.LayoutParams();
                // 设置显示位置
                params4.gravity = Gravity.BOTTOM;

                window4.setAttributes(params4);
                window4.getDecorView().setPadding(0, 0, 0, 0);
                android.view.WindowManager.LayoutParams lp4 = window4.getAttributes();
                lp4.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp4.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window4.setAttributes(lp4);

                window4.setWindowAnimations(R.style.slide_in_from_bottom);
                dialogShare.show();
                dialogShare.setCanceledOnTouchOutside(true);
       is_comment=false;
                break;

            // Starts a top-level comment: the reply target is cleared and commid "0" goes into the
            // write URL. When the session marker reads "not_login", login is opened without
            // waiting for a result.
            case R.id.llComment:
                userid = PreferenceUtils.getPrefString(this, "tel", "");
                PidComment = "";
                PidNickname = "";
                lastcoment_id = "0";
                String s1 = PreferenceUtils.getPrefString(this, "JSESSIONID", "");
                if (s1.equals("not_login")) {
                    Intent intent1 = new Intent(this, UserLoginActivity.class);
                    startActivity(intent1);
                } else {
                    // The write URL ends with an empty comment= parameter. EditCommentActivity
                    // receives it with the post id and reports back under request code 200.
                    final String myurl = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=write&type=picture&userid=" + userid + "&indexID=video@" + commentID + "@0&affix=@0&commid=" + lastcoment_id + "&comment=";
                    Intent intent = new Intent(this, EditCommentActivity.class);
                    intent.putExtra("id", "" + commentID);
                    intent.putExtra("url", myurl);
                    startActivityForResult(intent, 200);
                }
                break;
            // Unlike the other cases, following checks only whether a tel value is stored, and
            // opens login with request code 301 when none is.
            case R.id.tv_concern:
                userid = PreferenceUtils.getPrefString(this, "tel", "");
                if (StringUtils.isEmpty(userid)) {
                    Intent intent = new Intent(this, UserLoginActivity.class);
                    startActivityForResult(intent, 301);
                } else {
                    concern(tracePic.getTouristID());
                }
                break;
        }
    }

    /**
     * 关注
     *
     * @param tourid
     */
    void concern(String tourid) {
        // Sends addfocus with the author's tourist id as the in parameter. On flag "1" it shows a
        // success toast, swaps to the followed icon, disables the button and sets tracePic's focus
        // to 1 so its state matches the button. Other flags show a failure toast; network errors
        // are ignored.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.userinfo + "cmd=addfocus&in=" + tourid;
        FDDebug.i("url", url);
        SessionCookieStringRequest concernRequest = new SessionCookieStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.i("url", response);
                if ("1".equals(JSON.parseObject(response).getString("flag"))) {
                    ToastUtils.showMessage(TracePicsDetails.this, "关注成功");
                    Drawable undrawable = getResources().getDrawable(R.drawable.icon_concerned_n);
                    undrawable.setBounds(0, 0, undrawable.getMinimumWidth(), undrawable.getMinimumHeight());
                    tv_concern.setCompoundDrawables(undrawable, null, null, null);
                    tv_concern.setEnabled(false);
                    tracePic.setFocus(1);
                } else {
                    ToastUtils.showMessage(TracePicsDetails.this, "关注失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        try {
            concernRequest.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        // Tagged like the other requests, so a repeat follow tap replaces a pending one.
        concernRequest.setTag("concernRequest");
        mRequestQueue.cancelAll("concernRequest");
        mRequestQueue.add(concernRequest);

    }

    /**
     * Any activity returning resultCode 200 reaches the follow-flag branch, whatever its request
     * code, so both the author's home page (555) and the comment editor (200) pass through it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A focous_flag of -1 means absent and leaves the button alone. A flag of 1 shows the
        // followed icon and disables the button; any other value restores the follow icon and
        // enables the button.
        if (resultCode == 200) {
            if (data != null) {
                int focous_flag = data.getIntExtra("focous_flag", -1);
                tracePic.setFocus(focous_flag);

                if (focous_flag != -1) {
                    if (1 == focous_flag) {
                        Drawable updrawable = getResources().getDrawable(R.drawable.icon_concerned_n);
                        updrawable.setBounds(0, 0, updrawable.getMinimumWidth(), updrawable.getMinimumHeight());
                        tv_concern.setCompoundDrawables(updrawable, null, null, null);
                        tv_concern.setEnabled(false);
                    } else {
                        Drawable updrawable = getResources().getDrawable(R.drawable.icon_concern_n);
                        updrawable.setBounds(0, 0, updrawable.getMinimumWidth(), updrawable.getMinimumHeight());
                        tv_concern.setCompoundDrawables(updrawable, null, null, null);
                        tv_concern.setEnabled(true);

                    }
                }
            }
        }
        // Only request code 200, the comment editor, is handled further. Other request codes, such
        // as 201, 202, 301 and 555, fall through to default and do nothing here.
        switch (requestCode) {

            case 200:
                if (data != null) {
                    boolean is_success = data.getBooleanExtra("is_success", false);
                    String cid = data.getStringExtra("cid");
                    String content = data.getStringExtra("content");
                    // On success, a Comment is built locally instead of reloading. Name, head URL,
                    // age and sex come from stored preferences, with the defaults given here. The
                    // reply fields come from PidComment and PidNickname as they were when the
                    // editor opened, and the time is the current time in yyyy-MM-dd HH:mm:ss form.
                    if (is_success) {
                        Comment comment = new Comment();
                        comment.setCommid(cid);
                        comment.setVote(0);
                        comment.setAge(PreferenceUtils.getPrefInt(this, "userage", 0));
                        comment.setHate(0);
                        comment.setComment(content);
                        comment.setHostname(PreferenceUtils.getPrefString(this, "username", "匿名"));
                        comment.setHosturl(PreferenceUtils.getPrefString(this, "userhead", ""));
                        comment.setPidComment(PidComment);
                        comment.setPidNickname(PidNickname);
                        comment.setCreated(StringUtils.getDataTime("yyyy-MM-dd HH:mm:ss"));
                        comment.setSex(PreferenceUtils.getPrefString(this, "usersex", "男"));
                        // The header count goes up by one; for example 12 becomes 13.
                        comment_num = comment_num + 1;
                        tv_comment_number.setText(comment_num + "");
                        // The new comment goes in at the top, the list is redrawn, and pull-up
                        // loading is enabled, since the list now has at least one row.
                        resultComments.add(0, comment);
                        FDDebug.i("resultComments", "resultComments   new adapter");
                        commentAdapter.notifyDataSetChanged();
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                }
                break;
            default:

                break;
        }
    }

    /**
     * Inner (non-static) class, so its click listeners can read and set the activity's reply
     * fields, userid and commentID, and call startActivityForResult. Its resultComments is the
     * activity's list, passed in from onCreate.
     */
    class CommentAdapter extends BaseAdapter {
        List<Comment> resultComments;
        private Context context;
        private int pad = 10;

        public CommentAdapter(Context context, List<Comment> resultComments) {
            this.context = context;
            this.resultComments = resultComments;
        }

        @Override
        public int getCount() {
            // A null list reports zero rows.
            return resultComments != null ? resultComments.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return resultComments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the id, so ids are not stable once comments are inserted at
            // the top.
            return position;
        }

        /**
         * View-holder pattern: a row is inflated and its views looked up only when no recycled
         * view is given; otherwise the holder is taken from the view's tag. Listeners are set
         * again on each bind, so they refer to this row's position and not a recycled row's.
         */
        @Override
        public View getView(final int position, View convert, ViewGroup parent) {
            ViewHolder holder;
            if (convert == null) {
                convert = LayoutInflater.from(context).inflate(R.layout.item_new_comment, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convert.findViewById(R.id.tv_name);
                holder.iv_sex = (ImageView) convert.findViewById(R.id.iv_sex);
                holder.ll_child = (LinearLayout) convert.findViewById(R.id.ll_child);
                holder.iv_head = (ImageView) convert.findViewById(R.id.iv_head);

                holder.tv_content = (TextView) convert.findViewById(R.id.tv_content);
                holder.tv_child_content = (TextView) convert.findViewById(R.id.tv_child_content);
                holder.tv_time = (TextView) convert.findViewById(R.id.tv_time);
                holder.rl_item = (RelativeLayout) convert.findViewById(R.id.rl_item);
                holder.rl_item1 = (RelativeLayout) convert.findViewById(R.id.rl_item1);
                holder.ll_item = (LinearLayout) convert.findViewById(R.id.ll_item);
                holder.tv_age = (TextView) convert.findViewById(R.id.tv_age);
                holder.llSex = (LinearLayout) convert.findViewById(R.id.llSex);
                convert.setTag(holder);
            } else {
                holder = (ViewHolder) convert.getTag();
            }
            // Tapping the row body, the second item area, the content block or the quoted part
            // (the four listeners below) does the same thing: it records this comment as the reply
            // target and opens the editor with its commid under request code 200, or opens login
            // when the marker reads "not_login".
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The qualified name sets the activity's field, which the write URL below and
                    // onActivityResult both read.
                    TracePicsDetails.this.lastcoment_id = resultComments.get(position).getCommid();
                    PidComment = resultComments.get(position).getComment();
                    PidNickname = resultComments.get(position).getHostname();

                    String s1 = PreferenceUtils.getPrefString(TracePicsDetails.this, "JSESSIONID", "");
                    if (s1.equals("not_login")) {
                        Intent intent1 = new Intent(TracePicsDetails.this, UserLoginActivity.class);
                        startActivity(intent1);
                    } else {
                        final String myurl = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=write&type=picture&userid=" + userid + "&indexID=video@" + commentID + "@0&affix=@0&commid=" + lastcoment_id + "&comment=";
                        Intent intent = new Intent(context, EditCommentActivity.class);
                        intent.putExtra("id", "" + commentID);
                        intent.putExtra("url", myurl);
                        startActivityForResult(intent, 200);
                    }

                }
            });
            // Same reply action as the listener above, for the second item area.
            holder.rl_item1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TracePicsDetails.this.lastcoment_id = resultComments.get(position).getCommid();
                    PidComment = resultComments.get(position).getComment();
                    PidNickname = resultComments.get(position).getHostname();

                    String s1 = PreferenceUtils.getPrefString(TracePicsDetails.this, "JSESSIONID", "");
                    if (s1.equals("not_login")) {
                        Intent intent1 = new Intent(TracePicsDetails.this, UserLoginActivity.class);
                        startActivity(intent1);
                    } else {
                        final String myurl = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=write&type=picture&userid=" + userid + "&indexID=video@" + commentID + "@0&affix=@0&commid=" + lastcoment_id + "&comment=";
                        Intent intent = new Intent(context, EditCommentActivity.class);
                        intent.putExtra("id", "" + commentID);
                        intent.putExtra("url", myurl);
                        startActivityForResult(intent, 200);
                    }

                }
            });

            // Same reply action, for the content block.
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TracePicsDetails.this.lastcoment_id = resultComments.get(position).getCommid();
                    PidComment = resultComments.get(position).getComment();
                    PidNickname = resultComments.get(position).getHostname();

                    String s1 = PreferenceUtils.getPrefString(TracePicsDetails.this, "JSESSIONID", "");
                    if (s1.equals("not_login")) {
                        Intent intent1 = new Intent(TracePicsDetails.this, UserLoginActivity.class);
                        startActivity(intent1);
                    } else {
                        final String myurl = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=write&type=picture&userid=" + userid + "&indexID=video@" + commentID + "@0&affix=@0&commid=" + lastcoment_id + "&comment=";
                        Intent intent = new Intent(context, EditCommentActivity.class);
                        intent.putExtra("id", "" + commentID);
                        intent.putExtra("url", myurl);
                        startActivityForResult(intent, 200);
                    }

                }
            });

            // Same reply action, for the quoted-comment block.
            holder.ll_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TracePicsDetails.this.lastcoment_id = resultComments.get(position).getCommid();
                    PidComment = resultComments.get(position).getComment();
                    PidNickname = resultComments.get(position).getHostname();

                    String s1 = PreferenceUtils.getPrefString(TracePicsDetails.this, "JSESSIONID", "");
                    if (s1.equals("not_login")) {
                        Intent intent1 = new Intent(TracePicsDetails.this, UserLoginActivity.class);
                        startActivity(intent1);
                    } else {
                        final String myurl = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=write&type=picture&userid=" + userid + "&indexID=video@" + commentID + "@0&affix=@0&commid=" + lastcoment_id + "&comment=";
                        Intent intent = new Intent(context, EditCommentActivity.class);
                        intent.putExtra("id", "" + commentID);
                        intent.putExtra("url", myurl);
                        startActivityForResult(intent, 200);
                    }

                }
            });
            String father_name = resultComments.get(position).getPidNickname();

            holder.tv_name.setText(resultComments.get(position).getHostname());
            holder.tv_time.setText(StringUtils.friendly_time(resultComments.get(position).getCreated()));
            // Same sex rule as the header: only the matching literal gets the male icon and
            // background.
            if ("男".equals(resultComments.get(position).getSex())) {
                holder.iv_sex.setBackgroundResource(R.drawable.icon_male);
                holder.tv_age.setVisibility(View.VISIBLE);
                holder.tv_age.setText(resultComments.get(position).getAge() + "");
                holder.llSex.setBackgroundResource(R.drawable.shape_male_200);
            } else {
                holder.iv_sex.setBackgroundResource(R.drawable.icon_female);
                holder.tv_age.setVisibility(View.VISIBLE);
                holder.tv_age.setText(resultComments.get(position).getAge() + "");
                holder.llSex.setBackgroundResource(R.drawable.shape_female_200);
            }
            // An age of 0 makes the age INVISIBLE, which keeps its space in the row, whereas the
            // header uses GONE for a missing age.
            if (resultComments.get(position).getAge() == 0) {
                holder.tv_age.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_age.setVisibility(View.VISIBLE);
            }
            // A comment with no parent nickname shows only its own text, and the quoted block is
            // hidden. Otherwise the quoted block shows a fixed prefix, the parent's name and the
            // parent's text, and the content line shows a fixed prefix, the same name and this
            // comment's text.
            if (StringUtils.isEmpty(resultComments.get(position).getPidNickname())) {
                holder.ll_child.setVisibility(View.GONE);
                holder.tv_content.setText(resultComments.get(position).getComment());
            } else {
                holder.ll_child.setVisibility(View.VISIBLE);
                SpannableString name_span = new SpannableString(father_name);
                ClickableSpan name_click = new ShuoMClickableSpan(father_name, TracePicsDetails.this);
                // father_name is not empty in this branch, so the span over 0..length is valid.
                // The same clickable name span is appended to both lines.
                name_span.setSpan(name_click, 0, father_name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tv_child_content.setText("引用");
                holder.tv_content.setText("回复");
                holder.tv_child_content.append(name_span);
                holder.tv_content.append(name_span);
                holder.tv_child_content.append(":" + resultComments.get(position).getPidComment());
                holder.tv_content.append(":" + resultComments.get(position).getComment());
                // ClickableSpan taps register only when the TextView uses LinkMovementMethod, so
                // both lines set it.
                holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                holder.tv_child_content.setMovementMethod(LinkMovementMethod.getInstance());
            }


            // Each commenter's avatar opens that commenter's home page, using the same request
            // code 555 as the header avatar.
            holder.iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_goto_personal_hoempage = new Intent(TracePicsDetails.this, PersonalHomePage.class);
                    intent_goto_personal_hoempage.putExtra("tourid", resultComments.get(position).getTouristID());
                    startActivityForResult(intent_goto_personal_hoempage, 555);
                }
            });


            // Loading through Glide into the recycled ImageView replaces any load still pending
            // for the row's previous item, so a late image does not land on the wrong row.
            Glide.with(getApplicationContext())
                    .load(NetUrl.ip + NetUrl.port + NetUrl.proname + resultComments.get(position).getHosturl())
                    .centerCrop()
                    .placeholder(R.drawable.user_pic_unknown)
                    .error(R.drawable.user_pic_unknown)
                    .crossFade()
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into(holder.iv_head);
            return convert;
        }

        /**
         * Holds the row's views, looked up once when the row is inflated and kept in the row's tag
         * for reuse.
         */
        private class ViewHolder {

            private LinearLayout ll_child;
            private LinearLayout ll_item;
            public TextView tv_name;
            private TextView tv_child_content;
            private RelativeLayout rl_item;
            private RelativeLayout rl_item1;
            private TextView tv_content;
            private TextView tv_time;
            public ImageView iv_head;
            public ImageView iv_sex;
            private TextView tv_age;
            private LinearLayout llSex;
        }
    }


}
