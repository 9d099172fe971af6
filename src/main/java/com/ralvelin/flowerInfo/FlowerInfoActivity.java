/*
 * Shows one animal ("dw") or plant ("zw") entry, taken from an "ID_NAME_TYPE" intent extra, with a
 * text section and a swipeable image pager. onCreate parses the extra, binds the views and
 * inflates the layout for the type. A background thread then makes two blocking HTTP requests, one
 * for the text fields and one for the image URLs. After each request, work is posted to the UI
 * thread: first the common fields, then the type-specific ones only if errorCheck stayed false,
 * and after the second request the pager. Shared state (list, listUrl, imageUrlSize) is written on
 * the worker thread and read in those posted runnables.
 */
package com.ralvelin.flowerInfo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralvelin.httpRequst.HttpAsyncTask;
import com.ralvelin.system.DefalutFontFormat;
import com.ralvelin.system.DefaultRequestAddress;
import com.ralvelin.system.MURL;
import com.eltedor.traveltesti.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动物/植物界面活动
 */
public class FlowerInfoActivity extends Activity {
	private static final String TAG = " FlowerInfoActivity.java";

	private ImageButton backButton;
	private TextView topNameTextView;
	private ViewFlipper imageFlipper;
	private TextView countTextView;
	private ExtendsViewPager topViewPager;
	//布局参数
	private LinearLayout.LayoutParams topViewPagerLinearParams;
	//手势
	private GestureDetector detector;	
	//传进来的参数
	private String id_name;// 从上个活动传过来的ID_NAME参数
	/**
	 * The three fields below come from splitting the extra on ":", so it needs at least three
	 * parts in id:name:type order, e.g. "12:Rose:zw" gives idFlower "12", nameFlower "Rose",
	 * typeFlower "zw".
	 */
	private String idFlower;// 编号
	private String nameFlower;// 名字
	private String typeFlower;// 类型

	/**
	 * Put in a section's text when its field is the string "null"; that section is also set to
	 * GONE, so the text is not seen while it stays hidden.
	 */
	private static final String errorString = "\t\t\t\t暂时没有可用的信息！";

	//显示图片的链接
	private ArrayList<String> listUrl;
	//图片个数
	private int imageUrlSize;
	// json到处的数据
	LinkedList<HashMap<String, String>> list;

	private LinearLayout detalilsView;
	private TextView detalilsTextView;
	private TextView nameTextView;
	private TextView localTextView;
	private TextView waixinTextView;
	private TextView waixinnameTextView;
	private TextView typeTextView;

	/**
	 * Background colours the back button switches between while pressed and after release.
	 */
	private int touMingColor;
	private int huiSeColor;

	// 存放最后布局文件中最后导入的一份布局
	private LinearLayout lastLayout = null;
	// 添加View的容器
	private LinearLayout addViewContainer;

	/**
	 * Set by addPublicDatas when no record arrived; the UI runnable checks it right afterwards so
	 * paddingActivityDatas never reads element 0 of an empty or null list.
	 */
	private boolean errorCheck = false;

