/*
 * Status overlay with a spinner, an image and a text line, switched between four states by
 * setErrorType. mErrorState records the state, and onClick forwards taps to the listener from
 * setOnLayoutClickListener only in the error and no-data states. The no-data image and text are
 * kept in fields, so they can be set before or while that state is shown. A new layout starts
 * hidden.
 */
package com.zalletia.travel.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltedor.traveltesti.R;

/**
 * 盖在列表上的状态页：加载中（转圈）、网络错误、无数据（图片+提示），或隐藏。
 * 未设置状态时隐藏。网络错误和无数据时点击整个页面回调 setOnLayoutClickListener 给的监听（调用方一般切到加载中并重新请求）。
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

    /** 网络错误：显示网络图标与提示，可点击重试 */
    public static final int NETWORK_ERROR = 1;
    /** 加载中：只显示转圈 */
    public static final int NETWORK_LOADING = 2;
    /** 无数据：显示 setErrorImag / setErrorMessage 给的图片与提示，可点击重试 */
    public static final int NODATA = 3;
    /** 隐藏整个页面 */
    public static final int HIDE_LAYOUT = 4;

    private ImageView img;
    private TextView tv;
    private ProgressBar animProgress;

    /**
     * Current state. init switches it to HIDE_LAYOUT, and unknown values passed to setErrorType
     * become NETWORK_LOADING.
     */
    private int mErrorState = NETWORK_LOADING;
    private int noDataImag = R.drawable.page_icon_no_defaut;
    private String noDataMessage;
    private OnClickListener listener;

    public EmptyLayout(Context context) {
        super(context);
        init();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The layout is inflated with this view as its parent and attached, so its views are added
        // under this LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_error_layout, this, true);
        img = (ImageView) view.findViewById(R.id.img_error_layout);
        tv = (TextView) view.findViewById(R.id.tv_error_layout);
        animProgress = (ProgressBar) view.findViewById(R.id.animProgress);
        noDataMessage = getContext().getString(R.string.nodata_defaut);
        // The layout listens to its own clicks. Outside listeners go through
        // setOnLayoutClickListener so that onClick can filter them by state.
        super.setOnClickListener(this);
        setErrorType(HIDE_LAYOUT);
    }

    @Override
    public void onClick(View v) {
        // Taps while loading or hidden are dropped; only the error and no-data states pass a tap
        // on.
        if (mErrorState != NETWORK_LOADING && mErrorState != HIDE_LAYOUT && listener != null) {
            listener.onClick(v);
        }
    }

    /** 网络错误或无数据状态下点击页面时的回调 */
    public void setOnLayoutClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /** 无数据状态的提示文字 */
    public void setErrorMessage(String msg) {
        noDataMessage = msg;
        // Outside the no-data state only the field changes, and the next setErrorType(NODATA)
        // shows it.
        if (mErrorState == NODATA) {
            tv.setText(msg);
        }
    }

    /** 无数据状态的图片 */
    public void setErrorImag(int imgResource) {
        noDataImag = imgResource;
        if (mErrorState == NODATA) {
            img.setImageResource(imgResource);
        }
    }

    /** 切换状态：NETWORK_ERROR(1)、NETWORK_LOADING(2)、NODATA(3)、HIDE_LAYOUT(4) */
    public void setErrorType(int type) {
        // Stored first and overwritten below for unknown types; e.g. setErrorType(7) ends in
        // NETWORK_LOADING with the spinner shown.
        mErrorState = type;
        switch (type) {
            case NETWORK_ERROR:
                setVisibility(View.VISIBLE);
                animProgress.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
                img.setImageResource(R.drawable.page_icon_no_conection);
                tv.setVisibility(View.VISIBLE);
                tv.setText(R.string.net_broken);
                // The overlay is clickable in each visible state, so it takes taps itself instead
                // of letting them reach the views beneath.
                setClickable(true);
                break;
            case NODATA:
                setVisibility(View.VISIBLE);
                animProgress.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
                img.setImageResource(noDataImag);
                tv.setVisibility(View.VISIBLE);
                tv.setText(noDataMessage);
                setClickable(true);
                break;
            case HIDE_LAYOUT:
                // 再次显示（setVisibility）时从加载中开始
                showLoading();
                setVisibility(View.GONE);
                break;
            case NETWORK_LOADING:
            default:
                mErrorState = NETWORK_LOADING;
                setVisibility(View.VISIBLE);
                showLoading();
                break;
        }
    }

    private void showLoading() {
        animProgress.setVisibility(View.VISIBLE);
        img.setVisibility(View.GONE);
        tv.setVisibility(View.VISIBLE);
        tv.setText(R.string.loading);
        setClickable(true);
    }
}
