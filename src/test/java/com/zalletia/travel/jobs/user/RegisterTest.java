/*
 * Walks the registration screens through the Accounts helpers: a phone number, a code from
 * askCode, a password, then the profile step, and finally a sign-in that must bring back the
 * chosen nickname and sex. Two shared steps hold the tests together: click clears toasts before
 * pressing a button so an older toast cannot meet a check, and refused waits for one exact toast
 * and requires the screen to stay open. Other tests cover each refused input, a phone that already
 * has an account, the first-step and single-screen variants, a third-party account, and the
 * profile step being recreated while the camera is open.
 */
package com.zalletia.travel.jobs.user;

import static com.zalletia.travel.jobs.user.Accounts.PASSWORD;
import static com.zalletia.travel.jobs.user.Accounts.askCode;
import static com.zalletia.travel.jobs.user.Accounts.open;
import static com.zalletia.travel.jobs.user.Accounts.toast;
import static com.zalletia.travel.jobs.user.Accounts.type;
import static com.zalletia.travel.jobs.user.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.EditSexActivity;
import com.zalletia.travel.personal_center.RegistSecondActivity;
import com.zalletia.travel.personal_center.RegisterActivity;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.personal_center.UserRegistActivity;
import com.zalletia.travel.personal_center.UserRegister1Activity;
import com.zalletia.travel.personal_center.UserRigistNextActivity;
import com.zalletia.travel.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Registering (RegisterActivity, UserRegister1Activity, UserRigistNextActivity, RegistSecondActivity, UserRegistActivity). */
@RunWith(AppTestRunner.class)
public class RegisterTest {

    /**
     * The application context, used to read and write preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Returns the stored string for key, or the empty string when it is absent.
     */
    private String pref(String key) {
        return PreferenceUtils.getPrefString(app, key, "");
    }

    /**
     * Toasts are cleared before each press so a later toast check can only see what this press
     * caused.
     */
    private void click(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
    }

    /**
     * Waits until the newest toast is exactly message, with both the expected and the current
     * toast in the failure text, then checks the screen did not close.
     */
    private void refused(Activity a, String message) {
        assertTrue(message + " / " + toast(), waitFor(() -> message.equals(toast())));
        assertFalse(a.isFinishing());
    }

    /**
     * Registers from the login screen's register button through every step, then signs in with the
     * new account.
     */
    @Test
    public void registersFromLoginScreenWithProfileAndSignsIn() {
        String tel = Accounts.newPhone();
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.bnregist).performClick();
        Activity phonePage = open(login, RegisterActivity.class);
        type(phonePage, R.id.regist_userNameText, tel);
        // askCode is given the button that sends the code and returns the code to type on the next
        // screen.
        String code = askCode(phonePage, R.id.regist_bnregist1);

        Activity pwdPage = open(phonePage, UserRigistNextActivity.class);
        // The password step shows the phone number carried over from the first step.
        assertEquals(tel, ((TextView) pwdPage.findViewById(R.id.tvPhone)).getText().toString());
        type(pwdPage, R.id.regist_pwdtext, PASSWORD);
        // The password goes in regist_pwdtext and the code in regist_passwdText.
        type(pwdPage, R.id.regist_passwdText, code);
        click(pwdPage, R.id.regist_bnregist1);
        // A good code finishes the password step, and the profile step is opened from it.
        assertTrue(toast(), waitFor(pwdPage::isFinishing));

        Activity profile = open(pwdPage, RegistSecondActivity.class);
        type(profile, R.id.et_nickname, "Dora");
        profile.findViewById(R.id.rl_sex).performClick();
        Activity sex = open(profile, EditSexActivity.class);
        sex.findViewById(R.id.rl_woman).performClick();
        // answer hands the sex editor's result back to the profile step, which then shows 女.
        Accounts.answer(profile, sex);
        assertEquals("女", ((TextView) profile.findViewById(R.id.tv_sex)).getText().toString());
        click(profile, R.id.bt_finish);
        assertTrue(toast(), waitFor(profile::isFinishing));
        // Finishing the profile step shows the success toast and stores the phone number as tel.
        assertEquals("注册成功", toast());
        assertEquals(tel, pref("tel"));

