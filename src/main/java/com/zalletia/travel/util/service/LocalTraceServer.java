/*
 * Runs as a background Android service that drives two timers: one drains queued local-data
 * batches, the other uploads pending trace pictures and videos. The static add methods append
 * batches to synchronized queues, and RunlocalData removes them every 500 ms. RungetUpDate runs
 * every second while the device is connected and nothing is in flight; for each entry of listObj
 * it copies the entry's upload data into instance fields, marks its CloPicID in TaskObj and calls
 * uplaodMM. uplaodMM reads those fields and starts an UploadService request. uploadReceiver2
 * matches callbacks back to listObj by fileUpLoadId and releases the CloPicID from TaskObj.
 */
package com.zalletia.travel.util.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.testin.agent.TestinAgent;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.bean.HotBean;
import com.zalletia.travel.bean.HotBeanHotLocal;
import com.zalletia.travel.bean.HotVideo;
import com.zalletia.travel.bean.InsertHotBeanTask;
import com.zalletia.travel.bean.InsertHotVideoTask;
import com.zalletia.travel.bean.InsertMytraceTask;
import com.zalletia.travel.bean.InsertMytraceXTask;
import com.zalletia.travel.bean.InsertTask;
import com.zalletia.travel.bean.MyTrace;
import com.zalletia.travel.bean.NewTraceItem;
import com.zalletia.travel.bean.TraceDetail;
import com.zalletia.travel.bean.TracePicBean;
import com.zalletia.travel.bean.TracePicEntityLocal;
import com.zalletia.travel.bean.TurismDetailsBean;
import com.zalletia.travel.db.DbUtils;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.ImageFactory;
import com.zalletia.travel.util.NetUrl;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

public class LocalTraceServer extends Service{
	
	/**
	 * Static, so the database handle and the queues below are shared across service instances and
	 * reachable from callers that never bind to the service.
	 */
	public static DbUtils db=null;
	/**
	 * Checked in onDestroy: while false, destroying the service immediately starts it again.
	 */
	public static boolean isStopServer=false;
	/**
	 * Default directory for the trace database; iniTraceDb replaces it with a path built from the
	 * real package name.
	 */
	public static String DATABASE_PATH="/data/data/com.eltedor.traveltesti/db";
	public static Context mintent=null;
	/**
	 * CloPicID values of uploads currently in flight, stored as decimal strings (42 becomes "42").
	 * While it holds any entry, RungetUpDate starts no new uploads, and receiver callbacks remove
	 * entries as uploads finish.
	 */
	public static List<String> TaskObj = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * This and the next four lists are work queues filled by the static add methods and emptied by
	 * RunlocalData on the localTask timer thread; synchronizedList makes single add/get/remove
	 * calls thread-safe across those threads.
	 */
	public static List<InsertHotVideoTask> InsertVideoObj= Collections.synchronizedList(new ArrayList<InsertHotVideoTask>());
	public static List<InsertMytraceTask> InsertMytraceObj= Collections.synchronizedList(new ArrayList<InsertMytraceTask>());
	public static List<InsertHotBeanTask> InsertHotBeanObj= Collections.synchronizedList(new ArrayList<InsertHotBeanTask>());
	public static List<InsertTask> InsertTaskTaskObj= Collections.synchronizedList(new ArrayList<InsertTask>());
	public static List<InsertMytraceXTask> InsertMytraceXTaskObj= Collections.synchronizedList(new ArrayList<InsertMytraceXTask>());
	
