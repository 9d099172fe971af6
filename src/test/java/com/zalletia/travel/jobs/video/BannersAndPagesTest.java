/*
 * Robolectric tests that drive the banner, subject, theme and plain web screens against the test
 * server. Each test builds its screen from an Intent shaped the way the app's own fragments shape
 * it. It then checks the address the shadow WebView last loaded, the toasts shown, the activities
 * started and, for comments, what the server lists afterwards. firstBanner is the shared entry
 * point for the banner tests: it reads the banner list from the server, so those tests depend on
 * that list's first entry, whose page the assertions expect to be activity id 601. Toasts after a
 * send are polled with Wait.until rather than read at once, as the answer comes after the click
 * returns.
 */
package com.zalletia.travel.jobs.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.BannerDetails;
import com.zalletia.travel.activity.ScenicDetailActivity;
import com.zalletia.travel.activity.SubjectDetails;
import com.zalletia.travel.activity.WebActivity;
import com.zalletia.travel.activity.WebThemeActivity;
import com.zalletia.travel.bean.AdActivity;
import com.zalletia.travel.bean.ThemeInfo;
import com.zalletia.travel.bean.json.AdSubject;
import com.zalletia.travel.jobs.home.Tabs;
import com.zalletia.travel.jobs.user.Accounts;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.personal_center.UserSetting;
import com.zalletia.travel.util.NetUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Banners, subjects, themes and plain web pages. */
@RunWith(AppTestRunner.class)
public class BannersAndPagesTest {

