/*
 * Lists the signed-in user's trace-picture entries and lets them be edited, uploaded and deleted.
 * Local drafts are read from the SQLite table user_trace_pic and placed first. Pages fetched from
 * the server by Load_data are appended after them in tracePics, a list the activity shares with
 * MyVideoGridviewAdapter. An upload starts from a row click, or on its own after the editor
 * returns, and runs through upolad_video into UploadService; uploadReceiver then updates the row
 * whose index is held in upload_possion and mirrored in the static NetUrl.upload_video_possion.
 * is_uploading allows one upload at a time and blocks the pull-down reload while one runs.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;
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
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.bean.TracePic;
import com.zalletia.travel.db.MySQLiteHelper;
import com.zalletia.travel.personal_center.dailog.GetHeadDialgon;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.ImageFactory;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps one writable database open from onCreate until finish, and one Volley queue for list,
 * delete and sign-contract requests. Every draft row is keyed in the table by its create_time
 * string, and every list change must keep upload_possion pointing at the same row.
 */
public class MyTracePictureList extends Activity {

    /**
     * Pull-to-refresh list. Its refreshable ListView counts a header row, so the long-click
     * handler subtracts one from the adapter position to get the index in tracePics.
     */
    private PullToRefreshListView gv_hot_video;
    /**
     * Built once in onCreate over the same tracePics instance. Any change to that list shows only
     * after notifyDataSetChanged.
     */
    private MyVideoGridviewAdapter gridViewAdapter;
    /**
     * Delete confirmation dialog. A new one is built on each long press, and the confirm handlers
     * dismiss whichever one is current.
     */
    private GetHeadDialgon delete_trace_video;

    /**
     * Needs the content view already set, because it finds the title bar inside the layout. It
     * sets the fixed title, and the back area simply finishes the screen.
     */
    public void initTitle() {
        titleView = findViewById(R.id.scenit_list_tittle);
        ((TextView) titleView.findViewById(R.id.title_detail_tv))
                .setText("我的旅图");
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }


    /**
     * Closes the database opened in onCreate. The null check covers a finish that runs before the
     * database was opened.
     */
    @Override
    public void finish() {
        super.finish();
        if (sqLiteDatabase != null)
            sqLiteDatabase.close();
    }

