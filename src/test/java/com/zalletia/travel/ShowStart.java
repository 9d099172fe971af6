/*
 * Prints the screens the app shows at start. It resolves the launcher intent from the package
 * manager, builds that activity, pages through its splash ViewPager, clicks any page that has a
 * click listener, and shows the activity that click starts. show runs the main looper for about
 * three seconds so answers from the server that AppTestRunner starts can reach the views. print
 * walks the visible view tree and writes each view's class, resource name and text, indented by
 * depth.
 */
package com.zalletia.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * README's start command (not part of the test run: surefire leaves it out unless -Dtest=ShowStart):
 * starts the launcher activity that the manifest names, with the application class, against the
 * server stand-in, and prints what each screen shows as the user pages through the splash.
 */
@RunWith(AppTestRunner.class)
public class ShowStart {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = show(launch);
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        // Starts at page 1 because show already printed page 0; the printed page number is
        // one-based. The null check ends both loops when the screen has no ViewPager.
        for (int page = 1; pager != null && page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            print(activity, "page " + (page + 1) + " of the splash");
        }
        // Only pages currently attached as children of the pager can be clicked here.
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        // Only the first activity started is shown; if none was started, nothing more is printed.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            show(next);
        }
    }

    private Activity show(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // 30 rounds of 100 ms, each followed by running the main looper's queued work.
        for (int i = 0; i < 30; i++) { // let the server's answers arrive
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        print(activity, type.getSimpleName());
        return activity;
    }

    private static void print(Activity activity, String title) {
        // Running the looper first means pending layout and posted work show up in the dump.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println("==== " + title + " ====");
        dump(activity.getWindow().getDecorView(), "");
    }

    private static void dump(View view, String indent) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Only positive ids are looked up. An id with no resource entry throws, and the catch
        // leaves the name out.
        if (view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Depth-first search that returns the first view of the type, the root included, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
