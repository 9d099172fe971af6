/*
 * Shows the end-of-broadcast screen, which fetches a ranking list from the server and displays it
 * in a list view. onCreate creates and starts a Volley queue, then findViews binds the close
 * button and attaches an adapter over the empty field list, and initData sends the ranking
 * request. When the response parses into a non-empty list, it replaces the adapter's list and the
 * rows redraw. The adapter highlights the row whose user id matches the logged-in account, and
 * onDestroy cancels every pending request before stopping the queue.
 */
package com.netease.entertainment.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.netease.im.config.AuthPreferences;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.bean.LiveRanking;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.SessionCookieStringRequest;

import java.util.ArrayList;
import java.util.List;

/**
 *  直播结束界面
 */

public class LiveEndActivity extends Activity implements View.OnClickListener {
    private Button masterBtn;
    private Button btn_close;
    ListView lv_paiming;
    MyAdapter adapter;
    private final int BASIC_PERMISSION_REQUEST_CODE = 100;
    private RequestQueue mRequestQueue;
    /**
     * Starts empty and is handed to the adapter in findViews; ranking responses replace the
     * adapter's list rather than this field.
     */
    List<LiveRanking> mList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_end_activity);
        // The queue is created before findViews and initData because getRanking adds its request
        // to it immediately.
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        findViews();
        initData();
    }

    private void initData() {
        getRanking();
    }

    void getRanking()
    {
        // The request URL is the server base from NetUrl followed by the fixed path
        // "cloudvideo?cmd=delete".
        String url = NetUrl.ip + NetUrl.port+NetUrl.proname+"cloudvideo?cmd=delete";

        FDDebug.i("url", url);

        StringRequest rankStringRequest = new SessionCookieStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                FDDebug.i("response", s);

                // This local list shadows the field of the same name, so the parsed result reaches
                // only the adapter.
                List<LiveRanking> mList = LiveRanking.getBeans(ZalletiaApp.mApplicationContext, s);

                // A null or empty result returns early and leaves whatever rows are already shown.
                if (mList == null || mList.size() == 0) {
                    return;
                }

                // Swapping the adapter's list reference and then calling notifyDataSetChanged
                // makes the ListView query getCount and getView again over the new data.
                adapter.mlist = mList;
                adapter.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        rankStringRequest.setTag("rankStringRequest");
        // Cancelling by the same tag before adding means a repeated call drops an earlier pending
        // ranking request, so only the newest one is delivered.
        mRequestQueue.cancelAll("rankStringRequest");
        mRequestQueue.add(rankStringRequest);
    }

    /**
     * Requests focus info for the given id and reads the nickname, sex and photo of the first
     * result entry.
     */
    void getPersonInfo(String imid)
    {
        String url = NetUrl.ip + NetUrl.port+NetUrl.proname+"tour?cmd=focusinfo&tid=" + imid;

        FDDebug.i("url", "" + url);

        StringRequest request = new SessionCookieStringRequest(url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                FDDebug.i("" + s);

                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject == null)
                    return;

                {
                    String returnflag = jsonObject.getString("flag");
                    // Prefixing "" turns a missing flag into the string "null", so an absent flag
                    // is rejected instead of throwing. For example, a flag of "1" passes and a
                    // flag of "0" returns.
                    if (!("" + returnflag).equals("1")) {
                        return;
                    }

                    JSONArray results = jsonObject.getJSONArray("result");
                    // Only the first element of the result array is read.
                    JSONObject single = results.getJSONObject(0);
                    String nickname = single.getString("Nickname");
                    String sex = single.getString("Sex");
                    String photo = single.getString("Photo");

                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });



        // An AuthFailureError raised by getHeaders is printed, and the request is still added to
        // the queue afterwards.
        try {
            request.getHeaders();
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }

        mRequestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // A filter that returns true matches every request regardless of tag, so no cancelled
        // callback touches the adapter after the activity is gone.
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        mRequestQueue.stop();
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run before any ranking response arrives, because the response callback writes to
     * adapter.mlist.
     */
    private void findViews() {
        btn_close = (Button) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        lv_paiming = (ListView) findViewById(R.id.lv_paiming);
        adapter = new MyAdapter(mList);
        lv_paiming.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
        // Only the close button is handled, and it finishes the activity.
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            default:
                break;
        }
    }

    class MyAdapter extends BaseAdapter {

        public List<LiveRanking> mlist;

        private MyAdapter(List<LiveRanking> mlist) {

            this.mlist = mlist;
        }
        @Override
        public int getCount() {
            // Reads mlist directly, so the list must never be set to null.
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            ViewHolder viewHolder;
            // Inflates a row only when there is no view to recycle, and caches its child views in
            // the tag so that recycled rows skip findViewById.
            if (convertView == null) {

                convertView = LayoutInflater.from(ZalletiaApp.mApplicationContext).inflate(R.layout.item_live_ranking, null);
                viewHolder = new ViewHolder();

                viewHolder.tv_ranking = (TextView) convertView.findViewById(R.id.tv_ranking);
                viewHolder.tv_fans_num = (TextView) convertView.findViewById(R.id.tv_fans_num);
                viewHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                viewHolder.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // With an empty list the row is returned unfilled.
            if (mlist == null || mlist.size() ==0)
            {
                return convertView;
            }
            viewHolder.tv_ranking.setText(mlist.get(position).getNum());
            viewHolder.tv_nickname.setText(mlist.get(position).getNickname());

            // Concatenating with "" passes the value to setText as a string.
            viewHolder.tv_fans_num.setText(""+mlist.get(position).getNum());
            String currentUser = AuthPreferences.getUserAccount();
            // highlight the row of the logged-in user
            if (currentUser.equals(mlist.get(position).getUsrid())) {
                viewHolder.tv_ranking.setTextColor(getResources().getColor(R.color.yellow));
                viewHolder.tv_nickname.setTextColor(getResources().getColor(R.color.yellow));
                viewHolder.tv_fans_num.setTextColor(getResources().getColor(R.color.yellow));
            } else {
                viewHolder.tv_ranking.setTextColor(getResources().getColor(R.color.white));
                viewHolder.tv_nickname.setTextColor(getResources().getColor(R.color.white));
                viewHolder.tv_fans_num.setTextColor(getResources().getColor(R.color.white));
            }

            // The photo field is a path relative to the server base, for example base plus
            // "img/a.jpg". The same default drawable covers both loading and failure, and the
            // image is cropped to a circle.
            Glide.with(ZalletiaApp.mApplicationContext)
                    .load(NetUrl.ip + NetUrl.port + NetUrl.proname
                            + mlist.get(position).getPhoto())
                    .centerCrop()
                    .placeholder(R.drawable.user_pic_unknown)
                    .error(R.drawable.user_pic_unknown)
                    .bitmapTransform(new CropCircleTransformation(
                            ZalletiaApp.mApplicationContext))
                    .into(viewHolder.imgHead);

            return convertView;
        }

        /**
         * Holds the four child views of one inflated row.
         */
        class ViewHolder {
            public TextView tv_ranking;
            public TextView tv_nickname;
            public TextView tv_fans_num;
            private ImageView imgHead;
        }
    }
}
