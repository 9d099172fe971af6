/*
 * Covers video search. search() puts a word in the box and taps the search button, results() reads
 * the pull-to-refresh result list, and open() taps a row, advances the main looper 600 ms and
 * returns the activity that tap started. Tests check which player each kind of result opens and
 * how an empty result hides the list. They also check search words remembered across new instances
 * of the screen, and searching with a hot word. The history test reads words that earlier screens
 * saved, so its searches must come before the new screen is built.
 */
package com.zalletia.travel.jobs.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.SearchVideoActivity;
import com.zalletia.travel.activity.UserVideoPlayActivity;
import com.zalletia.travel.activity.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Searching videos, with the search history and hot words. */
@RunWith(AppTestRunner.class)
public class SearchVideoTest {

    private static ListView results(SearchVideoActivity a) {
        // The result list is a pull-to-refresh widget; its rows are read from the ListView it
        // wraps.
        return ((PullToRefreshListView) a.findViewById(R.id.gv_video)).getRefreshableView();
    }

    private static void search(SearchVideoActivity a, String word) {
        ((EditText) a.findViewById(R.id.search_et)).setText(word);
        // Tapping the search layout starts the search for the text set in the box.
        a.findViewById(R.id.ll_search).performClick();
    }

    private static Intent open(SearchVideoActivity a, ListView lv, int position) {
        lv.performItemClick(Wait.row(lv, position), position, position);
        // The main looper is advanced 600 ms, so work the tap posts with a delay of up to that
        // runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return shadowOf(a).getNextStartedActivity();
    }

    private static int rowOf(ListView lv, String name) {
        // Starts at 1, as row 0 is the list's header, and returns the first row whose text
        // includes the name.
        int row = 1;
        while (!Wait.rows(lv).get(row).contains(name)) {
            row++;
        }
        return row;
    }

    @Test
    public void searchListsMatchingVideosAndPlaysThem() {
        SearchVideoActivity a = Robolectric.buildActivity(SearchVideoActivity.class).setup().get();
        ListView lv = results(a);
        search(a, "泛舟");
        assertTrue(Wait.until(() -> Wait.rows(lv).toString().contains("西湖泛舟")));
        // Once results show, the history panel is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_history_keywords).getVisibility());

        // A user's video plays in the user video player.
        Intent play = open(a, lv, rowOf(lv, "西湖泛舟"));
        // A user's video opens UserVideoPlayActivity with id 404 and its title.
        assertEquals(UserVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("404", play.getStringExtra("id"));
        assertEquals("西湖泛舟", play.getStringExtra("titlename"));

        // An official scenic video plays in the scenic player.
        search(a, "金顶");
        assertTrue(Wait.until(() -> Wait.rows(lv).toString().contains("峨眉金顶云海")));
        // The second search replaces the first search's results.
        assertTrue(!Wait.rows(lv).toString().contains("西湖泛舟"));
        play = open(a, lv, rowOf(lv, "峨眉金顶云海"));
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("401", play.getStringExtra("id"));
    }

    @Test
    public void aSearchWithoutMatchSaysSoAndHidesTheList() {
        SearchVideoActivity a = Robolectric.buildActivity(SearchVideoActivity.class).setup().get();
        search(a, "没有这样的视频");
        assertTrue(Wait.until(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast())));
        // With no match, a toast shows, the result list is hidden and the history panel comes
        // back.
        assertEquals(View.GONE, a.findViewById(R.id.gv_video).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_history_keywords).getVisibility());

        // A search from the keyboard that matches shows the list again.
        EditText box = (EditText) a.findViewById(R.id.search_et);
        box.setText("金顶");
        // IME_ACTION_SEARCH from the keyboard searches just like the search button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Wait.until(() -> Wait.rows(results(a)).toString().contains("峨眉金顶云海")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.gv_video).getVisibility());
    }

    @Test
    public void searchWordsAreRememberedNewestFirstAndCanBeCleared() {
        SearchVideoActivity a = Robolectric.buildActivity(SearchVideoActivity.class).setup().get();
        // A fresh install has no remembered words, so the no-history label shows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_no_history_keywords).getVisibility());
        search(a, "峨眉");
        search(a, "九寨沟");
        // 峨眉 is searched twice: it is kept once and moves to the front, giving two words with 峨眉
        // first.
        search(a, "峨眉");

        // A new screen reads the saved words, which shows they outlast the screen that stored
        // them.
        SearchVideoActivity again = Robolectric.buildActivity(SearchVideoActivity.class).setup().get();
        ListView history = (ListView) again.findViewById(R.id.history_words);
        assertEquals(2, Wait.count(history));
        assertEquals("[峨眉]", Wait.texts(Wait.row(history, 0)).toString());
        assertEquals("[九寨沟]", Wait.texts(Wait.row(history, 1)).toString());
        assertEquals(View.GONE, again.findViewById(R.id.tv_no_history_keywords).getVisibility());

        // A remembered word searches again.
        history.performItemClick(Wait.row(history, 1), 1, 1);
        ListView lv = results(again);
        assertTrue(Wait.until(() -> Wait.rows(lv).toString().contains("九寨沟五花海")));

        again.findViewById(R.id.rl_clear_cash).performClick();
        // Clearing empties the shown list at once; the third screen shows the stored words are
        // gone too.
        assertEquals(0, Wait.count(history));
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_no_history_keywords).getVisibility());
        SearchVideoActivity third = Robolectric.buildActivity(SearchVideoActivity.class).setup().get();
        assertEquals(0, Wait.count((ListView) third.findViewById(R.id.history_words)));
    }

    @Test
    public void aHotWordSearchesForIt() {
        SearchVideoActivity a = Robolectric.buildActivity(SearchVideoActivity.class).setup().get();
        search(a, "泛舟");
        assertTrue(Wait.until(() -> Wait.rows(results(a)).toString().contains("西湖泛舟")));
        ViewGroup words = (ViewGroup) a.findViewById(R.id.gv_keyword);
        // The hot words fill in after the search; the wait ends once the panel has children.
        assertTrue(Wait.until(() -> words.getChildCount() > 0));
        View hot = null;
        for (int i = 0; i < words.getChildCount(); i++) {
            // Hot word views are matched by their tag, not their text.
            if ("峨眉山".equals(words.getChildAt(i).getTag())) {
                hot = words.getChildAt(i);
            }
        }
        // The seeded hot words include 峨眉山.
        hot.performClick();
        ListView lv = results(a);
        // The hot word's results include 报国寺素斋.
        assertTrue(Wait.until(() -> Wait.rows(lv).toString().contains("报国寺素斋")));
        // Its results replace those of the search before.
        assertTrue(Wait.rows(lv).toString(), !Wait.rows(lv).toString().contains("西湖泛舟"));
        // The tapped hot word is put into the search box.
        assertEquals("峨眉山", ((EditText) a.findViewById(R.id.search_et)).getText().toString());
    }
}
