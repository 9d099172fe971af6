/*
 * Robolectric tests for password handling: reset of a forgotten password from the sign-in screen,
 * and change of password in the settings. Each success is proven through signsIn, which opens a
 * fresh sign-in screen, so the old password must fail and the new one must work. The refusal tests
 * reuse one screen per test and require the exact toast while the screen stays open.
 */
package com.zalletia.travel.jobs.user;

import static com.zalletia.travel.jobs.user.Accounts.PASSWORD;
import static com.zalletia.travel.jobs.user.Accounts.open;
import static com.zalletia.travel.jobs.user.Accounts.toast;
import static com.zalletia.travel.jobs.user.Accounts.type;
import static com.zalletia.travel.jobs.user.Accounts.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.ChangePwdActivity;
import com.zalletia.travel.personal_center.UserForgetActivity;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.personal_center.UserSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A forgotten password reset from the sign-in screen, and a password changed in the settings. */
@RunWith(AppTestRunner.class)
public class PasswordTest {

    private static void click(Activity a, int id) {
        // Resetting the toasts first means a later toast() check sees only this click's toast.
        ShadowToast.reset();
        a.findViewById(id).performClick();
    }

    private static void shows(Activity a, String message) {
        // Waits for the exact message, then asserts the screen did not close, since a refusal
        // keeps the user on it.
        assertTrue(message + " / " + toast(), waitFor(() -> message.equals(toast())));
        assertFalse(a.isFinishing());
    }

    /** Signs in through UserLoginActivity and tells whether the screen closed (signed in). */
    private static boolean signsIn(String tel, String pwd) {
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.userNameText, tel);
        type(login, R.id.passwdText, pwd);
        click(login, R.id.bnLogin);
        // Stops waiting on either result, a closed screen or a toast beginning with "登录失败", so a
        // refusal returns false without waiting for the full timeout.
        waitFor(() -> login.isFinishing() || toast().startsWith("登录失败"));
        return login.isFinishing();
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneSignsIn() {
        String tel = Accounts.newPhone();
        Accounts.register(tel, PASSWORD, "Gus");
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.forgetpwd).performClick();
        Activity forget = open(login, UserForgetActivity.class);

        type(forget, R.id.forget_userNameText, tel);
        click(forget, R.id.forget_bnLogin);
        // The forget screen closes on success, and its toast carries the new password.
        assertTrue(toast(), waitFor(forget::isFinishing));
        // The toast must be exactly "新密码已发送至" plus the number, a full-width colon and a password
        // without whitespace; group 1 captures the password.
        Matcher m = Pattern.compile("新密码已发送至" + tel + "：(\\S+)").matcher(toast());
        assertTrue(toast(), m.matches());

        // After the reset the registered PASSWORD no longer signs in, and the one from the toast
        // does.
        assertFalse(signsIn(tel, PASSWORD));
        assertTrue(signsIn(tel, m.group(1)));
    }

    @Test
    public void forgottenPasswordOfUnknownOrBadNumberIsRefused() {
        Activity forget = Robolectric.buildActivity(UserForgetActivity.class).setup().get();
        // With no number typed, the screen asks for one.
        click(forget, R.id.forget_bnLogin);
        shows(forget, "请输入的手机号！");
        // Eleven digits that start with 2 are refused as a wrong number format before any account
        // lookup.
        type(forget, R.id.forget_userNameText, "23900000000");
        click(forget, R.id.forget_bnLogin);
        shows(forget, "请输入正确的手机号！");
        // A fresh, well-formed number reaches the account check and is refused as unregistered.
        type(forget, R.id.forget_userNameText, Accounts.newPhone());
        click(forget, R.id.forget_bnLogin);
        shows(forget, "重置密码失败！失败消息为该手机号未注册");
    }

    @Test
    public void passwordChangedInSettingsReplacesTheOldOne() {
        // signInNewUser returns the new account's number, which signsIn needs later.
        String tel = Accounts.signInNewUser("Hal");
        Activity settings = Robolectric.buildActivity(UserSetting.class).setup().get();
        settings.findViewById(R.id.rl_change_pwd).performClick();
        Activity change = open(settings, ChangePwdActivity.class);

        type(change, R.id.old_pwd, PASSWORD);
        type(change, R.id.now_pwd, "xyz789");
        type(change, R.id.repeat_pwd, "xyz789");
        click(change, R.id.ll_reight);
        // The change screen closing is the success signal.
        assertTrue(toast(), waitFor(change::isFinishing));

        assertFalse(signsIn(tel, PASSWORD));
        assertTrue(signsIn(tel, "xyz789"));
    }

    @Test
    public void passwordChangeRefusesMismatchEmptyAndWrongOldPassword() {
        String tel = Accounts.signInNewUser("Ida");
        Activity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // Each case holds the old password, the new password, the repeated password and the
        // expected toast.
        String[][] cases = {
                {PASSWORD, "xyz789", "xyz780", "重复密码不一样"},
                {PASSWORD, "", "", "请输入密码！"},
                {"wrong1", "xyz789", "xyz789", "修改失败,原密码不正确!"},
        };
        // Every case types all three fields, so nothing is left over from the previous case on the
        // reused screen.
        for (String[] c : cases) {
            type(change, R.id.old_pwd, c[0]);
            type(change, R.id.now_pwd, c[1]);
            type(change, R.id.repeat_pwd, c[2]);
            click(change, R.id.ll_reight);
            shows(change, c[3]);
        }
        // After all three refusals the original password still signs in, so none of them changed
        // it.
        assertTrue(signsIn(tel, PASSWORD));
    }
}
