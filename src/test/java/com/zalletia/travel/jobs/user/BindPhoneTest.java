/*
 * Robolectric tests that drive phone binding for an account signed in through a third party.
 * BindPhoneActivity takes the number and asks for a code, and BindPhoneCommitActivity then takes a
 * password and that code. The Accounts helpers type into fields, ask for codes, open the next
 * screen and poll the latest toast. The success test starts from the settings screen, checks that
 * the settings row updates, and checks that signing in with the new number gives the same user
 * name. The refusal test walks through bad inputs and a number that is already taken, and each
 * refused screen must stay open.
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

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.personal_center.BindPhoneActivity;
import com.zalletia.travel.personal_center.BindPhoneCommitActivity;
import com.zalletia.travel.personal_center.UserSetting;
import com.zalletia.travel.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A third-party account binds a phone number (BindPhoneActivity, BindPhoneCommitActivity). */
@RunWith(AppTestRunner.class)
public class BindPhoneTest {

    /**
     * Resetting ShadowToast before the click means toast() afterwards reports only a toast raised
     * by this click, not one left over from an earlier step.
     */
    private static void click(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
    }

    /**
     * Polls until the latest toast equals the message exactly; on timeout the failure text shows
     * the expected and actual toast side by side. The screen must still be open, because every
     * refusal keeps the user on it.
     */
    private static void refused(Activity a, String message) {
        assertTrue(message + " / " + toast(), waitFor(() -> message.equals(toast())));
        assertFalse(a.isFinishing());
    }

    /** The code step for the number, reached through BindPhoneActivity; code[0] gets the code sent. */
    private static Activity commitPage(String tel, String[] code) {
        Activity first = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        type(first, R.id.regist_userNameText, tel);
        // The one-element array serves as a second return value: the caller gets the commit screen
        // and, through code[0], the code that was sent.
        code[0] = askCode(first, R.id.regist_bnregist1);
        return open(first, BindPhoneCommitActivity.class);
    }

    @Test
    public void thirdPartyUserBindsPhoneFromSettingsAndSignsInWithIt() {
        Accounts.signInThirdParty("Jo");
        ActivityController<UserSetting> controller = Robolectric.buildActivity(UserSetting.class).setup();
        UserSetting settings = controller.get();
        // Before binding, the add-phone row is shown and opens the binding flow; after binding,
        // the same click starts nothing.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_addPhone).getVisibility());
        settings.findViewById(R.id.rl_addPhone).performClick();
        Activity first = open(settings, BindPhoneActivity.class);

        String tel = Accounts.newPhone();
        type(first, R.id.regist_userNameText, tel);
        String code = askCode(first, R.id.regist_bnregist1);
        Activity commit = open(first, BindPhoneCommitActivity.class);
        assertEquals(tel, ((TextView) commit.findViewById(R.id.tvPhone)).getText().toString());
        type(commit, R.id.regist_pwdtext, PASSWORD);
        type(commit, R.id.regist_passwdText, code);
        // The commit screen closing is the success signal; toast() is only the failure message,
        // and the exact success text is checked after the wait.
        click(commit, R.id.regist_bnregist1);
        assertTrue(toast(), waitFor(commit::isFinishing));
        assertEquals("绑定成功", toast());

        // Pausing and resuming the settings screen makes it read the account again, so tv_phone
        // can show the newly bound number.
        controller.pause().resume();
        assertEquals(tel, ((TextView) settings.findViewById(R.id.tv_phone)).getText().toString());
        settings.findViewById(R.id.rl_addPhone).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());

        // Signing in with the new number and PASSWORD stores the user name "Jo", so the number
        // leads to the same account that signed in through the third party.
        Accounts.signIn(tel, PASSWORD);
        assertEquals("Jo", PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "username", ""));
    }

    @Test
    public void badNumberShortPasswordWrongCodeOrTakenNumberIsRefused() {
        String taken = Accounts.newPhone();
        // The taken number belongs to a separate registered user, Kim; Lu, the third-party user,
        // then tries to bind it later in this test.
        Accounts.register(taken, PASSWORD, "Kim");
        Accounts.signInThirdParty("Lu");

        Activity first = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        // Ten digits, one short of a full number, is refused on the first screen before any code
        // is asked for.
        type(first, R.id.regist_userNameText, "1390000000");
        click(first, R.id.regist_bnregist1);
        refused(first, "手机号码输入有误！");

        String[] code = new String[1];
        // A fresh number isolates the password and code checks from the taken-number case.
        Activity commit = commitPage(Accounts.newPhone(), code);
        // "abc12" has five characters, one below the six-character minimum named in the toast.
        type(commit, R.id.regist_pwdtext, "abc12");
        type(commit, R.id.regist_passwdText, code[0]);
        click(commit, R.id.regist_bnregist1);
        refused(commit, "密码长度小于6");
        type(commit, R.id.regist_pwdtext, PASSWORD);
        // Picks a code that cannot match the one sent: if the sent code is 000000 it types 111111,
        // otherwise 000000.
        type(commit, R.id.regist_passwdText, code[0].equals("000000") ? "111111" : "000000");
        click(commit, R.id.regist_bnregist1);
        refused(commit, "绑定失败！失败消息为验证码错误");

        // code is reused, so code[0] now holds the code sent for the taken number.
        Activity takenCommit = commitPage(taken, code);
        type(takenCommit, R.id.regist_pwdtext, PASSWORD);
        type(takenCommit, R.id.regist_passwdText, code[0]);
        click(takenCommit, R.id.regist_bnregist1);
        refused(takenCommit, "绑定失败！失败消息为该手机号已被绑定");
        // After every refusal the bandPhone preference is still empty; the default is "" too, so a
        // missing key passes as well.
        assertEquals("", PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "bandPhone", ""));
    }
}
