/*
 * Dialog whose content is a layout chosen by the caller at run time. setContentID inflates that
 * layout and keeps the view in mainView, and onCreate installs the same view again on the first
 * show. show pins the window to the bottom edge and show_center to the middle, both at full width
 * and content height with the same animation style. dismiss first calls an optional Charge_dismiss
 * listener and then closes the window.
 */
package com.zalletia.travel.personal_center.dailog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.util.BaseDialog;

/**
 * 选择头像对话框
 */
public class GetHeadDialgon extends BaseDialog {
	/**
	 * Set to true on every dismiss and never reset, so the listener always receives true.
	 */
	private boolean DismissABoolean=false;

	private int id;
	private View mainView;

	private Context context;
	public GetHeadDialgon(Context context) {
		super(context);
		this.context=context;
	}

	
	public GetHeadDialgon(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(mainView);
	}


	//把传递进来的布局id加载后设置进content
	public View setContentID(int id){
		mainView = LayoutInflater.from(context).inflate(id,
				null);
		setContentView(mainView);
		return mainView;
	}


	@Override
	public void show() {
		super.show();
		// The window attributes are changed after super.show() and take effect only through the
		// setAttributes call below.
		Window window=getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);	//添加动画
        WindowManager.LayoutParams lp=window.getAttributes();
        lp.gravity=Gravity.BOTTOM;
        lp.width=LayoutParams.MATCH_PARENT;		
        lp.height=LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
		
	}

	public void show_center(){
		super.show();
		Window window=getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);	//添加动画
        WindowManager.LayoutParams lp=window.getAttributes();
        lp.gravity=Gravity.CENTER;
        lp.width=LayoutParams.MATCH_PARENT;
        lp.height=LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

	}
	
	@Override
	public void dismiss() {
		FDDebug.i("dismiss", "消失");
		DismissABoolean=true;
		if (is_dismiss!=null) {
			FDDebug.i("dismiss", "进入回调");
			is_dismiss.dismiss(DismissABoolean);
		}
		super.dismiss();
	}
	
	Charge_dismiss is_dismiss;
	
	public Charge_dismiss getIs_dismiss() {
		return is_dismiss;
	}

	public void setIs_dismiss(Charge_dismiss is_dismiss) {
		this.is_dismiss = is_dismiss;
	}

	public interface  Charge_dismiss{
		void dismiss(boolean bo);		
	}
	
	
}
