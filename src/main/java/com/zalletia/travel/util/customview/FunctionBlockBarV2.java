/*
 * A bottom navigation bar with five tabs, indexed 0 home, 1 accost, 2 circles, 3 scenery and 4
 * discover. initView inflates the layout into the bar, keeps the tab views and registers the bar
 * as the click listener of every tab container. A click records an analytics event, clears the old
 * tab's look and highlights the new one. It then calls one method of the
 * OnHomeFunctionBtnCallback. The field selected is shared by clearSelected, setSelected and
 * onClick to track which tab is highlighted. Other methods show or hide the bar and its red-dot
 * badges.
 */
package com.zalletia.travel.util.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.dplus.UMADplus;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.fastdevelop.utils.ParamsUtil;
import com.zalletia.travel.custominterface.OnHomeFunctionBtnCallback;

/**
 * 用于整体布局分块的自定义控件，主要作用是在屏幕下方显示图标
 *
 */
public class FunctionBlockBarV2 extends RelativeLayout implements View.OnClickListener{

    /**
     * Inflating with this as the root returns the bar itself, so hiding mainView hides the whole
     * bar.
     */
    private  View mainView;//主布局

    private int screenWidth;//屏幕的宽度

    private ImageView sceneryIv;

    private TextView sceneryTv;

    private ImageView discoverIv;

    private TextView messageCountTv,redPointTv;

    private ImageView  iv_circles;// 圆圈拍摄

    private TextView discoverTv;

    private ImageView accostIv;

    private TextView accostTv;
    //首页
    private ImageView  home_iv;  // 首页

    private TextView home_tv; //首页
    private TextView tv_circles;
    private Context mContext;

    private RelativeLayout home_rl;
    private RelativeLayout accostRl;
    private RelativeLayout discoverRl;
    private RelativeLayout sceneryRl;
    private RelativeLayout  rl_circles;
    OnHomeFunctionBtnCallback mOnHomeFunctionBtnCallback;
    private TextView red_point_tv_msg;//消息红点显示
    private TextView red_point_tv_circles;//朋友圈红点显示

    public TextView getRed_point_tv_msg() {
        return red_point_tv_msg;
    }

    public void setRed_point_tv_msg(TextView red_point_tv_msg) {
        this.red_point_tv_msg = red_point_tv_msg;
    }

    public TextView getRed_point_tv_circles() {
        return red_point_tv_circles;
    }

    public void setRed_point_tv_circles(TextView red_point_tv_circles) {
        this.red_point_tv_circles = red_point_tv_circles;
    }

    public FunctionBlockBarV2(Context context) {
        super(context);
        initView(context);
    }

    public FunctionBlockBarV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public FunctionBlockBarV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Holds the index of the highlighted tab, from 0 to 4. clearSelected must get the old value
     * before it is overwritten, or the previous tab stays highlighted.
     */
    private  int selected=0;
    /**
     * Resets the icon's selected state and sets the text to the normal tab color. An index outside
     * 0 to 4 matches no case and changes nothing.
     */
    private void clearSelected(int i) {
        switch (i) {
            case 0:
                //首页
                home_iv.setSelected(false);
                home_tv.setTextColor(getResources().getColor(R.color.home_tab_textcolor));
                break;
            case 1:
                //搭讪
                accostIv.setSelected(false);
                accostTv.setTextColor(getResources().getColor(R.color.home_tab_textcolor));
                break;
            case 2:
                //圈子
                iv_circles.setSelected(false);
                tv_circles.setTextColor(getResources().getColor(R.color.home_tab_textcolor));
                break;
            case 3:
                //风景
                sceneryIv.setSelected(false);
                sceneryTv.setTextColor(getResources().getColor(R.color.home_tab_textcolor));
                break;
            case 4:
                //我的
                discoverIv.setSelected(false);
                discoverTv.setTextColor(getResources().getColor(R.color.home_tab_textcolor));
                break;
        }
    }
    
    public ImageView get_centetImageView(){
    	return iv_circles;
    }

    /**
     * 设置被选中按钮
     * @param index
     */
    private void setSelected(int index) {
        // The counterpart of clearSelected: it marks the icon selected and uses the title_bg
        // color. Out-of-range indexes do nothing.
        switch (index) {
            case 0:
                //首页
                home_iv.setSelected(true);
                home_tv.setTextColor(getResources().getColor(R.color.title_bg));
                break;
            case 1:
                //搭讪
                accostIv.setSelected(true);
                accostTv.setTextColor(getResources().getColor(R.color.title_bg));
                break;
            case 2:
                //圈子
                iv_circles.setSelected(true);
                tv_circles.setTextColor(getResources().getColor(R.color.title_bg));
                break;
            case 3:
                //风景
                sceneryIv.setSelected(true);
                sceneryTv.setTextColor(getResources().getColor(R.color.title_bg));
                break;
            case 4:
                //我的
                discoverIv.setSelected(true);
                discoverTv.setTextColor(getResources().getColor(R.color.title_bg));
                break;
        }
    }

