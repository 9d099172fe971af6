/*
 * Builds a category screen with a back button, two top buttons and two scrollable grids of three
 * cells per row, one grid of plant families and one of animal families, with only one grid shown
 * at a time. onCreate starts an InitThread, inflates the layout, looks up every view and four
 * colors, then wires the back button, fills both grids and wires the top buttons. Each grid cell
 * stores a family code, and tapping a cell starts the plant or animal type activity with that code
 * under the extra key "LeiXing". The touch listeners only recolor backgrounds and return false, so
 * clicks still fire.
 */
package com.ralvelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralvelin.category.Category_Type_Plant_Activity;
import com.ralvelin.category.Categroy_Type_Animal_Activity;
import com.ralvelin.category.ExtendsLinearLayout;
import com.ralvelin.system.DefaultPath;
import com.ralvelin.system.DefaultWindoesMenager;
import com.eltedor.traveltesti.R;

public class CategoryActivity extends Activity{
	private static final String TAG = "Category_2_Fragment.java";
	private ImageButton back;
	private Spinner changeSpinner;
	private Button topButtonAnimal;
	private Button topButtonPlant;
	private ScrollView plantScroll;
	private TableLayout plantTable;
	private ScrollView animalScroll;
	private TableLayout animalTable;
	
	/**
	 * Read once in onCreate: touMingBGColor is the resting background that touch listeners
	 * restore, and huiSheBGColor is shown while a finger is down.
	 */
	private int touMingBGColor;
	private int huiSheBGColor;
	private int huiSheFontColor;
	private int baiSheFontColor;
	
	/**
	 * Started at the very top of onCreate, before setContentView, so its work runs concurrently
	 * with the rest of onCreate rather than after it.
	 */
	private InitThread initSystemPath;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSystemPath = new InitThread();
		initSystemPath.start();		
		setContentView(R.layout.ralvelin_cate_home_lay_category);
		
