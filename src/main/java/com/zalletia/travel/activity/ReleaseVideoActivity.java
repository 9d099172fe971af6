/*
 * Lets the user title, tag, place and pick a cover for a recorded video, then either saves it to
 * the local user_video table or saves it and opens the video list flagged to upload. onCreate
 * reads the video's path, size and duration from the launching intent, fetches tag choices over
 * Volley, samples cover frames on a worker thread and starts a location client whose first fix is
 * reverse-geocoded into a default address. Worker threads reach the UI thread through one Handler
 * keyed by message numbers (200 frames ready, 157 save, 158 publish), and they share the bitmaps
 * list and the cover path. In edit mode the row whose time matches the intent fills the form and
 * is updated in place instead of inserted. Discard, save and publish all return result code 506,
 * with extras telling the caller whether to refresh or upload.
 */
package com.zalletia.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.umeng.analytics.dplus.UMADplus;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.TraceDetail;
import com.zalletia.travel.bean.VideoTag;
import com.zalletia.travel.db.MySQLiteHelper;
import com.zalletia.travel.personal_center.dailog.GetHeadDialgon;
import com.zalletia.travel.util.ImageUtils;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.customview.FancyCoverFlow;
import com.zalletia.travel.util.customview.FancyCoverFlowAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述:发表视频界面
 */
public class ReleaseVideoActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener {
    /**
     * Shown in iv_blur when message 159 arrives, and only if it is not null.
     */
    Bitmap blurBitmap;
    private Button bt_upload, bt_releasd;
    private TextView tv_private, tv_count_, tv_topic, tv_choose_address;
    private ImageView iv_private, iv_blur;
    private GalleryAdapter galleryAdapter;

    private Intent intent;
    /**
     * Screen density, used to turn the 110dp cover items into pixels.
     */
    float midu;

    /**
     * Holds the last frame taken by getVideoThumbnail; onDestroy recycles it along with the list.
     */
    private Bitmap bitmap;
    private EditText et_content;
    private RequestQueue mRequestQueue;

    /**
     * Parsed into a Uri for frame extraction, used for the fallback thumbnail, and stored in the
     * inserted row.
     */
    private String video_path;
    //上传视频默认值为未知地址
    String upload_address = "未知地址";
    /**
     * Kept as strings and empty until a stored row or the address chooser supplies them; the
     * chooser only overwrites them with nonzero values.
     */
    String lat = "", lng = "";
    /**
     * Width and height arrive as strings and are parsed to ints only when a fallback cover has to
     * be generated.
     */
    private String video_witdth;
    private String video_heitht;

    /**
     * Set by a save thread to the PNG path of the chosen frame; edit mode first loads the stored
     * cover path here.
     */
    private String video_cover = "";
    private String video_name = "";
    private String duration = "";
    /**
     * "0" means public and "1" means private; it is written to the isprivate column.
     */
    private String isshow = "0";
    private GetHeadDialgon delete_trace_video;
    private LinearLayout ll_public_private, ll_choose_address;
    private StringRequest stringRequest;
    /**
     * Replaced as a whole by the parsed tag response; stays empty if the request fails.
     */
    private List<VideoTag> VideoTags = new ArrayList<>();
    private GridView gv_tags;
    private VideoGridviewAdapter videoGridviewAdapter;

