/*
 * Plays a video behind a drawing view and burns the drawing into a new copy of the video. When
 * checkVideoPath() passes, initData starts playback and wires the paint controls. The first
 * prepared callback fits graffitiView to the video's aspect ratio and records the video's pixel
 * size. The colour list, eraser button and seekbar change only graffitiView's colour, mode and
 * widths. processVideo scales the drawing to that recorded size on a worker thread, saves it, and
 * starts an FFmpeg overlay from the UI thread.
 */
package com.ixlevel.vedio.editor.activity

import Jni.NativeHelper
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.media.MediaPlayer
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ca.hsix.R
import com.ixlevel.vedio.editor.App
import com.ixlevel.vedio.editor.adapter.PictureColorAdapter
import com.ixlevel.vedio.editor.utils.FileUtils
import com.ixlevel.vedio.editor.util.PictureColors
import com.quexin.pickmedialib.ImageUtils
import kotlinx.android.synthetic.main.activity_fun_graffiti.*
import media.FFmpegRunner
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class GraffitiActivity : BaseFunActivity() {

    companion object {
        /**
         * Launches the screen with the extras videoPath, title and isshow.
         */
        fun start(
            context: Context,
            videoPath: String,
            title: String,
            isshow: Boolean
        ) {
            context.startActivity<GraffitiActivity>(
                "videoPath" to videoPath,
                "title" to title,
                "isshow" to isshow
            )
        }
    }

    override fun getLayoutId() = R.layout.activity_fun_graffiti

    /**
     * Playback position in milliseconds, written only in onPause while playing and read back by
     * the prepared listener and onResume.
     */
    private var savedPosition = 0

    override fun initData() {
        initTopBar(topBar)

        if (checkVideoPath()) {
            initPlayer()
            showBannerAd(m_ad_layout, adContainer)
        }
    }

    private fun initPlayer() {
        // Seeks and starts here as well, so any later preparation resumes at savedPosition; sizing
        // runs every time but acts only once.
        videoView.setOnPreparedListener {
            if (!videoView.isPlaying) {
                videoView.seekTo(savedPosition)
                videoView.start()
            }

            onVideoPrepared(it)
        }

        playVideo(videoView, videoPath)
        setupPaintControls()
    }

    /**
     * Set after the first sizing, so later preparations keep the graffiti layout and drawing size.
     */
    private var sized = false
    private fun onVideoPrepared(mp: MediaPlayer) {

        if (sized) {
            return
        }

        videoWidth = mp.videoWidth
        videoHeight = mp.videoHeight

        val layoutParams = graffitiView.layoutParams
        // Fits the video's ratio inside the view's bounds: a 1920x1080 video (1.78) in a 1080x1500
        // view (0.72) fills the width, 1080, with height 1080 / 1.78 = 607; a taller video keeps
        // the view's height instead.
        val videoRatio = 1f * videoWidth / videoHeight
        val viewRatio = 1f * graffitiView.width / graffitiView.height

        if (videoRatio > viewRatio) {
            layoutParams.width = graffitiView.width
            layoutParams.height = (graffitiView.width / videoRatio).toInt()
        } else {
            layoutParams.width = (videoRatio * graffitiView.height).toInt()
            layoutParams.height = graffitiView.height
        }

        graffitiView.layoutParams = layoutParams
        // The drawing surface matches the laid-out view, which is the size processVideo scales
        // from.
        graffitiView.setGraffitiSize(layoutParams.width, layoutParams.height)

        sized = true
    }

    private var videoHeight: Int = 0
    private var videoWidth: Int = 0

    private fun setupPaintControls() {

        graffitiView.setColor(Color.BLACK)

        val colorAdapter = PictureColorAdapter(PictureColors.colors())
        // The colour changes only when selectPosition returns true for the tapped item.
        colorAdapter.setOnItemClickListener { _, _, position ->
            if (colorAdapter.selectPosition(position)) {
                graffitiView.setColor(colorAdapter.checkData)
            }
        }

        rvColors.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (rvColors.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rvColors.adapter = colorAdapter

        ib_eraser.setOnClickListener {
            ib_eraser.isSelected = !ib_eraser.isSelected
            graffitiView.isEraser = ib_eraser.isSelected
            // Switching mode moves the seekbar to the width stored for that mode (progress is
            // width - 5).
            seekbar.progress = if (ib_eraser.isSelected) {
                ib_eraser.setImageResource(R.mipmap.ic_graffiti_rubber_select)
                graffitiView.eraserWidth
            } else {
                ib_eraser.setImageResource(R.mipmap.ic_graffiti_rubber)
                graffitiView.graffitiWidth
            }.toInt() - 5
        }

        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Displayed width is progress plus 5, so progress 0 reads 5.
                tv_paint_width.text = "粗细：" + (progress + 5)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // Width is committed only when the finger lifts, and only for the active mode.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (graffitiView.isEraser) {
                    graffitiView.eraserWidth = (seekbar.progress + 5).toFloat()
                    return
                }

                graffitiView.graffitiWidth = (seekbar.progress + 5).toFloat()
            }
        })
    }


    /**
     * Returns with a tip when graffitiView reports nothing drawn; otherwise pauses playback and
     * shows loading before the export work.
     */
    override fun processVideo() {
        if (!graffitiView.isPaint) {
            showTip(topBar, "未添加涂鸦，无需保存")
            return
        }

        if (videoView.isPlaying) {
            videoView.pause()
        }

        showLoading("")

        thread {
            // 将涂鸦缩放到视频尺寸，再用 FFmpeg 叠加到视频上
            val paintBit = graffitiView.paintBit

            val matrix = Matrix()
            // Scales the drawing from view size to video pixels: a 1080x607 drawing over a
            // 1920x1080 video gets factors of about 1.78 on both axes.
            matrix.postScale(videoWidth * 1f / paintBit.width, videoHeight * 1f / paintBit.height)
            val bitmap =
                Bitmap.createBitmap(paintBit, 0, 0, paintBit.width, paintBit.height, matrix, true)
            val path =
                ImageUtils.saveBitmap(
                    this,
                    bitmap,
                    App.getInstance().cacheTempPath
                )

            val dir = App.getInstance().cachePath
            val fileName = FileUtils.createFileName()
            // Keeps the source extension, so b.mp4 yields video_<name>.mp4 in the cache directory.
            val extension = videoPath.substring(videoPath.lastIndexOf("."))
            val destPath = "$dir/video_$fileName$extension"

            // FFmpeg's overlay draws the second input, the saved drawing, at the top-left of each
            // frame of the first; at full frame size it covers the whole picture.
            val cmd =
                "-i $videoPath -i $path -filter_complex overlay $destPath"

            // The FFmpeg run starts on the main thread with the source duration and a callback
            // bound to destPath.
            runOnUiThread {
                FFmpegRunner.execCmd(
                    cmd,
                    NativeHelper.getDuration(videoPath),
                    createProcessCallback(destPath)
                )
            }
        }
    }


    /**
     * Saves the position before pausing; if already paused, the earlier value stays.
     */
    override fun onPause() {
        if (videoView.isPlaying) {
            savedPosition = videoView.currentPosition
            videoView.pause()
        }

        super.onPause()
    }


    override fun onResume() {
        super.onResume()

        if (!videoView.isPlaying) {
            videoView.seekTo(savedPosition)
            videoView.start()
        }
    }


}
