/*
 * Downloads images one after another on the background thread, pairing each ImageView with the URL
 * at the same index. The results are applied to all views together in onPostExecute, which runs on
 * the UI thread. The constructor sizes the bitmap array from the image list, so urls must hold at
 * least as many entries as images. A failed download leaves null in its slot, and setting that
 * null clears the matching view's image.
 */
package com.ralvelin.httpRequst;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

/**
 * 加载网络图片的AsyncTask
 * 此类不进缓存处理
 *
 */
public class SimpleLoadPicAsyncTask extends AsyncTask<String, String, String> {
	
	
	//请求图片下载存储的ImageView引用列表
	LinkedList<ImageView> images;
	//需要下载图片地址的列表
	LinkedList<String> urls;
	//下载成功后的Bitmap的引用列表
	Bitmap[] bitmapArray;
	int[] currArray;
	
	private int total;
	
	public SimpleLoadPicAsyncTask(LinkedList<ImageView> image,LinkedList<String> url){
		super();
		this.images = image;
		this.urls = url;
		bitmapArray = new Bitmap[images.size()];
		currArray =  new int[images.size()];
	}
	
	@Override
	protected String doInBackground(String... params) {
		// The count is stored in a field because onPostExecute, which runs after this method
		// finishes, loops over the same range.
		total = images.size();
		for(int i=0;i<total;i++){
			currArray[i] = i;
			Bitmap bitmap = getHttpBitmap(urls.get(i));
			bitmapArray[i] = bitmap;
		}
		return null;
	}
    /**
     * 获取网落图片资源
     * @param url
     * @return
     */
    public Bitmap getHttpBitmap(String url){
           // Returns null if the URL is malformed, the connection fails or the stream cannot be
           // decoded. Any exception is printed and swallowed, and the method still returns
           // normally.
           URL myFileURL;
           Bitmap bitmap=null;
           try{
                myFileURL = new URL(url);
                //获得连接
                HttpURLConnection conn=(HttpURLConnection)myFileURL.openConnection();
                //设置超时时间为7000毫秒，conn.setConnectTimeout(0);表示没有时间限制
                conn.setConnectTimeout(7000);
                //连接设置获得数据流
                conn.setDoInput(true);
                //不使用缓存
                conn.setUseCaches(false);
                //得到数据流
                InputStream is = conn.getInputStream();
                //解析得到图片
                bitmap = BitmapFactory.decodeStream(is);
                //关闭数据流
                is.close();
           }catch(Exception e){
        	   e.printStackTrace();
           }
           System.out.println("图片下载成功！");
           return bitmap;

     }
    
    @Override
    protected void  onPostExecute(String str){
    	// Runs only after every download has finished, so no view changes until the whole batch is
    	// done.
    	for(int i=0;i<total;i++){
    		
    		images.get(i).setImageBitmap(bitmapArray[i]);
    	}
    	
    }

}
