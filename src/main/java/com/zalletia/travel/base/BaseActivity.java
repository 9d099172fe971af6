package com.zalletia.travel.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalletia.travel.net.Refresh;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.PreferenceUtils;

/**
 * Base of the app's screens: analytics reporting, a counted loading dialog, the Refresh callbacks
 * of Requests (the dialog closes when a request answers) and the common network check, which turns
 * connectivity changes into CheckNetServerReceiver broadcasts while the screen is in front.
 */
public class BaseActivity extends FragmentActivity implements Refresh {

	/** A screen that sets this to false before super.onCreate does not take part in the network check. */
	protected boolean ischeckNet = true;

	private Dialog loadDialog;
	private int showLoadingDialogCount = 0;
	private boolean netReceiverRegistered;

	private final BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The sticky broadcast delivered on registration only reports the current state.
			if (isInitialStickyBroadcast()) {
				return;
			}
			boolean connected = DeviceUtils.isConn(context);
			if (!connected) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}
			Intent status = new Intent(CheckNetServerReceiver.getActionBroadcast());
			status.putExtra(CheckNetServerReceiver.STATUS,
					connected ? CheckNetServerReceiver.STATUS_Open : CheckNetServerReceiver.STATUS_Close);
			LocalBroadcastManager.getInstance(context).sendBroadcast(status);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (ischeckNet) {
			registerReceiver(netChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			netReceiverRegistered = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (netReceiverRegistered) {
			unregisterReceiver(netChangeReceiver);
			netReceiverRegistered = false;
		}
	}

	@Override
	protected void onDestroy() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		super.onDestroy();
	}

	public Context getContext() {
		return this;
	}

	/** The signed-in user's phone number (the "tel" preference), "" when nobody is signed in. */
	public String getUserTel() {
		return PreferenceUtils.getPrefString(this, "tel", "");
	}

	protected void onBack() {
	}

	/** Like the other base activities: SINGLE_TOP, so a screen already on top gets onNewIntent. */
	public void nextActivity(Class<?> nextClazz) {
		Intent intent = new Intent(this, nextClazz);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	public void showToask(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/** Shows the loading dialog; it stays until DimissDialog finds no counted load pending. */
	public void showDialog() {
		if (isFinishing()) {
			return;
		}
		if (loadDialog == null) {
			loadDialog = CreateDialog.createLoadingDialog(this, "");
		}
		if (!loadDialog.isShowing()) {
			loadDialog.show();
		}
	}

	public void DimissDialog() {
		if (showLoadingDialogCount <= 0 && loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	public void AddDialogCount() {
		showLoadingDialogCount += 1;
	}

	public void SubDialogCount() {
		showLoadingDialogCount -= 1;
	}

	// Refresh: the base answers every callback by closing the loading dialog; screens override
	// the ones they handle and call super.

	@Override
	public boolean isCallBack() {
		return !isFinishing();
	}

	@Override
	public void onPrepare(int id) {
	}

	@Override
	public void onEnd(int id) {
		DimissDialog();
	}

	@Override
	public void onErrorResponse(int id) {
		DimissDialog();
	}

	@Override
	public void onRefresh(int id, Object... results) {
		DimissDialog();
	}

	@Override
	public void onLoading(int id, long count, long current) {
	}

	@Override
	public void onFailed(int id, String error) {
		DimissDialog();
	}
}