    private GeoCoder mSearch = null; // 搜索模块
    /**
     * Refilled on each reverse-geocode result; its first entry names the default address.
     */
    private List<PoiInfo> allpoiInfos = new ArrayList<PoiInfo>();
    private boolean is_activity;//是否是发表mv的活动
    public MyLocationListenner myListener = new MyLocationListenner();
    String city = "";
    /**
     * Makes only the first fix start a reverse geocode, even though the client reports a fix every
     * second.
     */
    boolean isFirstLoc = true;
    /**
     * In edit mode, the time value that identifies the row to load and later update.
     */
    private String create_video_time = "";
    private boolean is_edit_native_video = false;
    /**
     * Index of the checked tag in the grid; -1 means no tag is checked.
     */
    private int check_possion = -1;
    private FancyCoverFlow fancyCoverFlow;
    /**
     * Read from the intent with -1 as default, and returned to the caller when an edited video is
     * published.
     */
    private int upload_possion = 0;
    /**
     * Index into bitmaps of the frame shown in the cover flow; it stays 0 (the first frame) if the
     * user never scrolls.
     */
    private int selected_possion;
    /**
     * Id of the checked tag, or "" when none is chosen; it is stored in the video_tag column.
     */
    private String video_tag = "";
    /**
     * Inserted into the row as an empty string; nothing in this class assigns it.
     */
    private String video_logo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Volley gets its own queue here, started at once so the tag request can run.
        super.onCreate(savedInstanceState);
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        intent = getIntent();
        // The launching intent carries the video's path, duration, size as strings, and flags for
        // topic activity and edit mode.
        upload_possion = intent.getIntExtra("upload_possion", -1);
        midu = FDDisplayManagerUtil.getdensity(this);
        video_path = intent.getStringExtra("filepath");
        duration = intent.getStringExtra("duration");
        video_witdth = intent.getStringExtra("video_witdth");
        video_heitht = intent.getStringExtra("video_heitht");
        is_activity = intent.getBooleanExtra("is_activity", false);
        topicString = intent.getStringExtra("topic_name");
        is_edit_native_video = intent.getBooleanExtra("is_edit_native_video", false);
        // A missing topic becomes "" so that prefixing it to the title later cannot add the text
        // "null".
        if (StringUtils.isEmpty(topicString)) {
            topicString = "";
        }
        // setContentView must come before initTitle and initview, which look up views; initview
        // also needs the extras read above.
        setContentView(R.layout.release_video_activity);
        initTitle();
        initview();