		back = (ImageButton)findViewById(R.id.lay_category_2_back);
		changeSpinner = (Spinner)findViewById(R.id.lay_category_2_type_spinner);
		topButtonAnimal = (Button)findViewById(R.id.category_fragment_top_btn_animal);
		topButtonPlant = (Button)findViewById(R.id.category_fragment_top_btn_plant);
		plantScroll = (ScrollView)findViewById(R.id.lay_category_2_scrollview_plant);
		plantTable = (TableLayout)findViewById(R.id.lay_category_2_scrollview_plant_tablelayout);
		animalScroll = (ScrollView)findViewById(R.id.lay_category_2_scrollview_animal);
		animalTable = (TableLayout)findViewById(R.id.lay_category_2_scrollview_animal_tablelayout);
		touMingBGColor = getResources().getColor(R.color.TouMingBG);
		huiSheBGColor = getResources().getColor(R.color.HuiSheBG);
		huiSheFontColor = getResources().getColor(R.color.HuiSheFont);
		baiSheFontColor = getResources().getColor(R.color.BaiSheFont);
		// These calls must come after the findViewById lookups above, because each one
		// dereferences the view fields found there.
		instansBackImageButton();
		instansPlantScrollTables();
		instansAnimalScrollTables();
		instansTopButton();
	}
	
	
	
	/**
	 * 获取一个Category页面的一种科
	 * @param Name 科名称
	 * @param LX 科类型
	 * @param res_id 图标资源
	 */
	private View createFamilyTypeView(String Name,String LX,int res_id){
		// Inflating with a null parent returns the layout's root view itself, which is cast to
		// ExtendsLinearLayout, so the root of ralvelin_cate_home_type_items must be that class.
		ExtendsLinearLayout layout = (ExtendsLinearLayout)getLayoutInflater().inflate(R.layout.ralvelin_cate_home_type_items, null);
		ImageView image = (ImageView)layout.findViewById(R.id.cate_home_type_items_img);
		TextView text = (TextView)layout.findViewById(R.id.cate_home_type_items_text);
		// The click listeners read this code back with getFamilyType, so each view carries its own
		// code and one listener shape serves every cell.
		layout.setFamilyType(LX);
		text.setText(Name);
		image.setImageResource(res_id);
		return layout;
	}
	
	/**
	 * Parallel arrays: index i gives the label, family code and icon of one cell, so the three
	 * arrays must have the same length, since len is taken from name alone.
	 */
	private void instansPlantScrollTables(){
		String[] name = {"观花","观叶","室内","草本","木本","多肉","水生"};
		String[] LX = { "gh","gy","sn","cb","mb","dr","ss"};
		int[] plants_id = {R.drawable.img_flower,R.drawable.img_leaves,R.drawable.img_indoor,R.drawable.img_herbaceous,R.drawable.img_woody,R.drawable.img_succulent,R.drawable.img_aquatic};
		int len = name.length;
		TableRow tableRow;
		ExtendsLinearLayout view;
		View v;
		// The outer loop has no increment, and the inner loop advances i once per cell, so each
		// pass adds one three-cell row. With len 7 the rows cover i 0-2, 3-5 and 6-8, and i 7 and
		// 8 become fillers, giving three rows.
		for (int i = 0; i < len; ) {
			tableRow =new TableRow(this);
			tableRow.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.WRAP_CONTENT));
			for(int j = 0; j < 3; j++){
				if(i >= len){
					// invisible placeholder to fill up the last row
					v = createFamilyTypeView(name[0], LX[0],plants_id[0]);
					tableRow.addView(v);
					// INVISIBLE rather than GONE keeps the filler's space, so the last row still
					// has three columns; the filler reuses entry 0 and gets no listeners.
					v.setVisibility(View.INVISIBLE);
				}else{
					view = (ExtendsLinearLayout) createFamilyTypeView(name[i], LX[i],plants_id[i]);
					view.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							ExtendsLinearLayout vi = (ExtendsLinearLayout) v;
							String lx = vi.getFamilyType();
							Intent intent = new Intent(CategoryActivity.this,Category_Type_Plant_Activity.class);
							intent.putExtra("LeiXing", lx);
							startActivity(intent);
						}});
					view.setOnTouchListener(new OnTouchListener(){
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Returning false leaves the event unconsumed so the view still fires
							// its click listener; ACTION_CANCEL is handled so the gray is cleared
							// when a press is interrupted, such as when the ScrollView takes over
							// a drag.
							switch(event.getAction()){
							case MotionEvent.ACTION_DOWN:
								v.setBackgroundColor(huiSheBGColor);
								break;
							case MotionEvent.ACTION_UP:
							case MotionEvent.ACTION_CANCEL:
								v.setBackgroundColor(touMingBGColor);
								break;
							}
							return false;
						}});
					tableRow.addView(view);
				}
				i += 1;
			}
			plantTable.addView(tableRow);
		}
	}
	
	/**
	 * Same row-of-three scheme with five animal families: rows cover i 0-2 and 3-5, so only i 5 is
	 * a filler and two rows are added. The filler's icon is ralvelin_table_animal, not an entry of
	 * animials_id.
	 */
	private void instansAnimalScrollTables(){
		String[] name = {"两栖","爬行","鸟","哺乳","鱼"};
		String[] LX = { "lq", "px", "n","br", "y" };
		int[] animials_id = {R.drawable.img_amphibian,R.drawable.img_reptile,R.drawable.img_bird,R.drawable.img_mammal,R.drawable.img_fish};
		int len = name.length;
		TableRow tableRow;
		ExtendsLinearLayout view;
		View v;
		for (int i = 0; i < len; ) {
			tableRow = new TableRow(this);
			tableRow.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.WRAP_CONTENT));
			for (int j = 0; j < 3; j++) {
				if(i >= len){
					// invisible placeholder to fill up the last row
					v = createFamilyTypeView(name[0], LX[0],R.drawable.ralvelin_table_animal);
					tableRow.addView(v);
					v.setVisibility(View.INVISIBLE);
				}else{
					view = (ExtendsLinearLayout) createFamilyTypeView(name[i], LX[i],animials_id[i]);
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ExtendsLinearLayout vi = (ExtendsLinearLayout) v;
							String lx = vi.getFamilyType();
							Intent intent = new Intent(CategoryActivity.this,Categroy_Type_Animal_Activity.class);
							intent.putExtra("LeiXing", lx);
							startActivity(intent);
						}
					});
					view.setOnTouchListener(new OnTouchListener(){
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch(event.getAction()){
							case MotionEvent.ACTION_DOWN:
								v.setBackgroundColor(huiSheBGColor);
								break;
							case MotionEvent.ACTION_UP:
							case MotionEvent.ACTION_CANCEL:
								v.setBackgroundColor(touMingBGColor);
								break;
							}
							return false;
						}});
					tableRow.addView(view);
				}
				i += 1;
			}
			animalTable.addView(tableRow);
		}
	}
	
	/**
	 * Fills the spinner from the family_Type string array and maps selection to the visible grid:
	 * position 0 shows plants, position 1 animals, and any other position leaves visibility
	 * unchanged.
	 */
	private void instansSpinner(){
		String[] itemDatas = getResources().getStringArray(R.array.family_Type);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.ralvelin_cate_home_spinner_item, itemDatas);
		adapter.setDropDownViewResource(R.layout.ralvelin_cate_home_spinner_dropdown_item);
		changeSpinner.setAdapter(adapter);
		changeSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switch(position){
				case 0:
					plantScroll.setVisibility(View.VISIBLE);
					animalScroll.setVisibility(View.GONE);
					break;
				case 1:
					animalScroll.setVisibility(View.VISIBLE);
					plantScroll.setVisibility(View.GONE);
					break;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}});
		changeSpinner.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundColor(huiSheBGColor);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundColor(touMingBGColor);
					break;
				}
				return false;
			}});
	}
	
	/**
	 * A click finishes this activity; the touch listener gives gray-while-pressed feedback and
	 * returns false so that click still happens.
	 */
	private void instansBackImageButton(){
		back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				CategoryActivity.this.finish();
			}});
		back.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						v.setBackgroundColor(huiSheBGColor);
						break;
					case MotionEvent.ACTION_UP:
						v.setBackgroundColor(touMingBGColor);
						break;
				}
				return false;
			}});
	}
	
	/**
	 * Returns the button found in onCreate; it is null before onCreate has run.
	 */
	public ImageButton getBackImageButton(){
		return back;
	}
	
	/**
	 * Each top button shows its grid, hides the other with GONE and swaps the two text colors,
	 * giving the large color to the chosen button and the small one to the other, so text color
	 * marks the visible grid. The touch listeners take no action and return false, leaving the
	 * press to the click listener.
	 */
	private void instansTopButton(){
		topButtonAnimal.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				animalScroll.setVisibility(View.VISIBLE);
				plantScroll.setVisibility(View.GONE);
				topButtonAnimal.setTextColor(getResources().getColor(R.color.home_hot_trace_category_large));
				topButtonPlant.setTextColor(getResources().getColor(R.color.home_hot_trace_category_small));
			}});
		topButtonAnimal.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				return false;
			}
		});
		
		topButtonPlant.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				plantScroll.setVisibility(View.VISIBLE);
				animalScroll.setVisibility(View.GONE);
				topButtonAnimal.setTextColor(getResources().getColor(R.color.home_hot_trace_category_small));
				topButtonPlant.setTextColor(getResources().getColor(R.color.home_hot_trace_category_large));
			}
		});
		topButtonPlant.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				return false;
			}
		});
	}
	
	
	
	
	
	/**
	 * Calls DefaultPath.creatSystemPath and then passes this activity to
	 * DefaultWindoesMenager.addContext, off the main thread; a new thread is started on every
	 * onCreate.
	 */
	class InitThread extends Thread {
		@Override
		public void run() {
			DefaultPath.creatSystemPath();
			DefaultWindoesMenager.addContext(CategoryActivity.this);
		}
	}
}
