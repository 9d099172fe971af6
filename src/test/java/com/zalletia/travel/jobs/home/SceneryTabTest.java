/*
 * Drives the scenery tab of the main screen under Robolectric: each test opens MainActivity, taps
 * the accost_rl bottom-bar tab to get the GoFragement1 fragment, then polls with Tabs.until while
 * background answers reach the main looper. ranked reads the spot names from the ranking list's
 * wrapped adapter, and the tests compare them per tab. They also follow taps into WebActivity,
 * ScenicDetailActivity and the theme dialog, and check the reload view when requests fail.
 */
package com.zalletia.travel.jobs.home;

import static com.zalletia.travel.jobs.home.Tabs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.MainActivity;
import com.zalletia.travel.activity.ScenicDetailActivity;
import com.zalletia.travel.activity.WebActivity;
import com.zalletia.travel.activity.WebThemeActivity;
import com.zalletia.travel.home.GoFragement1;
import com.zalletia.travel.util.DialogThemeScenic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The scenery tab: rankings by tab, themes banner, ads. */
@RunWith(AppTestRunner.class)
public class SceneryTabTest {

    /**
     * Without this, a late answer from one test could be handled on the main looper while the next
     * test is building its activity.
     */
    @After
    public void letAnswersLand() {
        Tabs.quiet();
    }

    /** The scenic names of the ranking rows, in the order shown (row 0 is the banner header). */
    static List<String> ranked(ListView list) {
        List<String> names = new ArrayList<>();
        // A list whose adapter is not set yet gives an empty list rather than failing, so until
        // can poll it from the start.
        if (list.getAdapter() == null) {
            return names;
        }
        // The cast expects the refreshable list to carry header views; the wrapped adapter is read
        // so that indexes here are its own, not the list's.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Starting at 1 skips the wrapped adapter's first row: an adapter of 3 rows gives the
        // names of rows 1 and 2, two spots.
        for (int i = 1; i < rows.getCount(); i++) {
            // Each row is built fresh with a null convertView, so the names do not depend on what
            // the list has laid out.
            names.add(Tabs.text(rows.getView(i, null, list), R.id.feature_name));
        }
        return names;
    }

    @Test
    public void sceneryTabRanksScenicSpotsByTabWithThemeBanner() {
        MainActivity main = Tabs.openMain();
        // tap clicks, idles and asserts that the visible fragment in main_content is a
        // GoFragement1.
        GoFragement1 go = Tabs.tap(main, R.id.accost_rl, GoFragement1.class);
        ListView list = ((PullToRefreshListView) go.getView().findViewById(R.id.lv)).getRefreshableView();
        // Waiting on the count first gives the first tab's answer time to arrive; the names and
        // their order are then checked directly.
        assertTrue(until(() -> ranked(list).size() == 2));
        assertEquals(Arrays.asList("峨眉山", "乐山大佛"), ranked(list));

        View root = go.getView();
        // The tab titles are filled in asynchronously, so the first is polled before the second
        // and the banner's page count are read.
        assertTrue(until(() -> "人气景区".equals(Tabs.text(root, R.id.rank_one))));
        assertEquals("自然风光", Tabs.text(root, R.id.rank_two));
        assertEquals(2, ((ViewPager) root.findViewById(R.id.viewPager)).getAdapter().getCount());

        // Equality, not size, tells the second tab's ranking apart from the first tab's two rows.
        root.findViewById(R.id.rank_two).performClick();
        assertTrue(until(() -> ranked(list).equals(Arrays.asList("九寨沟", "黄山"))));
    }