	private static final int FLING_MIN_DISTANCE = 100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.ralvelin_flower_info);

		// 获取传过来的值
		id_name = getIntent().getStringExtra("ID_NAME_TYPE");
		// 处理传过来的值
		String[] str = id_name.split(":");
		idFlower = str[0].trim();
		nameFlower = str[1].trim();
		typeFlower = str[2].trim();
		
		Log.i(TAG, id_name);
		Log.i(TAG, nameFlower);
		Log.i(TAG, idFlower);
		Log.i(TAG, typeFlower);
		// 初始化界面变量
		nitializeDatas();
		instansBackButton();
		// 动态加载信息页面
		decideAddView(typeFlower);
		// The requests run on a thread of their own, so onCreate does not wait for the network;
		// what each one brings is shown on the UI thread.
		new Thread() {
			@Override
			public void run() {
				// 请求数据并解析数据
				getJsonDatas();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 添加网络上获取的数据
						addPublicDatas(typeFlower);

						if (!errorCheck) 
						{// 正常处理信息条目
							// Runs in the same runnable as addPublicDatas, so errorCheck is
							// already updated for this request.
							paddingActivityDatas(typeFlower);
						}
					}
				});

				// Starts only after the first result has been posted, not after it has been shown,
				// so the image request can overlap the text filling.
				getJsonUrlDatas();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						addViewPagerData();
					}
				});
			}
		}.start();
	}

	/**
	 * 获取线性布局实例，并初始化其内各个控件
	 */
	public void nitializeDatas() {

		backButton = (ImageButton) findViewById(R.id.flower_info_top_back);
		topNameTextView = (TextView) findViewById(R.id.flower_info_top_name);
		// nameFlower must already be parsed, which is why onCreate splits the extra before calling
		// this.
		topNameTextView.setText(nameFlower);
		imageFlipper = (ViewFlipper) findViewById(R.id.flower_info_image_flipper);
		topViewPager = (ExtendsViewPager) findViewById(R.id.flower_info_image_viewpager);
		countTextView = (TextView) findViewById(R.id.flower_info_count);

		detalilsTextView = (TextView) findViewById(R.id.flower_info_Details);
		nameTextView = (TextView) findViewById(R.id.flower_info_name);
		localTextView = (TextView) findViewById(R.id.flower_info_local);
		typeTextView = (TextView) findViewById(R.id.flower_info_type);
		waixinTextView = (TextView) findViewById(R.id.flower_info_waixin);
		waixinnameTextView = (TextView)findViewById(R.id.flower_info_waixinname);
		addViewContainer = (LinearLayout) findViewById(R.id.flower_info_container);

		detalilsView = (LinearLayout) findViewById(R.id.flower_info_detailsView);

		touMingColor = getResources().getColor(R.color.TouMingBG);
		huiSeColor = getResources().getColor(R.color.HuiSheBG);
	}

	/**
	 * 根据typeFlower选择不同类型的View加载到主容器之中
	 * 
	 * @param type
	 */
	private void decideAddView(String type) {

		LayoutInflater inflater = LayoutInflater.from(this);

		// The type decides which sub-layout goes into the container; paddingActivityDatas later
		// looks up its views through lastLayout, so both must use the same type string.
		if (type.equals("dw")) {
			lastLayout = (LinearLayout) inflater.inflate(
					R.layout.ralvelin_flower_info_animal, null);
		} else if (type.equals("zw")) {
			lastLayout = (LinearLayout) inflater.inflate(
					R.layout.ralvelin_flower_info_plant, null);
		}		
		
		addViewContainer.addView(lastLayout);

	}

	/**
	 * 个性化界面信息，根据type更换信息
	 * 
	 * @param type
	 */
	private void paddingActivityDatas(String type) {
		if (type.equals("zw")) {
			LinearLayout traitView = (LinearLayout) lastLayout
					.findViewById(R.id.flower_info_plant_xintaiView);
			LinearLayout growingView = (LinearLayout) lastLayout
					.findViewById(R.id.flower_info_plant_shengzhangView);
			LinearLayout behoofView = (LinearLayout) lastLayout
					.findViewById(R.id.flower_info_plant_yongtuView);

			TextView trait = (TextView) lastLayout
					.findViewById(R.id.flower_info_plant_xintai);
			TextView growing = (TextView) lastLayout
					.findViewById(R.id.flower_info_plant_shengzhang);
			TextView behoof = (TextView) lastLayout
					.findViewById(R.id.flower_info_plant_yongtu);

			// Only the first record is shown; JSON nulls reach the map as the string "null", hence
			// the comparisons below.
			String traitString = list.get(0).get("XINGTAI");
			String growingString = list.get(0).get("SHENGZHANG");
			String behoofString = list.get(0).get("YONGTU");

			// Each missing section is hidden as a whole, so a partial record shows only the
			// sections that have text.
			if (traitString.equals("null")) {
				traitString = errorString;
				traitView.setVisibility(View.GONE);
			}
			if (growingString.equals("null")) {
				growingString = errorString;
				growingView.setVisibility(View.GONE);
			}

			if (behoofString.equals("null")) {
				behoofString = errorString;
				behoofView.setVisibility(View.GONE);
			}

			trait.setText(DefalutFontFormat.getTwoBlankString(traitString));
			growing.setText(DefalutFontFormat.getTwoBlankString(growingString));
			behoof.setText(DefalutFontFormat.getTwoBlankString(behoofString));

		} else if (type.equals("dw")) {
			LinearLayout traitView = (LinearLayout) lastLayout
					.findViewById(R.id.flower_info_animal_tezhengView);
			LinearLayout habitView = (LinearLayout) lastLayout
					.findViewById(R.id.flower_info_animal_xixingView);
			
			TextView trait = (TextView) lastLayout
					.findViewById(R.id.flower_info_animal_tezheng);
			TextView habit = (TextView) lastLayout
					.findViewById(R.id.flower_info_animal_xixing);
			
			// Animal layouts have two sections (appearance and habits) instead of the plant's
			// three.
			String traitSting = list.get(0).get("WAIXING");
			String habitString = list.get(0).get("XIXING");
			
			if(traitSting.equals("null"))
			{
				traitSting = errorString;
				traitView.setVisibility(View.GONE);
			}
			
			if(habitString.equals("null"))
			{
				habitString = errorString;
				habitView.setVisibility(View.GONE);
			}
			
			trait.setText(DefalutFontFormat.getTwoBlankString(traitSting));
			habit.setText(DefalutFontFormat.getTwoBlankString(habitString));
			
		}

	}

	/**
	 * 添加显示信息，公共信息部分
	 * 
	 * @param type
	 */
	private void addPublicDatas(String type) {

		// A failed request or parse sets list to null and an empty "info" array leaves it empty;
		// both end up here.
		if (list == null || list.isEmpty()) {
			// 没有数据时不再填充信息
			errorCheck = true;
			return;
		}

		// Plants have no body-shape field, so both its label and value are hidden; INVISIBLE keeps
		// their space in the layout.
		if (type.equals("zw")) {
			waixinTextView.setVisibility(View.INVISIBLE);
			waixinnameTextView.setVisibility(View.INVISIBLE);
		} else {
			if (!list.get(0).get("TIXING").equals("null"))
				waixinTextView.setText(list.get(0).get("TIXING"));
		}

		if (!list.get(0).get("NAME").equals("null")) {
			nameTextView.setText(list.get(0).get("NAME"));
		}

		if (!list.get(0).get("JINGQU").equals("null"))
			localTextView.setText(list.get(0).get("JINGQU"));
		if (!list.get(0).get("TYPE").equals("null"))
			typeTextView.setText(list.get(0).get("TYPE"));

		String jieshao = list.get(0).get("JIESHAO");
		Log.i(TAG, "jieshao:" + jieshao);
		// Unlike the other common fields, a missing introduction hides its whole section.
		if (jieshao.equals("null")) {
			jieshao = errorString;
			detalilsView.setVisibility(View.GONE);
		}
		
		// 文字前段加两个空格处理
		detalilsTextView.setText(DefalutFontFormat.getTwoBlankString(jieshao));
	}

	/**
	 * 给ViewPager添加图片集
	 */
	private void addViewPagerData() {
		// imageUrlSize stays 0 both when the image array is empty and when the image request or
		// parse fails, so both cases show the no-image message.
		if(imageUrlSize == 0){
			//没有图片
			imageFlipper.addView(new Button(this));
			countTextView.setText("抱歉，暂时没有图片！");
		}else
		{
		
		// The counter starts at the first page, e.g. "1/4" for four URLs; MPagerChangeListener
		// updates it later.
		countTextView.setText("1/" + imageUrlSize);
		
		List<ImageView> imagesList = new ArrayList<ImageView>();
		// Each page gets a placeholder image; MAdapter receives the URLs and the views in matching
		// order.
		for (int i = 0; i < imageUrlSize; i++) {
			ImageView image = (ImageView) CreateViewFlipperItem();
			image.setImageResource(R.drawable.ralvelin_loading_blank);
			imagesList.add(image);
		}
		topViewPager.setAdapter(new MAdapter(listUrl, imagesList));
		topViewPager.setOnPageChangeListener(new MPagerChangeListener());
		topViewPager.setCurrentItem(0);


		final MGestureListener listener = new MGestureListener(this, listUrl);
		detector = new GestureDetector(this, listener);

		// Before each touch, the gesture listener learns the current page, so a single tap opens
		// the viewer at that index.
		topViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int curr = topViewPager.getCurrentItem();
				listener.setCurrent(curr);
				detector.onTouchEvent(event);
				// Returning false leaves the event to the ViewPager, so swiping still works
				// alongside tap detection.
				return false;
			}
		});
	}
		

	}

	/**
	 * Builds one full-size, centre-cropped image page for the pager.
	 */
	private View CreateViewFlipperItem() {
		ImageView imageItem = new ImageView(this);
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		imageItem.setLayoutParams(param);
		imageItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageItem;
	}

	/**
	 * Called on the worker thread; replaces list with one map per "info" element, or sets it to
	 * null on failure.
	 */
	private void getJsonDatas() {
		list = new LinkedList<HashMap<String, String>>();

		// The request URL is the base address followed by the id and "&zl=" with the type, e.g. id
		// 12, type zw gives base + "12&zl=zw".
		String url = DefaultRequestAddress.flower_info_url + idFlower + "&zl="
				+ typeFlower;
		Log.i(TAG, "url request :" + url);
		HttpAsyncTask httpTask = new HttpAsyncTask();

		try {
			httpTask.execute(url);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		JSONObject jsonObject = null;
		try {
			// get() blocks the calling thread, here the one onCreate starts, until the request
			// finishes; an interrupt leaves jsonObject null.
			jsonObject = httpTask.get();
		} catch (InterruptedException e) {
			
		} catch (ExecutionException e) {
			e.printStackTrace();
			jsonObject = null;
		}

		if (jsonObject == null) {
			list = null;
		} else {
			try {
				JSONArray jsonArray = jsonObject.getJSONArray("info");

				for (int i = 0; i < jsonArray.length(); i++) {
					HashMap<String, String> hashMap = new HashMap<String, String>();
					JSONObject item = jsonArray.getJSONObject(i);
					// getString throws if any key is absent, which sends control to the catch
					// below and sets the whole list to null, not just that record.
					hashMap.put("NAME", item.getString("name"));
					hashMap.put("TYPE", item.getString("zl"));
					hashMap.put("JIESHAO", item.getString("js"));
					hashMap.put("JINGQU", item.getString("jq"));
					hashMap.put("TIXING", item.getString("tx"));
					hashMap.put("WAIXING", item.getString("wx"));
					hashMap.put("XIXING", item.getString("xx"));
					hashMap.put("XINGTAI", item.getString("xt"));
					hashMap.put("SHENGZHANG", item.getString("sz"));
					hashMap.put("YONGTU", item.getString("yt"));

					list.add(hashMap);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				list = null;
			}
		}
	}

	/**
	 * Same request pattern as getJsonDatas, but against the image address; fills listUrl and
	 * imageUrlSize.
	 */
	private void getJsonUrlDatas() {
		listUrl = new ArrayList<String>();
		String url = DefaultRequestAddress.flower_info_url_img + idFlower
				+ "&zl=" + typeFlower;
		Log.i(TAG, "url request :" + url);
		HttpAsyncTask httpTask = new HttpAsyncTask();

		try {
			httpTask.execute(url);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = httpTask.get();
		} catch (InterruptedException e) {
			
		} catch (ExecutionException e) {
			e.printStackTrace();
			jsonObject = null;
		}

		if (jsonObject == null) {
			listUrl = null;
		} else {
			try {
				JSONArray jsonArray = jsonObject.getJSONArray("info");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					// A URL that fails to encode is still added as null, so listUrl keeps one
					// entry per array element and imageUrlSize counts it.
					String murl = null;
					try {
						murl = MURL.Encoder(item.getString("url"));
						
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}

					listUrl.add(murl);
				}
				// Set only after every element has been handled; on any failure it keeps its
				// previous value, 0 on first use.
				imageUrlSize = listUrl.size();
			} catch (JSONException e) {
				e.printStackTrace();
				listUrl = null;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Finishes on back and still passes the key on to the default handling.
		case KeyEvent.KEYCODE_BACK:

			FlowerInfoActivity.this.finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 定位到后退按钮，并添加其监听器
	 */
	private void instansBackButton() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FlowerInfoActivity.this.finish();
				Log.i(TAG, arg0.getWidth() + "");
			}
		});
		// Gives press feedback by swapping background colours; returning false lets the click
		// listener above still fire.
		backButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundColor(huiSeColor);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundColor(touMingColor);
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Keeps the "current/total" counter in step with the pager.
	 */
	class MPagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// Reads the pager's current item, not the argument, e.g. item index 2 of 5 shows
			// "3/5".
			int i = topViewPager.getCurrentItem();
			countTextView.setText((i + 1) + "/" + imageUrlSize);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

		}

	}

}
