/*
 * Base class for the video-editing screens. Subclasses implement processVideo, and this class
 * supplies the top bar with back and "process and save" buttons, source-path checking, looped
 * playback and the callback that completes a job. CcActivity, for example, calls initTopBar and
 * then checkVideoPath before it touches videoPath. The save button calls startProcess, which calls
 * processVideo. The callback from createProcessCallback switches to the UI thread and then either
 * publishes the output and closes, or removes the output and stays open.
 */
package com.ixlevel.vedio.editor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.VideoView;

import com.ca.hsix.R;
import com.ixlevel.vedio.editor.ad.AdActivity;
import com.ixlevel.vedio.editor.utils.FileUtils;
import com.ixlevel.vedio.editor.utils.VideoUtils;
import com.ixlevel.vedio.editor.entity.SaveEvent;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import d.e_2;

import java.io.File;

public abstract class BaseFunActivity extends AdActivity {
    /**
     * Source video path from the "videoPath" extra; it is filled in only by checkVideoPath.
     */
    protected String videoPath;

    protected abstract void processVideo();

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * 初始化顶部功能栏
     */
    protected void initTopBar(QMUITopBarLayout topBar) {
        // The title comes from the "title" extra set by the screen's launcher.
        topBar.setTitle(getIntent().getStringExtra("title"));
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);

        Button text = topBar.addRightTextButton("处理并保存", R.id.top_bar_right_text);
        text.setTextSize(12);
        // The right-hand button runs the subclass's processing through startProcess.
        text.setOnClickListener(this::onSubmitClicked);
    }

    private void onSubmitClicked(View view) {
        startProcess();
    }


    protected boolean checkVideoPath() {
        getIntent().getBooleanExtra("isshow", false);

        // Returns false after a toast and finish() when the extra is missing, empty or names a
        // file that does not exist. finish() does not stop the caller, so callers must skip the
        // rest of their setup when this returns false.
        videoPath = getIntent().getStringExtra("videoPath");
        //判断视频不存在，则提示
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            Toast.makeText(mContext, "视频有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }


    /**
     * path is the output file, and both result handlers receive it. a() and onSuccess() go through
     * runOnUiThread before they touch the loading overlay or finish the activity.
     */
    protected e_2 createProcessCallback(final String path) {
        return new e_2() {
            @Override
            public void a() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> onProcessFailed(path));
            }

            @Override
            public void b(float progress) {
                // Progress is only printed; no UI shows it.
                System.out.println("progress: " + progress);
            }

            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> onProcessSuccess(path));
            }

            private void onProcessFailed(String path) {
                hideLoading();

                // On failure the output at path is reported, cleaned up and deleted so no partial
                // file is left behind, and the activity stays open so the user can try again.
                VideoUtils.onSaveFailed(mContext, path);

                VideoUtils.cleanUp(mContext, path);
                FileUtils.deleteFile(path);
                Toast.makeText(mContext, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
            }

            private void onProcessSuccess(String path) {
                hideLoading();

                // On success the output is registered through VideoUtils.onSaved, a SaveEvent with
                // the path is posted on the default EventBus for any subscribers, and the screen
                // closes.
                VideoUtils.onSaved(mContext, path);
                org.greenrobot.eventbus.EventBus.getDefault().post(new SaveEvent(path));
                finish();
            }
        };
    }

    protected void playVideo(VideoView videoView, String path) {
        videoView.setVideoPath(path);
        // Loops playback: when the video finishes it seeks back to 0 and starts again.
        videoView.setOnCompletionListener(mp -> {
            videoView.seekTo(0);
            videoView.start();
        });
        videoView.start();
    }

    protected void startProcess() {
        // Overridable step between the save button and the subclass's processVideo.
        processVideo();
    }

}
