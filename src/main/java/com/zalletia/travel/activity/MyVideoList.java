/*
 * Lists the signed-in user's videos: drafts from the local user_video table, filtered by the "tel"
 * preference, come first, and pages of the user's server videos are appended after them. A local
 * draft is sent through UploadService from a background thread. uploadReceiver then tracks
 * progress, failure and completion for the row whose index is in upload_possion, which is mirrored
 * in NetUrl.upload_video_possion, with -1 meaning none. is_uploading allows one upload at a time
 * and blocks pull-down refresh meanwhile. When is_upload is set, the adapter's getView or
 * Load_data's error path starts the upload at upload_possion.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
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
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.dplus.UMADplus;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.db.MySQLiteHelper;
import com.zalletia.travel.personal_center.dailog.GetHeadDialgon;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.EmptyLayout;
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
 * @description  我的视频列表
 */
public class MyVideoList extends Activity {
	private View titleView;
	private PullToRefreshListView gv_hot_video;
	/**
	 * Rows behind the adapter, which holds this same list instance. Drafts sit at the front and
	 * server videos follow, so indices such as upload_possion point into this list.
	 */
	private List<HotScenicVideo> hotVideos=new ArrayList<HotScenicVideo>();
	/**
	 * Scratch list for drafts read from the database; each reload clears it, fills it, then copies
	 * it into hotVideos.
	 */
	private List<HotScenicVideo> DBHotScenicVideos=new ArrayList<HotScenicVideo>();
	private MyVideoGridviewAdapter gridViewAdapter;
	private SessionCookieStringRequest hot_videoStringRequest;
	private StringRequest end_videoStringRequest;
	/**
	 * Writable handle opened in onCreate and used for every draft query and delete on this screen.
	 */
	SQLiteDatabase sqLiteDatabase;
	private RequestQueue mRequestQueue;
	/**
	 * Requests one automatic upload of the row at upload_possion. It is set from the launching
	 * intent or the editor's result, and cleared once getView's auto-click or Load_data's error
	 * path starts that upload.
	 */
	private boolean  is_upload=false;
    /**
     * Confirmation dialog for deleting a long-pressed row; each long press builds a new one.
     */
    private GetHeadDialgon delete_trace_video;
	/**
	 * Covers the list with a loading or network-error state; Load_data hides it once a response
	 * arrives.
	 */
	protected EmptyLayout mErrorLayout;

	/**
	 * Sets the title bar text and makes its back control close the screen.
	 */
	public void initTitle(){
		titleView = findViewById(R.id.scenit_list_tittle);
		TextView tv_detail=(TextView) titleView.findViewById(R.id.title_detail_tv);
		tv_detail.setText("视频");
		titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Order matters here: the database is opened before the draft query, and the adapter is set
	 * before Load_data's responses notify it. The receiver is registered last, after hotVideos and
	 * the adapter exist, since its callbacks index into both.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_video_list);
		mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
		is_upload=getIntent().getBooleanExtra("is_upload",false);
		// upload_possion already holds the global index here, because field initializers run when
		// the activity is constructed, before onCreate.
		FDDebug.i("upload_possion",upload_possion+"oncraete");
		// One queue per screen; the list, delete and scenic requests all go through it and are
		// cancelled by tag.
		mRequestQueue= Volley.newRequestQueue(this);
		mRequestQueue.start();
		MySQLiteHelper mySQLiteHelper=new MySQLiteHelper(this, "zalletia", null, NetUrl.db_version);
		sqLiteDatabase= mySQLiteHelper.getWritableDatabase();

		initTitle();


