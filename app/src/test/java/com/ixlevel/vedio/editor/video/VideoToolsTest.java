/*
 * Robolectric tests that run each video tool screen end to end and check the real output with
 * ffmpeg and ffprobe, run as external processes. setUp encodes a short test clip, registers it
 * with ShadowMediaPlayer, and makes every created player report the clip's size. It also records
 * players and listens for SaveEvent. Each test starts a screen from a plain host activity, builds
 * it with open, and fires the prepared callback with prepare. It then taps save, and save polls
 * until the screen finishes and expects exactly one file in the app's video folder. Frames are
 * compared as greyscale bytes by changed, which counts pixels that differ clearly.
 */
package com.ixlevel.vedio.editor.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.ca.hsix.R;
import com.ixlevel.vedio.editor.App;
import com.ixlevel.vedio.editor.activity.*;
import com.ixlevel.vedio.editor.entity.SaveEvent;
import com.ixlevel.vedio.editor.view.VideoSliceSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoToolsTest {
    private String video;
    private Activity host;
    /**
     * These are the names of the files reported through SaveEvent, in arrival order.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Every MediaPlayer created during the test is kept, so the mirror test can check that the
     * earlier one was released.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        video = new File(App.getInstance().getFilesDir(), "in.mp4").getPath();
        // This makes a 2 s clip at 10 fps, which is 20 frames indexed 0 to 19, with a sine audio
        // track. -shortest ends it with the video, and -y overwrites an existing file.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10", "-f", "lavfi",
                "-i", "sine", "-t", "2", "-shortest", "-pix_fmt", "yuv420p", video);
        // The shadow player treats this path as 2000 ms long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
            players.add(mp);
            // The shadow's size fields are set directly so video width and height read 320x240,
            // matching the encoded clip.
            ReflectionHelpers.setField(shadow, "videoWidth", 320);
            ReflectionHelpers.setField(shadow, "videoHeight", 240);
        });
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Registering lets onSave receive events. tearDown unregisters because the default
        // EventBus is shared across the process.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onSave(SaveEvent e) {
        events.add(new File(e.getPath()).getName());
    }

    @Test
    public void cropCutsTheBoxAndTheTimeRange() throws Exception {
        CcActivity.Companion.start(host, video, "裁剪", false);
        CcActivity a = open(CcActivity.class);
        prepare(a.findViewById(R.id.videoView));
        ((VideoSliceSeekBar) a.findViewById(R.id.seekBar)).setLeftProgress(1000);
        assertEquals("裁剪时长：1秒", ((TextView) a.findViewById(R.id.durationTv)).getText().toString());
        File out = save(a, R.id.top_bar_right_text);
        // the crop box starts 10% inside each edge
        assertEquals("256,192", probe(out, "stream=width,height", "v"));
        assertEquals(1.0, Double.parseDouble(probe(out, "format=duration", null)), 0.15);
        // Exactly one SaveEvent arrives, and it names the saved file.
        assertEquals(Arrays.asList(out.getName()), events);
    }

    @Test
    public void stickerIsBurntIn() throws Exception {
        Intent i = new Intent(host, EditVideoActivity.class).putExtra("videoPath", video).putExtra("type", 7);
        // visible() attaches and lays out the window, so the sticker list has view holders to
        // click.
        EditVideoActivity a = Robolectric.buildActivity(EditVideoActivity.class, i).setup().visible().get();
        prepare(a.findViewById(R.id.video_view));
        RecyclerView rv = a.findViewById(R.id.recycler_sticker);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the first sticker adds one view to the sticker overlay.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.rl_sticker)).getChildCount());
        File out = save(a, R.id.top_bar_right_image);
        // More than 5% of the first frame's pixels must differ clearly from the source frame.
        assertTrue(changed(frame(out.getPath(), null), frame(video, null)) > 0.05);
    }

    @Test
    public void reversePlaysBackwards() throws Exception {
        InvertedActivity.starter.start(host, video, "倒放", false);
        File out = save(open(InvertedActivity.class), R.id.top_bar_right_text);
        byte[] first = frame(out.getPath(), null);
        // The reversed first frame must match the source's last frame, index 19. The comma is
        // escaped so ffmpeg's filter parser does not split the expression there.
        assertTrue(changed(first, frame(video, "select=eq(n\\,19)")) < 0.01);
        // The reversed first frame must also differ from the source's first frame, so the output
        // is not a plain copy.
        assertTrue(changed(first, frame(video, null)) > 0.05);
    }

    @Test
    public void muteDropsTheAudio() throws Exception {
        MuteActivity.Launcher.start(host, video, "静音", false);
        MuteActivity a = open(MuteActivity.class);
        prepare(a.findViewById(R.id.videoView));
        a.findViewById(R.id.muteButton).performClick();
        File out = save(a, R.id.top_bar_right_text);
        // With the audio muted, no audio stream exists, so ffprobe prints nothing and the result
        // is an empty string.
        assertEquals("", probe(out, "stream=codec_type", "a"));
        assertEquals("video", probe(out, "stream=codec_type", "v"));
    }

    @Test
    public void graffitiIsBurntIn() throws Exception {
        GraffitiActivity.Companion.start(host, video, "涂鸦", false);
        GraffitiActivity a = open(GraffitiActivity.class);
        prepare(a.findViewById(R.id.videoView));
        // This draws a horizontal stroke across the graffiti view before saving.
        draw(a.findViewById(R.id.graffitiView));
        File out = save(a, R.id.top_bar_right_text);
        assertTrue(changed(frame(out.getPath(), null), frame(video, null)) > 0.02);
    }

    @Test
    public void mirrorFlipsTheFrame() throws Exception {
        MirrorActivity.Companion.start(host, video, "镜像", false);
        ActivityController<MirrorActivity> c =
                Robolectric.buildActivity(MirrorActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible();
        MirrorActivity a = c.get();
        // The surface callback is called directly with a 320x400 surface. The screen then sizes
        // the texture view square.
        a.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 400);
        idle(0);
        TextureView t = a.findViewById(R.id.texture);
        assertEquals(t.getWidth(), t.getHeight());
        Matrix shown = t.getTransform(null);
        // leaving and coming back: the surface goes with its player, and a new one is prepared
        MediaPlayer first = players.get(players.size() - 1);
        c.pause().stop();
        a.onSurfaceTextureDestroyed(new SurfaceTexture(0));
        c.restart().resume();
        a.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 400);
        idle(0);
        // END is the shadow's state after release(), so the first player was released when its
        // surface went away.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // The mirror transform after coming back must equal the one shown before.
        assertEquals(shown, t.getTransform(null));
        File out = save(a, R.id.top_bar_right_text);
        byte[] f = frame(out.getPath(), null);
        assertTrue(changed(f, frame(video, "hflip")) < 0.01);
        // The output must match an hflip of the source within 1%, and differ from the unflipped
        // frame in more than half of its pixels.
        assertTrue(changed(f, frame(video, null)) > 0.5);
    }

    @Test
    public void refusalsAndFailureSaveNothing() throws Exception {
        InvertedActivity.starter.start(host, "/none.mp4", "倒放", false);
        // For a path that does not exist, the reverse screen shows a toast and finishes at once.
        assertTrue(open(InvertedActivity.class).isFinishing());
        assertEquals("视频有误或不存在！", ShadowToast.getTextOfLatestToast());

        InvertedActivity.starter.start(host, video, "倒放", false);
        Activity a = open(InvertedActivity.class);
        // After this checkbox click, save is refused with a toast and the screen stays open.
        a.findViewById(R.id.cb_video).performClick();
        refused(a, "至少有一个视频或音频倒放！");
        MuteActivity.Launcher.start(host, video, "静音", false);
        refused(open(MuteActivity.class), "未修改，无需保存！");
        MirrorActivity.Companion.start(host, video, "镜像", false);
        a = open(MirrorActivity.class);
        a.findViewById(R.id.mirrorButton).performClick();
        refused(a, "未修改，无需保存！");
        GraffitiActivity.Companion.start(host, video, "涂鸦", false);
        a = open(GraffitiActivity.class);
        prepare(a.findViewById(R.id.videoView));
        // Graffiti save with nothing drawn refuses through a dialog rather than a toast, so the
        // dialog's views are searched for the text.
        a.findViewById(R.id.top_bar_right_text).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未添加涂鸦，无需保存"));
        // The sticker screen is opened with no sticker added.
        a = Robolectric.buildActivity(EditVideoActivity.class, new Intent().putExtra("videoPath", video)).setup().get();
        a.findViewById(R.id.top_bar_right_image).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未修改，无需保存"));

        File bad = new File(App.getInstance().getFilesDir(), "bad.mp4");
        // This writes a text file with an .mp4 name, so processing it fails.
        run("sh", "-c", "echo junk > " + bad);
        MuteActivity.Launcher.start(host, bad.getPath(), "静音", false);
        a = open(MuteActivity.class);
        a.findViewById(R.id.muteButton).performClick();
        a.findViewById(R.id.top_bar_right_text).performClick();
        String fail = "处理失败，可能格式不支持或已处理过！";
        // The loop polls for the failure toast for up to 300 × 100 ms, about 30 s.
        for (int n = 0; n < 300 && !fail.equals(ShadowToast.getTextOfLatestToast()); n++) idle(100);
        assertEquals(fail, ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // No output is left in the video folder. That also confirms none of the refusals above
        // wrote anything.
        assertEquals(0, new File(App.getInstance().getVideoPath()).list().length);
    }

    private void refused(Activity a, String tip) {
        a.findViewById(R.id.top_bar_right_text).performClick();
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    /**
     * This builds the activity from the intent the host started last, so it must follow a start
     * call. Each call uses up that intent.
     */
    private <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c, shadowOf(host).getNextStartedActivity()).setup().visible().get();
    }

    /** Plays the media player's part: the video is prepared. */
    private void prepare(VideoView v) throws Exception {
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(video);
        mp.prepare();
        // The VideoView's registered prepared listener is called with a player prepared on the
        // clip.
        shadowOf(v).getOnPreparedListener().onPrepared(mp);
        idle(0);
    }

    private void draw(View v) {
        // Every event uses the same time. The stroke goes down at (5, 50), moves every 20 px at y
        // = 50, and lifts at the right edge.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 50, 0));
        for (int x = 20; x < v.getWidth(); x += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 50, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, v.getWidth(), 50, 0));
    }

    /** Taps the top bar's save and waits for the screen to close; returns the saved video. */
    private File save(Activity a, int button) throws Exception {
        a.findViewById(button).performClick();
        // Saving runs off the main thread, so the loop polls for up to about 30 s. Each pass lets
        // the main looper run the work that finishes the screen.
        for (int n = 0; n < 300 && !a.isFinishing(); n++) idle(100);
        assertTrue(a.isFinishing());
        File[] files = new File(App.getInstance().getVideoPath()).listFiles();
        // Requiring exactly one file makes a missing or duplicate output fail the test.
        assertEquals(1, files.length);
        return files[0];
    }

    private static void idle(long ms) throws InterruptedException {
        // The real sleep gives background work time to run. The idle then runs any main-thread
        // tasks it posted. With 0 ms it only drains the looper.
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This collects the text of every TextView under v, depth first.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private static String probe(File f, String entries, String stream) throws Exception {
        // csv=p=0 prints bare values joined by commas, for example "256,192".
        List<String> cmd = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0"));
        if (stream != null) cmd.addAll(Arrays.asList("-select_streams", stream));
        cmd.add(f.getPath());
        // Trimming drops ffprobe's trailing newline.
        return new String(run(cmd.toArray(new String[0]))).trim();
    }

    /** The first frame (after the filter vf) in grey, one byte a pixel. */
    private static byte[] frame(String path, String vf) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-i", path));
        if (vf != null) cmd.addAll(Arrays.asList("-vf", vf));
        // This writes one raw grey frame to stdout. A 320x240 frame gives 76,800 bytes.
        cmd.addAll(Arrays.asList("-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "gray", "-"));
        return run(cmd.toArray(new String[0]));
    }

    /** Share of pixels that differ clearly. */
    private static double changed(byte[] a, byte[] b) {
        // Frames of different sizes fail here rather than being compared.
        assertEquals(a.length, b.length);
        int n = 0;
        // Masking with 255 turns a signed byte into 0 to 255. For example, -56 becomes 200, which
        // against 100 differs by 100, above the 40 threshold, and is counted.
        for (int i = 0; i < a.length; i++) if (Math.abs((a[i] & 255) - (b[i] & 255)) > 40) n++;
        return n / (double) a.length;
    }

    private static byte[] run(String... cmd) throws Exception {
        // stderr goes to the test console. stdout is read to the end before waiting, so a large
        // frame cannot stall on a full pipe. A nonzero exit fails the test.
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        byte[] out = p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        return out;
    }
}
