/*
 * Turns a list of comment notifications into recycled list rows. getView fills each row from the
 * NewConmentBean at its position: an unread marker, the commenter's nickname and time, the comment
 * text, the commented title, a sex and age badge or an official badge, and a round avatar that
 * opens PersonalHomePage when tapped. delDialog asks for confirmation, deletes the comment by its
 * id, and on success removes the item and redraws. concern sends the same follow request as the
 * follow-notification adapter and posts message 201 to the given Handler on success. Each instance
 * creates and starts its own Volley queue, so the tag-based cancelling only touches that adapter's
 * requests.
 */
package com.zalletia.travel.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.zalletia.travel.bean.NewConmentBean;
import com.zalletia.travel.personal_center.PersonalHomePage;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ToastUtils;

import java.util.List;

public class MyConmentNewAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, so removals in delDialog also change the caller's
     * list.
     */
    private List<NewConmentBean> NewConcernBeans;
    private Context context;
    private Handler handler;
    private RequestQueue mRequestQueue;

    public MyConmentNewAdapter(List<NewConmentBean> NewConcernBeans, Context context,
                               Handler  handler) {
        this.NewConcernBeans = NewConcernBeans;
        this.context = context;
        this.handler=handler;
        // A new queue is built for each adapter from the context passed in, not shared with other
        // instances.
        mRequestQueue = Volley.newRequestQueue(context);
        mRequestQueue.start();

    }


    @Override
    public int getCount() {
        return NewConcernBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return NewConcernBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift after an item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up once per inflated row and cached in the ViewHolder tag; recycled
        // rows take the holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_coment_new, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
            viewHolder.tv_tittle = (TextView) convertView.findViewById(R.id.tv_title);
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
            FDDebug.i("viewHolder", "gridview_回收了");
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Guards the get calls; with an empty list the row is returned unfilled.
        if (NewConcernBeans.size() > 0) {
          // Read is an int here, unlike in the follow adapter: 0 shows the unread marker, any
          // other value hides it.
          if(NewConcernBeans.get(position).getRead()==0){
              viewHolder.view_read_view.setVisibility(View.VISIBLE);
          }else{
              viewHolder.view_read_view.setVisibility(View.GONE);
          }

            viewHolder.tv_username.setText(NewConcernBeans.get(position).getCommentNickname());
            viewHolder.tv_discribe.setText(StringUtils.friendly_time(NewConcernBeans.get(position).getCreateDate()));
            // In this layout tv_fans_num shows the comment text itself.
            viewHolder.tv_fans_num.setText(NewConcernBeans.get(position).getComment());
            // The title is prefixed with "评论了：" (commented:).
            viewHolder.tv_tittle.setText("评论了： "+NewConcernBeans.get(position).getTitle());

            Glide.with(context).load(NetUrl.ip + NetUrl.port + NetUrl.proname + NewConcernBeans.get(position).getPhoto()).
                    centerCrop()
                    .placeholder(R.drawable.user_pic_unknown)
                    .error(R.drawable.user_pic_unknown)
                    .crossFade()
                    .bitmapTransform(new CropCircleTransformation(context))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.iv_user_head);
            // The listener is replaced on each bind, so a recycled row opens the home page of the
            // commenter it now shows, passed as the "tourid" extra.
            viewHolder.iv_user_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, PersonalHomePage.class);
                    intent.putExtra("tourid",NewConcernBeans.get(position).getTouristID());
                    context.startActivity(intent);

                }
            });
            // An empty YSofficial gives a sex icon and optional age; otherwise the age view shows
            // "官方" (official) in place of the sex icon.
            if (StringUtils.isEmpty(NewConcernBeans.get(position).getYSofficial())) {
                viewHolder.iv_sex.setVisibility(View.VISIBLE);
                // Only "男" (male) picks the male icons; any other value, null included, falls to
                // the female ones.
                if ("男".equals(NewConcernBeans.get(position).getSex())) {
                    viewHolder.iv_sex.setBackgroundResource(R.drawable.icon_male);
                    // An age above 0 is shown with the _200 background; 0 or below hides it and
                    // uses the _circal background.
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


        }


        return convertView;
    }

    /**
     * Caches one row's view lookups; stored as the row's tag.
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
   * Builds an untitled confirmation dialog: tv_save deletes the comment, tv_cancel or a tap
   * outside only closes it.
   */
  void  delDialog(final  int position){
      final Dialog dialog = new Dialog(context);
      View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_msg, null);
      view.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              String url = NetUrl.ip + NetUrl.port + NetUrl.proname
                      + NetUrl.msg + "cmd=delComent&id=" + NewConcernBeans.get(position).getId()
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
                              // shows "删除失败" (delete failed) while the dialog stays open.
                              if (jsonObject!=null&&jsonObject.getIntValue("flag")==1) {
                                  // Removes the position captured when the dialog was opened, then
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
              delLikeRequest.setTag("delLikeRequest");
              // Cancelling by tag before adding leaves only the newest delete pending in this
              // adapter's queue.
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
     * Sends a follow request for the given user id through this adapter's own queue.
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
                // The flag is compared as text; fastjson's getString also turns a numeric 1 into
                // "1".
                if (jsonObject != null && "1".equals(jsonObject.getString("flag"))) {
                    ToastUtils.showMessage(context, "关注成功");
                    if(handler!=null){
                        // Message 201 reports the successful follow to the handler's owner when a
                        // handler was given.
                        handler.sendEmptyMessage(201);
                    }

                } else {
                    ToastUtils.showMessage(context, "关注失败");
                }

            }
        }, new Response.ErrorListener() {

            // Network errors show the same failure message as a rejected follow.
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showMessage(context, "关注失败");
            }
        });
        try {
            // An AuthFailureError from getHeaders is only printed; the request is still queued.
            concernRequest.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        concernRequest.setTag("concernRequest");
        // A new follow request cancels one still pending with the same tag.
        mRequestQueue.cancelAll("concernRequest");
        mRequestQueue.add(concernRequest);
    }
}
