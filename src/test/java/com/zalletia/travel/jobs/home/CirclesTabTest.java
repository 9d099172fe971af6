/*
 * Drives the circles tab and several video feed fragments under the app's test runner, and asserts
 * what each screen shows once the server's answers have come in. Each test builds its screen
 * through the shared Tabs helpers: it signs in and follows an account, opens MainActivity and taps
 * a tab, or hosts a lone fragment. It then passes a condition to Tabs.until before reading the
 * lists and views it asserts on. The static helpers turn a fragment's items or a grid's rows into
 * plain name strings, so the assertions compare titles rather than beans. Every test ends with
 * Tabs.quiet.
 */
package com.zalletia.travel.jobs.home;

import static com.zalletia.travel.jobs.home.Tabs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.android.volley.toolbox.StringRequest;
import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.MainActivity;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.bean.LiveMoblieBean;
import com.zalletia.travel.bean.TracePic;
import com.zalletia.travel.bean.VideoTag;
import com.zalletia.travel.home.FragmentCircles;
import com.zalletia.travel.home.FragmentVideoListWithTag;
import com.zalletia.travel.home.HomePagerFragement;
import com.zalletia.travel.home.LiveVideoFragment;
import com.zalletia.travel.home.VideoFragment_new_tags;
import com.zalletia.travel.home.VideoHotFragement;
import com.zalletia.travel.home.VideoScenicFragement;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.util.NetUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The circles tab (the feed of the people one follows) and the video feeds by tag, hot, scenic, live. */
@RunWith(AppTestRunner.class)
public class CirclesTabTest {

    /**
     * Shared teardown for every test here, handed to Tabs.quiet as in the sibling tab tests.
     */
    @After
    public void letAnswersLand() {
        Tabs.quiet();
    }

    /**
     * The circles feed holds mixed items. A HotScenicVideo gives its video name, and any other
     * item is cast to TracePic and gives its picture's title, so an item of a third type would
     * throw ClassCastException here.
     */
    static List<String> titles(FragmentCircles circles) {
        List<String> out = new ArrayList<>();
        for (Object o : circles.getHotVideos()) {
            out.add(o instanceof HotScenicVideo ? ((HotScenicVideo) o).getVideoName() : ((TracePic) o).getUserPictureVo().getTitle());
        }
        return out;
    }

    /**
     * A fresh user who follows one account sees a feed. The first title is awaited, then one
     * snapshot is taken, so the present and absent titles are all checked against the same loaded
     * list. Neither the sign-in prompt nor the error layout may be visible over it.
     */
    @Test
    public void circlesTabShowsTheVideosOfFollowedUsersOnly() {
        Tabs.signInNewUser("圈友");
        Tabs.follow("10003");
        MainActivity main = Tabs.openMain();
        FragmentCircles circles = Tabs.tap(main, R.id.rl_circles, FragmentCircles.class);
        View root = circles.getView();
        assertTrue(until(() -> titles(circles).contains("峨眉金顶云海")));
        List<String> shown = titles(circles);
        assertTrue(shown.contains("九寨沟五花海"));
        assertFalse(shown.contains("西湖泛舟"));
        assertFalse(shown.contains("雷峰夕照"));
        assertFalse(Tabs.shown(root, R.id.view_not_login));
        assertFalse(Tabs.shown(root, R.id.error_layout));
    }

    @Test
    public void circlesTabSignedOutAsksToSignInAndFollowingNobodyShowsTheEmptyView() {
        // No one is signed in before MainActivity opens, so the tab must start out showing the
        // sign-in prompt.
        MainActivity main = Tabs.openMain();
        FragmentCircles circles = Tabs.tap(main, R.id.rl_circles, FragmentCircles.class);
        assertTrue(Tabs.shown(circles.getView(), R.id.view_not_login));
        // Nothing lies over the prompt.
        assertFalse(Tabs.shown(circles.getView(), R.id.error_layout));
        // Tapping the prompt must start UserLoginActivity. That Intent is kept so a result can be
        // delivered back for the same request.
        circles.getView().findViewById(R.id.view_not_login).performClick();
        Intent signIn = Tabs.started(main, UserLoginActivity.class);

        // Back signed in, the tab drops the prompt and loads the feed (empty: he follows nobody).
        Tabs.signInNewUser("独行者");
        // Delivers a result for the captured sign-in intent with code 2212 and a null data Intent,
        // so whatever the tab does next cannot rest on extras from the login screen.
        shadowOf(main).receiveResult(signIn, 2212, null);
        // Awaits the error text turning into the no-data string, which here marks an empty feed
        // rather than a failure. The size check below confirms that the item list itself is empty.
        assertTrue(until(() -> Tabs.text(circles.getView(), R.id.tv_error_layout).equals(main.getString(R.string.nodata_defaut))));
        assertFalse(Tabs.shown(circles.getView(), R.id.view_not_login));
        assertTrue(Tabs.shown(circles.getView(), R.id.error_layout));
        assertEquals(0, circles.getHotVideos().size());
    }