    /** The home page's first banner, opened as HomeAddFragment opens it. */
    private static BannerDetails firstBanner() {
        // Reads the banner list (size 3, type 1) from the server and parses it with
        // AdActivity.getBeans; entry 0 must exist, so an empty list fails here with an
        // IndexOutOfBoundsException.
        List<AdActivity> banners = AdActivity.getBeans(RuntimeEnvironment.getApplication(),
                Wait.get("/ssh2/operation?cmd=getACTIVITY&size=3&type=1"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BannerDetails.class);
        // Both the url extra and the parcelled banner are passed; the share test further down
        // builds its Intent with only the parcel.
        i.putExtra("url", banners.get(0).getUrlpath());
        Bundle b = new Bundle();
        b.putParcelable("activity", banners.get(0));
        i.putExtras(b);
        // setup() runs create, start and resume, so the WebView has already been asked to load its
        // page when this returns.
        return Robolectric.buildActivity(BannerDetails.class, i).setup().get();
    }

    @Test
    public void aBannerShowsItsPageAndTakesAComment() {
        String tel = Accounts.signInNewUser("看横幅");
        BannerDetails banner = firstBanner();
        WebView web = (WebView) banner.findViewById(R.id.webview);
        // After sign-in, the loaded page address carries the signed-in user's tel as a query
        // parameter.
        assertEquals(NetUrl.ip + "/ssh2/page/activity?id=601&tel=" + tel, shadowOf(web).getLastLoadedUrl());

        // nanoTime makes the text unique, so finding it in the server's comment list proves that
        // this run posted it.
        String text = "横幅评论" + System.nanoTime();
        ((EditText) banner.findViewById(R.id.et_comment)).setText(text);
        Wait.pause();
        banner.findViewById(R.id.video_tanmu_send).performClick();
        assertTrue(Wait.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        // A successful send clears the comment box.
        assertEquals("", ((EditText) banner.findViewById(R.id.et_comment)).getText().toString());
        // Banner comments are read back under the index id video@601@0, the same id the other
        // comment tests check.
        String comments = Wait.get("/ssh2/comment?cmd=read&indexID=video@601@0&page=1&size=50");
        assertTrue(comments, comments.contains(text));
    }

    @Test
    public void backInABannerFirstGoesBackInItsPage() {
        BannerDetails banner = firstBanner();
        WebView web = (WebView) banner.findViewById(R.id.webview);
        // A link followed in the page: back returns to the banner's page, and only then closes the screen.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(NetUrl.ip + "/ssh2/page/activity?id=602");
        banner.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(banner.isFinishing());
        banner.onBackPressed();
        assertTrue(banner.isFinishing());
    }

    @Test
    public void aBannerCommentNeedsTextAndASignedInUser() {
        BannerDetails banner = firstBanner();
        Wait.pause();
        // An empty box is refused on the device with a toast, so the toast is read straight after
        // the click, with no wait.
        banner.findViewById(R.id.video_tanmu_send).performClick();
        assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());

        // Nobody signed in: the server refuses it.
        String text = "无名评论" + System.nanoTime();
        ((EditText) banner.findViewById(R.id.et_comment)).setText(text);
        Wait.pause();
        banner.findViewById(R.id.video_tanmu_send).performClick();
        assertTrue(Wait.until(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!Wait.get("/ssh2/comment?cmd=read&indexID=video@601@0&page=1&size=50").contains(text));
    }

    @Test
    public void aBannerCommentAfterSigningInFromTheBannerIsPostedAsThatUser() {
        // The new user exists only to provide a valid tel; the settings screen's quit button then
        // signs out, so the banner opens with nobody signed in.
        String tel = Accounts.signInNewUser("横幅后登录");
        Robolectric.buildActivity(UserSetting.class).setup().get().findViewById(R.id.quitUser).performClick();
        BannerDetails banner = firstBanner();
        String text = "登录后评论" + System.nanoTime();
        ((EditText) banner.findViewById(R.id.et_comment)).setText(text);
        Wait.pause();
        banner.findViewById(R.id.video_tanmu_send).performClick();
        // Signed out: the send button asks for a sign-in, here, and the comment waits in its box.
        Activity login = Accounts.open(banner, UserLoginActivity.class);
        Accounts.type(login, R.id.userNameText, tel);
        Accounts.type(login, R.id.passwdText, Accounts.PASSWORD);
        login.findViewById(R.id.bnLogin).performClick();
        // The login screen finishes once the credentials are accepted; only then is its result
        // passed on with Accounts.answer.
        assertTrue(Wait.until(login::isFinishing));
        Accounts.answer(banner, login);

        Wait.pause();
        // The comment is still in its box after sign-in, so a second tap sends it without
        // retyping.
        banner.findViewById(R.id.video_tanmu_send).performClick();
        assertTrue(Wait.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        String comments = Wait.get("/ssh2/comment?cmd=read&indexID=video@601@0&page=1&size=50");
        assertTrue(comments, comments.contains(text));
    }

    @Test
    public void aBannerPageAskingForItsCommentsReloadsThemOnTheMainThread() throws Exception {
        BannerDetails banner = firstBanner();
        WebView web = (WebView) banner.findViewById(R.id.webview);
        String page = shadowOf(web).getLastLoadedUrl();
        // The page's JavaScript reaches this bridge object through the name
        // js_call_android_native.
        BannerDetails.JsInteration js = (BannerDetails.JsInteration) shadowOf(web).getJavascriptInterface("js_call_android_native");
        // The page calls the bridge on a thread of its own, where the WebView may not be touched.
        Thread bridge = new Thread(() -> js.send_subject_id("601"), "JavaBridge");
        bridge.start();
        bridge.join();
        // Right after the bridge thread ends, nothing new has been loaded: the reload was posted
        // rather than run on the bridge thread.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // Draining the main looper runs the posted task, which makes the page call its
        // JAVA_GET_CMT function.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:JAVA_GET_CMT()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aBannerCommentAnsweredWithAnErrorPageKeepsTheScreenAndItsText() throws Exception {
        Accounts.signInNewUser("横幅断网");
        BannerDetails banner = firstBanner();
        String text = "错误页评论" + System.nanoTime();
        ((EditText) banner.findViewById(R.id.et_comment)).setText(text);
        Wait.pause();
        // The error answers last only while this resource is open, so they cover this one send and
        // not the checks after the try.
        try (AutoCloseable portal = Tabs.errorPage("cmd=write")) {
            banner.findViewById(R.id.video_tanmu_send).performClick();
            // The answer re-enables the send button; the screen stays, with the comment still in its box.
            assertTrue(Wait.until(() -> banner.findViewById(R.id.video_tanmu_send).isClickable()));
        }
        assertFalse(banner.isFinishing());
        assertEquals(text, ((EditText) banner.findViewById(R.id.et_comment)).getText().toString());
        // An error page must not count as success, so the latest toast must be anything but the
        // success text.
        assertFalse("评论成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aBannerWhosePageAddressHasNoQuerySharesAWellFormedLink() {
        Accounts.signInNewUser("分享横幅");
        AdActivity shared = AdActivity.getBeans(RuntimeEnvironment.getApplication(),
                Wait.get("/ssh2/operation?cmd=getACTIVITY&size=3&type=1")).get(0);
        // This address has no query string, so the share link has to begin its query with a
        // question mark.
        String address = NetUrl.ip + "/ssh2/page/activity601.html";
        shared.setUrlpath(address);
        Bundle b = new Bundle();
        b.putParcelable("activity", shared);
        // Only the parcelled banner is passed, with no url extra.
        BannerDetails banner = Robolectric.buildActivity(BannerDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), BannerDetails.class).putExtras(b)).setup().get();
        banner.findViewById(R.id.detail_right_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the share dialog is drawn
        // Choosing the tvSinaweibo entry in the share dialog starts an Intent that carries the
        // text.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSinaweibo).performClick();
        Intent sent = shadowOf(banner).getNextStartedActivity();
        Intent text = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The send may be wrapped in a chooser, whose EXTRA_INTENT holds the real Intent; without
        // a chooser, the started Intent itself carries EXTRA_TEXT.
        String link = (text == null ? sent : text).getStringExtra(Intent.EXTRA_TEXT);
        // The link is the last line of the text, e.g. a newline, then NetUrl.ip +
        // "/ssh2/page/activity601.html?isshare=1".
        assertTrue(link, link.endsWith("\n" + address + "?isshare=1"));
    }

    @Test
    public void aSubjectOpensItsColumnPageAndASharedOneHidesTheCommentBar() {
        AdSubject subject = AdSubject.getBeans(RuntimeEnvironment.getApplication(),
                Wait.get("/ssh2/operation?cmd=querySubJectByApp&typeID=0")).get(0);
        // As HomePageFragment opens a subject of ctype 0: its column page, with the comment bar.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SubjectDetails.class)
                .putExtra("url", NetUrl.banner_ip + "/operate/app/column.html?id=" + subject.getId() + "&key=0")
                .putExtra("id", subject.getId());
        i.putExtra("suject", subject);
        SubjectDetails page = Robolectric.buildActivity(SubjectDetails.class, i).setup().get();
        // The first subject's id is 801, so the page loads exactly the column address passed in,
        // column.html?id=801&key=0.
        assertEquals(NetUrl.banner_ip + "/operate/app/column.html?id=801&key=0",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_bottom).getVisibility());

        // The page opens an earlier subject in a screen of its own; a sign-in asked for later
        // reloads this page's own address.
        AdSubject earlier = AdSubject.getBeans(RuntimeEnvironment.getApplication(),
                Wait.get("/ssh2/operation?cmd=querySubJectByApp&typeID=0")).get(1);
        SubjectDetails.JsInteration js = (SubjectDetails.JsInteration) shadowOf((WebView) page.findViewById(R.id.webview))
                .getJavascriptInterface("js_call_android_native");
        // The bridge takes the subject as a JSON string, here the second subject serialised with
        // fastjson, and starts a screen whose url extra is that subject's column address with
        // key=0.
        js.send_subject_obj(JSON.toJSONString(earlier));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(NetUrl.banner_ip + "/operate/app/column.html?id=" + earlier.getId() + "&key=0", opened.getStringExtra("url"));
        // is_login starts a sign-in screen; handing RESULT_OK back for it makes the page reload.
        js.is_login();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, null);
        String reloaded = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The reload appends &tel= to the page's own address; the tel value is empty here.
        assertEquals(NetUrl.banner_ip + "/operate/app/column.html?id=801&key=0&tel=", reloaded);

        // Another ctype: the subject's own address, to share, without comments.
        Intent shared = new Intent(i).putExtra("url", subject.getHttpUrl()).putExtra("is_need_to_share", true);
        SubjectDetails sharedPage = Robolectric.buildActivity(SubjectDetails.class, shared).setup().get();
        // That address has no query, so tel starts one with a question mark, giving getHttpUrl() +
        // "?tel=".
        assertEquals(subject.getHttpUrl() + "?tel=", shadowOf((WebView) sharedPage.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.GONE, sharedPage.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void aThemeListsItsSpotsAndOpensEach() {
        // typeID=1 lists themes; the first one's id is 804, as the loaded address below shows.
        ThemeInfo theme = ThemeInfo.getBeans(RuntimeEnvironment.getApplication(),
                Wait.get("/ssh2/operation?cmd=querySubJectByApp&typeID=1")).get(0);
        // As GoFragement1 opens its first theme.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebThemeActivity.class)
                .putExtra("trace_page", NetUrl.BASEIMGURL + theme.getPicUrl())
                .putExtra("title", theme.getTitleName()).putExtra("remark", theme.getRemark())
                .putExtra("url", NetUrl.banner_ip + "/operate/app/column.html?id=" + theme.getId() + "&key=1")
                .putParcelableArrayListExtra("scenics", new ArrayList<>(theme.getAllSceID()));
        WebThemeActivity page = Robolectric.buildActivity(WebThemeActivity.class, i).setup().get();
        assertEquals(NetUrl.banner_ip + "/operate/app/column.html?id=804&key=1",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // Tapping imgScenic shows the theme's spots in a dialog holding a GridView.
        page.findViewById(R.id.imgScenic).performClick();
        Dialog spots = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) spots.findViewById(R.id.list_video);
        // The first theme has two spots: 峨眉山 at position 0 and 黄山 at position 1.
        assertEquals(2, Wait.count(grid));
        assertTrue(Wait.texts(Wait.row(grid, 1)).toString(), Wait.texts(Wait.row(grid, 1)).contains("黄山"));

        // 黄山 has no page of its own: its details open.
        grid.performItemClick(Wait.row(grid, 1), 1, 1);
        // The screen is started after the click returns, so the test waits for it before taking
        // the Intent.
        assertTrue(Wait.until(() -> shadowOf(page).peekNextStartedActivity() != null));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ScenicDetailActivity.class.getName(), next.getComponent().getClassName());
        // The details screen gets the spot's name as the titlename extra.
        assertEquals("黄山", next.getStringExtra("titlename"));
        // 峨眉山 has signed up for its own page.
        grid.performItemClick(Wait.row(grid, 0), 0, 0);
        assertTrue(Wait.until(() -> shadowOf(page).peekNextStartedActivity() != null));
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());

        // The Intent the theme screen started is used to build the web screen, so that screen
        // loads the same url.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webView);
        assertEquals(next.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        // a phone link on the page goes to the dialer, not into the page
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086"));
        Intent dial = shadowOf(web).getNextStartedActivity();
        // The dialer is reached with ACTION_VIEW on the tel URI; action and data are compared as
        // one string.
        assertEquals(Intent.ACTION_VIEW + " tel:10086", dial.getAction() + " " + dial.getData());
        // The page address has not changed after the tel link.
        assertEquals(next.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
    }
}
