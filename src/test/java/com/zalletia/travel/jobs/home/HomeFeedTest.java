/*
 * Exercises the home tab and the fragments beneath it: today's videos, banners, a live room with
 * chat, the error view when the server is unreachable, the recommended and newest video pages, the
 * hot-trace sort tabs and the trace history page. Each test reaches its screen through Tabs, by
 * tapping a MainActivity tab or hosting a fragment. It awaits a loaded state with Tabs.until, then
 * reads adapter items as beans or clicks views and checks the started Intent. Tabs.quiet runs
 * after each test.
 */
package com.zalletia.travel.jobs.home;

import static com.zalletia.travel.jobs.home.Tabs.items;
import static com.zalletia.travel.jobs.home.Tabs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.entertainment.activity.ASActivity;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.BannerDetails;
import com.zalletia.travel.activity.CreateNewTraceActivity;
import com.zalletia.travel.activity.MainActivity;
import com.zalletia.travel.activity.VideoPlayActivity;
import com.zalletia.travel.adapter.MultipleItemAdapter;
import com.zalletia.travel.bean.AdActivity;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.bean.MyTrace;
import com.zalletia.travel.bean.RecomTrace;
import com.zalletia.travel.home.HomeAddFragment;
import com.zalletia.travel.home.HomePageFragment;
import com.zalletia.travel.home.HotTraceAdapter;
import com.zalletia.travel.home.HotTrajectoryFragement;
import com.zalletia.travel.home.NewTraceFragement;
import com.zalletia.travel.home.VideoFragment;
import com.zalletia.travel.jobs.live.LiveKit;
import com.zalletia.travel.jobs.user.Accounts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The home feed (banners, subjects, today's videos) and its sub-feeds. */
@RunWith(AppTestRunner.class)
public class HomeFeedTest {

    @After
    public void letAnswersLand() {
        Tabs.quiet();
    }

    /**
     * Casts every item under recycler_view to HotScenicVideo. Even the live room found below is
     * read by name through this cast.
     */
    private static List<String> videoNames(View root) {
        List<String> names = new ArrayList<>();
        for (Object o : items(root, R.id.recycler_view)) {
            names.add(((HotScenicVideo) o).getVideoName());
        }
        return names;
    }

    @Test
    public void homeTabShowsBannersSubjectsAndTodaysVideos() {
        MainActivity main = Tabs.openMain();
        HomePageFragment home = Tabs.tap(main, R.id.home_rl, HomePageFragment.class);
        View root = home.getView();
        assertTrue(until(() -> videoNames(root).contains("西湖泛舟")));
        assertTrue(videoNames(root).containsAll(Arrays.asList("峨眉金顶云海", "九寨沟五花海", "报国寺素斋", "西湖泛舟")));

        ViewPager banners = (ViewPager) root.findViewById(R.id.viewPager);
        // The banner pager must hold exactly two pages, with iv_add1 and iv_add3 visible beside
        // it.
        assertEquals(2, banners.getAdapter().getCount());
        assertTrue(Tabs.shown(root, R.id.iv_add1));
        assertTrue(Tabs.shown(root, R.id.iv_add3));

        // The banner pager makes its pages on its next layout, which needs the screen's clock to run.
        assertTrue(until(() -> {
            // Each pass advances the main looper by 20 ms and then looks for the HomeAddFragment
            // whose "num" argument is 1 and whose view exists. performClick returns true only if a
            // click listener ran, so the loop repeats until that page is built and wired.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeAddFragment && f.getArguments().getInt("num") == 1 && f.getView() != null) {
                    return f.getView().findViewById(R.id.imageview).performClick();
                }
            }
            return false;
        }));
        // The banner screen receives the AdActivity parcelable under "activity". Its title must be
        // that banner's.
        AdActivity banner = Tabs.started(main, BannerDetails.class).getParcelableExtra("activity");
        assertEquals("春日踏青", banner.getTitleName());

        // A live room on air among today's items opens the viewer's live screen in its chat room.
        ListView today = ((PullToRefreshListView) root.findViewById(R.id.recycler_view)).getRefreshableView();
        // The row index is the live title's position among the items, which treats list rows and
        // adapter items as sharing one order.
        Tabs.rows(today).get(videoNames(root).indexOf("峨眉山金顶直播")).findViewById(R.id.iv_video).performClick();
        assertTrue(until(() -> shadowOf(main).peekNextStartedActivity() != null));
        // The started Intent is fed to a freshly built ASActivity and taken through setup, so its
        // own views and chat can be checked.
        ASActivity live = Robolectric.buildActivity(ASActivity.class, Tabs.started(main, ASActivity.class)).setup().get();
        assertEquals("8701", live.getIntent().getStringExtra("ROOM_ID"));
        TextView watchers = (TextView) live.findViewById(R.id.tvWatchnum);
        // The watcher count loads later; a text ending in "人" marks it filled.
        assertTrue(until(() -> watchers.getText().toString().endsWith("人")));
        LiveKit.chat(live, "金顶好冷");
        assertTrue(until(() -> LiveKit.says((ListView) live.findViewById(R.id.messageListView), "金顶好冷")));
    }

    /**
     * Network access is cut only inside the try block from Tabs.unreachable. The error view must
     * be shown and the progress spinner gone before the block ends, and the later tap runs with
     * the server reachable again.
     */
    @Test
    public void unreachableServerShowsTheReloadViewAndTappingItLoadsTheFeed() throws Exception {
        MainActivity main;
        View root;
        try (AutoCloseable off = Tabs.unreachable()) {
            main = Tabs.openMain();
            root = Tabs.tap(main, R.id.home_rl, HomePageFragment.class).getView();
            assertTrue(until(() -> Tabs.shown(root, R.id.error_layout) && !Tabs.shown(root, R.id.animProgress)));
        }
        // The error text must be the net_broken string, and no video may have been listed.
        assertEquals(main.getString(R.string.net_broken), Tabs.text(root, R.id.tv_error_layout));
        assertTrue(videoNames(root).isEmpty());

        // Tapping the error layout must reload the feed and hide the layout once videos arrive.
        root.findViewById(R.id.error_layout).performClick();
        assertTrue(until(() -> videoNames(root).contains("峨眉金顶云海")));
        assertFalse(Tabs.shown(root, R.id.error_layout));
    }

    /** The recommended and newest video pages (VideoFragment's two pages). */
    @Test
    public void recommendedPageShowsTheServersVideosAndNewestPageShowsNewestFirst() {
        VideoFragment videos = Tabs.host(new VideoFragment());
        RecyclerView recommended = (RecyclerView) videos.getView().findViewById(R.id.recycler_view);
        // The first page's RecyclerView uses MultipleItemAdapter, and its live videos are read as
        // HotScenicVideo.
        MultipleItemAdapter adapter = (MultipleItemAdapter) recommended.getAdapter();
        assertTrue(until(() -> names(adapter.getLiveVideos()).contains("西湖泛舟")));
        assertTrue(names(adapter.getLiveVideos()).containsAll(Arrays.asList("峨眉金顶云海", "报国寺素斋")));

        videos.getView().findViewById(R.id.text_find_new).performClick();
        GridView grid = ((PullToRefreshGridView) videos.getView().findViewById(R.id.gv_hot_video)).getRefreshableView();
        // After the switch to the newest page, grid items are awaited. creatDate is then compared
        // with a copy sorted in reverse String order, so no later item may be newer in that order.
        assertTrue(until(() -> !Tabs.items(grid.getAdapter()).isEmpty()));
        List<String> dates = new ArrayList<>();
        for (Object o : Tabs.items(grid.getAdapter())) {
            dates.add(((HotScenicVideo) o).getCreatDate());
        }
        List<String> newestFirst = new ArrayList<>(dates);
        newestFirst.sort(Collections.reverseOrder());
        assertEquals(newestFirst, dates);
    }

    /** A scenic video further down the newest page opens the player on that video, not on the first one. */
    @Test
    public void newestPageOpensTheTappedVideo() {
        VideoFragment videos = Tabs.host(new VideoFragment());
        videos.getView().findViewById(R.id.text_find_new).performClick();
        GridView grid = ((PullToRefreshGridView) videos.getView().findViewById(R.id.gv_hot_video)).getRefreshableView();
        assertTrue(until(() -> Tabs.items(grid.getAdapter()).size() > 2));
        List<Object> shown = Tabs.items(grid.getAdapter());
        // Starts at index 1 to skip the first item and steps forward to the first item whose
        // videoType is "1". Such an item must exist past index 0, or get throws.
        int at = 1;
        while (!"1".equals(((HotScenicVideo) shown.get(at)).getVideoType())) {
            at++;
        }
        // Clicks with a null view and the same value as both position and id, as the grid's item
        // listener receives them.
        grid.performItemClick(null, at, at);
        Intent play = Tabs.started(videos.getActivity(), VideoPlayActivity.class);
        assertEquals(((HotScenicVideo) shown.get(at)).getVideoName(), play.getStringExtra("titlename"));
    }

    /** Switching the hot-trace sort replaces the grid with that sort's traces, each once. */
    @Test
    public void hotTraceSortTabsReplaceTheGrid() {
        HotTrajectoryFragement hot = Tabs.host(new HotTrajectoryFragement());
        HotTraceAdapter grid = (HotTraceAdapter) ((RecyclerView) hot.getView().findViewById(R.id.id_recyclerView)).getAdapter();
        assertTrue(until(() -> traceTitles(grid).containsAll(Arrays.asList("峨眉山两日游", "西湖一日"))));
        // The first sort's item count is the reference: each later sort must give the same number
        // of traces.
        int count = grid.getItemCount();

        hot.getView().findViewById(R.id.btn_2).performClick();
        Tabs.settle();
        List<String> shown = traceTitles(grid);
        assertEquals(count, shown.size());
        // A set the same size as the list means no title appears twice after the switch.
        assertEquals(new HashSet<>(shown).size(), shown.size());
        assertTrue(shown.containsAll(Arrays.asList("峨眉山两日游", "西湖一日")));

        // Two sorts tapped in quick succession: the grid holds the last one's traces only.
        hot.getView().findViewById(R.id.btn_1).performClick();
        hot.getView().findViewById(R.id.btn_3).performClick();
        Tabs.settle();
        // The two taps come before any settling, so both answers can arrive. Only the count is
        // checked: a grid holding both answers would be longer.
        assertEquals(count, traceTitles(grid).size());
    }

    /**
     * Lists the titles of the adapter's RecomTrace list in order.
     */
    static List<String> traceTitles(HotTraceAdapter grid) {
        List<String> out = new ArrayList<>();
        for (RecomTrace t : grid.getList()) {
            out.add(t.getTitle());
        }
        return out;
    }

    /** The home trace page: a new user has no trace history, and starting one opens the create screen. */
    @Test
    public void newTracePageWithoutATraceInProgressOpensTheCreateScreen() {
        Tabs.signInNewUser("新旅人");
        NewTraceFragement page = Tabs.host(new NewTraceFragement());
        // The history loads only once the page is marked visible, and settle lets that answer
        // arrive.
        page.setUserVisibleHint(true);
        Tabs.settle();
        // A new user's history list must be empty, and the add button must then start
        // CreateNewTraceActivity.
        assertEquals(0, ((ListView) page.getView().findViewById(R.id.lv_histore_trace)).getCount());

        page.getView().findViewById(R.id.iv_add_new).performClick();
        assertTrue(until(() -> shadowOf(page.getActivity()).peekNextStartedActivity() != null));
        Tabs.started(page.getActivity(), CreateNewTraceActivity.class);
    }

    /** Shown before its first history answer has come, the trace page lists each trace once. */
    @Test
    public void newTracePageShownWhileItsHistoryLoadsListsEachTraceOnce() {
        // Signs in an existing account and hosts the page in a bare FragmentActivity. Marking it
        // visible right after commitNow lets a second history load start while the first is still
        // pending.
        Accounts.signIn("13800000001", "123456");
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewTraceFragement page = new NewTraceFragement();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        Tabs.settle();
        List<String> themes = new ArrayList<>();
        for (Object t : Tabs.items(((ListView) page.getView().findViewById(R.id.lv_histore_trace)).getAdapter())) {
            themes.add(((MyTrace) t).getTraTheme());
        }
        assertTrue(themes.contains("峨眉山两日游"));
        // A set the same size as the list means no theme was added twice by the overlapping loads.
        assertEquals(new HashSet<>(themes).size(), themes.size());
    }

    /**
     * Casts every element to HotScenicVideo, so a list holding any other type throws here.
     */
    static List<String> names(List<?> videos) {
        List<String> out = new ArrayList<>();
        for (Object o : videos) {
            out.add(((HotScenicVideo) o).getVideoName());
        }
        return out;
    }
}
