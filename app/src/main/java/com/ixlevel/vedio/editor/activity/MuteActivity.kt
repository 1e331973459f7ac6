/*
 * Plays the chosen video with a button that silences playback and, on save, runs an FFmpeg command
 * that copies the video stream and drops the audio into a new cache file. The mute button's
 * selected state is the one source of truth: it picks the icon and the player volume, and decides
 * whether processVideo does any work. Playback position is stored in onPause and restored both in
 * onResume and when the player becomes prepared.
 */
package com.ixlevel.vedio.editor.activity

import Jni.NativeHelper
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.view.View
import android.widget.Toast
import com.ca.hsix.R
import com.ixlevel.vedio.editor.App
import com.ixlevel.vedio.editor.utils.FileUtils
import kotlinx.android.synthetic.main.activity_fun_mute.*
import media.FFmpegRunner
import org.jetbrains.anko.startActivity

class MuteActivity : BaseFunActivity() {

    /**
     * Playback position in milliseconds, taken in onPause and sought to on resume or prepare.
     */
    private var savedPosition = 0
    private var mediaPlayer: MediaPlayer? = null

    companion object Launcher {
        /**
         * The path, title and flag travel as extras under the keys "videoPath", "title" and
         * "isshow".
         */
        fun start(context: Context, path: String, title: String, isShow: Boolean) {
            context.startActivity<MuteActivity>(
                "videoPath" to path,
                "title" to title,
                "isshow" to isShow,
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_mute
    }

    override fun initData() {
        initTopBar(topBar)
        // Listeners and the banner ad are set up only when checkVideoPath returns true; otherwise
        // nothing plays.
        if (checkVideoPath()) {
            setupListeners()
            showBannerAd(adContainer, extraAdContainer)
        }
    }

    private fun setupListeners() {
        videoView.setOnPreparedListener(::onVideoPrepared)
        playVideo(videoView, videoPath)
        muteButton.setOnClickListener(::onMuteClicked)
    }

    private fun onVideoPrepared(player: MediaPlayer) {
        val videoView = videoView
        // The guard stops a second prepare from seeking back while the video is already playing.
        if (!videoView.isPlaying) {
            videoView.seekTo(savedPosition)
            videoView.start()
        }
        // Kept for volume changes; until the video is prepared it is null, and the mute toggle
        // only swaps the icon. A new player (after leaving and returning) keeps the muted state.
        mediaPlayer = player
        if (muteButton.isSelected) {
            player.setVolume(0f, 0f)
        }
    }

    private fun onMuteClicked(v: View) {
        muteButton.isSelected = !muteButton.isSelected
        if (muteButton.isSelected) {
            muteButton.setImageResource(R.mipmap.ic_mute_c)
            mediaPlayer?.setVolume(0f, 0f)
        } else {
            muteButton.setImageResource(R.mipmap.ic_mute)
            val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
            // Unmuting maps the music stream level to a player volume by dividing by 10, e.g.
            // stream level 7 gives 0.7f on both channels.
            mediaPlayer?.setVolume(
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / 10f,
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / 10f
            )
        }
    }

    override fun processVideo() {
        // Not muted means nothing changed, so it warns and returns without starting FFmpeg.
        if (!muteButton.isSelected) {
            Toast.makeText(this, "未修改，无需保存！", Toast.LENGTH_SHORT).show()
            return
        }
        showLoading("处理中...")

        val cachePath = App.getInstance().cachePath
        val path = FileUtils.createFileName()
        val fileExtension = videoPath.substring(videoPath.lastIndexOf("."))
        // For a source such as "/x/clip.mp4" this gives "<cachePath>/video_<name>.mp4", keeping
        // the original extension.
        val outPath = "$cachePath/video_$path$fileExtension"
        // Copy the video stream unchanged and drop the audio track
        val cmd = "-i $videoPath -vcodec copy -an $outPath"
        // outPath is handed to createProcessCallback, so the result file path travels with the
        // callback.
        FFmpegRunner.execCmd(cmd, NativeHelper.getDuration(videoPath), createProcessCallback(outPath))
    }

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
