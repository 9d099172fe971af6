/*
 * Robolectric tests for a user's home page. A seed user's page shows the profile, tab counts, a
 * trace that opens UserTraceActivity, and a video that opens UserVideoActivity. A new user opening
 * their own page from the Me tab sees no follow button and an empty-list message on each tab. A
 * visitor who is not signed in is sent to the sign-in screen by the follow button.
 */
package com.zalletia.travel.jobs.user;

import static com.zalletia.travel.jobs.user.Accounts.open;
import static com.zalletia.travel.jobs.user.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.UserTraceActivity;
import com.zalletia.travel.activity.UserVideoActivity;
import com.zalletia.travel.home.UserFragement;
import com.zalletia.travel.personal_center.PersonalHomePage;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.util.customview.FancyCoverFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A user's home page with the user's traces (UserTraceActivity) and videos (UserVideoActivity). */
@RunWith(AppTestRunner.class)
public class HomePageTest {

    /** Seed user 小游 (13800000001): one trace with pictures and a video, and one video. */
    private static final String XIAOYOU = "10001";

    /**
     * Reads the shown text of a TextView by id.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static PersonalHomePage homePage(String tourid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomePage.class);
        intent.putExtra("tourid", tourid);
        // The page takes the user to show from the "tourid" extra.
        return Robolectric.buildActivity(PersonalHomePage.class, intent).setup().get();
    }

    private static ListView list(Activity page) {
        // One ListView serves both tabs; clicking a tab switches what it lists.
        return (ListView) page.findViewById(R.id.lv_personal_home);
    }

    @Test
    public void homePageShowsProfileAndOpensTracesAndVideos() {
        PersonalHomePage page = homePage(XIAOYOU);
        ListView rows = list(page);
        // The wait covers both the profile and the list, since more than one adapter row means the
        // trace data has arrived.
        assertTrue(waitFor(() -> "小游".equals(text(page, R.id.tv_nickname)) && rows.getAdapter().getCount() > 1));
        assertEquals("走遍山水", text(page, R.id.tv_signature));
        assertEquals("旅迹 1", text(page, R.id.tv_tab_trace));
        assertEquals("视频 1", text(page, R.id.tv_tab_video));
        assertEquals(View.GONE, page.findViewById(R.id.tv_empty).getVisibility());

        rows.performItemClick(null, 1, 0);
        // peek leaves the intent in place so that open can still take it; the trace title travels
        // in the "tittle" extra.
        Intent traceIntent = shadowOf(page).peekNextStartedActivity();
        assertEquals("峨眉山两日游", traceIntent.getStringExtra("tittle"));
        UserTraceActivity trace = open(page, UserTraceActivity.class);
        FancyCoverFlow media = (FancyCoverFlow) trace.findViewById(R.id.fancyCoverFlow);
        // the trace's two points with pictures or a video
        assertTrue(waitFor(() -> media.getAdapter() != null && media.getAdapter().getCount() == 2));

        page.findViewById(R.id.tv_tab_video).performClick();
        // The seed user has one video, and the adapter counts it at position 1, giving two.
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 1, 0);
        UserVideoActivity video = open(page, UserVideoActivity.class);
        // The video screen gets its address in the "videourl" extra and shows a VideoView.
        assertTrue(video.getIntent().getStringExtra("videourl").endsWith("seed/v403.mp4"));
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_view).getVisibility());
        assertTrue(video.findViewById(R.id.video_view) instanceof VideoView);
    }

    @Test
    public void ownHomePageFromMeTabHasNoFollowButtonAndShowsEmptyLists() {
        Accounts.signInNewUser("Quinn");
        UserFragement me = Accounts.meTab();
        me.getView().findViewById(R.id.ll_go_tohomepage).performClick();
        PersonalHomePage page = open(me.getActivity(), PersonalHomePage.class);
        // The Me tab opens the page with the signed-in user's own tourid.
        assertEquals(Accounts.tourId(), page.getIntent().getStringExtra("tourid"));
        assertTrue(waitFor(() -> "Quinn".equals(text(page, R.id.tv_nickname))));
        // The follow button is hidden on one's own page.
        assertEquals(View.GONE, page.findViewById(R.id.tv_focus).getVisibility());
        // The empty message appears only after loading, so the test waits for it before reading
        // the traces tab's text.
        assertTrue(waitFor(() -> page.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));
        assertEquals(page.getString(R.string.nodata_travel_track), text(page, R.id.tv_empty));
        page.findViewById(R.id.tv_tab_video).performClick();
        // Switching to the videos tab changes the empty message to nodata_video.
        assertEquals(page.getString(R.string.nodata_video), text(page, R.id.tv_empty));
    }

    @Test
    public void followButtonAsksASignedOutVisitorToSignIn() {
        PersonalHomePage page = homePage(XIAOYOU);
        // No one is signed in during this test, yet the page still shows the follow button once
        // loaded.
        assertTrue(waitFor(() -> "+ 关注".equals(text(page, R.id.tv_focus))));
        page.findViewById(R.id.tv_focus).performClick();
        // The click opens UserLoginActivity instead of following.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
