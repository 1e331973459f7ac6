/*
 * Crop-and-trim screen. It plays the source video in a loop under a crop frame, lets the user
 * choose an aspect ratio and a time range, then runs an FFmpegInput job on the chosen region and
 * span through FFmpegRunner. On the first prepare, onVideoPrepared sizes the crop view to the
 * video's aspect ratio and sets up the range seek bar. onProgressChanged keeps startSec and endSec
 * in whole seconds. processVideo converts the crop frame's view coordinates into video pixels and
 * writes to the cache directory, and the inherited callback handles the result. Views are looked
 * up once and kept in viewCache.
 */
package com.ixlevel.vedio.editor.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.adapter.CropAdapter;
import com.edmodo.cropper.entity.CropRatio;
import com.ixlevel.vedio.editor.App;
import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.utils.FileUtils;
import com.ixlevel.vedio.editor.utils.VideoUtils;
import com.ixlevel.vedio.editor.view.VideoSliceSeekBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CcActivity extends BaseFunActivity {

    /**
     * Static launcher object, used as CcActivity.Companion.start(...).
     */
    public static final Launcher Companion = new Launcher(null);

    /**
     * Video frame size in pixels, read once from the MediaPlayer and used to scale crop
     * coordinates from view space.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Crop rectangle in video pixels; processVideo recomputes it on every run from the crop frame
     * edges.
     */
    private float cropWidth;
    private float cropHeight;
    private float cropX;
    private float cropY;
    /**
     * Becomes true after the first prepare, so later prepare callbacks do not reset the crop view
     * or the seek bar.
     */
    private boolean layoutApplied;

    /**
     * Trim range in whole seconds, updated from the seek bar listener.
     */
    private int startSec;
    private int endSec;
    /**
     * Playback position in milliseconds, saved in onPause and used to resume in onResume and
     * onVideoPrepared.
     */
    private int playPosition;
    /**
     * Maps a view id to its view for findViewCached; insertion order has no effect on lookups.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();


    public static final class Launcher {
        private Launcher() {
        }

        public /* synthetic */ Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context, String videoPath, String title, boolean isShow) {
            // The pair keys match the extras that BaseFunActivity reads: videoPath, title and
            // isshow.
            org.jetbrains.anko.g.a.c(context, CcActivity.class, new Pair[]{TuplesKt.to("videoPath", videoPath), TuplesKt.to("title", title), TuplesKt.to("isshow", Boolean.valueOf(isShow))});
        }
    }

    @Override
    protected int getLayoutId() {
        return com.ca.hsix.R.layout.activity_fun_cc;
    }

    @Override
    protected void initData() {
        initTopBar((QMUITopBarLayout) findViewCached(R.id.top_bar));
        // Views and ads are set up only when the source file exists; otherwise the activity is
        // already finishing.
        if (checkVideoPath()) {
            initViews();
            showBannerAd((FrameLayout) findViewCached(R.id.banner), (FrameLayout) findViewCached(R.id.bannerApp));
        }
    }

    private void initViews() {
        ((VideoView) findViewCached(R.id.videoView)).setOnPreparedListener((mp) -> onVideoPrepared(CcActivity.this, mp));
        // The prepared listener is registered before playVideo sets the path, so the first prepare
        // reaches onVideoPrepared.
        playVideo((VideoView) findViewCached(R.id.videoView), videoPath);

        ((RecyclerView) findViewCached(R.id.ratioRv)).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.ratioRv);
        CropAdapter adapter = new CropAdapter();
        adapter.setSelectedColor(ContextCompat.getColor(this, com.ca.hsix.R.color.colorPrimary));
        // Each ratio chosen in the horizontal list goes to onCropRatioSelected.
        adapter.setOnRatioSelectedListener((ratio) -> onCropRatioSelected(CcActivity.this, ratio));
        recyclerView.setAdapter(adapter);
    }

    private static final void onVideoPrepared(CcActivity this$0, MediaPlayer mp) {
        // If the player is not playing when it becomes prepared, playback resumes from the saved
        // playPosition.
        if (!((VideoView) this$0.findViewCached(R.id.videoView)).isPlaying()) {
            ((VideoView) this$0.findViewCached(R.id.videoView)).seekTo(this$0.playPosition);
            ((VideoView) this$0.findViewCached(R.id.videoView)).start();
        }

        // 裁剪框布局只在首次准备好时设置
        if (this$0.layoutApplied) return;

        this$0.videoWidth = mp.getVideoWidth();
        this$0.videoHeight = mp.getVideoHeight();

        // 按视频宽高比让裁剪框适配控件大小
        ViewGroup.LayoutParams params = ((CropImageView) this$0.findViewCached(R.id.cropView)).getLayoutParams();
        float ar = (float) this$0.videoWidth / this$0.videoHeight;
        // Example: a 1920x1080 video (ratio 1.78) in a 1000x1000 view is wider than the view, so
        // width stays 1000 and height becomes 1000/1.78 = 562. A 1080x1920 video (ratio 0.5625)
        // takes the else branch: height 1000, width 1000*0.5625 = 562.
        if (ar > (float) ((CropImageView) this$0.findViewCached(R.id.cropView)).getWidth() / ((CropImageView) this$0.findViewCached(R.id.cropView)).getHeight()) {
            params.width = ((CropImageView) this$0.findViewCached(R.id.cropView)).getWidth();
            params.height = (int) ((float) ((CropImageView) this$0.findViewCached(R.id.cropView)).getWidth() / ar);
        } else {
            params.width = (int) ((float) ((CropImageView) this$0.findViewCached(R.id.cropView)).getHeight() * ar);
            params.height = ((CropImageView) this$0.findViewCached(R.id.cropView)).getHeight();
        }

        ((CropImageView) this$0.findViewCached(R.id.cropView)).setLayoutParams(params);
        ((CropImageView) this$0.findViewCached(R.id.cropView)).setImageBitmap(Bitmap.createBitmap(params.width, params.height, Bitmap.Config.ARGB_8888));
        ((VideoSliceSeekBar) this$0.findViewCached(R.id.seekBar)).setSeekBarChangeListener((progress, progressTo) -> onProgressChanged(this$0, progress, progressTo));
        ((VideoSliceSeekBar) this$0.findViewCached(R.id.seekBar)).setMaxValue(mp.getDuration());
        ((VideoSliceSeekBar) this$0.findViewCached(R.id.seekBar)).setLeftProgress(0);
        ((VideoSliceSeekBar) this$0.findViewCached(R.id.seekBar)).setRightProgress(mp.getDuration());
        ((VideoSliceSeekBar) this$0.findViewCached(R.id.seekBar)).setProgressMinDiff(0);

        // Set only after the blank bitmap, sized to the fitted frame, gives the crop view a canvas
        // with the video's shape, and after the seek bar has been set to span 0 to the full
        // duration in milliseconds with no minimum gap.
        this$0.layoutApplied = true;
    }

    private static final void onProgressChanged(CcActivity this$0, int progress, int progressTo) {
        ((TextView) this$0.findViewCached(R.id.startTimeTv)).setText(VideoUtils.formatTime(progress));
        ((TextView) this$0.findViewCached(R.id.endTimeTv)).setText(VideoUtils.formatTime(progressTo));

        // Seek bar values are in milliseconds and integer division truncates them, so 12999 ms
        // becomes 12 s.
        this$0.startSec = progress / 1000;
        this$0.endSec = progressTo / 1000;

        ((TextView) this$0.findViewCached(R.id.durationTv)).setText(VideoUtils.formatDuration("裁剪时长：", this$0.endSec, this$0.startSec));
    }

    private static final void onCropRatioSelected(CcActivity this$0, CropRatio ratio) {
        ((CropImageView) this$0.findViewCached(R.id.cropView)).setFixedAspectRatio(ratio.isFixed());
        // A free ratio only clears the fixed-aspect flag; a fixed ratio also sets its X:Y
        // proportions.
        if (ratio.isFixed()) ((CropImageView) this$0.findViewCached(R.id.cropView)).setAspectRatio(ratio.getX(), ratio.getY());
    }


    @Override
    protected void processVideo() {
        // The overlay is hidden by the success or failure handler of the process callback.
        showLoading("处理中...");

        // 把裁剪框坐标换算成视频像素坐标
        cropX = (float) com.edmodo.cropper.cropwindow.edge.Edge.LEFT.getCoordinate() * (float) this.videoWidth / (float) ((CropImageView) this.findViewCached(R.id.cropView)).getWidth();
        // For example, if TOP.getCoordinate() is 300 on a 1000 px tall view of a 1080 px video,
        // cropY is 300*1080/1000 = 324.
        cropY = (float) com.edmodo.cropper.cropwindow.edge.Edge.TOP.getCoordinate() * (float) this.videoHeight / (float) ((CropImageView) this.findViewCached(R.id.cropView)).getHeight();
        // The width is the scaled RIGHT value minus cropX. If RIGHT.getCoordinate() is 750 on a
        // 1000 px view of a 1920 px video, that is 1440 - 480 = 960.
        cropWidth = (float) com.edmodo.cropper.cropwindow.edge.Edge.RIGHT.getCoordinate() * (float) this.videoWidth / (float) ((CropImageView) this.findViewCached(R.id.cropView)).getWidth() - this.cropX;
        // The height is the scaled BOTTOM value minus cropY. For example, BOTTOM at 800 on a 1000
        // px tall view of a 1080 px video gives 864 - 324 = 540.
        cropHeight = (float) com.edmodo.cropper.cropwindow.edge.Edge.BOTTOM.getCoordinate() * (float) this.videoHeight / (float) ((CropImageView) this.findViewCached(R.id.cropView)).getHeight() - this.cropY;

        App application = App.getInstance();
        String cachePath = application.getCachePath();
        String dateStr = FileUtils.createFileName();
        String videoPath = this.videoPath;
        String videoPath1 = this.videoPath;
        // The extension keeps its dot and is taken from the last '.' in the source path, so the
        // output has the same container type as the source.
        String extension = videoPath.substring(videoPath1.lastIndexOf("."));
        String dest = cachePath + "/video_" + dateStr + extension;
        media.FFmpegInput task = new media.FFmpegInput(this.videoPath);
        // task.a receives the start second and the length in seconds (endSec - startSec); task.b
        // receives the crop size and offset in video pixels.
        task.a(this.startSec, (this.endSec - this.startSec));
        task.b(this.cropWidth, this.cropHeight, this.cropX, this.cropY);

        // The callback is built with dest, so a failure deletes that output file and a success
        // publishes it.
        media.FFmpegRunner.exec(task, new media.FFmpegRunner.Output(dest), this.createProcessCallback(dest));
    }

    public View findViewCached(int viewId) {
        Map<Integer, View> cache = this.viewCache;
        Object cached = cache.get(viewId);
        // Each id is looked up with findViewById until it is found and then cached. Misses are not
        // stored, so a missing id is searched again on every call and returns null.
        if (cached == null) {
            View view = this.findViewById(viewId);
            if (view != null) {
                cache.put(viewId, view);
                cached = view;
            } else {
                cached = null;
            }
        }

        return (View) cached;
    }

    @Override
    protected void onPause() {
        // The position is saved only while playing, so pausing an already paused player keeps the
        // earlier saved value.
        if (((VideoView) this.findViewCached(R.id.videoView)).isPlaying()) {
            this.playPosition = ((VideoView) this.findViewCached(R.id.videoView)).getCurrentPosition();
            ((VideoView) this.findViewCached(R.id.videoView)).pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts from the saved position, which is 0 until the first pause while playing.
        if (!((VideoView) this.findViewCached(R.id.videoView)).isPlaying()) {
            ((VideoView) this.findViewCached(R.id.videoView)).seekTo(this.playPosition);
            ((VideoView) this.findViewCached(R.id.videoView)).start();
        }

    }
}
