package com.zalletia.travel.personal_center;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltedor.traveltesti.BuildConfig;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.activity.UserXieyiActivity;
import com.zalletia.travel.base.BaseActivity;

/**
 * 关于我们: the app's name and installed version, and the user agreement (UserXieyiActivity).
 */
public class AboutUs extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initTitle();
        ((TextView) findViewById(R.id.tv_app_name)).setText(getString(R.string.app_name));
        ((TextView) findViewById(R.id.tv_version)).setText("V" + getVersionName());
        findViewById(R.id.rl_xieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutUs.this, UserXieyiActivity.class));
            }
        });
    }

    public void initTitle() {
        View titleView = findViewById(R.id.scenit_list_tittle);
        ((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("关于我们");
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** The installed package's version name; the built one if the package manager does not know it. */
    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return BuildConfig.VERSION_NAME;
        }
    }
}
