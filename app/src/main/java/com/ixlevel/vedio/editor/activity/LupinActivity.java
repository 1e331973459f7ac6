/*
 * Drives a screen-recording page. The record button asks for MANAGE_EXTERNAL_STORAGE and
 * RECORD_AUDIO, and once they are granted it either stops an ongoing recording or calls
 * startProjection and startMediaRecorder. Activity results go to handleRecordResult: with data it
 * switches the button icon, starts the recorder and runs the chronometer, and without data it
 * clears the recording flag and stops. The recorder's success callback copies the finished file
 * into the app's video folder, passes it to MediaUtils.scanFile, deletes the source and shows a
 * toast. The recording field is the state these steps share.
 */
package com.ixlevel.vedio.editor.activity;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ca.hsix.R;
import com.ixlevel.vedio.editor.App;
import com.ixlevel.vedio.editor.notification.NotificationHelper;
import com.ixlevel.vedio.editor.ad.AdActivity;
import com.ixlevel.vedio.editor.utils.FileUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.utils.MediaUtils;
import com.quexin.pickmedialib.utils.permission.PermissionUtils;

import e.d.a.a.b;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LupinActivity extends AdActivity {


    /**
     * 点击录屏按钮的控件
     */
    private View clickedView;
    /**
     * 是否录屏
     */
    private boolean recording;

    /**
     * 开始录制，录制成功后保存视频
     */
    private void startMediaRecorder() {
        // Hands the chronometer and a callback to e.d.a.b.b.e().g; when the callback's b(File)
        // fires, the file is saved and recording is cleared.
        Log.d("LuPinFragment", "doMediaRecorderStart");
        e.d.a.b.b.e().g((Chronometer) findViewCached(com.ixlevel.vedio.editor.R.id.chronometer), true, new b() {
            @Override
            public void b(File file) {
                super.b(file);
                Log.d("LuPinFragment", "MediaProjectionHelper onSuccess");
                File absoluteFile = file.getAbsoluteFile();
                System.out.println(absoluteFile);
                Log.d("LuPinFragment", "file.absoluteFile " + file.getAbsoluteFile());
                String outPath;
                String inPath = file.getAbsolutePath();
                // The target is the video folder plus "/vid_", TimeUtils.getTimeName() and ".mp4",
                // e.g. <videoPath>/vid_<name>.mp4; the copy has to come before the source file is
                // deleted below.
                outPath = App.getInstance().getVideoPath() + "/vid_" + com.quexin.pickmedialib.util.TimeUtils.getTimeName() + ".mp4";
                FileUtils.copyFile(inPath, outPath);
                MediaUtils.scanFile(mActivity, outPath);
                recording = false;
                FileUtils.deleteFile(file.getAbsolutePath());
                Toast.makeText(mActivity, "录屏已保存！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 开始屏幕捕获
     */
    private void startProjection() {
        // recording is set before the call, so the next granted button press takes the stop
        // branch.
        recording = true;
        e.d.a.b.b.e().h(this);
    }

    /**
     * 停止屏幕捕获
     */
    private void stopProjection() {
        // Does not clear recording; that happens in the recorder's success callback or in
        // handleRecordResult when data is null.
        e.d.a.b.b.e().j(this);
    }

    private static final void onBackClick(LupinActivity activity, View it) {
        activity.finish();
    }
    private final void initNotification() {
        // createNotification is passed as a lambda, so the notification is built only when that
        // lambda is invoked, not here.
        e.d.a.b.b.e().f(() -> createNotification(this));
    }


    /**
     * Wires the record button, registers the notification lambda, and shows the banner ad in the
     * two banner containers.
     */
    private final void setupViews() {
        ((QMUIAlphaImageButton) this.findViewCached(com.ixlevel.vedio.editor.R.id.btnRecord)).setOnClickListener(view -> onRecordButtonClick(this, view));
        this.initNotification();
        this.showBannerAd((FrameLayout) this.findViewCached(com.ixlevel.vedio.editor.R.id.bannerView), (FrameLayout) this.findViewCached(com.ixlevel.vedio.editor.R.id.bannerView2));
    }

    private static final void onRecordButtonClick(LupinActivity activity, View it) {
        // Remembers the pressed view, then requests both permissions with a rationale; the actual
        // start or stop happens only in onGranted.
        activity.clickedView = it;
        Activity mActivity = activity.mActivity;
        PermissionUtils.request(mActivity, "用于录屏并保存", (PermissionUtils.Callback) (new PermissionUtils.Callback() {
            @Override
            public void onDenied() {
                // Denial falls back to the callback interface's default behaviour.
                PermissionUtils.Callback.DefaultImpls.onDenied((PermissionUtils.Callback) this);
            }

            @Override
            public void onGranted() {
                Log.d("LuPinFragment", "permissionSuc");
                Log.d("LuPinFragment", "qib_lz = " + getRecording(activity));
                // A true recording flag means stop: reset the chronometer to now, stop and restore
                // the kai icon. Otherwise projection and recorder start, and the chronometer is
                // started later in handleRecordResult.
                if (getRecording(activity)) {
                    ((Chronometer) activity.findViewCached(com.ixlevel.vedio.editor.R.id.chronometer)).stop();
                    ((Chronometer) activity.findViewCached(com.ixlevel.vedio.editor.R.id.chronometer)).setBase(SystemClock.elapsedRealtime());
                    stopProjectionFrom(activity);
                    ((QMUIAlphaImageButton) activity.findViewCached(com.ixlevel.vedio.editor.R.id.btnRecord)).setImageResource(R.mipmap.kai);
                } else {
                    startProjectionFrom(activity);
                    startMediaRecorderFrom(activity);
                }

            }
        }), "android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
    }

    /**
     * Static accessors through which the lambdas and anonymous callbacks read and drive this
     * activity's private state.
     */
    public static final boolean getRecording(LupinActivity activity) {
        return activity.recording;
    }

    public static final Activity getActivity(LupinActivity activity) {
        return activity.mActivity;
    }

    public static final void startMediaRecorderFrom(LupinActivity activity) {
        activity.startMediaRecorder();
    }

    public static final void startProjectionFrom(LupinActivity activity) {
        activity.startProjection();
    }

    public static final void stopProjectionFrom(LupinActivity activity) {
        activity.stopProjection();
    }

    public static final void setRecording(LupinActivity activity, boolean recording) {
        activity.recording = recording;
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_luping;
    }


    @Override
    protected void initData() {
        ((QMUITopBarLayout) this.findViewCached(com.ixlevel.vedio.editor.R.id.topBar)).setTitle("录屏");
        ((QMUITopBarLayout) this.findViewCached(com.ixlevel.vedio.editor.R.id.topBar)).addLeftBackImageButton().setOnClickListener(view -> onBackClick(this, view));
        this.setupViews();
    }

    /**
     * Ongoing notification whose ticker and text are the service_start string; setDefaults(-1)
     * equals Notification.DEFAULT_ALL.
     */
    private static final Notification createNotification(LupinActivity activity) {
        String string = activity.getString(R.string.service_start);
        return NotificationHelper.getInstance().buildSystemNotification().setOngoing(true).setTicker(string).setContentText(string).setDefaults(-1).build();

    }

    /**
     * Per-activity cache of views keyed by resource ID, filled lazily by findViewCached.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Returns the cached view or looks it up with findViewById. Only non-null results are stored,
     * so an ID missing from the layout is looked up again on every call and yields null.
     */
    public View findViewCached(int id) {

        Map<Integer, View> cache = viewCache;
        View view = cache.get(id);
        if (view == null) {
            view = findViewById(id);

            if (view != null) {
                cache.put(id, view);
            } else {
                view = null;
            }
        }

        return view;
    }


    /**
     * 对录屏返回数据处理。
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回的数据
     */
    public final void handleRecordResult(int requestCode, int resultCode, Intent data) {

        Log.d("LuPinFragment", "luping data" + data);
        // Non-null data: show the stop_lz icon, pass the result to e.d.a.b.b.e().d, start the
        // recorder and restart the chronometer from now. Null data: clear the flag, stop, and call
        // e.d.a.b.b.e().i().
        if (data != null) {
            Log.d("LuPinFragment", "luping 开始录屏");
            ((QMUIAlphaImageButton) this.findViewCached(com.ixlevel.vedio.editor.R.id.btnRecord)).setImageResource(R.mipmap.stop_lz);
            e.d.a.b.b.e().d(requestCode, resultCode, data, true, true);
            this.startMediaRecorder();
            ((Chronometer) this.findViewCached(com.ixlevel.vedio.editor.R.id.chronometer)).setBase(SystemClock.elapsedRealtime());
            ((Chronometer) this.findViewCached(com.ixlevel.vedio.editor.R.id.chronometer)).start();
        } else {
            Log.d("LuPinFragment", "luping 停止屏幕录制");
            recording = false;
            this.stopProjection();
            e.d.a.b.b.e().i();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is forwarded here, whatever its requestCode.
        handleRecordResult(requestCode, resultCode, data);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, whether or not a recording is active.
        this.stopProjection();
    }

}
