/*
 * Shows the users the current user follows, one row per MyFansBean, with nickname, signature, fan
 * count, a sex and age or official badge, and a circular avatar. A row's button starts an
 * unfollow: the click checks the stored "tel" preference, tipDialog asks for confirmation, and
 * cancelConcern sends a delfocus request. That request goes on a queue shared by every instance of
 * this class. When the reply's flag is "1" the adapter shows a toast and sends message 201 to the
 * handler given at construction, leaving its own list unchanged. The dialog field links the
 * confirm dialog to the request callbacks that dismiss it.
 */
package com.zalletia.travel.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zalletia.travel.bean.MyFansBean;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ToastUtils;

import java.util.List;

public class MyConcernAdapter extends BaseAdapter {

 /**
  * Held by reference. Rows read it on each bind and listeners read it at click time, so a caller
  * that changes it must call notifyDataSetChanged.
  */
 private List<MyFansBean> MyFansBeans;
    private Context context;
    private RequestQueue mRequestQueue;
    /**
     * This static field belongs to this class, so its queue is separate from the queues other
     * adapter classes create.
     */
    private static RequestQueue sRequestQueue;
    /**
     * The most recently shown confirm dialog; each tipDialog call replaces it, and both request
     * callbacks dismiss it.
     */
    Dialog dialog;
    /**
     * May be null, in which case cancelConcern skips the 201 message.
     */
    private Handler handler;

