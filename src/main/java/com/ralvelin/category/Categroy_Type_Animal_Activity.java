/*
 * Shows one animal category in a grid, in the same way as the plant screen. A worker thread resets
 * the shared animal list, sets the animal URLs and fetches the first page. The UI thread then
 * hands the list to a GridView_Adapter whose images load from the animal preview path. Tapping a
 * cell opens FlowerInfoActivity with its ID:NAME:TYPE string, and leaving resets isRequestAnimal.
 */
package com.ralvelin.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ralvelin.flowerInfo.FlowerInfoActivity;
import com.ralvelin.system.DefaultRequestAddress;
import com.eltedor.traveltesti.R;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Animal counterpart of the plant screen. It uses the animal list, the animal URLs and the
 * "RalveLin/preview/animal/" image path.
 */
public class Categroy_Type_Animal_Activity extends Activity {
	private static final String TAG = "Categroy_Type_Animal_Activity.java";

	private static final int tableRowNumber = 3;
	private ImageButton back;
	private LayoutInflater inflater;
	private String LX;
	private TableLayout tables;
	private int listCurr = 0;// 列表当前位置指针。
	private int listSize = 0;// 列表数量。
	private LinkedList<HashMap<String, String>> listAnimal;
	private TextView typeName;
	// 对应的汉字名称。
	String[] nameLong = { "两栖动物", "爬行动物", "鸟类", "哺乳动物", "鱼类" };

	// 分类别名。
	String[] LxLong = { "lq", "px", "n", "br", "y" };
	private GridView gridView;
	private int touMingColor;
	private int huiSeColor;
	private GridView_Adapter madapter;
	private MendImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// 不显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 获得上一个活动的Intent对象，并获得字符串。
		setContentView(R.layout.ralvelin_cate_type_show_animal_activity);
		// The code read here both selects the title and is sent to the server as the category.
		LX = getIntent().getStringExtra("LeiXing");// 获得Intent传递的信息。
		inflater = LayoutInflater.from(this);
		this.tables = (TableLayout) findViewById(R.id.cate_type_show_aniaml_activity_tablelayout);
		this.back = (ImageButton) findViewById(R.id.cate_type_show_animal_activity_back);
		this.gridView = (GridView) findViewById(R.id.cate_type_show_aniaml_activity_gridview);
		typeName = (TextView) findViewById(R.id.cate_type_show_activity_aniaml_img_type);

		this.touMingColor = getResources().getColor(R.color.TouMingBG);
		huiSeColor = getResources().getColor(R.color.HuiSheBG);

		// 设置类型名称。
		setTitleTypeName(LX);

		// 实例化Back按钮。
		instansBackImageButton();

		// The first page is requested on a thread of its own, so onCreate does not wait for the
		// network; the grid is set up on the UI thread once the page has come.
		new Thread() {
			@Override
			public void run() {
				// One family's first page at a time, as the list it fills is shared.
				synchronized (Category_Type_JsonDatas.class) {
					// 实例化Json数据。
					instansJsonDatas();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 实例化GradiView
						instansGridView();
					}
				});
			}
		}.start();

	}

	/**
	 * 实例化Json数据。 在这里请求服务器端的信息。
	 */
	private void instansJsonDatas() {
		// 获得json数据。
		Category_Type_JsonDatas.instansListAniaml();
		Category_Type_JsonDatas.setRequstUrlAnimal(
				DefaultRequestAddress.cate_2_AnimalList_first_url,
				DefaultRequestAddress.cate_2_AnimalList_add_url);
		// Returns the list Category_Type_JsonDatas holds, so this screen and any add-page call
		// share one object.
		listAnimal = Category_Type_JsonDatas.getAnimalListFirstDatas(LX);
		listSize = listAnimal.size();
		// An empty list is only logged; the grid is still built and shows no cells.
		if (listAnimal.size() == 0) {
			Log.i(TAG, "list的长度为：" + listAnimal.size());
		}

	}

	/**
	 * Runs on the UI thread once the first page is in, as views may be touched only there.
	 */
	@SuppressWarnings("deprecation")
	private void instansGridView() {
		// A new loader per screen, pointed inside the preview folder whose size Init_Activity
		// checks on destroy.
		imageLoader = new MendImageLoader();
		imageLoader.setPath("RalveLin/preview/animal/");
		madapter = new GridView_Adapter(this, listAnimal, LX, "animal");
		madapter.setImageLoader(imageLoader);
		gridView.setAdapter(madapter);

		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Cells must be ExtendsLinearLayout views, or this cast throws ClassCastException.
				ExtendsLinearLayout layout = (ExtendsLinearLayout) view;

				String id_name_type = layout.getId_Type();
				Intent intent = new Intent(Categroy_Type_Animal_Activity.this,
						FlowerInfoActivity.class);
				intent.putExtra("ID_NAME_TYPE", id_name_type);
				startActivity(intent);

			}

		});
	}

	/***
	 * 实例化返回按钮。
	 */
	private void instansBackImageButton() {
		back.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pressing shows grey and releasing shows transparent; returning false lets the
				// touch go on to the button's other handling.
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					v.setBackgroundColor(touMingColor);
					break;
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundColor(huiSeColor);
					break;
				}

				return false;
			}

		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Resets the shared flag so a later animal screen can request add pages again.
			Category_Type_JsonDatas.isRequestAnimal = true;
			finish();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void back(View view) {
		// Public with a single View argument, the form an XML onClick handler needs; it repeats
		// the back-key reset.
		Category_Type_JsonDatas.isRequestAnimal = true;
		finish();
	}

	/**
	 * 设置标题的类型名称。
	 * 
	 * @param LX
	 */
	private void setTitleTypeName(String LX) {
		// 获得文字。
		HashMap<String, String> hash = new HashMap<String, String>();
		// Maps each code in LxLong to the name at the same index, for example "n" to the bird
		// entry; a code not in the list leaves the title null.
		for (int i = 0; i < nameLong.length; i++) {
			hash.put(LxLong[i], nameLong[i]);
		}
		// 设置名字。
		String name = hash.get(LX);
		typeName.setText(name);

	}

}
