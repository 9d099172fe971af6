package com.zalletia.travel.jobs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.netease.DemoCache;
import com.netease.entertainment.activity.AudienceScenicActivity;
import com.netease.entertainment.activity.LiveActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.zalletia.travel.activity.EditChatroomActivity;
import com.zalletia.travel.activity.LiveSetCoverActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up of the live, encyclopedia and app-service tests: waiting for answers, reading
 * screens, going live through LiveSetCoverActivity, writing a chat line through EditChatroomActivity.
 */
public final class LiveKit {
    private LiveKit() {
    }

    /** Runs the main looper until the condition holds (max ~10 s); returns the condition. */
    public static boolean until(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle();
        return condition.getAsBoolean();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screen's clock run on (delayed posts such as repeated polls fire). */
    static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
    }

    static String toast() {
        String t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t;
    }

    /** All texts shown in a view tree (visible or not). */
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

    /** The texts of every row the list's adapter builds. */
    static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        ListAdapter a = (ListAdapter) list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.addAll(texts(a.getView(i, null, list)));
        }
        return out;
    }

    /** Whether a row of the list shows the text within one of its lines (a chat line reads "name: text"). */
    public static boolean says(AdapterView<?> list, String text) {
        for (String line : rows(list)) {
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The row view the adapter builds at a position. */
    static View row(AdapterView<?> list, int position) {
        return ((ListAdapter) list.getAdapter()).getView(position, null, list);
    }

    /** Position of the first row (not a header) showing the text, -1 if none. */
    static int indexOf(AdapterView<?> list, String text) {
        ListAdapter a = (ListAdapter) list.getAdapter();
        int first = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        for (int i = first; a != null && i < a.getCount(); i++) {
            if (texts(a.getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Clicks the row the way the list does (position, view and id given to its item listener). */
    static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    /** The screen the activity started last; fails unless it is of the class. */
    static Intent started(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started from " + from.getClass().getSimpleName(), next != null);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** As in a new app process: nobody signed in to the chat, no chat room remembered. */
    static void newProcess() {
        NIMClient.getService(AuthService.class).logout();
        DemoCache.clear();
        AudienceScenicActivity.roomId = null;
    }

    /** A small JPEG in the app's cache, as a picture chosen from the gallery. */
    static File photo(String name) {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        writePhoto(f);
        return f;
    }

    private static void writePhoto(File f) {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Cover: the cover button, "from photos", the gallery's answer, then the crop screen's picture. */
    static void chooseCover(LiveSetCoverActivity screen) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screen.findViewById(R.id.iv_cover).performClick();
        latestDialog().findViewById(R.id.from_photo).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo("gallery.jpg"))));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        writePhoto(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
    }

    /** The signed-in user goes live with the title (cover chosen); returns the anchor screen's intent. */
    static Intent goLive(String title) {
        LiveSetCoverActivity screen = Robolectric.buildActivity(LiveSetCoverActivity.class).setup().get();
        chooseCover(screen);
        ((EditText) screen.findViewById(R.id.et_content)).setText(title);
        screen.findViewById(R.id.bt_upload).performClick();
        Intent[] live = new Intent[1];
        assertTrue("go live: " + toast(), until(() -> {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && LiveActivity.class.getName().equals(next.getComponent().getClassName())) {
                live[0] = next;
            }
            return live[0] != null;
        }));
        return live[0];
    }

    /** Writes a chat line: the screen's chat button opens the input bar, whose text comes back to it. */
    public static void chat(Activity screen, String text) {
        screen.findViewById(R.id.tvChat).performClick();
        Intent edit = started(screen, EditChatroomActivity.class);
        Activity bar = Robolectric.buildActivity(EditChatroomActivity.class, edit).setup().get();
        ((EditText) bar.findViewById(R.id.et_comment)).setText(text);
        bar.findViewById(R.id.video_tanmu_send).performClick();
        assertTrue(bar.isFinishing());
        shadowOf(screen).receiveResult(edit, shadowOf(bar).getResultCode(), shadowOf(bar).getResultIntent());
    }
}
