/*
 * Hosts the five bottom-bar pages in the single container R.id.main_content and switches between
 * them by hiding and showing rather than replacing. FunctionBlockBarV2 calls the OnXxxClick
 * handlers; each one creates its fragment on first use and passes it to showFragment, which
 * records the visible page in currentFragment. onCreate opens the home page first, so
 * currentFragment is set from startup on. Picked pictures coming back to this activity are
 * forwarded to ReleaseTracePictures.
 */
package com.zalletia.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.custominterface.OnHomeFunctionBtnCallback;
import com.zalletia.travel.home.FindFragment;
import com.zalletia.travel.home.FragmentCircles;
import com.zalletia.travel.home.GoFragement1;
import com.zalletia.travel.home.HomePageFragment;
import com.zalletia.travel.home.UserFragement;
import com.zalletia.travel.util.customview.FunctionBlockBarV2;

/**
 * 主界面：底部功能栏切换首页、景区、圈子、发现、我五个页面
 * （功能栏从左到右依次回调 OnHomeClick、OnSceneryClick、OnTripClick、OnAccostClick、OnDiscoverClick）
 */
public class MainActivity extends FragmentActivity implements OnHomeFunctionBtnCallback {

    private FunctionBlockBarV2 functionBlockBar;
    /**
     * Each page is built on its first tap and reused afterwards; null means that tab has not been
     * opened yet.
     */
    private Fragment homePageFragment, goFragement, fragmentCircles, findFragment, userFragement;
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 不恢复旧的页面，统一从首页重新加入，避免与恢复出来的页面重叠
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        functionBlockBar = (FunctionBlockBarV2) findViewById(R.id.function_block_bar);
        functionBlockBar.setOnHomeFunctionBtnCallback(this);
        // Opening on the home page makes it currentFragment, so the first tab switch has something
        // to hide; the view argument is not read by these handlers.
        OnHomeClick(null);
    }

    /** 显示该页面，隐藏当前页面；页面第一次显示时才加入 */
    private void showFragment(Fragment fragment) {
        // Tapping the tab already shown does nothing, so no empty transaction is committed and the
        // same fragment is never added twice.
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // A page is added only on its first display; later switches just unhide it, so its views
        // and loaded data stay in place between tabs.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_content, fragment);
        }
        // commitAllowingStateLoss lets a tab switch go through even after the activity's state has
        // been saved; that switch is then not part of the saved state.
        transaction.commitAllowingStateLoss();
        // Updated right away even though the commit runs later, so the next showFragment call
        // hides this page.
        currentFragment = fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 圈子页的发图片：选好的图片去发布（PopWindowAddPicVideo 以 1220 打开图片选择）
        if (requestCode == 1220 && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent(this, ReleaseTracePictures.class);
            // The selected paths are passed on unchanged under the same "CHECKIMGS" key.
            intent.putExtra("CHECKIMGS", data.getStringArrayListExtra("CHECKIMGS"));
            startActivity(intent);
        }
    }

    @Override
    public void OnHomeClick(View view) {
        if (homePageFragment == null) {
            homePageFragment = new HomePageFragment();
        }
        showFragment(homePageFragment);
    }

    @Override
    public void OnSceneryClick(View view) {
        if (goFragement == null) {
            goFragement = new GoFragement1();
        }
        showFragment(goFragement);
    }

    @Override
    public void OnTripClick(View view) {
        if (fragmentCircles == null) {
            fragmentCircles = new FragmentCircles();
        }
        showFragment(fragmentCircles);
    }

    @Override
    public void OnDiscoverClick(View view) {
        // This callback shows UserFragement, while OnAccostClick below shows FindFragment.
        if (userFragement == null) {
            userFragement = new UserFragement();
        }
        showFragment(userFragement);
    }

    @Override
    public void OnAccostClick(View view) {
        if (findFragment == null) {
            findFragment = new FindFragment();
        }
        showFragment(findFragment);
    }

    @Override
    public void OnAccostLongClick(View view) {
    }
}
