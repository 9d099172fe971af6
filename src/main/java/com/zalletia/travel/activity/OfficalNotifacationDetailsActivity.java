/*
 * Shows a paged, pull-to-refresh list of official notices from the server, and lets each row open
 * its content. The notice's type decides what opens: a web page, a recorded-video player, or a
 * live room. The page counter is shared by every load. Pull-down resets it so the next load asks
 * for page 1 and replaces the rows; pull-up asks for the next page and appends. Empty or failed
 * loads step the counter back. The notice list is the same instance the adapter reads. Every
 * request goes through one Volley queue that is stopped when the screen is destroyed.
 */
package com.zalletia.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.entertainment.activity.ASActivity;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.bean.OfficalNotifacation;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

  /**
   * 官方推送
   */
public class OfficalNotifacationDetailsActivity extends BaseActivity {
    // titlebar
    private View titleView;
    /**
     * The single queue for every request on this screen: the page loads, the video lookups and the
     * room lookups. Tags on it let a newer request of the same kind cancel an older one.
     */
    private RequestQueue mRequestQueue;
    private PullToRefreshListView listview_x;
    private StringRequest stringRequest;
    protected EmptyLayout mErrorLayout;
    /**
     * Number of the last page requested, counted from 1. It starts at 0, so the first Load_data
     * call asks for page 1.
     */
    private int page;
    /**
     * The adapter holds this exact list instance, so the load callback changes what is displayed
     * by mutating it and then calling notifyDataSetChanged.
     */
    private List<OfficalNotifacation> officalNotifacations = new ArrayList<>();
    // 适配器
    private NotificationAdapter notificationAdapter;
    /**
     * Set from the first result of the room lookup just before the live room is started.
     */
    String roomId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offical_notification_list);
        initTitle();
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();

        // The adapter gets the activity's own list, not a copy, so rows added in Load_data's
        // callback appear without rebuilding the adapter.
        notificationAdapter=new NotificationAdapter(officalNotifacations,this);
        listview_x = (PullToRefreshListView) findViewById(R.id.listview_x);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the
        // following page.
        listview_x.setMode(PullToRefreshBase.Mode.BOTH);
        listview_x.setScrollingWhileRefreshingEnabled(true);
        listview_x.setAdapter(notificationAdapter);

        listview_x.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 makes Load_data's increment request page 1, and the success
                // handler clears the old rows only when page is 1.
                page=0;
                Load_data();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No reset here, so the page simply advances by one. For example, if 2 pages have
                // loaded, this requests page 3.
                Load_data();
            }
        });

        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        // Tapping the error or empty layout retries from page 1 and shows the loading state until
        // the response arrives.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page=0;
                Load_data();
            }
        });
        // The loading state covers the list until the first response arrives. Success hides it,
        // and a network failure replaces it with the error state.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        Load_data();
    }

    @Override
    public void onDestroy() {
        // Stops the queue's dispatchers so no further requests from this screen are processed once
        // it is gone.
        mRequestQueue.stop();
        super.onDestroy();
    }

    /**
     * 初始化导航条
     *
     */
    public void initTitle() {

        titleView = findViewById(R.id.scenit_list_tittle);
        ((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("来吆官方");
        // The back control in the title bar just closes this screen.
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void Load_data(){

        // The counter is advanced before the URL is built, so the request always carries the new
        // page number. The callbacks undo this step when nothing is added.
        page++;
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.msg+"cmd=getpublish&page="+page;
        FDDebug.i("url",url);
        stringRequest = new SessionCookieStringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Ends the pull animation before the result is inspected, so it stops
                        // whether or not rows were returned.
                        listview_x.onRefreshComplete();
                        FDDebug.i("response", "success" + response);
                                List<OfficalNotifacation> notifacations=OfficalNotifacation.getBeans(OfficalNotifacationDetailsActivity.this,response);
                        if (notifacations != null && notifacations.size() != 0) {
                            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            // Page 1 replaces the current rows, which is what a pull-down or a
                            // retry asks for. Any later page is appended.
                            if(page==1){
                                officalNotifacations.clear();
                            }
                            officalNotifacations.addAll(notifacations);
                            notificationAdapter.notifyDataSetChanged();
                        }else {
                            // The no-data layout only appears when the first page is empty. An
                            // empty later page leaves the existing rows on screen.
                            if(page==1){
                                mErrorLayout.setErrorType(EmptyLayout.NODATA);
                                mErrorLayout.setErrorMessage(getString(R.string.nodata_nomsg));
                                mErrorLayout.setErrorImag(R.drawable.page_icon_no_defaut);
                            }
                            // Rolling back means the next pull-up asks for the same page again.
                            // For example, if page 3 comes back empty, page returns to 2 and the
                            // next pull-up requests 3 once more.
                            page=page-1;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure on any page switches to the network-error layout and rolls the counter
                // back by one, just as an empty page does.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                listview_x.onRefreshComplete();
                page=page-1;
                FDDebug.i("errorresponse", "错误");
            }
        }
        );

        // A rapid repeat load keeps only the newest response.
        stringRequest.setTag("stringRequest");
        // Cancelling by tag before adding drops any page load still in flight.
        mRequestQueue.cancelAll("stringRequest");
        mRequestQueue.add(stringRequest);

    }

      /**
       * 获取房间id
       */
      private void getRoomID(final  String videoPath, final String masterPhoto, final String videoPic, final String videoUrl){
          String [] acid = videoPath.split("live/");
          if (acid.length <= 1) {
              ToastUtils.showMessage(this,"进入直播间失败");
              return;
          }
          String cid = acid[1];
          String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "cloudvideo?cmd=getchat&cid="+cid;
          FDDebug.i("url", url);
          StringRequest stringRequest = new StringRequest(url,
                  new Response.Listener<String>() {
                      @Override
                      public void onResponse(String s) {
                          FDDebug.i("res", s);
                          JSONObject dataJsonObject = JSON.parseObject(s);
                          // The lookup counts as successful only when flag is the string "1". The
                          // room id is then taken from the first element of the result array.
                          if ("1".equals(dataJsonObject.getString("flag"))) {
                              JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                              roomId = jsonArray.getJSONObject(0).getString("RoomID");
                              // The live screen receives the looked-up room id together with the
                              // path, photo, cover and URL passed into this method.
                              ASActivity.start(OfficalNotifacationDetailsActivity.this, roomId, videoPath, masterPhoto, videoPic, videoUrl);
                              FDDebug.i("res", roomId + ";" + videoPath);

                          } else {
                              ToastUtils.showMessage(OfficalNotifacationDetailsActivity.this,"开启直播失败，请稍后重试");
                          }
                      }
                  }, new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError volleyError) {
                  ToastUtils.showMessage(OfficalNotifacationDetailsActivity.this,"开启直播失败，请稍后重试");
              }
          });
          stringRequest.setTag("roomIdRequest");
          // A newer room lookup cancels an older pending one, so only the latest tap starts a live
          // room.
          mRequestQueue.cancelAll("roomIdRequest");
          mRequestQueue.add(stringRequest);
      }


    /**
     * Binds each notice to a row and decides what tapping "read all" opens. Its list field is the
     * activity's own list.
     */
    class NotificationAdapter extends BaseAdapter{
        private List<OfficalNotifacation> officalNotifacations;
        private Context context;

        public NotificationAdapter(List<OfficalNotifacation> officalNotifacations, Context context) {
            this.officalNotifacations = officalNotifacations;
            this.context = context;
        }

        @Override
        public int getCount() {
            return officalNotifacations.size();
        }

        @Override
        public Object getItem(int position) {
            return officalNotifacations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows keep their holder in the view tag, so the findViewById lookups run
            // only when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_offical_notifacation, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_tittle = (TextView) convertView.findViewById(R.id.tv_tittle);
                viewHolder.tv_read_all = (TextView) convertView.findViewById(R.id.tv_read_all);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.iv_corver=(ImageView)convertView.findViewById(R.id.iv_corver);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final OfficalNotifacation officalNotifacation=officalNotifacations.get(position);
            viewHolder.tv_tittle.setText(officalNotifacation.getTitle());
            viewHolder.tv_content.setText(officalNotifacation.getContent());
            // The picture field is a path relative to the server base, so it is prefixed here.
            // Passing the application context ties these loads to the app's lifecycle rather than
            // to this screen's.
            Glide.with(context.getApplicationContext())
                    .load(NetUrl.ip+ NetUrl.port +NetUrl.proname+officalNotifacation.getPicture())
                    .centerCrop()
                    .placeholder(R.drawable.pic_placeholder_littile)
                    .error(R.drawable.pic_placeholder_littile)
                    .crossFade()
                    .into(viewHolder.iv_corver);
            // The listener is set again on every bind because recycled rows must capture the
            // notice now shown at this position, not the one shown before.
            viewHolder.tv_read_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type "0" opens the notice's path as a web page, "1" plays a recorded video,
                    // and "2" enters a live room. Any other type does nothing on tap.
                    if(officalNotifacation.getType().equals("0")){
                        Intent intent=new Intent(OfficalNotifacationDetailsActivity.this,OfficalH5Activity.class);
                        intent.putExtra("url",officalNotifacation.getPath());
                        startActivity(intent);
                    }else if(officalNotifacation.getType().equals("1")){
                        // The notice's path is sent as the resource id. Only the first page of 20
                        // is requested, and only the first video in it is used.
                        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=singlvideo&resourceID="+officalNotifacation.getPath()+"&page=1&size="+ 20;
                        FDDebug.i("url", "==="+url);
                        StringRequest hot_liveStringRequest = new StringRequest(url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        FDDebug.i("response", "success" + response);
                                        List<HotScenicVideo> liveVideo=HotScenicVideo.getBeans(context,response);
                                        if(liveVideo!=null&&liveVideo.size()!=0){
                                            Intent intent5=new Intent(context,UserVideoPlayActivity.class);
                                            // A path that already starts with "http" is used as it
                                            // is, along with its cover picture. Any other path is
                                            // prefixed with BASEURL and sent without a cover.
                                            if(liveVideo.get(0).getVideoPath().startsWith("http")){
                                                intent5.putExtra("videourl",liveVideo.get(0).getVideoPath());
                                                intent5.putExtra("picurl1",liveVideo.get(0).getVideoPic());
                                            }else{
                                                intent5.putExtra("videourl",NetUrl.BASEURL+liveVideo.get(0).getVideoPath());
                                            }
                                            intent5.putExtra("type","video");
                                            intent5.putExtra("titlename",liveVideo.get(0).getVideoName());
                                            intent5.putExtra("id",liveVideo.get(0).getId());
                                            Bundle mBundle = new Bundle();
                                            mBundle.putParcelable("hotScenicVideo", liveVideo.get(0));
                                            intent5.putExtras(mBundle);
                                            intent5.putExtra("comment",liveVideo.get(0).getCommens());
                                            intent5.putExtra("position", position);
                                            // Started for a result with request code 202. The row
                                            // position is passed along with the video's fields and
                                            // the Parcelable video object.
                                            startActivityForResult(intent5,202);
                                        }else {
                                            Toast.makeText(context,"暂无数据",Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                FDDebug.i("errorresponse", "错误");
                                Toast.makeText(OfficalNotifacationDetailsActivity.this,"数据错误",Toast.LENGTH_SHORT).show();
                            }
                        }
                        );
                        // Types "1" and "2" share this tag, so a new tap of either kind cancels a
                        // lookup still pending from the other.
                        hot_liveStringRequest.setTag("hot_liveStringRequest");
                        mRequestQueue.cancelAll("hot_liveStringRequest");
                        mRequestQueue.add(hot_liveStringRequest);
                    }else if(officalNotifacation.getType().equals("2")){
                        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=singlvideo&resourceID="+officalNotifacation.getPath()+"&page=1&size="+ 20;
                        FDDebug.i("url", "==="+url);
                        StringRequest hot_liveStringRequest = new StringRequest(url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        FDDebug.i("response", "success" + response);
                                        List<HotScenicVideo> liveVideo=HotScenicVideo.getBeans(context,response);
                                        if(liveVideo!=null&&liveVideo.size()!=0){
                                            // This lookup is the first of two requests. Its first
                                            // video supplies the values, and getRoomID then makes
                                            // the second request and opens the live room.
                                            String masterPhoto = liveVideo.get(0).getPhoto();
                                            String  videoPic = liveVideo.get(0).getVideoPic();
                                            String  videoUrl = liveVideo.get(0).getVideoUrl();
                                            getRoomID(liveVideo.get(0).getVideoPath(),masterPhoto,videoPic,videoUrl);
                                        }else {
                                            Toast.makeText(context,"暂无数据",Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                FDDebug.i("errorresponse", "错误");
                                Toast.makeText(OfficalNotifacationDetailsActivity.this,"数据错误",Toast.LENGTH_SHORT).show();
                            }
                        }
                        );
                        hot_liveStringRequest.setTag("hot_liveStringRequest");
                        mRequestQueue.cancelAll("hot_liveStringRequest");
                        mRequestQueue.add(hot_liveStringRequest);
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the four child views of a row so recycled rows skip the view lookups.
         */
        class ViewHolder {
            public TextView tv_tittle;
            public TextView tv_read_all;
            public TextView tv_content;
            public ImageView iv_corver;
        }
    }
}
