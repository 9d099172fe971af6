/*
 * Password-reset screen: the user enters a phone number, and the button checks it before sending a
 * "cmd=restpwd" request to the "tour" endpoint through a SessionCookieStringRequest. A JSON reply
 * with flag "1" shows the server's result text and closes the screen. Other replies, unparsable
 * replies and network errors show a failure toast and leave the screen open. The Volley queue is
 * started in onCreate and stopped in onDestroy.
 */
package com.zalletia.travel.personal_center;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.util.CommonTools;
import com.zalletia.travel.util.Json;
import com.zalletia.travel.util.SessionCookieStringRequest;

import java.util.ArrayList;
import java.util.List;

public class UserForgetActivity extends Activity implements View.OnClickListener{
	private Button forget_bnLogin;
	private ImageButton forget_userbackview;
	private EditText forget_userNameText;
	private SessionCookieStringRequest request;
	private RequestQueue mRequestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_forget_main);
		forget_bnLogin=(Button)findViewById(R.id.forget_bnLogin);
		forget_bnLogin.setOnClickListener(this);
		// The back area simply closes this screen.
		findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		forget_userNameText=(EditText)findViewById(R.id.forget_userNameText);
		 mRequestQueue = Volley.newRequestQueue(this);
		    mRequestQueue.start();
	}

	public void GoRegistView(){
		   String tel = forget_userNameText.getText().toString();
		// Empty input gets its own prompt before the format check.
		if("".equals(tel)||tel==null){
			Toast.makeText(this,"请输入的手机号！",Toast.LENGTH_LONG).show();
		}else{
			// Only CommonTools.isMobileNO is applied here; the explicit 11-character length check
			// used by the registration screens is not.
			boolean reslut = CommonTools.isMobileNO(tel);
			if(reslut==true){
	        	UserLogin(tel);		
			}else{
				Toast.makeText(this,"请输入正确的手机号！",Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.forget_userbackview:
				GoUserMain();
				break;
			case R.id.forget_bnLogin:
				GoRegistView();
				break;
		default:
			break;
		}
	}
	/**
	 * Sends the password-reset command for the given phone number; the result is handled
	 * asynchronously in the listeners below.
	 */
	public void UserLogin(String tel) {
		      List<String> list = new ArrayList<String>();
		      list.add("cmd=restpwd");
		      // As in the other screens, the parameter fragment carries its own leading "&" after
		      // the command.
		      list.add("&tel="+tel);

				String url= CommonTools.getServerURL("tour", list);

		    request = new SessionCookieStringRequest(url, new Response.Listener<String>() {
				@Override
		        public void onResponse(String response) {
						Log.i("LOGIN","=====GET====onSuccessResponse============" + response);
					JSONObject dataJsonObject = Json.parseObject(response);
					if (dataJsonObject == null) {
						Toast.makeText(UserForgetActivity.this, "重置密码失败！", Toast.LENGTH_SHORT).show();
						return;
					}
					// Success closes the screen and returns to the previous one; any other flag
					// keeps the user here to retry.
					if("1".equals(dataJsonObject.getString("flag"))){
						Toast.makeText(UserForgetActivity.this,dataJsonObject.getString("result"), Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(UserForgetActivity.this, "重置密码失败！失败消息为"+dataJsonObject.getString("result"), Toast.LENGTH_SHORT).show();
				    }
		        }
		    }, new Response.ErrorListener() {
		        @Override
		        public void onErrorResponse(VolleyError error) {
					// If the error has no message, Java string concatenation appends the text
					// "null".
					Toast.makeText(UserForgetActivity.this, "重置密码失败！失败消息为"+error.getMessage(), Toast.LENGTH_SHORT).show();
		        }
		    });
		    try {
				request.getHeaders();
			} catch (AuthFailureError e) {
				e.printStackTrace();
			}
		    mRequestQueue.add(request);
	}
	
	public void GoUserMain(){
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue is stopped only when it was created.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
	}
}
