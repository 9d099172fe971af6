/*
 * Settings screen that shows the app's cache size, clears caches on request, and routes to
 * password, feedback, phone-binding, about and update-check actions. onCreate reads the session
 * flag from preferences and measures two folders: the app cache dir and NetUrl.base_path. It shows
 * their total, or only the app cache when the session is "not_login", then wires the title bar and
 * every row to onClick. onClick dispatches by view id. Most actions either start another activity
 * or, for logout and quit, finish this one with a result code for the caller. The cached sessionId
 * decides row visibility and gating throughout.
 */
package com.zalletia.travel.personal_center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.activity.ChangePwdActivity;
import com.zalletia.travel.activity.FeedBackActivity;
import com.zalletia.travel.bean.UserInfo;
import com.zalletia.travel.personal_center.dailog.GetHeadDialgon;
import com.zalletia.travel.upgrade.UpdateManager;
import com.zalletia.travel.util.DataCleanManager;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.StringUtils;

import java.io.File;

/**
 * 用户设置
 */
public class UserSetting extends Activity implements View.OnClickListener {
	private View titleView;
	private RelativeLayout quitUser, rl_addPhone,rl_user_pro;
	private ImageView arrowIv6;
	private TextView tv_phone,tv_all_cache;
	private UserInfo userInfo = new UserInfo();
	private Intent intent;
	/**
	 * Assigned only in onCreate, so every later check uses the session value read at creation;
	 * "not_login" marks the logged-out state.
	 */
	private String sessionId;
	private GetHeadDialgon headDialgon, delete_cache;
	/**
	 * These stay "0M" if measuring throws before they are reassigned.
	 */
	private String sys_cache_size = "0M", user_cache_size = "0M", all_cache_size = "0M";

	/**
	 * Kept as fields so the clear-cache dialog can delete these same folders and then re-measure
	 * them.
	 */
	private File sys_file, user_file;
	long sys_file_size, user_file_size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing key yields "", which is not "not_login", so that case is treated as logged in.
		sessionId = PreferenceUtils.getPrefString(this, "JSESSIONID", "");
		intent = getIntent();

		// Any exception leaves the size strings at their last values and skips the rest of the
		// block.
		try {
			 sys_file = getCacheDir();
			 sys_file_size = DataCleanManager.getFolderSize(sys_file);
			sys_cache_size = DataCleanManager.getFormatSize(sys_file_size);
			 user_file = new File(NetUrl.base_path);
			 user_file_size = DataCleanManager.getFolderSize(user_file);
			user_cache_size = DataCleanManager.getFormatSize(user_file_size);
			// For example, a 3 MB app cache and a 10 MB user folder show 10+3 when logged in, but
			// only the 3 MB when logged out.
			if (sessionId.equals("not_login")){//没登录，只显示系统缓存
				all_cache_size = DataCleanManager.getFormatSize(sys_file_size);
			}else {
				all_cache_size = DataCleanManager.getFormatSize(sys_file_size + user_file_size);
			}
			FDDebug.i("filesize",getCacheDir() + "==" +getExternalCacheDir() + sys_cache_size);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// getParcelableExtra returns null when no "user" extra was passed.
		userInfo = intent.getParcelableExtra("user");
		// The layout must be set before the findViewById calls here and in initTitle and
		// setOnClick.
		setContentView(R.layout.activity_user_setting);
		tv_all_cache = findViewById(R.id.tv_all_cache);
		tv_all_cache.setText(all_cache_size);
		initTitle();
		setOnClick();
	}