    /**
     * Unlike titles, names skips any item that is not a HotScenicVideo instead of casting it, so
     * rows of other types in a tag page do not fail the check.
     */
    static List<String> names(List<Object> items) {
        List<String> out = new ArrayList<>();
        for (Object o : items) {
            if (o instanceof HotScenicVideo) {
                out.add(((HotScenicVideo) o).getVideoName());
            }
        }
        return out;
    }

    /** The video feed by tag: one page per server tag, each listing that tag's videos; the second tag shows first. */
    @Test
    public void videoTagPagesListEachTagsVideos() {
        // The pager is expected to end with three pages, one per server tag. The null check keeps
        // the count from being read before the adapter is set.
        VideoFragment_new_tags tags = Tabs.host(new VideoFragment_new_tags());
        ViewPager pager = (ViewPager) tags.getView().findViewById(R.id.vPager);
        assertTrue(until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
        TabLayout tabLayout = (TabLayout) tags.getView().findViewById(R.id.tablayout);
        assertEquals("美景", tabLayout.getTabAt(0).getText().toString());
        assertEquals("美食", tabLayout.getTabAt(1).getText().toString());
        assertEquals("人文", tabLayout.getTabAt(2).getText().toString());
        // Index 1 is the second tab, "美食", so the feed must open on that page and not on the
        // first.
        assertEquals(1, pager.getCurrentItem());

        // Pages are keyed by the tag name in each page's "video_tag" argument, so the lookups
        // below do not depend on the order in which the fragment manager lists its fragments.
        Map<String, FragmentVideoListWithTag> pages = new HashMap<>();
        for (Fragment f : tags.getActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentVideoListWithTag) {
                pages.put(((VideoTag) f.getArguments().getParcelable("video_tag")).getTagName(), (FragmentVideoListWithTag) f);
            }
        }
        View food = pages.get("美食").getView();
        View sights = pages.get("美景").getView();
        // Both pages are awaited in one condition, so the exclusion checks that follow run only
        // after both lists have loaded.
        assertTrue(until(() -> names(Tabs.items(food, R.id.datalistView)).contains("报国寺素斋")
                && names(Tabs.items(sights, R.id.datalistView)).contains("峨眉金顶云海")));
        assertFalse(names(Tabs.items(food, R.id.datalistView)).contains("西湖泛舟"));
        assertFalse(names(Tabs.items(food, R.id.datalistView)).contains("峨眉金顶云海"));
        assertTrue(names(Tabs.items(sights, R.id.datalistView)).contains("九寨沟五花海"));
        assertFalse(names(Tabs.items(sights, R.id.datalistView)).contains("报国寺素斋"));
        // Scans every row of the food list and keeps the last one whose texts include "报国寺素斋". If
        // none matches, inEvent stays null and the text lookups below fail.
        View inEvent = null;
        for (View row : Tabs.rows(((PullToRefreshListView) food.findViewById(R.id.datalistView)).getRefreshableView())) {
            inEvent = Tabs.texts(row).contains("报国寺素斋") ? row : inEvent;
        }
        assertEquals("Ta正在参加“最美山水”活动", Tabs.text(inEvent, R.id.tv_activity_name));
        assertEquals("1", Tabs.text(inEvent, R.id.tv_rank)); // first in its event by votes
    }

    /** The video feed by tag left before its tags are in: they come to a closed screen and are dropped. */
    @Test
    public void videoTagPagesLeftBeforeTheTagsComeCloseQuietly() {
        // The fragment is added and removed with commitNow, both synchronously, before its tag
        // request can be answered. Tabs.settle then lets the answer arrive, and the test passes
        // only if nothing throws and the fragment is no longer added.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoFragment_new_tags tags = new VideoFragment_new_tags();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tags).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(tags).commitNow();
        Tabs.settle();
        assertFalse(tags.isAdded());
    }

    /** The live feed lists rooms on air before announced ones, and those before playbacks. */
    @Test
    public void liveFeedListsRoomsOnAirThenAnnouncedThenPlaybacks() {
        // Waits for the playback title to appear before taking the order, so all three kinds of
        // room are present. The two index comparisons then fix on air before announced, and
        // announced before playback.
        LiveVideoFragment live = Tabs.host(new LiveVideoFragment());
        View root = live.getView();
        assertTrue(until(() -> rooms(root).contains("西湖夜景回放")));
        List<String> rooms = rooms(root);
        assertTrue(rooms.indexOf("峨眉山金顶直播") < rooms.indexOf("九寨沟日出预告"));
        assertTrue(rooms.indexOf("九寨沟日出预告") < rooms.indexOf("西湖夜景回放"));
    }

