/*
 * Shows a title-less start screen, finishes on the back key, and when destroyed deletes two cache
 * folders whose reported sizes pass fixed limits.
 */
package com.ralvelin;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageButton;

import com.ralvelin.system.DefaultPath;
import com.eltedor.traveltesti.R;

public class Init_Activity extends Activity {

	private ImageButton backButton;

	private CategoryActivity mFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE );
		
		setContentView(R.layout.ralvelin_init_activity);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode){
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onDestroy() {
		// Sizes are read with paths relative to the storage root, but deletion is given
		// DefaultPath.rootPath plus the same path; the limits are 50 for previews and 80 for full
		// info, in the units getFolderSizes returns.
		float previewFolderSize=DefaultPath.getFolderSizes("RalveLin/preview/");
		float info_Folder2=DefaultPath.getFolderSizes("RalveLin/InfoFull/");
		if (previewFolderSize>50) {
			DefaultPath.deleteDirectorys(DefaultPath.rootPath+"RalveLin/preview/");
		}
		if (info_Folder2>80) {
			DefaultPath.deleteDirectorys(DefaultPath.rootPath+"RalveLin/InfoFull/");
		}
		
		super.onDestroy();
	}
	}
