/*
 * Collects a phone number, checks it on the device, asks the server to send a verification code to
 * it and, when the server accepts, hands over to BindPhoneCommitActivity. onCreate wires the
 * submit button and creates a Volley queue, which onDestroy stops. A click runs GetVerifyCode,
 * then judgePhoneNums, then sendSMS. The JSON reply is read for a "flag" of "1", which posts
 * message 200 to the handler. The handler starts the next screen with the typed number as the
 * "phone" extra and closes this one. A loading dialog is shown before the request and dismissed in
 * both the success and the error listener.
 */
package com.zalletia.travel.personal_center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.home.UserFragement;
import com.zalletia.travel.util.CommonTools;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.Json;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BindPhoneActivity extends Activity implements View.OnClickListener{
	
	private View titleView;
	private EditText userNameuser;
	private Button bnregist;
	private RequestQueue requestQueue;
	private StringRequest request;
	private StringRequest requestregist;
	private ImageButton userbackview;
	
	private GoogleApiClient client;
	Context mContext;
	private Dialog dialog;
	
	private static LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(5000);
	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(10, 50, 0, TimeUnit.MILLISECONDS, workQueue);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_bind_phone);
		mContext=this;				
		initTitle();
		userNameuser=(EditText) findViewById(R.id.regist_userNameText);
		bnregist=(Button) findViewById(R.id.regist_bnregist1);		
		bnregist.setOnClickListener(this);
		// Each activity gets its own queue, and onDestroy stops it. Volley delivers the listeners
		// below on the main thread, so they can touch views and show toasts directly.
		requestQueue=Volley.newRequestQueue(this);
		requestQueue.start();
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}
	
	public void initTitle() {
		titleView = findViewById(R.id.scenit_list_tittle);
		((TextView) titleView.findViewById(R.id.title_detail_tv))
				.setText("绑定手机号");	
		titleView.findViewById(R.id.detail_back_ll).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_bnregist1:
			GetVerifyCode();
			break;
		case R.id.userbackview1:
			finish();
			break;
		default:
			break;
		}
		
	}
	
	
	/**
	 * 获取验证码请求、URL拼接
	 */
	public void GetVerifyCode(){
		Log.i("获取验证码", "获取验证码事件...");
		userNameuser=(EditText) findViewById(R.id.regist_userNameText);
		// The number is kept in the phoneNums field, which is declared further down the class.
		phoneNums=userNameuser.getText().toString();
		// Both checks in judgePhoneNums must pass. For example, a 10-digit entry shows the toast
		// and sends no request.
		if(!judgePhoneNums(phoneNums)){
			Toast.makeText(this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
		}else{
			// The dialog is held in a field so that the response and error listeners can dismiss
			// it.
			dialog=CreateDialog.createLoadingDialog(mContext, mContext.getString(R.string.loading));//加载数据中...
			dialog.show();
			sendSMS(phoneNums);
		}
	}
	
	public void sendSMS(String tel) {
		List<String> parm = new ArrayList<String>();

		parm.add("cmd=verify");
		// The '&' separator is part of this entry itself, so the parameters are passed to
		// getServerURL already joined as query text.
		parm.add("&tel=" + tel);

		String url = CommonTools.getServerURL("tour", parm);
		Log.i("发送短信URL：", url);
		// This two-listener StringRequest constructor issues a GET to the assembled URL.
		request = new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				if (dialog != null) {
					dialog.dismiss();
				}
				JSONObject dataJsonObject = Json.parseObject(response);
				// A null parse result is treated like a failed request, with the same toast as the
				// error listener.
				if (dataJsonObject == null) {
					Toast.makeText(BindPhoneActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// Putting the literal first means a missing "flag" counts as failure instead of
				// throwing.
				if ("1".equals(dataJsonObject.getString("flag"))) {
					Toast.makeText(BindPhoneActivity.this,
							dataJsonObject.getString("result"),
							Toast.LENGTH_SHORT).show();
					// Continuing to the next screen goes through the handler, which reads the edit
					// text again at that moment.
					handler.sendEmptyMessage(200);

				}else{
					Toast.makeText(BindPhoneActivity.this,
							dataJsonObject.getString("result"),
							Toast.LENGTH_SHORT).show();
				}
				
				
			}
			
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(BindPhoneActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		requestQueue.add(request);

	}
	
	/**
	 * 判断手机号码是否合理
	 * 
	 * @param phoneNums
	 */
	private boolean judgePhoneNums(String phoneNums) {
		// Both the 11-character length and the mobile-number pattern are required. An empty string
		// fails the length check.
		if (CommonTools.isMatchLength(phoneNums, 11) && CommonTools.isMobileNO(phoneNums)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 返回登录界面
	 */
	public void GoUserloginview(){		
		finish();	
	}
	/**
	 * 进入
	 */
	public void GoUserloginMain(){
		Intent intent = new Intent(this, UserFragement.class);
		startActivity(intent);		
	}
	
	private String phoneNums;
	
	/**
	 * This Handler is created with the activity, so it runs on the main thread's looper. It reacts
	 * only to what == 200.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==200){
				Intent intent = new Intent(BindPhoneActivity.this, BindPhoneCommitActivity.class);
				// The "phone" key must match the key that BindPhoneCommitActivity reads in its
				// onCreate.
				intent.putExtra("phone", userNameuser.getText().toString());
				startActivity(intent);
				finish();
			}
		}
	};
	

}
