/*
 * Base activity for plain Activity screens. It has the same intent helpers as the fragment
 * activity base, plus a layout hook that keeps the inflated root view, an optional translucent
 * status bar on API 19 and above, a loading-dialog counter, and analytics reporting on each pause
 * and resume. It also forces the default resource configuration on every getResources call and
 * requests garbage collection when destroyed.
 */
package com.zalletia.travel.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;

public class VideoBaseActivity extends Activity implements AudioManager.OnAudioFocusChangeListener
{

	private Uri mUri;
	protected int GETPIC_OK = 3;
	private Dialog loadDialog;
	protected String imagePath = "";
	private AudioManager mAudioManager;
	boolean ispuase;

	private ViewGroup mainVg;

	@Override
	public Resources getResources() {

		// Each call builds a default Configuration and applies it to the Resources being returned,
		// so settings such as the user's font scale are reset to defaults before any lookup.
		Resources resources = super.getResources();
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		resources.updateConfiguration(configuration,resources.getDisplayMetrics());
		return resources;
	}
	@Override
	public void setContentView(int layoutResId) {
		// Inflated with a null parent so the root is kept in mainVg, then handed to the View
		// overload to install it.
		mainVg = (ViewGroup) getLayoutInflater().inflate(layoutResId, null);
		setContentView(mainVg);

	}
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}


	protected boolean isKitkatAfter(){
		// 19 is the KitKat API level, the first that offers FLAG_TRANSLUCENT_STATUS, which
		// showTranslucentTitle uses.
		return Build.VERSION.SDK_INT>= 19;
	}
	protected void showTranslucentTitle(){
		if(isKitkatAfter()){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	// 按钮点击返回方法
	public void back(View view) {
		finish();
	}

	/**
	 * Raised by AddDialogCount and lowered by SubDialogCount, which are meant to be called in
	 * pairs so DimissDialog can test the counter against zero; it has no lower bound.
	 */
	private int showLoadingDialogCount = 0;

	protected void onBack() {
	}

	public void DimissDialog() {
		if (showLoadingDialogCount == 0) {
		}
	}
	public void showDialog() {
	}

	public void AddDialogCount() {
		showLoadingDialogCount += 1;
	}

	public void SubDialogCount() {
		showLoadingDialogCount -= 1;
	}
	public void startActivity(Class<?> nextClazz) {
		Intent intent = new Intent(this, nextClazz);
		startActivity(intent);
	}

	public void cameraFileName(String str) {

	}

	public Boolean getBooleanExtra(String name) {
		return getIntent().getBooleanExtra(name, false);
	}

	public Context getContext() {
		return this;
	}


	public Intent getIntent(Class<?> cla) {
		return getIntent(cla, null);
	}
	public Intent getIntent(Class<?> cla, Bundle bdl) {
		Intent intent = null;
		if (cla == null)
			cla = this.getClass();
		intent = new Intent(this, cla);
		if (bdl != null) {
			intent.putExtra("activity_bundle_key", bdl);
		}
		// SINGLE_TOP makes a launch of the activity already on top reuse it instead of adding
		// another. A null class targets this activity's own class.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}

	public String getStringExtra(String name) {
		// Returns an empty string when the extra is absent.
		return getIntent().getStringExtra(name) == null ? "" : getIntent().getStringExtra(name);
	}

	public Bundle getUpBundle() {
		return getIntent().getBundleExtra("activity_bundle_key");
	}

	public void nextActivity(Class<?> nextClazz) {
		this.nextActivity(nextClazz, null);
	}

	public void nextActivity(Class<?> nextClazz, Bundle bdl) {
		Intent intent = getIntent(nextClazz, bdl);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		System.gc();

	}

	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup&& !(view instanceof AdapterView<?>)){
		}

		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
			unbindDrawables(((ViewGroup) view).getChildAt(i));
		}
		((ViewGroup) view).removeAllViews();
	}
	@Override
	public void onAudioFocusChange(int focusChange) {

	}
}
