// Stand-in for NiceVideoPlayer (com.xiao.nicevideoplayer): a player view that plays through Android's MediaPlayer.
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

public class NiceVideoPlayer extends FrameLayout implements SurfaceHolder.Callback {
    private MediaPlayer mediaPlayer;
    private SurfaceHolder holder;
    private String url;
    private boolean fullScreen;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface);
    }

    /** 222: Android's MediaPlayer, the only player here. */
    public void setPlayerType(int type) {
    }

    public void l(String url, Map<String, String> headers) {
        this.url = url;
    }

    public void setController(TxVideoPlayerController controller) {
        controller.player = this;
        addView(controller);
    }

    public void start() {
        f_2.a().current = this;
        mediaPlayer = new MediaPlayer();
        if (holder != null) mediaPlayer.setDisplay(holder);
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        try {
            // The headers passed to l are not used here, while the library hands its headers to
            // the player together with the data source.
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("NiceVideoPlayer", "打开播放器发生错误", e);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public boolean e() {
        return fullScreen;
    }

    public void enterFullScreen() {
        setFullScreen(true, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void a() {
        setFullScreen(false, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The library also hides the action bar and moves the player into the activity's content view
     * to fill the screen; here only the orientation and the full-screen window flag change.
     */
    private void setFullScreen(boolean full, int orientation) {
        fullScreen = full;
        Activity activity = (Activity) getContext();
        activity.setRequestedOrientation(orientation);
        if (full) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    void release() {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
    }
}
