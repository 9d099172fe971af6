/*
 * Checks the discover tab's two trace lists inside FindFragment: the hot page's themes and
 * distance texts, the order of the new page, and what a pull-down refresh leaves in the hot list.
 * Pages are found among FindFragment's child fragments by type, and list items are read as HotBean
 * through Tabs.items.
 */
package com.zalletia.travel.jobs.home;

import static com.zalletia.travel.jobs.home.Tabs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.MainActivity;
import com.zalletia.travel.bean.HotBean;
import com.zalletia.travel.home.FindFragment;
import com.zalletia.travel.home.FindHotFragment;
import com.zalletia.travel.home.FindNewFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The discover tab's hot and new trace lists. */
@RunWith(AppTestRunner.class)
public class DiscoverTabTest {

    @After
    public void letAnswersLand() {
        Tabs.quiet();
    }

    /**
     * Casts every item under listview_x to HotBean and collects its trace theme, in list order.
     */
    static List<String> themes(Fragment page) {
        List<String> out = new ArrayList<>();
        for (Object o : Tabs.items(page.getView(), R.id.listview_x)) {
            out.add(((HotBean) o).getTraTheme());
        }
        return out;
    }

    /**
     * Returns the first child fragment of the requested type. Throwing AssertionError instead of
     * returning null makes a missing page fail with its class name.
     */
    static <T extends Fragment> T page(FindFragment find, Class<T> type) {
        for (Fragment f : find.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void discoverTabShowsHotTracesAndNewestFirstOnNewTab() {
        MainActivity main = Tabs.openMain();
        FindFragment find = Tabs.tap(main, R.id.scenery_rl, FindFragment.class);
        FindHotFragment hot = page(find, FindHotFragment.class);
        assertTrue(until(() -> themes(hot).contains("峨眉山两日游") && themes(hot).contains("西湖一日")));
        List<String> shown = new ArrayList<>();
        // Gathers the texts of every row, so both distance strings may sit in any rows.
        for (View row : Tabs.rows(((PullToRefreshListView) hot.getView().findViewById(R.id.listview_x)).getRefreshableView())) {
            shown.addAll(Tabs.texts(row));
        }
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("15.2km", "6.8km"))); // stored in metres

        // Tapping the "new" label must move the pager to item 1. Tabs.idle runs first so the
        // switch has happened before the item is read.
        find.getView().findViewById(R.id.text_find_new).performClick();
        Tabs.idle();
        assertEquals(1, ((ViewPager) find.getView().findViewById(R.id.vPager)).getCurrentItem());
        FindNewFragment fresh = page(find, FindNewFragment.class);
        assertTrue(until(() -> !Tabs.items(fresh.getView(), R.id.listview_x).isEmpty()));
        List<String> started = new ArrayList<>();
        // Collects def1 in list order and compares it with a copy sorted in reverse natural String
        // order. Equal lists mean no def1 value ever rises down the list.
        for (Object o : Tabs.items(fresh.getView(), R.id.listview_x)) {
            started.add(((HotBean) o).getDef1());
        }
        List<String> newestFirst = new ArrayList<>(started);
        newestFirst.sort(Collections.reverseOrder());
        assertEquals(newestFirst, started);
    }

    /** A pull-down reloads the first page in place of the list, not after it. */
    @Test
    public void pullDownRefreshReplacesTheHotListInsteadOfAppending() {
        MainActivity main = Tabs.openMain();
        FindHotFragment hot = page(Tabs.tap(main, R.id.scenery_rl, FindFragment.class), FindHotFragment.class);
        assertTrue(until(() -> themes(hot).contains("西湖一日")));
        List<String> before = themes(hot);

        // Starts a refresh on the fragment's public xListView, awaits its end, then settles. An
        // appended page would show up as a longer list than before, and a replaced one as the same
        // list.
        hot.xListView.setRefreshing();
        assertTrue(until(() -> !hot.xListView.isRefreshing()));
        Tabs.settle();
        assertEquals(before, themes(hot));
    }
}
