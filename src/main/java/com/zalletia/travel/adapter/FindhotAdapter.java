/*
 * Binds trace cards (cover, author avatar, title, distance, start time and heat) for a list built
 * by BaseSingleViewHolderAdapter from item_find_hotandnew. Each ViewHolder looks up its views in
 * createView and fills them from a HotBean in buildData. The holder also registers itself as a
 * ProgressListener for the cover address, so download progress drives a ring over the cover. A
 * Glide listener hides the ring and clears the bean's is_show_progress flag when the cover load
 * ends in success or failure. Later binds of that bean then keep the ring hidden.
 */
package com.zalletia.travel.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.GlideVolleyProgress.MyRequestListener;
import com.zalletia.travel.GlideVolleyProgress.ProgressListener;
import com.zalletia.travel.adapter.base.BaseSingleViewHolderAdapter;
import com.zalletia.travel.adapter.base.IViewHolder;
import com.zalletia.travel.bean.HotBean;
import com.zalletia.travel.util.NetUrl;
import com.zhy.view.RoundProgressBarWidthNumber;

import java.util.List;

public class FindhotAdapter extends BaseSingleViewHolderAdapter<HotBean> {
    /**
     * When true, the author nickname and avatar are hidden, for lists of the user's own traces.
     */
    private boolean isMyTrace = false;

    public FindhotAdapter(Context context, List<HotBean> listData) {
        super(context, listData, R.layout.item_find_hotandnew);
    }

    public FindhotAdapter(Context context, List<HotBean> listData, boolean isMyTrace) {
        super(context, listData, R.layout.item_find_hotandnew);
        this.isMyTrace = isMyTrace;
    }

    @Override
    protected IViewHolder<HotBean> getViewHolder() {
        return new ViewHolder();
    }

    private class ViewHolder implements IViewHolder<HotBean>, ProgressListener {
        private ImageView imgPage;
        private LinearLayout LinearLayoutShow;
        private ImageView imgUserAva;
        private TextView txtTit;
        private TextView txtLength;
        private TextView txtTime;
        private TextView txtHot;
        private TextView txtUserNick;
        private RoundProgressBarWidthNumber progress_bar;

        @Override
        public void createView(View convertView) {
            imgPage = (ImageView) convertView.findViewById(R.id.img_page);
            imgUserAva = (ImageView) convertView.findViewById(R.id.img_user_ava);
            txtTit = (TextView) convertView.findViewById(R.id.txt_tit);
            txtLength = (TextView) convertView.findViewById(R.id.txt_length);
            txtTime = (TextView) convertView.findViewById(R.id.txt_time);
            txtHot = (TextView) convertView.findViewById(R.id.txt_hot);
            txtUserNick = (TextView) convertView.findViewById(R.id.txt_user_nick);
            LinearLayoutShow = (LinearLayout) convertView.findViewById(R.id.LinearLayoutShow);
            // Alpha 150 of 255 makes the overlay bar behind the text semi-transparent.
            LinearLayoutShow.getBackground().setAlpha(150);
            progress_bar = (RoundProgressBarWidthNumber) convertView.findViewById(R.id.progress_bar);
        }

        @Override
        public void buildData(int position, View convertView, final HotBean obj) {
            // Both callbacks mark the bean as done and hide the ring. Returning false lets Glide
            // apply its normal handling, placing either the image or the error drawable into the
            // view.
            MyRequestListener<String, GlideDrawable> myRequestListener = new MyRequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    if (e != null) {
                        FDDebug.d(e.getMessage());
                    }
                    obj.setIs_show_progress(false);
                    progress_bar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    FDDebug.i("onResourceReady", model + "完成");
                    obj.setIs_show_progress(false);
                    progress_bar.setVisibility(View.GONE);
                    return false;
                }
            };
            // The holder is registered against the same cover address Glide loads, so update()
            // receives that download's progress.
            ZalletiaApp.getInstance().InsertPicture(NetUrl.BASEIMGURL + obj.getTraTitlepage(), this);
            Glide.with(FindhotAdapter.this.getContext()).load(NetUrl.BASEIMGURL + obj.getTraTitlepage()).placeholder(R.drawable.pic_placeholder_littile)
                    .error(R.drawable.pic_placeholder_littile).listener(myRequestListener).into(imgPage);
            // The avatar first shows a half-size thumbnail and cross-fades to the full image.
            Glide.with(FindhotAdapter.this.getContext()).load(NetUrl.BASEIMGURL + obj.getUserPage()).thumbnail(0.5f)
                    .placeholder(R.drawable.user_pic_unknown).error(R.drawable.user_pic_unknown).crossFade().into(imgUserAva);
            // The ring visibility follows the bean flag rather than the last view state, so a
            // cover that has finished loading does not show the ring again.
            if (obj.is_show_progress()) {
                progress_bar.setVisibility(View.VISIBLE);
            } else {
                progress_bar.setVisibility(View.GONE);
            }
            // The stored bean progress is restored before new update() calls arrive.
            progress_bar.setProgress(obj.getProgress());
            txtTit.setText("" + obj.getTraTheme());
            // A distance of exactly "0" hides the length label; the text is still set either way.
            if ("0".equals(obj.getTraceDistance())) {
                txtLength.setVisibility(View.GONE);
            } else {
                txtLength.setVisibility(View.VISIBLE);
            }
            txtLength.setText(obj.getTraceDistance() + "km");
            txtTime.setText("" + obj.getTraceStartTime());
            txtHot.setText(getHot(obj.getHotTem()));
            txtUserNick.setText("" + obj.getUserName());
            if (isMyTrace) {
                txtUserNick.setVisibility(View.GONE);
                imgUserAva.setVisibility(View.GONE);
            }
        }

        @Override
        public void update(long progress, String imgurl, ProgressListener listener) {
            // Progress arrives as a long and is narrowed to int for the ring.
            progress_bar.setProgress((int) progress);
        }
    }

    /**
     * Formats a heat count as text. Empty or non-digit input gives "0 热度". "999" gives "999 热度".
     * At 10000 or more the value is divided by 1000 as a double, so "12345" gives "12.345k 热度".
     */
    public static String getHot(String nhot) {
        String hot = "";
        if (TextUtils.isEmpty(nhot) || !nhot.matches("[0-9]+")) {
            hot = "0 热度";
        } else {
            int k = Integer.parseInt(nhot);
            hot += k;
            if (k >= 10000) {
                hot = k / 1000.0 + "k";
            }
            hot += " 热度";
        }
        return hot;
    }

    /**
     * Any message sent to this handler refreshes the whole list, on the thread that created the
     * adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            notifyDataSetChanged();
        }
    };
}
