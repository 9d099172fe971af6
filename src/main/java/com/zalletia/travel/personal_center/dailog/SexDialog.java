/*
 * Dialog that shows a layout picked by the caller through setContentID, which inflates it,
 * installs it and keeps it in mainView for onCreate to install again on the first show. show
 * places the window at the bottom and show_center places it in the centre, both full width,
 * content height and animated with the same style. On dismiss, a registered Charge_dismiss
 * listener is told before the window closes.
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
 * 选择性别对话框
 */
public class SexDialog extends BaseDialog {
	/**
	 * Becomes true on the first dismiss and stays true, so the callback argument is always true.
	 */
	private boolean DismissABoolean=false;

	private int id;
	private View mainView;

	private Context context;
	public SexDialog(Context context) {
		super(context);
		this.context=context;
	}

	
	public SexDialog(Context context, int theme) {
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
		// The attributes are read and changed only after super.show(), and the setAttributes call
		// below applies them.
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
