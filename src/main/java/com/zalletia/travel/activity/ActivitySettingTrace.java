/*
 * Lets the user set up a new trace: choose who can see it, choose a network option, enter a title
 * and create it on the server. The rows come in two pairs that each act like a radio group by
 * showing one tick and hiding the other. Only the visibility pair feeds the request, through
 * is_show. The create button sends a GET with the encoded title, the stored "tel" and is_show.
 * When the response parses, it hands the resulting NewTraceItem and the phone number to
 * AddNewTraceActivity and closes this screen.
 */
package com.zalletia.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.NewTraceItem;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 旅迹设置
 *
 */
public class ActivitySettingTrace extends BaseActivity implements View.OnClickListener{
	private View titleView;
	private ImageView image_all,image_private,image_all_net,iamge_wifi;
	private RelativeLayout rl_all,rl_private,rl_all_net,rl_wifi;
	private Button br_create;
	private EditText et_tittle;
	private StringRequest create_traec;
	private RequestQueue mRequestQueue;
	private NewTraceItem newTraceItem;
	/**
	 * Visibility flag sent as isshow: "0" for the everyone row and "1" for the private row. The
	 * default "0" matches the everyone tick shown at start.
	 */
	private String is_show="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRequestQueue = Volley.newRequestQueue(this);
		mRequestQueue.start(); 
		setContentView(R.layout.activity_setting_trace);
		initview();
		initTitle();
	}
	private void initview() {
		br_create=(Button) findViewById(R.id.br_create);
		br_create.setOnClickListener(this);
		image_all=(ImageView) findViewById(R.id.image_all);
		image_private=(ImageView) findViewById(R.id.image_private);
		// Only the first option of each pair starts ticked, so the screen opens on everyone and
		// all networks.
		image_private.setVisibility(View.INVISIBLE);
		image_all_net=(ImageView) findViewById(R.id.image_all_net);
		iamge_wifi=(ImageView) findViewById(R.id.iamge_wifi);
		iamge_wifi.setVisibility(View.INVISIBLE);
		rl_all=(RelativeLayout) findViewById(R.id.rl_all);
		rl_all.setOnClickListener(this);
		rl_private=(RelativeLayout) findViewById(R.id.rl_private);
		rl_private.setOnClickListener(this);
		rl_all_net=(RelativeLayout) findViewById(R.id.rl_all_net);
		rl_all_net.setOnClickListener(this);
		rl_wifi=(RelativeLayout) findViewById(R.id.rl_wifi);
		rl_wifi.setOnClickListener(this);
		et_tittle=(EditText) findViewById(R.id.et_tittle);
		et_tittle.setOnClickListener(this);
	}
	public void initTitle() {
		titleView = findViewById(R.id.scenit_list_tittle);
		TextView title_detail_tv=(TextView) titleView.findViewById(R.id.title_detail_tv);
	    title_detail_tv.setText("旅迹设置");	
	    titleView.findViewById(R.id.detail_back_ll).setOnClickListener(
	    		new android.view.View.OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				finish();
	    			}
	    		});
	    titleView.setBackgroundColor(getResources().getColor(R.color.white));
		LinearLayout ll_reight = (LinearLayout) titleView.findViewById(R.id.ll_reight);
		ll_reight.setVisibility(View.VISIBLE);
		ll_reight.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_all:
			image_all.setVisibility(View.VISIBLE);
			image_private.setVisibility(View.INVISIBLE);
	        is_show="0";
			break;
		case R.id.rl_private:
			image_all.setVisibility(View.INVISIBLE);
			image_private.setVisibility(View.VISIBLE);
			is_show="1";
			break;
		// The network pair only swaps its two ticks; nothing records the choice, and it is not
		// part of the request.
		case R.id.rl_all_net:
			image_all_net.setVisibility(View.VISIBLE);
			iamge_wifi.setVisibility(View.INVISIBLE);
			break;
		case R.id.rl_wifi:
			image_all_net.setVisibility(View.INVISIBLE);
			iamge_wifi.setVisibility(View.VISIBLE);
			break;
		case R.id.br_create:
			String tel = PreferenceUtils.getPrefString(ActivitySettingTrace.this, "tel", "");
			// The title is trimmed and then URL-encoded. A blank or all-space title encodes to an
			// empty string and is rejected below before any request is sent.
			String traTheme= et_tittle.getText().toString().trim();
			try {
				traTheme=URLEncoder.encode(traTheme, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(traTheme==null||"".equals(traTheme)){
				Toast.makeText(ActivitySettingTrace.this, "请先输入标题！", Toast.LENGTH_SHORT).show();
				return ;
			}
			FDDebug.i("ActivitySettingTrace", NetUrl.ip+NetUrl.port+NetUrl.proname+NetUrl.trace+"cmd=opentrace&traTheme="+traTheme+"&tel="+tel+"&isshow="+is_show+"&traRemark=暂无");
			create_traec=new StringRequest(NetUrl.ip+NetUrl.port+NetUrl.proname+NetUrl.trace+"cmd=opentrace&traTheme="+traTheme+"&tel="+tel+"&isshow="+is_show+"&traRemark=暂无", new Response.Listener<String>() {
		
		@Override
		public void onResponse(String response) {
			// If the response does not yield a NewTraceItem, nothing happens and the screen stays
			// open with no message. On success, the item goes as a Parcelable in a bundle together
			// with the phone number, and this screen finishes.
			newTraceItem=NewTraceItem.getBeans(ActivitySettingTrace.this, response);
			if(newTraceItem!=null){
				Intent intent=getIntent();
				Bundle bundle=new Bundle();			        
				bundle.putParcelable("newTraceItem", newTraceItem);
				intent.putExtras(bundle);
				Intent add_newtrace_intent=new Intent(ActivitySettingTrace.this,AddNewTraceActivity.class);
				add_newtrace_intent.putExtras(bundle);
				add_newtrace_intent.putExtra("tel", tel);
				startActivity(add_newtrace_intent);
				finish();
			}
		}
		}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(ActivitySettingTrace.this, "创建失败！", Toast.LENGTH_SHORT).show();
					}
				});
			mRequestQueue.add(create_traec);
			break;
		}
		}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroy() {
		// The queue is created at the start of onCreate; the check covers a destroy that comes
		// before that has run.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
	}
	


}
