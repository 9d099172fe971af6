package com.zalletia.travel.jobs.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.AddNewTraceActivity;
import com.zalletia.travel.activity.CreateNewTraceActivity;
import com.zalletia.travel.jobs.user.Accounts;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Shared set-up of the trace, picture, message, comment and favourite tests. */
final class Trips {
    private Trips() {
    }

    /** Runs the main looper (its clock too, for frames and timed fixes) until the condition holds, at most ~10 s. */
    static boolean until(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return condition.getAsBoolean();
    }

    /** Lets answers that may still come arrive (for checks that nothing changes). */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The screen that `from` starts next (waiting for it), built and set up with the intent it was given. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = nextIntent(from, screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent nextIntent(Activity from, Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        assertTrue("nothing started from " + from.getClass().getSimpleName() + " (" + Accounts.toast() + ")",
                until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** A new trace made through CreateNewTraceActivity; returns the intent it gives AddNewTraceActivity. */
    static Intent createTrace(String title, boolean privately) {
        CreateNewTraceActivity create = Robolectric.buildActivity(CreateNewTraceActivity.class).setup().get();
        Accounts.type(create, R.id.et_tittle, title);
        create.findViewById(privately ? R.id.rl_private : R.id.rl_all).performClick();
        create.findViewById(R.id.br_create).performClick();
        assertTrue("create trace: " + Accounts.toast(), until(create::isFinishing));
        return nextIntent(create, AddNewTraceActivity.class);
    }

    // ---------------------------------------------------------------- lists and texts

    static int count(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        return a == null ? 0 : a.getCount();
    }

    /** The row the list's adapter builds at a position (a header view counts as a row). */
    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, (ViewGroup) list);
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    static String text(View v) {
        return String.join("|", texts(v));
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    // ---------------------------------------------------------------- pictures on the device

    /** A real JPEG photo in the device's DCIM folder, registered in MediaStore; returns its path. */
    static String photo(String name, Color color) {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File file = new File(dir, name + ".jpg");
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                img.setRGB(x, y, x < 32 ? color.getRGB() : Color.WHITE.getRGB());
            }
        }
        try {
            assertTrue(ImageIO.write(img, "jpg", file));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) == null) {
            Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        assertNotNull(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        return file.getAbsolutePath();
    }

    /** The device's media store for images: a table the scanner would fill, here filled by photo(). */
    public static class Media extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("images", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("images", values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return "vnd.android.cursor.dir/image";
        }
    }

    // ---------------------------------------------------------------- the server's files

    /** The bytes the server stand-in serves at a path it handed out (relative to its /ssh2/ base). */
    static byte[] served(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppTestRunner.SERVER.url() + "/ssh2/" + path).openConnection();
            assertEquals(200, c.getResponseCode());
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
