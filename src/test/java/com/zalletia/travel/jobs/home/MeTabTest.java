/*
 * Checks the Me tab, reached through the discover_rl tab, both for a signed-in user and when
 * signed out. Signed in, it reads the name and follow counts and checks which screens its entries
 * start, including the user id in the Intent. It then runs the QR screen and decodes its image
 * with ZXing. Signed out, the name slot shows the sign-in text and every own-screen entry starts
 * UserLoginActivity.
 */
package com.zalletia.travel.jobs.home;

import static com.zalletia.travel.jobs.home.Tabs.text;
import static com.zalletia.travel.jobs.home.Tabs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.DateListOfTrack;
import com.zalletia.travel.activity.MainActivity;
import com.zalletia.travel.home.UserFragement;
import com.zalletia.travel.personal_center.PersonalHomePage;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.util.NetUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The Me tab, signed in and signed out, and the screens it opens. */
@RunWith(AppTestRunner.class)
public class MeTabTest {

    @After
    public void letAnswersLand() {
        Tabs.quiet();
    }

    /**
     * The signed-in user follows one account, so the concern count must become "1" while the fans
     * count stays "0".
     */
    @Test
    public void meTabShowsTheSignedInUserAndOpensHisScreens() throws Exception {
        String tel = Tabs.signInNewUser("山水客");
        Tabs.follow("10003");
        MainActivity main = Tabs.openMain();
        UserFragement me = Tabs.tap(main, R.id.discover_rl, UserFragement.class);
        View root = me.getView();
        assertTrue(until(() -> "山水客".equals(text(root, R.id.tv_username))));
        assertTrue(until(() -> "1".equals(text(root, R.id.tv_concern))));
        assertEquals("0", text(root, R.id.tv_fans));

        root.findViewById(R.id.rl_my_trace).performClick();
        Tabs.started(main, DateListOfTrack.class);
        root.findViewById(R.id.iv_goto_home_page).performClick();
        // The personal home page must receive the signed-in user's id as "tourid".
        assertEquals(Tabs.tourId(), Tabs.started(main, PersonalHomePage.class).getStringExtra("tourid"));

        // The QR code opens the screen that answers its action, showing the user's share URL as a QR code.
        root.findViewById(R.id.iv_qr_code).performClick();
        Intent qr = shadowOf(main).getNextStartedActivity();
        // The QR screen is found by resolving the Intent through the package manager and loading
        // that class by name, so the test works whatever class answers it.
        String screen = main.getPackageManager().resolveActivity(qr, 0).activityInfo.name;
        Activity shown = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), qr).setup().get();
        // The screen's content must hold an ImageView with a BitmapDrawable as its first child.
        ImageView image = (ImageView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Copies every pixel as an ARGB int. RGBLuminanceSource, HybridBinarizer and QRCodeReader
        // then turn them into the encoded text.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        // The decoded text must be share_ip, user_homepage__share_url and the tour id concatenated
        // in that order.
        assertEquals(NetUrl.share_ip + NetUrl.user_homepage__share_url + Tabs.tourId(), read);
    }

    @Test
    public void meTabSignedOutShowsSignInPromptAndSendsEveryOwnScreenToSignIn() {
        MainActivity main = Tabs.openMain();
        UserFragement me = Tabs.tap(main, R.id.discover_rl, UserFragement.class);
        View root = me.getView();
        assertTrue(until(() -> "未登录".equals(text(root, R.id.tv_username))));
        assertFalse(Tabs.shown(root, R.id.iv_goto_home_page));
        // Each click is checked right after it, so every one of the four views must start the
        // sign-in screen on its own.
        for (int id : new int[]{R.id.rl_my_trace, R.id.rl_my_video, R.id.rl_favorites, R.id.head_img}) {
            root.findViewById(id).performClick();
            Tabs.started(main, UserLoginActivity.class);
        }
    }
}
