/*
 * Reverses a video's picture, its sound or both with FFmpeg, chosen with two checkboxes. initData
 * sets up the top bar and, when the path checks out, starts playback and the banner ad.
 * processVideo pauses playback, shows a loader and builds one of three commands, which it hands to
 * FFmpegRunner with the source duration and a callback that receives the output path. onPause and
 * onResume save and restore the playback position. Starter launches the screen with its extras.
 */
package com.ixlevel.vedio.editor.activity;

import Jni.NativeHelper;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.ca.hsix.R;
import com.ixlevel.vedio.editor.App;
import com.ixlevel.vedio.editor.utils.FileUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import media.FFmpegRunner;

import kotlin.TuplesKt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class InvertedActivity extends BaseFunActivity {
    /**
     * Playback time in ms saved in onPause; it stays 0 if the screen was never paused during
     * playback.
     */
    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_inverted;
    }

    @Override
    protected void initData() {
        initTopBar((QMUITopBarLayout) findCachedView(R.id.topbar));
        if (checkVideoPath()) {
            playVideo((VideoView) findCachedView(R.id.video_view), videoPath);
            showBannerAd((FrameLayout) findCachedView(R.id.bannerView), (FrameLayout) findCachedView(R.id.bannerView2));
        }
    }

    @Override
    protected void processVideo() {
        // With neither box checked the screen only shows a toast, and no command runs.
        if (!((CheckBox) findCachedView(R.id.cb_audio)).isChecked() && !((CheckBox) findCachedView(R.id.cb_video)).isChecked()) {
            Toast.makeText(this, "至少有一个视频或音频倒放！", Toast.LENGTH_SHORT).show();
        } else {
            if (((VideoView) findCachedView(R.id.video_view)).isPlaying()) {
                ((VideoView) findCachedView(R.id.video_view)).pause();
            }
            showLoading("处理中...");
            String newPath = App.getInstance().getCachePath() +
                    "/video_" +
                    FileUtils.createFileName() +
                    videoPath.substring(videoPath.lastIndexOf("."));
            // This default is used when both boxes are checked; it reverses both streams and is
            // the only command with the superfast preset.
            String cmd = "-i " + videoPath + " -vf reverse -af areverse " +
                    "-preset superfast " + newPath;
            if (((CheckBox) findCachedView(R.id.cb_video)).isChecked() && !((CheckBox) findCachedView(R.id.cb_audio)).isChecked()) {
                // Video only: the audio filter is left out, so the sound keeps its original order.
                cmd = "-i " + videoPath + " -vf reverse " + newPath;
            }
            if (!((CheckBox) findCachedView(R.id.cb_video)).isChecked() && ((CheckBox) findCachedView(R.id.cb_audio)).isChecked()) {
                // Audio only: -map 0 keeps every input stream, the video stream is copied without
                // re-encoding and only the audio is reversed.
                cmd = "-i " + videoPath + " -map 0 -c:v copy -af areverse " +
                        newPath;
            }
            FFmpegRunner.execCmd(cmd, NativeHelper.getDuration(videoPath), createProcessCallback(newPath));
        }
    }

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public View findCachedView(int i) {
        Map<Integer, View> map = viewCache;
        View view = map.get(i);
        if (view == null) {
            view = findViewById(i);
            if (view != null) {
                map.put(i, view);
            }
        }
        return view;
    }

    @Override
    protected void onPause() {
        // The position is read before pausing so that onResume can continue from the same point.
        if (((VideoView) findCachedView(R.id.video_view)).isPlaying()) {
            position = ((VideoView) findCachedView(R.id.video_view)).getCurrentPosition();
            ((VideoView) findCachedView(R.id.video_view)).pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Whenever playback is stopped, resuming seeks to the saved position and restarts. With
        // nothing saved, the video plays again from 0.
        if (!((VideoView) findCachedView(R.id.video_view)).isPlaying()) {
            ((VideoView) findCachedView(R.id.video_view)).seekTo(position);
            ((VideoView) findCachedView(R.id.video_view)).start();
        }
    }

    /**
     * The only instance, since the constructor is private.
     */
    public static final InvertedActivity.Starter starter = new InvertedActivity.Starter();

    public static final class Starter {
        private Starter() {
        }

        public final void start(Context context, String path, String title, boolean isShow) {
            // The extras are stored under the keys "videoPath", "title" and "isshow", with isShow
            // boxed as a Boolean.
            org.jetbrains.anko.g.a.c(context, InvertedActivity.class, new kotlin.Pair[]{TuplesKt.to("videoPath", path), TuplesKt.to("title", title), TuplesKt.to("isshow", Boolean.valueOf(isShow))});
        }
    }
}
