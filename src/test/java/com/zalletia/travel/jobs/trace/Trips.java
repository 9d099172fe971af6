package com.zalletia.travel.jobs.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalletia.travel.activity.ActivityTurismDetails;
import com.zalletia.travel.activity.AddNewTraceActivity;
import com.zalletia.travel.activity.ChooseAllPictures;
import com.zalletia.travel.activity.ChooseTracePictures;
import com.zalletia.travel.activity.CreateNewTraceActivity;
import com.zalletia.travel.activity.MainActivity;
import com.zalletia.travel.activity.MyTracePictureList;
import com.zalletia.travel.activity.ReleaseTracePictures;
import com.zalletia.travel.activity.ShareTracePicActivity;
import com.zalletia.travel.bean.HotBean;
import com.zalletia.travel.bean.TracePic;
import com.zalletia.travel.home.FindFragment;
import com.zalletia.travel.home.FindNewFragment;
import com.zalletia.travel.jobs.user.Accounts;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.service.SendLocationService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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

    /**
     * The end of a test: no location any more, and the app's answers and picture loads still under
     * way arrive now rather than in the next test.
     */
    static void done() {
        System.clearProperty("travel.location");
        settle(300);
    }

    /** The screen that `from` starts next (waiting for it), built and set up with the intent it was given. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = nextIntent(from, screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent nextIntent(Activity from, Class<? extends Activity> screen) {
        assertTrue("nothing started from " + from.getClass().getSimpleName() + " (" + Accounts.toast() + ")",
                until(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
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

    /**
     * A new trace of the signed-in user with pictures taken where the user stands (travel.location,
     * as set), added as AddNewTraceActivity's "add pictures" does while the trace is recorded;
     * returns the intent AddNewTraceActivity was given.
     */
    static Intent traceWithPictures(String title, String... paths) {
        Intent toTrace = createTrace(title, false);
        AddNewTraceActivity trace = Robolectric.buildActivity(AddNewTraceActivity.class, toTrace).setup().get();
        assertTrue(until(() -> shadowOf(trace).peekNextStartedService() != null));
        ServiceController<SendLocationService> service =
                Robolectric.buildService(SendLocationService.class, shadowOf(trace).getNextStartedService()).create();
        try {
            settle(200);
            ShadowToast.reset();
            trace.findViewById(R.id.bt_add_pictures).performClick();
            ChooseTracePictures pictures = next(trace, ChooseTracePictures.class);
            pictures.findViewById(R.id.ll_reight).performClick(); // the album answers with the chosen paths
            shadowOf(pictures).receiveResult(nextIntent(pictures, ChooseAllPictures.class), Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("urls", new ArrayList<>(Arrays.asList(paths))));
            pictures.findViewById(R.id.button1).performClick();
            assertTrue("upload: " + toast(), until(() -> toast().contains("上传成功")));
        } finally {
            SendLocationService.isStopServer = true;
            service.destroy();
            SendLocationService.isStopServer = false;
        }
        return toTrace;
    }

    /** A public trace as another user reaches it: the discover tab's newest traces, tapped. */
    static ActivityTurismDetails discover(String theme) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.scenery_rl).performClick();
        Trips.settle(100);
        FindFragment find = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFragment) {
                find = (FindFragment) f;
            }
        }
        find.getView().findViewById(R.id.text_find_new).performClick();
        FindNewFragment fresh = null;
        for (Fragment f : find.getChildFragmentManager().getFragments()) {
            if (f instanceof FindNewFragment) {
                fresh = (FindNewFragment) f;
            }
        }
        ListView list = ((PullToRefreshListView) fresh.getView().findViewById(R.id.listview_x)).getRefreshableView();
        int[] at = {-1};
        assertTrue("not in the newest traces: " + theme, until(() -> {
            for (int i = 0; i < count(list); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof HotBean && theme.equals(((HotBean) item).getTraTheme())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        }));
        list.performItemClick(null, at[0], 0);
        return next(main, ActivityTurismDetails.class);
    }

    /** Pictures published as a picture post of the signed-in user (ReleaseTracePictures, uploaded by MyTracePictureList). */
    static TracePic publishPictures(String title, String... paths) {
        ShadowToast.reset();
        ReleaseTracePictures release = Robolectric.buildActivity(ReleaseTracePictures.class,
                new Intent().putExtra("CHECKIMGS", new ArrayList<>(Arrays.asList(paths)))).setup().get();
        Accounts.type(release, R.id.et_content, title);
        release.findViewById(R.id.bt_releasd).performClick();
        MyTracePictureList mine = next(release, MyTracePictureList.class);
        assertTrue("upload: " + toast(), until(() -> "上传成功，分享一下吧！".equals(toast())));
        return nextIntent(mine, ShareTracePicActivity.class).getParcelableExtra("tracePic");
    }

    /** Text of the latest toast, also of one with its own view (MyToast); "" if none. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return "";
        }
        String plain = ShadowToast.getTextOfLatestToast();
        return plain != null ? plain : text(t.getView());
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

    /** A real JPEG photo saved to the device's DCIM folder through MediaStore; returns its file path. */
    static String photo(String name, Color color) {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                img.setRGB(x, y, x < 32 ? color.getRGB() : Color.WHITE.getRGB());
            }
        }
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(c.moveToFirst());
            path = c.getString(0);
        }
        File file = new File(path);
        try {
            assertTrue(file.getParentFile().isDirectory() || file.getParentFile().mkdirs());
            assertTrue(ImageIO.write(img, "jpg", file));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return path;
    }

    // ---------------------------------------------------------------- the server's files

    /** The bytes the server serves at a path it handed out, fetched as the app loads it (NetUrl's base). */
    static byte[] served(String path) {
        return fetch(NetUrl.ip + NetUrl.port + NetUrl.proname + path);
    }

    /** The page a shared link opens (the last line of a shared text is its link). */
    static String sharedPage(String sharedText) {
        String[] lines = sharedText.split("\n");
        return new String(fetch(lines[lines.length - 1].trim()), StandardCharsets.UTF_8);
    }

    private static byte[] fetch(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(url, 200, c.getResponseCode());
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