    /**
     * Sizes both badges to 61 by 61 on the 1080p design scale that ParamsUtil applies.
     */
    private void setSize(){
        ParamsUtil.getInstance(mContext).setViewSize1080P(messageCountTv, 61, 61);
        ParamsUtil.getInstance(mContext).setViewSize1080P(redPointTv, 61, 61);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the bar gives up its layout space.
     */
    public void hideFunctionBlockBar() {
        mainView.setVisibility(View.GONE);
    }
    public void hideMessageCountRedIcon() {
        messageCountTv.setVisibility(View.GONE);
    }
    public void hide_user_red(){
        redPointTv.setVisibility(View.GONE);
    }

    /**
     * Every constructor reaches this method, and it sets mContext itself, so the constructors that
     * skip that assignment still work.
     */
    public void initView(Context context) {
        mContext = context;
        //设置屏幕宽度
        screenWidth = FDDisplayManagerUtil.getWidth(mContext);
        //取得布局
        mainView = LayoutInflater.from(mContext).inflate(R.layout.custom_fuction_block_bar_v2, this);
        //取得控件
        sceneryIv = (ImageView) mainView.findViewById(R.id.scenery_iv);
        iv_circles = (ImageView) mainView.findViewById(R.id.iv_circles);
        red_point_tv_circles = (TextView) mainView.findViewById(R.id.red_point_tv_circles);
        red_point_tv_msg=(TextView)mainView.findViewById(R.id.red_point_tv_msg);
        sceneryTv = (TextView) mainView.findViewById(R.id.scenery_tv);
        tv_circles = (TextView) mainView.findViewById(R.id.tv_circles);
        accostIv = (ImageView) mainView.findViewById(R.id.accost_iv);
        accostTv = (TextView) mainView.findViewById(R.id.accost_tv);
        discoverIv = (ImageView) mainView.findViewById(R.id.discover_iv);
        discoverTv = (TextView) mainView.findViewById(R.id.discover_tv);
        messageCountTv = (TextView) mainView.findViewById(R.id.message_count_tv);
        redPointTv=(TextView)mainView.findViewById(R.id.red_point_tv);
        accostRl=(RelativeLayout) mainView.findViewById(R.id.accost_rl);
        discoverRl=(RelativeLayout)mainView.findViewById(R.id.discover_rl);
        sceneryRl=(RelativeLayout)mainView.findViewById(R.id.scenery_rl);
        rl_circles=(RelativeLayout) mainView.findViewById(R.id.rl_circles);
        // Calling findViewById on the bar works the same as calling it on mainView, because the
        // layout was inflated into this view.
        home_rl=(RelativeLayout) findViewById(R.id.home_rl);
        home_iv=(ImageView)findViewById(R.id.home_iv);
        home_tv=(TextView)findViewById(R.id.home_tv);

        home_rl.setOnClickListener(this);
        sceneryRl.setOnClickListener(this);
        accostRl.setOnClickListener(this);
        discoverRl.setOnClickListener(this);
        rl_circles.setOnClickListener(this);

        // The home tab starts highlighted. The hide and show calls leave the bar visible.
        selected=0;
        setSelected(selected);
        hideFunctionBlockBar();
        showFunctionBlockBar();

    }
    public void setNewMessageCount(int newMessageCount) {

    }
    /**
     * Set this before the user can tap a tab, because onClick calls the callback without a null
     * check.
     */
    public void setOnHomeFunctionBtnCallback(
            OnHomeFunctionBtnCallback onHomeFunctionBtnCallback) {
        this.mOnHomeFunctionBtnCallback = onHomeFunctionBtnCallback;
    }

    public void setOnHomeFunctionBtnCallback() {

    }
    public void showFunctionBlockBar() {
        mainView.setVisibility(View.VISIBLE);
    }
    public void showMessageCountRedIcon() {
        messageCountTv.setVisibility(View.VISIBLE);
    }
    public void show_user_red(){
        redPointTv.setVisibility(View.VISIBLE);
    }

    /**
     * The order is: track the event, clear the old tab, store the new index, highlight it, then
     * notify. The scenery case tracks only after the callback. The ids pair with callback methods
     * as the cases list them, for example accost_rl calls OnSceneryClick and scenery_rl calls
     * OnAccostClick. Tapping the tab that is already selected clears it and then highlights it
     * again, so the callback still fires.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_rl:
                UMADplus.track(mContext,"导航-点击“首页”",null);
                clearSelected(selected);
                selected = 0;
                setSelected(selected);
                mOnHomeFunctionBtnCallback.OnHomeClick(view);
                break;
            case R.id.accost_rl:
                UMADplus.track(mContext,"导航-点击“吆眼”",null);
                clearSelected(selected);
                selected = 1;
                setSelected(selected);
                mOnHomeFunctionBtnCallback.OnSceneryClick(view);
                break;
            case R.id.rl_circles:
                UMADplus.track(mContext,"导航-点击“照相机”",null);
                clearSelected(selected);
                selected = 2;
                setSelected(selected);
                setSelected(selected);
                mOnHomeFunctionBtnCallback.OnTripClick(view);
                break;
            case R.id.scenery_rl:
                //目的地
                clearSelected(selected);
                selected = 3;
                setSelected(selected);
                mOnHomeFunctionBtnCallback.OnAccostClick(view);
                UMADplus.track(mContext,"导航-点击“目的地”",null);
                break;
            case R.id.discover_rl:
                UMADplus.track(mContext,"导航-点击“我”",null);
                clearSelected(selected);
                selected = 4;
                setSelected(selected);
                mOnHomeFunctionBtnCallback.OnDiscoverClick(view);
                break;
           
        }
    }
}
