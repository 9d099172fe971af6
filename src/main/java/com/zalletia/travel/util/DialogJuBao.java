/*
 * Report dialog that sends a report about one resource to the server. The constructors store the
 * resource id. onCreate inflates the layout, creates and starts a Volley request queue and wires
 * the two buttons. Tapping report reads a stored phone number under "tel" and opens the login
 * screen if it is empty. Otherwise juBao sends a GET request, shows a success or failure toast and
 * dismisses the dialog. onStart and onStop start and stop the queue along with the dialog.
 */
package com.zalletia.travel.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.personal_center.UserLoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**举报对话框*/
public class DialogJuBao extends Dialog {

	List<Map<String,Object>> listmap;
	Map<String,Object> map;
	Context context;
	Intent intent;
	Activity ac;
	TextView tvCancel,tvJuBao;
	private Button btn;
	
	PriorityListener listener;
	Handler handler;

	/**resourceID:被举报资源的id*/
	String content,resourceID;
	private RequestQueue mRequestQueue;
	public DialogJuBao(Context context) {
		super(context);
		this.context=context;
	}
	public DialogJuBao(Context context,String id) {
		super(context);
		this.context=context;
		this.resourceID=id;
	}
	
	public DialogJuBao(Context context,String resourceID,PriorityListener listener,Handler handler) {
		super(context);
		this.context=context;
		this.resourceID=resourceID;
		this.listener=listener;
		this.handler=handler;
	}


	public  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_jubao);
		setCanceledOnTouchOutside(true);
		// juBao relies on this queue, which exists only after onCreate has run on the first show.
		mRequestQueue = Volley.newRequestQueue(context);
		mRequestQueue.start();
		init();
		}
	@Override
	protected void onStart() {
		super.onStart();
		if (mRequestQueue != null) {
			mRequestQueue.start();
		}
	}
	@Override
	protected void onStop() {
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onStop();
	}
	private void init(){
		map=new HashMap<String, Object>();
		listmap=new ArrayList<Map<String,Object>>();
		OnClick onclick=new OnClick();
		tvCancel = (TextView) findViewById(R.id.tvCancel);
		tvJuBao = (TextView) findViewById(R.id.tvJuBao);
		tvCancel.setOnClickListener(onclick);
		tvJuBao.setOnClickListener(onclick);
		
	}
	class OnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tvCancel:
				dismiss();
				break;
			case R.id.tvJuBao:
				// The stored phone number serves as the user id. When it is empty, the login
				// screen opens and the dialog stays up.
				String userid=PreferenceUtils.getPrefString(context,"tel","");
				if(StringUtils.isEmpty(userid)){
            		 Intent intent=new Intent(context,UserLoginActivity.class);
					context.startActivity(intent);
            	}else{
				// A tap that ViewUtil counts as a fast double click sends nothing.
				if (!ViewUtil.isFastDoubleClick()) {
					juBao(2,resourceID,userid);
					
				}
            	}
				
				break;
			default:
				break;
			}
		}
	}
	private StringRequest mRequest;
	
	/**
	 * 
	 * @param type:举报类型
	 * @param resourceID:被举报资源id
	 * @param userid:用户手机号
	 */
	void juBao(int type,String resourceID,String userid){
		// The values go into the query string as they are, and type is 2 when called from the
		// click handler.
		String url=NetUrl.ip+NetUrl.port+NetUrl.proname+"common?cmd=addReport&type="+type+"&resourceID="+resourceID+"&tel="+userid;
		FDDebug.i("url", "" + url);
		mRequest = new StringRequest(url,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				com.alibaba.fastjson.JSONObject json=JSON.parseObject(response);
				// A null parse result leaves state null, which counts as failure like any flag
				// other than "1". The dialog is closed either way.
				String state=json==null?null:json.getString("flag");
			if("1".equals(state)){
				
				ToastUtils.showMessage(context, "举报成功");
				dismiss();
			}else{
				ToastUtils.showMessage(context, "举报失败");
				dismiss();
			}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				FDDebug.d("error", "error");
				Toast.makeText(context, "举报失败", Toast.LENGTH_SHORT).show();
				dismiss();
			}

		});
		mRequest.setTag("video_Request");
		// Any pending request with the same tag in this queue is cancelled first, so only the
		// newest report stays queued.
		mRequestQueue.cancelAll("video_Request");
		mRequestQueue.add(mRequest);
	}
	public interface PriorityListener {
		/**
		 * 刷新优先级ui
		 * @param listobjects
		 */
		public void refreshPriorityUI(List<Map<String,Object>> listobjects);
	}
}
