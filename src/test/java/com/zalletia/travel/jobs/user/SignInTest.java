/*
 * Checks signing in on the UserLoginActivity and LoginActivity screens for accounts created
 * through Accounts, and checks the three third-party buttons. Success is read from stored
 * preferences, the tour id and NetUrl.id. Each refusal must show one exact toast and leave the
 * screen open. sentUrl reads the screen's private request field by reflection so the tests can
 * look at what was sent.
 */
package com.zalletia.travel.jobs.user;

import static com.zalletia.travel.jobs.user.Accounts.PASSWORD;
import static com.zalletia.travel.jobs.user.Accounts.toast;
import static com.zalletia.travel.jobs.user.Accounts.type;
import static com.zalletia.travel.jobs.user.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.personal_center.LoginActivity;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Sign in with phone and password (UserLoginActivity, LoginActivity) and the third-party buttons. */
@RunWith(AppTestRunner.class)
public class SignInTest {

    /**
     * The application context, used for preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Returns the stored string for key, or the empty string when it is absent.
     */
    private String pref(String key) {
        return PreferenceUtils.getPrefString(app, key, "");
    }

    /** The URL of the sign-in request that the screen sent last. */
    private static String sentUrl(Activity screen) throws ReflectiveOperationException {
        // getDeclaredField searches only the screen's own class, so the field has to be declared
        // there rather than inherited; setAccessible allows a private field to be read.
        Field request = screen.getClass().getDeclaredField("request");
        request.setAccessible(true);
        return ((Request<?>) request.get(screen)).getUrl();
    }

    @Test
    public void registeredUserSignsInAndGetsHisProfile() {
        String tel = Accounts.newPhone();
        Accounts.register(tel, PASSWORD, "Ada");
        // The name is blanked so the sign-in has to supply it from the account.
        PreferenceUtils.setPrefString(app, "username", "");

        Accounts.signIn(tel, PASSWORD);

        assertEquals(tel, pref("tel"));
        assertEquals("Ada", pref("username"));
        // A successful sign-in leaves both a tour id and a session id.
        assertFalse(Accounts.tourId().isEmpty());
        assertFalse(pref("JSESSIONID").isEmpty());
    }

    @Test
    public void wrongPasswordAndMalformedInputDoNotSignIn() throws ReflectiveOperationException {
        String tel = Accounts.newPhone();
        Accounts.register(tel, PASSWORD, "Bea");
        // tel is blanked so the last check shows that none of the failed attempts stored a number.
        PreferenceUtils.setPrefString(app, "tel", "");
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();

        // Each row holds phone, password and the expected toast: a wrong password, an unregistered
        // number, a three-character password, a password containing a space, a number starting
        // with 2, an empty phone and an empty password.
        String[][] cases = {
                {tel, "abc999", "登录失败！\n密码错误"},
                {Accounts.newPhone(), PASSWORD, "登录失败！\n用户不存在"},
                {tel, "abc", "请输入6-12位字符，区分大小写"},
                {tel, "abc 12", "请输入6-12位字符，区分大小写"},
                {"2" + tel.substring(1), PASSWORD, "请输入正确的手机号"},
                {"", PASSWORD, "手机号不能为空"},
                {tel, "", "密码不能为空"},
        };
        for (String[] c : cases) {
            ShadowToast.reset();
            type(login, R.id.userNameText, c[0]);
            type(login, R.id.passwdText, c[1]);
            login.findViewById(R.id.bnLogin).performClick();
            // Waits for the exact toast, putting the expected and the current toast in the failure
            // message.
            assertTrue(c[2] + " / " + toast(), waitFor(() -> c[2].equals(toast())));
            assertFalse(login.isFinishing());
        }
        assertEquals("", pref("tel"));
        // the password goes in the request's body, not in its URL
        assertFalse(sentUrl(login), sentUrl(login).contains("PWD"));
    }

    @Test
    public void passwordScreenOfLoginActivitySignsIn() throws ReflectiveOperationException {
        String tel = Accounts.newPhone();
        Accounts.register(tel, PASSWORD, "Cid");
        // NetUrl.id is cleared so the check after success shows this sign-in set it.
        NetUrl.id = "";
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Accounts.idle();

        type(login, R.id.accountnumber_et, tel);
        type(login, R.id.password_et, "abc999");
        login.findViewById(R.id.login_pwd_bn).performClick();
        // This screen's failure toast is worded differently from UserLoginActivity's.
        assertTrue(toast(), waitFor(() -> toast().equals("登录失败！失败消息为密码错误")));
        assertFalse(login.isFinishing());

        type(login, R.id.password_et, PASSWORD);
        login.findViewById(R.id.login_pwd_bn).performClick();
        assertTrue(toast(), waitFor(login::isFinishing));
        // On success NetUrl.id holds the phone number.
        assertEquals(tel, NetUrl.id);
        assertFalse(sentUrl(login), sentUrl(login).contains("PWD"));
    }

    @Test
    public void thirdPartyButtonsEndAtTheirPlatforms() throws InterruptedException {
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // each button ignores a click within 800 ms of the last one
        int[] buttons = {R.id.sinaLogin, R.id.qqLogin, R.id.wxLogin};
        // answers pairs with buttons by index.
        String[] answers = {"授权取消", "请先安装QQ", "请先安装微信"};
        for (int i = 0; i < buttons.length; i++) {
            // Waiting 850 ms, longer than that window, makes sure each click counts.
            Thread.sleep(850);
            ShadowToast.reset();
            login.findViewById(buttons[i]).performClick();
            // Copied into a local so the lambda can use it.
            String expected = answers[i];
            assertTrue(expected + " / " + toast(), waitFor(() -> expected.equals(toast())));
        }
        // None of the third-party buttons closes the screen or stores a number.
        assertFalse(login.isFinishing());
        assertEquals("", pref("tel"));
    }
}
