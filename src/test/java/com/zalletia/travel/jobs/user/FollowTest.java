/*
 * Robolectric tests for following: own and other users' follow and fan lists, their searches, and
 * the feed of followed users' videos. Screens open with an optional "tid" extra, or a "tourid"
 * extra for home pages, and rows are read as "|"-separated strings by the Accounts helpers.
 * Following goes through the home page's tv_focus button, whose text flips between "+ 关注" and
 * "已关注". Unfollowing happens from a list row with a confirming dialog, or from a home page opened
 * off the list. Each test signs in fresh users and then checks both sides of a follow.
 */
package com.zalletia.travel.jobs.user;

import static com.zalletia.travel.jobs.user.Accounts.PASSWORD;
import static com.zalletia.travel.jobs.user.Accounts.answer;
import static com.zalletia.travel.jobs.user.Accounts.open;
import static com.zalletia.travel.jobs.user.Accounts.rows;
import static com.zalletia.travel.jobs.user.Accounts.toast;
import static com.zalletia.travel.jobs.user.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.ActivityMyConcern;
import com.zalletia.travel.activity.ActivityMyFans;
import com.zalletia.travel.activity.ActivityOthersConcern;
import com.zalletia.travel.activity.ActivityOthersFans;
import com.zalletia.travel.activity.MyConcern;
import com.zalletia.travel.activity.NewConcernActivity;
import com.zalletia.travel.activity.SearchMyConcern;
import com.zalletia.travel.activity.SearchMyFans;
import com.zalletia.travel.personal_center.PersonalHomePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Predicate;

/** Follows and fans, one's own and another user's, with their searches and the follow feed. */
@RunWith(AppTestRunner.class)
public class FollowTest {

    /** Seed user 青城山下, who has a public video 西湖泛舟. */
    private static final String QINGCHENG = "10002";

    /**
     * A null tid opens the signed-in user's own list; otherwise the tid extra picks whose list is
     * shown.
     */
    private static <T extends Activity> T screen(Class<T> type, String tid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (tid != null) intent.putExtra("tid", tid);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen's list once it satisfies the check. */
    private static List<String> listed(Activity a, Predicate<List<String>> check) {
        // The result of the wait is ignored; the rows are returned either way so the caller's
        // assertion reports what was listed.
        waitFor(() -> check.test(rows(a, R.id.gv_hot_video)));
        return rows(a, R.id.gv_hot_video);
    }

    /** The rows of a freshly opened list screen, once loaded; asserts their number. */
    private static List<String> names(Activity a, int count) {
        Accounts.loaded(a);
        List<String> rows = rows(a, R.id.gv_hot_video);
        // The row strings become the failure message, so a wrong count shows which users were
        // listed.
        assertEquals(rows.toString(), count, rows.size());
        return rows;
    }

    private static boolean has(List<String> rows, String name) {
        // Matches a name only as a whole field: startsWith covers the first field, and contains
        // covers a later field that is followed by "|". For example, "小游|..." matches 小游 by
        // startsWith.
        return rows.stream().anyMatch(r -> r.contains("|" + name + "|") || r.startsWith(name + "|"));
    }

    /** Follows (or unfollows) from the user's home page; the button must first show `before`. */
    private static PersonalHomePage toggleFollow(PersonalHomePage page, String before, String after) {
        TextView focus = (TextView) page.findViewById(R.id.tv_focus);
        // The wait for the before text lets the page finish loading its follow state before the
        // click; otherwise the click could act on a stale state.
        assertTrue(focus.getText().toString(), waitFor(() -> before.equals(focus.getText().toString())));
        focus.performClick();
        // The toast becomes the failure message when the button text never changes.
        assertTrue(toast(), waitFor(() -> after.equals(focus.getText().toString())));
        return page;
    }

    private static PersonalHomePage homePage(String tourid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomePage.class);
        // Home pages read the user from the "tourid" extra, while list screens use "tid".
        intent.putExtra("tourid", tourid);
        return Robolectric.buildActivity(PersonalHomePage.class, intent).setup().get();
    }