        // Asks the server for the tag list; the grid gets its adapter only once the response is
        // parsed.
        String requese_url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=queryVideoTag&type=&isFirst=0";
        stringRequest = new StringRequest(requese_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.i("requese_url", requese_url + "\n" + response);
                // The response is parsed into tags and shown in a new adapter on the UI thread,
                // because Volley delivers listener calls there.
                VideoTags = VideoTag.getBeans(ReleaseVideoActivity.this, response);
                videoGridviewAdapter = new VideoGridviewAdapter(VideoTags, ReleaseVideoActivity.this);
                gv_tags.setAdapter(videoGridviewAdapter);

            }
        }, new Response.ErrorListener() {
            // On failure the grid stays without an adapter, so no tag can be picked.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        mRequestQueue.add(stringRequest);
        // Frame extraction decodes video and runs on a plain thread; it tells the UI about the
        // result through handler message 200.
        final Uri uri = Uri.parse(video_path);
        new Thread() {
            public void run() {
                getVideoThumbnail(uri);
            }
        }.start();

        // /初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        // Reverse-geocode results come back to onGetReverseGeoCodeResult on this activity.
        mSearch.setOnGetGeoCodeResultListener(this);
        FDDebug.i("ChooseAddress", "设置监听地图状态");
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);

        // GPS is on, coordinates are bd09ll and a fix comes each 1000 ms; only the first fix is
        // used for the address.
        LocationClientOption option = new LocationClientOption();
        // 设置是否打开gps进行定位
        option.setOpenGps(true);
        // 设置坐标类型
        option.setCoorType("bd09ll");
        // 设置扫描间隔，单位是毫秒 当<1000(1s)时，定时定位无效
        int span = 1000;
        option.setScanSpan(span);
        mLocClient.setLocOption(option);
        // Fixes arrive at MyLocationListenner until onDestroy stops the client.
        mLocClient.start();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }

        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            String strInfo = String.format("纬度：%f 经度：%f", result.getLocation().latitude, result.getLocation().longitude);
        }

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // An empty city from the geocoder keeps the city the location listener already stored.
            if (!StringUtils.isEmpty(result.getAddressDetail().city)) {
                city = result.getAddressDetail().city;
            }
            List<PoiInfo> poiInfos = result.getPoiList();
            allpoiInfos.clear();
            if (poiInfos != null) {
                allpoiInfos.addAll(poiInfos);
            }
            if (allpoiInfos == null || allpoiInfos.size() == 0) {
                return;
            }
            // A saved video keeps its stored address.
            if (is_edit_native_video) {
                return;
            }
            // For example, a city of "X" and a first POI named "Y" give the address "X·Y".
            upload_address = city + "·" + allpoiInfos.get(0).name;
            tv_choose_address.setText(upload_address);
        }


    }

    /**
     * 类描述:获取布局文件
     */
    private void initview() {
        gv_tags = (GridView) findViewById(R.id.gv_tags);
        iv_blur = (ImageView) findViewById(R.id.iv_blur);
        fancyCoverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
        // Records which sampled frame is centred in the cover flow; the save threads store that
        // frame as the cover.
        fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected_possion = position;
                FDDebug.i("selected_possion", "" + selected_possion);
                if (selected_possion == 0) {
                    bitmaps.add(bitmaps.get(bitmaps.size() - 1));
                    bitmaps.remove(bitmaps.size() - 1);
                    galleryAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tv_topic = (TextView) findViewById(R.id.tv_topic);
        // A topic activity shows the topic above the text box; the same topic text is put in front
        // of the title when the video is saved.
        if (is_activity) {
            tv_topic.setVisibility(View.VISIBLE);
            tv_topic.setText(topicString);
        } else {
            tv_topic.setVisibility(View.GONE);
        }
        bt_releasd = (Button) findViewById(R.id.bt_releasd);
        bt_releasd.setOnClickListener(this);
        tv_private = (TextView) findViewById(R.id.tv_private);
        iv_private = (ImageView) findViewById(R.id.iv_private);
        ll_public_private = (LinearLayout) findViewById(R.id.ll_public_private);
        ll_public_private.setOnClickListener(this);
        tv_choose_address = (TextView) findViewById(R.id.tv_choose_address);
        ll_choose_address = (LinearLayout) findViewById(R.id.ll_choose_address);
        ll_choose_address.setOnClickListener(this);
        tv_count_ = (TextView) findViewById(R.id.tv_count_);
        et_content = (EditText) findViewById(R.id.et_content);
        et_content.addTextChangedListener(new EditChangedListener());
        bt_upload = (Button) findViewById(R.id.bt_upload);
        bt_upload.setOnClickListener(this);
        // Both actions stay hidden until message 200 reports that frames exist, since saving needs
        // a selected frame.
        bt_upload.setVisibility(View.GONE);
        bt_releasd.setVisibility(View.GONE);
        // Edit mode fills the form from the stored row instead of waiting for the location lookup.
        if (is_edit_native_video) {
            create_video_time = intent.getStringExtra("create_video_time");
            MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(this, "zalletia", null, NetUrl.db_version);
            SQLiteDatabase sqLiteDatabase = mySQLiteHelper.getWritableDatabase();
            // The time string is bound as a parameter; if several rows match, the last one read
            // wins.
            Cursor c = sqLiteDatabase.rawQuery("SELECT * FROM user_video Where time=? ", new String[]{create_video_time});
            while (c.moveToNext()) {
                video_name = c.getString(c.getColumnIndex("name"));
                upload_address = c.getString(c.getColumnIndex("address"));
                lat = c.getString(c.getColumnIndex("lat"));
                lng = c.getString(c.getColumnIndex("lng"));
                video_cover = c.getString(c.getColumnIndex("cover_path"));
                isshow = c.getString(c.getColumnIndex("isprivate"));
                video_tag = c.getString(c.getColumnIndex("video_tag"));
            }
            c.close();
            // Any stored value other than "0" becomes "1", so later toggles only ever see these
            // two values.
            if (isshow.equals("0")) {
                iv_private.setImageResource(R.drawable.video_icon_unlock);
                tv_private.setText("公开");
                isshow = "0";
            } else {
                isshow = "1";
                iv_private.setImageResource(R.drawable.video_icon_lock);
                tv_private.setText("私密");
            }
            tv_choose_address.setText(upload_address);
            et_content.setText(video_name);
            sqLiteDatabase.close();

        }
    }

    /**
     * 类描述:初始化标题栏
     */
    public void initTitle() {
        TextView tittlename = (TextView) findViewById(R.id.title_detail_tv);
        tittlename.setText("编辑视频");
        tittlename.setTextColor(getResources().getColor(R.color.black));
        // The back control asks first; only the confirm button leaves the screen.
        findViewById(R.id.detail_back_ll).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delete_trace_video = new GetHeadDialgon(
                                ReleaseVideoActivity.this,
                                R.style.registerAccountDailog);
                        delete_trace_video
                                .setContentID(R.layout.dialog_delete_video);
                        TextView tv_content = (TextView) delete_trace_video.findViewById(R.id.tv_content);
                        // In edit mode the dialog text changes to ask about abandoning the edit.
                        if (is_edit_native_video) {
                            tv_content.setText("确定放弃此次编辑吗？");
                        }
                        delete_trace_video.show_center();
                        // The tv_save button only closes the dialog and keeps the user here.
                        delete_trace_video.findViewById(R.id.tv_save)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        delete_trace_video.dismiss();
                                    }
                                });
                        delete_trace_video.findViewById(R.id.tv_confirm)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Discarding returns 506 with no refresh or upload extras.
                                        setResult(506, intent);
                                        finish();
                                    }
                                });
                    }
                });

    }

    @Override
    public void finish() {
        super.finish();


    }

    /**
     * Runs on the UI thread and takes the results of the thumbnail and save threads, chosen by
     * msg.what.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Returns the cover path with result 202 and closes the screen.
                case 1:
                    intent.putExtra("video_cover", video_cover);
                    setResult(202, intent);
                    finish();
                    break;
                // Save-only path, posted by the bt_upload thread after the cover frame was
                // written.
                case 157:
                    MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(ReleaseVideoActivity.this, "zalletia", null, NetUrl.db_version);
                    SQLiteDatabase sqLiteDatabase = mySQLiteHelper.getWritableDatabase();
                    //更改的是本地数据库中的数据的操作
                    if (is_edit_native_video) {

                        String sql = "UPDATE user_video SET " + "name = ? ,address = ? ,lat = ? ,lng = ?, cover_path = ?, isprivate=  ? ,video_tag = ? WHERE time=?";
                        FDDebug.i("UPDATE", sql);
                        sqLiteDatabase.execSQL(
                                sql,
                                new Object[]{video_name, upload_address, lat, lng, video_cover, isshow, video_tag, create_video_time});
                        sqLiteDatabase.close();
                        intent.putExtra("is_refresh", true);
                        setResult(506, intent);
                        finish();
                        return;
                    }

                    // The new row gets the current time string and fixed placeholders for sex,
                    // user name and head URL.
                    String time = StringUtils.getCurTimeStr();
                    String sex = "0";
                    String username = "";
                    String user_head_url = "";
                    // The fallback cover is used when the frame could not be saved; it is a square
                    // thumbnail whose side is the shorter dimension, so 1280x720 gives 720x720.
                    // The size strings must be numbers here.
                    if (video_cover == null || "".equals(video_cover)) {
                        int width = Integer.parseInt(video_witdth);
                        int hight = Integer.parseInt(video_heitht);
                        if (width > hight) {
                            video_cover = FDDisplayManagerUtil.createVideoThumbnail(video_path, hight, hight);
                        } else {
                            video_cover = FDDisplayManagerUtil.createVideoThumbnail(video_path, width, width);
                        }
                    }
                    FDDebug.i("video_cover", video_cover);
                    String tel = PreferenceUtils.getPrefString(ReleaseVideoActivity.this, "tel", "");
                    // The values must match the table's column order after the NULL id: 19
                    // placeholders for 19 values.
                    sqLiteDatabase.execSQL(
                            "INSERT INTO user_video VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?,?,?)",
                            new Object[]{video_name, upload_address, duration, time, video_witdth, video_heitht,
                                    video_path, video_cover, lng, lat, sex, username, isshow, user_head_url,
                                    is_activityString, topicString, video_tag, video_logo, tel});
                    sqLiteDatabase.close();
                    //如果正在上传视频则上传位置+1
                    if (NetUrl.upload_video_possion != -1) {
                        upload_possion = upload_possion + 1;
                        NetUrl.upload_video_possion++;
                    }
                    // After a save the video list opens and the caller gets 506.
                    Intent intent_myvideos = new Intent(ReleaseVideoActivity.this, MyVideoList.class);
                    startActivity(intent_myvideos);
                    setResult(506, getIntent());
                    finish();
                    break;
                // Publish path, posted by the bt_releasd thread; it writes the row the same way as
                // 157 and then starts the upload flow.
                case 158:
                    MySQLiteHelper mySQLiteHelper1 = new MySQLiteHelper(ReleaseVideoActivity.this, "zalletia", null, NetUrl.db_version);
                    SQLiteDatabase sqLiteDatabase1 = mySQLiteHelper1.getWritableDatabase();
                    //更改的是本地数据库中的数据的操作
                    if (is_edit_native_video) {

                        String sql = "UPDATE user_video SET " + "name = ? ,address = ? ,lat = ? ,lng = ?, cover_path = ?, isprivate=  ? ,video_tag = ? WHERE time=?";
                        FDDebug.i("UPDATE", sql);
                        sqLiteDatabase1.execSQL(
                                sql,
                                new Object[]{video_name, upload_address, lat, lng, video_cover, isshow, video_tag, create_video_time});
                        sqLiteDatabase1.close();
                        intent.putExtra("is_refresh", true);

                        //将上传的视频位置传递过去
                        intent.putExtra("is_upload", true);
                        intent.putExtra("upload_possion", upload_possion);
                        FDDebug.i("upload_possion", upload_possion + "==========");
                        setResult(506, intent);
                        finish();
                        return;
                    }

                    String time1 = StringUtils.getCurTimeStr();
                    String sex1 = "0";
                    String username1 = "";
                    String user_head_url1 = "";
                    if (video_cover == null || "".equals(video_cover)) {
                        int width = Integer.parseInt(video_witdth);
                        int hight = Integer.parseInt(video_heitht);
                        if (width > hight) {
                            video_cover = FDDisplayManagerUtil.createVideoThumbnail(video_path, hight, hight);
                        } else {
                            video_cover = FDDisplayManagerUtil.createVideoThumbnail(video_path, width, width);
                        }
                    }
                    FDDebug.i("video_cover", video_cover);
                    String tel1 = PreferenceUtils.getPrefString(ReleaseVideoActivity.this, "tel", "");
                    sqLiteDatabase1.execSQL(
                            "INSERT INTO user_video VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?)",
                            new Object[]{video_name, upload_address, duration, time1, video_witdth, video_heitht,
                                    video_path, video_cover, lng, lat, sex1, username1, isshow, user_head_url1,
                                    is_activityString, topicString, video_tag, video_logo, tel1});
                    sqLiteDatabase1.close();
                    // Setting the shared position to 0 marks an upload as in progress, and
                    // bt_releasd refuses new publishes until it becomes -1 again.
                    Intent intent_myvideos1 = new Intent(ReleaseVideoActivity.this, MyVideoList.class);
                    intent_myvideos1.putExtra("is_upload", true);
                    NetUrl.upload_video_possion = 0;
                    intent_myvideos1.putExtra("is_refresh", true);
                    startActivity(intent_myvideos1);
                    setResult(506, getIntent());
                    finish();
                    break;
                // Shows the blurred background once it has been prepared.
                case 159:

                    if (blurBitmap != null)
                        iv_blur.setImageBitmap(blurBitmap);
                    break;
                // Frames are ready, so the cover flow gets its adapter over the shared list and
                // both actions appear.
                case 200:
                    galleryAdapter = new GalleryAdapter(bitmaps);
                    fancyCoverFlow.setAdapter(galleryAdapter);
                    bt_upload.setVisibility(View.VISIBLE);
                    bt_releasd.setVisibility(View.VISIBLE);

                    break;
            }

        }


    };
    /**
     * Filled by getVideoThumbnail on its worker thread before message 200 is posted, then read on
     * the UI thread and by the save threads.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();


    /**
     * Samples up to ten frames spread evenly over the video, stores them in bitmaps, and posts
     * message 200 only if it reaches the end without an exception.
     */
    public void getVideoThumbnail(Uri uri) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this, uri);
            String time = retriever.
                    extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration comes in milliseconds; a missing or non-numeric value throws, the catch
            // below takes it, and message 200 is never sent.
            int dructtime = Integer.valueOf(time) / 1000;
            FDDebug.i("视频时长", dructtime + "视频时长");
            // Step size in milliseconds: a 20000 ms video gives 2000, so frames are taken at 2 s,
            // 4 s, ... 20 s.
            int mather = Integer.valueOf(time) / 10;
            for (int i = 1; i <= 10; i++) {
                // getFrameAtTime expects microseconds, hence the factor 1000; null frames are
                // skipped, so the list may hold fewer than ten.
                bitmap = retriever.getFrameAtTime(i * (long) mather * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (bitmap != null) {
                    bitmaps.add(bitmap);
                }
            }
            handler.sendEmptyMessage(200);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (handler != null) {
            // Every message still queued when the activity resumes is discarded, whether it came
            // from the thumbnail thread or a save thread.
            // The frames-ready message (200) is kept: when extraction ends before the first
            // resume, dropping it would leave the publish buttons hidden for good.
            boolean framesReady = handler.hasMessages(200);
            handler.removeCallbacksAndMessages(null);
            if (framesReady) {
                handler.sendEmptyMessage(200);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The sampled frames are recycled here, once the screen is gone and nothing draws them.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        // Stops location updates and frees the geocoder so that no callback reaches the closed
        // screen.
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        mSearch.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * "1" when the title was built from a topic activity, otherwise "0"; stored in the row.
     */
    private String is_activityString = "0";

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Save-only action: checks the title, writes the cover frame on a worker thread, then
            // the handler inserts or updates the row through message 157.
            case R.id.bt_upload:
                //点击页面操作记录
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("操作", "保存到本地");
                UMADplus.track(this, "发布视频", map);
                // In a topic activity the topic text goes in front of the typed text, so the title
                // cannot be empty.
                if (is_activity) {
                    video_name = topicString + et_content.getText().toString();
                    is_activityString = "1";
                } else {
                    video_name = et_content.getText().toString();
                    is_activityString = "0";
                }

                // An empty title is refused with a toast, and nothing is written.
                if (video_name == null || "".equals(video_name)) {
                    Toast.makeText(this, "请取一个响亮的标题吧", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both buttons become unclickable so a second tap cannot start another save
                // thread.
                bt_upload.setClickable(false);
                bt_releasd.setClickable(false);
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                            String cover_path = NetUrl.RecordVideoPath + timeStamp + "choose_video_cover.png";
                            // Writes the selected frame as a timestamped PNG; any failure, such as
                            // an empty frame list, leaves video_cover as it was, and the handler
                            // then falls back to a generated thumbnail.
                            ImageUtils.saveBackgroundImage(ReleaseVideoActivity.this, cover_path, bitmaps.get(selected_possion), 100);
                            video_cover = cover_path;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Message msg = handler.obtainMessage();
                        msg.what = 157;
                        handler.sendMessage(msg);
                    }
                }.start();
                break;
            // The row and its text both open the address chooser with request code 444 and an
            // empty trace list; the answer comes back in onActivityResult.
            case R.id.ll_choose_address:
                Intent intent_address = new Intent(ReleaseVideoActivity.this, ChooseVideoAddress.class);
                List<TraceDetail> traceDetailList = new ArrayList<>();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("Trace", (ArrayList) traceDetailList);
                intent_address.putExtras(bundle);
                startActivityForResult(intent_address, 444);
                break;
            case R.id.tv_choose_address:
                Intent intent_address1 = new Intent(ReleaseVideoActivity.this, ChooseVideoAddress.class);
                List<TraceDetail> traceDetailList1 = new ArrayList<>();
                Bundle bundle1 = new Bundle();
                bundle1.putParcelableArrayList("Trace", (ArrayList) traceDetailList1);
                intent_address1.putExtras(bundle1);
                startActivityForResult(intent_address1, 444);
                break;
            // Flips between public ("0") and private ("1") and updates the icon and label to
            // match.
            case R.id.ll_public_private:
                if (isshow.equals("0")) {
                    isshow = "1";
                    iv_private.setImageResource(R.drawable.video_icon_lock);
                    tv_private.setText("私密");
                } else {
                    iv_private.setImageResource(R.drawable.video_icon_unlock);
                    tv_private.setText("公开");
                    isshow = "0";
                }
                break;
            case R.id.bt_releasd:
                // Only one upload may run at a time; any value other than -1 means an upload is in
                // progress.
                if (NetUrl.upload_video_possion != -1) {
                    Toast.makeText(ReleaseVideoActivity.this, "请稍等，另一个视频正在上传" + NetUrl.upload_video_possion, Toast.LENGTH_SHORT).show();
                    return;
                }

                //点击页面操作记录
                Map<String, Object> map1 = new HashMap<String, Object>();
                map1.put("操作", "立即发布");
                UMADplus.track(this, "发布视频", map1);
                if (is_activity) {
                    video_name = topicString + et_content.getText().toString();
                    is_activityString = "1";
                } else {
                    video_name = et_content.getText().toString();
                    is_activityString = "0";
                }
                if (video_name == null || "".equals(video_name)) {
                    Toast.makeText(this, "请取一个响亮的标题吧", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Counts the title with multibyte characters weighted: under UTF-8, Android's
                // default, "ab中文" has 4 chars and 8 bytes, giving 4 + (8 - 4) / 2 = 6.
                int nLen = video_name.length();
                int nByte = video_name.getBytes().length;
                if (nByte != nLen) {
                    nLen = nLen + (nByte - nLen) / 2;
                }
                // The 180 limit matches the one enforced while typing in EditChangedListener.
                if (nLen > 180) {
                    Toast.makeText(this, "超出字数限制", Toast.LENGTH_SHORT).show();
                    return;
                }
                bt_upload.setClickable(false);
                bt_releasd.setClickable(false);
                // Same cover save as the save-only path, but message 158 sends the handler into
                // the upload flow.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                            String cover_path = NetUrl.RecordVideoPath + timeStamp + "choose_video_cover.png";
                            ImageUtils.saveBackgroundImage(ReleaseVideoActivity.this, cover_path, bitmaps.get(selected_possion), 100);
                            video_cover = cover_path;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Message msg = handler.obtainMessage();
                        msg.what = 158;
                        handler.sendMessage(msg);
                    }
                }.start();
                break;
        }
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 类描述:获取视频地址信息
     */
    @Override
    protected void onActivityResult(int requestcode, int reultcode, Intent intent) {
        super.onActivityResult(requestcode, reultcode, intent);
        // Result code 999 carries the chosen address and coordinates; other results change
        // nothing.
        if (intent != null) {
            if (999 == reultcode) {
                String address = intent.getStringExtra("address");
                double templat = intent.getDoubleExtra("latitude", 0);
                double templng = intent.getDoubleExtra("longitude", 0);
                // A coordinate of 0 counts as missing and keeps the previous value.
                if (templat != 0) {
                    lat = templat + "";
                }
                if (templng != 0) {
                    lng = templng + "";
                }
                upload_address = address;
                // An empty address puts the "choose address" prompt back; any other value is shown
                // as returned.
                if (address != null && "".equals(address)) {
                    tv_choose_address.setText("选择地址");
                } else {
                    tv_choose_address.setText(address);
                }
                try {
                    String.valueOf(URLEncoder.encode(address, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            String file_path = intent.getStringExtra("filepath");

        }
    }

    /**
     * Shows the fetched tags as check boxes and lets at most one be selected, sharing that choice
     * with the activity through check_possion and video_tag.
     */
    public class VideoGridviewAdapter extends BaseAdapter {
        private Context context;

        public VideoGridviewAdapter(List<VideoTag> videoTags, Context context) {
            this.videoTags = videoTags;
            this.context = context;
        }

        private List<VideoTag> videoTags;


        @Override
        public int getCount() {
            return videoTags.size();
        }

        @Override
        public Object getItem(int position) {
            return videoTags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_video_tag, null);
                viewHolder = new ViewHolder();
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                convertView.setTag(viewHolder);
            } else {
                FDDebug.i("viewHolder", "gridview_回收了");
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final ViewHolder holder = viewHolder;
            // The old listener is removed before setChecked, so restoring the state of a recycled
            // view does not fire a change.
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            if (check_possion == position) {
                viewHolder.checkBox.setChecked(true);
                viewHolder.checkBox.setTextColor(getResources().getColor(R.color.title_bg));
            } else {
                viewHolder.checkBox.setChecked(false);
                viewHolder.checkBox.setTextColor(getResources().getColor(R.color.gray_99));
            }
            viewHolder.checkBox.setText(videoTags.get(position).getTagName());
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    FDDebug.i("onCheckedChanged", "onCheckedChanged" + isChecked);
                    // Checking a box records its tag id and position, then redraws the grid so any
                    // other box turns unchecked.
                    if (isChecked) {
                        video_tag = videoTags.get(position).getId();
                        check_possion = position;
                        holder.checkBox.setTextColor(getResources().getColor(R.color.title_bg));
                        notifyDataSetChanged();
                    } else {
                        holder.checkBox.setTextColor(getResources().getColor(R.color.gray_99));
                        // Unchecking clears the tag only when the box was the selected one;
                        // unchecks caused by redraws of other boxes keep it.
                        if (check_possion == position) {
                            FDDebug.i("onCheckedChanged", "文本置空" + isChecked);
                            video_tag = "";
                        }

                    }
                }
            });
            return convertView;
        }


        class ViewHolder {
            private CheckBox checkBox;
        }
    }

    /**
     * Shows a weighted character count as the user types and trims the text back once it goes over
     * 180.
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;// 监听前的文本
        private int editStart;// 光标开始位置
        private int editEnd;// 光标结束位置
        private final int charMaxNum = 180;// 最大字符数

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Uses the same weighting as the publish check, where a 3-byte character counts as 2,
            // and shows the result in tv_count_.
            String tv = temp.toString();
            int nLen = tv.length();
            int nByte = tv.getBytes().length;
            if (nByte != nLen) {
                nLen = nLen + (nByte - nLen) / 2;
            }
            tv_count_.setText(nLen + "");
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cursor position decides which character is removed when the limit is exceeded.
            editStart = et_content.getSelectionStart();
            editEnd = et_content.getSelectionEnd();

            String tv = temp.toString();
            int nLen = tv.length();
            int nByte = tv.getBytes().length;
            if (nByte != nLen) {
                nLen = nLen + (nByte - nLen) / 2;
            }

            // Removes the character before the cursor; the delete and setText both run this
            // watcher again, so trimming repeats until the count is 180 or less, and the cursor
            // then moves to the end.
            if (nLen > 180) {
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                et_content.setText(s);
                et_content.setSelection(s.length());
            }
        }

    }

    /**
     * Feeds the sampled frames to the cover flow, holding the same list the activity fills and
     * reads.
     */
    public class GalleryAdapter extends FancyCoverFlowAdapter {
        public List<Bitmap> bitmaps;

        private GalleryAdapter(List<Bitmap> bitmap) {
            this.bitmaps = bitmap;
        }

        @Override
        public int getCount() {
            return bitmaps.size();
        }

        @Override
        public Object getItem(int position) {

            return bitmaps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Builds square items and reuses the holder of a recycled view, so only the bitmap changes
         * per position.
         */
        @Override
        public View getCoverFlowItem(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ReleaseVideoActivity.this).inflate(R.layout.item_video_cover, null);
                // 110dp in pixels: at density 3.0 each item is 330 by 330.
                int item_width = (int) (110 * midu);
                convertView.setLayoutParams(new FancyCoverFlow.LayoutParams(item_width, item_width));
                viewHolder = new ViewHolder();
                viewHolder.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.img_cover.setImageBitmap(bitmaps.get(position));

            return convertView;
        }

        class ViewHolder {
            public ImageView img_cover;
        }
    }

    /**
     * Created and started in onCreate, and stopped in onDestroy.
     */
    LocationClient mLocClient;
    private String topicString = "";

    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * Latest fix from the location client.
     */
    private BDLocation myLocation;

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Called for each fix; it updates the city every time, but reverse-geocodes only the first
         * fix.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored and leaves the city and the first-fix flag unchanged.
            if (location == null) {
                return;
            }
            myLocation = location;
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            // An empty city keeps the previous value, which the reverse-geocode result may also
            // overwrite.
            if (!StringUtils.isEmpty(location.getCity())) {
                city = location.getCity();
            }

            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdateFactory.newLatLng(ll);
                // The first fix's coordinates go to the geocoder, whose answer sets the default
                // address in onGetReverseGeoCodeResult.
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(ll);
                mSearch.reverseGeoCode(reverseGeoCodeOption);
                FDDebug.i("ChooseAddress", "定位，移动地图");
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
}
