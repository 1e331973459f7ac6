/*
 * Robolectric tests for the screen-recording screen, the local video list with its player, and the
 * document picker. Shared helpers grant permissions on the application, poll a condition while
 * running main-looper tasks, and collect visible TextViews so buttons and empty-state messages can
 * be found by their text. Test files are written into the app's video path and external storage
 * root with chosen modification times. The tests then check which files the screens list, in what
 * order and in what pages, and what they hand on to the next activity or back to the caller.
 */
package com.ixlevel.vedio.editor.record;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ca.hsix.R;
import com.ixlevel.vedio.editor.App;
import com.ixlevel.vedio.editor.activity.*;
import com.ixlevel.vedio.editor.adapter.*;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    /**
     * Permission name for all-files storage access, granted in the recording and document tests.
     */
    static final String STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    static void grant(String... perms) {
        // Grants on the application object's shadow, so activities built afterwards see the
        // permissions as held.
        shadowOf(App.getInstance()).grantPermissions(perms);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times with a 50 ms real sleep each, about 5 s, running queued
        // main-looper tasks between checks so results posted from other threads arrive; the final
        // assert fails the test if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static List<TextView> shown(View v) {
        List<TextView> out = new ArrayList<>();
        // isShown is true only when the view and every ancestor are visible, so text inside hidden
        // containers is left out.
        if (v instanceof TextView && v.isShown()) out.add((TextView) v);
        // Depth-first with children in index order, so repeated calls on an unchanged tree return
        // the same order.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(shown(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Keeps the order of shown(v), which withText relies on.
        for (TextView t : shown(v)) out.add(t.getText().toString());
        return out;
    }

    static View withText(View v, String text) {
        // Maps the text's index in texts(v) to the same index in shown(v); if the text is not
        // visible, indexOf gives -1 and get throws, failing the test.
        return shown(v).get(texts(v).indexOf(text));
    }

    static File write(File f, long modified) throws IOException {
        // Creates missing parent folders such as Docs/deep.
        f.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f)) {
            // Writes the file's own name, so every file has content.
            w.write(f.getName());
        }
        // The time is set after the write, which would otherwise update it.
        f.setLastModified(modified);
        return f;
    }

    static void denyLastRequest(Activity a) {
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // Every entry is -1, PackageManager.PERMISSION_DENIED, sent for exactly the permissions
        // and request code the activity last asked for.
        int[] no = new int[r.requestedPermissions.length];
        Arrays.fill(no, -1);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, no);
    }

    @Test
    public void recordTapsCaptureThenSaveIntoVideoFolder() throws Exception {
        // Storage and audio permissions are granted up front, unlike
        // recordRefusedWithoutPermissions.
        grant(STORAGE, "android.permission.RECORD_AUDIO");
        LupinActivity a = Robolectric.buildActivity(LupinActivity.class).setup().get();
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        TextView chrono = a.findViewById(R.id.chronometer);
        chrono.dispatchWindowVisibilityChanged(View.VISIBLE); // Robolectric leaves the window GONE
        a.findViewById(R.id.btnRecord).performClick();
        // The first click starts an activity for result; answering it with RESULT_OK is what lets
        // recording begin.
        ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK, new Intent());
        // 3.5 s of virtual time is expected to show 00:03, so the chronometer counts whole
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("00:03", chrono.getText().toString());
        // While recording, a notification exists on channel id system with the service_start text.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("system", n.getChannelId());
        assertEquals(a.getString(R.string.service_start), n.extras.getString(Notification.EXTRA_TEXT));

        // The second click stops recording: chronometer back to 00:00, a toast, and every
        // notification removed.
        a.findViewById(R.id.btnRecord).performClick();
        assertEquals("00:00", chrono.getText().toString());
        assertEquals("录屏已保存！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(nm).size());
        // Exactly one file must land in the video folder, named vid_ then eight digits, an
        // underscore and six digits, and it must not be empty.
        File[] saved = new File(App.getInstance().getVideoPath()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("vid_\\d{8}_\\d{6}\\.mp4") && saved[0].length() > 0);
        // No .mp4 may remain in the cache dir after saving.
        assertEquals(0, a.getCacheDir().listFiles((d, name) -> name.endsWith(".mp4")).length);
    }

    @Test
    public void recordRefusedWithoutPermissions() {
        // No permissions are granted in this test.
        LupinActivity a = Robolectric.buildActivity(LupinActivity.class).setup().get();
        a.findViewById(R.id.btnRecord).performClick();
        // Denies whatever the click asked for, which drives the refusal path.
        denyLastRequest(a);
        // The first started-for-result intent is the permission request itself and none follows
        // it, so capture was never requested.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals("未授予权限，用于录屏并保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myVideosAskForPermissionOrSayNone() throws Exception {
        // Without storage permission the empty view shows a message and a button, and the button
        // asks for WRITE_EXTERNAL_STORAGE alone.
        MyVideoActivity a = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        View empty = a.findViewById(R.id.emptyView);
        assertTrue(texts(empty).contains("未授予储存权限，无法获取本地视频"));
        withText(empty, "去授权").performClick();
        assertEquals(Arrays.asList("android.permission.WRITE_EXTERNAL_STORAGE"),
                Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions));

        // After granting, a new activity instance is expected to switch its empty view to the
        // no-videos text once loading finishes.
        grant("android.permission.WRITE_EXTERNAL_STORAGE");
        MyVideoActivity b = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        waitFor(() -> texts(b.findViewById(R.id.emptyView)).contains("暂无视频文件"));
    }

    @Test
    public void myVideosPageAndPlayTheTappedOne() throws Exception {
        grant("android.permission.WRITE_EXTERNAL_STORAGE");
        String dir = App.getInstance().getVideoPath();
        // 25 files, v0 to v24, with modification times 1,000,000 ms × (i + 1), so v24 is the
        // newest at 25,000,000 ms and v0 the oldest at 1,000,000 ms.
        for (int i = 0; i < 25; i++) write(new File(dir, "v" + i + ".mp4"), 1_000_000L * (i + 1));
        MyVideoActivity a = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerViewMyVideo);
        MyVideoAdapter adapter = (MyVideoAdapter) rv.getAdapter();
        // Pages of 20: the first load shows 20, one load-more adds the remaining 5, and a further
        // load-more reports End.
        waitFor(() -> adapter.getData().size() == 20);
        assertFalse(a.findViewById(R.id.emptyView).isShown());
        adapter.getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> adapter.getData().size() == 25);
        adapter.getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);

        // Position 0 holds v24.mp4, so the list is expected newest first.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(SimplePlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("v24.mp4", play.getStringExtra("title"));
        // The extra named rawId carries the file's full path.
        String path = play.getStringExtra("rawId");
        assertEquals(new File(dir, "v24.mp4").getPath(), path);

        // Registers a 5000 ms clip for that path with ShadowMediaPlayer so the player can prepare
        // and start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ActivityController<SimplePlayer> c = Robolectric.buildActivity(SimplePlayer.class, play).setup();
        SimplePlayer p = c.get();
        shadowOf(Looper.getMainLooper()).idle();
        NiceVideoPlayer player = p.findViewById(R.id.video_player);
        assertTrue(player.isPlaying());
        assertTrue(texts(player).contains("v24.mp4"));
        // Full screen switches to landscape; the first back press returns to portrait without
        // finishing, and only the second one finishes.
        withText(player, "全屏").performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
        p.onBackPressed();
        assertFalse(p.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, p.getRequestedOrientation());
        p.onBackPressed();
        assertTrue(p.isFinishing());
        // Driving the activity through pause, stop and destroy must stop playback.
        c.pause().stop().destroy();
        assertFalse(player.isPlaying());
    }

    @Test
    public void documentsNeedPermissionThenListedChosenAndReturned() throws Exception {
        // Before any permission, the picker's empty view shows the denial message and a grant
        // button.
        List<String> shown = texts(Robolectric.buildActivity(PickerDocumentActivity.class).setup().get().findViewById(R.id.emptyView));
        assertTrue(shown.contains("未授予访问存储权限，无法访问本地文档！") && shown.contains("去授权"));
        grant(STORAGE);
        File root = App.getInstance().getExternalStorageRoot();
        // notes.txt is kept for the selection step below.
        File notes = write(new File(root, "notes.txt"), 1);
        // Expected listing: names ending in txt, doc, docx, ppt or pptx in any letter case and at
        // any depth, while jpg, pdf, names with no extension and anything under a folder whose
        // name starts with a dot are left out.
        for (String name : new String[]{"Docs/report.DOCX", "Docs/deep/slides.ppt", "Docs/deck.pptx", "old.doc",
                "photo.jpg", "book.pdf", "README", ".hidden/secret.txt", "Docs/.cache/x.doc"})
            write(new File(root, name), 1);
        PickerDocumentActivity a = Robolectric.buildActivity(PickerDocumentActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        PickerDocumentAdapter adapter = (PickerDocumentAdapter) rv.getAdapter();
        waitFor(() -> adapter.getItemCount() > 0);
        HashSet<String> names = new HashSet<>();
        for (File f : adapter.getData()) names.add(f.getName());
        assertEquals(new HashSet<>(Arrays.asList("notes.txt", "report.DOCX", "slides.ppt", "deck.pptx", "old.doc")), names);
        assertFalse(a.findViewById(R.id.emptyView).isShown());

        // Confirming with nothing selected shows a prompt dialog and keeps the activity open.
        a.findViewById(R.id.top_bar_right_text).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请选择文档"));
        assertFalse(a.isFinishing());

        // Runs pending main-looper tasks before looking up the row for notes.txt.
        shadowOf(Looper.getMainLooper()).idle();
        int pos = adapter.getItemPosition(notes);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        // With one file chosen, confirming finishes with RESULT_OK and the file's absolute path in
        // the Path extra.
        a.findViewById(R.id.top_bar_right_text).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(notes.getAbsolutePath(), shadowOf(a).getResultIntent().getStringExtra("Path"));
    }
}