		gv_hot_video=(PullToRefreshListView)findViewById(R.id.gv_hot_video);
		// A long press offers to delete a row, except the row whose upload is running.
		gv_hot_video.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,final int pos, long id) {
				// pos is taken as one past the index in hotVideos: pos 1 selects hotVideos.get(0).
				final int position=pos-1;
				final HotScenicVideo hotScenicVideo=hotVideos.get(position);
                // Compares with the global index, which onProgress and the upload tap keep in step
                // with upload_possion.
                if (NetUrl.upload_video_possion==position){
                    Toast.makeText(MyVideoList.this,"正在上传，请稍等",Toast.LENGTH_SHORT).show();
                }else{
					delete_trace_video = new GetHeadDialgon(
							MyVideoList.this, R.style.registerAccountDailog);
					delete_trace_video.setContentID(R.layout.dialog_delete_video);
					delete_trace_video.show_center();
					// tv_save only closes the dialog; tv_confirm performs the delete.
					delete_trace_video.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							delete_trace_video.dismiss();
						}
					});
					delete_trace_video.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Local drafts are removed from the database at once; server videos
							// are removed from the list only after the server answers with flag
							// "1".
							if (hotScenicVideo.is_from_db()){

								Map<String, Object> eventParams = new HashMap<String, Object>();
								eventParams.put("form", "本地");
								eventParams.put("视频名称", hotScenicVideo.getVideoName());
								UMADplus.track(MyVideoList.this, "删除视频", eventParams);

								// Removes every draft row with this file path; the video file
								// itself is not deleted by this code.
								sqLiteDatabase.delete("user_video","video_path=?",new String[]{hotScenicVideo.getVideoPath()});

								// If the row being removed is the one this screen is uploading,
								// the upload is stopped and its progress flag cleared before the
								// row is removed. A row above the uploading one moves its index up
								// by one.
								if (upload_possion==position){
									UploadService.stopCurrentUpload();
									hotVideos.get(upload_possion).setIs_show_progress(false);
								}else if (position<upload_possion){
									NetUrl.upload_video_possion=--upload_possion;
								}
								hotVideos.remove(position);
								gridViewAdapter.notifyDataSetChanged();
								delete_trace_video.dismiss();
							}else{

								Map<String, Object> eventParams = new HashMap<String, Object>();
								eventParams.put("form", "服务器");
								eventParams.put("视频名称", hotScenicVideo.getVideoName());
								UMADplus.track(MyVideoList.this, "删除视频", eventParams);

								// The delete is a GET request carrying the video id in the query
								// string.
								String url = NetUrl.ip + NetUrl.port + NetUrl.proname
										+ NetUrl.livideo + "cmd=delLCVideo&id=" + hotScenicVideo.getId();
								end_videoStringRequest = new StringRequest(
										url, new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										FDDebug.i(response);
										// Appending an empty string turns a missing flag into
										// "null", so only an explicit flag of "1" counts as a
										// successful delete. A row above the uploading one moves
										// its index up by one.
										if ("1".equals(JSON.parseObject(response).getString("flag")+"")){
											hotVideos.remove(position);
											if (position<upload_possion){
												NetUrl.upload_video_possion=--upload_possion;
											}
											gridViewAdapter.notifyDataSetChanged();
											Toast.makeText(MyVideoList.this,"删除成功",Toast.LENGTH_SHORT).show();
											delete_trace_video.dismiss();
										}else{

											Toast.makeText(MyVideoList.this,"删除失败",Toast.LENGTH_SHORT).show();
										}
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError error) {

										Toast.makeText(MyVideoList.this,"删除失败！",Toast.LENGTH_SHORT).show();
									}
								});
								// Cancelling by tag first drops any delete still pending, so only
								// the latest one reports back.
								end_videoStringRequest.setTag("end_videoStringRequest");
								mRequestQueue.cancelAll("end_videoStringRequest");
								mRequestQueue.add(end_videoStringRequest);
							}

						}
					});

				}
				return true;
			}
		});
		// Shown in place of the list while it has no rows.
		View emptyView  = View.inflate(this, R.layout.list_empty, null);
		((ImageView)emptyView.findViewById(R.id.imageView3)).setImageResource(R.drawable.page_icon_no_video);
		((TextView)emptyView.findViewById(R.id.txt_empty)).setText(R.string.nodata_video);
		gv_hot_video.setEmptyView(emptyView);
		// 允许在刷新时滚动
		gv_hot_video.setScrollingWhileRefreshingEnabled(true);
		// Pull-down rebuilds the list from the database and reloads from page 1; pull-up appends
		// the next server page.
		gv_hot_video.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			    //当上传过程中禁止刷新
				if (is_uploading){
					// Only the refresh indicator is stopped; hotVideos, page and the uploading row
					// stay as they are.
					gv_hot_video.onRefreshComplete();
				}else{
					Log.d("pulldown","pulldown");
					// Drafts are re-read so rows added, edited or removed by other screens show
					// up.
					DBHotScenicVideos.clear();
					Cursor c=sqLiteDatabase.rawQuery("SELECT * FROM user_video Where user_tel=? ", new String[]{PreferenceUtils.getPrefString(MyVideoList.this, "tel", "")});
					while (c.moveToNext()){
						HotScenicVideo hotScenicVideo=new HotScenicVideo();
						String video_name= c.getString(c.getColumnIndex("name"));
						hotScenicVideo.setVideoName(video_name);
						String address= c.getString(c.getColumnIndex("address"));
						hotScenicVideo.setVideoAdress(address);
						String lat= c.getString(c.getColumnIndex("lat"));
						hotScenicVideo.setLat(lat);
						String lng= c.getString(c.getColumnIndex("lng"));
						hotScenicVideo.setLon(lng);
						String duration= c.getString(c.getColumnIndex("duration"));
						hotScenicVideo.setHour_long(duration);
						String video_path= c.getString(c.getColumnIndex("video_path"));
						hotScenicVideo.setVideoPath(video_path);
						String cover_path= c.getString(c.getColumnIndex("cover_path"));
						hotScenicVideo.setVideoPic(cover_path);
						String createdate= c.getString(c.getColumnIndex("time"));
						hotScenicVideo.setCreatDate(createdate);
						hotScenicVideo.setIs_from_db(true);
						String ishow= c.getString(c.getColumnIndex("isprivate"));
						hotScenicVideo.setIsshow(ishow);
						String is_activityString= c.getString(c.getColumnIndex("is_activity"));
						hotScenicVideo.setActive(is_activityString);
						String topic= c.getString(c.getColumnIndex("activity_value"));
						hotScenicVideo.setTopicString(topic);
						String video_tag= c.getString(c.getColumnIndex("video_tag"));
						hotScenicVideo.setVideo_tag(video_tag);
						String video_logo= c.getString(c.getColumnIndex("video_icon"));
						hotScenicVideo.setVideo_logo(video_logo);
						// Every draft starts with is_show_progress true, so getView shows its
						// progress bar and the label "上传" until an upload error clears the flag.
						hotScenicVideo.setIs_show_progress(true);
						String video_width= c.getString(c.getColumnIndex("video_width"));
						hotScenicVideo.setVideoWidth(Integer.parseInt(video_width));

						String video_height= c.getString(c.getColumnIndex("video_height"));
						hotScenicVideo.setVideoHeight(Integer.parseInt(video_height));
						// Inserting at index 0 reverses cursor order: if the cursor returns rows
						// A, B, C, the list shows C, B, A.
						DBHotScenicVideos.add(0,hotScenicVideo);
					}
					c.close();

					// The whole list, server rows included, is replaced by the drafts; Load_data
					// then appends page 1 again.
					hotVideos.clear();
					hotVideos.addAll(DBHotScenicVideos);
					// Load_data increments before building its URL, so 0 here requests page 1.
					page=0;

					Load_data();
				}



			}

			// Each pull-up requests page+1 and appends whatever that page returns.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				Log.d("pullup","pullup");
				Load_data();
			}
		});

		// Initial draft load, with the same column mapping as the refresh paths, into the
		// still-empty hotVideos.
		Cursor c=sqLiteDatabase.rawQuery("SELECT * FROM user_video Where user_tel=? ", new String[]{PreferenceUtils.getPrefString(MyVideoList.this, "tel", "")});
		while (c.moveToNext()){
			HotScenicVideo hotScenicVideo=new HotScenicVideo();
			String video_name= c.getString(c.getColumnIndex("name"));
			hotScenicVideo.setVideoName(video_name);
			String address= c.getString(c.getColumnIndex("address"));
			hotScenicVideo.setVideoAdress(address);
			String lat= c.getString(c.getColumnIndex("lat"));
			hotScenicVideo.setLat(lat);
			String lng= c.getString(c.getColumnIndex("lng"));
			hotScenicVideo.setLon(lng);
			String duration= c.getString(c.getColumnIndex("duration"));
			hotScenicVideo.setHour_long(duration);
			String video_path= c.getString(c.getColumnIndex("video_path"));
			hotScenicVideo.setVideoPath(video_path);
			String cover_path= c.getString(c.getColumnIndex("cover_path"));
			hotScenicVideo.setVideoPic(cover_path);
			String createdate= c.getString(c.getColumnIndex("time"));
			hotScenicVideo.setCreatDate(createdate);
			hotScenicVideo.setIs_from_db(true);
			String video_width= c.getString(c.getColumnIndex("video_width"));
			hotScenicVideo.setVideoWidth(Integer.parseInt(video_width));
			FDDebug.i("video_width", video_width);
			String video_height= c.getString(c.getColumnIndex("video_height"));
			hotScenicVideo.setVideoHeight(Integer.parseInt(video_height));
			String ishow= c.getString(c.getColumnIndex("isprivate"));
			hotScenicVideo.setIsshow(ishow);
			String is_activityString= c.getString(c.getColumnIndex("is_activity"));
			hotScenicVideo.setActive(is_activityString);
			String topic= c.getString(c.getColumnIndex("activity_value"));
			hotScenicVideo.setTopicString(topic);
			String video_tag= c.getString(c.getColumnIndex("video_tag"));
			hotScenicVideo.setVideo_tag(video_tag);
			String video_logo= c.getString(c.getColumnIndex("video_icon"));
			hotScenicVideo.setVideo_logo(video_logo);
            hotScenicVideo.setIs_show_progress(true);
			DBHotScenicVideos.add(0,hotScenicVideo);
		}
		c.close();
		if (DBHotScenicVideos.size()>0){
			hotVideos.addAll(DBHotScenicVideos);
		}
		// The adapter keeps a reference to hotVideos itself, so later changes to that list appear
		// after notifyDataSetChanged.
		gridViewAdapter = new MyVideoGridviewAdapter(hotVideos,this);
		gv_hot_video.setAdapter(gridViewAdapter);

		// The loading state shows until the first list response or error.
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		// Tapping the error layout restarts from page 1 without re-reading the drafts.
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				page = 0;
				Load_data();
			}
		});
        // First server page. When is_upload came in the intent, the redraw on success is what
        // triggers the automatic upload.
        Load_data();
        // The receiver stays registered until the screen is destroyed, so an upload that ends
        // while another screen is in front is still seen here.
        uploadReceiver.register(this);

	}

	/**
	 * 广播接收器，用于接收上传图片、视频结果的反馈；
	 */
	private final AbstractUploadServiceReceiver uploadReceiver =
            new AbstractUploadServiceReceiver() {

                // Upload progress for the row at upload_possion is copied into that row, so
                // getView's progress bar shows it.
                @Override
                public void onProgress(String uploadId, int progress) {
                    // Answers that come while none of this screen's videos is uploading belong to
                    // another upload, such as a head picture's, and are let be.
                    if (upload_possion==-1){
                        return;
                    }
                    // Setting is_uploading and the global index here as well keeps the
                    // single-upload and no-refresh rules in force even when this screen instance
                    // did not start the upload by a tap.
                    is_uploading=true;
					NetUrl.upload_video_possion=upload_possion;
                    hotVideos.get(upload_possion).setProgress(progress);
                    gridViewAdapter.notifyDataSetChanged();
                }

                // Turns the row back into a failed local draft: is_from_db true with no progress
                // shows "上传失败" and makes the row editable and uploadable again. Both indices
                // return to -1 so another upload may start.
                @Override
                public void onError(String uploadId, Exception exception) {
                    if (upload_possion==-1){
                        return;
                    }
                    is_uploading=false;
                    hotVideos.get(upload_possion).setIs_from_db(true);
                    hotVideos.get(upload_possion).setIs_show_progress(false);
                    gridViewAdapter.notifyDataSetChanged();
					NetUrl.upload_video_possion=-1;
					upload_possion=-1;
                }

                // On success, the local draft is replaced in place by the server's copy of the
                // video.
                @Override
                public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
                    if (upload_possion==-1){
                        return;
                    }
					FDDebug.i("serverResponseMessage",serverResponseMessage);

					is_uploading=false;
					// 上传成功之后，删除数据库中对应的记录和本地封面文件，刷新列表
                    try {

						// Only a flag of "1" replaces the row. Any other flag leaves the local row
						// as after an upload error: shown as "上传失败", and again editable.
						if ("1".equals(JSON.parseObject(serverResponseMessage).getString("flag")+"")){
							// The cover file is deleted, and the draft row is removed by its
							// creation time, the same value the editor receives as
							// create_video_time.
							if (hotVideos.size()>0){
								String video_pic=hotVideos.get(upload_possion).getVideoPic();
								FDDebug.i("upload_possion","删除"+upload_possion);
								File file = new File(video_pic);
								if (file.exists()){
									file.delete();
								}
								String create_time=hotVideos.get(upload_possion).getCreatDate();
								sqLiteDatabase.delete("user_video", "time=?",new String[]{create_time});
                            }


							// The new row is built from the upload response and placed at the same
							// index, so the rows below keep their positions.
							HotScenicVideo hotScenicVideo=HotScenicVideo.getBean(MyVideoList.this,serverResponseMessage);
							hotVideos.remove(upload_possion);
							hotVideos.add(upload_possion,hotScenicVideo);
							hotVideos.get(upload_possion).setIs_show_progress(false);
							hotVideos.get(upload_possion).setIs_from_db(false);
							gridViewAdapter.notifyDataSetChanged();
							Toast.makeText(MyVideoList.this,"上传成功，分享一下吧！",Toast.LENGTH_SHORT).show();
							// The share screen gets the replacing row, which is read before
							// upload_possion is reset below.
							Intent intent=new Intent(MyVideoList.this,ShareVideoActivity.class);
							Bundle mBundle=new Bundle();
							mBundle.putParcelable("hotScenicVideo", hotVideos.get(upload_possion));
							intent.putExtras(mBundle);
							MyVideoList.this.startActivity(intent);
							NetUrl.upload_video_possion=-1;
							upload_possion=-1;
						}else{
							// Handing over to onError gives a rejected upload the same row state
							// and index reset as a failed one.
							onError(uploadId, null);
						}

                    }catch (Exception e){
                        // A parse or processing failure gets the same reset as onError.
                        is_uploading=false;
                        hotVideos.get(upload_possion).setIs_from_db(true);
                        hotVideos.get(upload_possion).setIs_show_progress(false);
                        gridViewAdapter.notifyDataSetChanged();
						NetUrl.upload_video_possion=-1;
						upload_possion=-1;
                    }

                }
            };


	/**
	 * Any result carrying is_refresh rebuilds the list, such as one from the editor started with
	 * request code 200; the request code itself is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data!=null){

			boolean is_refresh=data.getBooleanExtra("is_refresh",false);
			if (is_refresh){
				DBHotScenicVideos.clear();
				Cursor c=sqLiteDatabase.rawQuery("SELECT * FROM user_video Where user_tel=? ", new String[]{PreferenceUtils.getPrefString(MyVideoList.this, "tel", "")});
				while (c.moveToNext()){
					HotScenicVideo hotScenicVideo=new HotScenicVideo();
					String video_name= c.getString(c.getColumnIndex("name"));
					hotScenicVideo.setVideoName(video_name);
					String address= c.getString(c.getColumnIndex("address"));
					hotScenicVideo.setVideoAdress(address);
					String lat= c.getString(c.getColumnIndex("lat"));
					hotScenicVideo.setLat(lat);
					String lng= c.getString(c.getColumnIndex("lng"));
					hotScenicVideo.setLon(lng);
					String duration= c.getString(c.getColumnIndex("duration"));
					hotScenicVideo.setHour_long(duration);
					String video_path= c.getString(c.getColumnIndex("video_path"));
					hotScenicVideo.setVideoPath(video_path);
					String cover_path= c.getString(c.getColumnIndex("cover_path"));
					hotScenicVideo.setVideoPic(cover_path);
					String createdate= c.getString(c.getColumnIndex("time"));
					hotScenicVideo.setCreatDate(createdate);
					hotScenicVideo.setIs_from_db(true);
					String ishow= c.getString(c.getColumnIndex("isprivate"));
					hotScenicVideo.setIsshow(ishow);
					String is_activityString= c.getString(c.getColumnIndex("is_activity"));
					hotScenicVideo.setActive(is_activityString);
					String topic= c.getString(c.getColumnIndex("activity_value"));
					hotScenicVideo.setTopicString(topic);
					String video_tag= c.getString(c.getColumnIndex("video_tag"));
					hotScenicVideo.setVideo_tag(video_tag);
					String video_logo= c.getString(c.getColumnIndex("video_icon"));
					hotScenicVideo.setVideo_logo(video_logo);
					hotScenicVideo.setIs_show_progress(true);
					String video_width= c.getString(c.getColumnIndex("video_width"));
					hotScenicVideo.setVideoWidth(Integer.parseInt(video_width));

					String video_height= c.getString(c.getColumnIndex("video_height"));
					hotScenicVideo.setVideoHeight(Integer.parseInt(video_height));
					DBHotScenicVideos.add(0,hotScenicVideo);
				}
				c.close();

				hotVideos.clear();
				hotVideos.addAll(DBHotScenicVideos);
				page=0;
				// The editor can ask for an upload of the row it edited. upload_possion then comes
				// from its result, -1 if absent, and is left unchanged otherwise.
				is_upload=data.getBooleanExtra("is_upload",false);
				if (is_upload){
					upload_possion=data.getIntExtra("upload_possion",-1);
				}
				FDDebug.i("upload_possion",upload_possion+"");
				// With is_upload set, either the redraw after this load succeeds starts the upload
				// through getView's auto-click, or the error listener starts it directly.
				Load_data();
			}
		}

	}

	/**
	 * Matches the register call in onCreate; after this, upload callbacks no longer reach the
	 * list.
	 */
	@Override
	protected void onDestroy() {
		mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		uploadReceiver.unregister(this);
		super.onDestroy();
	}

	/**
	 * Last server page requested. Load_data raises it before each request and lowers it again when
	 * the request fails or cannot be sent, so a retry asks for the same page.
	 */
	private int page=0;
	/**
	 * Rows requested per server page.
	 */
	private int pagesize=20;
	/**
	 * Index in hotVideos of the row being uploaded, -1 for none. It starts from the global value,
	 * so a new screen instance sees an upload that is already running.
	 */
	private int upload_possion=NetUrl.upload_video_possion;
	/**
	 * True from the start of an upload until its error or completion; it blocks a second upload
	 * and pull-down refresh.
	 */
	private boolean is_uploading=false;
	/**
	 * Requests the next page of the user's server videos and appends the result to hotVideos.
	 */
	private void Load_data() {
		// With page 0 the request asks for page 1; with page 2 it asks for page 3.
		page++;
		String url= NetUrl.ip + NetUrl.port+ NetUrl.proname+NetUrl.livideo+"cmd=queryOneselfVideo&page="+page+"&size="+pagesize+"&videoType=4&type=2";
		FDDebug.i("clcik_video",url);
		// When offline, no request is made; the counter is restored and the error layout shown.
		if (DeviceUtils.isConn(this)) {
			hot_videoStringRequest=new SessionCookieStringRequest(
					url,new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// Stops the pull indicator, whichever way the load was started.
					gv_hot_video.onRefreshComplete();
					if (hotVideos!=null&&hotVideos.size()>0){
						// Redrawing while is_upload is set lets getView reach the row at
						// upload_possion and start its upload.
						if (is_upload){
							gridViewAdapter.notifyDataSetChanged();
						}
					}
					mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
					FDDebug.i("testresponse","success"+response);
					// Parsed server rows are appended after the drafts and any earlier pages.
					List<HotScenicVideo> videos=HotScenicVideo.getBeans(MyVideoList.this,response);
					if (videos!=null&&videos.size()!=0){
						hotVideos.addAll(videos);
						gridViewAdapter.notifyDataSetChanged();
					}else {
						// An empty first page puts page back to 0, so the next load asks for page
						// 1 again.
						if (page==1){

							page=page-1;
						}
					}

				}
			},new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {

					// The error layout stays only while the list is empty; with drafts or earlier
					// pages present, it is hidden again.
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					if (hotVideos.size()>0){
						mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
					}
					gv_hot_video.onRefreshComplete();
					// Restores the counter so the next load retries the same page.
					page=page-1;
					FDDebug.i("errorresponse","错误");

					// On a network error with a pending upload, the row at upload_possion is
					// uploaded directly and the auto-click in getView is cleared, so it does not
					// start it a second time; the success path relies on that auto-click instead.
					// As with a tap, the global index is set at once, so the editor refuses to
					// publish another video meanwhile.
					if (hotVideos!=null&&hotVideos.size()>0){
						if (is_upload){
							is_upload=false;
							is_uploading=true;
							NetUrl.upload_video_possion=upload_possion;
							upolad_video(hotVideos,upload_possion);
							hotVideos.get(upload_possion).setIs_show_progress(true);
							hotVideos.get(upload_possion).setIs_from_db(false);
							gridViewAdapter.notifyDataSetChanged();
						}
					}



				}
			});
			// Cancelling by tag keeps one list request in flight: a newer load replaces an older
			// one that has not answered yet.
			hot_videoStringRequest.setTag("hot_videoStringRequest");
			mRequestQueue.cancelAll("hot_videoStringRequest");
			mRequestQueue.add(hot_videoStringRequest);
		}else{
			page=page-1;
			gv_hot_video.onRefreshComplete();
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
	}


	/*上传视频部分*/
	private void upolad_video(final List<HotScenicVideo> videos, final int possion){
		// Builds the upload request on a background thread and hands it to UploadService; progress
		// and results come back through uploadReceiver.
		final HotScenicVideo hotScenicVideo=videos.get(possion);
		new Thread() {
			@Override
			public void run() {
				super.run();

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH mm ss ");
				sdf.format(new Date());
				String encoded_address="";
				String temp_video_name="";
				try {
					// Address and name are URL-encoded as UTF-8; if encoding throws, they stay
					// empty strings.
					encoded_address=URLEncoder.encode(hotScenicVideo.getVideoAdress(), "UTF-8");
					temp_video_name=URLEncoder.encode(hotScenicVideo.getVideoName(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The topic goes through Uri.encode rather than URLEncoder.
				String active_encode= Uri.encode(hotScenicVideo.getTopicString());
				// All video metadata travels in the query string, and the request body carries
				// only the two files. fileTime is the current time in milliseconds.
				String upload_path = NetUrl.ip + NetUrl.port + NetUrl.proname
						+ NetUrl.livideo + "cmd=addLCVideo" + "&userID=" + PreferenceUtils.getPrefString(
						MyVideoList.this, "tel", "") + "&videoName=" +temp_video_name+"&fileTime=" + new Date().getTime()
						+ "&Lng=" + hotScenicVideo.getLon() + "&Lat=" + hotScenicVideo.getLat() + "&videoAdress=" +encoded_address
						+ "&videoType=3&isOfficial=1&videoPic=0&videoPath=0&cityID=0" +
						"&videoWidth=" + hotScenicVideo.getVideoHeight() + "&videoHeight=" + hotScenicVideo.getVideoWidth()+
						"&isshow="+hotScenicVideo.getIsshow()+ "&active="+active_encode+
						"&videoTag="+hotScenicVideo.getVideo_tag()+"&hourLeng="+hotScenicVideo.getHour_long();

				FDDebug.i("upload_path",upload_path);

				// Each attempt gets a fresh random id, stored on the row. The receiver callbacks
				// here find the row by upload_possion, not by this id.
				String upload_id = UUID.randomUUID().toString();
				hotScenicVideo.setUpload_id(upload_id);
				final UploadRequest request = new UploadRequest(MyVideoList.this,upload_id,upload_path);
				Map<String, String> headers=new HashMap<>();
				// The Cookie entry that the app's session helper puts into headers is copied onto
				// the upload request.
				ZalletiaApp.getInstance().addSessionCookie(headers);
				request.addHeader("Cookie", headers.get("Cookie"));

				String file_path=hotScenicVideo.getVideoPath();
				NetUrl.vieo_create_time=hotScenicVideo.getCreatDate();
				String fileName = new File(file_path.trim()).getName();

				// The cover name has each dot replaced by "_tk.": "cover.jpg" becomes
				// "cover_tk.jpg".
				String upload_image_filename= new File(hotScenicVideo.getVideoPic()).getName().replace(".","_tk.");
				request.addFileToUpload(hotScenicVideo.getVideoPic(),upload_image_filename, upload_image_filename,  "application/octet-stream");

				// Both the cover and the video are added as application/octet-stream, each under
				// its file name.
				request.addFileToUpload(file_path, fileName, fileName, "application/octet-stream");

				FDDebug.i("upload_path",hotScenicVideo.getVideoPic());
				FDDebug.i("upload_path",file_path);

				String success="";

				request.setNotificationConfig(R.drawable.laiya138, getString(R.string.app_name),"上传中！", success,"上传失败", false);
				request.setCustomUserAgent("UploadServiceDemo/1.0");
				// Allows two retries before the failure is reported to the receiver.
				request.setMaxRetries(2);
				// A failure to start is logged and handed to the receiver's onError on the UI
				// thread, so the row shows "上传失败" and another upload can start.
				try {
					UploadService.startUpload(request);
				}catch (final Exception e){
					FDDebug.i("上传异常！");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							uploadReceiver.onError(upload_id, e);
						}
					});
				}
			}
		}.start();

	}


	/**
	 * Binds hotVideos rows. Local drafts show a dimmed cover with an upload control and an edit
	 * label; server videos show counts, address and age, and open the player.
	 */
	class MyVideoGridviewAdapter extends BaseAdapter {
		private List<HotScenicVideo> hotScenicVideos;
		private Context context;
		/**
		 * The adapter binds whatever list it is given, here the activity's hotVideos instance.
		 */
		public MyVideoGridviewAdapter(List<HotScenicVideo> hotScenicVideos, Context context){

			this.hotScenicVideos=hotScenicVideos;
			this.context=context;
		}

		@Override
		public int getCount() {
			return hotScenicVideos.size();
		}

		@Override
		public Object getItem(int position) {
			return hotScenicVideos.get(position);
		}

		/**
		 * The position doubles as the id, since rows have no stable id here.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled, so the branches below set each view's visibility, filter and text for
		 * the current row.
		 */
		@Override
		public View getView( final int position, View convertView, ViewGroup parent) {
			View view =convertView;
			ViewHolder viewHolder;
			if (view==null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.item_new_my_video, null);
				viewHolder = new ViewHolder();
				viewHolder.iv_video=(ImageView)view.findViewById(R.id.iv_video);
				viewHolder.tv_tittle=(TextView) view.findViewById(R.id.tv_tittle);
				viewHolder.tv_time_before=(TextView) view.findViewById(R.id.tv_time_before);
				viewHolder.tv_watch_times=(TextView) view.findViewById(R.id.tv_watch_times);
				viewHolder.id_progress02=(ProgressBar) view.findViewById(R.id.id_progress02);
				viewHolder.tv_review=(TextView) view.findViewById(R.id.tv_review);
				viewHolder.tv_likes=(TextView) view.findViewById(R.id.tv_likes);
				viewHolder.tv_share_times=(TextView) view.findViewById(R.id.tv_share_times);
				viewHolder.rl_upload_progress=(RelativeLayout) view.findViewById(R.id.rl_upload_progress);
				viewHolder.rl_addresss=(RelativeLayout) view.findViewById(R.id.rl_addresss);
				viewHolder.ll_times=(LinearLayout) view.findViewById(R.id.ll_times);
				viewHolder.tv_coment_times=(TextView) view.findViewById(R.id.tv_coment_times);
				viewHolder.tv_upload_status=(TextView) view.findViewById(R.id.tv_upload_status);
				viewHolder.tv_edit=(TextView) view.findViewById(R.id.tv_edit);
				viewHolder.tv_address=(TextView) view.findViewById(R.id.tv_address);
				viewHolder.ll_head_address0=(LinearLayout) view.findViewById(R.id.ll_head_address0);
				viewHolder.tv_address1=(TextView) view.findViewById(R.id.tv_address1);
				viewHolder.ll_head_address=(LinearLayout) view.findViewById(R.id.ll_head_address);
				viewHolder.rl_right=(RelativeLayout) view.findViewById(R.id.rl_right);
				view.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) view.getTag();
			}
			// With an empty list, the view is returned without binding.
			if (hotScenicVideos==null||hotScenicVideos.size()==0) {
				return view;
			}
			final HotScenicVideo hotScenicVideo=hotScenicVideos.get(position);

			viewHolder.tv_review.setText(StringUtils.getReviewTimesInt(hotScenicVideo.getFictitiousReviews()));
			viewHolder.tv_likes.setText("" + hotScenicVideo.getVote());
			viewHolder.tv_coment_times.setText("" + hotScenicVideo.getCommens());
			viewHolder.tv_share_times.setText("" + hotScenicVideo.getShareNum());

			// Both long-click listeners return false, leaving the press unconsumed.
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
			// rl_right and iv_video share the same tap logic.
			viewHolder.rl_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FDDebug.i( "onItemClick");
					if (hotVideos == null || hotVideos.size() == 0) {
						return;
					}
					if (hotScenicVideo.is_from_db()){
						// A draft whose upload is running cannot be edited. Any other draft opens
						// the editor with request code 200, and its result comes back to
						// onActivityResult.
						if (upload_possion==position){
							Toast.makeText(MyVideoList.this,"待上传完成，才能编辑哦！",Toast.LENGTH_SHORT).show();
						}else{
							Intent intent = new Intent(MyVideoList.this,ReleaseVideoActivity.class);
							intent.putExtra("is_edit_native_video",true);
							intent.putExtra("create_video_time",hotScenicVideo.getCreatDate());
							intent.putExtra("filepath",hotScenicVideo.getVideoPath());
							intent.putExtra("upload_possion",position);
							startActivityForResult(intent,200);
						}

					}else{
						Intent intent = new Intent(MyVideoList.this,UserVideoPlayActivity.class);
						// Absolute URLs are played as given, with the cover passed too; relative
						// paths get NetUrl.BASEURL in front and no cover.
						if (hotScenicVideo.getVideoPath().startsWith("http")){
							intent.putExtra("videourl",
									hotScenicVideo.getVideoPath());
							intent.putExtra("picurl1",
									hotScenicVideo.getVideoPic());
						}else{
							intent.putExtra("videourl", NetUrl.BASEURL +hotScenicVideo.getVideoPath());
						}
						intent.putExtra("type", "video");
						intent.putExtra("titlename", hotScenicVideo.getVideoName());
						intent.putExtra("id", hotScenicVideo.getId());
						Bundle mBundle=new Bundle();
						mBundle.putParcelable("hotScenicVideo", hotScenicVideo);
						intent.putExtras(mBundle);
						startActivity(intent);
					}

				}
			});

			// Same behavior as the rl_right tap above.
			viewHolder.iv_video.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FDDebug.i( "onItemClick");
					if (hotVideos == null || hotVideos.size() == 0) {
						return;
					}
					if (hotScenicVideo.is_from_db()){
						if (upload_possion==position){
							Toast.makeText(MyVideoList.this,"待上传完成，才能编辑哦！",Toast.LENGTH_SHORT).show();
						}else{
							Intent intent = new Intent(MyVideoList.this,ReleaseVideoActivity.class);
							intent.putExtra("is_edit_native_video",true);
							intent.putExtra("create_video_time",hotScenicVideo.getCreatDate());
							intent.putExtra("filepath",hotScenicVideo.getVideoPath());
							intent.putExtra("upload_possion",position);
							startActivityForResult(intent,200);
						}

					}else{
						Intent intent = new Intent(MyVideoList.this,UserVideoPlayActivity.class);
						if (hotScenicVideo.getVideoPath().startsWith("http")){
							intent.putExtra("videourl",
									hotScenicVideo.getVideoPath());
							intent.putExtra("picurl1",
									hotScenicVideo.getVideoPic());
						}else{
							intent.putExtra("videourl", NetUrl.BASEURL +hotScenicVideo.getVideoPath());
						}
						intent.putExtra("type", "video");
						intent.putExtra("titlename", hotScenicVideo.getVideoName());
						intent.putExtra("id", hotScenicVideo.getId());
						Bundle mBundle=new Bundle();
						mBundle.putParcelable("hotScenicVideo", hotScenicVideo);
						intent.putExtras(mBundle);
						startActivity(intent);
					}

				}
			});


			viewHolder.tv_time_before.setText(StringUtils.friendly_time(hotScenicVideo.getCreatDate()));





			if (hotScenicVideos.size()>0){
				viewHolder.tv_tittle.setText(hotScenicVideo.getVideoName());
				if (hotScenicVideo.getVideoAdress().equals("未知地址")){
					viewHolder.rl_addresss.setVisibility(View.GONE);
				}else{
					viewHolder.rl_addresss.setVisibility(View.VISIBLE);
				}


				// Drafts show the upload area and edit label and hide the counts, address and age.
				if (hotScenicVideo.is_from_db()){
					viewHolder.rl_upload_progress.setVisibility(View.VISIBLE);
					viewHolder.rl_addresss.setVisibility(View.GONE);
					viewHolder.ll_times.setVisibility(View.GONE);
					viewHolder.tv_time_before.setVisibility(View.GONE);
					// A half-transparent black filter dims draft covers; server rows set a fully
					// transparent one to undo it on a recycled view.
					viewHolder.iv_video.setColorFilter(Color.parseColor("#77000000"));
					viewHolder.tv_edit.setVisibility(View.VISIBLE);
					// is_show_progress decides between the upload state and the "上传失败" state that
					// onError leaves.
					if (hotScenicVideo.is_show_progress()){
						viewHolder.id_progress02.setVisibility(View.VISIBLE);
						viewHolder.tv_upload_status.setText("上传");

					}else{
						viewHolder.id_progress02.setVisibility(View.GONE);
						viewHolder.tv_upload_status.setText("上传失败");
					}

				}else{
					viewHolder.rl_upload_progress.setVisibility(View.GONE);
					viewHolder.rl_addresss.setVisibility(View.VISIBLE);
					viewHolder.ll_times.setVisibility(View.VISIBLE);
					viewHolder.tv_time_before.setVisibility(View.VISIBLE);
					viewHolder.iv_video.setColorFilter(Color.parseColor("#00000000"));
					viewHolder.tv_edit.setVisibility(View.GONE);
					if (hotScenicVideo.is_show_progress()){
						viewHolder.id_progress02.setVisibility(View.VISIBLE);
					}else{
						viewHolder.id_progress02.setVisibility(View.GONE);
					}
				}

				// Final copy of the holder for the click listener below.
				final ViewHolder holder=viewHolder;
				viewHolder.rl_upload_progress.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only one upload runs at a time; is_uploading is set when an upload
						// starts and cleared by its error or completion.
						if (is_uploading){
							Toast.makeText(MyVideoList.this,"请稍等，另一个视频正在上传",Toast.LENGTH_SHORT).show();
						}else{
							is_uploading=true;
							NetUrl.upload_video_possion=upload_possion=position;
							upolad_video(hotScenicVideos,position);
							holder.tv_upload_status.setText("上传中。。。");
							hotScenicVideo.setIs_show_progress(true);
							notifyDataSetChanged();
						}
					}
				});
				// The progress value written by onProgress is shown here for every row.
				viewHolder.id_progress02.setProgress(hotScenicVideo.getProgress());
				viewHolder.tv_watch_times.setText(hotScenicVideo.getHour_long());
				// Server covers are relative paths joined to the server base; draft covers are
				// local file paths.
				if (!hotScenicVideo.is_from_db()){
					Glide.with(context)
							.load(NetUrl.ip + NetUrl.port+ NetUrl.proname+hotScenicVideo.getVideoPic())
							.centerCrop()
							.placeholder(R.drawable.pic_placeholder_littile)
							.error(R.drawable.pic_placeholder_littile)
							.crossFade()
							.into(viewHolder.iv_video);
				}else{
					FDDebug.i("url","url"+hotScenicVideo.getVideoPic());
					Glide.with(context)
							.load(hotScenicVideo.getVideoPic())
							.centerCrop()
							.placeholder(R.drawable.pic_placeholder_littile)
							.error(R.drawable.pic_placeholder_littile)
							.crossFade()
							.into(viewHolder.iv_video);
				}


				FDDebug.i("hotVideos" + NetUrl.ip + NetUrl.port
						+ NetUrl.proname + hotScenicVideo.getPhoto());
				//若景区名为空则显示
				if (StringUtils.isEmpty(hotScenicVideo.getSceName())){
					// With no scenic name, ll_head_address0 replaces the clickable scenic header.
					viewHolder.ll_head_address.setVisibility(View.GONE);
					viewHolder.ll_head_address0.setVisibility(View.VISIBLE);
				}else {
					viewHolder.ll_head_address.setVisibility(View.VISIBLE);
					viewHolder.ll_head_address0.setVisibility(View.GONE);
				}
				//进入景区详情页面点击事件
				viewHolder.ll_head_address.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Records an analytics event before the scenic check is requested.
						Map<String, Object> eventParams = new HashMap<String, Object>();
						eventParams.put("视频名称", hotVideos.get(position).getVideoName());
						eventParams.put("景区名称", hotVideos.get(position).getSceName());
						UMADplus.track(context, "视频分类中点击进入景区", eventParams);
						gotoScenic(hotScenicVideo.getLon(),hotScenicVideo.getLat(),hotScenicVideo);
					}
				});
				// The address is parsed as HTML before display, in both address views.
				viewHolder.tv_address.setText(Html.fromHtml(hotScenicVideo.getVideoAdress()));
				viewHolder.tv_address1.setText(Html.fromHtml(hotScenicVideo.getVideoAdress()));
			}
			// The auto-upload fires on the first bind of the row at upload_possion while is_upload
			// is set. Clearing is_upload afterwards stops later redraws from clicking it again,
			// and the click itself still checks is_uploading.
			if (hotVideos!=null&&hotVideos.size()>0){
				if (is_upload){
					if (position==upload_possion){
						viewHolder.rl_upload_progress.performClick();


						FDDebug.i("rl_upload_progress","rl_upload_progress 自动上传");
						is_upload=false;
					}
				}
			}

			return view;
		}
		/**
		 * 是否有景区
		 *
		 * @param lon
		 * @param lat
		 */
		void gotoScenic(String lon,String lat,HotScenicVideo info) {
			// The server decides between a web page and the scenic detail screen; a request error
			// is reported with a short message.
			String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "operation?cmd=querySignContract&lon="+lon+"&lat="+lat;
			FDDebug.i( "url", url);
			StringRequest checkStringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// state defaults to false, so a reply whose flag is not "1" opens the
							// scenic detail screen.
							boolean state=false;
							String urlDetail="";
							JSONObject dataJsonObject = JSON.parseObject(response);
							if ("1".equals(dataJsonObject.getString("flag")+"")) {
								JSONObject rJsonObject=JSON.parseObject(dataJsonObject.getString("result"));
								state=rJsonObject.getBoolean("state");
								urlDetail=rJsonObject.getString("url");
							}
							if (state){
								Intent intent = new Intent(context,
										WebActivity.class);
								intent.putExtra("url", urlDetail);
								startActivity(intent);
							}else {
								Intent intent = new Intent(context,
										ScenicDetailActivity.class);
								intent.putExtra("lat", lat);
								intent.putExtra("lon", lon);
								intent.putExtra("titlename", info.getSceName());
								intent.putExtra("picurl1", info.getVideoPic());
								intent.putExtra("id", info.getId());
								startActivity(intent);
							}

						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(context, "网络好像出现了问题，请重试", Toast.LENGTH_SHORT).show();

				}
			});
			// Only the latest scenic check is kept in flight.
			checkStringRequest.setTag("checkStringRequest");
			mRequestQueue.cancelAll("checkStringRequest");
			mRequestQueue.add(checkStringRequest);
		}

		/**
		 * Holds the row's views so a recycled row skips the lookups.
		 */
		class ViewHolder{

			public ImageView iv_video;
			public TextView tv_tittle;
			public TextView tv_time_before;
			public TextView tv_watch_times;
			public ProgressBar id_progress02;
			public TextView tv_review;
			public TextView tv_likes;
			public TextView tv_share_times;
			public RelativeLayout rl_upload_progress;
			public RelativeLayout rl_addresss;
			public LinearLayout ll_times;
			public TextView tv_coment_times;
			public TextView tv_upload_status;
			public TextView tv_edit;
			public TextView tv_address;
			public TextView tv_address1;
			public LinearLayout ll_head_address;
			public LinearLayout ll_head_address0;
			private RelativeLayout rl_right;
		}

	}
}
