/*
 * Robolectric tests for finding people: the newcomer list, the nickname search among newcomers,
 * and the recommended-friends screen. Accounts.rows turns a list screen into row strings whose
 * fields are separated by "|", and rowOf finds a user's row by a whole field. The first test
 * registers a user, signs in as another new user, finds the first one in the newcomer list, opens
 * their home page, searches for them, follows them and checks the follow list. The other tests
 * cover empty and unknown searches, and check that a recommended user who was left unchosen is not
 * offered again.
 */
package com.zalletia.travel.jobs.user;

import static com.zalletia.travel.jobs.user.Accounts.PASSWORD;
import static com.zalletia.travel.jobs.user.Accounts.loaded;
import static com.zalletia.travel.jobs.user.Accounts.open;
import static com.zalletia.travel.jobs.user.Accounts.rows;
import static com.zalletia.travel.jobs.user.Accounts.toast;
import static com.zalletia.travel.jobs.user.Accounts.type;
import static com.zalletia.travel.jobs.user.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.ActivityMyConcern;
import com.zalletia.travel.activity.ActivityNewRecomendUser;
import com.zalletia.travel.activity.ActivityRecomendFriend;
import com.zalletia.travel.activity.ActivitySearchNewUser;
import com.zalletia.travel.personal_center.PersonalHomePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Finding people: newcomers, a search among them, and recommended users. */
@RunWith(AppTestRunner.class)
public class FindPeopleTest {

    /**
     * Adding "|" in front of the row lets a name in the first field match, and the "|" after the
     * name demands the whole field. For example, "N1234|x" becomes "|N1234|x", which contains
     * "|N1234|", while the name "N123" finds nothing there. Returns -1 when no row matches.
     */
    private static int rowOf(List<String> rows, String name) {
        for (int i = 0; i < rows.size(); i++) if (("|" + rows.get(i)).contains("|" + name + "|")) return i;
        return -1;
    }

    /**
     * The list id names a pull-to-refresh wrapper, so the inner ListView is fetched for clicks and
     * adapter views. The tests treat position 1 as the first data row.
     */
    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.gv_hot_video)).getRefreshableView();
    }

    @Test
    public void newcomerIsListedFoundAndFollowed() {
        String telB = Accounts.newPhone();
        // The nickname is "N" plus the phone number's characters from index 7 on, so each run's
        // newcomer gets a name tied to its fresh number.
        String nickB = "N" + telB.substring(7);
        Accounts.register(telB, PASSWORD, nickB);
        Accounts.signInNewUser("M" + telB.substring(7));

        ActivityNewRecomendUser newcomers = Robolectric.buildActivity(ActivityNewRecomendUser.class).setup().get();
        loaded(newcomers);
        int row = rowOf(rows(newcomers, R.id.gv_hot_video), nickB);
        assertTrue(rows(newcomers, R.id.gv_hot_video).toString(), row >= 0);
        // rowOf counts data rows from 0, but the ListView's first data row is at position 1, so
        // one is added.
        list(newcomers).performItemClick(null, row + 1, 0);
        PersonalHomePage page = open(newcomers, PersonalHomePage.class);
        assertTrue(waitFor(() -> nickB.equals(((TextView) page.findViewById(R.id.tv_nickname)).getText().toString())));

        newcomers.findViewById(R.id.ll_reight).performClick();
        Activity search = open(newcomers, ActivitySearchNewUser.class);
        type(search, R.id.search_et, nickB);
        search.findViewById(R.id.ll_search).performClick();
        // The search result arrives later; the test waits for any row to appear and then requires
        // exactly one.
        waitFor(() -> !rows(search, R.id.gv_hot_video).isEmpty());
        List<String> found = rows(search, R.id.gv_hot_video);
        assertEquals(found.toString(), 1, found.size());
        assertEquals(0, rowOf(found, nickB));

        ShadowToast.reset();
        // Builds the view of the first result row and presses its follow button directly, since
        // the row is not reached by scrolling.
        list(search).getAdapter().getView(1, null, list(search)).findViewById(R.id.btnConcern).performClick();
        assertTrue(toast(), waitFor(() -> "关注成功".equals(toast())));
        // Once followed, the user drops out of the search results.
        assertEquals(0, rows(search, R.id.gv_hot_video).size());
        ActivityMyConcern follows = Robolectric.buildActivity(ActivityMyConcern.class).setup().get();
        loaded(follows);
        assertEquals(0, rowOf(rows(follows, R.id.gv_hot_video), nickB));
    }

    @Test
    public void emptyOrUnknownNameFindsNobody() {
        Accounts.signInNewUser("Oz");
        Activity search = Robolectric.buildActivity(ActivitySearchNewUser.class).setup().get();
        ShadowToast.reset();
        search.findViewById(R.id.ll_search).performClick();
        // An empty nickname is refused at once with a toast, with no wait needed.
        assertEquals("请输入昵称试试吧！", toast());
        type(search, R.id.search_et, "没有这个昵称");
        search.findViewById(R.id.ll_search).performClick();
        String nothing = search.getString(R.string.nodata_search);
        TextView message = (TextView) search.findViewById(R.id.tv_error_layout);
        // An unknown nickname leaves the list empty and shows the nodata_search text in the error
        // view.
        assertTrue(message.getText().toString(), waitFor(() -> nothing.equals(message.getText().toString())));
        assertEquals(0, rows(search, R.id.gv_hot_video).size());
    }

    @Test
    public void recommendedUsersLeftUnchosenAreNotRecommendedAgain() throws InterruptedException {
        Accounts.signInNewUser("Pam");
        ActivityRecomendFriend recommended = Robolectric.buildActivity(ActivityRecomendFriend.class).setup().get();
        // loaded returns "", so the screen shows no empty-list message and has recommendations to
        // offer.
        assertEquals("", loaded(recommended));
        List<String> before = rows(recommended, R.id.gv_hot_video);
        assertTrue(before.toString(), before.size() >= 2);

        // Taps the first recommended row, choosing it.
        list(recommended).performItemClick(null, 1, 0);
        Thread.sleep(850); // the button ignores a click within 800 ms of any other guarded click
        ShadowToast.reset();
        recommended.findViewById(R.id.btnRight).performClick();
        assertEquals("关注成功", toast());
        assertTrue(waitFor(recommended::isFinishing));
        // Confirming the choice closes the screen with result code 200.
        assertEquals(200, shadowOf(recommended).getResultCode());

        ActivityRecomendFriend again = Robolectric.buildActivity(ActivityRecomendFriend.class).setup().get();
        loaded(again);
        List<String> after = rows(again, R.id.gv_hot_video);
        // the first row was chosen (tapped); the second, left unchosen, was sent to be left out
        assertFalse(after.toString(), after.contains(before.get(1)));
    }
}
