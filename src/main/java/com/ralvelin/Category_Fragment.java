/*
 * Fragment form of the category screen: two grids of plant and animal families, three cells per
 * row, switched by two top buttons, where tapping a cell starts the plant or animal type activity
 * with the cell's family code under "LeiXing". onCreate only starts InitThread; onCreateView
 * builds the whole view tree on its first call, caches it in rootView and on every call detaches
 * it from any old parent before returning it. Every cell shows one shared plant or animal icon,
 * and the back button gets touch feedback but no click listener in this class.
 */
package com.ralvelin;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class Category_Fragment extends Fragment {
	private static final String TAG = "Category_2_Fragment.java";
	/**
	 * Saved in onCreateView because createFamilyTypeView inflates through it, so it must be set
	 * before the grids are built.
	 */
	private LayoutInflater inflater;	
	/**
	 * Cached root of the screen; a non-null value tells onCreateView that the tree, both grids and
	 * all listeners already exist.
	 */
	private LinearLayout rootView;
	private ImageButton back;
	private Spinner changeSpinner;
	private Button topButtonAnimal;
	private Button topButtonPlant;
	private ScrollView plantScroll;
	private TableLayout plantTable;
	private ScrollView animalScroll;
	private TableLayout animalTable;
	
	private int touMingBGColor;
	private int huiSheBGColor;
	private int huiSheFontColor;
	private int baiSheFontColor;
	
	private InitThread initSystemPath;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSystemPath = new InitThread();
		initSystemPath.start();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Views are built only on the first call; later calls reuse the same tree, so grids and
		// listeners are not recreated and whichever grid was last shown stays visible.
		if(rootView == null){
			this.inflater = inflater;
			// Inflated without a parent because the caller attaches the returned tree; the root of
			// the layout must be a LinearLayout for this cast.
			rootView = (LinearLayout) inflater.inflate(R.layout.ralvelin_cate_home_lay_category, null);
			back = (ImageButton)rootView.findViewById(R.id.lay_category_2_back);
			changeSpinner = (Spinner)rootView.findViewById(R.id.lay_category_2_type_spinner);
			topButtonAnimal = (Button)rootView.findViewById(R.id.category_fragment_top_btn_animal);
			topButtonPlant = (Button)rootView.findViewById(R.id.category_fragment_top_btn_plant);
			plantScroll = (ScrollView)rootView.findViewById(R.id.lay_category_2_scrollview_plant);
			plantTable = (TableLayout)rootView.findViewById(R.id.lay_category_2_scrollview_plant_tablelayout);
			animalScroll = (ScrollView)rootView.findViewById(R.id.lay_category_2_scrollview_animal);
			animalTable = (TableLayout)rootView.findViewById(R.id.lay_category_2_scrollview_animal_tablelayout);
			touMingBGColor = getResources().getColor(R.color.TouMingBG);
			huiSheBGColor = getResources().getColor(R.color.HuiSheBG);
			huiSheFontColor = getResources().getColor(R.color.HuiSheFont);
			baiSheFontColor = getResources().getColor(R.color.BaiSheFont);
			instansBackImageButton();
			instansPlantScrollTables();
			instansAnimalScrollTables();
			instansTopButton();			
		}
		// the cached view may still be attached to a previous container
        ViewGroup parent = (ViewGroup) rootView.getParent();  
        // A View can have only one parent, and adding a child that already has one throws
        // IllegalStateException, so detaching it here lets the new container attach the returned
        // tree.
        if (parent != null) {  
            parent.removeView(rootView);  
        }  
        return rootView;
	}
	
	/**
	 * 获取一个Category页面的一种科
	 * @param Name 科名称
	 * @param LX 科类型
	 * @param res_id 图标资源
	 */
	private View createFamilyTypeView(String Name,String LX,int res_id){
		// Uses the inflater saved in onCreateView, so it must not run before that method; the item
		// layout's root must be an ExtendsLinearLayout.
		ExtendsLinearLayout layout = (ExtendsLinearLayout) this.inflater.inflate(R.layout.ralvelin_cate_home_type_items, null);
		ImageView image = (ImageView)layout.findViewById(R.id.cate_home_type_items_img);
		TextView text = (TextView)layout.findViewById(R.id.cate_home_type_items_text);
		layout.setFamilyType(LX);
		text.setText(Name);
		image.setImageResource(res_id);
		return layout;
	}
	
	/**
	 * Same three-column grid as CategoryActivity, but every cell uses the single ralvelin_table_plant
	 * icon, so no icon array is needed.
	 */
	private void instansPlantScrollTables(){
		String[] name = {"观花","观叶","室内","草本","木本","多肉","水生"};
		String[] LX = { "gh","gy","sn","cb","mb","dr","ss"};
		int len = name.length;
		TableRow tableRow;
		ExtendsLinearLayout view;
		View v;
		// i advances only in the inner loop, three times per row; seven families fill rows for i
		// 0-2, 3-5 and 6-8, where 7 and 8 are invisible fillers.
		for (int i = 0; i < len; ) {
			tableRow =new TableRow(getActivity());
			tableRow.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.WRAP_CONTENT));
			for(int j = 0; j < 3; j++){
				if(i >= len){
					// invisible placeholder to fill up the last row
					v = createFamilyTypeView(name[0], LX[0],R.drawable.ralvelin_table_plant);
					tableRow.addView(v);
					// INVISIBLE keeps the filler's width, so the real cells of the last row line
					// up with the columns above.
					v.setVisibility(View.INVISIBLE);
				}else{
					view = (ExtendsLinearLayout) createFamilyTypeView(name[i], LX[i],R.drawable.ralvelin_table_plant);
					view.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							// The code is read back from the tapped view rather than taken from
							// the loop, since i is not final and keeps changing after the listener
							// is made.
							ExtendsLinearLayout vi = (ExtendsLinearLayout) v;
							String lx = vi.getFamilyType();
							Intent intent = new Intent(getActivity(),Category_Type_Plant_Activity.class);
							intent.putExtra("LeiXing", lx);
							startActivity(intent);
						}});
					view.setOnTouchListener(new OnTouchListener(){
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Returning false keeps the event unconsumed so the click still fires;
							// CANCEL also clears the highlight when a scroll takes over the press.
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
	 * Five animal families give two rows, i 0-2 and 3-5, with only i 5 as a filler; every cell and
	 * the filler use the ralvelin_table_animal icon.
	 */
	private void instansAnimalScrollTables(){
		String[] name = {"两栖","爬行","鸟","哺乳","鱼"};
		String[] LX = { "lq", "px", "n","br", "y" };
		int len = name.length;
		TableRow tableRow;
		ExtendsLinearLayout view;
		View v;
		for (int i = 0; i < len; ) {
			tableRow = new TableRow(getActivity());
			tableRow.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.WRAP_CONTENT));
			for (int j = 0; j < 3; j++) {
				if(i >= len){
					// invisible placeholder to fill up the last row
					v = createFamilyTypeView(name[0], LX[0],R.drawable.ralvelin_table_animal);
					tableRow.addView(v);
					v.setVisibility(View.INVISIBLE);
				}else{
					view = (ExtendsLinearLayout) createFamilyTypeView(name[i], LX[i],R.drawable.ralvelin_table_animal);
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ExtendsLinearLayout vi = (ExtendsLinearLayout) v;
							String lx = vi.getFamilyType();
							Intent intent = new Intent(getActivity(),Categroy_Type_Animal_Activity.class);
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
	 * Maps spinner position 0 to the plant grid and 1 to the animal grid; other positions change
	 * nothing.
	 */
	private void instansSpinner(){
		String[] itemDatas = getResources().getStringArray(R.array.family_Type);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.ralvelin_cate_home_spinner_item, itemDatas);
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
	 * Gray background while pressed, transparent on release; returning false leaves the click to
	 * any listener set on the button, which this class does not set.
	 */
	private void instansBackImageButton(){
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
	 * Null until the first onCreateView call, since back is assigned only there.
	 */
	public ImageButton getBackImageButton(){
		return back;
	}
	
	/**
	 * Clicks switch which grid is visible; the touch listeners set the gray background and huiShe
	 * text color on DOWN and restore the transparent background and baiShe text color on UP.
	 * Unlike the activity, text color here does not mark the chosen grid.
	 */
	private void instansTopButton(){
		topButtonAnimal.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				animalScroll.setVisibility(View.VISIBLE);
				plantScroll.setVisibility(View.GONE);
			}});
		topButtonAnimal.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundColor(huiSheBGColor);
					((Button)v).setTextColor(huiSheFontColor);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundColor(touMingBGColor);
					((Button)v).setTextColor(baiSheFontColor);
					break;
				}
				return false;
			}
		});
		
		topButtonPlant.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				plantScroll.setVisibility(View.VISIBLE);
				animalScroll.setVisibility(View.GONE);
			}
		});
		topButtonPlant.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundColor(huiSheBGColor);
					((Button)v).setTextColor(huiSheFontColor);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundColor(touMingBGColor);
					((Button)v).setTextColor(baiSheFontColor);
					break;
				}
				return false;
			}
		});
	}
	
	
	
	/**
	 * Same work as the activity's thread, but the context passed to
	 * DefaultWindoesMenager.addContext is whatever getActivity() returns when run() executes on
	 * this thread, not at onCreate time.
	 */
	class InitThread extends Thread {
		@Override
		public void run() {
			DefaultPath.creatSystemPath();
			DefaultWindoesMenager.addContext(getActivity());
		}
	}
}
