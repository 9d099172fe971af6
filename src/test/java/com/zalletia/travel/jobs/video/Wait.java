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

    /** Lets a second pass (the app takes taps closer than 0.8 s for one double tap). */
    static void pause() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** What the server stand-in answers to a GET of "/ssh2/<module>?cmd=...", as the app's screens ask it. */
    static String get(String pathAndQuery) {
        try (java.io.InputStream in = new java.net.URL(com.zalletia.travel.AppTestRunner.SERVER.url() + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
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

    /** The texts of every row the list's adapter holds, row by row. */
    static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            out.add(String.join(" ", texts(row(list, i))));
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

    /** The device's media store as ChooseAllVideoActivity reads it: the videos put here. */
    public static class Gallery extends android.content.ContentProvider {
        static final List<Object[]> VIDEOS = new ArrayList<>();

        /** Registers the gallery with these videos: path, duration (ms), size (bytes). */
        static void with(Object[]... videos) {
            VIDEOS.clear();
            java.util.Collections.addAll(VIDEOS, videos);
            org.robolectric.Robolectric.setupContentProvider(Gallery.class, "media");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
            for (Object[] v : VIDEOS) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case "_data": row[i] = v[0]; break;
                        case "duration": row[i] = v[1]; break;
                        case "_size": row[i] = v[2]; break;
                        case "date_added": row[i] = System.currentTimeMillis() / 1000; break;
                        case "_display_name": row[i] = new java.io.File((String) v[0]).getName(); break;
                        default: row[i] = 0;
                    }
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