    /**
     * Rows shown by the adapter. Drafts come first, newest table row first, and then server pages
     * in the order received. Row indices are what upload_possion and the click handlers refer to.
     */
    private List<TracePic> tracePics = new ArrayList<TracePic>();
    /**
     * Scratch list refilled by each table read. tracePics is then rebuilt from it, or receives its
     * contents.
     */
    private List<TracePic> dbTracePics = new ArrayList<>();
    /**
     * Read from the start intent and from the editor's result. It is cleared once the automatic
     * upload has been triggered, either in getView or in the list request's error handler.
     */
    private boolean is_upload = false;//自动上传为true
    /**
     * Read once in onCreate and put into the list, delete and upload URLs. The table queries read
     * the preference again each time.
     */
    private String tel = "";
    private SessionCookieStringRequest hot_videoStringRequest;
    private StringRequest end_videoStringRequest;
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Callbacks are received only while registered, between onResume and onPause. None of them
     * look at uploadId; each one acts on the row at upload_possion.
     */
    private final AbstractUploadServiceReceiver uploadReceiver =
            new AbstractUploadServiceReceiver() {
                // Stores the reported progress on the row; getView copies it into the row's
                // progress bar. It also sets is_uploading again, so the pull-down stays blocked
                // for as long as progress arrives.
                @Override
                public void onProgress(String uploadId, int progress) {
                    is_uploading = true;//屏蔽上拉下来
                    NetUrl.upload_video_possion = upload_possion;
                    tracePics.get(upload_possion).setProgress(progress);
                    gridViewAdapter.notifyDataSetChanged();
                }

                // Turns the row back into a failed draft: is_from_db is true and the progress is
                // hidden, so getView shows the failure status and the row can be edited and
                // uploaded again. The row stays in the table, so it survives a reload.
                @Override
                public void onError(String uploadId, Exception exception) {
                    is_uploading = false;
                    tracePics.get(upload_possion).setIs_from_db(true);
                    tracePics.get(upload_possion).setIs_show_progress(false);
                    gridViewAdapter.notifyDataSetChanged();
                    NetUrl.upload_video_possion = upload_possion = -1;
                }

                // On a reply whose flag is "1", the draft is removed from the table and the row is
                // replaced in place by the entry parsed from the server reply. The share screen is
                // then opened with that entry.
                @Override
                public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
                    FDDebug.i("serverResponseMessage", serverResponseMessage);
                    is_uploading = false;
                    try {
                        String flag = JSON.parseObject(serverResponseMessage).getString("flag");
                        if ("1".equals(flag)) {
                            // The draft is found again by its create_time, the same key the editor
                            // and the delete handler use.
                            if (tracePics.size() > 0) {
                                String create_time = tracePics.get(upload_possion).getCreatDate();
                                sqLiteDatabase.delete("user_trace_pic", "create_time=?", new String[]{create_time});
                            }
                            // Parsed before the old row is removed, so if parsing throws, the
                            // catch below still finds the draft at upload_possion.
                            TracePic tracePic = TracePic.getBean(MyTracePictureList.this, serverResponseMessage);
                            // Replacing at the same index keeps every other row's index, so no
                            // other stored position has to change.
                            tracePics.remove(upload_possion);
                            tracePics.add(upload_possion, tracePic);
                            tracePics.get(upload_possion).setIs_show_progress(false);
                            tracePics.get(upload_possion).setIs_from_db(false);
                            gridViewAdapter.notifyDataSetChanged();
                            Toast.makeText(MyTracePictureList.this, "上传成功，分享一下吧！", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(MyTracePictureList.this, ShareTracePicActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putParcelable("tracePic", tracePic);
                            intent.putExtras(mBundle);
                            startActivity(intent);
                            // Cleared only after the share screen starts. Until then, the row
                            // still counts as uploading for the long-press and click handlers.
                            NetUrl.upload_video_possion = upload_possion = -1;
                        } else {
                            // A refused upload leaves the draft as after an error: shown as
                            // "上传失败", and again editable, deletable and uploadable.
                            onError(uploadId, null);
                        }
                    } catch (Exception e) {
                        // Any parse or lookup exception leaves the row in the same state as
                        // onError does.
                        is_uploading = false;
                        tracePics.get(upload_possion).setIs_from_db(true);
                        tracePics.get(upload_possion).setIs_show_progress(false);
                        gridViewAdapter.notifyDataSetChanged();
                        NetUrl.upload_video_possion = upload_possion = -1;
                    }

                }
            };
    /**
     * Number of the last page requested. Load_data increments it before asking, and each failure
     * path undoes that. For example, 0 becomes a request for page 1, and a network error sets it
     * back to 0.
     */
    private int page = 0;
    /**
     * Page size sent as size=; the server returns at most this many entries per page.
     */
    private int pagesize = 20;

    /**
     * Starts from the static value, so a new instance of this screen picks up whatever index was
     * last stored there. The two fields are always assigned together.
     */
    private int upload_possion = NetUrl.upload_video_possion;//-1 不上传
    private View titleView;
    /**
     * Covers the list with a loading or network-error state. Clicking it retries from page 1.
     */
    protected EmptyLayout mErrorLayout;
    private boolean is_uploading = false;//屏蔽上拉下来

    /**
     * Steps run in this order: layout, intent extra and phone number, request queue, database,
     * title, list listeners, empty view, first table read, adapter, loading state, then the first
     * request. The adapter must exist before Load_data, because its response handlers notify it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_video_list);
        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        // When true, one entry is uploaded as soon as the list is first shown: the row at
        // upload_possion, whether or not the list request succeeds.
        is_upload = getIntent().getBooleanExtra("is_upload", false);
        tel = PreferenceUtils.getPrefString(this, "tel", "");
        FDDebug.i("upload_possion", upload_possion + "oncraete");
        // Shared by Load_data, the delete handler and gotoScenic; each tags its request so a newer
        // one cancels a pending older one.
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        // Opens the app database named "zalletia" at the version held in NetUrl.db_version. The
        // handle is kept until finish.
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(MyTracePictureList.this, "zalletia", null, NetUrl.db_version);
        sqLiteDatabase = mySQLiteHelper.getWritableDatabase();
        initTitle();
        gv_hot_video = (PullToRefreshListView) findViewById(R.id.gv_hot_video);
        // Long press on a row asks to delete it. It is refused only for the row whose index equals
        // the static upload index. Returning true consumes the press.
        gv_hot_video.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                final int position = pos - 1;
                // The row and its index are captured now and used later by the confirm handlers.
                final TracePic tracePic = tracePics.get(position);
                if (NetUrl.upload_video_possion == position) {
                    Toast.makeText(MyTracePictureList.this, "正在上传，请稍等", Toast.LENGTH_SHORT).show();
                } else {
                    delete_trace_video = new GetHeadDialgon(MyTracePictureList.this, R.style.registerAccountDailog);
                    delete_trace_video.setContentID(R.layout.dialog_delete_video);
                    delete_trace_video.show_center();
                    ((TextView) delete_trace_video.findViewById(R.id.tv_content)).setText("确定删除该旅图？");

                    // tv_save only closes the dialog and works as cancel; tv_confirm performs the
                    // delete.
                    delete_trace_video.findViewById(R.id.tv_save).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    delete_trace_video.dismiss();
                                }
                            }
                    );
                    delete_trace_video.findViewById(R.id.tv_confirm).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A draft exists only in the local table. It is deleted there,
                                    // and if it is the row being uploaded, that upload is stopped
                                    // first and no row is marked as uploading any more. A row
                                    // above the uploading one moves its index up by one.
                                    if (tracePic.is_from_db()) {
                                        // Removes the draft by create_time for the current user's
                                        // entry. The list row is removed afterwards in the same
                                        // handler, with no server call.
                                        sqLiteDatabase.delete("user_trace_pic", "create_time=?", new String[]{tracePic.getCreatDate()});
                                        if (upload_possion == position) {
                                            UploadService.stopCurrentUpload();
                                            tracePics.get(upload_possion).setIs_show_progress(false);
                                            NetUrl.upload_video_possion = upload_possion = -1;
                                        } else if (position < upload_possion) {
                                            NetUrl.upload_video_possion = --upload_possion;
                                        }
                                        tracePics.remove(position);
                                        gridViewAdapter.notifyDataSetChanged();
                                        delete_trace_video.dismiss();
                                    } else {

                        // A server entry is deleted by id on the server. The row is removed from
                        // the list only when the reply's flag is "1", and a row above the
                        // uploading one moves its index up by one.
                        String  url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.userinfo + "cmd=delUserTracePic&id=" + tracePic.getId() + "&tel=" + tel;
                                    // GET request with the entry id and phone number. A non-"1"
                                    // flag or a network error leaves the row and the dialog in
                                    // place and only shows a toast.
                                    end_videoStringRequest = new StringRequest(url,
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    FDDebug.i(response);
                                                    // The reply must be a JSON object carrying a flag
                                                    // field; anything else makes parseObject throw on
                                                    // the main thread.
                                                    String flag = JSON.parseObject(response).getString("flag");
                                                    if ("1".equals(flag)) {
                                                        tracePics.remove(position);
                                                        if (position < upload_possion) {
                                                            NetUrl.upload_video_possion = --upload_possion;
                                                        }
                                                        gridViewAdapter.notifyDataSetChanged();
                                                        Toast.makeText(MyTracePictureList.this, "删除成功", Toast.LENGTH_SHORT).show();
                                                        delete_trace_video.dismiss();
                                                    } else {
                                                        Toast.makeText(MyTracePictureList.this, "删除失败", Toast.LENGTH_SHORT).show();
                                                    }

                                                }
                                            },
                                            new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    Toast.makeText(MyTracePictureList.this, "删除失败！", Toast.LENGTH_SHORT).show();

                                                }
                                            }
                                    );
                                    // The tag plus cancelAll drops an earlier delete that is still
                                    // pending, so only the latest confirmation's reply is handled.
                                    end_videoStringRequest.setTag("end_videoStringRequest");
                                    mRequestQueue.cancelAll("end_videoStringRequest");
                                    mRequestQueue.add(end_videoStringRequest);
                                    }
                                }
                            }
                    );
                }

                return true;
            }
        });

        //empty View
        View emptyView = View.inflate(this, R.layout.list_empty, null);
        ((ImageView) emptyView.findViewById(R.id.imageView3)).setImageResource(R.drawable.page_icon_no_video);
        ((TextView) emptyView.findViewById(R.id.txt_empty)).setText(R.string.nodata_video);

        gv_hot_video.setEmptyView(emptyView);
        // Lets the list scroll while a refresh is showing, so a long load does not freeze it.
        gv_hot_video.setScrollingWhileRefreshingEnabled(true);
        gv_hot_video.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Rebuilding tracePics during an upload would move the row the upload callbacks
                // address by index, so the refresh is ended at once instead.
                if (is_uploading) {
                    gv_hot_video.onRefreshComplete();
                    //屏蔽上拉下来
                } else {
                    Log.d("pulldown", "pulldown");
                    dbTracePics.clear();
                    // Each matching table row becomes a draft with is_from_db and is_show_progress
                    // set. pic_path holds a JSON array of objects with shrotPicURL and picURL.
                    // add(0) reverses cursor order, so rows A, B, C appear as C, B, A.
                    Cursor c = sqLiteDatabase.rawQuery("SELECT * FROM user_trace_pic Where tel=? ", new String[]{PreferenceUtils.getPrefString(MyTracePictureList.this, "tel", "")});
                    while (c.moveToNext()) {
                        TracePic tracePic = new TracePic();
                        TracePic.UserPictureVoBean userPictureVoBean = new TracePic.UserPictureVoBean();
                        tracePic.setUserPictureVo(userPictureVoBean);
                        tracePic.setIs_from_db(true);
                        tracePic.setIs_show_progress(true);
                        String create_time = c.getString(c.getColumnIndex("create_time"));
                        tracePic.setCreatDate(create_time);
                        String tittle = c.getString(c.getColumnIndex("tittle"));
                        tracePic.setTitle(tittle);
                        String address = c.getString(c.getColumnIndex("address"));
                        tracePic.setAdress(address);
                        String lat = c.getString(c.getColumnIndex("lat"));
                        tracePic.setLat(lat);
                        String lng = c.getString(c.getColumnIndex("lng"));
                        tracePic.setLng(lng);
                        String pic_path = c.getString(c.getColumnIndex("pic_path"));
                        List<TracePic.PicListBean> picListBeen = new ArrayList<>();
                        JSONArray pic_pathArray = JSON.parseArray(pic_path);
                        for (int i = 0; i < pic_pathArray.size(); i++) {
                            JSONObject jsonObject = pic_pathArray.getJSONObject(i);
                            pic_pathArray.getString(i);
                            TracePic.PicListBean picListBean = new TracePic.PicListBean();
                            picListBean.setShrotPicURL(jsonObject.getString("shrotPicURL"));
                            picListBean.setPicURL(jsonObject.getString("picURL"));
                            picListBeen.add(picListBean);
                        }
                        tracePic.setPicList(picListBeen);
                        // isprivate is stored as text and parsed into the isshow value; a null or
                        // non-numeric value throws NumberFormatException.
                        int ishow = Integer.parseInt(c.getString(c.getColumnIndex("isprivate")));
                        tracePic.setIsshow(ishow);
                        dbTracePics.add(0, tracePic);
                    }
                    c.close();
                    // The list is reset to the drafts only, and page goes back to 0, so Load_data
                    // asks for page 1 and appends it after them.
                    tracePics.clear();
                    tracePics.addAll(dbTracePics);
                    page = 0;
                    Load_data();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Not blocked during an upload, since appending at the end leaves existing
                // indices, including upload_possion, unchanged.
                Log.d("pullup", "pullup");
                Load_data();
            }
        });


        // Same conversion as the pull-down read. tracePics is still empty here, so the drafts
        // become its first rows.
        dbTracePics.clear();
        Cursor c = sqLiteDatabase.rawQuery("SELECT * FROM user_trace_pic Where tel=? ", new String[]{PreferenceUtils.getPrefString(MyTracePictureList.this, "tel", "")});
        while (c.moveToNext()) {
            TracePic tracePic = new TracePic();
            TracePic.UserPictureVoBean userPictureVoBean = new TracePic.UserPictureVoBean();
            tracePic.setUserPictureVo(userPictureVoBean);
            tracePic.setIs_from_db(true);
            tracePic.setIs_show_progress(true);
            String create_time = c.getString(c.getColumnIndex("create_time"));
            tracePic.setCreatDate(create_time);
            String tittle = c.getString(c.getColumnIndex("tittle"));
            tracePic.setTitle(tittle);
            String address = c.getString(c.getColumnIndex("address"));
            tracePic.setAdress(address);
            String lat = c.getString(c.getColumnIndex("lat"));
            tracePic.setLat(lat);
            String lng = c.getString(c.getColumnIndex("lng"));
            tracePic.setLng(lng);
            String pic_path = c.getString(c.getColumnIndex("pic_path"));
            List<TracePic.PicListBean> picListBeen = new ArrayList<>();
            JSONArray pic_pathArray = JSON.parseArray(pic_path);
            for (int i = 0; i < pic_pathArray.size(); i++) {
                JSONObject jsonObject = pic_pathArray.getJSONObject(i);
                pic_pathArray.getString(i);
                TracePic.PicListBean picListBean = new TracePic.PicListBean();
                picListBean.setShrotPicURL(jsonObject.getString("shrotPicURL"));
                picListBean.setPicURL(jsonObject.getString("picURL"));
                picListBeen.add(picListBean);
            }
            tracePic.setPicList(picListBeen);
            int ishow = Integer.parseInt(c.getString(c.getColumnIndex("isprivate")));
            tracePic.setIsshow(ishow);
            dbTracePics.add(0, tracePic);
        }
        c.close();
        if (dbTracePics.size() > 0) {
            tracePics.addAll(dbTracePics);
        }
        gridViewAdapter = new MyVideoGridviewAdapter(tracePics, this);
        gv_hot_video.setAdapter(gridViewAdapter);

        // The loading state stays until the first response or error hides it, or switches it to
        // the network-error state.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A retry resets page so that Load_data asks for page 1 again.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 0;
                Load_data();
            }
        });

        Load_data();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so upload events reach this screen only while it
        // is in the foreground.
        uploadReceiver.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        uploadReceiver.unregister(this);
    }


    private RequestQueue mRequestQueue;

    @Override
    protected void onDestroy() {
        // Hides the error layout before the activity is torn down.
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        super.onDestroy();
    }

    /**
     * Fetches the next page of the user's own entries and appends it to tracePics. Each call
     * increments page first. With no connection, or on an error reply, page is decremented again,
     * so the same page is asked for next time.
     */
    private void Load_data() {
        page++;
        // The phone number is sent both as tel and as browseUserID. For example, the first call
        // after a reset asks for page=1&size=20.
        final String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.userinfo + "cmd=queryOneselTracePic&page=" + page + "&size=" + pagesize + "&tel=" + tel + "&browseUserID=" + tel;
        FDDebug.i("clcik_video", url);
        if (DeviceUtils.isConn(this)) {
            hot_videoStringRequest = new SessionCookieStringRequest(url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            gv_hot_video.onRefreshComplete();
                            // The redraw triggers getView, whose automatic click at upload_possion
                            // starts the pending upload once the list has loaded.
                            if (tracePics != null && tracePics.size() > 0 && is_upload) {
                                gridViewAdapter.notifyDataSetChanged();
                            }
                            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            FDDebug.i("testresponse", "success" + response);
                            List<TracePic> tracePics_ = TracePic.getBeans(MyTracePictureList.this, response);
                            // An empty first page resets page to 0, so the next pull-up asks for
                            // page 1 again. An empty later page keeps its number, so the next
                            // pull-up asks for the page after it.
                            if (tracePics_ == null || tracePics_.size() == 0) {
                                if (page == 1) {
                                    page = page - 1;
                                }
                            } else {
                                tracePics.addAll(tracePics_);
                                gridViewAdapter.notifyDataSetChanged();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The error state is set first and then hidden whenever rows already
                            // exist, so drafts or earlier pages stay visible after a failed
                            // request.
                            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            if (tracePics.size() > 0) {
                                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            }
                            gv_hot_video.onRefreshComplete();
                            page = page - 1;
                            FDDebug.i("errorresponse", "错误");
                            // If the list request fails while an automatic upload is pending, the
                            // entry at upload_possion is uploaded here, as getView's click would,
                            // and is_upload is cleared so that getView does not upload it again.
                            if (tracePics != null && tracePics.size() > 0 && is_upload && !is_uploading) {
                                is_upload = false;
                                is_uploading = true;
                                NetUrl.upload_video_possion = upload_possion;
                                upolad_video(tracePics.get(upload_possion));
                                tracePics.get(upload_possion).setIs_show_progress(true);
                                tracePics.get(upload_possion).setIs_from_db(false);
                                gridViewAdapter.notifyDataSetChanged();
                            }
                        }

                    }
            );
            hot_videoStringRequest.setTag("hot_videoStringRequest");
            // A list request still pending from an earlier call is cancelled, so only the newest
            // page's reply is appended.
            mRequestQueue.cancelAll("hot_videoStringRequest");
            mRequestQueue.add(hot_videoStringRequest);
        } else {
            page = page - 1;
            gv_hot_video.onRefreshComplete();
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * The request code is not checked. Any result with is_refresh true rebuilds the list from the
     * table and reloads from page 1. That is how an edited or newly saved draft appears.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            boolean is_refresh = data.getBooleanExtra("is_refresh", false);
            if (is_refresh) {
                dbTracePics.clear();
                Cursor c = sqLiteDatabase.rawQuery("SELECT * FROM user_trace_pic Where tel=? ", new String[]{PreferenceUtils.getPrefString(MyTracePictureList.this, "tel", "")});
                while (c.moveToNext()) {
                    TracePic tracePic = new TracePic();
                    TracePic.UserPictureVoBean userPictureVoBean = new TracePic.UserPictureVoBean();
                    tracePic.setUserPictureVo(userPictureVoBean);
                    tracePic.setIs_from_db(true);
                    tracePic.setIs_show_progress(true);
                    String create_time = c.getString(c.getColumnIndex("create_time"));
                    tracePic.setCreatDate(create_time);
                    String tittle = c.getString(c.getColumnIndex("tittle"));
                    tracePic.setTitle(tittle);
                    String address = c.getString(c.getColumnIndex("address"));
                    tracePic.setAdress(address);
                    String lat = c.getString(c.getColumnIndex("lat"));
                    tracePic.setLat(lat);
                    String lng = c.getString(c.getColumnIndex("lng"));
                    tracePic.setLng(lng);
                    String pic_path = c.getString(c.getColumnIndex("pic_path"));
                    List<TracePic.PicListBean> picListBeen = new ArrayList<>();
                    JSONArray pic_pathArray = JSON.parseArray(pic_path);
                    for (int i = 0; i < pic_pathArray.size(); i++) {
                        JSONObject jsonObject = pic_pathArray.getJSONObject(i);
                        pic_pathArray.getString(i);
                        TracePic.PicListBean picListBean = new TracePic.PicListBean();
                        picListBean.setShrotPicURL(jsonObject.getString("shrotPicURL"));
                        picListBean.setPicURL(jsonObject.getString("picURL"));
                        picListBeen.add(picListBean);
                    }
                    tracePic.setPicList(picListBeen);
                    int ishow = Integer.parseInt(c.getString(c.getColumnIndex("isprivate")));
                    tracePic.setIsshow(ishow);
                    dbTracePics.add(0, tracePic);
                }
                c.close();
                tracePics.clear();
                tracePics.addAll(dbTracePics);
                page = 0;
                // Set before Load_data, so the automatic upload is started either by getView after
                // the response or by the error handler.
                is_upload = data.getBooleanExtra("is_upload", false);
                if (is_upload && !is_uploading) {
                    // The row to upload comes back as the upload_possion extra, defaulting to -1.
                    // The editor is started with the row index under the same key. While another
                    // upload runs, upload_possion stays on its row, and the automatic click on
                    // that row tells the user to wait.
                    upload_possion = data.getIntExtra("upload_possion", -1);
                }
                Load_data();
            }
        }
    }

