/*
 * Shows a recorded trace as a list of points, each with its time and a grid of its pictures and
 * videos, and lets the user tick media for deletion, add local pictures for upload, and rename the
 * trace. onCreate merges the Trace points with the media points from the intent by matching
 * latitude and longitude. geturls turns that merged list into one EditTraceShow list per row,
 * which MyAdapter and GridViewAdapter render. Grid clicks either open the picture chooser or
 * toggle a tile's tick while keeping remove_list up to date. The title bar's right button sends
 * remove_list to the server and prunes ticked tiles, and the upload button hands uploadFileBeans
 * to a worker thread whose progress comes back through the registered receiver.
 */
package com.zalletia.travel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.EditTraceShow;
import com.zalletia.travel.bean.Trace;
import com.zalletia.travel.bean.UploadFileBean;
import com.zalletia.travel.bean.VideoAndPicOnMap;
import com.zalletia.travel.util.CommonTools;
import com.zalletia.travel.util.ImageFactory;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.customview.MGridView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EditTraceActivity extends BaseActivity {
    /**
     * The launching intent, read once in onCreate for the "data", "Trace" and "deal_videos_pics"
     * extras.
     */
    private Intent intent;
    private Button bt_upload;
    private ListView listView;
    private MyAdapter myAdapter;
    /**
     * One tile list per row, at the same index as AllVideoAndPicOnMaps. getView and the grid click
     * listener both index it by row, so the two lists must stay aligned; geturls rebuilds it
     * whole.
     */
    private List<List<EditTraceShow>> editListList;
    /**
     * The merged rows built in onCreate, in trace order; this same list backs MyAdapter, and
     * onActivityResult indexes it with the chooser's request code.
     */
    private List<VideoAndPicOnMap> AllVideoAndPicOnMaps;
    /**
     * Media points passed in by the caller; must be non-null whenever "Trace" is present, since
     * onCreate copies it with addAll.
     */
    private List<VideoAndPicOnMap> DealvideoAndPicOnMaps;
    /**
     * Working copy that onCreate drains as points match, so each media point joins at most one
     * trace point.
     */
    private List<VideoAndPicOnMap> VideoPicTmp;
    private List<Trace> traces;
    /**
     * Created in onCreate before initTitle, which queues the name request at once.
     */
    private RequestQueue mRequestQueue;
    private ProgressBar progressBar;
    /**
     * One field per request kind: delete, rename and name lookup, in that order.
     */
    private SessionCookieStringRequest sessionCookieStringRequest;
    private SessionCookieStringRequest sessionCookieStringRequestup;
    private SessionCookieStringRequest sessionCookieStringRequestget;
    /**
     * Registered in onResume and unregistered in onPause, so upload callbacks reach the views only
     * while the activity is in the foreground. Each callback switches between the button and the
     * progress bar.
     */
    private final AbstractUploadServiceReceiver uploadReceiver =
            new AbstractUploadServiceReceiver() {

                @Override
                public void onProgress(final String uploadId, int progress) {
                    // The service's percentage goes straight into the bar; the button stays hidden
                    // until an error or completion.
                    progressBar.setProgress(progress);
                    bt_upload.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(final String uploadId, final Exception exception) {
                    // On failure the progress UI is reset and uploadFileBeans is kept, so pressing
                    // upload again resends the same picks.
                    progressBar.setProgress(0);
                    bt_upload.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    String message = "Error in upload with ID: " + uploadId + ". " + exception.getLocalizedMessage();
                    Toast.makeText(EditTraceActivity.this, "上传失败！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
                    progressBar.setProgress(0);
                    bt_upload.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    // Shows whatever message the server returned, then empties uploadFileBeans so
                    // the next press needs new picks; the grid tiles for those files remain.
                    Toast.makeText(EditTraceActivity.this, serverResponseMessage, Toast.LENGTH_SHORT).show();
                    uploadFileBeans.clear();
                }

            };
    private LinearLayout ll_reight;
    private View titleView;
    /**
     * Trace name last fetched; stays "" until a getname response with flag "1" arrives.
     */
    private String val = "";
    private ImageView detail_right_iv;
    int vheight = 0;
    /**
     * Pending deletions. Each entry holds a point's lat/lng plus pic and video entities for a
     * ticked URL; the right title button serialises it and clears it on success.
     */
    private List<VideoAndPicOnMap> remove_list = new ArrayList<>();
    /**
     * Local files picked through the chooser, each tagged with the lat/lng of the row it was added
     * to; onUploadButtonClick reads it and the delete button prunes it.
     */
    private List<UploadFileBean> uploadFileBeans = new ArrayList<>();
    /**
     * The "data" extra; sent as time or ctime with every server request to name this trace.
     */
    private String datatime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_trace);
        intent = getIntent();
        datatime = intent.getStringExtra("data");
        // Without a Trace list the method returns before the queue, title and list are set up,
        // leaving the bare layout.
        traces = intent.getParcelableArrayListExtra("Trace");
        if (traces == null) {
            return;
        }
        DealvideoAndPicOnMaps = intent.getParcelableArrayListExtra("deal_videos_pics");

        AllVideoAndPicOnMaps = new ArrayList<>();
        VideoPicTmp = new ArrayList<>();
        // Copies the media points so the matching loop can remove from the copy without touching
        // the intent's list.
        VideoPicTmp.addAll(DealvideoAndPicOnMaps);
        // For each trace point in order, every remaining media point with equal lat and lng takes
        // the trace time, is appended and leaves VideoPicTmp. Example: traces A, B and media m1 at
        // A, m2 at B, m3 at A give rows [m1, m3, m2]. Media matching no trace point are dropped,
        // and one trace point can yield several rows.
        int nAllSize = traces.size();
        int nvpSize = VideoPicTmp.size();
        for (int i = 0; i < nAllSize; i++) {
            boolean shouldadd = true;
            Trace tcTmp = traces.get(i);
            for (int j = 0; j < nvpSize;j++) {
                VideoAndPicOnMap vpTmp = VideoPicTmp.get(j);
                if (tcTmp.getLng().equals(vpTmp.getLng()) && tcTmp.getLat().equals(vpTmp.getLat())) {
                    shouldadd = false;
                    vpTmp.setTime(tcTmp.getTime());
                    AllVideoAndPicOnMaps.add(vpTmp);
                    VideoPicTmp.remove(j);
                    // The bound is refreshed because the list just shrank.
                    nvpSize = VideoPicTmp.size();
                    // stay on the same index after removal to find further matches
                    j--;
                }
            }
            // A trace point with no media still gets a row, carrying only its lat, lng and time.
            if (shouldadd) {
                VideoAndPicOnMap newOne = new VideoAndPicOnMap();
                newOne.setLat(tcTmp.getLat());
                newOne.setLng(tcTmp.getLng());
                newOne.setTime(tcTmp.getTime());
                AllVideoAndPicOnMaps.add(newOne);
            }
        }

        FDDebug.i("EditTraceActivity", AllVideoAndPicOnMaps.size() + "大小");


        // The queue has to exist before initTitle, which adds the name request to it straight
        // away.
        mRequestQueue = Volley.newRequestQueue(EditTraceActivity.this);
        mRequestQueue.start();
        // initTitle runs before inti_view, so the title bar and its delete button are wired before
        // the list is filled.
        initTitle();
        inti_view();
    }

    @Override
    protected void onResume() {
        super.onResume();
        uploadReceiver.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        uploadReceiver.unregister(this);
    }

    /**
     * Binds the list and upload views, wires the upload button, builds the tiles with their add
     * markers, and attaches MyAdapter to the merged rows.
     */
    private void inti_view() {
        progressBar = (ProgressBar) findViewById(R.id.uploadProgress);
        bt_upload = (Button) findViewById(R.id.bt_upload);
        listView = (ListView) findViewById(R.id.listView);
        // With nothing picked, only a toast is shown. The upload runs on a new thread because it
        // first writes scaled copies of every file. The thread ends once the request is handed off.
        bt_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uploadFileBeans == null || uploadFileBeans.size() < 1) {
                    Toast.makeText(EditTraceActivity.this, "请增加上传图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The progress bar is shown before the thread starts; the receiver switches back
                // once the service reports an error or completion.
                progressBar.setVisibility(View.VISIBLE);
                bt_upload.setVisibility(View.GONE);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        onUploadButtonClick(uploadFileBeans);
                    }
                }.start();
            }
        });

        // Must run before the adapter is set, because getView reads editListList by row index. The
        // true argument appends the "add" marker to each row's video list.
        geturls(true);
        myAdapter = new MyAdapter(AllVideoAndPicOnMaps);
        listView.setAdapter(myAdapter);
    }

    /**
     * Rebuilds editListList from AllVideoAndPicOnMaps. For each row it puts non-empty pic short
     * URLs first and non-empty video short URLs after, all unticked. Example: a row with pics p1,
     * p2 and video v1, called with true, gives tiles [p1, p2, v1, "add"].
     */
    private void geturls(boolean is_add) {
        // Fresh EditTraceShow objects are made on every call, so all ticks reset to false whenever
        // this runs.
        editListList = new ArrayList<>();
        for (int m = 0; m < AllVideoAndPicOnMaps.size(); m++) {
            List<EditTraceShow> urls = new ArrayList<>();

            VideoAndPicOnMap videoAndPicOnMap = AllVideoAndPicOnMaps.get(m);
            EditTraceShow editTraceShow;
            for (int i = 0; i < videoAndPicOnMap.getPicUrls().size(); i++) {
                // Null or empty short URLs get no tile.
                if (videoAndPicOnMap.getPicUrls().get(i).getPicshrioUrl() == null || "".equals(videoAndPicOnMap.getPicUrls().get(i).getPicshrioUrl())) {
                    continue;
                }
                editTraceShow = new EditTraceShow();
                editTraceShow.setChecked(false);
                editTraceShow.setUrl(videoAndPicOnMap.getPicUrls().get(i).getPicshrioUrl());
                urls.add(editTraceShow);
            }

            // The "add" marker is stored in the row's own video list. A second call with true
            // would add a second marker, which is why onActivityResult passes false.
            if (is_add) {
                VideoAndPicOnMap.VideoUrlsEntity video_add1 = new VideoAndPicOnMap.VideoUrlsEntity();
                video_add1.setVideoShortUrl("add");
                videoAndPicOnMap.getVideoUrls().add(video_add1);
            }

            // Because the marker is a video entry, it always sorts after the pictures and ends up
            // as the last tile.
            for (int i = 0; i < videoAndPicOnMap.getVideoUrls().size(); i++) {
                if (videoAndPicOnMap.getVideoUrls().get(i).getVideoShortUrl() == null || "".equals(videoAndPicOnMap.getVideoUrls().get(i).getVideoShortUrl())) {
                    continue;
                }
                editTraceShow = new EditTraceShow();
                editTraceShow.setChecked(false);
                editTraceShow.setUrl(videoAndPicOnMap.getVideoUrls().get(i).getVideoShortUrl());
                urls.add(editTraceShow);
            }
            editListList.add(urls);

        }
    }

    /**
     * Draws one list row per merged point: its time, its 1-based ordinal and a nested grid over
     * the tile list at the same index.
     */
    class MyAdapter extends BaseAdapter {
        private List<VideoAndPicOnMap> videoAndPicOnMaps;

        public MyAdapter(List<VideoAndPicOnMap> videoAndPicOnMaps) {
            this.videoAndPicOnMaps = videoAndPicOnMaps;
        }

        @Override
        public int getCount() {
            return videoAndPicOnMaps.size();
        }

        @Override
        public Object getItem(int position) {
            return videoAndPicOnMaps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(EditTraceActivity.this).inflate(R.layout.item_edit_trace, null);
                viewHolder = new ViewHolder();
                viewHolder.gridView = (MGridView) convertView.findViewById(R.id.gridView);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_time.setText(videoAndPicOnMaps.get(index).getTime());//时间显示的地方
            // Ordinals are 1-based, so row 0 shows "1".
            viewHolder.tv_count.setText((index + 1) + "");

            viewHolder.gridView.setAdapter(new GridViewAdapter(editListList.get(index)));
            // The listener captures the row index, and the grid position is used directly as an
            // index into that row's tile list.
            viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    final String picurl = editListList.get(index).get(position).getUrl();
                    // The add tile opens the chooser with the row index as request code;
                    // onActivityResult uses that code to find the row to add pictures to.
                    if (picurl.equals("add")) {
                        Intent intent = new Intent(EditTraceActivity.this, ChooseAllPictures.class);
                        startActivityForResult(intent, index);
                    } else {
                        // Unticking: the tile's flag is cleared, then remove_list is scanned for
                        // pic and video entities whose short URL equals this tile's URL, and those
                        // entities are removed.
                        if (editListList.get(index).get(position).isChecked()) {
                            editListList.get(index).get(position).setChecked(false);
                            // Set once per click and turned false at the first pic entity with a
                            // non-empty short URL. While it is still true after an entry's scan,
                            // that entry is removed from remove_list.
                            boolean should_remove_pic=true;
                            for (int i = 0; i < remove_list.size(); i++) {
                                for (int j = 0; j < remove_list.get(i).getPicUrls().size(); j++) {
                                    if (remove_list.get(i).getPicUrls().get(j).getPicshrioUrl() != null && !"".equals(remove_list.get(i).getPicUrls().get(j).getPicshrioUrl())) {
                                        should_remove_pic=false;
                                    }
                                    if (picurl.equals(remove_list.get(i).getPicUrls().get(j).getPicshrioUrl())) {
                                        remove_list.get(i).getPicUrls().remove(j);
                                    }

                                }
                                for (int j = 0; j < remove_list.get(i).getVideoUrls().size(); j++) {
                                    if (remove_list.get(i).getVideoUrls().get(j).getVideoShortUrl() != null && !"".equals(remove_list.get(i).getVideoUrls().get(j).getVideoShortUrl())) {

                                    }

                                    if (picurl.equals(remove_list.get(i).getVideoUrls().get(j).getVideoShortUrl())) {
                                        remove_list.get(i).getVideoUrls().remove(j);
                                    }
                                }
                                if (should_remove_pic && should_remove_pic){
                                    remove_list.remove(i);
                                }

                            }
                            editListList.get(index).get(position).setChecked(false);
                        } else {
                            // Ticking: the flag is set and a deletion entry is recorded for this
                            // row's lat/lng.
                            editListList.get(index).get(position).setChecked(true);
                            // With remove_list empty, every pic or video of the row whose short
                            // URL equals the tile's URL adds an entry holding a pic entity and a
                            // video entity, both with that short URL. Each full URL is filled from
                            // the matching source entity, when there is one. Example: a picture
                            // with short URL s and picUrl P gives an entry with pics [{s, P}] and
                            // videos [{s, videoUrl unset}].
                            if (remove_list.size() == 0) {
                                VideoAndPicOnMap videoAndPicOnMap = new VideoAndPicOnMap();
                                videoAndPicOnMap.setLat(videoAndPicOnMaps.get(index).getLat());
                                videoAndPicOnMap.setLng(videoAndPicOnMaps.get(index).getLng());
                                List<VideoAndPicOnMap.PicUrlsEntity> picUrlsEntities = new ArrayList<>();
                                List<VideoAndPicOnMap.VideoUrlsEntity> videoUrlsEntities = new ArrayList<>();
                                for (int i = 0; i < videoAndPicOnMaps.get(index).getPicUrls().size(); i++) {
                                    if (picurl.equals(videoAndPicOnMaps.get(index).getPicUrls().get(i).getPicshrioUrl())) {
                                        FDDebug.i("picurl",picurl+"\n"+videoAndPicOnMaps.get(index).getPicUrls().get(i).getPicshrioUrl());
                                        VideoAndPicOnMap.PicUrlsEntity picUrlsEntity = new VideoAndPicOnMap.PicUrlsEntity();
                                        picUrlsEntity.setPicshrioUrl(picurl);
                                        for (int j = 0; j < videoAndPicOnMaps.get(index).getPicUrls().size(); j++) {
                                            if (picurl.equals(videoAndPicOnMaps.get(index).getPicUrls().get(j).getPicshrioUrl())) {
                                                picUrlsEntity.setPicUrl(videoAndPicOnMaps.get(index).getPicUrls().get(j).getPicUrl());
                                            }
                                        }
                                        picUrlsEntities.add(picUrlsEntity);
                                        VideoAndPicOnMap.VideoUrlsEntity videoUrlsEntity = new VideoAndPicOnMap.VideoUrlsEntity();
                                        videoUrlsEntity.setVideoShortUrl(picurl);
                                        for (int j = 0; j < videoAndPicOnMaps.get(index).getVideoUrls().size(); j++) {
                                            if (picurl.equals(videoAndPicOnMaps.get(index).getVideoUrls().get(j).getVideoShortUrl())) {
                                                videoUrlsEntity.setVideoUrl(videoAndPicOnMaps.get(index).getVideoUrls().get(j).getVideoUrl());
                                            }
                                        }
                                        videoUrlsEntities.add(videoUrlsEntity);
                                        videoAndPicOnMap.setPicUrls(picUrlsEntities);
                                        videoAndPicOnMap.setVideoUrls(videoUrlsEntities);
                                        remove_list.add(videoAndPicOnMap);
                                    }
                                }
                                for (int i = 0; i < videoAndPicOnMaps.get(index).getVideoUrls().size(); i++) {
                                    if (picurl.equals(videoAndPicOnMaps.get(index).getVideoUrls().get(i).getVideoShortUrl())) {
                                        FDDebug.i("pvideourl",picurl+"\n"+videoAndPicOnMaps.get(index).getVideoUrls().get(i).getVideoShortUrl());
                                        VideoAndPicOnMap.PicUrlsEntity picUrlsEntity = new VideoAndPicOnMap.PicUrlsEntity();
                                        picUrlsEntity.setPicshrioUrl(picurl);
                                        for (int j = 0; j < videoAndPicOnMaps.get(index).getPicUrls().size(); j++) {
                                            if (picurl.equals(videoAndPicOnMaps.get(index).getPicUrls().get(j).getPicshrioUrl())) {
                                                picUrlsEntity.setPicUrl(videoAndPicOnMaps.get(index).getPicUrls().get(j).getPicUrl());
                                            }
                                        }
                                        picUrlsEntities.add(picUrlsEntity);
                                        VideoAndPicOnMap.VideoUrlsEntity videoUrlsEntity = new VideoAndPicOnMap.VideoUrlsEntity();
                                        videoUrlsEntity.setVideoShortUrl(picurl);
                                        for (int j = 0; j < videoAndPicOnMaps.get(index).getVideoUrls().size(); j++) {
                                            if (picurl.equals(videoAndPicOnMaps.get(index).getVideoUrls().get(j).getVideoShortUrl())) {
                                                videoUrlsEntity.setVideoUrl(videoAndPicOnMaps.get(index).getVideoUrls().get(j).getVideoUrl());
                                            }
                                        }
                                        videoUrlsEntities.add(videoUrlsEntity);
                                        videoAndPicOnMap.setPicUrls(picUrlsEntities);
                                        videoAndPicOnMap.setVideoUrls(videoUrlsEntities);
                                        remove_list.add(videoAndPicOnMap);
                                    }
                                }

                            } else {
                                boolean should_add = false;
                                VideoAndPicOnMap videoAndPicOnMap = new VideoAndPicOnMap();
                                List<VideoAndPicOnMap.PicUrlsEntity> picUrlsEntities = new ArrayList<>();
                                List<VideoAndPicOnMap.VideoUrlsEntity> videoUrlsEntities = new ArrayList<>();

                                VideoAndPicOnMap.PicUrlsEntity picUrlsEntity = new VideoAndPicOnMap.PicUrlsEntity();
                                picUrlsEntity.setPicshrioUrl(picurl);
                                for (int j = 0; j < videoAndPicOnMaps.get(index).getPicUrls().size(); j++) {
                                    if (picurl.equals(videoAndPicOnMaps.get(index).getPicUrls().get(j).getPicshrioUrl())) {
                                        picUrlsEntity.setPicUrl(videoAndPicOnMaps.get(index).getPicUrls().get(j).getPicUrl());
                                    }
                                }
                                picUrlsEntities.add(picUrlsEntity);

                                VideoAndPicOnMap.VideoUrlsEntity videoUrlsEntity = new VideoAndPicOnMap.VideoUrlsEntity();
                                videoUrlsEntity.setVideoShortUrl(picurl);
                                for (int j = 0; j < videoAndPicOnMaps.get(index).getVideoUrls().size(); j++) {
                                    if (picurl.equals(videoAndPicOnMaps.get(index).getVideoUrls().get(j).getVideoShortUrl())) {
                                        videoUrlsEntity.setVideoUrl(videoAndPicOnMaps.get(index).getVideoUrls().get(j).getVideoUrl());
                                    }
                                }
                                videoUrlsEntities.add(videoUrlsEntity);
                                videoAndPicOnMap.setPicUrls(picUrlsEntities);
                                videoAndPicOnMap.setVideoUrls(videoUrlsEntities);
                                videoAndPicOnMap.setLat(videoAndPicOnMaps.get(index).getLat());
                                videoAndPicOnMap.setLng(videoAndPicOnMaps.get(index).getLng());
                                // Scans remove_list for an existing match; should_add set to true
                                // blocks the append below.
                                for (int i = 0; i < remove_list.size(); i++) {
                                    for (int j = 0; j < remove_list.get(i).getPicUrls().size(); j++) {
                                        if (picurl.equals(remove_list.get(i).getPicUrls().get(j))) {
                                            should_add = true;
                                        }
                                    }
                                    for (int j = 0; j < videoAndPicOnMaps.get(index).getVideoUrls().size(); j++) {
                                        if (picurl.equals(videoAndPicOnMaps.get(index).getVideoUrls().get(j))) {
                                            should_add = true;
                                        }
                                    }

                                }
                                if (!should_add)
                                    remove_list.add(videoAndPicOnMap);
                            }
                        }
                        FDDebug.i("REMOVE_FILE", editListList.get(index).get(position).getUrl());
                        // Rebinding the rows makes GridViewAdapter redraw each checkbox from the
                        // updated isChecked flags.
                        myAdapter.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            public MGridView gridView;
            public ImageView image;
            private TextView tv_time;
            private TextView tv_count;
        }

    }

    /**
     * Draws one row's tiles. An "add" tile shows the add drawable with no checkbox; any other tile
     * loads a centre-cropped thumbnail through Glide, with a loading placeholder and an error
     * image.
     */
    class GridViewAdapter extends BaseAdapter {
        private List<EditTraceShow> editTraceShows;

        public GridViewAdapter(List<EditTraceShow> editTraceShows) {
            this.editTraceShows = editTraceShows;
        }

        @Override
        public int getCount() {
            return editTraceShows.size();
        }

        @Override
        public Object getItem(int position) {
            return editTraceShows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(EditTraceActivity.this).inflate(R.layout.item_edit_trace_gv_item, null);
                viewHolder = new ViewHolder();
                viewHolder.selected_iv = (ImageView) convertView.findViewById(R.id.selected_iv);
                viewHolder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
                viewHolder.ck_choose = (CheckBox) convertView.findViewById(R.id.ck_choose);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String url = editTraceShows.get(position).getUrl();
            if (editTraceShows.get(position).getUrl().equals("add")) {
                viewHolder.ck_choose.setVisibility(View.GONE);
                viewHolder.iv_play.setImageResource(R.drawable.btn_tianjai);
            } else {
                // URLs containing "trace/" are treated as server-relative and prefixed with the
                // server address from NetUrl.ip, port and proname. Other URLs, such as local paths
                // from the chooser, are loaded as given.
                if (url.contains("trace/")) {
                    Glide.with(EditTraceActivity.this)
                            .load(NetUrl.ip + NetUrl.port + NetUrl.proname + url)
                            .centerCrop()
                            .placeholder(R.drawable.loading)
                            .error(R.drawable.pic_placeholder_littile)
                            .crossFade()
                            .into(viewHolder.selected_iv);
                } else {
                    Glide.with(EditTraceActivity.this)
                            .load(url)
                            .centerCrop()
                            .placeholder(R.drawable.loading)
                            .error(R.drawable.pic_placeholder_littile)
                            .crossFade()
                            .into(viewHolder.selected_iv);
                }
            }
            // The checkbox is set from the model on every bind, so ticks made in MyAdapter's
            // listener show up after notifyDataSetChanged.
            viewHolder.ck_choose.setChecked(editTraceShows.get(position).isChecked());
            return convertView;
        }

        class ViewHolder {
            public ImageView selected_iv;
            public ImageView iv_play;
            public CheckBox ck_choose;
        }
    }

    /**
     * Sets up the title bar: title text, a back button that finishes the activity, the trace name
     * fetch, inline renaming, and the right-hand delete button.
     */
    public void initTitle() {
        titleView = findViewById(R.id.scenit_list_tittle);
        ((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("编辑轨迹");
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setBackgroundColor(getResources().getColor(R.color.white));
        final ImageView editimage = (ImageView) findViewById(R.id.editTitleName_id);
        final TextView textView_lable = (TextView) findViewById(R.id.TitleName_view_id);
        final EditText editText_input = (EditText) findViewById(R.id.TitleName_input_id);
        // The getname query carries datatime as time and is turned into a URL by
        // CommonTools.getServerURL with "trac".
        List<String> cparm = new ArrayList<>();
        cparm.add("cmd=getname");
        cparm.add("&time=" + datatime);
        String geturl = CommonTools.getServerURL("trac", cparm);
        FDDebug.i("得到名字", geturl);
        sessionCookieStringRequestget = new SessionCookieStringRequest(geturl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A flag of "1" means success, and result holds the name. Otherwise val keeps its
                // earlier value (initially "") and both views show that; network errors are
                // ignored.
                JSONObject jsonObject = JSONArray.parseObject(response);
                if ("1".equals(jsonObject.getString("flag"))) {
                    val = jsonObject.getString("result");
                }
                textView_lable.setText(val);
                editText_input.setText(val);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        mRequestQueue.add(sessionCookieStringRequestget);
        // Tapping the edit icon swaps the label for the input field; a successful rename swaps
        // them back.
        editimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView_lable.setVisibility(View.GONE);
                editText_input.setVisibility(View.VISIBLE);
            }
        });

        editText_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Rename fires once, on the send action or on Enter going down. An empty name is
                // rejected with a toast and the key event is consumed.
                if ((actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    final String titleName = editText_input.getText().toString();
                    if ("".equals(titleName) || titleName == null) {
                        Toast.makeText(EditTraceActivity.this, "请输入旅迹名称！", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    List<String> parm = new ArrayList<>();
                    parm.add("cmd=modifyname");
                    parm.add("&time=" + datatime);
                    try {
                        // The name is URL-encoded as UTF-8 so spaces and non-ASCII characters
                        // survive in the query. Java requires UTF-8 support, so the catch is not
                        // expected to run.
                        parm.add("&name=" + URLEncoder.encode(titleName, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String url = CommonTools.getServerURL("trac", parm);
                    FDDebug.i("修改旅记", url);
                    sessionCookieStringRequestup = new SessionCookieStringRequest(url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject jsonObject = JSONArray.parseObject(response);
                            // Only on flag "1" does the label take the new name and the input
                            // close; any other reply leaves the input open and shows no toast.
                            if ("1".equals(jsonObject.getString("flag"))) {
                                textView_lable.setText(titleName);
                                editText_input.setVisibility(View.GONE);
                                textView_lable.setVisibility(View.VISIBLE);
                                Toast.makeText(EditTraceActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                            }
                            FDDebug.i("response", response);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
                    mRequestQueue.add(sessionCookieStringRequestup);
                    return true;
                }
                return false;
            }
        });


        ll_reight = (LinearLayout) titleView.findViewById(R.id.ll_reight);
        // Sends all pending deletions in one request, then prunes the ticked tiles locally without
        // waiting for the reply.
        ll_reight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remove_list.size() == 0) {
                    Toast.makeText(EditTraceActivity.this, "请勾选要删除的图片！", Toast.LENGTH_SHORT).show();
                } else {
                    // Each entry becomes {Latitude, Longitude, TracePicPath: [{picurl}],
                    // TraceVideoPath: [{videourl}]}, with a null or empty full URL sent as "".
                    // Example: one ticked picture gives [{"Latitude": lat, "Longitude": lng,
                    // "TracePicPath": [{"picurl": P}], "TraceVideoPath": [{"videourl": ""}]}].
                    JSONArray jsonArray = new JSONArray();

                    for (int i = 0; i < remove_list.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("Latitude", remove_list.get(i).getLat());
                        jsonObject.put("Longitude", remove_list.get(i).getLng());

                        JSONArray picArray = new JSONArray();
                        for (int j = 0; j < remove_list.get(i).getPicUrls().size(); j++) {
                            JSONObject jsonObject1 = new JSONObject();
                            if (remove_list.get(i).getPicUrls().get(j).getPicUrl() != null && !"".equals(remove_list.get(i).getPicUrls().get(j).getPicUrl())) {
                                jsonObject1.put("picurl", remove_list.get(i).getPicUrls().get(j).getPicUrl());
                            } else {
                                jsonObject1.put("picurl", "");
                            }

                            picArray.add(jsonObject1);
                        }
                        jsonObject.put("TracePicPath", picArray);

                        JSONArray videoArray = new JSONArray();
                        for (int j = 0; j < remove_list.get(i).getVideoUrls().size(); j++) {
                            JSONObject jsonObject1 = new JSONObject();

                            if (remove_list.get(i).getVideoUrls().get(j).getVideoUrl() != null && !"".equals(remove_list.get(i).getVideoUrls().get(j).getVideoUrl())) {
                                jsonObject1.put("videourl", remove_list.get(i).getVideoUrls().get(j).getVideoUrl());
                            } else {
                                jsonObject1.put("videourl", "");
                            }

                            videoArray.add(jsonObject1);
                        }
                        jsonObject.put("TraceVideoPath", videoArray);
                        jsonArray.add(jsonObject);
                    }

                    FDDebug.i("REMOVE_FILE", jsonArray.toString());
                    String data = jsonArray.toJSONString().trim();
                    FDDebug.i("REMOVE_FILE", NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.trace + "cmd=DelTracePV&deldata=" + data + "&ctime=" + datatime);
                    // The JSON text is appended as the deldata query value, followed by
                    // ctime=datatime.
                    sessionCookieStringRequest = new SessionCookieStringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.trace + "cmd=DelTracePV&deldata=" + data + "&ctime=" + datatime, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject jsonObject = JSONArray.parseObject(response);
                            // remove_list is cleared only on flag "1". After a failure it stays,
                            // so another press resends the same entries.
                            if ("1".equals(jsonObject.getString("flag"))) {
                                Toast.makeText(EditTraceActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                remove_list.clear();
                            } else {
                                Toast.makeText(EditTraceActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                            }
                            FDDebug.i("response", response);

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
                    mRequestQueue.add(sessionCookieStringRequest);

                    // Every ticked tile is removed from its row's list. A ticked tile without
                    // "trace/" in its URL is a local pick, so its matching uploadFileBeans entry
                    // is also removed and will not be uploaded.
                    for (int i = 0; i < editListList.size(); i++) {
                        List<EditTraceShow> editTraceShows = new ArrayList<>();
                        for (int j = 0; j < editListList.get(i).size(); j++) {
                            EditTraceShow editTraceShow = editListList.get(i).get(j);
                            if (editTraceShow.isChecked()) {
                                editTraceShows.add(editTraceShow);
                                if (editTraceShow.getUrl().contains("trace/")) {

                                } else {
                                    for (int k = 0; k < uploadFileBeans.size(); k++) {
                                        if (editTraceShow.getUrl().equals(uploadFileBeans.get(k).getFile_path())) {
                                            uploadFileBeans.remove(k);
                                        }
                                    }
                                }
                            }
                        }
                        editListList.get(i).removeAll(editTraceShows);
                    }
                    myAdapter.notifyDataSetChanged();
                }
            }
        });
        // Shows the right-hand button with the delete icon.
        ll_reight.setVisibility(View.VISIBLE);
        detail_right_iv = (ImageView) titleView.findViewById(R.id.detail_right_iv);
        detail_right_iv.setImageResource(R.drawable.icon_shanchu2);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No data means the chooser closed without returning anything.
        if (data == null) {
            return;
        }
        if (data != null) {
            if (data.getStringArrayListExtra("urls") == null) {
                return;
            }
            for (int i = 0; i < data.getStringArrayListExtra("urls").size(); i++) {
                VideoAndPicOnMap.PicUrlsEntity picUrlsEntity = new VideoAndPicOnMap.PicUrlsEntity();
                picUrlsEntity.setPicshrioUrl(data.getStringArrayListExtra("urls").get(i));
                FDDebug.i("dataurlsfd", data.getStringArrayListExtra("urls").get(i));
                AllVideoAndPicOnMaps.get(requestCode).getPicUrls().add(picUrlsEntity);
                UploadFileBean uploadFileBean = new UploadFileBean();
                uploadFileBean.setFile_path(data.getStringArrayListExtra("urls").get(i));
                uploadFileBean.setLat(AllVideoAndPicOnMaps.get(requestCode).getLat());
                uploadFileBean.setLng(AllVideoAndPicOnMaps.get(requestCode).getLng());
                uploadFileBeans.add(uploadFileBean);
            }
            // Rebuilds the tiles without adding a second "add" marker. New pictures sort before
            // videos and the add tile; example: a row showing [p1, add] plus picks a, b shows [p1,
            // a, b, add]. All ticks reset.
            geturls(false);
            myAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Runs on the worker thread started by the upload button. It builds one point per file with
     * lat, lng and file_paramter. For example, "/sdcard/DCIM/a.jpg" gives file_paramter "a.jpg".
     * The points JSON, URL-encoded, and ctime go into the upload URL.
     */
    private void onUploadButtonClick(List<UploadFileBean> uploadFileBeans) {
        JSONArray points = new JSONArray();
        for (int i = 0; i < uploadFileBeans.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lat", uploadFileBeans.get(i).getLat());
            jsonObject.put("lng", uploadFileBeans.get(i).getLng());
            String file_path = uploadFileBeans.get(i).getFile_path();
            String fileName = new File(file_path.trim()).getName();
            jsonObject.put("file_paramter", fileName);
            points.add(jsonObject);
        }
        // Builds the upload URL with cmd PLLVT, the Uri-encoded points JSON, ctype "update" and
        // ctime set to datatime.
        String upload_path = (NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.trace + "cmd=PLLVT&points=" + Uri.encode(points.toString()) + "&ctype=" + "update" + "&ctime=" + datatime);
        FDDebug.i("upload_paramter", upload_path + "\n" + points.toString());
        // Used only as the key in the map handed to the application below; the UploadRequest gets
        // its own, separate random id, which is the id the receiver callbacks see.
        String upload_id = UUID.randomUUID().toString();

        final UploadRequest request = new UploadRequest(this, UUID.randomUUID().toString(), upload_path);
        Map<String, String> headers = new HashMap<>();
        ZalletiaApp.getInstance().addSessionCookie(headers);

        // Copies the session cookie, which the application instance writes into the map, so the
        // upload runs under the same session as the Volley requests.
        request.addHeader("Cookie", headers.get("Cookie"));


        List<String> file_nameStrings = new ArrayList<>();
        List<HashMap<String, List<String>>> hashMaps = new ArrayList<>();
        HashMap<String, List<String>> stringListHashMap = new HashMap<>();
        List<String> strings = new ArrayList<>();
        hashMaps.add(stringListHashMap);
        // For each file, a scaled copy named "tmp" plus the file name is written next to the
        // original with 670 by 670 bounds. If scaling throws, the file is skipped; points was
        // built earlier from the full list, so a skipped file is still listed there.
        for (int i = 0; i < uploadFileBeans.size(); i++) {
            String file_path = uploadFileBeans.get(i).getFile_path();
            String fileName = new File(file_path.trim()).getName();
            String file_tmp_name = "tmp" + fileName;
            // String.replace swaps every occurrence of the name; example: "/sdcard/DCIM/a.jpg"
            // becomes "/sdcard/DCIM/tmpa.jpg".
            String file_tmp_path = file_path.replace(fileName, file_tmp_name);
            ImageFactory factory = new ImageFactory();
            try {
                factory.ratioAndGenThumb(file_path, file_tmp_path, 670, 670, false);
            } catch (Exception e) {
                continue;
            }
            FDDebug.i("file_paramter", file_path + "\n" + fileName);
            // The scaled copy is what gets sent, but under the original file name, which is the
            // same name given as file_paramter in points.
            request.addFileToUpload(file_tmp_path, file_tmp_path, fileName, "application/octet-stream");
            file_nameStrings.add(file_tmp_path);
            strings.add(file_tmp_path);
            // The same map and list objects are put and added on every pass, so hashMaps holds
            // repeated references to one map whose single key lists all copy paths. Example: two
            // files give three references to that one map.
            stringListHashMap.put(upload_id, strings);
            hashMaps.add(stringListHashMap);
        }


        // Hands the list of scaled copy paths to ZalletiaApp, keyed by upload_id.
        ZalletiaApp.getInstance().setFile_name(hashMaps);

        // Sets the notification's icon, title and the in-progress, success and error texts.
        request.setNotificationConfig(R.drawable.laiya138, getString(R.string.app_name), "上传中！", "上传成功", "上传失败", false);
        request.setCustomUserAgent("UploadServiceDemo/1.0");
        // Tapping the upload notification opens PlayRecoredActivity1, and a failed upload is
        // retried up to twice.
        request.setNotificationClickIntent(new Intent(this, PlayRecoredActivity1.class));
        request.setMaxRetries(2);

        try {
            // Hands the request to the upload service; from here on, progress and results arrive
            // only through uploadReceiver, and this worker thread ends.
            UploadService.startUpload(request);
        } catch (final Exception exc) {
            // The worker thread has no Looper, so the toast is shown from the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(EditTraceActivity.this, "Malformed upload request. " + exc.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        }
    }


}
