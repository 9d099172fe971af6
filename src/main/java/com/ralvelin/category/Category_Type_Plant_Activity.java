/*
 * Shows one plant category in a grid. onCreate sets the title from the category code and styles
 * the back button. It then starts a worker thread that resets the shared plant list, sets the
 * plant URLs and fetches the first page. Back on the UI thread, the list goes to a
 * GridView_Adapter with an image loader on the plant preview path. Tapping a cell opens
 * FlowerInfoActivity with the cell's ID:NAME:TYPE string, and leaving the screen sets
 * Category_Type_JsonDatas.isRequestPlant back to true.
 */
package com.ralvelin.category;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvelin.flowerInfo.FlowerInfoActivity;
import com.ralvelin.system.DefaultRequestAddress;
import com.eltedor.traveltesti.R;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Shows one plant category, chosen by the "LeiXing" intent extra. The first page is fetched on a
 * thread that onCreate starts.
 */
public class Category_Type_Plant_Activity extends Activity {
	/**
	 * Cells per row built by createTableRow.
	 */
	private static final int tableRowNumber = 3;
	private ImageButton back;
	private LayoutInflater inflater;
	private String LX;
	private static final String TAG = "Category_Type_Plant_Activity.java";
	private TableLayout tables;
	/**
	 * listCurr and listSize are read only by createTableRow: listCurr points at the next item to
	 * place, and listSize is the item count from the first page.
	 */
	private int listCurr = 0;// 列表当前位置指针。
	private int listSize = 0;// 列表数量。
	private LinkedList<HashMap<String, String>> listPlant;
	private TextView typeName;
	/**
	 * nameLong and LxLong are parallel arrays: the code at an index in LxLong names the title at
	 * the same index in nameLong, so both must keep the same length and order.
	 */
	String[] nameLong = { "观花植物", "观叶植物", "室内植物", "草本植物", "木本植物", "多肉植物",
			"水生植物" };
	String[] LxLong = { "gh", "gy", "sn", "cb", "mb", "dr", "ss" };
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
		setContentView(R.layout.ralvelin_cate_type_show_plant_activity);
		LX = getIntent().getStringExtra("LeiXing");// 获得Intent传递的信息。
		inflater = LayoutInflater.from(this);
		this.tables = (TableLayout) findViewById(R.id.cate_type_show_plant_activity_tablelayout);
		this.back = (ImageButton) findViewById(R.id.cate_type_show_plant_activity_back);
		this.gridView = (GridView) findViewById(R.id.cate_type_show_plant_activity_gridview);
		typeName = (TextView) findViewById(R.id.cate_type_show_plant_activity_img_type);// 名字。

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
					// 实例化Json包
					instansJsonObject();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 实例化GridView
						instansGridView();
					}
				});
			}
		}.start();
	}

	/**
	 * 实例化JSONObject。 在这里请求服务器上的数据。
	 */
	private void instansJsonObject() {
		// 获得json数据。
		Category_Type_JsonDatas.instansListPlant();
		Category_Type_JsonDatas.setRequstUrlPlant(
				DefaultRequestAddress.cate_2_PlantList_first_url,
				DefaultRequestAddress.cate_2_PlantList_add_url);
		// listPlant is the same list object Category_Type_JsonDatas keeps, so any add-page call
		// grows it in place.
		this.listPlant = Category_Type_JsonDatas.getPlantListFirstDatas(LX);
		// Taken once here; items added to the shared list later are not counted by createTableRow.
		this.listSize = listPlant.size();
		if (listPlant.size() == 0) {
			Log.i(TAG, "list的长度为：" + listPlant.size());
		}

	}

	/**
	 * 创建一排tableRow。
	 * 
	 * @return
	 */
	@SuppressLint("InflateParams")
	private TableRow createTableRow() {

		TableRow tableRow = (TableRow) inflater.inflate(
				R.layout.ralvelin_cate_type_show_tablerow, null);
		// Each pass fills one cell from the next list item, or hides the cell once the list is
		// used up; with five items, the first row takes items 0 to 2, and the second takes 3 and 4
		// and hides its third cell.
		for (int i = 0; i < tableRowNumber; i++) {
			// 填充文本。
			ExtendsTextView textRow = (ExtendsTextView) inflater.inflate(
					R.layout.ralvelin_cate_type_show_textview, null);

			// 每排填充三个。
			@SuppressWarnings("unused")
			final ExtendsLinearLayout linearLayout = (ExtendsLinearLayout) inflater
					.inflate(R.layout.ralvelin_cate_type_show_tables_items, null);
			final TextView textView = (TextView) linearLayout.findViewById(R.id.cate_type_show_tables_items_text);
			final ImageView image = (ImageView) linearLayout.findViewById(R.id.cate_type_show_tables_items_img);

			if (listCurr < listSize) {
				String nameTitle = listPlant.get(listCurr).get("NAME");
				linearLayout.setId_Type(listPlant.get(listCurr).get("ID"),
						nameTitle, listPlant.get(listCurr).get("TYPE"));
				listCurr++;

				// 设置文本。
				textView.setText(nameTitle);

				// 设置橱窗点击事件。
				linearLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						ExtendsLinearLayout layout = (ExtendsLinearLayout) view;

						String id_name_type = layout.getId_Type();
						Intent intent = new Intent(
								Category_Type_Plant_Activity.this,
								FlowerInfoActivity.class);
						intent.putExtra("ID_NAME_TYPE", id_name_type);
						startActivity(intent);
						Toast.makeText(
								Category_Type_Plant_Activity.this,
								"image:\nwidth:" + image.getWidth()+"\nHeight:"+image.getHeight()+"linearLayout: width"
										+ layout.getWidth(), 900)
								.show();
					}

				});
			} else {
				// INVISIBLE keeps the empty cell's space, so the row keeps its three slots.
				linearLayout.setVisibility(View.INVISIBLE);
			}

			tableRow.addView(linearLayout);
		}
		return tableRow;
	}

	@SuppressWarnings("deprecation")
	private void instansGridView() {
		// Runs on the UI thread after the first page has been fetched, so the adapter starts with
		// that page's items.
		imageLoader=new MendImageLoader();
		imageLoader.setPath("RalveLin/preview/plant/");
		madapter = new GridView_Adapter(this, listPlant, LX, "plant");
		madapter.setImageLoader(imageLoader);
		gridView.setAdapter(madapter);

		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast requires the adapter to return ExtendsLinearLayout views for its cells.
				ExtendsLinearLayout layout = (ExtendsLinearLayout) view;

				String id_name_type = layout.getId_Type();
				Intent intent = new Intent(Category_Type_Plant_Activity.this,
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
				// Grey while pressed, transparent on release; returning false leaves the event
				// unconsumed, so the button's other handling still runs.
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
			// Reset so the next category screen may request add pages again after this one hit the
			// end of data.
			Category_Type_JsonDatas.isRequestPlant = true;
			finish();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 点击返回按钮实现返回。
	 * 
	 * @param view
	 */
	public void back(View view) {
		// Same reset as the back key, for the on-screen back button.
		Category_Type_JsonDatas.isRequestPlant = true;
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
		// Built on each call from the parallel arrays; an unknown or missing code finds no entry,
		// so the title gets null.
		for (int i = 0; i < nameLong.length; i++) {
			hash.put(LxLong[i], nameLong[i]);
		}
		// 设置名字。
		String name = hash.get(LX);
		typeName.setText(name);

	}

}
