package com.zalletia.travel.jobs.video;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared set-up of the video and scenic tests: waiting for the server's answers, reading lists. */
final class Wait {
    private Wait() {
    }

    /** Runs the main looper until the condition holds (the network answers on background threads). */
    static boolean until(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idle();
            return Boolean.TRUE.equals(condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets pending answers arrive for a while (for checks that nothing changes). */
    static void settle() {
        try {
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static int count(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        return a == null ? 0 : a.getCount();
    }

    /** The row view the list's adapter builds at a position. */
    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list instanceof ListView ? list : null);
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
}
