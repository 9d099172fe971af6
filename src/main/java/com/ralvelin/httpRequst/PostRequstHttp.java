/*
 * Sends a POST with no request body and, for a 200 response whose body starts with "{", parses it
 * into a JSONObject. getHttpClient builds a fresh client with 10-second connect and read timeouts
 * on every call. PostHttp shuts that client's connection manager down before returning, so no
 * client is reused between calls.
 */
package com.ralvelin.httpRequst;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PostRequstHttp {
	private static final int REQUEST_TIMEOUT = 10 * 1000;//设置请求超时10秒钟  
    private static final int SO_TIMEOUT = 10 * 1000;  //设置等待数据超时时间10秒钟  
    private List<NameValuePair> mlist;
    
    public PostRequstHttp(){
    	
    }
    
    public void setParamList(String paramName0,String paramValue0){
    	List<NameValuePair>  list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("fname", "demo_user"));
		list.add(new BasicNameValuePair("fpwd", "PASSWORD_PLACEHOLDER"));
		mlist = list;
    }
    
	/**
	 * Returns null on a non-200 status, a body not starting with "{", a JSON parse error, or any
	 * protocol or I/O exception. Exceptions are printed, never thrown to the caller.
	 */
	public JSONObject PostHttp(String URL){
		JSONObject jsonObject = null;
	    HttpPost httpPost = new HttpPost(URL);  
	       
	    HttpClient client = getHttpClient(); 
	       
	    try {  
	        // Perform the request and check the status code  
	        HttpResponse response = client.execute(httpPost);  
	        
	        if (response != null  && response.getStatusLine().getStatusCode()==HttpStatus.SC_OK) {  
	        	String responseBody = EntityUtils.toString(response.getEntity(),HTTP.UTF_8);  
	        	Log.i("PostRequstHttp.java","响应结果为：\n"+responseBody);
	        	// Only bodies that look like a JSON object are parsed, so an array or a plain-text
	        	// body leaves the result null.
	        	if(responseBody.startsWith("{")){
	        		try {
						jsonObject = new JSONObject(responseBody);
					} catch (JSONException e) {
						System.out.println("222222222222222");
						e.printStackTrace();
					} 
	        	}
	        }  
	    }  
	    catch (ClientProtocolException e) {  
	        e.printStackTrace();  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    } finally {
	        // Shutting down in finally releases the connection on every path, including after an
	        // exception, which is why a new client is needed per request.
	        client.getConnectionManager().shutdown();
	    }  
		return jsonObject;
	}
    /** 
     * 获得HttpClient对象 
     * 
     * @return 
     */  
	private HttpClient getHttpClient() {
		// 设置请求和等待数据超时时间10秒钟
		HttpParams httpParams = new BasicHttpParams();
		// The connection timeout limits how long opening the connection may take, and the socket
		// timeout limits each wait for data; both are 10,000 ms.
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParams);
		return client;
	}
}