        // Nickname and sex are blanked so the sign-in has to supply them again from the account.
        PreferenceUtils.setPrefString(app, "username", "");
        PreferenceUtils.setPrefString(app, "usersex", "");
        Accounts.signIn(tel, PASSWORD);
        assertEquals("Dora", pref("username"));
        assertEquals("女", pref("usersex"));
    }

    /**
     * Feeds each step input it must refuse, then tries to register a number that already has an
     * account.
     */
    @Test
    public void badPhoneCodePasswordOrNicknameIsRefused() {
        Activity phonePage = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // 1390000 has only seven digits, so the phone check refuses it and no next screen starts.
        type(phonePage, R.id.regist_userNameText, "1390000");
        click(phonePage, R.id.regist_bnregist1);
        refused(phonePage, "手机号码输入有误！");
        assertNull(shadowOf(phonePage).getNextStartedActivity());

        String tel = Accounts.newPhone();
        type(phonePage, R.id.regist_userNameText, tel);
        String code = askCode(phonePage, R.id.regist_bnregist1);
        Activity pwdPage = open(phonePage, UserRigistNextActivity.class);
        // The wrong code only has to differ from the real one: 111111 when the real code is
        // 000000, otherwise 000000.
        String wrongCode = code.equals("000000") ? "111111" : "000000";
        // Each row holds password, code and the expected toast: a wrong code, an empty code, an
        // empty password, a five-character password and a thirteen-character one, outside the 6 to
        // 12 range in the last message. The same screen is reused, so each row retypes both
        // fields.
        String[][] cases = {
                {PASSWORD, wrongCode, "验证码错误"},
                {PASSWORD, "", "验证码不能为空"},
                {"", code, "密码不能为空"},
                {"abc12", code, "密码长度小于6"},
                {"abcdefg123456", code, "请输入6-12位字符，区分大小写"},
        };
        for (String[] c : cases) {
            type(pwdPage, R.id.regist_pwdtext, c[0]);
            type(pwdPage, R.id.regist_passwdText, c[1]);
            click(pwdPage, R.id.regist_bnregist1);
            refused(pwdPage, c[2]);
        }
        // None of the refusals started another screen.
        assertNull(shadowOf(pwdPage).getNextStartedActivity());

        // With both fields correct the step finishes and the profile step opens, where a nickname
        // of spaces is refused.
        type(pwdPage, R.id.regist_pwdtext, PASSWORD);
        type(pwdPage, R.id.regist_passwdText, code);
        click(pwdPage, R.id.regist_bnregist1);
        assertTrue(waitFor(pwdPage::isFinishing));
        Activity profile = open(pwdPage, RegistSecondActivity.class);
        type(profile, R.id.et_nickname, "  ");
        click(profile, R.id.bt_finish);
        refused(profile, "昵称不能为空");

        // a phone number that has an account cannot register again
        Accounts.register(tel, PASSWORD, "Eve");
        // The number now has an account, so a new attempt still gets a code but is refused at the
        // password step.
        Activity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(again, R.id.regist_userNameText, tel);
        String code2 = askCode(again, R.id.regist_bnregist1);
        Activity pwdAgain = open(again, UserRigistNextActivity.class);
        type(pwdAgain, R.id.regist_pwdtext, PASSWORD);
        type(pwdAgain, R.id.regist_passwdText, code2);
        click(pwdAgain, R.id.regist_bnregist1);
        refused(pwdAgain, "该手机号已注册");
    }

    /** The device's media scanner, which the camera's file address passes on its way: it keeps the file address. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Returning true reports the provider as loaded.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores method and extras and returns a Bundle whose EXTRA_STREAM is a file URI for the
         * path given in arg, so the caller gets back the address it passed in.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        /**
         * The other operations do nothing and return null or zero.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Recreates the profile step from saved state while the camera is out, and checks the chosen
     * sex and the photo path survive.
     */
    @Test
    public void profileStepClosedByTheSystemWhileTheCameraIsOpenKeepsSexAndTakesThePhoto() throws IOException {
        // The camera permission is granted so the camera choice starts a capture rather than the
        // permission toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Registers MediaScanner under the authority media, so calls made to that authority reach
        // it.
        Robolectric.setupContentProvider(MediaScanner.class, "media");
        // The profile step gets its tel, pwd and sec extras directly, skipping the earlier steps.
        Intent intent = new Intent(app, RegistSecondActivity.class).putExtra("tel", Accounts.newPhone())
                .putExtra("pwd", PASSWORD).putExtra("sec", "000000");
        ActivityController<RegistSecondActivity> shown = Robolectric.buildActivity(RegistSecondActivity.class, intent).setup();
        // the sex screen's answer, then the camera opened from the head picture
        shadowOf(shown.get()).callOnActivityResult(102, 200, new Intent().putExtra("sex", "女"));
        shown.get().findViewById(R.id.iv_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.from_camera).performClick();
        // getNextStartedActivityForResult holds the camera intent, which the test keeps to read
        // the output file it names.
        Intent camera = shadowOf(shown.get()).getNextStartedActivityForResult().intent;

        // the system closes the app while the camera takes the photo, and opens the screen again for its answer
        Bundle state = new Bundle();
        // State is saved before the photo exists, matching the order on a device: the screen is
        // stopped, the camera writes the file, and then the screen is rebuilt from setup(state).
        shown.saveInstanceState(state);
        // EXTRA_OUTPUT holds the file URI the camera is to write; one byte is enough for that file
        // to exist.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(photo.toPath(), new byte[]{1});
        RegistSecondActivity again = Robolectric.buildActivity(RegistSecondActivity.class, intent).setup(state).get();
        // The rebuilt screen shows the sex it had before, so that choice has to be in the saved
        // state.
        assertEquals("女", ((TextView) again.findViewById(R.id.tv_sex)).getText().toString());
        // Request code 1 comes back as RESULT_OK with no data intent, and the rebuilt screen's
        // private photo field must then hold the path named in the capture intent.
        shadowOf(again).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(photo.getPath(), ReflectionHelpers.getField(again, "photo"));
    }

    @Test
    public void firstStepScreenSendsCodeAndOpensPasswordStep() {
        String tel = Accounts.newPhone();
        Activity first = Robolectric.buildActivity(UserRegister1Activity.class).setup().get();
        // 23900000000 has eleven digits but starts with 2, and is refused by the phone check.
        type(first, R.id.regist_userNameText, "23900000000");
        click(first, R.id.regist_bnregist1);
        refused(first, "手机号码输入有误！");

        type(first, R.id.regist_userNameText, tel);
        askCode(first, R.id.regist_bnregist1);
        Activity pwdPage = open(first, UserRigistNextActivity.class);
        // The first step passes the number on as the phone extra and finishes itself.
        assertEquals(tel, pwdPage.getIntent().getStringExtra("phone"));
        assertTrue(first.isFinishing());
    }

    /**
     * The single-screen registration has its own code button, verify_1, and returns tel and pwd
     * with result code 201 instead of opening a next step.
     */
    @Test
    public void oneScreenRegistrationHandsPhoneAndPasswordBack() {
        String tel = Accounts.newPhone();
        Activity page = Robolectric.buildActivity(UserRegistActivity.class).setup().get();
        type(page, R.id.regist_userNameText, tel);
        String code = askCode(page, R.id.verify_1);
        type(page, R.id.regist_pwdtext, "abc12");
        type(page, R.id.regist_passwdText, code);
        click(page, R.id.regist_bnregist1);
        // abc12 has five characters, one fewer than the minimum.
        refused(page, "密码长度小于6");

        // Only the password is retyped; the code field keeps what was typed earlier.
        type(page, R.id.regist_pwdtext, PASSWORD);
        click(page, R.id.regist_bnregist1);
        assertTrue(toast(), waitFor(page::isFinishing));
        assertEquals(201, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(tel, result.getStringExtra("tel"));
        assertEquals(PASSWORD, result.getStringExtra("pwd"));

        // The returned phone and password are then used to sign in.
        Accounts.signIn(tel, PASSWORD);
    }

    /**
     * After a third-party sign-in the stored name is the platform's user name, sex is 男, tel holds
     * the tour id, and no bound phone is stored.
     */
    @Test
    public void thirdPartyAccountIsMadeFromThePlatformProfile() {
        Accounts.signInThirdParty("微博用户");

        assertEquals("微博用户", pref("username"));
        assertEquals("男", pref("usersex"));
        assertFalse(Accounts.tourId().isEmpty());
        assertEquals(Accounts.tourId(), pref("tel"));
        assertEquals("", pref("bandPhone"));
    }
}
