/*
 * Shows the chosen video with a play/pause button and a running time label, and lets the user drop
 * draggable sticker images onto a RelativeLayout (rl_sticker) that is resized to the video's
 * aspect ratio. When the video is first prepared, its pixel size is recorded and the sticker layer
 * is resized. From then on, progressHandler polls the playback position every 50 ms while the
 * video plays. The save button only proceeds when the layer holds at least one sticker.
 * startProcessing then renders the layer to a bitmap on a worker thread, scales it to the video's
 * pixel size and hands an FFmpeg overlay command to FFmpegRunner on the UI thread. Every view
 * lookup goes through findCachedView, which memoizes views by id.
 */
package com.ixlevel.vedio.editor.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ca.hsix.R;
import com.ixlevel.vedio.editor.App;
import com.ixlevel.vedio.editor.adapter.StickerAdapter;
import com.ixlevel.vedio.editor.base.BaseVideoActivity;
import com.ixlevel.vedio.editor.utils.FileUtils;
import com.ixlevel.vedio.editor.util.ThisUtils;
import com.ixlevel.vedio.editor.view.TouchView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDirection;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.ImageUtils;
import com.quexin.pickmedialib.util.TimeUtils;

import Jni.NativeHelper;

import media.FFmpegRunner;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EditVideoActivity extends BaseVideoActivity {
    /**
     * Formatted total duration, filled in on the first prepare; the time label shows "00:00" as
     * the total until then.
     */
    private String durationText = "00:00";
    /**
     * position is the last playback time in ms, written by the progress loop and read by onResume
     * to seek back. videoWidth and videoHeight are the video's pixel size, zero until the first
     * prepare.
     */
    private int position, videoWidth, videoHeight;
    /**
     * The screen size bounds where stickers may be dragged; stickerSize is each new sticker's side
     * length in pixels.
     */
    private int screenWidth, screenHeight, stickerSize;

    /**
     * Bound to the main looper so handleMessage may touch views. Each message refreshes the icon
     * and the time label, and while the video plays it re-posts itself, so the loop ends by itself
     * at the first tick after playback stops.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper()) {
        // Sends message 0 again, which re-enters handleMessage and keeps the loop going.
        private final Runnable updateRunnable = () -> {
            startUpdates();
        };

        public final void startUpdates() {
            sendEmptyMessage(0);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // The else branch is also how a pause is reflected: the next pending tick finds the
            // video stopped, shows the play icon and stops looping.
            if (((VideoView) findCachedView(R.id.video_view)).isPlaying()) {
                ((QMUIAlphaImageButton) findCachedView(R.id.ib_play)).setImageResource(R.mipmap.ic_video_pause);
                // Kept in a field so onResume can seek back to where playback was.
                position = ((VideoView) findCachedView(R.id.video_view)).getCurrentPosition();
                ((TextView) findCachedView(R.id.tv_time)).setText(TimeUtils.Companion.formatTime(position) + "/" + durationText);
                // 延迟 50 毫秒再次发送消息，相当于一个循环
                postDelayed(updateRunnable, 50);
            } else {
                ((QMUIAlphaImageButton) findCachedView(R.id.ib_play)).setImageResource(R.mipmap.ic_video_play);
            }

        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_video;
    }

    @Override
    protected void initData() {
        // Nothing on this screen is set up when checkVideoPath returns false.
        if (checkVideoPath()) {
            ((QMUITopBarLayout) findCachedView(R.id.topbar)).setTitle("视频水印").setTextColor(Color.WHITE);

            // 返回
            ((QMUITopBarLayout) findCachedView(R.id.topbar)).addLeftBackImageButton().setOnClickListener(view -> finish());

            // 保存
            ((QMUITopBarLayout) findCachedView(R.id.topbar)).addRightTextButton("处理并保存", R.id.top_bar_right_image)
                    .setOnClickListener(view -> {
                        // 判断是否编辑过
                        if (((RelativeLayout) findCachedView(R.id.rl_sticker)).getChildCount() > 0) {
                            // The child count is the only edit check, so removing every sticker
                            // makes the screen count as unmodified again.
                            onProcessComplete();
                        } else {
                            showTip((QMUITopBarLayout) findCachedView(R.id.topbar), "未修改，无需保存");
                        }
                    });

            setupVideoPlayer();

            initViews();

            showBannerAd((FrameLayout) findCachedView(R.id.bannerView), (FrameLayout) findCachedView(R.id.bannerView2));
        }
    }

    @Override
    protected void onProcessComplete() {
        // The saving step is posted to the top bar, so it runs on the main thread after the
        // current UI work finishes.
        super.onProcessComplete();
        ((QMUITopBarLayout) findCachedView(R.id.topbar)).post(() -> finishSaving());
    }

    private void finishSaving() {
        proceedSaving();
    }

    @Override
    protected void startProcessing() {

        //先暂停播放
        if (((VideoView) findCachedView(R.id.video_view)).isPlaying()) {
            ((QMUIAlphaImageButton) findCachedView(R.id.ib_play)).performClick();
        }
        // The loading indicator is shown before the worker thread starts, so it is visible for the
        // whole render and encode.
        showLoading("");

        // 1、生成贴纸图片
        // 2、执行ffmpeg，覆盖
        new Thread(this::saveVideoWithSticker).start();

    }

    /**
     * Runs on the thread started in startProcessing. Only the FFmpeg call is moved back to the UI
     * thread.
     */
    private void saveVideoWithSticker() {
        Bitmap bmp = ImageUtils.viewToBitmap((RelativeLayout) findCachedView(R.id.rl_sticker));
        Matrix matrix = new Matrix();
        // Scales the layer bitmap to the video's pixel size so the overlay lines up with the
        // frame. Example: a 540×960 layer over a 1080×1920 video gives a scale of 2.0 on both
        // axes.
        matrix.postScale((videoWidth * 1.0f) / bmp.getWidth(), (float) (videoHeight * 1.0f) / bmp.getHeight());
        String stickerPath = ImageUtils.saveBitmap(this,
                Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true), App.getInstance().getCacheTempPath());
        String path1 = videoPath;

        // The output keeps the source extension: "clip.mp4" gives ".mp4". A path with no "." makes
        // lastIndexOf return -1, and substring(-1) throws StringIndexOutOfBoundsException.
        String newPath = App.getInstance().getCachePath() + "/video_" +
                FileUtils.createFileName() + path1.substring(path1.lastIndexOf("."));

        // overlay places the second input at the top-left of each frame. Because the sticker image
        // was scaled to the full frame size, each sticker lands where it was shown on screen.
        String cmd = "-i " + videoPath + " -i " + stickerPath + " -filter_complex overlay " + newPath;
        // The source duration from NativeHelper is passed along with the command. The callback
        // from createProcessCallback receives the output path.
        runOnUiThread(() -> FFmpegRunner.execCmd(cmd, NativeHelper.getDuration(videoPath), createProcessCallback(newPath)));
    }

    private void initViews() {
        screenWidth = QMUIDisplayHelper.getScreenWidth(this);
        screenHeight = QMUIDisplayHelper.getScreenHeight(this);
        // dp_100 is resolved to pixels for the current screen density.
        stickerSize = (int) getResources().getDimension(R.dimen.dp_100);
        ((QMUIAlphaImageButton) findCachedView(R.id.ib_sticker)).setOnClickListener(view -> showPanel((RecyclerView) findCachedView(R.id.recycler_sticker)));
        StickerAdapter adapter = new StickerAdapter(R.layout.item_sticker_v);
        // The tapped position indexes ThisUtils.getStickers(), so the adapter's items must be in
        // that list's order.
        adapter.setOnItemClickListener((adapter1, view, i) -> {
            hidePanel((RecyclerView) findCachedView(R.id.recycler_sticker));
            addStickerView(ThisUtils.getStickers().get(i));
        });
        ((RecyclerView) findCachedView(R.id.recycler_sticker)).setLayoutManager(new GridLayoutManager(this, 4));
        ((RecyclerView) findCachedView(R.id.recycler_sticker)).setAdapter(adapter);

        // Launching with the extra "type" set to 7 opens the sticker panel straight away. A
        // missing extra defaults to 0, which leaves the panel closed.
        if (getIntent().getIntExtra("type", 0) == 7) {
            ((QMUIAlphaImageButton) findCachedView(R.id.ib_sticker)).performClick();
        }
    }

    /**
     * 初始化视频播放
     */
    @SuppressLint("SetTextI18n")
    private void setupVideoPlayer() {

        // A one-element array lets the lambda change the flag. Only the first prepare runs the
        // body, so later prepares neither restart playback nor resize the layer again.
        boolean[] isPrepared = {false};

        ((VideoView) findCachedView(R.id.video_view)).setVideoPath(videoPath);
        // 准备完成后自动播放
        ((VideoView) findCachedView(R.id.video_view)).setOnPreparedListener(mp -> {
            if (!isPrepared[0]) {
                isPrepared[0] = true;
                durationText = TimeUtils.Companion.formatTime(mp.getDuration());
                ((TextView) findCachedView(R.id.tv_time)).setText("00:00/" + durationText);
                ((VideoView) findCachedView(R.id.video_view)).start();
                // Starts the progress loop that handleMessage keeps alive.
                progressHandler.sendEmptyMessage(0);
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();

                ViewGroup.LayoutParams layoutParams = ((RelativeLayout) findCachedView(R.id.rl_sticker)).getLayoutParams();
                // Fits the video's ratio inside the layer's current box. Example: a 1920×1080
                // video (ratio 1.78) in a 1080×1500 layer (ratio 0.72) is wider than the box, so
                // the layer becomes 1080 wide and 1080/1.78 ≈ 607 high.
                float widthRatio = videoWidth * 1.0f / videoHeight;
                if (widthRatio > (float) ((RelativeLayout) findCachedView(R.id.rl_sticker)).getWidth() / ((RelativeLayout) findCachedView(R.id.rl_sticker)).getHeight()) {
                    layoutParams.width = ((RelativeLayout) findCachedView(R.id.rl_sticker)).getWidth();
                    layoutParams.height = (int) (((RelativeLayout) findCachedView(R.id.rl_sticker)).getWidth() / widthRatio);
                } else {
                    layoutParams.width = (int) (widthRatio * ((RelativeLayout) findCachedView(R.id.rl_sticker)).getHeight());
                    layoutParams.height = ((RelativeLayout) findCachedView(R.id.rl_sticker)).getHeight();
                }
                ((RelativeLayout) findCachedView(R.id.rl_sticker)).setLayoutParams(layoutParams);
            }
        });
        ((VideoView) findCachedView(R.id.video_view)).setOnCompletionListener(mp -> {
            ((VideoView) findCachedView(R.id.video_view)).seekTo(0);
            ((VideoView) findCachedView(R.id.video_view)).start();
            // The progress loop may have ended at the end of the video; it runs again, once.
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler.sendEmptyMessage(0);
        });
        ((QMUIAlphaImageButton) findCachedView(R.id.ib_play)).setOnClickListener(view -> {
            // Pausing does not message the handler; the pending tick notices the pause and swaps
            // the icon.
            if (((VideoView) findCachedView(R.id.video_view)).isPlaying()) {
                ((VideoView) findCachedView(R.id.video_view)).pause();
            } else {
                ((VideoView) findCachedView(R.id.video_view)).start();
                // Resuming playback restarts the loop, because it stopped at the last tick after
                // the pause.
                progressHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * id is a drawable resource, applied as the sticker's background.
     */
    private void addStickerView(int id) {
        TouchView view = new TouchView(this);
        view.setBackgroundResource(id);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                stickerSize, stickerSize
        );
        // Each new sticker starts centred in the layer at stickerSize × stickerSize.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(lp);
        view.setLimitsX(0, screenWidth);
        // Example: with stickerSize 300 px, the vertical limit is screenHeight - 150.
        view.setLimitsY(0, screenHeight - stickerSize / 2);
        // The delete label turns red while a drag is outside the limits and white inside, as a
        // warning that releasing there will delete the sticker.
        view.setOnLimitsListener(new TouchView.OnLimitsListener() {
            @Override
            public void OnInnerLimits(float x, float y) {
                ((TextView) findCachedView(R.id.tv_delete)).setTextColor(Color.WHITE);
            }

            @Override
            public void OnOutLimits(float x, float y) {
                ((TextView) findCachedView(R.id.tv_delete)).setTextColor(Color.RED);
            }
        });
        view.setOnTouchListener(new TouchView.OnTouchListener() {
            @Override
            public void onDown(TouchView v, MotionEvent event) {
                ((TextView) findCachedView(R.id.tv_delete)).setVisibility(View.VISIBLE);
            }

            @Override
            public void onMove(TouchView v, MotionEvent event) {
            }

            @Override
            public void onUp(TouchView view, MotionEvent event) {
                ((TextView) findCachedView(R.id.tv_delete)).setVisibility(View.GONE);
                // A sticker released outside its limits is removed from the layer, so it is
                // neither saved nor counted by the save check.
                if (view.isOutLimits()) {
                    ((RelativeLayout) findCachedView(R.id.rl_sticker)).removeView(view);
                }
            }
        });
        ((RelativeLayout) findCachedView(R.id.rl_sticker)).addView(view);
    }

    private void showPanel(View view) {
        // Both panel helpers animate over 200 ms, sliding in from the bottom and back out
        // downward.
        QMUIViewHelper.slideIn(view, 200, null, true, QMUIDirection.BOTTOM_TO_TOP);
    }

    private void hidePanel(View view) {
        QMUIViewHelper.slideOut(view, 200, null, true, QMUIDirection.TOP_TO_BOTTOM);
    }

    /**
     * Avoids repeated findViewById calls. Null results are not cached, so the lookup for a missing
     * id is repeated on every call.
     */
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

    /**
     * Pausing goes through the play button's listener. position is not captured here; it holds the
     * last value the progress loop wrote.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 暂停播放
        if (((VideoView) findCachedView(R.id.video_view)).isPlaying()) {
            ((QMUIAlphaImageButton) findCachedView(R.id.ib_play)).performClick();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Seeks back to the saved position but does not start playback; the play button does that.
        if (!((VideoView) findCachedView(R.id.video_view)).isPlaying()) {
            ((VideoView) findCachedView(R.id.video_view)).seekTo(position);
        }
    }

    @Override
    protected void doOnBackPressed() {
        // Back closes the text panel (hiding the keyboard) first, then the sticker panel, and only
        // leaves the screen when neither is visible.
        if (((ConstraintLayout) findCachedView(R.id.cl_edit_text)).getVisibility() == View.VISIBLE) {
            hidePanel((ConstraintLayout) findCachedView(R.id.cl_edit_text));
            QMUIKeyboardHelper.hideKeyboard((EditText) findCachedView(R.id.et_text));
        } else if (((RecyclerView) findCachedView(R.id.recycler_sticker)).getVisibility() == View.VISIBLE) {
            hidePanel((RecyclerView) findCachedView(R.id.recycler_sticker));
        } else {
            super.doOnBackPressed();
        }
    }
}
