/*
 * Drives the signed-in user's profile screen and its editors under the app's test runner. Each
 * test signs in a fresh user through Accounts and clicks the profile rows to open the nickname,
 * sex, signature, area and head-picture editors. Edits reach the profile screen through saved,
 * which waits for the editor to finish with result code 200 and then passes its answer on.
 * Persistence is checked by blanking a preference and reopening the me tab, so the value has to be
 * written again rather than left over. The last test builds editors directly and checks how they
 * refuse empty, overlong and unpermitted input.
 */
package com.zalletia.travel.jobs.user;

import static com.zalletia.travel.jobs.user.Accounts.answer;
import static com.zalletia.travel.jobs.user.Accounts.open;
import static com.zalletia.travel.jobs.user.Accounts.toast;
import static com.zalletia.travel.jobs.user.Accounts.type;
import static com.zalletia.travel.jobs.user.Accounts.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.EditSexActivity;
import com.zalletia.travel.activity.EditSignatureActivity;
import com.zalletia.travel.activity.NickNameActivity;
import com.zalletia.travel.activity.SetUserArea;
import com.zalletia.travel.activity.UserInfoActivity;
import com.zalletia.travel.home.UserFragement;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The profile screen (UserInfoActivity) and its editors, reached from the me tab. */
@RunWith(AppTestRunner.class)
public class ProfileTest {

    /**
     * Finds the TextView with this id under root and returns its text; a missing id or a view of
     * another type throws, which fails the test.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Looks the id up from the activity's decor view, so a view anywhere in the window is found.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The profile screen, opened from the me tab's head picture. */
    private static Activity profile() {
        UserFragement me = Accounts.meTab();
        // Clicking the me tab's head picture asks for the profile screen; open is given the tab's
        // host activity and the expected class, and what it returns is used as that screen.
        me.getView().findViewById(R.id.head_img).performClick();
        return open(me.getActivity(), UserInfoActivity.class);
    }

    /**
     * Waits for the editor to finish, using the current toast as the failure message so a refusal
     * shows why. It then requires result code 200, the code these editors give a saved change,
     * before answer hands the editor's result to the profile screen.
     */
    private static void saved(Activity info, Activity editor) {
        assertTrue(toast(), waitFor(editor::isFinishing));
        assertEquals(200, shadowOf(editor).getResultCode());
        answer(info, editor);
    }

    /**
     * Changes four fields in one session, then checks each against a fresh me tab and a reopened
     * profile screen.
     */
    @Test
    public void nicknameSexSignatureAndAreaShowAfterReopening() {
        Accounts.signInNewUser("Nora");
        Activity info = profile();
        assertEquals("Nora", text(info, R.id.tv_nickname));

        info.findViewById(R.id.rl_nickname).performClick();
        Activity nick = open(info, NickNameActivity.class);
        // The nickname editor starts out showing the current name, and ll_reight is the button
        // that saves it.
        assertEquals("Nora", text(nick, R.id.et_content));
        type(nick, R.id.et_content, "Nova");
        nick.findViewById(R.id.ll_reight).performClick();
        saved(info, nick);
        assertEquals("Nova", text(info, R.id.tv_nickname));

        info.findViewById(R.id.rl_sex).performClick();
        Activity sex = open(info, EditSexActivity.class);
        sex.findViewById(R.id.rl_man).performClick();
        saved(info, sex);
        // Choosing the man row makes the profile show 男.
        assertEquals("男", text(info, R.id.tv_sex));

        info.findViewById(R.id.rl_signature).performClick();
        Activity signature = open(info, EditSignatureActivity.class);
        type(signature, R.id.et_content, "爱爬山的人");
        signature.findViewById(R.id.ll_reight).performClick();
        saved(info, signature);
        assertEquals("爱爬山的人", text(info, R.id.tv_signature));

        info.findViewById(R.id.rl_area).performClick();
        Activity area = open(info, SetUserArea.class);
        ExpandableListView cities = (ExpandableListView) area.findViewById(R.id.elist);
        // The area list is read only after a wait for an adapter with at least one group, since an
        // earlier read could find it null or empty.
        assertTrue(waitFor(() -> cities.getExpandableListAdapter() != null && cities.getExpandableListAdapter().getGroupCount() > 0));
        ExpandableListAdapter adapter = cities.getExpandableListAdapter();
        // The first child of the first group is chosen, and its text is kept to compare with the
        // profile row later.
        String city = adapter.getChild(0, 0).toString();
        // getPackedPositionForChild(0, 0) packs group 0 and child 0, and getFlatListPosition turns
        // that into the row index performItemClick expects, a count that includes group header
        // rows.
        cities.performItemClick(null, cities.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        saved(info, area);
        assertEquals(city, text(info, R.id.tv_area));

        // usersex is blanked first so the check below can only pass if opening the me tab writes
        // it again, not on the value the sex editor left.
        PreferenceUtils.setPrefString(info, "usersex", "");
        UserFragement me = Accounts.meTab();
        assertEquals("Nova", text(me.getView(), R.id.tv_username));
        assertEquals("爱爬山的人", text(me.getView(), R.id.tv_signature));
        assertEquals("男", PreferenceUtils.getPrefString(info, "usersex", ""));
        me.getView().findViewById(R.id.head_img).performClick();
        // A newly opened profile screen has to show all four saved values.
        Activity reopened = open(me.getActivity(), UserInfoActivity.class);
        assertEquals("Nova", text(reopened, R.id.tv_nickname));
        assertEquals("男", text(reopened, R.id.tv_sex));
        assertEquals("爱爬山的人", text(reopened, R.id.tv_signature));
        assertEquals(city, text(reopened, R.id.tv_area));
    }

    /**
     * Uploads a generated photo through the album path and checks that the server serves back
     * exactly those bytes.
     */
    @Test
    public void headPictureFromAlbumIsUploadedAndServed() throws IOException {
        Accounts.signInNewUser("Olga");
        Activity info = profile();
        info.findViewById(R.id.rl_head).performClick();
        // The head row opens a dialog, and its from_photo choice starts a chooser intent, whose
        // answer the test supplies itself below.
        ShadowDialog.getLatestDialog().findViewById(R.id.from_photo).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());

        File photo = new File(info.getCacheDir(), "head.jpg");
        // A 40 by 40 solid red bitmap saved as JPEG at quality 90 gives a small but real image
        // file to upload.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Old toasts are cleared so the wait below can only be met by a toast raised by this
        // upload.
        ShadowToast.reset();
        // The chooser's answer is RESULT_OK with the photo's file URI as data.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(toast(), waitFor(() -> "头像修改成功".equals(toast())));

        // userhead is blanked so only the me tab can set it again; the stored value is a path
        // appended to the base built from NetUrl's ip, port and proname.
        PreferenceUtils.setPrefString(info, "userhead", "");
        Accounts.meTab();
        String head = PreferenceUtils.getPrefString(info, "userhead", "");
        assertNotEquals("", head);
        try (InputStream in = new URL(NetUrl.ip + NetUrl.port + NetUrl.proname + head).openStream()) {
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads the whole response in 4096-byte chunks until read returns -1 at the end of the
            // stream. Comparing with the file on disk means the server must keep and serve the
            // uploaded bytes unchanged.
            for (int n; (n = in.read(buf)) > 0; ) got.write(buf, 0, n);
            assertArrayEquals(Files.readAllBytes(photo.toPath()), got.toByteArray());
        }
    }