    private static void search(Activity a, String word) {
        EditText field = (EditText) a.findViewById(R.id.search_et);
        field.setText(word);
        ShadowToast.reset();
        // The search runs from the keyboard's send action on the field rather than from a button;
        // the toast is reset first so an empty-input refusal can be read.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void followThenUnfollowShowsInBothUsersLists() {
        String telB = Accounts.newPhone();
        String nickB = "B" + telB.substring(7);
        Accounts.register(telB, PASSWORD, nickB);
        // b is read right after registering B, and a is read after signing in as A, giving each
        // user's id for the other-user screens.
        String b = Accounts.tourId();
        String nickA = "A" + telB.substring(7);
        Accounts.signInNewUser(nickA);
        String a = Accounts.tourId();

        // Following seed user 10001 as well gives A two follows, so the list checks below need
        // both names.
        toggleFollow(homePage("10001"), "+ 关注", "已关注");
        PersonalHomePage pageB = toggleFollow(homePage(b), "+ 关注", "已关注");
        // B's home page counts A as its single fan.
        assertEquals("1", ((TextView) pageB.findViewById(R.id.tv_fans_num)).getText().toString());

        ActivityMyConcern mine = screen(ActivityMyConcern.class, null);
        List<String> follows = names(mine, 2);
        assertTrue(follows.toString(), has(follows, nickB) && has(follows, "小游"));
        // B's fans list, opened by B's id, shows A, and A's follow list, opened by A's id, shows
        // both users.
        assertTrue(has(names(screen(ActivityOthersFans.class, b), 1), nickA));
        assertTrue(has(names(screen(ActivityOthersConcern.class, a), 2), nickB));

        mine.findViewById(R.id.rl_search).performClick();
        Activity searching = open(mine, SearchMyConcern.class);
        search(searching, nickB);
        assertTrue(has(listed(searching, r -> r.size() == 1), nickB)); // a search shows no loading

        // unfollow with the row's button, after confirming
        int rowB = has(follows.subList(0, 1), nickB) ? 0 : 1;
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.gv_hot_video)).getRefreshableView();
        // B may be the first or second row of the follow list; its adapter position is one past
        // its row index.
        list.getAdapter().getView(rowB + 1, null, list).findViewById(R.id.btnConcern).performClick();
        // Unfollowing asks for confirmation first; pressing the dialog's tv_save completes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
        assertTrue(has(listed(mine, r -> r.size() == 1), "小游"));
        // B's fans list is empty again after the unfollow.
        names(screen(ActivityOthersFans.class, b), 0);

        // unfollow on the home page opened from the list: its row goes
        list.performItemClick(null, 1, 0);
        // The tapped row is now 小游, the only follow left, so the opened home page starts as
        // followed.
        PersonalHomePage page = open(mine, PersonalHomePage.class);
        toggleFollow(page, "已关注", "+ 关注");
        // Once the home page's outcome is passed back to the list screen through answer, the
        // unfollowed row disappears without reloading.
        answer(mine, page);
        assertEquals(0, rows(mine, R.id.gv_hot_video).size());
        ActivityMyConcern reopened = screen(ActivityMyConcern.class, null);
        // A freshly opened follow list shows the nodata_concern message and no rows.
        assertEquals(reopened.getString(R.string.nodata_concern), Accounts.loaded(reopened));
        names(reopened, 0);
    }

    @Test
    public void refreshingAfterTheLastUnfollowEmptiesTheList() {
        Accounts.signInNewUser("Gus");
        // The follow is made on one home page and undone on a second one, while the follow list
        // stays open in between.
        toggleFollow(homePage("10001"), "+ 关注", "已关注");
        ActivityMyConcern mine = screen(ActivityMyConcern.class, null);
        assertTrue(has(names(mine, 1), "小游"));

        toggleFollow(homePage("10001"), "已关注", "+ 关注");
        ((PullToRefreshListView) mine.findViewById(R.id.gv_hot_video)).setRefreshing();
        // Only the refresh reloads the open list; the wait ends when it shows the nodata_concern
        // message.
        assertTrue(waitFor(() -> mine.getString(R.string.nodata_concern).equals(Accounts.loaded(mine))));
        assertEquals(0, rows(mine, R.id.gv_hot_video).size());
    }

    @Test
    public void followedUserSeesTheNewFanAndFollowsBack() {
        String telB = Accounts.newPhone();
        String nickB = "D" + telB.substring(7);
        Accounts.register(telB, PASSWORD, nickB);
        String b = Accounts.tourId();
        String nickA = "C" + telB.substring(7);
        Accounts.signInNewUser(nickA);
        // A follows B, and then the test switches to B's view of it.
        toggleFollow(homePage(b), "+ 关注", "已关注");

        Accounts.signIn(telB, PASSWORD);
        // The new-fans screen lists A for B.
        assertTrue(has(names(screen(NewConcernActivity.class, null), 1), nickA));
        ActivityMyFans fans = screen(ActivityMyFans.class, null);
        assertTrue(has(names(fans, 1), nickA));
        fans.findViewById(R.id.rl_search).performClick();
        Activity searching = open(fans, SearchMyFans.class);
        search(searching, nickA);
        assertTrue(has(listed(searching, r -> r.size() == 1), nickA)); // a search shows no loading

        ListView list = ((PullToRefreshListView) fans.findViewById(R.id.gv_hot_video)).getRefreshableView();
        ShadowToast.reset();
        // Follows A back from the first row of B's fans list.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btnConcern).performClick();
        assertTrue(toast(), waitFor(() -> "关注成功".equals(toast())));
        // B's follow list now holds A.
        assertTrue(has(names(screen(ActivityMyConcern.class, null), 1), nickA));
        // the fans list reloads after the follow: its button then shows the user as followed
        assertTrue(waitFor(() -> !list.getAdapter().getView(1, null, list).findViewById(R.id.btnConcern).isEnabled()));
    }

    @Test
    public void followedUsersVideosReachTheFollowFeed() {
        Accounts.signInNewUser("Eli");
        // Before any follow, the feed holds no video titled 西湖泛舟.
        Activity before = Robolectric.buildActivity(MyConcern.class).setup().get();
        Accounts.loaded(before);
        assertFalse(rows(before, R.id.gv_hot_video).stream().anyMatch(r -> r.contains("西湖泛舟")));

        // Following the seed user who owns 西湖泛舟 brings that video into a newly opened feed.
        toggleFollow(homePage(QINGCHENG), "+ 关注", "已关注");
        Activity after = Robolectric.buildActivity(MyConcern.class).setup().get();
        Accounts.loaded(after);
        List<String> feed = rows(after, R.id.gv_hot_video);
        assertTrue(feed.toString(), feed.stream().anyMatch(r -> r.contains("西湖泛舟")));
    }

    @Test
    public void emptySearchIsRefusedAndAnUnknownNameFindsNobody() {
        Accounts.signInNewUser("Flo");
        Activity searching = Robolectric.buildActivity(SearchMyConcern.class).setup().get();
        // An empty search is refused with a toast instead of running.
        search(searching, "");
        assertEquals("输入不能为空", toast());
        search(searching, "没有这个人");
        String nothing = searching.getString(R.string.nodata_search);
        // An unknown name ends with the nodata_search message and an empty list.
        assertTrue(waitFor(() -> nothing.equals(Accounts.loaded(searching))));
        assertEquals(0, rows(searching, R.id.gv_hot_video).size());
    }
}