    /**
     * The handler receives message 201 after a successful unfollow; the queue is created once from
     * the application context and then reused.
     */
    public MyConcernAdapter(List<MyFansBean> MyFansBeans, Context context,Handler handler) {
        super();
        this.MyFansBeans = MyFansBeans;
        this.context = context;
        this.handler = handler;
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());//创建RequestQueue，是Volley的操作队列
            sRequestQueue.start();
        }
        mRequestQueue = sRequestQueue;
    }

    @Override
    public int getCount() {
        return MyFansBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return MyFansBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        // Inflation and holder lookup happen only for a new row; recycled rows take the holder
        // from the tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_my_fans, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_video = (ImageView) view.findViewById(R.id.iv_video);

            viewHolder.tv_tittle = (TextView) view.findViewById(R.id.tv_tittle);
            viewHolder.btnConcern = (TextView) view.findViewById(R.id.btnConcern);
            viewHolder.tv_loaction = (TextView) view.findViewById(R.id.tv_loaction);
            viewHolder.iv_live = (ImageView) view.findViewById(R.id.iv_live);

            viewHolder.tv_username = (TextView) view.findViewById(R.id.tv_username);

            viewHolder.iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
            viewHolder.tv_fans_num = (TextView) view.findViewById(R.id.tv_fans_num);
            viewHolder.iv_user_head = (ImageView) view.findViewById(R.id.iv_user_head);
            viewHolder.tv_discribe = (TextView) view.findViewById(R.id.tv_discribe);
            viewHolder.view_read_view = view.findViewById(R.id.view_read_view);
            viewHolder.tv_age = (TextView) view.findViewById(R.id.tv_age);
            viewHolder.llSex = (LinearLayout) view.findViewById(R.id.llSex);

            view.setTag(viewHolder);
        } else {
            FDDebug.i("viewHolder", "gridview_回收了");
            viewHolder = (ViewHolder) view.getTag();

        }
        //隐藏已读标记
        viewHolder.view_read_view.setVisibility(View.GONE);
        // The read marker is hidden on every row before binding, and the size check guards the
        // rest of the bind.
        if (MyFansBeans.size() > 0) {

            viewHolder.tv_username.setText(MyFansBeans.get(position).getNickname());

            // An empty signature shows the no_signature string resource instead.
            if (StringUtils.isEmpty(MyFansBeans.get(position).getKidneyname())) {
                viewHolder.tv_discribe.setText(context.getResources().getString(R.string.no_signature));
            } else {
                viewHolder.tv_discribe.setText(MyFansBeans.get(position).getKidneyname());
            }

            viewHolder.tv_fans_num.setText("粉丝： " + MyFansBeans.get(position).getFans());

            //关注状态
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_concerned_n);
            // Bounds are set first because setCompoundDrawables draws nothing without them.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.btnConcern.setCompoundDrawables(drawable, null, null, null);

            //点击取消关注按钮
            viewHolder.btnConcern.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    FDDebug.i("position", "" + position);

                    // The stored "tel" value serves as the current user's id. An empty value opens
                    // UserLoginActivity, a value equal to the row's user id does nothing, and any
                    // other value opens the confirm dialog for the row's user.
                    String userid = PreferenceUtils
                            .getPrefString(context, "tel", "");
                    if (StringUtils.isEmpty(userid)) {
                        //未登录，跳转登录
                        Intent intent = new Intent(context, UserLoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        //自己不能关注自己
                        if (!userid.equals(MyFansBeans.get(position).getUsrid())) {
                            //取消关注
                            tipDialog(MyFansBeans.get(position).getUsrid());
                        }
                    }

                }
            });
            // One fixed user id hides the button. The else branch has to reset visibility, because
            // a recycled row may still have it hidden.
            if("06211454403850019".equals(MyFansBeans.get(position).getUsrid())){
                viewHolder.btnConcern.setVisibility(View.GONE);
            }else{
                viewHolder.btnConcern.setVisibility(View.VISIBLE);
            }

            // An empty getYSofficial marks a regular user: the sex icon is shown and the age picks
            // the badge. Age 25 shows "25" on the shape_male_200 or shape_female_200 background,
            // while age 0 hides the age and uses the circle shape. Any sex value other than the
            // fixed male string gets the female styling.
            if (StringUtils.isEmpty(MyFansBeans.get(position).getYSofficial())) {

                viewHolder.iv_sex.setVisibility(View.VISIBLE);
                if ("男".equals(MyFansBeans.get(position).getSex())) {
                    viewHolder.iv_sex.setBackgroundResource(R.drawable.icon_male);
                    if (MyFansBeans.get(position).getAge() > 0) {
                        viewHolder.tv_age.setVisibility(View.VISIBLE);
                        viewHolder.tv_age.setText(MyFansBeans.get(position).getAge() + "");
                        viewHolder.llSex.setBackgroundResource(R.drawable.shape_male_200);
                    } else {
                        viewHolder.tv_age.setVisibility(View.GONE);
                        viewHolder.llSex.setBackgroundResource(R.drawable.shape_male_circal);
                    }


                } else {

                    viewHolder.iv_sex.setBackgroundResource(R.drawable.icon_female);
                    if (MyFansBeans.get(position).getAge() > 0) {
                        viewHolder.tv_age.setVisibility(View.VISIBLE);
                        viewHolder.tv_age.setText(MyFansBeans.get(position).getAge() + "");
                        viewHolder.llSex.setBackgroundResource(R.drawable.shape_female_200);
                    } else {
                        viewHolder.tv_age.setVisibility(View.GONE);
                        viewHolder.llSex.setBackgroundResource(R.drawable.shape_female_circal);
                    }

                }
            } else {

                // Official users hide the sex icon and reuse tv_age for a fixed label on the
                // official background. Each branch sets both visibilities, so a row recycled from
                // an official user shows the sex icon again.
                viewHolder.iv_sex.setVisibility(View.GONE);
                viewHolder.tv_age.setVisibility(View.VISIBLE);
                viewHolder.tv_age.setText("官方");
                viewHolder.llSex.setBackgroundResource(R.drawable.shape_offical_200);
            }



            // DiskCacheStrategy.ALL stores both the downloaded source and the circle-cropped
            // result on disk.
            Glide.with(context).load(NetUrl.ip + NetUrl.port + NetUrl.proname + MyFansBeans.get(position).getPhoto()).centerCrop()
                    .placeholder(R.drawable.user_pic_unknown)
                    .error(R.drawable.user_pic_unknown).crossFade()
                    .bitmapTransform(new CropCircleTransformation(context))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.iv_user_head);

            FDDebug.i("hotVideos" + NetUrl.ip + NetUrl.port + NetUrl.proname + MyFansBeans.get(position).getPhoto());
        }


        return view;
    }

    /**
     * Confirming calls cancelConcern without closing the dialog, which stays open until the
     * request answers; the cancel button only closes it.
     */
    void tipDialog(final String tid) {
        //取消关注user
        dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_msg, null);
        TextView tvTips = (TextView)view.findViewById(R.id.tvTips);
        tvTips.setText("确定取消关注？");
        view.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelConcern(tid);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        // requestWindowFeature has to come before setContentView; Android throws if the feature is
        // requested after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
    }

    //取消关注
    void cancelConcern(final String userid) {

        // The target user id goes into the out parameter of the delfocus command appended to
        // NetUrl.userinfo.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.userinfo + "cmd=delfocus&out=" + userid;

        FDDebug.i("url", url);
        //声明请求客户端StringRequest
        StringRequest concernRequest = new SessionCookieStringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                       
                        // The dialog is dismissed before the response is parsed, so it closes
                        // whatever the outcome.
                        if(dialog != null){
                            dialog.dismiss();
                        }
                        FDDebug.i("response", "" + response);
                        JSONObject dataJsonObject = JSON
                                .parseObject(response);
                        // A null parse result or any flag other than "1" counts as failure and
                        // only shows the failure toast.
                        if (dataJsonObject != null && "1".equals(dataJsonObject.getString("flag"))) {
                            ToastUtils.showMessage(context, "\u5DF2\u53D6\u6D88");
                            if(handler != null){
                                // Message 201 is the only signal to the owner that the unfollow
                                // went through; the row stays in the list until the owner acts on
                                // it.
                                handler.sendEmptyMessage(201);
                            }
                        } else {
                            ToastUtils.showMessage(context, "取消失败");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network and HTTP errors close the dialog and show the same failure toast as a
                // rejected flag.
                if(dialog != null){
                    dialog.dismiss();
                }
                ToastUtils.showMessage(context, "取消失败");
            }
        });
        try {
            // getHeaders is called before queuing and its result is not kept. An AuthFailureError
            // is only printed, and the request is still queued.
            concernRequest.getHeaders();
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        concernRequest.setTag("concernRequest");
        // Cancelling by tag first drops an unfollow still pending from an earlier confirm on this
        // class's shared queue, so only the newest pending one completes.
        mRequestQueue.cancelAll("concernRequest");
        // 将请求加入全局队列中
        mRequestQueue.add(concernRequest);
    }



    /**
     * Holds one row's child views, filled once at inflation and kept in the row's tag.
     */
    class ViewHolder {

        public ImageView iv_video;
        public TextView tv_tittle;
        public TextView btnConcern;
        public TextView tv_loaction;
        public TextView tv_fans_num;
        private ImageView iv_live;
        public TextView tv_username;
        private ImageView iv_user_head;
        private ImageView iv_sex;
        private TextView tv_discribe;
        private View view_read_view;
        private TextView tv_age;
        private LinearLayout llSex;


    }

}