	@Override
	@Nullable
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service is only ever started.
		return null;
	}
	
	@Override
	public void onCreate()
	{
		// The receiver is registered before either timer is scheduled, so callbacks for uploads
		// started by the first scan are caught.
		super.onCreate();
		FDDebug.i("mytask","开启缓存服务");
		timer = new Timer();
		if (task != null) {
			task.cancel();;
		}
		uploadReceiver2.register(this.getApplicationContext());
		task = new mytask();
		// The upload scan first runs after 2 s and then every 1 s; TimerTask runs on the Timer's
		// own thread, not the main thread.
		timer.schedule(task, 2000, 1000);
		
		timerLocal=new Timer();
		if(taskLocal!=null){
			taskLocal.cancel();;
		}
		taskLocal=new localTask();
		// Local queue draining starts after 1 s and repeats every 500 ms on a second Timer thread,
		// so RunlocalData and RungetUpDate can run concurrently.
		timerLocal.schedule(taskLocal, 1000, 500);
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
	}
	@Override
	public void onDestroy() {
		TestinAgent.leaveBreadcrumb("SendLocationService，onDestroy");  
		FDDebug.i("SendLocationService","destory====");
		// Unregistering the receiver and cancelling both timers stops all scheduled work for this
		// instance before a replacement is possibly started below.
		uploadReceiver2.unregister(this.getApplicationContext());
		timer.cancel();
		timerLocal.cancel();
		super.onDestroy();
		// When isStopServer is false, startService launches a new instance, whose onCreate creates
		// fresh timers and registers the receiver again.
		if(!isStopServer){
			Intent localIntent = new Intent();
			localIntent.setClass(this, LocalTraceServer.class);// 销毁时重新启动Service
			startService(localIntent);
			TestinAgent.leaveBreadcrumb("LocalTraceServer重新开启");
		}else{
			TestinAgent.leaveBreadcrumb("LocalTraceServer正常关闭了");
		}
		
	}
	
	/**
	 * Builds DATABASE_PATH from the context's package name and creates that directory when it is
	 * missing; errors are logged, not thrown.
	 */
	public  static void iniTraceDb(Context ct){
		try{
			if(ct!=null){
				String PackageNameTest=ct.getPackageName();
				FDDebug.i("PackageNameTest="+PackageNameTest);
				// For a package "a.b" this yields "/data/data/a.b/db". With a null context the
				// previous path is kept.
				DATABASE_PATH="/data/data/"+PackageNameTest+"/db";
				FDDebug.i("DATABASE_PATH="+DATABASE_PATH);
				
			}else{
				FDDebug.i("mintent=null");
			}
    	// Stored even when ct is null, so mintent can become null after an earlier call set it.
    	mintent=ct;
		    String writableFileName=DATABASE_PATH+"/TraceDb.db";
			File file =new File(DATABASE_PATH);
			// mkdir creates only the last directory level, so the parent "/data/data/<package>"
			// must already exist.
			if (!file.exists()) {
			    file.mkdir();
			}
		}catch(Exception e){
			FDDebug.e("创建数据库出错了:"+e.toString());
		}
	}
	
	public static void iniCreateTable(){
	}
	/**
	 * Throws NullPointerException when given a null list; an empty list only writes a debug log.
	 */
	public  static  void insertLocalHotTraceDb(List<HotBean> TempTrace){
			int size=TempTrace.size();
			if(size>0){
					for(HotBean t:TempTrace){
		           }
			}else{
				   FDDebug.i("TEST DB no no");
			}
	}
	
	/**
	 * The size, page and orderstr arguments are not read.
	 */
	public  static  List<HotBean> getMyHotBeanHotData(int size,int page,String orderstr){
		  List<HotBean> myTracesH=null;
		  List<HotBeanHotLocal> list = null;
		// Because list starts as null, this branch is skipped and the method returns null; callers
		// must handle a null result.
		if(list!=null&&list.size()>0){
			 myTracesH=new ArrayList<HotBean>();
	   		for (HotBeanHotLocal t:list) {
	   			HotBean tempMyTrace=new HotBean();
	   			tempMyTrace.setId(t.gettraceID());
	   			// The integer hot value is turned into a decimal string, so 17 becomes "17".
	   			tempMyTrace.setHotTem(String.format("%d", t.getHotTem()));
	   			tempMyTrace.setIsshow(t.getIsshow());
	   			tempMyTrace.setTraRemark(t.getTraRemark());
	   			tempMyTrace.setTraTheme(t.getTraTheme());
				tempMyTrace.setTraceDistance(t.getTraceDistance());
				tempMyTrace.setTraceEndTime(t.getTraceEndTime());
				tempMyTrace.setTraceStartTime(t.getTraceStartTime());
				tempMyTrace.setTraSite(t.getTraSite());
				tempMyTrace.setTraTitlepage(t.getTraTitlepage());
				tempMyTrace.setTraType(t.getTraType());
				tempMyTrace.setDef1(t.getDef1());
				tempMyTrace.setTraUser(t.getTraUser());
				tempMyTrace.setUserName(t.getUserName());
				tempMyTrace.setUserPage(t.getUserPage());
	   			myTracesH.add(tempMyTrace);
	   		}
		}
		return myTracesH;
	}
	
	/**
	 * Called by RunlocalData for each queued video batch; an empty batch only writes a debug log.
	 */
	public  static  void initLocalVideoDb(List<HotVideo> TempVideo){
			int size=TempVideo.size();
			if(size>0){
					for(HotVideo t:TempVideo){
		           }
			}else{
				   FDDebug.i("TEST DB no no");
			}
	}
	/**
	 * Always returns null, whatever the arguments.
	 */
	public  static  List<HotVideo> getLocalVideoData(int size,int page,String orderstr){
		return null;
	}
	
	
	/**
	 * Called by RunlocalData for each queued MyTrace batch; an empty batch only writes a debug
	 * log.
	 */
	public  static  void initMyTraceLocalDb(List<MyTrace> TempTrace){
			int size=TempTrace.size();
			if(size>0){
					for(MyTrace t:TempTrace){
		           }
			}else{
				   FDDebug.i("TEST DB no no");
			}
	}
	/**
	 * Walks each trace point and logs its picture and video entries; the list sizes, not PicNum or
	 * VideoNum, bound the inner loops, and null entries are skipped.
	 */
	public static void initTraceDetail(List<TraceDetail> myTraceDetail,int traceID,NewTraceItem newTraceItem){
			for(int i=0;i<myTraceDetail.size();i++){
				FDDebug.i("进入我的旅记点信息：getId="+myTraceDetail.get(i).getId()+"traceID="+traceID+" getSubAdress="+myTraceDetail.get(i).getSubAdress()+" getTracePic="+myTraceDetail.get(i).getPicNum());
				// A point id that is not a number after trim throws NumberFormatException; the
				// exception propagates out to the catch in localTask.run.
				int tempId=Integer.parseInt(myTraceDetail.get(i).getId().trim());
				int PicNum=myTraceDetail.get(i).getPicNum();
				int VideoNum=myTraceDetail.get(i).getVideoNum();
				if(PicNum>0){
					List<TraceDetail.TracePicEntity> allTracePicEntities=myTraceDetail.get(i).getTracePic();
					for(int j=0;j<allTracePicEntities.size();j++){
						TraceDetail.TracePicEntity tracePicEntity=allTracePicEntities.get(j);
						if(tracePicEntity!=null){
							FDDebug.i("进入我的图片点信息："+tracePicEntity.getId()+" "+tracePicEntity.getCloAdress()+" "+tracePicEntity.getFilePath()+" "+tracePicEntity.getCloRemark());
						}
					}
				}
				if(VideoNum>0){
					List<TraceDetail.TraceVideoEntity> allTracePicEntities=myTraceDetail.get(i).getTraceVideo();
					for(int j=0;j<allTracePicEntities.size();j++){
						TraceDetail.TraceVideoEntity tracePicEntity=allTracePicEntities.get(j);
						if(tracePicEntity!=null){
							FDDebug.i("进入我的视频点信息："+tracePicEntity.getId()+" "+tracePicEntity.getCloAdress()+" "+tracePicEntity.getFilePath()+" "+tracePicEntity.getCloRemark());
						}
					}
						
				}
				
			}
	}
	
	
	/**
	 * Same walk as initTraceDetail, but for TurismDetailsBean points, logging each picture with
	 * its point id.
	 */
	public static void initTraceDetailInfo(List<TurismDetailsBean> myTraceDetail,int traceID,HotBean newTraceItem){
		for(int i=0;i<myTraceDetail.size();i++){
			int tempId=myTraceDetail.get(i).getId();
			int PicNum=myTraceDetail.get(i).getPicNum();
			// The video count comes from the list size, not from a stored count, so a null video
			// list throws here.
			int VideoNum=myTraceDetail.get(i).getTraceVideo().size();
			if(PicNum>0)
			{
				List<TracePicBean> allTracePicEntities=myTraceDetail.get(i).getTracePic();
				for(int j=0;j<allTracePicEntities.size();j++){
					TracePicBean tracePicEntity=allTracePicEntities.get(j);
					if(tracePicEntity!=null){
						FDDebug.i("进入普通图片点信息："
								+ "setDetailid="+tempId+" setCloPicID="+tracePicEntity.getId()+" "+tracePicEntity.getCloAdress()+" "+tracePicEntity.getFilePath()+" "+tracePicEntity.getCloRemark());
					}
				}
			}
			if(VideoNum>0){
				List<TracePicBean> allTracePicEntities=myTraceDetail.get(i).getTraceVideo();
				for(int j=0;j<allTracePicEntities.size();j++){
					TracePicBean tracePicEntity=allTracePicEntities.get(j);
					if(tracePicEntity!=null){
						FDDebug.i("进入普通视频点信息："+tracePicEntity.getId()+" "+tracePicEntity.getCloAdress()+" "+tracePicEntity.getFilePath()+" "+tracePicEntity.getCloRemark());
					}
				}
					
			}
			
		}
}
	
	
	/**
	 * Returns the given list unchanged; traceID is not read.
	 */
	public static List<TraceDetail> GetLocalAddTraceDetail(List<TraceDetail> myTraceDetail,int traceID){
		return myTraceDetail;
	}

	/**
	 * This and the next two queries always return null.
	 */
	public static List<TraceDetail> getTraceDetail(int traceID,String TraUser, String startTime) {
		return null;
	}
	
	public static List<TurismDetailsBean> getTraceDetailInfo(int traceID,String TraUser, String startTime) {
		return null;
	}
	
	public static List<MyTrace> getMyTraceData(String traUser,int PageSize,int page,String orderStr){
		return null;
	}
	
	
	public static void addTracePicEntity( TraceDetail.TracePicEntity localPoint ,
			int traceID,String filePath, String upload_id,String startTime,String lat,String lng,String adress) {
	}
	public  void UpDatePicEntity(TracePicEntityLocal Obj,int CloPicID,String point_time){
	}
	
	
	
	public static void UpdateMyTraceLocalDb( NewTraceItem newTraceItem,  String isShow,String TraceName) {
	}
	public static void DelMyTraceDb(int Traceid,String TraceStartTime,String TraUser) {
	}
	
	public static void DelMyTracePointDb(int Traceid,String TraceStartTime,String TraUser) {
	}
	
	public static void DelPicEntity(TracePicEntityLocal CeanPicID){
	}
	
	public static void DelPicEntity(String CloPicID,int Traceid,String TraceStartTime,String TraUser){
	}
	public static void DelHotTraceDb(int Traceid,String TraceStartTime,String TraUser){
	}
	
	public static void UpdatePicEntity(TracePicEntityLocal Obj,int tempid,String group_name,String lat_lng){
	}
	
	
	
	/**
	 * This and the following add methods only queue a batch; the batch is processed on the next
	 * localTask tick, at most about 500 ms later.
	 */
	public static void addLocalAndUptateVideoTask(List<HotVideo> TempTrace){
		InsertHotVideoTask obj=new InsertHotVideoTask();
		obj.setHotBean(TempTrace);
		InsertVideoObj.add(obj);
	}
	public static void addLocalAndUptateTask(List<HotBean> TempTrace){
		InsertHotBeanTask obj=new InsertHotBeanTask();
		obj.setHotBean(TempTrace);
		InsertHotBeanObj.add(obj);
	}
	public static void addTaskLocalMyTrace(List<MyTrace> myTraces) {
		InsertMytraceTask obj=new InsertMytraceTask();
		obj.setHotBean(myTraces);
		InsertMytraceObj.add(obj);
	}
	
	/**
	 * Bundles a trace's points with its trace id and item; RunlocalData later passes them to
	 * initTraceDetail, reading the id from the item rather than the stored traceID.
	 */
	public static void addTaskMytraceXTaskObj(List<TraceDetail> myTraceDetail,int traceID,NewTraceItem newTraceItem) {
		InsertMytraceXTask obj=new InsertMytraceXTask();
		obj.setHotBean(newTraceItem);
		obj.settraceID(traceID);
		obj.setTurismDetailsBeans(myTraceDetail);
		InsertMytraceXTaskObj.add(obj);
	}
	
	
	
	/**
	 * Drains the five queues in a fixed order: videos, my traces, hot beans, detail info, then
	 * trace details.
	 */
	public void RunlocalData(){
		  if(InsertVideoObj.size()>0){
			  for(int i=0;i<InsertVideoObj.size();i++){
				   initLocalVideoDb(InsertVideoObj.get(i).gethotBean());
				   // remove(i--) deletes the processed head and steps back, so the loop keeps
				   // reading index 0. With three queued batches the indexes go 0, 0, 0 until the
				   // list is empty, and batches added during the loop are processed as well.
				   InsertVideoObj.remove(i--);
			   }
		   }
		   if(InsertMytraceObj.size()>0){
			   for(int i=0;i<InsertMytraceObj.size();i++){
				   initMyTraceLocalDb(InsertMytraceObj.get(i).gethotBean());
				   InsertMytraceObj.remove(i--);
			   }
		   }
		   if(InsertHotBeanObj.size()>0){
			   for(int i=0;i<InsertHotBeanObj.size();i++){
				   insertLocalHotTraceDb(InsertHotBeanObj.get(i).gethotBean());
				   InsertHotBeanObj.remove(i--);
			   }
		   }
		   if(InsertTaskTaskObj.size()>0){
			   for(int i=0;i<InsertTaskTaskObj.size();i++){
				   initTraceDetailInfo(InsertTaskTaskObj.get(i).getTurismDetailsBeans(),InsertTaskTaskObj.get(i).gethotBean().getId(),InsertTaskTaskObj.get(i).gethotBean());
				   InsertTaskTaskObj.remove(i--);
			   }
		   }
		   if(InsertMytraceXTaskObj.size()>0){
			   for(int i=0;i<InsertMytraceXTaskObj.size();i++){
				   initTraceDetail(InsertMytraceXTaskObj.get(i).getTurismDetailsBeans(),InsertMytraceXTaskObj.get(i).gethotBean().getId(),InsertMytraceXTaskObj.get(i).gethotBean());
				   InsertMytraceXTaskObj.remove(i--);
			   }
		   }
	}
	/**
	 * Each scan refreshes isOpenNet. Offline or with an upload still in TaskObj, the scan does
	 * nothing.
	 */
	public void RungetUpDate(){
			isOpenNet=  DeviceUtils.isConn(getApplicationContext());
			if(isOpenNet){
				// Uploads are started only once every earlier one has reported error or
				// completion, so each scan starts a whole round of pending entries at once.
				if(TaskObj.size()>0){
					FDDebug.i( "有任务未完成-----------等待进行下次扫描");
				}else{
					lock.lock();
						if(listObj!= null&&listObj.size()>0){ 
								for(int i=0;i<listObj.size();i++){
									// An entry whose CloPicID is already in flight is only logged
									// and skipped.
									if(TaskObj.contains(String.format("%d",listObj.get(i).getCloPicID()))){
										FDDebug.i("任务进行中-----:"+listObj.get(i).getCloPicID());
									}else{		
										FDDebug.i( "需要上传的记录文件路径是:"+listObj.get(i).getfilePath()+"旅记是:"+listObj.get(i).gettraceID());
										newTraceItem=new NewTraceItem();
										newTraceItem.setId(listObj.get(i).gettraceID());
										newTraceItem.setTraceStartTime(listObj.get(i).getTraceStartTime());
										upload_id=listObj.get(i).getfileUpLoadId();
										upload_string=listObj.get(i).getcloAdress();
										upload_lat=listObj.get(i).getlat();
										upload_lng=listObj.get(i).getlng();
										filePath=listObj.get(i).getfilePath();
										// uplaodMM reads these instance fields and pointObj rather
										// than taking arguments, so they must be set immediately
										// before the call and must not change until it returns.
										pointObj=i;
										// Marked before the upload starts, so the receiver can
										// find and release the entry even if a callback arrives
										// quickly.
										TaskObj.add(String.format("%d", listObj.get(i).getCloPicID()));
										uplaodMM();
							           }
								}
							}
				}
			}
	}
	/*
	 * 视频和图片上传
	 */
  public  void uplaodMM() {
	  // Builds and starts one multipart upload for the entry at pointObj: a video goes with a
	  // generated thumbnail, and a picture goes as a resized copy plus a small thumbnail.
	  String FilesDate=new SimpleDateFormat("yyyy-MM-dd HH mm ss ").format(new Date());
	  try {
		// The address field is URL-encoded in place, so the encoded text replaces upload_string
		// for later readers.
		upload_string=URLEncoder.encode(upload_string, "UTF-8");
	  } catch (UnsupportedEncodingException e1) {
		e1.printStackTrace();
	  }
	  // The query carries the trace id, trace start time, current epoch milliseconds, longitude,
	  // latitude and encoded address; the server is reached through the NetUrl parts.
	  String upload_path=NetUrl.ip+NetUrl.port+NetUrl.proname+NetUrl.trace+"cmd=addtraces"+"&traceID="+newTraceItem.getId()+"&time="+newTraceItem.getTraceStartTime()+"&fileTime="+new Date().getTime()+"&Lng="+upload_lng+"&Lat="+upload_lat+"&sdress="+upload_string;
	  FDDebug.i("上传参数:"+upload_path);
      List<HashMap<String, List<String>>> file_nameStrings = new ArrayList<>();
      if(upload_id.equals("")){
	   	upload_id=UUID.randomUUID().toString();
	  }
	  // The receiver finds the entry by comparing each entry's fileUpLoadId with the callback's
	  // uploadId, so this write is what links callbacks to the picture.
	  listObj.get(pointObj).fileUpLoadId=upload_id;
      final UploadRequest request = new UploadRequest(getApplicationContext(), upload_id, upload_path);
      Map<String,String> header= new HashMap<String, String>();
      // The session cookie that ZalletiaApp adds to the map is sent with the request, so the
      // server sees the same login session as the app.
      ZalletiaApp.getInstance().addSessionCookie(header);
      request.addHeader("Cookie", header.get("Cookie"));                    
      // Only the ".mp4" suffix selects the video path; every other file is treated as an image.
      if(filePath.endsWith(".mp4"))
		{
			FDDebug.i("上传的视频文件是:"+filePath);
			      String file_path_video=filePath;
			      
			      String filename_video=new File(file_path_video.trim()).getName();
			      int weight=FDDisplayManagerUtil.getWidth(getApplicationContext());
			      // The thumbnail is square, with both sides equal to the screen width in pixels.
			      String path_video= FDDisplayManagerUtil.createVideoThumbnail(file_path_video, weight,weight);
			      // replace swaps every dot, so "a.jpg" becomes "a_tk.jpg" but "a.b.jpg" becomes
			      // "a_tk.b_tk.jpg".
			      String filename_video_o=new File(path_video).getName().replace(".","_tk.");
			      
			      request.addFileToUpload(path_video, filename_video_o, filename_video_o, "application/octet-stream");
			      request.addFileToUpload(file_path_video, filename_video, filename_video, "application/octet-stream");
				request.setNotificationConfig(R.drawable.laiya138, getString(R.string.app_name), "上传中！", "", "上传失败", false);
				request.setCustomUserAgent("UploadServiceDemo/1.0");
				request.setMaxRetries(2);
		}
		else
		{
				FDDebug.i("上传的图片文件是:"+filePath);
				String file_path=filePath;
				String filename = new File(file_path.trim()).getName();
				 String file_tmp_name="tmp"+filename;
				 // The directory prefix is cut at the last occurrence of the file name, so
				 // "/s/p/a.jpg" gives "/s/p/tmpa.jpg".
				 String file_tmp_path=file_path.substring(0,file_path.lastIndexOf(filename))+file_tmp_name;

				 // For "a.jpg" the thumbnail is "a_tk.jpg" in the same directory.
				 String file_tmp_name_tk=filename.replace(".","_tk.");
				 String file_tmp_path_tk=file_path.substring(0,file_path.lastIndexOf(filename))+file_tmp_name_tk;
				 // Existing derived files are reused and not regenerated, so a retry uploads the
				 // copies made the first time.
				 if(!new File(file_tmp_path).exists()) {
					ImageFactory ImFct=new ImageFactory();
					 FDDebug.i("上传文件地址:"+file_tmp_path+"不存在,进行创建");
					ImFct.ratioAndGenThumb(	file_path, file_tmp_path,600,600, false);
				}
				if(!new File(file_tmp_path_tk).exists()) {
					ImageFactory ImFct=new ImageFactory();
					FDDebug.i("上传文件地址:"+file_tmp_path_tk+"不存在进行创建");
					// The thumbnail box is one fifth of the screen width, for example 216×216 on a
					// 1080-pixel-wide screen.
					ImFct.ratioAndGenThumb(file_path, file_tmp_path_tk,FDDisplayManagerUtil.getWidth(getApplicationContext())/5,
					FDDisplayManagerUtil.getWidth(getApplicationContext())/5, false);
				}
				request.addFileToUpload(file_tmp_path, file_tmp_name, filename, "application/octet-stream");
				request.addFileToUpload(file_tmp_path_tk, file_tmp_name_tk, file_tmp_name_tk, "application/octet-stream");
				List<String> urls=new ArrayList<>();
				urls.add(file_tmp_path);
				urls.add(file_tmp_path_tk);
				HashMap<String, List<String>> stringListHashMap = new HashMap<>();
				// The two generated paths are kept under the upload id in ZalletiaApp, so other
				// app code can find the files made for this upload.
				stringListHashMap.put(upload_id, urls);
				file_nameStrings.add(stringListHashMap);
				ZalletiaApp.getInstance().setFile_name(file_nameStrings);
				request.setCustomUserAgent("UploadServiceDemo/1.0");
				request.setMaxRetries(2);
		}
      try {
        // A failure to start is logged, and the CloPicID is released from TaskObj.
        UploadService.startUpload(request);
      } catch (Exception exc) {
    	  FDDebug.i("上传异常！");
    	  TaskObj.remove(String.format("%d",listObj.get(pointObj).getCloPicID()));
      }
    }
  /**
   * Like the image branch of uplaodMM, but on a new thread, and it loops over url_list with a
   * fresh UUID per file and always regenerates both derived images.
   */
  private void upolad_(){
	  new Thread() {
		  @Override
		  public void run() {
			  super.run();
			  String FilesDate=new SimpleDateFormat("yyyy-MM-dd HH mm ss ").format(new Date());
			  try {
				  upload_string=URLEncoder.encode(upload_string, "UTF-8");
			  } catch (UnsupportedEncodingException e1) {
				  e1.printStackTrace();
			  }
			  String upload_path=NetUrl.ip+NetUrl.port+NetUrl.proname+NetUrl.trace+"cmd=addtraces"+"&traceID="+newTraceItem.getId()+"&time="+newTraceItem.getTraceStartTime()+"&fileTime="+new Date().getTime()+"&Lng="+upload_lng+"&Lat="+upload_lat+"&sdress="+upload_string;
			  FDDebug.i("上传参数:"+upload_path);
			  List<HashMap<String, List<String>>> file_nameStrings = new ArrayList<>();
			  for (int i=0;i<url_list.size();i++){
				  String upload_id=UUID.randomUUID().toString();
				  listObj.get(pointObj).fileUpLoadId=upload_id;
				  UploadRequest request = new UploadRequest(getApplicationContext(), upload_id, upload_path);
				  Map<String,String> header= new HashMap<String, String>();
				  ZalletiaApp.getInstance().addSessionCookie(header);
				  request.addHeader("Cookie", header.get("Cookie"));

				  String file_path=url_list.get(i);
				  String filename = new File(file_path.trim()).getName();
				  String file_tmp_name="tmp"+filename;
				  // String.replace swaps every occurrence of the file name in the path, including
				  // any matching directory name.
				  String file_tmp_path=file_path.replace(filename,file_tmp_name);

				  String file_tmp_name_tk=filename.replace(".","_tk.");
				  String file_tmp_path_tk=file_path.replace(filename,file_tmp_name_tk);

				  ImageFactory ImFct=new ImageFactory();

				  ImFct.ratioAndGenThumb(	file_path, file_tmp_path,600,600, false);
				  ImFct.ratioAndGenThumb(file_path, file_tmp_path_tk,FDDisplayManagerUtil.getWidth(getApplicationContext())/5,
						  FDDisplayManagerUtil.getWidth(getApplicationContext())/5, false);

				  request.addFileToUpload(file_tmp_path, file_tmp_name, filename, "application/octet-stream");
				  request.addFileToUpload(file_tmp_path_tk, file_tmp_name_tk, file_tmp_name_tk, "application/octet-stream");
				  List<String> urls=new ArrayList<>();
				  urls.add(file_tmp_path);
				  urls.add(file_tmp_path_tk);
				  HashMap<String, List<String>> stringListHashMap = new HashMap<>();
				  stringListHashMap.put(upload_id, urls);
				  file_nameStrings.add(stringListHashMap);
				  ZalletiaApp.getInstance().setFile_name(file_nameStrings);
				  request.setCustomUserAgent("UploadServiceDemo/1.0");
				  request.setMaxRetries(2);
				  try {
					  UploadService.startUpload(request);
				  } catch (Exception exc) {
					  FDDebug.i("上传异常！");
				  }
			  }
		  }
	  }.start();
  }

  
  
  
  
  
   
  /**
   * Translates UploadService broadcasts back to listObj entries by upload id; every outcome frees
   * the CloPicID in TaskObj so the next scan can proceed.
   */
  private final AbstractUploadServiceReceiver uploadReceiver2 = new AbstractUploadServiceReceiver() {

    @Override
    public void onProgress(String uploadId, int progress) {
    	 FDDebug.i(uploadId+" 任务进度："+progress);
    }

    // On error the entry is only released from TaskObj, not deleted, so a later scan uploads it
    // again with the same fileUpLoadId.
    @Override
    public void onError(String uploadId, Exception exception) {
    	 FDDebug.i("onError进入任务失败-----"+uploadId);
            for(int i=0;i<listObj.size();i++){
				 if(listObj.get(i).fileUpLoadId.equals(uploadId)){
					 FDDebug.i( "任务失败-----:"+listObj.get(i).getCloPicID());
					 TaskObj.remove(String.format("%d",listObj.get(i).getCloPicID()));
						 
				}
			}	
    }  
    
    // With a null response message nothing is released, so the CloPicID stays in TaskObj and keeps
    // RungetUpDate from starting new uploads.
    @Override
	public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
    		JSONObject jsonObject=null;
    		if(serverResponseMessage!=null){
        		 try{
        			 jsonObject= JSON.parseObject(serverResponseMessage);
        			}
        			catch(Exception ex){
        		   }
        		 if(jsonObject!=null){
        			 // A "flag" value of "1" counts as success. If DelPicEntity throws, the catch
        			 // still removes the id from TaskObj.
        			 if("1".equals(jsonObject.getString("flag")) ){
        				 for(int i=0;i<listObj.size();i++){
        					 if(listObj.get(i).fileUpLoadId.equals(uploadId)){
        						 try {
        							DelPicEntity(listObj.get(i));
        		     				TaskObj.remove(String.format("%d",listObj.get(i).getCloPicID()));
        		     				FDDebug.i( "任务成功-----:"+listObj.get(i).getCloPicID());
        						} catch (Exception e) {
        							TaskObj.remove(String.format("%d",listObj.get(i).getCloPicID()));
        		     				FDDebug.i( "任务异常-----:"+listObj.get(i).getCloPicID());
        						}
        						
        					}
        				}	
        			 }else{
 			        	 // Any other flag value is also handled by deleting the entry and freeing
 			        	 // its id, so the entry is not retried.
 			        	 FDDebug.i( "任务失败no-----:"+uploadId);
 			        	 for(int i=0;i<listObj.size();i++){
 	        					 if(listObj.get(i).fileUpLoadId.equals(uploadId)){
 	        						DelPicEntity(listObj.get(i));
 	        						TaskObj.remove(String.format("%d",listObj.get(i).getCloPicID()));
 	        						FDDebug.i( "任务失败,进行任务删除-----:"+listObj.get(i).getCloPicID()+" 剩余任务数："+TaskObj.size());
 	        					  }
 	        				}	
        			 }
        		 }else{
 		        	 // A body that cannot be parsed as JSON leaves jsonObject null and is handled
 		        	 // the same way: entry deleted and id released.
 		        	 FDDebug.i( "任务失败-----:"+uploadId);
	        			 for(int i=0;i<listObj.size();i++){
	        					 if(listObj.get(i).fileUpLoadId.equals(uploadId)){
	        						DelPicEntity(listObj.get(i));
	        						TaskObj.remove(String.format("%d",listObj.get(i).getCloPicID()));
	        						FDDebug.i( "任务成功-----:"+listObj.get(i).getCloPicID());
	        						
	        					}
	        				 }	
        		 }
        	 }
    }
  };
  /**
   * Runs RunlocalData on the timerLocal thread. Exceptions are caught, so the Timer keeps firing;
   * the batch that failed stays queued and is tried again on the next tick.
   */
  class localTask extends TimerTask{
		@Override
		public void run() {
			try{
				RunlocalData();
			}catch(Exception e){
				FDDebug.i("localTask");
				}
			}
	}
  
  /**
   * Runs RungetUpDate on the upload timer thread. Catching every exception keeps the Timer alive,
   * since an uncaught exception would end the Timer thread and stop all later scans.
   */
  class mytask extends TimerTask{
		@Override
		public void run() {
			try{
				FDDebug.i("mytask","定时上传任务");
				RungetUpDate();
			}catch(Exception e){
				FDDebug.i("mytask","定时上传任务 异常");
			}
					
		}
  }
  /**
   * Pending picture and video entries scanned for upload. It is read only when non-null and is
   * indexed by pointObj and matched by fileUpLoadId in the receiver.
   */
  public List<TracePicEntityLocal> listObj;
  private NewTraceItem newTraceItem;
  private Timer timer;
  mytask task = null;
  
  private Timer timerLocal;
  localTask taskLocal = null;
  
  
  
  
  /**
   * Index into listObj of the entry uplaodMM is about to upload, set by RungetUpDate just before
   * each call.
   */
  public int  pointObj=0;
  private final ReentrantLock lock = new ReentrantLock();
  boolean isOpenNet=false;
  /**
   * Starts empty so that uplaodMM's equals("") check works before any entry has been read.
   */
  private String upload_id="";
  private String upload_string="";
  private String upload_lat;
  private String upload_lng;
  public  String filePath="";
  
  private ArrayList<String> url_list=new ArrayList<>();
}
