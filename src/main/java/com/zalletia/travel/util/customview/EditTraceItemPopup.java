/*
 * Shows a popup with delete and private options next to an anchor view, for a trace item. The
 * constructor inflates the popup layout, and initUI then looks up the option views inside it. show
 * places the window at a fixed density-scaled offset from the anchor's screen position. Callers
 * get the option views through the getters, then attach their own click handling and update the
 * private icon.
 */
package com.zalletia.travel.util.customview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.bean.ActionItem;

public class EditTraceItemPopup extends PopupWindow {

    private View view;
    private Context mContext;
    /**删除 **/
    private LinearLayout ll_delete;
    /**私密 **/
    private LinearLayout ll_private;
    /**是否仅自己可见**/
    private ImageView image_private;


    private int mScreenWidth;
    private int mScreenHeight;
    
	protected final int LIST_PADDING = 10;
	private Rect mRect = new Rect();
	private final int[] mLocation = new int[2];
    private int popupGravity = Gravity.NO_GRAVITY;
    
    private boolean mIsDirty;

    /**
     * Sizes the popup to wrap its content, so the inflated layout decides the width and height.
     */
    public EditTraceItemPopup(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    /**
     * Focusable plus outside-touchable lets a tap outside the window dismiss it. A background
     * drawable is set for the same reason, because PopupWindow only handles outside touches when
     * it has a background. initUI has to run after the content view is inflated, because it looks
     * its views up in that layout.
     */
    public EditTraceItemPopup(Context context, int width, int height) {
        mContext = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        mScreenWidth = wm.getDefaultDisplay().getWidth();
        mScreenHeight = wm.getDefaultDisplay().getHeight();
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new BitmapDrawable());
        view = LayoutInflater.from(mContext).inflate(R.layout.popwindow_edit_trace_item, null);
        setContentView(view);
        setAnimationStyle(R.style.AnimHead);
        initUI();
    }
    /**
     * Each lookup depends on the ids in popwindow_edit_trace_item, and a missing id leaves its
     * field null.
     */
    private void initUI(){
    	ll_delete = (LinearLayout)view.findViewById(R.id.ll_delete);
    	ll_private = (LinearLayout)view.findViewById(R.id.ll_private);
    	image_private = (ImageView)view.findViewById(R.id.image_private);
    }
    

	/**
	 * The screen location is read on each call, so the popup follows the anchor if it has moved
	 * since the last show.
	 */
	public void show(View anchor) {
		anchor.getLocationOnScreen(mLocation);
        
		//获取密度
		float midu = FDDisplayManagerUtil.getdensity(mContext);
		
		// 相对锚点向左、向上偏移指定dp
		int xdp = (int) (109 * midu);
		int ydp = (int) (13 * midu);

		FDDebug.i("mLocation", mLocation[0]+"+"+mLocation[1]);
		
		// Gravity.NO_GRAVITY places the offsets from the top-left corner. At density 3 this is
		// 327 px left and 39 px up of the anchor.
		showAtLocation(anchor, popupGravity, mLocation[0] - xdp, mLocation[1]-ydp);
	}

    /**
     * Callers use this to attach the delete action, because the popup sets no listeners itself.
     */
    public LinearLayout getLl_delete() {
        return ll_delete;
    }

    public void setLl_delete(LinearLayout ll_delete) {
        this.ll_delete = ll_delete;
    }

    public LinearLayout getLl_private() {
        return ll_private;
    }

    /**
     * Callers update this icon to show whether the item is visible only to its owner.
     */
    public ImageView getImage_private() {
        return image_private;
    }
}
