/*
 * Shows PictureInfo entries in a RecyclerView as image cells and opens BigImgsActivity when a cell
 * is tapped. There is one view type, so onCreateViewHolder builds a TraceViewHolder and
 * onBindViewHolder only loads its picture from the server base URL plus the entry's pic path. The
 * tapped holder passes the whole list, serialized with Json.ObjToString, along with the tapped
 * position, so the viewer can show every picture starting from that one. setData and SetListData
 * swap the list without notifying the RecyclerView, so callers trigger the refresh themselves.
 */
package com.zalletia.travel.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.activity.BigImgsActivity;
import com.zalletia.travel.bean.PictureInfo;
import com.zalletia.travel.util.Json;
import com.zalletia.travel.util.MeasureUtil;
import com.zalletia.travel.util.NetUrl;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor and both setters store the list they are given, and getItemCount,
     * onBindViewHolder and getPics all read whichever list is current.
     */
    private List<PictureInfo> hot_traces = new ArrayList<>();
    PictureInfo pictureInfo;
    private Context mcontext;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private int mCloumnWidth;
    private Dialog dialog;
    private StringRequest Review_trace_Request;
    private StringRequest dian_zan_Request;
    private StringRequest hot_trace_Request;
    private RequestQueue mRequestQueue;
    public List<PictureInfo> getList() {
        return hot_traces;
    }

    public PictureAdapter(Context context, List<PictureInfo> datas,
                          final Dialog dg,RequestQueue RequestQueue) {
        this.hot_traces = datas;
        this.mcontext = context;
        this.dialog = dg;
        this.mRequestQueue=RequestQueue;
        mCloumnWidth = MeasureUtil.getScreenSize(mcontext)[0] / 2 - 6;
        // Stable ids tell the RecyclerView that getItemId names the same item across data changes.
        setHasStableIds(true);
    }

    public void setData(List<PictureInfo> list){
        this.hot_traces = list;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions offset by ten, so position 0 has id 10 and position 3 has id 13. They
        // stay unique within one list but follow the position rather than the picture.
        return position + 10;
    }

    @Override
    public int getItemCount() {
        return hot_traces.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    public void SetListData(List<PictureInfo> datas) {
        this.hot_traces = datas;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder myViewHolder, int pos) {

        // Only TraceViewHolder rows are bound; for any view type other than TYPE_ITEM,
        // onCreateViewHolder returns null.
        if (myViewHolder instanceof TraceViewHolder) {
            TraceViewHolder viewHolder = (TraceViewHolder) myViewHolder;

            Glide.with(mcontext)
                    .load(NetUrl.ip + NetUrl.port + NetUrl.proname
                            + hot_traces.get(pos).getPicPath()).fitCenter()
                    .placeholder(R.drawable.pic_placeholder_littile)
                    .error(R.drawable.pic_placeholder_littile).crossFade()
                    .into(viewHolder.background_image);


        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int mviewType) {
        View view = null;
        RecyclerView.ViewHolder my_view_holder = null;
        if (mviewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.hottrace_item_view, parent, false);
            // Replaces the inflated params so the cell fills its column's width and takes its
            // height from the loaded image.
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            my_view_holder = new TraceViewHolder(view);

        }
        return my_view_holder;
    }

    /**
     * onBindViewHolder fills only background_image; the holder listens for taps on the whole cell.
     */
    class TraceViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        public ImageView icon; // 头像

        public TextView tv_dianzan;

        public TextView tv_comment;

        public TextView feature_name;

        public TextView tv_time;
        public TextView tv_times;

        public ImageView background_image;
        /**
         * Fixed values, passed unchanged to BigImgsActivity with every tap.
         */
        private int groupPosition = 10;
        private int childPosition = 1;

        public TextView tv_username;

        public LinearLayout ll_dz;
        public LinearLayout ll_pl;
        List<String> imgs = new ArrayList<>();

        public TraceViewHolder(View view) {
            super(view);
            feature_name = (TextView) view.findViewById(R.id.feature_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_times = (TextView) view.findViewById(R.id.tv_times);
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_username = (TextView) view.findViewById(R.id.tv_username);
            ll_dz = (LinearLayout) view.findViewById(R.id.ll_dz);
            ll_pl = (LinearLayout) view.findViewById(R.id.ll_pl);

            tv_dianzan = (TextView) view.findViewById(R.id.tv_dianzan);

            tv_comment = (TextView) view.findViewById(R.id.tv_comment);

            background_image = (ImageView) view
                    .findViewById(R.id.background_image);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The holder's current position is used as the index of the picture the viewer opens
            // first.
            int position = getPosition();

            Intent intent = new Intent(mcontext,
                    BigImgsActivity.class);
            Bundle bundle = new Bundle();
            // The payload is a fresh copy of the whole current list, so the viewer gets every
            // picture, not just the tapped one.
            bundle.putString("picurls", Json.ObjToString(getPics()));
            bundle.putInt("index", position);
            bundle.putInt("groupPosition", groupPosition);
            bundle.putInt("childPosition", childPosition);
            intent.putExtras(bundle);
            mcontext.startActivity(intent);
        }
    }

    /**
     * Copies the current list into a new ArrayList, keeping the order, so the tap sends the list
     * as it stands at that moment.
     */
    private ArrayList<PictureInfo> getPics() {
        ArrayList<PictureInfo> imgs = new ArrayList<>();
        for (PictureInfo t : hot_traces) {
            imgs.add(t);
        }
        return imgs;
    }

}
