/*
 * Base activity built on the support library's FragmentActivity. It caches the support fragment
 * manager in onCreate and offers helpers that build and start intents, each carrying an optional
 * Bundle under one fixed extra key. Further helpers read extras back with defaults, and each pause
 * and resume is reported to the MobclickAgent analytics. Subclasses launch screens with
 * nextActivity or getIntent, and the receiving screen gets the Bundle from getUpBundle.
 */
package com.zalletia.travel.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity{

	private FragmentManager fm;
	private Uri mUri;
	protected int GETPIC_OK = 3;
	private Dialog loadDialog;

	private AudioManager mAudioManager;
	 boolean ispuase;

	private ViewGroup mainVg;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached once so getFragmentTransaction can begin transactions; fm is still null if that
		// is called before onCreate.
		fm = getSupportFragmentManager();
	}
	// 按钮点击返回方法
	public void back(View view) {
		finish();
	}

	private int showLoadingDialogCount = 0;

	protected void onBack() {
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

	public FragmentTransaction getFragmentTransaction() {
		return fm.beginTransaction();
	}

	public Intent getIntent(Class<?> cla) {
		return getIntent(cla, null);
	}
	/**
	 * A null class targets this activity's own class. With SINGLE_TOP, launching the activity
	 * already on top reuses that instance through onNewIntent instead of stacking a copy.
	 */
	public Intent getIntent(Class<?> cla, Bundle bdl) {
		Intent intent = null;
		if (cla == null)
			cla = this.getClass();
		intent = new Intent(this, cla);
		if (bdl != null) {
			// getUpBundle reads the Bundle back under this same key, so both must change together.
			intent.putExtra("activity_bundle_key", bdl);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}

	public String getStringExtra(String name) {
		// Returns an empty string rather than null when the extra is absent.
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
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onAudioFocusChange(int focusChange) {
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

}
