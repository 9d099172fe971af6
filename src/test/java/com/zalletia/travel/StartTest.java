/*
 * Checks two start paths. The splash screen has three pages, starts on the first and has its
 * indicator, and a click on the page with a click listener opens MainActivity and finishes the
 * splash. MainActivity rebuilt as after a rotation shows exactly one fragment.
 */
package com.zalletia.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.activity.MainActivity;
import com.zalletia.travel.activity.SplashActivity;
import com.zalletia.travel.util.customview.CircleIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The launcher shows its splash pages, and the last one leads to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashShowsFirstPageAndLastPageOpensMainScreen() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertTrue(splash.getApplication() instanceof ZalletiaApp);

        ViewPager pager = (ViewPager) splash.findViewById(R.id.vp_adertisement);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(splash.findViewById(R.id.circleIndicator));
        assertTrue(splash.circleIndicator instanceof CircleIndicator);

        pager.setCurrentItem(2, false);
        // Starts with the last attached child, then takes the last child that has a click
        // listener; after the jump to page 2 that is the page expected to open the main screen.
        ImageView last = (ImageView) pager.getChildAt(pager.getChildCount() - 1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                last = (ImageView) pager.getChildAt(i);
            }
        }
        last.performClick();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenMadeAgainShowsOnePage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate(); // as after a rotation
        // Runs pending fragment transactions, so the visibility count reflects the rebuilt
        // activity.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        // recreate hands saved state to the new activity, which restores its fragments. Counting
        // the visible ones checks that only one is shown.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) shown++;
        }
        assertEquals(1, shown);
    }
}
