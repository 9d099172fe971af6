/*
 * Splash screen that pages through three bundled images in a ViewPager using HomeAdAdapter, with a
 * CircleIndicator tied to the same pager. onResume and onPause report to MobclickAgent for UMeng
 * statistics.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.umeng.analytics.MobclickAgent;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.adapter.HomeAdAdapter;
import com.zalletia.travel.util.customview.CircleIndicator;

/***
 * 闪屏页面
 */
public class SplashActivity extends Activity{


    public CircleIndicator circleIndicator;
    private ViewPager vp_adertisement;
    private HomeAdAdapter homeAdAdapter;
    private int[] mImgIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        // The array order is the page order in the pager.
        mImgIds  = new int[]{R.drawable.splash1,R.drawable.splash2,R.drawable.splash3};

        vp_adertisement = (ViewPager) findViewById(R.id.vp_adertisement);
        circleIndicator = (CircleIndicator) findViewById(R.id.circleIndicator);

        homeAdAdapter = new HomeAdAdapter(this,mImgIds);
        vp_adertisement.setAdapter(homeAdAdapter);

        // Bound after the adapter is set, so indicator and pager share the same three pages.
        circleIndicator.setViewPager(vp_adertisement);
    }

    @Override
    protected void onResume() {
        // Paired with the MobclickAgent.onPause call in onPause so each visit to this screen is
        // measured.
        super.onResume();
        /**集成友盟统计*/
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        /**集成友盟统计*/
        MobclickAgent.onPause(this);

    }
}
