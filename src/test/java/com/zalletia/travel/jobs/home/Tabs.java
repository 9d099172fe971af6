package com.zalletia.travel.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalletia.travel.activity.MainActivity;
import com.zalletia.travel.personal_center.PersonalHomePage;
import com.zalletia.travel.personal_center.RegistSecondActivity;
import com.zalletia.travel.personal_center.RegisterActivity;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.personal_center.UserRigistNextActivity;
import com.zalletia.travel.util.PreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Shared set-up of the main-screen tab tests: the main screen and its bottom bar, waiting
 * for the server stand-in's answers, reading lists, a signed-in user made through the app's own
 * screens, and a server that cannot be reached.
 */
public final class Tabs {

    static final String PASSWORD = "abc123";
    private static final AtomicLong PHONES = new AtomicLong(System.nanoTime() % 100000000L);

    private Tabs() {
    }

    /** The main screen, started as the splash page starts it, with its first answers in. */
    static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Taps a bottom-bar tab (FunctionBlockBarV2's views) and returns the fragment now shown. */
    static <T extends Fragment> T tap(MainActivity main, int tabId, Class<T> shown) {
        main.findViewById(tabId).performClick();
        idle();
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        for (Fragment x : main.getSupportFragmentManager().getFragments()) {
            if (x.getId() == R.id.main_content && x.isVisible()) {
                f = x;
            }
        }
        assertTrue("tab shows " + f, shown.isInstance(f));
        return shown.cast(f);
    }

    /** Hosts a fragment that no tab shows in a bare activity, as a screen would add it. */
    static <T extends Fragment> T host(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(R.id.main_content);
        activity.setContentView(frame);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.main_content, fragment).commitNow();
        idle();
        return fragment;
    }

    // ------------------------------------------------------------------ waiting

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers come on background threads). */
    static boolean until(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 200; i++) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
                Thread.sleep(50);
            }
            idle();
            return Boolean.TRUE.equals(condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets pending answers arrive for a while. */
    static void settle() {
        try {
            for (int i = 0; i < 20; i++) {
                idle();
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the answers and image loads still in flight land before the test ends (run @After), so
     * none reaches the main looper while the next test is being set up.
     */
    static void quiet() {
        try {
            int calm = 0;
            for (int i = 0; i < 100 && calm < 10; i++) {
                idle();
                Thread.sleep(50);
                calm = shadowOf(Looper.getMainLooper()).isIdle() ? calm + 1 : 0;
            }
            idle();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    // ------------------------------------------------------------------ reading

    /** The items (adapter's own, without list headers) of the pull-to-refresh list with this id. */
    static List<Object> items(View root, int pullListId) {
        ListView list = ((PullToRefreshListView) root.findViewById(pullListId)).getRefreshableView();
        return items(list.getAdapter());
    }

    static List<Object> items(Adapter a) {
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        List<Object> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(a.getItem(i));
        }
        return out;
    }

    /** The row views the list's own adapter builds (without list headers). */
    static List<View> rows(android.widget.AbsListView list) {
        ListAdapter a = (ListAdapter) list.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        List<View> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(a.getView(i, null, list));
        }
        return out;
    }

    /** All texts shown in a view tree. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The texts of every TextView with this id in a view tree, in layout order. */
    static List<String> textsOf(View v, int id) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getId() == id) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(textsOf(g.getChildAt(i), id));
            }
        }
        return out;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String toast() {
        String t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t;
    }

    /** The next activity the screen started (asserted to be of that class). */
    static Intent started(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", next != null);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    // ------------------------------------------------------------------ signed-in user

    static String newPhone() {
        return "137" + String.format("%08d", PHONES.incrementAndGet() % 100000000L);
    }

    /** Registers a new phone user through the app's register screens and signs in through UserLoginActivity. */
    static String signInNewUser(String nickname) {
        String tel = newPhone();
        Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.regist_userNameText, tel);
        ShadowToast.reset();
        reg.findViewById(R.id.regist_bnregist1).performClick();
        assertTrue("no code sent: " + toast(), until(() -> toast().matches(".*\\d{6}$")));
        String code = toast().replaceAll("^.*?(\\d{6})$", "$1");
        Intent next = started(reg, UserRigistNextActivity.class);

        Activity pwdPage = Robolectric.buildActivity(UserRigistNextActivity.class, next).setup().get();
        type(pwdPage, R.id.regist_pwdtext, PASSWORD);
        type(pwdPage, R.id.regist_passwdText, code);
        pwdPage.findViewById(R.id.regist_bnregist1).performClick();
        assertTrue("code check: " + toast(), until(pwdPage::isFinishing));
        next = shadowOf(pwdPage).getNextStartedActivity();

        Activity profile = Robolectric.buildActivity(RegistSecondActivity.class, next).setup().get();
        type(profile, R.id.et_nickname, nickname);
        profile.findViewById(R.id.bt_finish).performClick();
        assertTrue("register: " + toast(), until(profile::isFinishing));

        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.userNameText, tel);
        type(login, R.id.passwdText, PASSWORD);
        login.findViewById(R.id.bnLogin).performClick();
        assertTrue("sign in: " + toast(), until(login::isFinishing));
        assertEquals(tel, PreferenceUtils.getPrefString(login, "tel", ""));
        return tel;
    }

    /** Follows a user from his home page (PersonalHomePage's follow button), as the signed-in user. */
    static void follow(String tourId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomePage.class);
        intent.putExtra("tourid", tourId);
        Activity page = Robolectric.buildActivity(PersonalHomePage.class, intent).setup().get();
        assertTrue(until(() -> "+ 关注".equals(text(page.getWindow().getDecorView(), R.id.tv_focus))));
        page.findViewById(R.id.tv_focus).performClick();
        assertTrue("follow: " + toast(), until(() -> "已关注".equals(text(page.getWindow().getDecorView(), R.id.tv_focus))));
    }

    /** The signed-in user's id, as the sign-in screen stored it. */
    static String tourId() {
        return PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "tourid", "");
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    // ------------------------------------------------------------------ server out of reach

    /**
     * While open, every HTTP connection of this process goes through a proxy address where nothing
     * listens, so the app's requests fail as when the server cannot be reached.
     */
    static AutoCloseable unreachable() throws IOException {
        return unreachable("");
    }

    /** As {@link #unreachable()}, for the requests whose address holds {@code part}; others go through. */
    public static AutoCloseable unreachable(final String part) throws IOException {
        final InetSocketAddress dead;
        try (ServerSocket s = new ServerSocket(0)) {
            dead = new InetSocketAddress("127.0.0.1", s.getLocalPort());
        }
        return through(part, dead);
    }

    /** Until closed, requests whose address holds {@code part} get an HTML error page instead of the server's answer. */
    public static AutoCloseable errorPage(final String part) throws IOException {
        final HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", ex -> {
            byte[] page = "<html><body><h1>Service Unavailable</h1></body></html>".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "text/html");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        proxy.start();
        final AutoCloseable route = through(part, proxy.getAddress());
        return () -> {
            route.close();
            proxy.stop(0);
        };
    }

    private static AutoCloseable through(final String part, final InetSocketAddress proxy) {
        final ProxySelector before = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(String.valueOf(uri).contains(part)
                        ? new Proxy(Proxy.Type.HTTP, proxy) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        return () -> ProxySelector.setDefault(before);
    }

    static Bundle extras(Intent intent) {
        return intent.getExtras() == null ? new Bundle() : intent.getExtras();
    }
}
