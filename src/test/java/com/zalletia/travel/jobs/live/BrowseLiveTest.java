/*
 * Exercises the live-stream screens under Robolectric with the LiveKit helpers:
 * LiveCategoryActivity's three pager pages, its tag filter, its opening page from the index extra,
 * the live search screen and ScenicLiveActivity's spot list. Each test builds a screen, finds a
 * PullToRefreshListView and polls its row texts with until, since answers arrive on background
 * threads. page picks a fragment by class from the activity's fragment manager and list unwraps
 * the pull-to-refresh view to its inner ListView; together they give the list each assertion
 * reads.
 */
package com.zalletia.travel.jobs.live;

import static com.zalletia.travel.jobs.live.LiveKit.clickRow;
import static com.zalletia.travel.jobs.live.LiveKit.indexOf;
import static com.zalletia.travel.jobs.live.LiveKit.rows;
import static com.zalletia.travel.jobs.live.LiveKit.toast;
import static com.zalletia.travel.jobs.live.LiveKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.ScenicLiveActivity;
import com.zalletia.travel.live.LiveBeautyScenicFragment;
import com.zalletia.travel.live.LiveCategoryActivity;
import com.zalletia.travel.live.LiveForeshowFragment;
import com.zalletia.travel.live.LivePlaybackFragment;
import com.zalletia.travel.live.SearchLiveallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Browse live streams — scenic lives by tag, upcoming and replayed lives, search. */
@RunWith(AppTestRunner.class)
public class BrowseLiveTest {

    /**
     * Returns the first fragment of that class the manager holds; if the pager has not created
     * one, the test fails naming the class.
     */
    private static <T extends Fragment> T page(LiveCategoryActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static ListView list(Fragment page, int id) {
        // Needs the fragment's view to exist, so it is called only after the activity's setup
        // created it.
        return ((PullToRefreshListView) page.getView().findViewById(id)).getRefreshableView();
    }

    @Test
    public void liveCategoryListsScenicLivesUpcomingAndReplays() {
        LiveCategoryActivity screen = Robolectric.buildActivity(LiveCategoryActivity.class).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vPager);
        // The pager holds three pages, the ones read below and opened by the index extra in a
        // later test.
        assertEquals(3, pager.getAdapter().getCount());

        // Both lists belong to the same scenic fragment: the left one lists tags, the other lists
        // lives.
        ListView scenic = list(page(screen, LiveBeautyScenicFragment.class), R.id.listView);
        ListView tags = list(page(screen, LiveBeautyScenicFragment.class), R.id.leftListView);
        // Each list gets its rows from a separate answer, so both are awaited in one condition.
        assertTrue(until(() -> rows(scenic).contains("九寨沟五花海") && rows(tags).contains("湖泊")));
        // Read once the wait has passed: the unfiltered list also shows this second live.
        assertTrue(rows(scenic).contains("峨眉金顶云海"));

        ListView upcoming = list(page(screen, LiveForeshowFragment.class), R.id.recycler_view);
        ListView replays = list(page(screen, LivePlaybackFragment.class), R.id.recycler_view);
        assertTrue(until(() -> rows(upcoming).contains("九寨沟日出预告") && rows(replays).contains("西湖夜景回放")));
        // The cross checks show each page lists only its own kind and not the other's.
        assertFalse(rows(upcoming).contains("西湖夜景回放"));
        assertFalse(rows(replays).contains("九寨沟日出预告"));
    }

    @Test
    public void choosingALiveTagListsOnlyItsLives() {
        LiveCategoryActivity screen = Robolectric.buildActivity(LiveCategoryActivity.class).setup().get();
        LiveBeautyScenicFragment beauty = page(screen, LiveBeautyScenicFragment.class);
        ListView scenic = list(beauty, R.id.listView);
        ListView tags = list(beauty, R.id.leftListView);
        // indexOf is negative until the tag row exists, so this wait also covers the tag list
        // being filled.
        assertTrue(until(() -> rows(scenic).contains("峨眉金顶云海") && indexOf(tags, "湖泊") >= 0));

        clickRow(tags, indexOf(tags, "湖泊"));
        // Waiting for the removal before the presence keeps the old unfiltered rows, which also
        // hold this live, from passing the check.
        assertTrue(until(() -> !rows(scenic).contains("峨眉金顶云海")));
        assertTrue(until(() -> rows(scenic).contains("九寨沟五花海")));

        // tvAll clears the tag choice, so lives of both tags are listed again.
        beauty.getView().findViewById(R.id.tvAll).performClick();
        assertTrue(until(() -> rows(scenic).contains("峨眉金顶云海") && rows(scenic).contains("九寨沟五花海")));
    }

