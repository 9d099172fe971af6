/*
 * Shows the family-info layout full screen without a title bar.
 */
package com.ralvelin.category;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.eltedor.traveltesti.R;

public class CategoryBrowseFamilyInfo_Activity extends Activity {

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
			// Asked for before setContentView, because Android requires window features to be
			// requested before content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.ralvelin_cate_browse_family_info_activity);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
}
