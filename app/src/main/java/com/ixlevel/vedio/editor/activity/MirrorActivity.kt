/*
 * Previews a video in a square TextureView, flipped left to right, and exports a mirrored copy
 * through FFmpeg. Playback starts only once the texture's surface exists: a MediaPlayer is created
 * and prepared, and preparation squares the texture and applies a fitting, flipped transform. The
 * shared matrix holds both the fit and every later flip from the button, and mirrored tracks which
 * way it points. Destroying the surface releases the player and Surface, and processVideo exports
 * only while mirrored is true.
 */
package com.ixlevel.vedio.editor.activity

import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.ca.hsix.R
import com.ixlevel.vedio.editor.App
import com.ixlevel.vedio.editor.utils.FileUtils
import kotlinx.android.synthetic.main.activity_fun_mirror.*
import media.FFmpegInput
import media.FFmpegRunner
import org.jetbrains.anko.startActivity

class MirrorActivity : BaseFunActivity(), TextureView.SurfaceTextureListener {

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
            context.startActivity<MirrorActivity>(
                "videoPath" to videoPath,
                "title" to title,
                "isshow" to isshow
            )
        }
    }

    override fun getLayoutId() = R.layout.activity_fun_mirror

    override fun initData() {
        initTopBar(topBar)

        if (checkVideoPath()) {
            setupMirrorButton()
            showBannerAd(m_ad_layout, adContainer)
        }
    }

    private fun setupMirrorButton() {
        texture.surfaceTextureListener = this

        mirrorButton.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary))
        // Each tap composes one more x flip onto the current matrix about x = videoSize / 2, so
        // two taps cancel; the y pivot is irrelevant because y is scaled by 1.
        mirrorButton.setOnClickListener {
            mirrored = !mirrored
            // 根据需要切换镜像图标的颜色
            mirrorButton.setColorFilter(
                if (mirrored) ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                ) else Color.WHITE
            )
            // 执行镜像效果
            matrix.postScale(-1f, 1f, videoSize / 2, 0f)
            texture.setTransform(matrix)
            texture.postInvalidate()
        }
    }


    private var mediaPlayer: MediaPlayer? = null
    /**
     * Position in milliseconds kept by onPause and used by onResume to seek back.
     */
    private var savedPosition = 0
    /**
     * Side of the square texture in pixels, set in adjustTextureTransform; 0 until the first
     * preparation.
     */
    private var videoSize = 0f
    private val matrix = Matrix()
    /**
     * Sets the button tint, primary colour when true and white when false, and decides whether
     * processVideo exports.
     */
    private var mirrored = true
    override fun onPause() {
        mediaPlayer?.let {
            if (it.isPlaying) {
                savedPosition = it.currentPosition
                mediaPlayer?.pause()
            }
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mediaPlayer?.let {
            if (!it.isPlaying) {
                mediaPlayer?.seekTo(savedPosition)
                mediaPlayer?.start()
            }
        }
    }

    private var surface: Surface? = null

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        println("onSurfaceTextureAvailable")
        // Wraps the SurfaceTexture so MediaPlayer can render into it; released in
        // onSurfaceTextureDestroyed.
        this.surface = Surface(surface)
        // A new player for each surface; onVideoPrepared starts it without seeking, so
        // savedPosition is not applied here.
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setDataSource(videoPath)
        mediaPlayer?.setSurface(this.surface)
        mediaPlayer?.setOnPreparedListener {
            onVideoPrepared(it)
        }
        mediaPlayer?.setOnCompletionListener {
            onVideoCompleted(it)
        }
        mediaPlayer?.prepare() // 请注意，此操作可能需要一段时间

    }

    /**
     * The player is stopped and released before returning true, which lets the TextureView release
     * the SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        println("onSurfaceTextureDestroyed")
        this.surface?.release()
        this.surface = null
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.release()
        }
        mediaPlayer = null
        return true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        println("onSurfaceTextureSizeChanged")
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        println("onSurfaceTextureUpdated")
    }

    private fun onVideoPrepared(mp: MediaPlayer) {

        adjustTextureTransform()

        if (!mediaPlayer!!.isPlaying) {
            mediaPlayer?.start()
        }

    }

    // 将视频缩放到正方形区域内并水平镜像
    private fun adjustTextureTransform() {
        // The smaller side makes the view square: a 1080x1920 texture becomes 1080x1080.
        videoSize = minOf(texture.width, texture.height).toFloat()
        val lp = texture.layoutParams as FrameLayout.LayoutParams
        lp.width = videoSize.toInt()
        lp.height = videoSize.toInt()
        texture.layoutParams = lp


        val videoWidth = mediaPlayer!!.videoWidth.toFloat()
        val videoHeight = mediaPlayer!!.videoHeight.toFloat()
        var scaleX = videoSize / videoWidth

        val scaleY = videoSize / videoHeight

        // TextureView stretches the video to fill the square. preScale undoes that stretch, back
        // to the video's own pixel size, and preTranslate centres it in the square. A new player
        // (after the surface comes back) starts again from the identity.
        matrix.reset()
        // With a 1080 square and a 1920x1080 video, preScale widens the picture back to 1920x1080
        // and preTranslate shifts it by (-420, 0), spanning x -420 to 1500. The later scale of
        // 0.5625 about (540, 540) brings it to x 0 to 1080 and y 236 to 844.
        matrix.preTranslate((videoSize - videoWidth) / 2, (videoSize - videoHeight) / 2)
        matrix.preScale(videoWidth / videoSize, videoHeight / videoSize)

        // The smaller factor is used on both axes so the whole frame fits without distortion.
        if (scaleX >= scaleY) {
            scaleX = scaleY
        }
        // The negative x scale about the square's centre both fits and mirrors the picture. This
        // is why mirrored starts true; a tap that undid the flip is kept.
        matrix.postScale(
            if (mirrored) -scaleX else scaleX, scaleX,
            videoSize / 2, videoSize / 2
        )

        texture.setTransform(matrix)
        texture.postInvalidate()
    }

    /**
     * Loops playback by seeking to 0 and restarting on each completion.
     */
    private fun onVideoCompleted(mp: MediaPlayer) {
        mediaPlayer?.run {
            seekTo(0)
            start()
        }
    }


    override fun processVideo() {
        // Checks only the flag, so an untouched video still exports, since mirrored starts true.
        if (!mirrored) {
            Toast.makeText(this, "未修改，无需保存！", Toast.LENGTH_SHORT).show()
            return
        }

        showLoading("处理中...")

        val cachePath = App.getInstance().cachePath
        val fileName = FileUtils.createFileName()

        val ext = videoPath.substring(videoPath.lastIndexOf("."))
        // Output goes to the cache directory as video_<name> with the source extension; the same
        // path is handed to the callback.
        val outputPath = "$cachePath/video_$fileName$ext"

        val ffmpegInput = FFmpegInput(videoPath)
        ffmpegInput.setOption(0, true)
        FFmpegRunner.exec(ffmpegInput, FFmpegRunner.Output(
            outputPath
        ), createProcessCallback(outputPath))
    }
}