	public void initTitle() {
		titleView = findViewById(R.id.scenit_list_tittle);
		((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("设置");
		titleView.findViewById(R.id.detail_back_ll).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * Binds every row to this activity's onClick and hides the rows that only make sense when
	 * logged in.
	 */
	private void setOnClick() {
		findViewById(R.id.rl_clear_cash).setOnClickListener(this);
		findViewById(R.id.rl_change_pwd).setOnClickListener(this);
		findViewById(R.id.my_wallet_Rl).setOnClickListener(this);
		findViewById(R.id.rl_aboutUs).setOnClickListener(this);
		quitUser = (RelativeLayout) findViewById(R.id.quitUser);
		quitUser.setOnClickListener(this);

		if (sessionId.equals("not_login")) {
			quitUser.setVisibility(View.GONE);
		} else {
			quitUser.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.quitSoft).setOnClickListener(this);
		findViewById(R.id.rl_feedback).setOnClickListener(this);
		rl_addPhone = (RelativeLayout) findViewById(R.id.rl_addPhone);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		arrowIv6 = (ImageView) findViewById(R.id.arrowIv6);
		// The phone row is shown only when logged in and "bandtype" is stored non-empty.
		findViewById(R.id.rl_addPhone).setOnClickListener(this);

		if (sessionId.equals("not_login")) {
			rl_addPhone.setVisibility(View.GONE);
		} else {
			if (!StringUtils.isEmpty(PreferenceUtils.getPrefString(getApplicationContext(), "bandtype", ""))) {
				rl_addPhone.setVisibility(View.VISIBLE);
			} else {
				rl_addPhone.setVisibility(View.GONE);
			}
		}
	}


	@Override
	protected void onResume() {
		super.onResume();

		// Runs again on return from BindPhoneActivity, so a newly stored phone appears. The arrow
		// is hidden because the row's click does nothing once a phone is bound.
		if(!StringUtils.isEmpty(PreferenceUtils.getPrefString(getApplicationContext(),"bandPhone",""))) {

			tv_phone.setText("" + PreferenceUtils.getPrefString(getApplicationContext(), "bandPhone", ""));
			arrowIv6.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_clear_cash://清理缓存
				// A fresh dialog is built on each click, with its own listeners and labels.
				delete_cache = new GetHeadDialgon(this, R.style.registerAccountDailog);
				delete_cache.setContentID(R.layout.dialog_delete_cache);
				delete_cache.show_center();
				delete_cache.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						delete_cache.dismiss();
					}
				});
				final CheckBox  checkBox_sys_cache  = delete_cache.findViewById(R.id.checkBox_sys_cache);
				final CheckBox  checkBox_user_pro  = delete_cache.findViewById(R.id.checkBox_user_pro);
				final TextView tv_user_cache = delete_cache.findViewById(R.id.tv_user_cache);
				// The app cache box starts checked. The user box keeps the layout's default state.
				checkBox_sys_cache.setChecked(true);
				rl_user_pro = delete_cache.findViewById(R.id.rl_user_pro);
				// Hiding the user row when logged out keeps the user from toggling deletion of
				// user files.
				if (sessionId.equals("not_login")) {
					rl_user_pro.setVisibility(View.GONE);
				} else {
					rl_user_pro.setVisibility(View.VISIBLE);
				}
				final TextView tv_sys_cache = delete_cache.findViewById(R.id.tv_sys_cache);
				tv_user_cache.setText(user_cache_size);
				tv_sys_cache.setText(sys_cache_size);

				delete_cache.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						delete_cache.dismiss();
					}
				});
				delete_cache.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// -1 means no work is uploading; deleting user files during an upload
						// is refused, and nothing is deleted so the shown sizes stay accurate.
						if (checkBox_user_pro.isChecked() && NetUrl.upload_video_possion != -1){
							Toast.makeText(UserSetting.this,"待作品上传完成才能清空哦！",Toast.LENGTH_SHORT).show();
							return;
						}
						 // The app cache and the user folder are deleted independently, according
						 // to their boxes.
						 if (checkBox_sys_cache.isChecked()){
							 DataCleanManager.deleteDir(sys_file);
						 }
						if (checkBox_user_pro.isChecked()){
							// Clearing user data also clears databases, not just the base_path
							// folder.
							DataCleanManager.cleanDatabases(UserSetting.this);
							DataCleanManager.deleteDir(user_file);
						}
						// Re-measures both folders so the labels show what actually remains. If it
						// fails, the previous sizes stay shown.
						try {
							sys_file = getCacheDir();
							sys_file_size = DataCleanManager.getFolderSize(sys_file);
							sys_cache_size = DataCleanManager.getFormatSize(sys_file_size);
							user_file = new File(NetUrl.base_path);
							user_file_size = DataCleanManager.getFolderSize(user_file);
							user_cache_size = DataCleanManager.getFormatSize(user_file_size);
							FDDebug.i("filesize",getCacheDir() + "==" +getExternalCacheDir() + sys_cache_size);
						}catch (Exception e){
							e.printStackTrace();
						}
						tv_user_cache.setText(user_cache_size);
						tv_sys_cache.setText(sys_cache_size);
						delete_cache.dismiss();
						// Recomputes the total with the same logged-in rule as onCreate, so the
						// main label matches the dialog.
						if (sessionId.equals("not_login")){//没登录，只显示系统缓存
							all_cache_size = DataCleanManager.getFormatSize(sys_file_size);
						}else {
							all_cache_size = DataCleanManager.getFormatSize(sys_file_size + user_file_size);
						}
						tv_all_cache.setText(all_cache_size);
					}
				});

				break;

			case R.id.rl_change_pwd://修改密码
				// Logged-out users are sent to the login screen (request code 201) instead of the
				// password screen.
				if (sessionId.equals("not_login")) {
					Intent intent = new Intent(UserSetting.this, UserLoginActivity.class);
					startActivityForResult(intent, 201);
				} else {
					Intent intent4 = new Intent(this, ChangePwdActivity.class);
					startActivity(intent4);
				}
				break;
			case R.id.my_wallet_Rl://检查更新
				MobclickAgent.onEvent(this, "UserSetting_CheckUpdate");
				FDDebug.i("检查版本更新", "检查版本更新");
				try {
					// Exceptions are caught so a failing update check does not crash the settings
					// screen.
					new UpdateManager(UserSetting.this, Volley.newRequestQueue(UserSetting.this)).checkUpdate(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.rl_feedback://用户反馈


				// Logs whether a session exists before deciding where to go.
				FDDebug.i("JSESSIONID", "" + !sessionId.equals("not_login"));
				if (sessionId.equals("not_login")) {
					Intent intent = new Intent(UserSetting.this, UserLoginActivity.class);
					startActivityForResult(intent, 201);
				} else {
					Intent intent2 = new Intent(UserSetting.this, FeedBackActivity.class);
					startActivity(intent2);
				}
				break;
			case R.id.rl_aboutUs: { //关于我们
				Intent intentAbout = new Intent(UserSetting.this, AboutUs.class);
				startActivity(intentAbout);
				break;
			}

			case R.id.rl_addPhone: // 绑定手机号，未绑定时跳到绑定页面

				// Navigates only while no phone is bound; otherwise the tap does nothing.
				if (StringUtils.isEmpty(PreferenceUtils.getPrefString(getApplicationContext(),"bandPhone",""))) {
					Intent intentAbout = new Intent(UserSetting.this, BindPhoneActivity.class);
					startActivity(intentAbout);
				}
				break;
			case R.id.quitUser://退出登录

				// Logout clears the stored contact and binding keys and sets JSESSIONID to
				// "not_login", the marker this class checks. It also resets the message counters
				// to 0.
				PreferenceUtils.setPrefString(getApplicationContext(), "tel", "");
				PreferenceUtils.setPrefString(getApplicationContext(), "bandPhone", "");
				PreferenceUtils.setPrefString(getApplicationContext(), "bandtype", "");
				PreferenceUtils.setPrefString(UserSetting.this, "JSESSIONID", "not_login");
				PreferenceUtils.setPrefString(UserSetting.this, "tourid", "");
				PreferenceUtils.setPrefInt(UserSetting.this, "red_video_number", 0);
				PreferenceUtils.setPrefInt(UserSetting.this, "red_number", 0);
				PreferenceUtils.setPrefInt(UserSetting.this, "FocusMsg_red", 0);
				PreferenceUtils.setPrefInt(UserSetting.this, "LikeMsg_red", 0);
				PreferenceUtils.setPrefInt(UserSetting.this, "CommentMsg_red", 0);
				PreferenceUtils.setPrefString(UserSetting.this, "PublishMsg", "");

				// Resets the crash-reporting user label and signs out of the NIM SDK before
				// reporting result 2211 to the caller.
				TestinAgent.setUserInfo("游客");
				NIMClient.getService(AuthService.class).logout();
				setResult(2211);
				finish();
				break;
			case R.id.quitSoft://退出软件
				MobclickAgent.onEvent(this, "UserSetting_Exti_App");
				// Only reports result 300 and finishes; nothing else here ends the app.
				setResult(300);
				finish();
				break;
		}
	}


}
