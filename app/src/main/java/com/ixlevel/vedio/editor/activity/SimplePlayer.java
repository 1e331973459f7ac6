/*
 * Plays a single video whose title and path arrive as the "title" and "rawId" extras written by
 * start. initData runs initPlayer, which titles the bar, gives the path to NiceVideoPlayer with a
 * TxVideoPlayerController, starts playback and shows a banner ad. A back press is first handed to
 * the player while videoPlayer.e() returns true. onDestroy calls into the player library before
 * the activity's own teardown.
 */
package com.ixlevel.vedio.editor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ca.hsix.R;
import com.ixlevel.vedio.editor.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.f_2;

@SuppressLint("NonConstantResourceId")
public class SimplePlayer extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.video_player)
    NiceVideoPlayer videoPlayer;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    /**
     * 初始化播放器
     * 从Intent中获取视频标题和路径，设置播放器并开始播放
     */
    private void initPlayer() {
        String name = getIntent().getStringExtra("title");
        // Despite its key name, "rawId" carries a file path. MyVideoActivity passes item.getPath()
        // here.
        String path = getIntent().getStringExtra("rawId");

        topBar.setTitle(name);
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);

        videoPlayer.setPlayerType(222);
        videoPlayer.l(path, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(name);

        videoPlayer.setController(controller);
        videoPlayer.start();

        // The banner gets two containers: the bound bannerView and bannerView2, which is looked up
        // directly.
        showBannerAd(bannerView, findViewById(R.id.bannerView2));
    }

    /**
     * 返回按钮点击事件
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     *
     * @param context  上下文
     * @param title    视频标题
     * @param rawId    视频路径
     */
    public static void start(Context context, String title, String rawId) {
        Intent starter = new Intent(context, SimplePlayer.class);
        starter.putExtra("title", title);
        starter.putExtra("rawId", rawId);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_play;
    }

    @Override
    protected void initData() {
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        // This player library call runs before super.onDestroy.
        f_2.a().b();
        super.onDestroy();
    }

    @Override
    protected void doOnBackPressed() {
        // When e() returns true, a() handles the back press and the activity stays open. Otherwise
        // the default back handling runs.
        if (videoPlayer != null && videoPlayer.e()) {
            videoPlayer.a();
            return;
        }
        super.doOnBackPressed();
    }
}
