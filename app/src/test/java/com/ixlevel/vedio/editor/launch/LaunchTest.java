/*
 * Robolectric tests for the app's start-up path: the agreement dialog in StartActivity, the
 * remote-config fetch done by LauncherActivity, and the tab layout of MainActivity. Config
 * scenarios run against a local ConfigServer whose address reaches the app through the
 * rxhttp.baseUrl system property, which serve sets and stopServer clears after each test. Ad
 * settings live in static fields of AdConfig and AdActivity, so resetFlags puts them back to known
 * values before each test and between scenarios inside one test. launch drives the launcher by
 * alternating real sleeps, which give work outside the main looper time to progress, with advances
 * of the virtual main-looper clock.
 */
package com.ixlevel.vedio.editor.launch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.ca.hsix.R;
import com.ca.hsix.fragment.HomeFrament;
import com.ca.hsix.fragment.SettingFragment;
import com.ca.hsix.fragment.Tab2Frament;
import com.ixlevel.vedio.editor.MainActivity;
import com.ixlevel.vedio.editor.ad.AdActivity;
import com.ixlevel.vedio.editor.ad.AdConfig;
import com.ixlevel.vedio.editor.activity.LauncherActivity;
import com.ixlevel.vedio.editor.activity.StartActivity;
import com.ixlevel.vedio.editor.adapter.FragmentAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import configserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private HttpServer server;

    @Before
    public void resetFlags() {
        // These are static fields, so values left by one launch would carry over;
        // launchAppliesServerConfig also calls this between scenarios so each one starts from
        // adClosed false, adMode 0, splash on and no delay.
        AdConfig.adClosed = false;
        AdConfig.adMode = 0;
        AdConfig.showSplashAd = true;
        AdActivity.adDelay = 0;
    }

    @After
    public void stopServer() {
        // Null when the test never called serve, as in the server-down and UI tests.
        if (server != null) {
            server.stop(0);
        }
        // Clearing the property keeps a later test from sending requests to a server that is no
        // longer running.
        System.clearProperty("rxhttp.baseUrl");
    }

    private void serve(String configs) throws Exception {
        // Stops any server from an earlier serve call in the same test before starting a new one,
        // since launchAppliesServerConfig serves four configs in turn.
        stopServer();
        File data = File.createTempFile("config", ".json");
        // Wraps the given entries in one queryConfigByKey object; for example "\"k\": {}" is
        // written as {"queryConfigByKey": {"k": {}}}.
        Files.write(data.toPath(), ("{\"queryConfigByKey\": {" + configs + "}}").getBytes(StandardCharsets.UTF_8));
        // The port actually in use is read back from the server's address on the next line.
        server = ConfigServer.start(0, data);
        System.setProperty("rxhttp.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/m/");
    }

    /** Runs the launcher until it finishes; asserts it opened the main screen. */
    private LauncherActivity launch() throws Exception {
        // setup() takes the activity through create, start and resume before the polling starts.
        LauncherActivity a = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // At most 200 rounds of a 20 ms real sleep plus 100 ms of virtual looper time, so the wait
        // gives up after about 4 s real and 20 s looper time; it stops early once the launcher is
        // finishing.
        for (int i = 0; i < 200 && !a.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(a.isFinishing());
        // getNextStartedActivity removes the intent it returns, so a caller of launch no longer
        // sees this MainActivity start.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        return a;
    }

    private static String nextStarted(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Null when the activity started nothing, which the declined case in
        // firstStartAsksAgreementOnce relies on.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * Presses one of the DialogInterface.BUTTON_* buttons on the most recent dialog and then runs
     * the main-looper tasks the click posted.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartAsksAgreementOnce() {
        // First start: the agreement dialog must be showing, and declining it finishes the
        // activity without starting anything.
        StartActivity declined = start();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(declined.isFinishing());
        assertNull(nextStarted(declined));

        // A fresh StartActivity still asks, because nothing was accepted yet; accepting leads on
        // to LauncherActivity.
        StartActivity agreed = start();
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(agreed.isFinishing());
        assertEquals(LauncherActivity.class.getName(), nextStarted(agreed));

        // Counting shown dialogs before the third start checks that, once accepted, no new dialog
        // appears and the activity moves straight on.
        int dialogs = ShadowDialog.getShownDialogs().size();
        StartActivity second = start();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(second.isFinishing());
        assertEquals(LauncherActivity.class.getName(), nextStarted(second));
    }

    @Test
    public void launchAppliesServerConfig() throws Exception {
        // The key comes from the same AdConfig.getConfigKey() the app uses, followed by ": ", so
        // each serve call only appends the JSON value.
        String key = "\"" + AdConfig.getConfigKey() + "\": ";
        // Scenario 1: closeAd 1 with status "1" is expected to leave ads closed.
        serve(key + "{\"code\": 200, \"closeAd\": 1, \"obj\": {\"status\": \"1\"}}");
        launch();
        assertTrue(AdConfig.adClosed);

        resetFlags();
        // Scenario 2: closeAd 0 keeps ads on, adMode "3" is taken over as 3, and adDelay "2" is
        // expected to become 120000, that is 2 × 60 × 1000 ms.
        serve(key + "{\"code\": 200, \"closeAd\": 0, \"vacation\": 1,"
                + " \"obj\": {\"status\": \"0\", \"vivo\": \"1.9\", \"adMode\": \"3\", \"adDelay\": \"2\"}}");
        launch();
        assertFalse(AdConfig.adClosed);
        assertEquals(3, AdConfig.adMode);
        assertEquals(120000, AdActivity.adDelay);
        assertTrue(AdConfig.showSplashAd);

        // status "0" with this channel's entry "2.0" closes ads; an unknown adMode keeps vacation
        serve(key + "{\"code\": 200, \"vacation\": 5, \"obj\": {\"status\": \"0\", \"vivo\": \"2.0\", \"adMode\": \"9\"}}");
        launch();
        assertTrue(AdConfig.adClosed);
        assertEquals(5, AdConfig.adMode);

        // unknown key: the error reply sets adClosed from closeAd (absent), turning ads back on
        serve("\"other\": {\"code\": 200}");
        launch();
        assertFalse(AdConfig.adClosed);
    }

    @Test
    public void launchTriesThreeTimesWhenServerDown() throws Exception {
        int port;
        // Binding port 0 and closing the socket right away yields a local port with no listener,
        // so every request is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("rxhttp.baseUrl", "http://127.0.0.1:" + port + "/m/");
        LauncherActivity a = launch();
        // retryCount is private and read by reflection; 3 means three attempts were made before
        // the launcher still moved on to MainActivity.
        assertEquals(3, (int) ReflectionHelpers.getField(a, "retryCount"));
        // A failed fetch leaves ads on.
        assertFalse(AdConfig.adClosed);
    }

    @Test
    public void mainScreenSwitchesPagesByTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        ViewPager pager = main.findViewById(R.id.pager);
        FragmentAdapter adapter = (FragmentAdapter) pager.getAdapter();
        // Three tabs are expected, with the first and last titles checked against fixed text.
        assertEquals(3, tabs.getTabCount());
        assertEquals("首页", tabs.getTab(0).getText().toString());
        assertEquals("我的", tabs.getTab(2).getText().toString());
        // Adapter order is Tab2Frament at 0, HomeFrament at 1 and SettingFragment at 2; the view
        // of page 0 exists after setup, so its top bar title can be read.
        assertTrue(adapter.getItem(0) instanceof Tab2Frament);
        assertTrue(adapter.getItem(1) instanceof HomeFrament);
        assertTrue(adapter.getItem(2) instanceof SettingFragment);
        QMUITopBarLayout topbar = adapter.getItem(0).getView().findViewById(R.id.topbar);
        assertEquals("明星", topbar.getTitleView().getText().toString());

        // Selecting a tab must move the pager to the same index; idle() runs the switch so the
        // page's view is created.
        tabs.selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(adapter.getItem(2).getView());
        tabs.selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // The banner container on page 1 is expected to have no children.
        assertEquals(0, ((android.view.ViewGroup) main.findViewById(R.id.bannerView)).getChildCount());
    }
}