    @Test
    public void theHomeButtonsOpenTheUpcomingAndReplayPages() {
        // The live tab's "直播预告" and "精彩回看" buttons open the screen at the second and third page.
        for (int index = 2; index <= 3; index++) {
            // index counts from 1: 2 and 3 must land on pager items 1 and 2.
            Intent open = new Intent(RuntimeEnvironment.getApplication(), LiveCategoryActivity.class).putExtra("index", index);
            LiveCategoryActivity screen = Robolectric.buildActivity(LiveCategoryActivity.class, open).setup().get();
            assertEquals(index - 1, ((ViewPager) screen.findViewById(R.id.vPager)).getCurrentItem());
            ListView upcoming = list(page(screen, LiveForeshowFragment.class), R.id.recycler_view);
            ListView replays = list(page(screen, LivePlaybackFragment.class), R.id.recycler_view);
            // Both the upcoming and replay pages load whichever page the screen opens on.
            assertTrue(until(() -> rows(upcoming).contains("九寨沟日出预告") && rows(replays).contains("西湖夜景回放")));
        }
    }

    @Test
    public void aVideoListPulledWhileTheTagsReloadKeepsTheChosenTag() {
        LiveCategoryActivity screen = Robolectric.buildActivity(LiveCategoryActivity.class).setup().get();
        LiveBeautyScenicFragment beauty = page(screen, LiveBeautyScenicFragment.class);
        ListView scenic = list(beauty, R.id.listView);
        ListView tags = list(beauty, R.id.leftListView);
        assertTrue(until(() -> rows(scenic).contains("峨眉金顶云海") && indexOf(tags, "湖泊") >= 0));
        // The tag is chosen and the filtered list awaited before the reload, so the chosen tag is
        // set when both lists refresh.
        clickRow(tags, indexOf(tags, "湖泊"));
        assertTrue(until(() -> !rows(scenic).contains("峨眉金顶云海") && rows(scenic).contains("九寨沟五花海")));

        // The tag list is pulled down, and the video list before the tags have come again.
        ((PullToRefreshListView) beauty.getView().findViewById(R.id.leftListView)).setRefreshing();
        ((PullToRefreshListView) beauty.getView().findViewById(R.id.listView)).setRefreshing();
        // The video list must come back filtered by the chosen tag even while the tag list reloads
        // at the same time.
        assertTrue(until(() -> rows(tags).contains("湖泊") && rows(scenic).contains("九寨沟五花海")));
        // A reload that fell back to all tags would bring this live back.
        assertFalse(rows(scenic).contains("峨眉金顶云海"));
    }

    /**
     * Sets the text, then fires IME_ACTION_SEND on the box as the keyboard's send key would, which
     * is what the screen's editor listener handles.
     */
    private static void search(SearchLiveallActivity screen, String word) {
        EditText box = (EditText) screen.findViewById(R.id.search_et);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void searchFindsLivesByNameAndRefusesAnEmptyWord() {
        SearchLiveallActivity screen = Robolectric.buildActivity(SearchLiveallActivity.class).setup().get();
        ListView found = ((PullToRefreshListView) screen.findViewById(R.id.lv_hot_video)).getRefreshableView();

        // The toast record is cleared so toast reads only the empty-word warning.
        ShadowToast.reset();
        search(screen, "");
        // The empty word is refused at once with a toast, with no wait.
        assertEquals("输入不能为空", toast());

        search(screen, "九寨");
        assertTrue(until(() -> rows(found).contains("九寨沟五花海")));
        // Only lives whose name holds the word are listed.
        assertFalse(rows(found).contains("峨眉金顶云海"));

        search(screen, "没有这个直播");
        TextView message = (TextView) screen.findViewById(R.id.tv_error_layout);
        // A word that matches nothing shows the nodata_search text in the error layout.
        assertTrue(until(() -> screen.getString(R.string.nodata_search).equals(message.getText().toString())));
    }

    @Test
    public void scenicLiveListsTheSpotsOfAProvinceAndFindsByName() {
        ScenicLiveActivity screen = Robolectric.buildActivity(ScenicLiveActivity.class).setup().get();
        // This list is a plain ListView, not a pull-to-refresh one.
        ListView spots = (ListView) screen.findViewById(R.id.listView);
        // The first province (四川) is listed at the start.
        assertTrue(until(() -> rows(spots).contains("峨眉山")));
        assertFalse(rows(spots).contains("西湖"));

        ((EditText) screen.findViewById(R.id.search_et)).setText("西湖");
        assertTrue(until(() -> rows(spots).contains("西湖")));
        // The results replace the province's spots rather than adding to them.
        assertFalse(rows(spots).contains("峨眉山"));
    }
}
