/*
 * Shows the likes returned by the server's queryLike command as a list, and lets the user mark
 * them read or delete them. onCreate creates one Volley queue, wires the list, title bar and popup
 * menu, then calls Load_data, which fills the shared newLikedDatas list that NewLikedAdapter
 * renders from the same instance. Tapping a row marks it read and opens the liker's profile, and
 * long-pressing a row deletes it through delDialog. The title's more icon opens a popup whose
 * choices reach onItemPosition, which can mark every row read or clear all rows through tipDialog.
 * Each request carries a tag, and the pending request with that tag is cancelled before the new
 * one is added; onDestroy stops the queue.
 */
package com.zalletia.travel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.NewLikedData;
import com.zalletia.travel.personal_center.PersonalHomePage;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ToastUtils;
import com.zalletia.travel.util.customview.PopWindowDeatilMessages;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing the popup's item callback routes the menu choices into onItemPosition below.
 */
public class NewLikedActivity extends BaseActivity implements PopWindowDeatilMessages.OnPopItemClick {
    private PullToRefreshListView listview_x;
    private NewLikedAdapter newLikedAdapter;
    /**
     * This one list instance is handed to NewLikedAdapter, so every load, mark-read and delete
     * changes it in place and then calls notifyDataSetChanged; assigning a new list here would
     * leave the adapter showing stale rows.
     */
    private List<NewLikedData> newLikedDatas = new ArrayList<>();
    /**
     * These request fields are replaced on every send; cancelAll uses the tag set on each request,
     * not the field, to decide which pending request to drop.
     */
    private SessionCookieStringRequest stringRequest;
    private SessionCookieStringRequest setLikeStringRequest;
    private SessionCookieStringRequest delLikeRequest;
    private RequestQueue mRequestQueue;
    protected EmptyLayout mErrorLayout;
    /**
     * Load_data adds one to page before it sends and subtracts one again on an empty or failed
     * result, so page stays at the last page that produced rows and 0 means nothing is loaded.
     */
    int page = 0;
    int page_size = 10;
    private View titleView;
    private PopWindowDeatilMessages popWindowDeatilMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_liked_activity);
        // Every request in this activity goes through this queue, so it must exist before
        // Load_data or any click handler runs.
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        // The popup is built before initTitle because the title's right icon shows it.
        popWindowDeatilMessages = new PopWindowDeatilMessages(this);
        popWindowDeatilMessages.setOnPopItemClick(this);
        initTitle();
        listview_x = (PullToRefreshListView) findViewById(R.id.listview_x);
        listview_x.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The pull-to-refresh ListView counts its refresh header as position 0, so
                // subtracting one turns the click position into an index in newLikedDatas.
                delDialog(position - 1);
                // Returning true consumes the long press, so the normal item click does not also
                // fire and open the profile.
                return true;
            }
        });
        listview_x.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting page to 0 makes Load_data ask for page 1, and that success branch
                // clears the list, so a pull-down replaces the rows rather than appending to them.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 0;
                Load_data();
            }

            // Each caller of Load_data in this class first sets page to 0 or relies on its initial
            // 0, so every queryLike request asks for page 1.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {


            }

        });
        listview_x.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The row index is position - 1 for the same header-row reason. The like ID of that row
                // goes into the query with type=0, while the bulk action in onItemPosition sends
                // type=1 with no id.
                String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.msg + "cmd=setLike&" + "id=" + newLikedDatas.get(position - 1).getLikeID() + "&type=0";
                FDDebug.i("url", url);
                NewLikedActivity.this.setLikeStringRequest = new SessionCookieStringRequest(url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        FDDebug.i("url", s);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        FDDebug.i("errorresponse", "错误");

                    }
                });
                NewLikedActivity.this.setLikeStringRequest.setTag("setLikeStringRequest");
                // Cancelling by tag first means a second quick tap drops the first tap's pending
                // setLike; the response is only logged in either case.
                mRequestQueue.cancelAll("setLikeStringRequest");
                mRequestQueue.add(setLikeStringRequest);
                // The row is marked read locally straight away, without waiting for the server, so
                // its unread marker disappears even if the request fails.
                newLikedDatas.get(position - 1).setRead(1);
                newLikedAdapter.notifyDataSetChanged();
                Intent intent = new Intent(NewLikedActivity.this, PersonalHomePage.class);
                // The profile screen gets the liker's tourist ID under the "tourid" extra.
                intent.putExtra("tourid", newLikedDatas.get(position - 1).getTouristID());
                startActivity(intent);
            }
        });
        // The adapter receives the activity's own list object, not a copy, which is what lets the
        // in-place edits elsewhere show up.
        newLikedAdapter = new NewLikedAdapter(newLikedDatas, this);
        listview_x.setAdapter(newLikedAdapter);
        // The refresh listener above refers to mErrorLayout too, but it only runs on a user pull,
        // which comes after this assignment.
        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        // Tapping the error or empty layout retries from the first page, just as a pull-down does.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 0;
                Load_data();

            }
        });
        // The loading state covers the list until the first response or error changes it.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        Load_data();
    }

    @Override
    protected void onDestroy() {
        if (mRequestQueue != null) {
            // Stopping the queue created in onCreate halts its dispatcher threads, so requests
            // still waiting are no longer processed after the activity is gone.
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    public void initTitle() {
        titleView = findViewById(R.id.scenit_list_tittle);
        ((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("新增点赞");
        // The back area on the title bar simply closes this screen.
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        final ImageView imageView = (ImageView) titleView.findViewById(R.id.detail_right_iv);
        imageView.setImageResource(R.drawable.nav_icon_more2);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup drops down under the more icon, and its item clicks come back through
                // onItemPosition.
                popWindowDeatilMessages.showAsDropDown(imageView);
            }
        });

    }

    // 加载请求
    private void Load_data() {
        // Worked example: starting from page 0, this builds a URL with page=1&size=10.
        page = page + 1;
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.msg + "cmd=queryLike&" + "page=" + page + "&size=" + page_size;
        FDDebug.i("url", url);
        stringRequest = new SessionCookieStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The pull indicator is stopped before parsing, so it ends even when the result
                // turns out empty.
                listview_x.onRefreshComplete();
                FDDebug.i("response", "success" + s);
                // A null result and an empty list are handled alike as no data by the check below.
                List<NewLikedData> likedDatas = NewLikedData.getBeans(NewLikedActivity.this, s);
                if (likedDatas != null && likedDatas.size() != 0) {
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    // Only page 1 clears the list before adding, so a later page would append to
                    // the rows already shown.
                    if (page == 1) {
                        newLikedDatas.clear();
                    }
                    newLikedDatas.addAll(likedDatas);
                    newLikedAdapter.notifyDataSetChanged();
                } else {
                    // The no-data screen appears only when the first page is empty; an empty later
                    // page leaves the current rows visible.
                    if (page == 1) {
                        mErrorLayout.setErrorType(EmptyLayout.NODATA);
                        mErrorLayout.setErrorMessage(getString(R.string.nodata_like));
                        mErrorLayout.setErrorImag(R.drawable.page_icon_no_vote);
                    }
                    // This undoes the increment so a retry asks for the same page; for example, an
                    // empty page 1 sets page back to 0.
                    page = page - 1;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any failed load shows the network-error layout, whatever page was asked for, and
                // rolls page back in the same way as the empty case.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                listview_x.onRefreshComplete();
                page = page - 1;
                FDDebug.i("errorresponse", "错误");

            }
        });
        // Cancelling the earlier query first stops its late response from clearing or appending
        // rows after a newer query.
        stringRequest.setTag("stringRequest");
        mRequestQueue.cancelAll("stringRequest");
        mRequestQueue.add(stringRequest);
    }

    /**
     * The adapter reads rows straight from the list it was given, and getItemId just returns the
     * row index.
     */
    class NewLikedAdapter extends BaseAdapter {
        private Context context;
        private List<NewLikedData> newLikedDatas;

        public NewLikedAdapter(List<NewLikedData> newLikedDatas, Context context) {
            this.newLikedDatas = newLikedDatas;
            this.context = context;

        }

        @Override
        public int getCount() {
            return newLikedDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return newLikedDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder viewHolder;
            // A newly inflated row looks up its views once and stores them in a holder on its tag;
            // recycled rows reuse that holder instead of calling findViewById again.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_new_liked, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_tittle = (TextView) view.findViewById(R.id.tv_tittle);
                viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                viewHolder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
                viewHolder.iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
                viewHolder.iv_1 = (ImageView) view.findViewById(R.id.iv_1);
                viewHolder.iv_2 = (ImageView) view.findViewById(R.id.iv_2);
                viewHolder.iv_3 = (ImageView) view.findViewById(R.id.iv_3);
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.ll_other_video = (LinearLayout) view.findViewById(R.id.ll_other_video);
                viewHolder.view_read_view = view.findViewById(R.id.view_read_view);
                viewHolder.rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
                viewHolder.tv_age = (TextView) view.findViewById(R.id.tv_age);
                viewHolder.llSex = (LinearLayout) view.findViewById(R.id.llSex);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            NewLikedData likedData = newLikedDatas.get(position);
            // A read value of 0 shows the unread marker and any other value hides it; both
            // branches set it because recycled rows keep their old visibility.
            if (likedData.getRead() == 0) {
                viewHolder.view_read_view.setVisibility(View.VISIBLE);
            } else {
                viewHolder.view_read_view.setVisibility(View.GONE);
            }

            viewHolder.tv_tittle.setText(likedData.getVideoName());
            viewHolder.tv_name.setText(likedData.getLikeNickname());
            // The like time is turned into display text by StringUtils.friendly_time.
            viewHolder.tv_time.setText(StringUtils.friendly_time(likedData.getLikeTime()));
            // An empty YSofficial value means an ordinary user, who gets a sex icon and an age
            // badge; any other value gets the official badge below.
            if (StringUtils.isEmpty(newLikedDatas.get(position).getYSofficial())) {
                viewHolder.iv_sex.setVisibility(View.VISIBLE);
                // Only the exact value "男" chooses male styling; any other sex value, null
                // included, falls to the female styling.
                if (("男").equals(newLikedDatas.get(position).getSex())) {
                    viewHolder.iv_sex.setBackgroundResource(R.drawable.icon_male);
                    // An age above zero is shown as a number on the wide pill background; zero or
                    // a negative age hides the number and uses the round background.
                    if (newLikedDatas.get(position).getAge() > 0) {
                        viewHolder.tv_age.setVisibility(View.VISIBLE);
                        viewHolder.tv_age.setText(newLikedDatas.get(position).getAge() + "");
                        viewHolder.llSex.setBackgroundResource(R.drawable.shape_male_200);
                    } else {
                        viewHolder.tv_age.setVisibility(View.GONE);
                        viewHolder.llSex.setBackgroundResource(R.drawable.shape_male_circal);
                    }
                } else {
                    viewHolder.iv_sex.setBackgroundResource(R.drawable.icon_female);
                    if (newLikedDatas.get(position).getAge() > 0) {
                        viewHolder.tv_age.setVisibility(View.VISIBLE);
                        viewHolder.tv_age.setText(newLikedDatas.get(position).getAge() + "");
                        viewHolder.llSex.setBackgroundResource(R.drawable.shape_female_200);
                    } else {
                        viewHolder.tv_age.setVisibility(View.GONE);
                        viewHolder.llSex.setBackgroundResource(R.drawable.shape_female_circal);
                    }
                }
            } else {
                // Official accounts hide the sex icon and reuse the age text to show a fixed
                // official label on its own background.
                viewHolder.iv_sex.setVisibility(View.GONE);
                viewHolder.tv_age.setVisibility(View.VISIBLE);
                viewHolder.tv_age.setText("官方");
                viewHolder.llSex.setBackgroundResource(R.drawable.shape_offical_200);
            }
            // The avatar URL is the server prefix followed by the relative photo path; it is
            // cropped to a circle, and the small placeholder is shown while it loads and if it
            // fails.
            Glide.with(context.getApplicationContext())
                    .load(NetUrl.ip + NetUrl.port + NetUrl.proname +
                            likedData.getLikePhoto())
                    .centerCrop()
                    .bitmapTransform(new CropCircleTransformation(context))
                    .placeholder(R.drawable.pic_placeholder_littile)
                    .error(R.drawable.pic_placeholder_littile)
                    .crossFade().into(viewHolder.iv_head);
            // The thumbnail strip appears only when the focus-people video list is non-null and
            // has at least one entry; for example, two entries fill iv_1 and iv_2 and hide iv_3.
            if (likedData.getFocusPeopleVideo() != null && likedData.getFocusPeopleVideo().size() > 0) {
                viewHolder.ll_other_video.setVisibility(View.VISIBLE);
                Glide.with(context.getApplicationContext())
                        .load(NetUrl.ip + NetUrl.port + NetUrl.proname +
                                likedData.getFocusPeopleVideo().get(0).getVideoPic())
                        .centerCrop()
                        .placeholder(R.drawable.pic_placeholder_littile)
                        .error(R.drawable.pic_placeholder_littile)
                        .crossFade().into(viewHolder.iv_1);
                if (likedData.getFocusPeopleVideo().size() > 1) {
                    viewHolder.iv_2.setVisibility(View.VISIBLE);
                    Glide.with(context.getApplicationContext())
                            .load(NetUrl.ip + NetUrl.port + NetUrl.proname +
                                    likedData.getFocusPeopleVideo().get(1).getVideoPic())
                            .centerCrop()
                            .placeholder(R.drawable.pic_placeholder_littile)
                            .error(R.drawable.pic_placeholder_littile)
                            .crossFade().into(viewHolder.iv_2);
                } else {
                    viewHolder.iv_2.setVisibility(View.GONE);
                }
                if (likedData.getFocusPeopleVideo().size() > 2) {
                    viewHolder.iv_3.setVisibility(View.VISIBLE);
                    Glide.with(context.getApplicationContext())
                            .load(NetUrl.ip + NetUrl.port + NetUrl.proname +
                                    likedData.getFocusPeopleVideo().get(2).getVideoPic())
                            .centerCrop()
                            .placeholder(R.drawable.pic_placeholder_littile)
                            .error(R.drawable.pic_placeholder_littile)
                            .crossFade().into(viewHolder.iv_3);
                } else {
                    viewHolder.iv_3.setVisibility(View.GONE);
                }

            } else {
                viewHolder.ll_other_video.setVisibility(View.GONE);
            }
            return view;
        }

        class ViewHolder {
            public LinearLayout ll_other_video;
            public View view_read_view;
            public RelativeLayout rl_item;
            public TextView tv_tittle;
            public TextView tv_time;
            public ImageView iv_sex;
            public ImageView iv_head;
            public TextView tv_name;
            public ImageView iv_1, iv_2, iv_3;
            private TextView tv_age;
            private LinearLayout llSex;
        }
    }

    @Override
    public void onItemPosition(int position) {
        switch (position) {
            case 0:
                FDDebug.i("onItemPosition", position + "点击");
                // This uses the same setLike tag as a row tap, so each one cancels a pending
                // request of the other.
                String setlike_url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.msg + "cmd=setLike&type=1";
                FDDebug.i("onItemPosition", setlike_url);
                setLikeStringRequest = new SessionCookieStringRequest(setlike_url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        FDDebug.i("onItemPosition", s);
                        JSONObject jsonObject = JSON.parseObject(s);
                        // Only flag equal to 1 counts as success, and fastjson's getIntValue
                        // yields 0 when the key is missing; on success every loaded row is marked
                        // read locally.
                        if (jsonObject != null && jsonObject.getIntValue("flag") == 1) {
                            for (int i = 0; i < newLikedDatas.size(); i++) {
                                newLikedDatas.get(i).setRead(1);
                            }
                            newLikedAdapter.notifyDataSetChanged();
                        }
                        // The popup closes after any response, but the error path below leaves it
                        // open.
                        popWindowDeatilMessages.dissmiss();

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        FDDebug.i("errorresponse", "错误");

                    }
                });
                setLikeStringRequest.setTag("setLikeStringRequest");
                mRequestQueue.cancelAll("setLikeStringRequest");
                mRequestQueue.add(setLikeStringRequest);
                break;
            case 1:
                // The clear-all choice only opens a confirmation dialog here; the request is sent
                // from that dialog's confirm button.
                tipDialog();
                FDDebug.i("onItemPosition", position + "点击");
                break;
            default:
                break;
        }

    }

    /**
     * Builds the confirmation for clearing every like; only its confirm button sends delLike, and
     * cancel or a touch outside just closes it.
     */
    void tipDialog() {
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete_msg, null);
        ((TextView) view.findViewById(R.id.tvTips)).setText("确定清空页面？");
        view.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String delike_url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.msg + "cmd=delLike&type=1";
                FDDebug.i("onItemPosition", delike_url);
                // This request is stored in the delLikeRequest field, unlike delDialog, which
                // keeps its request in a local variable.
                delLikeRequest = new SessionCookieStringRequest(delike_url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        FDDebug.i("onItemPosition", s);
                        JSONObject jsonObject = JSON.parseObject(s);
                        if (jsonObject != null && jsonObject.getIntValue("flag") == 1) {
                            // On success every row is removed locally; the empty layout is not
                            // changed here, so the list simply shows no rows.
                            newLikedDatas.clear();
                            newLikedAdapter.notifyDataSetChanged();

                        }
                        popWindowDeatilMessages.dissmiss();
                        // The dialog closes after any response and also on error, so a failed
                        // clear shows no message.
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        FDDebug.i("errorresponse", "错误");
                        dialog.dismiss();
                    }
                });
                delLikeRequest.setTag("delLikeRequest");
                // tipDialog and delDialog share the delLikeRequest tag, so sending either one
                // cancels a pending request from the other.
                mRequestQueue.cancelAll("delLikeRequest");
                mRequestQueue.add(delLikeRequest);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * position is already a data index, because the long-press handler subtracted the header row.
     */
    void delDialog(final int position) {
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete_msg, null);
        view.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The like ID is read from the row at that index when the user confirms, not when
                // the dialog opens.
                String delike_url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.msg + "cmd=delLike&id=" + newLikedDatas.get(position).getLikeID() + "&type=0";
                FDDebug.i("onItemPosition", delike_url);
                // This local variable has the same name as the delLikeRequest field, so the field
                // is not changed by a single delete.
                StringRequest delLikeRequest = new SessionCookieStringRequest(delike_url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        FDDebug.i("onItemPosition", s);
                        JSONObject jsonObject = JSON.parseObject(s);
                        // On success the row is removed and the dialog closes; a failure keeps the
                        // dialog open with a toast, so the user can confirm again or cancel.
                        if (jsonObject != null && jsonObject.getIntValue("flag") == 1) {
                            newLikedDatas.remove(position);
                            newLikedAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        } else {
                            ToastUtils.showMessage(NewLikedActivity.this, "删除失败");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        FDDebug.i("errorresponse", "错误");
                        ToastUtils.showMessage(NewLikedActivity.this, "删除失败");
                    }
                });
                delLikeRequest.setTag("delLikeRequest");
                mRequestQueue.cancelAll("delLikeRequest");
                mRequestQueue.add(delLikeRequest);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // As in tipDialog, touching outside the dialog dismisses it without sending anything.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
    }
}