    /**
     * Builds each editor directly with Robolectric, without signing in or passing through the
     * profile screen.
     */
    @Test
    public void emptyOrOverlongEditsAndAMissingCameraPermissionAreRefused() {
        // The nickname editor takes its starting text from the nickname extra.
        Activity nick = Robolectric.buildActivity(NickNameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NickNameActivity.class).putExtra("nickname", "Pia")).setup().get();
        ShadowToast.reset();
        // A nickname of spaces only is refused as empty.
        type(nick, R.id.et_content, "   ");
        nick.findViewById(R.id.ll_reight).performClick();
        assertEquals("昵称不能为空", toast());
        // typed key by key at the cursor, the eleventh key is taken back
        EditText field = (EditText) nick.findViewById(R.id.et_content);
        field.setText("");
        // getSelectionEnd is read before each insert, so each letter lands after the one before
        // and the text grows in typing order.
        for (char c : "abcdefghijk".toCharArray()) {
            field.getText().insert(field.getSelectionEnd(), String.valueOf(c));
        }
        assertEquals("最多10个字", toast());
        assertEquals("abcdefghij", text(nick, R.id.et_content));
        // The refused keystroke leaves the editor open.
        assertFalse(nick.isFinishing());

        // Built without extras, the signature editor starts empty, so saving at once is refused.
        Activity signature = Robolectric.buildActivity(EditSignatureActivity.class).setup().get();
        signature.findViewById(R.id.ll_reight).performClick();
        assertEquals("请输入个性签名！", toast());
        assertFalse(signature.isFinishing());
        // typed at the start, the eighty-first character is taken back
        EditText words = (EditText) signature.findViewById(R.id.et_content);
        // Eighty letters fill the field, and the cursor is then put at 0 so the extra b goes in
        // front.
        words.setText("a".repeat(80));
        words.setSelection(0);
        words.getText().insert(words.getSelectionEnd(), "b");
        // The expected text is the eighty original letters, so the limit removes the newly typed b
        // and not the last a.
        assertEquals("a".repeat(80), text(signature, R.id.et_content));

        // no location fix: the located-city row has no city to send
        Activity area = Robolectric.buildActivity(SetUserArea.class).setup().get();
        area.findViewById(R.id.LinearLayoutAddress).performClick();
        assertEquals("不能为空", toast());
        // The refused tap leaves the area screen open.
        assertFalse(area.isFinishing());

        // No camera permission is granted in this test, so the camera choice must end in the
        // permission toast.
        Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.rl_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.from_camera).performClick();
        assertEquals("无摄像头使用权限，请设置", toast());
        Intent next = shadowOf(info).getNextStartedActivity();
        // The next intent may be null or any other intent, as long as it is not an image capture
        // request.
        assertTrue(next == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction()));
    }
}