    /** The live feed left before its first answers are in: they come to a closed screen and are dropped. */
    @Test
    public void liveFeedLeftBeforeItsAnswersComeClosesQuietly() {
        // Same add-then-remove with commitNow as the tag test, here leaving the live feed before
        // any of its first requests can be answered.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveVideoFragment live = new LiveVideoFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, live).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(live).commitNow();
        Tabs.settle();
        assertFalse(live.isAdded());
    }

    /**
     * Casts every item under datalistView to LiveMoblieBean, so that list must hold only live
     * rooms.
     */
    static List<String> rooms(View root) {
        List<String> out = new ArrayList<>();
        for (Object o : Tabs.items(root, R.id.datalistView)) {
            out.add(((LiveMoblieBean) o).getName());
        }
        return out;
    }

    /** The recommended-video grids of the scenic feed and of the home pager show the server's videos. */
    @Test
    public void recommendedVideoGridsShowTheServersVideos() {
        // Runs the same checks on two different fragments, each hosted on its own. Passing
        // f.toString() as the message names the one that failed.
        for (Fragment f : new Fragment[]{new VideoScenicFragement(), new HomePagerFragement()}) {
            View root = Tabs.host(f).getView();
            GridView grid = ((PullToRefreshGridView) root.findViewById(R.id.gv_hot_video)).getRefreshableView();
            // Waits for at least four rows. All titles are then joined with "|" into one string,
            // so each expected name is matched as a substring and the whole string is printed on
            // failure.
            assertTrue(f.toString(), until(() -> titles(grid).size() >= 4));
            String shown = String.join("|", titles(grid));
            for (String name : Arrays.asList("峨眉金顶云海", "九寨沟五花海", "报国寺素斋", "西湖泛舟")) {
                assertTrue(shown, shown.contains(name));
            }
        }
    }

    /**
     * The hot page shows fixed slots. The fourth slot, read through tv_tittle4 and tv_watch_time4,
     * must hold "黄山日出" with the watch count "60", and the other three names must appear among the
     * page's texts.
     */
    @Test
    public void hotVideoPageShowsFourOfficialScenicVideos() {
        View root = Tabs.host(new VideoHotFragement()).getView();
        assertTrue(until(() -> Tabs.texts(root).contains("黄山日出")));
        List<String> shown = Tabs.texts(root);
        for (String name : Arrays.asList("峨眉金顶云海", "九寨沟五花海", "乐山大佛全景")) {
            assertTrue(shown.toString(), shown.contains(name));
        }
        assertEquals("黄山日出", Tabs.text(root, R.id.tv_tittle4));
        assertEquals("60", Tabs.text(root, R.id.tv_watch_time4)); // its watch count
    }

    @Test
    public void hotVideoPageTakesAnAnswerOfFewerThanFourScenicVideos() throws Exception {
        // The page is first allowed to load its normal answer, so the reflective delivery below
        // replaces a filled page and does not race the first request.
        VideoHotFragement hot = Tabs.host(new VideoHotFragement());
        View root = hot.getView();
        assertTrue(until(() -> Tabs.texts(root).contains("黄山日出")));
        // The slots' request answered with two videos, as a server with only two gives it.
        String two;
        // Fetches an answer straight from the server with size=2 and the same query otherwise,
        // giving a real body that carries only two videos.
        try (InputStream in = new URL(NetUrl.ip + NetUrl.port + NetUrl.proname
                + "livideo?cmd=getAllLCVideoS&page=1&size=2&videoType=6&isOfficial=1&type=1").openStream()) {
            two = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The fragment's request is private and StringRequest.deliverResponse is protected, so
        // both need setAccessible. Invoking deliverResponse with the two-video body hands it to
        // the fragment's listener as though the server had answered that way.
        Field request = VideoHotFragement.class.getDeclaredField("hot_videoStringRequest");
        request.setAccessible(true);
        Method deliver = StringRequest.class.getDeclaredMethod("deliverResponse", String.class);
        deliver.setAccessible(true);
        deliver.invoke(request.get(hot), two);
        // With only two videos, slot 3 has nothing behind it, so a tap must show the toast and
        // start no player.
        root.findViewById(R.id.iv_video3).performClick();
        assertEquals("当前视频暂无法播放", Tabs.toast());
        // Slot 2 maps to index 1 of the parsed two-video answer. The started screen's "titlename"
        // extra must be that video's name.
        root.findViewById(R.id.iv_video2).performClick();
        assertEquals(HotScenicVideo.getBeans(hot.getActivity(), two).get(1).getVideoName(),
                shadowOf(hot.getActivity()).getNextStartedActivity().getStringExtra("titlename"));
    }

    /**
     * Reads the tv_tittle text of each row the grid currently has, in row order.
     */
    static List<String> titles(GridView grid) {
        List<String> out = new ArrayList<>();
        for (View row : Tabs.rows(grid)) {
            out.add(Tabs.text(row, R.id.tv_tittle));
        }
        return out;
    }
}
