/*
 * Shows a video's comments in a pull-to-refresh list inside a dialog and lets the user post a new
 * comment. onCreate builds the views in init, blanks the refresh labels and calls getdata, which
 * fetches one page of comments over Volley and appends the parsed results to the comments list
 * that CommentAdapter renders. Pulling down resets the page counter and clears the list before
 * fetching again, while pulling up fetches the next page. The send button goes through
 * comment_send and writeComment, which on a success flag inserts a locally built Comment at the
 * top. Touching the input field opens either a login screen or an edit activity, depending on
 * whether a "tel" preference is stored.
 */
package com.zalletia.travel.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.activity.EditLandscapeActivity;
import com.zalletia.travel.bean.Comment;
import com.zalletia.travel.personal_center.PersonalHomePage;
import com.zalletia.travel.personal_center.UserLoginActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogRightPingLun extends Dialog {
    /**
     * Accumulates every loaded comment: getdata appends pages, writeComment inserts at index 0 and
     * pull-down clears it, and after refreshListView the adapter holds this same list reference.
     */
    private List<Comment> comments = new ArrayList<Comment>();
    StringRequest plrequest;
    /**
     * Sent as commid in both write URLs; when it is not "0", a newly posted comment records it as
     * its father id.
     */
    private String commid = "0";
    private StringRequest tucaorequest;
    Activity context;
    private RequestQueue mRequestQueue;
    PriorityListener listener;
    private Button btn;
    private EditText text;
    /**
     * Static, so its value is shared by every instance of this dialog.
     */
    public static String content;
    GifView gif;
    Map<String, Object> map;
    List<Map<String, Object>> listmap;
    public interface PriorityListener {
        public void refreshPriorityUI(List<Map<String, Object>> list);
    }
    PullToRefreshListView listView;
    RelativeLayout view_parent;
    Handler handler;
    /**
     * Views and the request queue are only set up in onCreate, so nothing here touches the layout.
     */
    public DialogRightPingLun(Activity context, String id, int theme) {
        super(context, theme);
        this.context = context;
        this.id = id;
        this.source=source;
    }
    /**
     * Uses the default dialog theme and keeps the listener and handler passed in.
     */
    public DialogRightPingLun(Activity context, String id, PriorityListener listener, Handler handler) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.id = id;
        this.source=source;
        this.handler = handler;
    }
    public DialogRightPingLun(Activity context) {
        super(context);
        this.context = context;
    }
    String id;
    String source;
    String lastcommid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list_pinglun);
        setCanceledOnTouchOutside(true);
        // Each dialog gets its own queue, which onStart and onStop start and stop with the
        // dialog's visibility.
        mRequestQueue = Volley.newRequestQueue(context);
        mRequestQueue.start();

        init();
        // Built the same way as indexID in getdata; for id "42" it is "video@42@0". writeComment
        // and the edit intent both send it, so it must be set before any write.
        commentID = "video@" + id + "@0";
        //设置PullToRefreshListView的模式，上拉下拉都可刷新
        initIndicator();
        // First load: page goes from 0 to 1 inside getdata.
        getdata();

    }


    @Override
    protected void onStart() {
        super.onStart();
        mRequestQueue.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mRequestQueue.stop();
    }

    private void initIndicator() {


        // BOTH lets a pull down reload from the start and a pull up load more; the two cases are
        // handled by the refresh listener set in init.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Passing true for both ends returns a proxy over the header and footer, so the empty
        // labels below apply to both indicators.
        ILoadingLayout startLabels = listView
                .getLoadingLayoutProxy(true, true);

        startLabels.setPullLabel("");
        startLabels.setRefreshingLabel("");
        startLabels.setReleaseLabel("");
    }

    private void getdata() {

        // The last loaded comment's commid is sent so the server can continue after it; with an
        // empty list (first load or after a pull-down clear) "0" is sent instead.
        if ((comments != null && comments.size() != 0) ) {
             lastcommid = comments.get(comments.size()-1).getCommid();//评论里面的commid
        }else{
            lastcommid = "0";
        }
        // The page is raised before the request; the error path and an empty later page lower it
        // again, so a retry asks for the same page. Example: after page 2, a pull up sets 3, an
        // empty reply shows the toast and page returns to 2.
        page++;
        // Each request asks for 10 rows of the "video" type for this video's index.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=read" + "&type=" + "video"+"&indexID="+ "video@"+id+"@0" + "&lastcommid=" + lastcommid
                + "&page="+page+"&row=" + 10;

        FDDebug.i("getdata", url);

        plrequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                gif.setVisibility(View.GONE);

                // Called on every reply so the header or footer indicator stops spinning.
                listView.onRefreshComplete();

                FDDebug.i("getdata", response);
                //解析数据，将数据转换为list对象
                List<Comment> allComments = Comment.getBeans(context, response);
                comments.addAll(allComments);
                // The empty view is attached only when nothing at all has been loaded.
                if (comments.size() == 0) {
                      //设置评论的空视图
                    listView.setEmptyView(emptyView);
                }
                if ((allComments == null || allComments.size() == 0)) {
                    // An empty first page says nothing because the empty view already shows; only
                    // later pages toast and undo the increment.
                    if (1 != page) {
                        Toast.makeText(context, "没有更多啦", Toast.LENGTH_SHORT).show();
                        page = page - 1;
                    }

                } else {

                    // The adapter is refreshed only when this page brought new items.
                    refreshListView(comments);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listView.onRefreshComplete();
                gif.setVisibility(View.GONE);
                page = page - 1;
            }
        });
        plrequest.setTag("plrequest");
        // Cancelling by tag before adding leaves at most one read request pending at a time.
        mRequestQueue.cancelAll("plrequest");
        mRequestQueue.add(plrequest);


    }

    /**
     * 点击评论发送的点击
     */
    private void data() {

        btn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                content = text.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    Toast.makeText(getContext(), "输入不能为空", Toast.LENGTH_SHORT).show();
                } else {

                    tijiaomsg();
                    dismiss();


                }


            }

        });

    }

    protected void tijiaomsg() {
        // Builds a JSON body from id and the static content field.
        JSONObject postData = new JSONObject();
        try {
            postData.put("ShopCommentID", id);
            postData.put("ReplyContent", content);

            StringEntity se = new StringEntity(postData.toString(), "UTF-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
        }


    }

    private void init() {
        // Inflated detached; getdata attaches it as the list's empty view only when no comments
        // exist.
        emptyView = View.inflate(context, R.layout.list_empty, null);
        ImageView iv = (ImageView) emptyView.findViewById(R.id.imageView3);
        iv.setImageResource(R.drawable.page_icon_no_comment);
        RelativeLayout.LayoutParams pa = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        // Changes the image's existing params in place, which relies on its parent being a
        // RelativeLayout for the cast.
        pa.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView txt = (TextView) emptyView.findViewById(R.id.txt_empty);
        txt.setText(R.string.nodata_defaut);
        gif = (GifView) this.findViewById(R.id.gif1) ;
        gif.setMovieResource(R.drawable.loading_1);
        view_parent = (RelativeLayout) this.findViewById(R.id.rl_fill);
        // Alpha 100 out of 255 makes the background of the container translucent.
        view_parent.getBackground().setAlpha(100);
        //设置listview
        map = new HashMap<>();
        listmap = new ArrayList<Map<String, Object>>();
        listView = (PullToRefreshListView) this.findViewById(R.id.list_comment);

        listView.setScrollingWhileRefreshingEnabled(true);//刷新时允许滚动列表
        //设置PullToRefreshListView的刷新内容
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉刷新操作
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting page to 0 and clearing the list makes getdata ask for page 1 with
                // lastcommid "0"; notifying now removes the old rows while the reload is in
                // flight.
                page = 0;
                comments.clear();
                if (commentAdapter != null) {
                    commentAdapter.notifyDataSetChanged();
                }
                getdata();

            }
            //上拉加载操作
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the next page after the last comment currently held.
                getdata();
            }
        });

        et_comment = (EditText) this.findViewById(R.id.et_comment);
        btn_send = (Button) this.findViewById(R.id.btn_send);
        btn_send.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                comment_send();
            }
        });

        // Acts only on ACTION_UP and returns false, so the field still handles the touch normally.
        et_comment.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // An empty "tel" preference is treated as not logged in and sends the user
                        // to the login screen.
                        String userid = PreferenceUtils.getPrefString(context, "tel", "");
                        if(StringUtils.isEmpty(userid)){
                            Intent intent = new Intent(context, UserLoginActivity.class);
                            context.startActivity(intent);
                        }else{
                            Intent intent = new Intent(context, EditLandscapeActivity.class);//跳转到留言页面
                            intent.putExtra("id", id);//视频id
                            intent.putExtra("content", et_comment.getText().toString());//评论内容
                            // The edit screen gets a ready-made write URL with the same commid and
                            // indexID that writeComment uses; its result reaches the hosting
                            // Activity's onActivityResult with request code 200, not this dialog.
                            intent.putExtra("url", NetUrl.BASEURL+"comment?cmd=write"+"&userid="+NetUrl.id+"&commid="+commid
                                    +"&indexID="+ commentID +"&type=video" );
                            context.startActivityForResult(intent, 200);

                        }

                        break;
                }
                return false;
            }
        });


    }


    CommentAdapter commentAdapter;
    EditText et_comment;
    Button btn_send;
    String sendtext;

    /**
     * 刷新评论
     */
    public void refreshListView(List<Comment> comments) {
        // The first call creates the adapter around the given list; later calls swap the list in
        // through setData and notify again.
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(context, comments);
            listView.setAdapter(commentAdapter);
        } else {
            commentAdapter.setData(comments);
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, so changes by callers show up in the adapter.
     */
    public List<Comment> getComments() {
        return comments;
    }

    String commentID;//评论id
    /**
     * Starts at 0 and holds the last page requested from the server.
     */
    int page = 0;//当前页码

    /**
     * 点击数据发送按钮
     */
    private void comment_send() {

        sendtext = et_comment.getText().toString();

        // The text is not trimmed here, so input made only of spaces is still sent.
        if ("".equals(sendtext) || sendtext == null) {
            Toast.makeText(context, "评论不能为空", Toast.LENGTH_SHORT).show();
        } else {
            writeComment();
        }


    }

    /**
     * Each parameter piece carries its own "&" except the first, and the pieces are handed to
     * CommonTools.getServerURL to form the "comment" request URL.
     */
    public void writeComment() {
        List<String> list = new ArrayList<String>();
        list.add("cmd=write");
        list.add("&type=video");
        list.add("&indexID=" + commentID);
        list.add("&commid=" + commid);
        try {
            // If encoding fails the comment parameter is left out of the list entirely.
            list.add("&comment=" + URLEncoder.encode(sendtext, "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        list.add("&userid=" + NetUrl.id);//传输当前登录的用户id
        String url = CommonTools.getServerURL("comment", list);
        Log.d("url", "" + url);
        FDDebug.i("评论写入url", url);


        // The sending dialog receives the queue and is dismissed in both the success and error
        // callbacks.
        final Dialog dialog = CreateDialog.createSendingDialog(context, "正在发送中！", mRequestQueue);
        dialog.show();

        tucaorequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply that parses to null is only logged; a "flag" of "1" means success and
                // "cid" holds the new comment's id.
                com.alibaba.fastjson.JSONObject dataJsonObject = JSON.parseObject(response);
                if (dataJsonObject == null) {
                    FDDebug.i("评论写入", "返回为空");
                } else {
                    if ("1".equals(dataJsonObject.getString("flag"))) {
                        Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
                        Comment comment = new Comment();
                        comment.setCommid(dataJsonObject.getString("cid"));
                        comment.setVote(0);
                        // The father id is set only when replying to a non-zero commid; with "0"
                        // the comment is top level.
                        if (!"0".equals(commid)) {
                            comment.setFartherid(commid);
                        }
                        comment.setHate(0);
                        comment.setComment(sendtext);
                        comment.setNickname(PreferenceUtils.getPrefString(context, "username", "匿名"));
                        comment.setHosturl(PreferenceUtils.getPrefString(context, "userhead", ""));
                        // Inserting at index 0 shows the new comment first without reloading; only
                        // the fields set above are filled in.
                        comments.add(0, comment);
                        refreshListView(comments);
                        // Scrolls back to the top so the inserted comment is visible.
                        listView.getRefreshableView().smoothScrollToPosition(0);
                    } else {
                        Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
                    }
                }

                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; no toast is shown to the user.
                FDDebug.i("加载错误", error.getMessage());
                dialog.dismiss();
            }
        });
        tucaorequest.setTag("tucaorequest");
        // Cancels any earlier pending write before queueing this one.
        mRequestQueue.cancelAll("tucaorequest");
        mRequestQueue.add(tucaorequest);
    }

    View emptyView;
    TextView txt_empty;
    /**
     * Renders each Comment as a row with text, nickname, relative time, a sex icon and a round
     * avatar.
     */
    class CommentAdapter extends BaseAdapter{

        private int pad =10;
        private Context context;
        List<Comment> resultComments ;


        public CommentAdapter(Context context, List<Comment> comments) {
            this.context = context;
            this.resultComments = comments;
        }

        public void setData(List<Comment> comments) {
            this.resultComments = comments;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            // A null list yields zero rows instead of failing.
            return resultComments != null ? resultComments.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return resultComments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids shift when a comment is inserted at the top.
            return position;
        }

        private class ViewHolder {
            private ImageView iv_head;
            private LinearLayout ll_pl;
            private LinearLayout ll_dz;
            LinearLayout view_parent;
            public TextView textView;
            public TextView tv_name;
            public TextView tv_floor;
            public TextView tv_dianzan;

        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            View view = convertView;
            // A new row is inflated only when no recycled view is offered; its holder is stored as
            // the view's tag so later binds skip the lookups.
            if (view == null) {
                viewholder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_pinlun_dialog,null);
                viewholder.tv_dianzan = (TextView) view.findViewById(R.id.tv_dianzan);
                viewholder.textView = (TextView) view.findViewById(R.id.main_textView);
                viewholder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                viewholder.tv_floor = (TextView) view.findViewById(R.id.tv_floor);
                viewholder.iv_head = (ImageView) view.findViewById(R.id.iv_head);

                viewholder.view_parent = (LinearLayout)view.findViewById(R.id.view_parent);

                view.setTag(viewholder);

            } else {
                viewholder = (ViewHolder) view.getTag();
            }


            //判断数据是否为空
            if (resultComments != null && resultComments.size() != 0) {

                //主楼评论内容
                viewholder.textView.setText(""+ resultComments.get(position).getComment());
                //主楼名字
                viewholder.tv_name.setText(""+ resultComments.get(position).getNickname());
                //评论时间
                viewholder.tv_floor.setText(""+ StringUtils.friendly_time(resultComments.get(position).getCreated()));
                // Only "男" gets the male icon; any other value, including null, gets the female
                // icon. setBounds is needed because setCompoundDrawables does not size the
                // drawable itself.
                if("男".equals(resultComments.get(position).getSex())){
                    Drawable img_on = context.getResources().getDrawable(R.drawable.icon_male_small);
                    img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
                    viewholder.tv_name.setCompoundDrawables(null, null, img_on, null); //设置右图标
                }else{
                    Drawable img_on = context.getResources().getDrawable(R.drawable.icon_female_small);
                    img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
                    viewholder.tv_name.setCompoundDrawables(null, null, img_on, null); //设置右图标
                }

                //加载头像

                Glide.with(context)
                        .load(NetUrl.ip + NetUrl.port + NetUrl.proname + resultComments.get(position).getPhoto())
                        .centerCrop()
                        .placeholder(R.drawable.user_pic_unknown)
                        .error(R.drawable.user_pic_unknown)
                        .bitmapTransform(new CropCircleTransformation(context)).into(viewholder.iv_head);
                // The listener is set on every bind, so a recycled row opens the profile of the
                // tourist at its current position.
                viewholder.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent_goto_personal_hoempage  = new Intent(CommentAdapter.this.context, PersonalHomePage.class);
                        intent_goto_personal_hoempage.putExtra("tourid", resultComments.get(position).getTouristID());
                        CommentAdapter.this.context.startActivity(intent_goto_personal_hoempage );
                    }


                });

            }
            return view;
        }
        /**
         * 计算楼层
         */
        public int caculate_floor(Comment comment) {
            // Counts ancestors: the direct parent gives 1 and each further parent adds one.
            // Example: comment, parent A, grandparent B with no parent gives 2. The comment passed
            // in must have a parent, since getParent is called on it without a check.
            int nRet = 0;
            Comment ct = comment.getParent();
            nRet++;
            while (ct.getParent() != null) {
                ct = ct.getParent();
                nRet++;
            }
            return nRet;
        }
        /**
         * 添加评论
         */
        private LinearLayout add(Context context, Comment parent, int pad, int floor) {
            // Builds one quoted-comment box with the parent's host name, floor label and text.
            LinearLayout layout1 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.add, null);
            TextView name = (TextView) layout1.findViewById(R.id.tv_name);//额外写的评论者名字
            TextView page = (TextView) layout1.findViewById(R.id.tv_floor);//额外写的楼层
            TextView tv_coment = (TextView) layout1.findViewById(R.id.tv_coment);//额外写的评论内容
            name.setText(parent.getHostname());
            page.setText(floor + "楼");
            tv_coment.setText(parent.getComment());
            // Each level wraps its content in a padded, bordered layout, so ancestors appear as
            // nested boxes.
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundResource(R.drawable.comment_floor_bg);
            layout.setPadding(pad, pad, pad, pad);

            // The older ancestor is added first with floor minus one, so the chain is built from
            // the oldest comment outward. Example: floor 3 with two ancestors above it nests floor
            // 1 inside floor 2 inside floor 3.
            if (parent.getParent() != null) {
                layout.addView(add(context, parent.getParent(), pad, floor - 1));
            }
            layout.addView(layout1);
            FDDebug.i("addView", "addView");
            return layout;
        }
    }
}
