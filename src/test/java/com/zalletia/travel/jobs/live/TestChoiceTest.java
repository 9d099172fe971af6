/*
 * Checks two lists. On the choose screen, a row counts as chosen when its lin_test background is
 * the red colour; a button scrolls the list, and the row that reaches the top takes the mark.
 * MyTestFragment is hosted in a bare FragmentActivity, and names binds each RecyclerView item by
 * hand to read the order of its titles. A third test sets the visible hint before the fragment is
 * attached and checks that the page still gets a view.
 */
package com.zalletia.travel.jobs.live;

import static com.zalletia.travel.jobs.live.LiveKit.row;
import static com.zalletia.travel.jobs.live.LiveKit.texts;
import static com.zalletia.travel.jobs.live.LiveKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.ActivityTestChoose;
import com.zalletia.travel.home.MyTestFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Test choice — the row at the top of the list is the chosen one; the test video list. */
@RunWith(AppTestRunner.class)
public class TestChoiceTest {

    /**
     * row builds a fresh view at the position, so the colour read comes from the adapter's binding
     * rather than from a view on screen.
     */
    private static boolean chosen(ListView list, int position) {
        // The cast requires the background to be a plain ColorDrawable; any other drawable would
        // throw here.
        ColorDrawable bg = (ColorDrawable) row(list, position).findViewById(R.id.lin_test).getBackground();
        return bg.getColor() == list.getResources().getColor(R.color.red);
    }

    @Test
    public void rowScrolledToTheTopBecomesTheChosenOne() {
        ActivityTestChoose screen = Robolectric.buildActivity(ActivityTestChoose.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listview_test);
        // Runs the posts the screen queued during setup before the adapter is read.
        LiveKit.idle();
        // At least nine rows are needed so that position 6 exists and can scroll to the top.
        assertTrue(list.getAdapter().getCount() >= 9);
        assertTrue(chosen(list, 0));
        assertTrue(!chosen(list, 6));

        // "Go to item 7"
        ViewGroup root = (ViewGroup) list.getParent();
        ((Button) root.getChildAt(0)).performClick();
        // Position 6 is the seventh item; the scroll may be posted, so the first visible position
        // is waited for.
        assertTrue(until(() -> list.getFirstVisiblePosition() == 6));
        // The mark has moved: the new top row is red and the old top row no longer is.
        assertTrue(chosen(list, 6));
        assertTrue(!chosen(list, 0));
    }

    @Test
    public void testVideoListShowsTheMostWatchedVideosFirst() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyTestFragment page = new MyTestFragment();
        // commitNow attaches the fragment synchronously, so getView is no longer null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView videos = (RecyclerView) page.getView().findViewById(R.id.recycler_view);
        // Waits until the last expected title has been bound, which means the loaded data has
        // reached the adapter.
        assertTrue(until(() -> names(videos).contains("报国寺素斋")));
        List<String> names = names(videos);
        // indexOf gives the first position of each title, so this asserts the order in which they
        // were bound.
        assertTrue(names.indexOf("九寨沟五花海") < names.indexOf("报国寺素斋"));
        assertTrue(names.contains("西湖泛舟"));
    }

    /** A pager marks its first page shown before the page is created; the test video page then opens. */
    @Test
    public void testVideoPageMarkedShownBeforeItIsCreatedOpens() {
        MyTestFragment page = new MyTestFragment();
        // The hint is set while the fragment has no view yet, which is the order in which a pager
        // can treat its first page.
        page.setUserVisibleHint(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Reaching this line proves the page was created after the early hint, and
        // line_tv_netValue is hidden.
        assertEquals(View.GONE, page.getView().findViewById(R.id.line_tv_netValue).getVisibility());
    }

    /** The texts of each item the list's adapter binds. */
    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            // Each holder is built with the view type of its position and bound off screen, so
            // views that RecyclerView has not laid out are still read.
            RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            out.addAll(texts(h.itemView));
        }
        return out;
    }
}
