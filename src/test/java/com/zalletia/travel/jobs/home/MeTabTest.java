package com.zalletia.travel.jobs.home;

import static com.zalletia.travel.jobs.home.Tabs.text;
import static com.zalletia.travel.jobs.home.Tabs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.DateListOfTrack;
import com.zalletia.travel.activity.MainActivity;
import com.zalletia.travel.home.UserFragement;
import com.zalletia.travel.personal_center.PersonalHomePage;
import com.zalletia.travel.personal_center.UserLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 7: the Me tab, signed in and signed out, and the screens it opens. */
@RunWith(AppTestRunner.class)
public class MeTabTest {

    @After
    public void letAnswersLand() {
        Tabs.quiet();
    }

    @Test
    public void meTabShowsTheSignedInUserAndOpensHisScreens() {
        String tel = Tabs.signInNewUser("山水客");
        Tabs.follow("10003");
        MainActivity main = Tabs.openMain();
        UserFragement me = Tabs.tap(main, R.id.discover_rl, UserFragement.class);
        View root = me.getView();
        assertTrue(until(() -> "山水客".equals(text(root, R.id.tv_username))));
        assertTrue(until(() -> "1".equals(text(root, R.id.tv_concern))));
        assertEquals("0", text(root, R.id.tv_fans));

        root.findViewById(R.id.rl_my_trace).performClick();
        Tabs.started(main, DateListOfTrack.class);
        root.findViewById(R.id.iv_goto_home_page).performClick();
        assertEquals(Tabs.tourId(), Tabs.started(main, PersonalHomePage.class).getStringExtra("tourid"));
    }

    @Test
    public void meTabSignedOutShowsSignInPromptAndSendsEveryOwnScreenToSignIn() {
        MainActivity main = Tabs.openMain();
        UserFragement me = Tabs.tap(main, R.id.discover_rl, UserFragement.class);
        View root = me.getView();
        assertTrue(until(() -> "未登录".equals(text(root, R.id.tv_username))));
        assertFalse(Tabs.shown(root, R.id.iv_goto_home_page));
        for (int id : new int[]{R.id.rl_my_trace, R.id.rl_my_video, R.id.rl_favorites, R.id.head_img}) {
            root.findViewById(id).performClick();
            Tabs.started(main, UserLoginActivity.class);
        }
    }
}
