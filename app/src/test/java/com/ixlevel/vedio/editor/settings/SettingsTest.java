/*
 * Robolectric tests for the settings tab of MainActivity, the feedback screen, the privacy and
 * agreement pages, and the article page. settingPage moves the pager to the settings fragment and
 * click returns whatever activity a tapped row started, while waitFor polls with real sleeps and
 * main-looper runs for results that arrive from network work. The privacy test runs a ConfigServer
 * on a free port, points rxhttp.baseUrl at it, and checks which URL each page loads with and
 * without that server. The article test serves a small HTML page from a JDK HttpServer and checks
 * what the page keeps after cleaning.
 */
package com.ixlevel.vedio.editor.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ca.hsix.R;
import com.ca.hsix.util.PersonalRecommend;
import com.ca.hsix.fragment.SettingFragment;
import com.ixlevel.vedio.editor.MainActivity;
import com.ixlevel.vedio.editor.activity.ArticleDetailActivity;
import com.ixlevel.vedio.editor.activity.FeedbackActivity;
import com.ixlevel.vedio.editor.activity.PrivacyActivity;
import com.ixlevel.vedio.editor.entity.DataModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sun.net.httpserver.HttpServer;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import configserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** A butterknife click left pending by an earlier test would otherwise disable all clicks. */
    @Before
    public void enableClicks() throws Exception {
        // enabled is a private static field, so reflection with a null target sets it for the
        // whole class.
        Field f = DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 polls with a 50 ms real sleep each, about 10 s, running main-looper tasks
        // after every sleep; the final assert fails when the condition never became true.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static View settingPage(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        // Running the looper lets the pager attach the page at index 2 before the fragments are
        // searched.
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingFragment) return f.requireView();
        }
        // Reached when no SettingFragment is attached after the switch.
        throw new AssertionError("no settings tab");
    }

    private static Intent click(MainActivity main, View page, int id) {
        page.findViewById(id).performClick();
        idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only what its
        // own tap started, or null.
        return shadowOf(main).getNextStartedActivity();
    }

    private static int icon(ImageView v) {
        // Resource id the shadowed drawable was created from, compared with mipmap ids to tell the
        // open and closed icons apart.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingsTabOpensPagesAndKeepsRecommendFlag() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = settingPage(main);
        // The feedback row opens FeedbackActivity; the privacy and policy rows both open
        // PrivacyActivity, told apart by the type extra 0 and 1, and the default -1 makes a
        // missing extra fail.
        assertEquals(FeedbackActivity.class.getName(), click(main, page, R.id.feedback).getComponent().getClassName());
        Intent privacy = click(main, page, R.id.layoutPrivacy);
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(0, privacy.getIntExtra("type", -1));
        assertEquals(1, click(main, page, R.id.policy).getIntExtra("type", -1));

        ImageView toggle = page.findViewById(R.id.qib_user_notice);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals(R.mipmap.icon_set_notice_open, icon(toggle));
        // Turning the switch off changes the icon, shows a toast and clears PersonalRecommend.
        toggle.performClick();
        idle();
        assertEquals(R.mipmap.icon_set_notice_close, icon(toggle));
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(PersonalRecommend.isOpen());

        // A new MainActivity must read back the closed state, so the flag outlives the first
        // activity; switching it on again restores the open state.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView toggle2 = settingPage(again).findViewById(R.id.qib_user_notice);
        assertEquals(R.mipmap.icon_set_notice_close, icon(toggle2));
        toggle2.performClick();
        idle();
        assertEquals(R.mipmap.icon_set_notice_open, icon(toggle2));
        assertTrue(PersonalRecommend.isOpen());
    }

    @Test
    public void feedbackNeedsTextAndBackCloses() {
        FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText et = fb.findViewById(R.id.etContent);
        // Whitespace-only text counts as empty: a toast appears and the screen stays open.
        et.setText("   ");
        fb.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals("未输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(fb.isFinishing());
        // Non-empty text shows the success toast and finishes the screen.
        et.setText("导出太慢");
        fb.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(fb.isFinishing());

        FeedbackActivity fb2 = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The top bar's back item finishes the screen.
        fb2.findViewById(R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(fb2.isFinishing());
    }

    /**
     * Opens PrivacyActivity with the given type, waits until its WebView has loaded a URL and
     * returns it; the loading dialog must already be closed by then.
     */
    private static String loadedUrl(int type) throws Exception {
        Intent i = new Intent().putExtra("type", type);
        PrivacyActivity p = Robolectric.buildActivity(PrivacyActivity.class, i).setup().get();
        ShadowWebView web = shadowOf((WebView) p.findViewById(R.id.webView));
        waitFor(() -> web.getLastLoadedUrl() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return web.getLastLoadedUrl();
    }

    @Test
    public void privacyPageFromServerOrLocalAsset() throws Exception {
        // The server's data comes from the test resource settings-config.json.
        File data = new File(getClass().getResource("/settings-config.json").toURI());
        int port;
        // Binds and releases a socket to obtain a free port, then starts the server on that fixed
        // port so the expected URL is known before loading.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            port = s.getLocalPort();
        }
        HttpServer server = ConfigServer.start(port, data);
        System.setProperty("rxhttp.baseUrl", "http://127.0.0.1:" + port + "/m/");
        try {
            // With the server up, type 0 loads privacy.html under the base URL, while type 1 loads
            // the bundled user_agreement.html.
            assertEquals("http://127.0.0.1:" + port + "/m/privacy.html", loadedUrl(0));
            assertEquals("file:///android_asset/user_agreement.html", loadedUrl(1));
        } finally {
            server.stop(0);
        }
        // The property still points at the stopped server here, so this checks that a failed
        // request makes type 0 fall back to the bundled privacy_policy.html.
        assertEquals("file:///android_asset/privacy_policy.html", loadedUrl(0));
        System.clearProperty("rxhttp.baseUrl");

        PrivacyActivity p = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        WebView web = p.findViewById(R.id.webView);
        List<String> js = new ArrayList<>();
        // Subclass that records each script instead of running it.
        WebView recorder = new WebView(p) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> cb) {
                js.add(script);
            }
        };
        // The private webView field is swapped for the recorder while onPageFinished is fired on
        // the original view's client, so scripts run through that field after page load are
        // captured in order.
        Field f = PrivacyActivity.class.getDeclaredField("webView");
        f.setAccessible(true);
        f.set(p, recorder);
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/privacy_policy.html");
        assertEquals(Arrays.asList("setCompany('视频编辑器工作室')", "textModify('视频编辑器')"), js);
        // Both bundled pages must define the two functions those scripts call.
        for (String asset : new String[]{"privacy_policy.html", "user_agreement.html"}) {
            String html = new String(p.getAssets().open(asset).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("function setCompany(") && html.contains("function textModify("));
        }
    }

    @Test
    public void articleShowsOnlyCleanedSubjectBlocks() throws Exception {
        // Port 0 gives a free port; the URL below reads it back from the server's address.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One nav div outside the subject block, and one doulist-subject block holding a link, an
        // image with an inline style, and a reply-read div.
        byte[] page = ("<html><body><div class='nav'>导航</div>"
                + "<div class='doulist-subject v-overflowHidden'><a href='http://x/1'>剪辑技巧</a>"
                + "<img src='a.png' style='width:9px'><div class='reply-read'>阅读 12</div></div>"
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
        http.createContext("/a", ex -> {
            ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            // Closing the exchange ends the response after the fixed-length body.
            ex.close();
        });
        http.start();
        DataModel m = new DataModel();
        m.name = "剪辑入门";
        // The model's content field holds the page URL the activity fetches.
        m.content = "http://127.0.0.1:" + http.getAddress().getPort() + "/a";
        try {
            ArticleDetailActivity a = Robolectric.buildActivity(ArticleDetailActivity.class,
                    new Intent().putExtra("model", m)).setup().get();
            assertEquals("剪辑入门", ((QMUITopBarLayout) a.findViewById(R.id.topbar)).getTopBar().getTitle().toString());
            ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webView));
            waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
            String html = web.getLastLoadDataWithBaseURL().data;
            // Expected cleaning: only the subject block's text stays, images get width="100%", and
            // the nav text, the reply-read text and all href and style attributes are gone.
            assertTrue(html.contains("剪辑技巧") && html.contains("width=\"100%\""));
            assertFalse(html.contains("导航") || html.contains("阅读") || html.contains("href") || html.contains("style"));
        } finally {
            http.stop(0);
        }
        // the page can't be fetched: the loading tip still goes
        Robolectric.buildActivity(ArticleDetailActivity.class, new Intent().putExtra("model", m)).setup();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
