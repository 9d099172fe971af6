/*
 * Second step of phone binding. It shows the number passed in the "phone" extra, lets the user
 * request the code again behind a 30-second countdown, and submits the code and a password to bind
 * that number. onCreate starts the countdown at once, because the previous screen has just had a
 * code sent. registUser takes tokenID and bandtype from preferences and builds a thridBandTel URL
 * whose values are all URL-encoded, with the password encrypted first. When the flag is "1", it
 * stores the number under "bandPhone" and finishes. The counter i is shared by a background thread
 * and verifyhandler: the thread posts -9 each second and -8 at the end, which re-enables the
 * button and resets i.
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
import com.eltedor.traveltesti.R;
import com.zalletia.login.LoginEncrypt;
import com.zalletia.travel.home.UserFragement;
import com.zalletia.travel.util.CommonTools;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.Json;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BindPhoneCommitActivity extends Activity implements View.OnClickListener{
	
	private View titleView;
	private EditText userNamepwd;
	private EditText userNamesec;
	private Button bnregist;
	private Button verify_1;
	private RequestQueue requestQueue;
	private StringRequest request;
	private StringRequest requestregist;
	private ImageButton userbackview;
	private String phoneNums;
	
	Context mContext;
	private Dialog dialog;
	String userName;
	TextView tvPhone;
	
	private static LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(5000);
	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(10, 50, 0, TimeUnit.MILLISECONDS, workQueue);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_bindphone_commit);
		mContext=this;				
		initTitle();
		// This can be null if the screen was started without the extra. judgePhoneNums and
		// encodeParam are what later receive it.
		userName=getIntent().getStringExtra("phone");

		userNamepwd=(EditText) findViewById(R.id.regist_pwdtext);
		userNamesec=(EditText) findViewById(R.id.regist_passwdText);
		tvPhone=(TextView)findViewById(R.id.tvPhone);

		// The empty-string prefix makes a null number display as the text "null" instead of
		// throwing.
		tvPhone.setText(""+userName);
		bnregist=(Button) findViewById(R.id.regist_bnregist1);		
		bnregist.setOnClickListener(this);
		verify_1=(Button) findViewById(R.id.verify_1);		
		verify_1.setOnClickListener(this);
		requestQueue=Volley.newRequestQueue(this);
		requestQueue.start();
		// This runs only after verify_1 has been looked up above, because waitTime disables that
		// button and sets its text.
		waitTime();
		// One dialog is created here and reused by both GetVerifyCode and registUser, which only
		// show it when it is non-null.
		dialog=CreateDialog.createLoadingDialog(mContext, mContext.getString(R.string.loading));//加载数据中...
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
			registUser();
			break;
		case R.id.verify_1:			
			GetVerifyCode();
			break;
		case R.id.userbackview1:			
			GoUserloginview();
			break;
		default:
			break;
		}
		
	}
	public void registUser(){
		
		String pwd=userNamepwd.getText().toString();
		String sec=userNamesec.getText().toString();
		
		// Only the password length is checked here, with six characters as the minimum. The
		// verification code in sec goes to the server unchecked.
		if(pwd.length()<6){
			Toast.makeText(this, "密码长度小于6", Toast.LENGTH_SHORT).show();
		}
		else{
			// The empty defaults make a missing preference fail the isEmpty check below, so no
			// request is sent without both values.
			String tokenID=""+ PreferenceUtils.getPrefString(getApplicationContext(), "tokenID", "");
			String bandtype=""+ PreferenceUtils.getPrefString(getApplicationContext(), "bandtype", "");
			if(!StringUtils.isEmpty(tokenID)&&!StringUtils.isEmpty(bandtype)) {
				if (dialog != null) {
					dialog.show();
				}
				// Every value goes through encodeParam, so characters such as '&' cannot break the
				// query. For example, "a&b" becomes "a%26b". The password is encrypted with
				// LoginEncrypt.Enc before it is encoded.
				String urlc = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour
						+ "cmd=thridBandTel&tokenID=" + encodeParam(tokenID) + "&tel=" + encodeParam(userName) + "&bandType=" + encodeParam(bandtype) + "&sec=" + encodeParam(sec) + "&pass=" + encodeParam(LoginEncrypt.Enc(pwd));
				// the full URL carries the token and the password, so only the command is logged
				Log.i("注册：", "cmd=thridBandTel");
				requestregist = new StringRequest(urlc, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (dialog != null) {
							dialog.dismiss();
						}
						Log.i("reginsterpath", response);
						Log.i("LOGIN", "=====GET====onSuccessResponse============" + response);
						JSONObject dataJsonObject = Json.parseObject(response);
						if (dataJsonObject == null) {
							Toast.makeText(BindPhoneCommitActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
							return;
						}
						// Only a "1" flag counts as success. Any other value, or a missing one,
						// shows the server's result text as the failure reason.
						if("1".equals(dataJsonObject.getString("flag"))){
							Toast.makeText(BindPhoneCommitActivity.this, dataJsonObject.getString("result"), Toast.LENGTH_SHORT).show();
							// The bound number is saved under the preference key "bandPhone"
							// before the screen closes.
							PreferenceUtils.setPrefString(getApplicationContext(),"bandPhone",userName);
							finish();
						}else{
							Toast.makeText(BindPhoneCommitActivity.this, "绑定失败！失败消息为"+ dataJsonObject.getString("result"), Toast.LENGTH_SHORT).show();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						Toast.makeText(BindPhoneCommitActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});

				requestQueue.add(requestregist);
			}else{
				// This branch is reached when tokenID or bandtype is empty. No request is sent.
				ToastUtils.showMessage(mContext,"绑定失败");

			}
		}
	}
	
	
	/**
	 * 获取验证码请求、URL拼接
	 */
	public void GetVerifyCode(){
		Log.i("获取验证码", "获取验证码事件...");

		// The number checked is the one from the intent, because this screen has no editable phone
		// field.
		if(!judgePhoneNums(userName)){
			Toast.makeText(this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
		}else{
			if (dialog != null) {
				dialog.show();
			}
			sendSMS(userName);
		}
	}
	
	/**
	 * This countdown value is shared by the timer thread, which decrements it, and verifyhandler,
	 * which displays it and resets it to 30.
	 */
	private int i = 30;
	
	private int sidnex = 0;
	
	/**
	 * The button is disabled first so that no new request can start while the count runs.
	 */
	public void waitTime() {
		verify_1.setClickable(false);
		verify_1.setText("重新发送("+i+")");
		new Thread(new Runnable() {
			@Override
			public void run() {
		        // Starting from 30, the loop posts -9 and sleeps one second per step, so -8
		        // arrives after about 30 seconds.
		        for (; i > 0; i--) {  
		            // The handler reads i when it processes the message, not when the message is
		            // posted.
		            verifyhandler.sendEmptyMessage(-9);  
		            if (i <= 0) {  
		                break;  
		            }  
		            try {  
		                Thread.sleep(1000);  
		            } catch (InterruptedException e) {  
		                e.printStackTrace();  
		            }  
		        }  
		        verifyhandler.sendEmptyMessage(-8);  
		    }  
		}).start();  
	}
	
	
	public void sendSMS(String tel) {
		List<String> parm = new ArrayList<String>();

		parm.add("cmd=verify");
		parm.add("&tel=" + tel);

		String url = CommonTools.getServerURL("tour", parm);
		Log.i("发送短信URL：", url);
		request = new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				if (dialog != null) {
					dialog.dismiss();
				}
				JSONObject dataJsonObject = Json.parseObject(response);
				if (dataJsonObject == null) {
					Toast.makeText(BindPhoneCommitActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if ("1".equals(dataJsonObject.getString("flag"))) {
					Toast.makeText(BindPhoneCommitActivity.this,
							dataJsonObject.getString("result"),
							Toast.LENGTH_SHORT).show();
					// The countdown restarts only after the server accepts a resend. The button
					// could only be clicked after -8 had reset i to 30.
					waitTime();
				}else{
					Toast.makeText(BindPhoneCommitActivity.this,
							dataJsonObject.getString("result"),
							Toast.LENGTH_SHORT).show();
				}
				
				
			}
			
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(BindPhoneCommitActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		requestQueue.add(request);

	}
	
	/**
	 * A null value becomes an empty parameter. For example, a missing phone extra sends "&tel=".
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this only wraps the checked exception.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 判断手机号码是否合理
	 * 
	 * @param phoneNums
	 */
	private boolean judgePhoneNums(String phoneNums) {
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
	/**
	 * Message -9 shows the remaining seconds. Message -8 ends the countdown.
	 */
	Handler verifyhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -9) {  
                verify_1.setText("重发(" + i + ")");
            } else if (msg.what == -8) {  
            	verify_1.setText("重发");
            	verify_1.setClickable(true);
                // The reset lets the next waitTime call count from 30 again.
                i = 30;  
            }  
        }  
    };  
    
}