    /** A spot with a signed page opens that page; any other opens the native detail screen. */
    @Test
    public void rankedSpotOrThemeSpotOpensItsSignedPageElseTheDetailScreen() {
        MainActivity main = Tabs.openMain();
        GoFragement1 go = Tabs.tap(main, R.id.accost_rl, GoFragement1.class);
        ListView list = ((PullToRefreshListView) go.getView().findViewById(R.id.lv)).getRefreshableView();
        assertTrue(until(() -> ranked(list).size() == 2));

        // A tap on the banner row (list position 1) beside its tabs opens nothing.
        list.performItemClick(null, 1, 1);
        // Idling with no wait is enough to show the banner-row tap started nothing.
        Tabs.idle();
        assertNull(shadowOf(main).peekNextStartedActivity());
        // Position 2 is the first ranked spot; it has a signed page, so a WebActivity with the
        // spot id in its url extra is expected.
        list.performItemClick(null, 2, 2);
        assertTrue(until(() -> shadowOf(main).peekNextStartedActivity() != null));
        // started pops the intent with getNextStartedActivity, so the following wait sees only the
        // next tap's start.
        assertTrue(Tabs.started(main, WebActivity.class).getStringExtra("url").contains("/page/scenic?id=501"));
        list.performItemClick(null, 3, 3);
        assertTrue(until(() -> shadowOf(main).peekNextStartedActivity() != null));
        // Position 3, the second spot, has no signed page and opens ScenicDetailActivity with its
        // name as titlename.
        assertEquals("乐山大佛", Tabs.started(main, ScenicDetailActivity.class).getStringExtra("titlename"));

        ViewPager themes = (ViewPager) go.getView().findViewById(R.id.viewPager);
        // Setting page 0 without smooth scrolling, then idling, lays the pager out before its
        // first child's image is clicked.
        themes.setCurrentItem(0, false);
        Tabs.idle();
        themes.getChildAt(0).findViewById(R.id.imageview).performClick();
        Intent themePage = Tabs.started(main, WebThemeActivity.class);
        assertEquals("赏云海", themePage.getStringExtra("title"));
        // Robolectric records started activities without launching them, so the theme screen is
        // built from the captured intent.
        WebThemeActivity web = Robolectric.buildActivity(WebThemeActivity.class, themePage).setup().get();
        web.findViewById(R.id.imgScenic).performClick();
        Tabs.idle();
        // getLatestDialog returns the most recently shown dialog, which must be the theme's scenic
        // picker.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogThemeScenic);
        GridView grid = (GridView) dialog.findViewById(R.id.list_video);
        List<String> names = new ArrayList<>();
        // Cells come from the grid's adapter in adapter order, whether or not the grid has laid
        // them out.
        for (View cell : Tabs.rows(grid)) {
            names.add(Tabs.text(cell, R.id.tv_title));
        }
        assertEquals(Arrays.asList("峨眉山", "黄山"), names);
        // Grid position 1 is the second cell; the detail screen is started from the theme screen,
        // so its shadow, not main's, is watched.
        grid.performItemClick(null, 1, 1);
        assertTrue(until(() -> shadowOf(web).peekNextStartedActivity() != null));
        assertEquals("黄山", Tabs.started(web, ScenicDetailActivity.class).getStringExtra("titlename"));
    }

    @Test
    public void unreachableServerShowsTheReloadViewAndTappingItLoadsTheRanking() throws Exception {
        MainActivity main = Tabs.openMain();
        GoFragement1 go;
        // Inside the block HTTP connections go to a proxy address with no listener; closing it
        // restores the previous ProxySelector before the reload tap.
        try (AutoCloseable off = Tabs.unreachable()) {
            go = Tabs.tap(main, R.id.accost_rl, GoFragement1.class);
            View root = go.getView();
            // Both conditions are awaited together so the error view is judged only after the
            // loading animation has gone.
            assertTrue(until(() -> Tabs.shown(root, R.id.error_layout) && !Tabs.shown(root, R.id.animProgress)));
            assertEquals(main.getString(R.string.net_broken), Tabs.text(root, R.id.tv_error_layout));
        }
        // go is only assigned inside the block, so the list is looked up after it.
        ListView list = ((PullToRefreshListView) go.getView().findViewById(R.id.lv)).getRefreshableView();
        // ranked is empty both when no adapter is set and when the adapter holds only its first
        // row.
        assertTrue(ranked(list).isEmpty());

        // With requests reaching the server again, tapping the error view must start a fresh load.
        go.getView().findViewById(R.id.error_layout).performClick();
        assertTrue(until(() -> ranked(list).equals(Arrays.asList("峨眉山", "乐山大佛"))));
        // Read right after the rows arrive, the error view must already be hidden.
        assertFalse(Tabs.shown(go.getView(), R.id.error_layout));
    }
}
