package com.zalletia.travel.jobs.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zalletia.travel.activity.MainActivity;
import com.zalletia.travel.home.UserFragement;
import com.zalletia.travel.personal_center.RegistSecondActivity;
import com.zalletia.travel.personal_center.RegisterActivity;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.personal_center.UserRigistNextActivity;
import com.zalletia.travel.util.PreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

/**
 * Accounts for signed-in tests, made and signed in through the app's own screens (server stand-in).
 * API (all static):
 *   String signInNewUser(String nickname) - registers a new phone user with PASSWORD, signs in through
 *                                           UserLoginActivity; returns the phone number.
 *   String signInThirdParty(String nickname) - a new Weibo account made and signed in as UserLoginActivity
 *                                           and RegistSecondActivity do once the platform answers; returns its tokenID.
 *   UserFragement meTab()                 - a new MainActivity's "me" tab, once it shows the signed-in user's
 *                                           name (preference "username") fetched from the server.
 *   List<String> rows(Activity, int listId) - the rows a list (ListView/GridView or pull-to-refresh one) shows,
 *                                           each drawn by the screen's adapter: its TextViews' texts joined by "|".
 *   String loaded(Activity)               - waits until the screen's EmptyLayout (R.id.error_layout) has left its
 *                                           loading state; returns the message it then shows ("" when hidden).
 *   String newPhone()                     - a phone number no other call has given (11 digits, "1...").
 *   void   register(tel, pwd, nickname)   - RegisterActivity -> UserRigistNextActivity -> RegistSecondActivity.
 *   void   signIn(tel, pwd)               - UserLoginActivity; fails the test unless it signs in.
 *   String askCode(Activity, int buttonId)- clicks a "send code" button, waits, returns the code the app showed.
 *   String tourId()                       - the signed-in user's id (preference "tourid").
 *   boolean waitFor(BooleanSupplier)      - runs the main looper until true (max ~5 s); returns the condition.
 *   void   idle()                         - one run of the main looper.
 *   String toast()                        - text of the latest toast ("" if none).
 *   void   type(Activity, int id, String) - sets an EditText's text.
 *   T      open(Activity from, Class<T>)  - builds (setup) the screen `from` started last; asserts its class.
 *   void   answer(Activity parent, Activity child) - hands child's setResult to parent's onActivityResult.
 */
public final class Accounts {

    public static final String PASSWORD = "abc123";
    private static final AtomicLong PHONES = new AtomicLong(System.nanoTime() % 100000000L);

    private Accounts() {
    }

    public static String newPhone() {
        return "139" + String.format("%08d", PHONES.incrementAndGet() % 100000000L);
    }

    public static String signInNewUser(String nickname) {
        String tel = newPhone();
        register(tel, PASSWORD, nickname);
        signIn(tel, PASSWORD);
        return tel;
    }

    public static String signInThirdParty(String nickname) {
        Context app = RuntimeEnvironment.getApplication();
        String tokenID = "wb" + newPhone();
        // What UserLoginActivity keeps and passes on when the platform answers (its stand-in never does).
        PreferenceUtils.setPrefString(app, "tokenID", tokenID);
        PreferenceUtils.setPrefString(app, "bandtype", "sina");
        Intent intent = new Intent(app, RegistSecondActivity.class);
        intent.putExtra("nickname", nickname);
        intent.putExtra("sex", "男");
        intent.putExtra("age", "");
        intent.putExtra("photo", "");
        intent.putExtra("tokenID", tokenID);
        intent.putExtra("bandtype", "SINA");
        intent.putExtra("fromwhere", "thirdlogin");
        Activity profile = Robolectric.buildActivity(RegistSecondActivity.class, intent).setup().get();
        profile.findViewById(R.id.bt_finish).performClick();
        assertTrue("third-party sign-in: " + toast(), waitFor(() -> profile.isFinishing()));
        return tokenID;
    }

    public static UserFragement meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.discover_rl).performClick();
        idle();
        UserFragement me = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragement) me = (UserFragement) f;
        }
        assertNotNull("me tab", me);
        TextView shown = (TextView) me.getView().findViewById(R.id.tv_username);
        String name = PreferenceUtils.getPrefString(main, "username", "");
        assertTrue("me tab shows " + name, waitFor(() -> shown.getText().toString().equals(name)));
        return me;
    }

    public static List<String> rows(Activity screen, int listId) {
        View view = screen.findViewById(listId);
        AbsListView list = (AbsListView) (view instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) view).getRefreshableView() : view);
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = headers; adapter != null && i < adapter.getCount() - footers; i++) {
            StringBuilder texts = new StringBuilder();
            collect(adapter.getView(i, null, list), texts);
            rows.add(texts.toString());
        }
        return rows;
    }

    public static String loaded(Activity screen) {
        View layout = screen.findViewById(R.id.error_layout);
        TextView message = (TextView) layout.findViewById(R.id.tv_error_layout);
        String loading = screen.getString(R.string.loading);
        assertTrue("still loading", waitFor(() -> layout.getVisibility() != View.VISIBLE || !loading.equals(message.getText().toString())));
        return layout.getVisibility() == View.VISIBLE ? message.getText().toString() : "";
    }

    private static void collect(View v, StringBuilder texts) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            texts.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    public static void register(String tel, String pwd, String nickname) {
        Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.regist_userNameText, tel);
        String code = askCode(reg, R.id.regist_bnregist1);
        Activity pwdPage = open(reg, UserRigistNextActivity.class);
        type(pwdPage, R.id.regist_pwdtext, pwd);
        type(pwdPage, R.id.regist_passwdText, code);
        pwdPage.findViewById(R.id.regist_bnregist1).performClick();
        assertTrue("code check: " + toast(), waitFor(() -> pwdPage.isFinishing()));
        Activity profile = open(pwdPage, RegistSecondActivity.class);
        type(profile, R.id.et_nickname, nickname);
        profile.findViewById(R.id.bt_finish).performClick();
        assertTrue("register: " + toast(), waitFor(() -> profile.isFinishing()));
    }

    public static void signIn(String tel, String pwd) {
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.userNameText, tel);
        type(login, R.id.passwdText, pwd);
        login.findViewById(R.id.bnLogin).performClick();
        assertTrue("sign in: " + toast(), waitFor(() -> login.isFinishing()));
        assertEquals(tel, PreferenceUtils.getPrefString(login, "tel", ""));
    }

    /** The stand-in's SMS: the app shows the sent code as the toast's trailing digits. */
    public static String askCode(Activity screen, int buttonId) {
        ShadowToast.reset();
        screen.findViewById(buttonId).performClick();
        assertTrue("no code sent", waitFor(() -> toast().matches(".*\\d{6}$")));
        return toast().replaceAll("^.*?(\\d{6})$", "$1");
    }

    public static String tourId() {
        return PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "tourid", "");
    }

    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
        return condition.getAsBoolean();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        String t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t;
    }

    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    public static void answer(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
