/*
 * Full-screen viewer for a list of image URLs passed in the intent extras, starting at a given
 * index. A counter shows the position as "n/total". A horizontal fling of more than 150 px steps
 * to the next or previous image, staying put at either end. The back icon and the back key both
 * finish the screen with a slide animation.
 */
package com.ralvelin.flowerInfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedor.traveltesti.R;

import java.util.ArrayList;

public class FlowerImagesDisplay extends Activity {

	private ImageView back;
	private ImageView image;
	private TextView index;
	
	private Bundle mbundle;
	private int curr;
	private int total;
	private GestureDetector detector;
	private ArrayList<String> urlList;
	private MendImageLoader imageLoader;
	private String[] urlArray;
	
	final private static String TAG = "FlowerImageDisplay.java";
	/**
	 * Minimum horizontal travel in pixels between the down event and the fling's end; velocity is
	 * not checked.
	 */
	final private static int FLING_MIN_DISTANCE=150;
	private int touMingColor;
	private int huiSeColor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ralvelin_flower_image_display);
		
		back = (ImageView)findViewById(R.id.flower_image_display_1_back);
		image = (ImageView)findViewById(R.id.flower_image_display_1_image);
		index = (TextView)findViewById(R.id.flower_image_display_1_index);
		
		// "ListUrl" is required; a missing "Index" reads as 0, the first image.
		mbundle = this.getIntent().getExtras();
		curr = mbundle.getInt("Index");
		urlList = mbundle.getStringArrayList("ListUrl");
		total = urlList.size();
		// Copied into an array for indexed access by the fling handler.
		urlArray = new String[total];
		for(int i=0; i<total; i++){
			urlArray[i] = urlList.get(i);
		}
		
		imageLoader = new MendImageLoader(2);
		imageLoader.setPath("RalveLin/InfoFull/cache/");
		imageLoader.setWhetherDecode(false);
		
		// curr is zero-based and the label one-based, e.g. Index 2 of 5 shows "3/5".
		index.setText((curr + 1) +"/" + total);
		imageLoader.DisplayImage(urlArray[curr], image);
		MyGesture listener = new MyGesture();
		detector = new GestureDetector(this, listener);
		// Returning true makes the image consume every touch so the detector sees whole gestures.
		image.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				return true;
			}
		});
		
		instansBackButton();
	}
	
	private void instansBackButton()
	{
		touMingColor = getResources().getColor(R.color.TouMingBG);
		huiSeColor = getResources().getColor(R.color.HuiSheBG);
		// Leaves the screen with a slide animation.
		back.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				FlowerImagesDisplay.this.finish();
				FlowerImagesDisplay.this.overridePendingTransition(
						R.anim.ralvelin_slide_in_from_right,
						R.anim.ralvelin_slide_out_to_left);
			}
		});

		// Grey while pressed, transparent on release; returning false lets the click listener
		// still fire.
		back.setOnTouchListener(new View.OnTouchListener() {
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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Finishes with the same slide animation, then the key still goes on to the default
		// handling.
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			this.overridePendingTransition(
					R.anim.ralvelin_slide_in_from_right,
					R.anim.ralvelin_slide_out_to_left);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	class MyGesture implements GestureDetector.OnGestureListener{

		public boolean onDown(MotionEvent e) {
			
			return false;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Finger moved left by over 150 px, e.g. from x=400 to x=200 gives 200, so show the
			// next image.
			if(e1.getX()-e2.getX()>FLING_MIN_DISTANCE){
				// At the last image the index stays the same and the current image is shown again.
				if(curr >= total-1){
					index.setText((curr + 1) +"/" + total);
					imageLoader.DisplayImage(urlArray[curr], image);
				}else{
					// Pre-increment so the image and the label both use the new index.
					imageLoader.DisplayImage(urlArray[++curr], image);
					index.setText((curr + 1) +"/" + total);
				}
			}else if(e1.getX()-e2.getX()<-FLING_MIN_DISTANCE){
				// At the first image the index stays at 0 and that image is shown again.
				if(curr <= 0){
					index.setText((curr + 1) +"/" + total);
					imageLoader.DisplayImage(urlArray[curr], image);
				}else{
					// Pre-decrement keeps the image and the label on the same index.
					imageLoader.DisplayImage(urlArray[--curr], image);
					index.setText((curr + 1) +"/" + total);
				}
			}
			return false;
		}

		public void onLongPress(MotionEvent e) {
			
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		public void onShowPress(MotionEvent e) {
		}

		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
		
	}
}
