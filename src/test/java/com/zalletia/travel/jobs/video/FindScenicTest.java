/*
 * Robolectric tests of the spot search and city-selection screens against seeded server data. Each
 * test builds a screen, waits for its list to reach an expected row count, types or picks a
 * filter, then taps a row and checks the Intent that was started. Counts on the pull-to-refresh
 * lists include one header row, so the five seeded spots show as 6 rows and a single match shows
 * as 2. The as-you-type list has no header row. list unwraps the pull-to-refresh wrapper to its
 * inner ListView, and rowName joins a row's texts for contains checks.
 */
package com.zalletia.travel.jobs.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.ScenicDetailActivity;
import com.zalletia.travel.activity.ScenicSelectByCityActivity;
import com.zalletia.travel.activity.ScenicSpotActivity;
import com.zalletia.travel.activity.SearchByCityActivity;
import com.zalletia.travel.activity.SearchSceneryActivity;
import com.zalletia.travel.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Finding scenic spots by name and by city. */
@RunWith(AppTestRunner.class)
public class FindScenicTest {

    /**
     * The rows, the count and the item clicks all belong to the inner refreshable ListView, not to
     * the wrapper.
     */
    private static ListView list(android.app.Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
    }

    private static String rowName(ListView lv, int position) {
        return Wait.texts(Wait.row(lv, position)).toString();
    }

    @Test
    public void searchByNameListsTheSpotAndOpensItsDetails() {
        SearchByCityActivity a = Robolectric.buildActivity(SearchByCityActivity.class).setup().get();
        ListView lv = list(a);
        assertTrue(Wait.until(() -> Wait.count(lv) == 6)); // header + the five seeded spots

        ((EditText) a.findViewById(R.id.search_et)).setText("乐山");
        a.findViewById(R.id.ll_search).performClick();
        // Searching 乐山 leaves the header row plus one match.
        assertTrue(Wait.until(() -> Wait.count(lv) == 2));
        assertTrue(rowName(lv, 1), rowName(lv, 1).contains("乐山大佛"));

        // Row 1 is the first match because row 0 is the header; position and id are both passed as
        // 1.
        lv.performItemClick(Wait.row(lv, 1), 1, 1);
        assertTrue(Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ScenicDetailActivity.class.getName(), next.getComponent().getClassName());
        // A spot without a page of its own opens its details, with the spot id passed as the
        // string "502".
        assertEquals("502", next.getStringExtra("id"));
        assertEquals("乐山大佛", next.getStringExtra("titlename"));
    }

    @Test
    public void aSignedSpotOpensItsOwnWebPage() {
        SearchByCityActivity a = Robolectric.buildActivity(SearchByCityActivity.class).setup().get();
        ListView lv = list(a);
        ((EditText) a.findViewById(R.id.search_et)).setText("峨眉");
        a.findViewById(R.id.ll_search).performClick();
        assertTrue(Wait.until(() -> Wait.count(lv) == 2));

        lv.performItemClick(Wait.row(lv, 1), 1, 1);
        assertTrue(Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // A spot with its own page opens WebActivity at a url ending in its id, 501.
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").endsWith("id=501"));
    }

    @Test
    public void emptyQueryIsRefusedAndNoMatchShowsTheEmptyView() {
        SearchByCityActivity a = Robolectric.buildActivity(SearchByCityActivity.class).setup().get();
        ListView lv = list(a);
        assertTrue(Wait.until(() -> Wait.count(lv) == 6));

        ((EditText) a.findViewById(R.id.search_et)).setText("   ");
        a.findViewById(R.id.ll_search).performClick();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(6, Wait.count(lv));

        ((EditText) a.findViewById(R.id.search_et)).setText("没有这个景区");
        a.findViewById(R.id.ll_search).performClick();
        assertTrue(Wait.until(() -> lv.getEmptyView().getVisibility() == View.VISIBLE));
        // With no match, only the header row remains and the list's empty view is shown.
        assertEquals(1, Wait.count(lv));
    }

    @Test
    public void selectByCityListsTheProvinceThenTheChosenCity() {
        ScenicSelectByCityActivity a = Robolectric.buildActivity(ScenicSelectByCityActivity.class).setup().get();
        ListView lv = list(a);
        // The first province (四川) is listed once the city list has come.
        assertTrue(Wait.until(() -> Wait.count(lv) == 4));
        assertTrue(rowName(lv, 1) + rowName(lv, 2) + rowName(lv, 3), (rowName(lv, 1) + rowName(lv, 2) + rowName(lv, 3)).contains("九寨沟"));

        ExpandableListView cities = (ExpandableListView) a.findViewById(R.id.expandableListView);
        // The group must be expanded first, since a collapsed group's children have no flat
        // position; getFlatListPosition then turns group 1, child 0 into a row index, and the
        // adapter supplies that row's view for the click.
        cities.expandGroup(1);
        int hangzhou = cities.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        cities.performItemClick(cities.getAdapter().getView(hangzhou, null, cities), hangzhou, 0);
        // The list is replaced by the chosen city's single spot, 西湖, after the header row.
        assertTrue(Wait.until(() -> Wait.count(lv) == 2 && rowName(lv, 1).contains("西湖")));

        lv.performItemClick(Wait.row(lv, 1), 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ScenicSpotActivity.class.getName(), next.getComponent().getClassName());
        // Coordinates travel as string extras, e.g. latitude "30.250".
        assertEquals("30.250", next.getStringExtra("latitude"));
        assertEquals("西湖", next.getStringExtra("secname"));
    }

    @Test
    public void searchSceneryAsYouTypeOpensTheSpot() {
        SearchSceneryActivity a = Robolectric.buildActivity(SearchSceneryActivity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.search_result_lv);
        ((EditText) a.findViewById(R.id.search_et)).setText("黄山");
        // Results appear from typing alone, without a search tap, and this list has no header row,
        // so one match is one row.
        assertTrue(Wait.until(() -> Wait.count(lv) == 1));
        assertTrue(rowName(lv, 0).contains("黄山"));

        lv.performItemClick(Wait.row(lv, 0), 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ScenicSpotActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("30.133", next.getStringExtra("latitude"));
        assertEquals("118.167", next.getStringExtra("longitude"));
    }
}
