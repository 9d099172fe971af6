/*
 * Lets the user pick photos from the camera or an album screen, shows them in a grid, and uploads
 * them with the current longitude and latitude through the upload service. The list field is
 * shared by the grid adapter, the upload button and onActivityResult, and a trailing "takephoto"
 * entry is kept at its end to stand for the camera tile. On upload, a background thread compresses
 * each picked image into a "tmp" copy and queues those copies on one request. A broadcast
 * receiver, registered only between onResume and onPause, then drives the progress bar and resets
 * the grid when the upload completes.
 */
package com.zalletia.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;
import com.bumptech.glide.Glide;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.util.ImageFactory;
import com.zalletia.travel.util.ImageUtils;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ChooseTracePictures extends BaseActivity{
	private View titleView; //标题栏视图
	private GridView gridview;  
	private Button button1;  
	private ProgressBar progressBar;
    /**
     * Image paths shown in the grid, always ending with the "takephoto" entry, so it holds at
     * least one element.
     */
    private ArrayList<String> list;  
    private MyAdapter adapter;
    private Uri origUri;
    private File file;
    /**
     * Absolute path the camera is told to write to; it is read back in onActivityResult to add the
     * new photo.
     */
    private String theLarge;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_trace_pictures);
		// The camera app may cause this activity to be recreated, so the pending photo path is
		// restored here or the returned picture could not be located.
		if (savedInstanceState != null) {
			theLarge = savedInstanceState.getString("theLarge");
		}
		progressBar = (ProgressBar) findViewById(R.id.uploadProgress);
		// 拿到GridView对象的引用
		gridview = (GridView) findViewById(R.id.gridview);  
		button1 = (Button) findViewById(R.id.button1);
        list=new ArrayList<String>();
        // The sentinel entry is added first, so an empty selection shows only the camera tile.
        list.add("takephoto");
        adapter=new MyAdapter(this, list);
		gridview.setAdapter(adapter);
		button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A size of one means only the sentinel is present, so no real photo is selected.
				if(list.size()<=1){
					Toast.makeText(ChooseTracePictures.this, "请选择至少一张照片！", Toast.LENGTH_SHORT).show();
				}else{
					button1.setVisibility(View.GONE);					
					progressBar.setVisibility(View.VISIBLE);
					// The thread works on a snapshot copy, so later edits to the list on the UI
					// thread do not change which files are queued.
					final ArrayList<String> paths = new ArrayList<String>(list);
					// 启动上传线程
					new Thread(){
						public void run() {
							super.run();
							
							// Without both coordinates no request is built; the button is restored
							// and a toast is shown instead.
							if (ZalletiaApp.Longitude!=null&&ZalletiaApp.Latitude!=null) {
								// Starting the upload service
								final String upload_path=NetUrl.ip+NetUrl.port+NetUrl.proname+NetUrl.trace+"cmd=PLLPT&lng="+ZalletiaApp.Longitude+"&lat="+ZalletiaApp.Latitude;
								// The random ID identifies this request in the receiver callbacks
								// and keys the entries stored in the application.
								final String upload_id=UUID.randomUUID().toString();
								final UploadRequest request = new UploadRequest(ChooseTracePictures.this, upload_id, upload_path);
								// 上传jsessionid
								Map<String, String> headers = new HashMap<String, String>();
								// The session cookie is copied into a map first so it can be sent
								// as the Cookie header, keeping the upload in the logged-in
								// session.
								ZalletiaApp.getInstance().addSessionCookie(headers);
								request.addHeader("Cookie", headers.get("Cookie")); 
								// 上传文件和文件名及路径（路径请使用绝对路径）
								String file_path;
								List<HashMap<String,List<String>>> file_nameStrings=new ArrayList<HashMap<String,List<String>>>();
								List<String> strings = new ArrayList<String>();
								// The bound stops one short to skip the trailing sentinel; for [a,
								// b, takephoto] the size is 3, so only indexes 0 and 1 are
								// uploaded.
								for(int i=0;i<paths.size()-1;i++){
									 file_path=paths.get(i);
									 
									 String file_name_temp = new File(file_path.trim()).getName();
									 String file_tmp_name="tmp"+file_name_temp;
									 // The compressed copy sits beside the original under the same
									 // name with a "tmp" prefix, so the original file is left as
									 // it is.
									 String file_tmp_path = file_path.replace(file_name_temp, file_tmp_name);
									ImageFactory imageFactory = new ImageFactory();
									 	try {
											// Scales the image into a 670 by 670 bound; if this
											// throws, the loop continues and that photo is left
											// out of the upload.
											imageFactory.ratioAndGenThumb(file_path,file_tmp_path, 670, 670, false);
										} catch (Exception e1) {
											// 压缩失败的图片不上传
											continue;
										}
									// The compressed copy is what is sent, while the original file
									// name is passed as the name the server sees.
									request.addFileToUpload(file_tmp_path, file_tmp_name, file_name_temp, "application/octet-stream");								
									HashMap<String,List<String>> stringListHashMap = new HashMap<String, List<String>>();
									strings.add(file_tmp_path);
									// Every map added here points to the same growing list of
									// temporary paths under this upload ID, and the application
									// copy is replaced on each pass.
									stringListHashMap.put(upload_id, strings);
									file_nameStrings.add(stringListHashMap);
									ZalletiaApp.getInstance().setFile_name(file_nameStrings);
								}
								// 上传通知
								String success="";
								request.setNotificationConfig(R.drawable.laiya138,getString(R.string.app_name),"上传中！",success,"上传失败",false);
								// 设置用户代理
								request.setCustomUserAgent("UploadServiceDemo/1.0");
								// 设置通知点击跳转目的地
								Intent intent = new Intent(ChooseTracePictures.this, ChooseTracePictures.class);
								request.setNotificationClickIntent(intent);
								// 设置失败重传的次数
								request.setMaxRetries(2);
								// 开始上传
								try {
									UploadService.startUpload(request);
								} catch (Exception exc) {
									// Views may only be changed on the UI thread, so the reset
									// after a failed start is posted there.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											progressBar.setProgress(0);
											button1.setVisibility(View.VISIBLE);
											progressBar.setVisibility(View.GONE);
											Toast.makeText(ChooseTracePictures.this, "上传失败！", Toast.LENGTH_SHORT).show();
										}
									});
								} 
							}else{
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										button1.setVisibility(View.VISIBLE);
										progressBar.setVisibility(View.GONE);
										Toast.makeText(ChooseTracePictures.this, "还未获取到经纬度！", Toast.LENGTH_SHORT).show();
									}
								});
							}
						};
					}.start();
				}
			}
		});    
		initTitle();
	}
	/**
	* 初始化标题栏
	*/
     public void initTitle() {
     titleView = findViewById(R.id.scenit_map_tittle);
     ((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("选择图片");
     titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
     titleView.setBackgroundColor( getResources().getColor(R.color.white));
     LinearLayout reight = (LinearLayout) titleView.findViewById(R.id.ll_reight);
     reight.setVisibility(View.VISIBLE);
     ImageView right = (ImageView) titleView.findViewById(R.id.detail_right_iv);
     right.setImageResource(R.drawable.clbum_button_bg);
     reight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ChooseTracePictures.this, ChooseAllPictures.class);
				// Request code 201 routes the album's returned "urls" list to onActivityResult.
				startActivityForResult(intent, 201);
			}
		});
    }
    
    
    /**
     * 广播监听
     */
    private final AbstractUploadServiceReceiver uploadReceiver = new AbstractUploadServiceReceiver() {
        @Override
        public void onProgress(String uploadId, int progress) {
            // Any progress event, including one that arrives after the activity is resumed, hides
            // the button and shows the bar again.
            progressBar.setProgress(progress);
            button1.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

		@Override
        public void onError(String uploadId, Exception exception) {
			progressBar.setProgress(0);
			button1.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            String message = "Error in upload with ID: " + uploadId + ". " + exception.getLocalizedMessage();
            Toast.makeText(ChooseTracePictures.this, "上传失败！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
            progressBar.setProgress(0);
            button1.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            String message = "Upload with ID " + uploadId + " is completed: " + serverResponseCode + ", " + serverResponseMessage;
            Toast.makeText(ChooseTracePictures.this, serverResponseMessage, Toast.LENGTH_SHORT).show();
            // After success the grid is reset to only the sentinel, so the same photos are not
            // uploaded twice.
            list.clear(); // 上传成功后清空图片集合
            list.add("takephoto");
            adapter.notifyDataSetChanged();
        }
    };

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("theLarge", theLarge);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 广播监听注册
		uploadReceiver.register(this);
	}
	
	@Override
	protected void onPause() {
		// 广播监听取消
		super.onPause();
		// Broadcasts are only received while visible; progress sent while paused is missed, and
		// the next event after onResume sets the bar again.
		uploadReceiver.unregister(this);
	}

    private void startTakePhoto() {
      // 获取存储路径
		String savePath = "";
		// savePath stays empty when external storage is not mounted, which triggers the toast
		// below.
		if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			File saveDir = new File(savePath);
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}
		}
		if (StringUtils.isEmpty(savePath)) {
			Toast.makeText(this,
					"无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
			return;
		}
      //定位到拍摄后的存储路径
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());  
		String PATH = "/DCIM/"+timeStamp + ".jpg";
		File out = new File(savePath,PATH);
		origUri =Uri.fromFile(out);
		theLarge=savePath+PATH;
		FDDebug.i(theLarge);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full-size image to theLarge, rather than
		// returning only a thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
		startActivityForResult(intent, 1);		
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {  
            // 拍照返回
            case 1:  
                if (resultCode == RESULT_OK) { 
		                 	// Scanning makes the new file visible to the media store before it is
		                 	// shown.
		                 	ImageUtils.scanPhoto(this, theLarge); // 需要知道拍摄的图片的路径
		        				FDDebug.i("theLarge",theLarge);
		                 			// Removing and re-adding the sentinel keeps it last after the
		                 			// new path is appended.
		                 			list.remove("takephoto");
		                 			list.add(theLarge);
		                 			list.add("takephoto");
        		        		adapter.notifyDataSetChanged(); 

                } 
                	break;
            	case 201:// 去专辑页面选择图片
                	if (data!=null&&data.getStringArrayListExtra("urls")!=null) {
						list.remove("takephoto");
     					list.addAll(data.getStringArrayListExtra("urls"));
     					list.add("takephoto");
    					adapter.notifyDataSetChanged();
                	} 
            	break;
        		case 202:// 去查看和删除页面
        			if (data!=null) {
        				// The viewer returns the list that is left after any deletions; the list
        				// field then points to that returned list, so the sentinel is appended
        				// again and a new adapter is built around it.
        				list=data.getStringArrayListExtra("CHECKIMGS");
        				list.add("takephoto");
        				adapter = new MyAdapter(ChooseTracePictures.this, list);
        				gridview.setAdapter(adapter);
        			} 
        		break;
        		default:
        		break;  
            }
    }
    public static class ImageItemHolder {
        public ImageView imgItem;
        public ImageView iv_delete;
    }
    
	class MyAdapter extends BaseAdapter {
		// 上下文环境
		private Context context;
		// 数据源
		private List<String> list;
		private ImageView image;

		/**
		 * The adapter holds the list reference it is given, not a copy, so changes made through
		 * either side are shared.
		 */
		public MyAdapter(Context context, List<String> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports ID 0, so IDs cannot tell rows apart.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// 找控件
			View view = LayoutInflater.from(context).inflate(
					R.layout.gridview_item, null);

			ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
			image = (ImageView) view.findViewById(R.id.image);

			// 赋值
			String url = list.get(position);
			FDDebug.i("theLarge", position + "\n"+list.get(position) + ("takephoto".equals(url)));
			if (!("takephoto".equals(url))) {
				Glide.with(ChooseTracePictures.this).load(url).centerCrop().placeholder(R.drawable.loading).error(R.drawable.icon_photo2).into(image);
				iv_delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removal is by the index captured when this row was built, which stays
						// correct because the notify call rebuilds every row with fresh indexes.
						list.remove(position);
						adapter.notifyDataSetChanged();
					}
				});
				image.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(ChooseTracePictures.this,DeletePicturesActivity.class);
						// The sentinel is cut off so the viewer receives only real paths, along
						// with the tapped index.
						intent.putStringArrayListExtra("CHECKIMGS",new ArrayList<String>(list.subList(0, list.size()-1)));
						intent.putExtra("index",position);
						startActivityForResult(intent, 202);
						
					}
				});
			} else {
				iv_delete.setVisibility(View.GONE);
				image.setImageResource(R.drawable.icon_photo2);
				image.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The row is checked again at click time, so the camera opens only if this
						// position still holds the sentinel.
						if ("takephoto".equals(list.get(position))) {
							startTakePhoto();
						}
					}
				});
			}

			return view;
		}
	}
}
