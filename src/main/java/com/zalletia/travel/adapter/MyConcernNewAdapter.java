/*
 * Turns a list of follow notifications into recycled list rows and lets the user follow a user
 * back from a row. getView fills each row from the NewConcernBean at its position: an unread
 * marker, the nickname and time, a follow button, a mutual or one-way follow text, a sex and age
 * badge or an official badge, and a round avatar loaded by Glide. Tapping the button calls
 * concern, which sends a session-cookie GET through the Volley queue shared by every instance, and
 * on success posts message 201 to the Handler given to the constructor. delDialog asks for
 * confirmation, sends a delete request, and on success removes the item from the list and redraws
 * the rows.
 */
package com.zalletia.travel.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.bean.NewConcernBean;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ToastUtils;

import java.util.List;

public class MyConcernNewAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, not copied, so items removed in delDialog also
     * disappear from the caller's list.
     */
    private List<NewConcernBean> NewConcernBeans;
    private Context context;
    /**
     * May be null; concern checks it before sending its success message.
     */
    private Handler handler;
    private RequestQueue mRequestQueue;
    private static RequestQueue sRequestQueue;

    public MyConcernNewAdapter(List<NewConcernBean> NewConcernBeans, Context context,
                               Handler  handler) {
        this.NewConcernBeans = NewConcernBeans;
        this.context = context;
        this.handler=handler;
        // All adapters of this class share one Volley queue, created and started once, so the
        // tag-based cancelAll calls below reach only requests sent from this class.
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
            sRequestQueue.start();
        }
        mRequestQueue = sRequestQueue;
    }

    @Override
    public int getCount() {
        // With an empty list this is 0, so the list asks getView for no rows.
        return NewConcernBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return NewConcernBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move down by one for items after a removed one.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated without a parent, and its views are looked up once and kept in a
        // ViewHolder stored as the row's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_fans, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
            viewHolder.tv_tittle = (TextView) convertView.findViewById(R.id.tv_tittle);
            viewHolder.btnConcern = (TextView) convertView.findViewById(R.id.btnConcern);
            viewHolder.tv_loaction = (TextView) convertView.findViewById(R.id.tv_loaction);
            viewHolder.iv_live = (ImageView) convertView.findViewById(R.id.iv_live);
            viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            viewHolder.tv_fans_num = (TextView) convertView.findViewById(R.id.tv_fans_num);
            viewHolder.iv_user_head = (ImageView) convertView.findViewById(R.id.iv_user_head);
            viewHolder.tv_discribe = (TextView) convertView.findViewById(R.id.tv_discribe);
            viewHolder.view_read_view=convertView.findViewById(R.id.view_read_view);
            viewHolder.ll_all = (RelativeLayout) convertView.findViewById(R.id.ll_all);
            viewHolder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
            viewHolder.llSex = (LinearLayout) convertView.findViewById(R.id.llSex);

            convertView.setTag(viewHolder);
        } else {
            // A recycled row reuses the holder from its tag; each view set below gets a value in
            // every branch, so nothing from the row's previous item stays visible.
            FDDebug.i("viewHolder", "gridview_回收了");
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Guards the get calls; with an empty list the row is returned unfilled.
        if (NewConcernBeans.size() > 0) {
          // Read is a string here: "0" shows the unread marker, and any other value, including
          // null, hides it.
          if("0".equals(NewConcernBeans.get(position).getRead())){
              viewHolder.view_read_view.setVisibility(View.VISIBLE);
          }else{
              viewHolder.view_read_view.setVisibility(View.GONE);
          }

            viewHolder.tv_username.setText(NewConcernBeans.get(position).getNickName());
            // The time text is whatever StringUtils.friendly_time makes of the bean's date.
            viewHolder.tv_discribe.setText(StringUtils.friendly_time(NewConcernBeans.get(position).getDate()));
            // A needFocus of 1 shows the follow icon and enables the button; any other value shows
            // the followed icon and disables the button, so its click listener never fires.
            if (1 == (NewConcernBeans.get(position).getNeedFocus())) {
                Drawable undrawable = context.getResources().getDrawable(R.drawable.icon_concern_n);
                // setCompoundDrawables draws a drawable only once its bounds are set, so each icon
                // is sized to its own minimum width and height first.
                undrawable.setBounds(0, 0, undrawable.getMinimumWidth(), undrawable.getMinimumHeight());
                viewHolder.btnConcern.setCompoundDrawables(undrawable, null, null, null);
                viewHolder.btnConcern.setEnabled(true);
            }else{
                Drawable undrawable = context.getResources().getDrawable(R.drawable.icon_concerned_n);
                undrawable.setBounds(0, 0, undrawable.getMinimumWidth(), undrawable.getMinimumHeight());
                viewHolder.btnConcern.setCompoundDrawables(undrawable, null, null, null);
                viewHolder.btnConcern.setEnabled(false);
            }

            // Type "1" gives "you and TA follow each other"; any other type gives "TA just
            // followed you".
            if("1".equals(NewConcernBeans.get(position).getType())){
                viewHolder.tv_fans_num.setText("你和TA已经互相关注");
            }else {
                viewHolder.tv_fans_num.setText("TA刚刚关注了你");
            }
            /**
             * 关注
             */
            viewHolder.btnConcern.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FDDebug.i("position", ""+position);
                    // A new listener is attached on each bind, so a recycled row sends the user id
                    // of the item it now shows.
                    concern(NewConcernBeans.get(position).getUsrid());

                }
            });

            // An empty YSofficial marks an ordinary user, who gets a sex icon and an optional age;
            // otherwise the sex icon is hidden and the age view shows "官方" (official).
            if (StringUtils.isEmpty(NewConcernBeans.get(position).getYSofficial())) {
                viewHolder.iv_sex.setVisibility(View.VISIBLE);
                // Only the exact text "男" (male) picks the male icons; any other value, null
                // included, gets the female ones.
                if ("男".equals(NewConcernBeans.get(position).getSex())) {
                    viewHolder.iv_sex.setBackgroundResource(R.drawable.icon_male);
                    // An age above 0 is shown with the _200 background; 0 or below hides the age
                    // and uses the _circal background.
                    if (NewConcernBeans.get(position).getAge() > 0) {
                        viewHolder.tv_age.setVisibility(View.VISIBLE);
                        viewHolder.tv_age.setText(NewConcernBeans.get(position).getAge() + "");
                        viewHolder.llSex.setBackgroundResource(R.drawable.shape_male_200);
                    } else {
                        viewHolder.tv_age.setVisibility(View.GONE);
                        viewHolder.llSex.setBackgroundResource(R.drawable.shape_male_circal);
                    }

                } else {
                    viewHolder.iv_sex.setBackgroundResource(R.drawable.icon_female);
                    if (NewConcernBeans.get(position).getAge() > 0) {
                        viewHolder.tv_age.setVisibility(View.VISIBLE);
                        viewHolder.tv_age.setText(NewConcernBeans.get(position).getAge() + "");
                        viewHolder.llSex.setBackgroundResource(R.drawable.shape_female_200);
                    } else {
                        viewHolder.tv_age.setVisibility(View.GONE);
                        viewHolder.llSex.setBackgroundResource(R.drawable.shape_female_circal);
                    }
                }
            } else {
                viewHolder.iv_sex.setVisibility(View.GONE);
                viewHolder.tv_age.setVisibility(View.VISIBLE);
                viewHolder.tv_age.setText("官方");
                viewHolder.llSex.setBackgroundResource(R.drawable.shape_offical_200);
            }

            // The avatar URL is the server base from NetUrl plus the bean's photo path; the
            // unknown-user picture stands in while loading and on failure, and
            // DiskCacheStrategy.ALL caches both the downloaded and the circle-cropped image.
            Glide.with(context).load(NetUrl.ip + NetUrl.port + NetUrl.proname + NewConcernBeans.get(position).getPhoto()).
                    centerCrop()
                    .placeholder(R.drawable.user_pic_unknown)
                    .error(R.drawable.user_pic_unknown)
                    .crossFade()
                    .bitmapTransform(new CropCircleTransformation(context))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.iv_user_head);
            FDDebug.i("hotVideos" + NetUrl.ip + NetUrl.port + NetUrl.proname  + NewConcernBeans.get(position).getPhoto());
        }

        return convertView;
    }

    /**
     * Holds the findViewById results for one row so recycled rows skip the lookups.
     */
    class ViewHolder {
        public ImageView iv_video;
        RelativeLayout ll_all;
        public TextView tv_tittle;
        public TextView tv_loaction;
        private ImageView iv_live;
        public TextView tv_username;
        private ImageView iv_sex;
        private TextView tv_age;
        private LinearLayout llSex;
        private ImageView iv_user_head;
        public TextView tv_fans_num;
        public TextView btnConcern;
        private TextView tv_discribe;
        public View view_read_view;
    }
  /**
   * Builds an untitled dialog from dialog_delete_msg: tv_save sends the delete request and
   * tv_cancel only closes it; tapping outside also closes it.
   */
  void  delDialog(final  int position){
      final Dialog dialog = new Dialog(context);
      View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_msg, null);
      view.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Identifies the message by the item's user id and its type, with type=0 added.
              String url = NetUrl.ip + NetUrl.port + NetUrl.proname
                      + NetUrl.userinfo + "cmd=delmsg&tid=" + NewConcernBeans.get(position).getUsrid() + "&msgtype="+NewConcernBeans.get(position).getType()
                      + "&type=0";
              FDDebug.i("onItemPosition",url );
              StringRequest delLikeRequest = new SessionCookieStringRequest(
                      url,
                      new Response.Listener<String>() {
                          @Override
                          public void onResponse(String response) {
                              FDDebug.i("onItemPosition",response );
                              JSONObject jsonObject=JSON.parseObject(response);
                              // The flag is read as an int, so a missing flag counts as 0 and
                              // shows "删除失败" (delete failed) with the dialog left open.
                              if (jsonObject!=null&&jsonObject.getIntValue("flag")==1) {
                                  // Uses the position captured when the dialog was opened, then
                                  // redraws the list.
                                  NewConcernBeans.remove(position);
                                  notifyDataSetChanged();
                                  dialog.dismiss();
                              }else{
                                  ToastUtils.showMessage(context,"删除失败");
                              }
                          }
                      },
                      new Response.ErrorListener() {
                          @Override
                          public void onErrorResponse(VolleyError error) {
                              FDDebug.i("errorresponse", "错误");
                              ToastUtils.showMessage(context,"删除失败");
                          }
                      });
              // getHeaders is called before queueing; an AuthFailureError is only printed and the
              // request is still sent.
              try {
                  delLikeRequest.getHeaders();
              } catch (AuthFailureError e) {
                  e.printStackTrace();
              }
              delLikeRequest.setTag("delLikeRequest");
              // Cancelling by tag before adding drops any delete still pending in the shared
              // queue, so only the newest one completes.
              mRequestQueue.cancelAll("delLikeRequest");
              mRequestQueue.add(delLikeRequest);
          }
      });
      view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              dialog.dismiss();
          }
      });
      dialog.setCanceledOnTouchOutside(true);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(view);
      dialog.show();
  }
    /**
     * Sends a follow request for the given user id; the result is shown only as a toast and a
     * handler message.
     */
    void concern(String userid){
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname
                + NetUrl.userinfo + "cmd=addfocus&in=" +userid;
        FDDebug.i("url",url);
        StringRequest concernRequest = new SessionCookieStringRequest(
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                JSONObject jsonObject = JSON.parseObject(response);
                // The flag is compared as text; fastjson's getString turns a numeric 1 into "1",
                // so both forms count as success.
                if (jsonObject != null && "1".equals(jsonObject.getString("flag"))) {
                    ToastUtils.showMessage(context, "关注成功");
                    if(handler!=null){
                        // Message 201 tells the handler's owner that the follow succeeded; this
                        // adapter leaves the bean's needFocus unchanged.
                        handler.sendEmptyMessage(201);
                    }

                } else {
                    ToastUtils.showMessage(context, "关注失败");
                }

            }
        }, new Response.ErrorListener() {

            // Network errors show the same failure toast as a rejected follow.
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showMessage(context, "关注失败");
            }
        });
        try {
            // Same as in delDialog: an AuthFailureError is only printed and the request still goes
            // out.
            concernRequest.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        concernRequest.setTag("concernRequest");
        // A second tap while a follow is still pending cancels the earlier request in the shared
        // queue.
        mRequestQueue.cancelAll("concernRequest");
        mRequestQueue.add(concernRequest);
    }
}
