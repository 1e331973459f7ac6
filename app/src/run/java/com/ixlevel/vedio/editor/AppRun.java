/*
 * Walks the app's screens under Robolectric: it resolves the launcher activity, builds each
 * activity in turn, lets its looper and threads settle, prints its texts, agrees to any shown
 * dialog, prints every tab of a tab bar and ViewPager, then follows the next started activity. The
 * loop stops after ten screens or when no activity was started.
 */
package com.ixlevel.vedio.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric from its manifest's launcher activity and follows the screens it
 * opens, printing each one (activity and the texts it shows). A privacy dialog is agreed to. Not a
 * test: run by the "run" profile (see README), with rxhttp.baseUrl pointing at the config server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // The first launcher activity found; an app with none fails here on get(0).
        Intent next = main.setClassName(main.getPackage(), found.get(0).activityInfo.name);
        for (int i = 0; next != null && i < 10; i++) {
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            settle();
            System.out.println("== " + activity.getClass().getName() + ": " + texts(activity.getWindow().getDecorView()));
            // isShowing skips a dialog left from an earlier screen and since dismissed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View root = dialog.getWindow().getDecorView();
                System.out.println("   dialog: " + texts(root));
                for (View v : all(root)) {
                    // Clicks any text view reading "同意", the agree button PrivacyDialog shows.
                    if (v instanceof TextView && "同意".contentEquals(((TextView) v).getText())) {
                        v.performClick();
                    }
                }
                settle();
            }
            QMUITabSegment tabs = find(activity.getWindow().getDecorView(), QMUITabSegment.class);
            ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
            // The tabs are taken to drive the ViewPager found in the same window; each selection
            // is settled before the shown page is read.
            for (int t = 0; tabs != null && t < tabs.getTabCount(); t++) {
                tabs.selectTab(t);
                settle();
                View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
                System.out.println("   tab " + tabs.getTab(t).getText() + ": " + texts(page));
            }
            // null when the screen started nothing, which ends the loop.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    /** Lets the main looper, its delayed posts and background requests run for a while. */
    private static void settle() throws InterruptedException {
        // 30 rounds of 200 ms looper time and 50 ms real sleep: 6 s of posted work and about 1.5 s
        // for real background threads.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    private static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        // Breadth-first: an index loop lets children be appended while walking, which a for-each
        // over the list would reject.
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) views.get(i);
                for (int c = 0; c < group.getChildCount(); c++) {
                    views.add(group.getChildAt(c));
                }
            }
        }
        return views;
    }

    private static <T> T find(View root, Class<T> type) {
        // Returns the first match in breadth-first order, or null.
        for (View v : all(root)) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        return null;
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View v : all(root)) {
            // Both TextView and QMUIQQFaceView texts are collected; isShown leaves out hidden
            // views and empty texts are dropped.
            CharSequence text = v instanceof TextView ? ((TextView) v).getText()
                    : v instanceof QMUIQQFaceView ? ((QMUIQQFaceView) v).getText() : null;
            if (text != null && text.length() > 0 && v.isShown()) {
                texts.add(text.toString());
            }
        }
        return texts;
    }
}