    /**
     * Image scaling and the upload setup run on a worker thread. Only the upload service callbacks,
     * or a picture that cannot be scaled, update the list afterwards.
     */
    private void upolad_video(final TracePic tracePic) {
        // The work runs off the main thread because each picture is decoded and written twice.
        // Only runOnUiThread touches the list from here.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH mm ss ");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String creat_time = formatter.format(curDate);
                String encoded_address = "";
                String temp_Tittle = "";

                try {
                    // Title and address are URL-encoded, because they go into the query string of
                    // the upload URL.
                    encoded_address = URLEncoder.encode(tracePic.getAdress(), "UTF-8");
                    temp_Tittle = URLEncoder.encode(tracePic.getTitle(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The entry's fields travel as query parameters. Only the image files go in the
                // multipart body.
                String upload_path = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.userinfo + "cmd=addUserTracePic&tel=" + tel + "&title=" + temp_Tittle + "&adress=" + encoded_address + "&isshow=" + tracePic.getIsshow();
                FDDebug.i("upload_path", upload_path);
                // The random id names this upload for the service. It is stored on the row and is
                // also the key of the temporary-file map handed to the application.
                String upload_id = UUID.randomUUID().toString();
                tracePic.setUpload_id(upload_id);
                UploadRequest request = new UploadRequest(MyTracePictureList.this, upload_id, upload_path);
                Map<String, String> headers = new HashMap<String, String>();
                // The application's session cookie is copied into the request, so the upload runs
                // in the logged-in session.
                ZalletiaApp.getInstance().addSessionCookie(headers);
                request.addHeader("Cookie", headers.get("Cookie"));
                List<TracePic.PicListBean> picListBeen = tracePic.getPicList();
                List<HashMap<String, List<String>>> file_nameStrings = new ArrayList<>();
                HashMap<String, List<String>> stringListHashMap = new HashMap<>();

                // Thumbnails are bounded to a fifth of the screen width; on a 1080-pixel-wide
                // screen, that is 216 × 216.
                int width_5 = FDDisplayManagerUtil.getWidth(MyTracePictureList.this) / 5;
                File dir = new File(NetUrl.trace_pic_path + File.separator);
                if (!dir.exists() || !dir.isDirectory()) {
                    dir.mkdirs();
                }
                List<String> strings = new ArrayList<>();
                for (int i = 0; i < picListBeen.size(); i++) {
                    String pic_path = picListBeen.get(i).getPicURL();
                    // The suffix keeps its dot and runs from the last dot to the end, so
                    // "/sdcard/a.jpg" gives ".jpg".
                    String suffix = pic_path.substring(pic_path.lastIndexOf(".", pic_path.length()));//得到后缀名
                    // Each picture gets one random name shared by its two copies. For example,
                    // "u1.jpg" is the full image and "u1_tk.jpg" the thumbnail, both under
                    // NetUrl.trace_pic_path.
                    String uuid = UUID.randomUUID().toString();
                    String fileName = uuid + suffix;
                    String file_tmp_path = NetUrl.trace_pic_path + File.separator + fileName;
                    String file_tmp_name_tk = uuid + "_tk" + suffix;
                    String file_tk_path = NetUrl.trace_pic_path + File.separator + file_tmp_name_tk;
                    ImageFactory ImFct = new ImageFactory();
                    try {
                        // The full image is bounded to 1080 × 1080. If scaling fails for any
                        // picture, the thread returns and nothing is sent for this entry; the row
                        // is left as after an upload error.
                        ImFct.ratioAndGenThumb(pic_path, file_tmp_path, 1080, 1080, false);
                        ImFct.ratioAndGenThumb(pic_path, file_tk_path, width_5, width_5, false);
                    } catch (final Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The scaling exception is passed to onError on the main thread,
                                // so the row and both index fields are reset there.
                                uploadReceiver.onError(tracePic.getUpload_id(), e);
                            }
                        });
                        return;
                    }
                    // For each picture, the full copy is added before its thumbnail; each file
                    // name also serves as the form field name.
                    request.addFileToUpload(file_tmp_path, fileName, fileName, "application/octet-stream");
                    request.addFileToUpload(file_tk_path, file_tmp_name_tk, file_tmp_name_tk, "application/octet-stream");
                    strings.add(file_tmp_path);
                    strings.add(file_tk_path);
                }
                // The temporary paths of this upload go into a new one-entry list stored on the
                // application under the upload id.
                stringListHashMap.put(upload_id, strings);
                file_nameStrings.add(stringListHashMap);
                ZalletiaApp.getInstance().setFile_name(file_nameStrings);
                String success = "";
                request.setNotificationConfig(R.drawable.laiya138, getString(R.string.app_name), "上传中！", success, "上传失败", false);
                request.setCustomUserAgent("UploadServiceDemo/1.0");
                // The upload service retries this request up to two times.
                request.setMaxRetries(2);
                try {
                    // A failure to start the upload is only logged; no receiver callback is raised
                    // from this point.
                    UploadService.startUpload(request);
                } catch (Exception e) {
                    FDDebug.i("上传异常！");
                }

            }
        };
        thread.start();

    }

    /**
     * Renders tracePics rows and wires each row's click, upload and edit actions. It reads and
     * writes the activity's upload fields directly.
     */
    class MyVideoGridviewAdapter extends BaseAdapter {

        private List<TracePic> tracePics;
        private Context context;

        public MyVideoGridviewAdapter(List<TracePic> tracePics, Context context) {
            // The list is held by reference rather than copied, so rows the activity adds or
            // removes show after a notify.
            this.tracePics = tracePics;
            this.context = context;

        }

        @Override
        public int getCount() {
            return tracePics.size();
        }

        @Override
        public Object getItem(int position) {
            return tracePics.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so an id changes whenever rows above it are removed.
            return position;
        }

        /**
         * Reuses the row view and its ViewHolder when one is passed in. Every visibility, filter
         * and listener is set again on each bind, because a recycled view may still carry another
         * row's draft or server state.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (view == null) {
                // Inflated without a parent, so the layout's root size parameters are not applied.
                view = LayoutInflater.from(context).inflate(R.layout.item_new_my_video, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_video = (ImageView) view.findViewById(R.id.iv_video);//图片
                viewHolder.tv_tittle = (TextView) view.findViewById(R.id.tv_tittle);//标题
                viewHolder.tv_time_before = (TextView) view.findViewById(R.id.tv_time_before);//以前的时间
                viewHolder.tv_watch_times = (TextView) view.findViewById(R.id.tv_watch_times);
                viewHolder.id_progress02 = (ProgressBar) view.findViewById(R.id.id_progress02);
                viewHolder.tv_review = (TextView) view.findViewById(R.id.tv_review);
                viewHolder.tv_likes = (TextView) view.findViewById(R.id.tv_likes);//喜欢次数
                viewHolder.tv_share_times = (TextView) view.findViewById(R.id.tv_share_times);//分享次数
                viewHolder.rl_upload_progress = (RelativeLayout) view.findViewById(R.id.rl_upload_progress);
                viewHolder.rl_addresss = (RelativeLayout) view.findViewById(R.id.rl_addresss);
                viewHolder.ll_times = (LinearLayout) view.findViewById(R.id.ll_times);
                viewHolder.tv_coment_times = (TextView) view.findViewById(R.id.tv_coment_times);//评论次数
                viewHolder.tv_upload_status = (TextView) view.findViewById(R.id.tv_upload_status);//上传状态
                viewHolder.tv_edit = (TextView) view.findViewById(R.id.tv_edit);

                viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_address);
                viewHolder.ll_head_address0 = (LinearLayout) view.findViewById(R.id.ll_head_address0);
                viewHolder.tv_address1 = (TextView) view.findViewById(R.id.tv_address1);
                viewHolder.ll_head_address = (LinearLayout) view.findViewById(R.id.ll_head_address);
                viewHolder.rl_right = (RelativeLayout) view.findViewById(R.id.rl_right);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            if (tracePics != null && tracePics.size() != 0) {
                final TracePic tracePic = tracePics.get(position);
                // Both long-click listeners return false, so the long press is not consumed by
                // these child views.
                viewHolder.iv_video.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return false;
                    }
                });
                viewHolder.rl_right.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return false;
                    }
                });

                // Clicking the right side or the image does the same thing. A draft that is not
                // uploading opens the editor for a result. The uploading draft only gets a toast.
                // A server entry opens its detail screen.
                viewHolder.rl_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FDDebug.i("onItemClick");
                        if (tracePics == null || tracePics.size() == 0) {
                            return;
                        }

                        if (tracePic.is_from_db()) {
                            // A draft can't be edited while its own upload runs, because an edit
                            // would change the table row the upload completion deletes by
                            // create_time.
                            if (upload_possion == position) {
                                Toast.makeText(MyTracePictureList.this, "待上传完成，才能编辑哦！", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(MyTracePictureList.this, ReleaseTracePictures.class);
                                intent.putExtra("is_edit_native_video", true);
                                intent.putExtra("create_time", tracePic.getCreatDate());
                                intent.putExtra("tittle", tracePic.getTitle());
                                intent.putExtra("address", tracePic.getAdress());
                                intent.putExtra("lng", tracePic.getLng());
                                intent.putExtra("lat", tracePic.getLat());
                                // isshow is passed as a string, and the row index is passed under
                                // upload_possion. The editor returns that key to onActivityResult
                                // to name the row for the automatic upload.
                                intent.putExtra("isshow", "" + tracePic.getIsshow());
                                ArrayList<String> mSelectedImage = new ArrayList<>();
                                List<TracePic.PicListBean> picListBeen = tracePic.getPicList();
                                for (int i = 0; i < picListBeen.size(); i++) {
                                    mSelectedImage.add(picListBeen.get(i).getPicURL());
                                }
                                intent.putExtra("CHECKIMGS", mSelectedImage);
                                intent.putExtra("upload_possion",position);
                                // Request code 200. onActivityResult does not look at it; it looks
                                // only at is_refresh.
                                startActivityForResult(intent, 200);
                            }
                        } else {
                            Intent intent = new Intent(MyTracePictureList.this, TracePicsDetails.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putParcelable("tracePic", tracePic);
                            intent.putExtras(mBundle);
                            startActivity(intent);
                        }
                    }
                });

                viewHolder.iv_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FDDebug.i("onItemClick");
                        if (tracePics == null || tracePics.size() == 0) {
                            return;
                        }

                        if (tracePic.is_from_db()) {
                            if (upload_possion == position) {
                                Toast.makeText(MyTracePictureList.this, "待上传完成，才能编辑哦！", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(MyTracePictureList.this, ReleaseTracePictures.class);
                                intent.putExtra("is_edit_native_video", true);
                                intent.putExtra("create_time", tracePic.getCreatDate());
                                intent.putExtra("tittle", tracePic.getTitle());
                                intent.putExtra("address", tracePic.getAdress());
                                intent.putExtra("lng", tracePic.getLng());
                                intent.putExtra("lat", tracePic.getLat());
                                intent.putExtra("isshow", "" + tracePic.getIsshow());
                                ArrayList<String> mSelectedImage = new ArrayList<>();
                                List<TracePic.PicListBean> picListBeen = tracePic.getPicList();
                                for (int i = 0; i < picListBeen.size(); i++) {
                                    mSelectedImage.add(picListBeen.get(i).getPicURL());
                                }
                                intent.putExtra("CHECKIMGS", mSelectedImage);
                                intent.putExtra("upload_possion",position);
                                startActivityForResult(intent, 200);
                            }
                        } else {
                            Intent intent = new Intent(MyTracePictureList.this, TracePicsDetails.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putParcelable("tracePic", tracePic);
                            intent.putExtras(mBundle);
                            startActivity(intent);
                        }
                    }
                });
                // Shows the creation date as relative text. It is hidden below for drafts.
                viewHolder.tv_time_before.setText(StringUtils.friendly_time(tracePic.getCreatDate()));
                if (tracePics.size() > 0) {
                    viewHolder.tv_tittle.setText(tracePic.getTitle());
                    // The address row is hidden when the address equals the unknown-address
                    // placeholder text. The branches below then override this for both kinds of
                    // row.
                    if (tracePic.getAdress().equals("未知地址")) {
                        viewHolder.rl_addresss.setVisibility(View.GONE);
                    } else {
                        viewHolder.rl_addresss.setVisibility(View.VISIBLE);
                    }
                    // Drafts are dimmed with a translucent black filter and show the upload strip
                    // and the edit label, with all counts at zero. The status shows the upload
                    // label while progress is shown, and the failure text otherwise.
                    if (tracePic.is_from_db()) {
                        viewHolder.rl_upload_progress.setVisibility(View.VISIBLE);
                        viewHolder.rl_addresss.setVisibility(View.GONE);
                        viewHolder.ll_times.setVisibility(View.GONE);
                        viewHolder.tv_time_before.setVisibility(View.GONE);
                        viewHolder.iv_video.setColorFilter(Color.parseColor("#77000000"));
                        viewHolder.tv_edit.setVisibility(View.VISIBLE);
                        if (tracePic.is_show_progress()) {
                            viewHolder.id_progress02.setVisibility(View.VISIBLE);
                            viewHolder.tv_upload_status.setText("上传");
                        } else {
                            viewHolder.id_progress02.setVisibility(View.GONE);
                            viewHolder.tv_upload_status.setText("上传失败");
                        }
                        viewHolder.tv_review.setText("0");
                        viewHolder.tv_likes.setText("0");
                        viewHolder.tv_coment_times.setText("0");
                    } else {
                        // Server entries take their counts from UserPictureVo. A fully transparent
                        // filter removes any dimming left on a recycled view.
                        viewHolder.tv_review.setText(StringUtils.getReviewTimesInt_trace_pic(tracePic.getUserPictureVo().getReviews()));
                        viewHolder.tv_likes.setText("" + tracePic.getUserPictureVo().getVote());
                        viewHolder.tv_coment_times.setText("" + tracePic.getUserPictureVo().getCommens());
                        viewHolder.rl_upload_progress.setVisibility(View.GONE);
                        viewHolder.rl_addresss.setVisibility(View.VISIBLE);
                        viewHolder.ll_times.setVisibility(View.VISIBLE);
                        viewHolder.tv_time_before.setVisibility(View.VISIBLE);
                        viewHolder.iv_video.setColorFilter(Color.parseColor("#00000000"));
                        viewHolder.tv_edit.setVisibility(View.GONE);
                        if (tracePic.is_show_progress()) {
                            viewHolder.id_progress02.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.id_progress02.setVisibility(View.GONE);
                        }

                    }
                    // Picture count for the row; for example, three pictures gives 共3张.
                    viewHolder.tv_watch_times.setText("共" + tracePic.getPicList().size() + "张");
                    final ViewHolder holder=viewHolder;
                    // Starts this row's upload. The index is stored in both fields before
                    // upolad_video runs, so the receiver callbacks and the click handlers all see
                    // the uploading row.
                    viewHolder.rl_upload_progress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only one upload runs at a time. is_uploading is set when an upload
                            // starts and cleared on completion or error.
                            if (is_uploading) {
                                Toast.makeText(MyTracePictureList.this, "请稍等，另一个视频正在上传", Toast.LENGTH_SHORT).show();
                            } else {
                                is_uploading = true;
                                NetUrl.upload_video_possion = upload_possion = position;
                                upolad_video(tracePics.get(position));
                                holder.tv_upload_status.setText("上传中。。。");
                                tracePic.setIs_show_progress(true);
                                notifyDataSetChanged();
                            }

                        }
                    });

                    // Shows the last progress stored by onProgress. For rows that were never
                    // uploaded, this is the bean's default.
                    viewHolder.id_progress02.setProgress(tracePic.getProgress());
                    // Each row needs at least one picture. Drafts load the local path of the first
                    // full image; server entries load the first relative thumbnail URL, prefixed
                    // with the server address.
                    if (tracePic.is_from_db()) {
                        FDDebug.i("url", "url" + tracePic.getPicList().get(0).getShrotPicURL());
                        Glide.with(context)
                                .load(tracePic.getPicList().get(0).getPicURL())
                                .centerCrop()
                                .placeholder(R.drawable.pic_placeholder_littile)
                                .error(R.drawable.pic_placeholder_littile)
                                .crossFade()
                                .into(viewHolder.iv_video);
                    } else {
                        Glide.with(context)
                                .load(NetUrl.ip + NetUrl.port + NetUrl.proname + tracePic.getPicList().get(0).getShrotPicURL())
                                .centerCrop()
                                .placeholder(R.drawable.pic_placeholder_littile)
                                .error(R.drawable.pic_placeholder_littile)
                                .crossFade()
                                .into(viewHolder.iv_video);
                    }
                    // Of the two address layouts, only ll_head_address0 is shown, and both get the
                    // same address text.
                    viewHolder.ll_head_address.setVisibility(View.GONE);
                    viewHolder.ll_head_address0.setVisibility(View.VISIBLE);
                    viewHolder.ll_head_address.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    // The address is parsed as HTML, so markup in it is rendered rather than shown
                    // as text.
                    viewHolder.tv_address.setText(Html.fromHtml(tracePic.getAdress()));
                    viewHolder.tv_address1.setText(Html.fromHtml(tracePic.getAdress()));
                }
                // The automatic upload fires once, when the row at upload_possion is bound. It
                // then clears is_upload, so later binds do not click again. If that row is never
                // bound, the upload is not started from here.
                if (tracePics != null && tracePics.size() > 0 && is_upload) {
                    if (position == upload_possion) {
                        viewHolder.rl_upload_progress.performClick();
                        FDDebug.i("rl_upload_progress", "rl_upload_progress 自动上传");
                        is_upload = false;
                    }

                }
            }
            return view;
        }

        /**
         * Asks the server about the coordinates. Only when the flag is "1" and result.state is
         * true does it open the returned url in WebActivity. Otherwise it opens the scenic detail
         * screen. A network error is reported with a short message.
         */
        void gotoScenic(String lon, String lat, HotScenicVideo info) {

            // The query sends the longitude and latitude to the operation endpoint. The result
            // object is read only when flag is "1".
            String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "operation?cmd=querySignContract&lon=" + lon + "&lat=" + lat;
            FDDebug.i("url", url);
            StringRequest checkStringRequest = new StringRequest(url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            boolean state = false;
                            String urlDetail = "";
                            JSONObject dataJsonObject = JSON.parseObject(response);
                            if ("1".equals(dataJsonObject.getString("flag"))) {
                                JSONObject rJsonObject = JSON.parseObject(dataJsonObject.getString("result"));
                                // The state must be present in the result, because the value is
                                // unboxed into a boolean.
                                state = rJsonObject.getBoolean("state");
                                urlDetail = rJsonObject.getString("url");
                            }
                            if (state) {
                                Intent intent = new Intent(context, WebActivity.class);
                                intent.putExtra("url", urlDetail);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, ScenicDetailActivity.class);
                                intent.putExtra("lat", lat);
                                intent.putExtra("lon", lon);
                                intent.putExtra("titlename", info.getSceName());
                                intent.putExtra("picurl1", info.getVideoPic());
                                intent.putExtra("id", info.getId());
                                startActivity(intent);
                            }
                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "网络好像出现了问题，请重试", Toast.LENGTH_SHORT).show();

                        }
                    }
            );
            // Tagging and cancelAll keep only the newest sign-contract check in flight.
            checkStringRequest.setTag("checkStringRequest");
            mRequestQueue.cancelAll("checkStringRequest");
            mRequestQueue.add(checkStringRequest);
        }

        /**
         * Caches one row's child views. It is stored as the row view's tag, so a recycled view
         * skips the lookups.
         */
        class ViewHolder {
            public ImageView iv_video;
            public TextView tv_time_before;
            public TextView tv_watch_times;
            public TextView tv_tittle;
            public RelativeLayout rl_upload_progress;
            public RelativeLayout rl_addresss;
            public LinearLayout ll_times;
            public ProgressBar  id_progress02;
            public TextView tv_review;
            public TextView tv_likes;
            public TextView tv_share_times;
            public TextView tv_coment_times;
            public TextView tv_upload_status;
            public TextView tv_edit;
            public LinearLayout ll_head_address0;
            public TextView tv_address1;
            public LinearLayout ll_head_address;
            public TextView tv_address;
            private RelativeLayout rl_right;
        }
    }
}
