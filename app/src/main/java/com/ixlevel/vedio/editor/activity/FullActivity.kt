/*
 * Shows one stored script, looked up by id with LitePal, full screen as its title followed by its
 * content, and can scroll it automatically. A Handler on the main looper scrolls one pixel per
 * message and posts the next step after delay milliseconds, but only while the play button is
 * selected and unseen text remains below. A slide-in controls panel changes font size, scroll
 * speed, text colour and orientation. Each change is applied to the views at once and also stored
 * in the activity's intent, which initData reads its starting values from.
 */
package com.ixlevel.vedio.editor.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.SeekBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.ca.hsix.R
import com.ixlevel.vedio.editor.adapter.ColorAdapter
import com.ixlevel.vedio.editor.base.BaseActivity
import com.ixlevel.vedio.editor.entity.TaibenModel
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIViewHelper

import kotlinx.android.synthetic.main.activity_full.*

import org.jetbrains.anko.startActivity
import org.litepal.LitePal

@SuppressLint("SetTextI18n")
class FullActivity:BaseActivity() {
    private val sizeExtraKey = "size"
    private val speedExtraKey = "speed"
    private val colorExtraKey = "color"
    private val colorPositionExtraKey = "colorPosition"
    /**
     * Milliseconds between one-pixel scroll steps, so a smaller value scrolls faster; 45 is used
     * unless the intent carries a speed.
     */
    private var delay = 45L

    companion object {
        /**
         * 打开全屏台本界面
         *
         * @param id 台本的id
         */
        fun start(context: Context, id: Long) {
            // This key must match the one read in initData.
            context.startActivity<FullActivity>("Id" to id)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_full

    override fun initData() {
        val id = intent.getLongExtra("Id",0)
        // An id of 0 also covers a missing extra, so the screen closes before any view or listener
        // is set up.
        if (id == 0L) {
            finish(); return
        }
        val taibenModelTmp = LitePal.find(TaibenModel::class.java, id)
        tv_content.text = taibenModelTmp.title
        tv_content.append("\n")
        tv_content.append(taibenModelTmp.content)
        tv_content.textSize = intent.getFloatExtra(sizeExtraKey,17F)
        // The background is chosen to contrast with the text colour. Black text gets white, and
        // any other colour gets black; the default -1 equals Color.WHITE, giving white text on
        // black.
        if (intent.getIntExtra(colorExtraKey,-1) == Color.BLACK) {
            ll_parent.setBackgroundColor(Color.WHITE)
        } else {
            ll_parent.setBackgroundColor(Color.BLACK)
        }
        tv_content.setTextColor(intent.getIntExtra(colorExtraKey,-1))
        delay = intent.getLongExtra(speedExtraKey,delay)
        (findViewById<View>(Window.ID_ANDROID_CONTENT) as? ViewGroup)?.getChildAt(0)?.let {
            if (it is SwipeBackLayout) {
                it.setEnableSwipeBack(false)
            }
        }
        ib_back.setOnClickListener { onBackPressed() }

        // Only the selecting branch starts scrolling. Deselecting just clears the flag; the
        // handler sees this on its next message, stops, and restores the play icon.
        ib_play.setOnClickListener {
            // togglePlay
            ib_play.isSelected = ib_play.isSelected.not()
            if (ib_play.isSelected) {
                ib_play.setImageResource(R.mipmap.ic_full_pause)
                // start scroll
                scrollHandler.startScroll()
            }
        }

        ib_controls.setOnClickListener { setControlsVisible(true) }

        // The panel is hidden first. The orientation only flips from an explicit portrait request,
        // so while it is unspecified this button does nothing more.
        ib_landscape.setOnClickListener {
            ib_hide_controls.performClick()
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }

        ib_portrait.setOnClickListener {
            ib_hide_controls.performClick()
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }

        font_size_seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress is offset by 7, so progress 0 gives size 7 and progress 10 gives the
                // default 17.
                tv_font_size_value.text = (progress + 7).toString()
                tv_content.textSize = (progress + 7).toFloat()
                // Chosen settings are written back into this activity's intent under the same keys
                // that initData reads.
                intent.putExtra(sizeExtraKey, (progress + 7).toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        speed_seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                tv_speed_value.text = (progress + 1).toString()
                // Steps 1 to 10 map to 50 down to 5 ms; for example, progress 3 gives step 4 and
                // 55 - 20 = 35 ms.
                delay = (55 - (progress + 1) * 5).toLong()
                intent.putExtra(speedExtraKey, delay)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        // The adapter starts from the saved colour position, or 0 if none was saved.
        val colorAdapter = ColorAdapter(intent.getIntExtra(colorPositionExtraKey,0))
        colorAdapter.setOnItemClickListener { adapter, view, position ->
            if (colorAdapter.selectItem(position)) {
                if (colorAdapter.getItem(position) == Color.BLACK) {
                    ll_parent.setBackgroundColor(Color.WHITE)
                } else {
                    ll_parent.setBackgroundColor(Color.BLACK)
                }
                tv_content.setTextColor(colorAdapter.getItem(position)!!)
                intent.putExtra(colorPositionExtraKey,position)
                intent.putExtra(colorExtraKey,colorAdapter.getItem(position)!!)
            }
        }
        rv_colors.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        (rv_colors.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rv_colors.adapter = colorAdapter

        ib_hide_controls.setOnClickListener { setControlsVisible(false) }

        ib_close_controls.setOnClickListener { setControlsVisible(false) }

        ll_overlay.setOnClickListener { setControlsVisible(false) }
    }

    /**
     * 根据视图可见性设置控制台视图的布局
     *
     * @param visible 是否可见
     */
    private fun setControlsVisible(visible: Boolean) {
        // The panel slides in over 200 ms, and the buttons beneath it are disabled so they cannot
        // be pressed while it is open.
        if (visible) {
            QMUIViewHelper.slideIn(cl_controls, 200 , null, true, QMUIDirection.BOTTOM_TO_TOP)
            ib_back.isEnabled = false
            ib_play.isEnabled = false
            ib_controls.isEnabled = false
        } else {
            QMUIViewHelper.slideOut(cl_controls, 200 , null, true, QMUIDirection.TOP_TO_BOTTOM)
            ib_back.isEnabled = true
            ib_play.isEnabled = true
            ib_controls.isEnabled = true
        }
        // The container and the overlay are shown or hidden together, so a tap on the overlay
        // beside the panel closes it.
        fl_control_container.visibility = if (visible) View.VISIBLE else View.GONE
        ll_overlay.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Because it runs on the main looper, handleMessage can touch the views directly. A message
     * only arrives after startScroll.
     */
    private val scrollHandler = object : Handler(Looper.getMainLooper()) {
        /**
         * 开始滚动
         */
        fun startScroll() {
            sendEmptyMessage(0)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            // One pixel per step means about 1000 / delay pixels per second, roughly 22 at the
            // default 45 ms.
            sv.scrollBy(0, 1)
            // 如果视图完结掉则停止滚动
            if (ib_play.isSelected && sv.getChildAt(0).measuredHeight > sv.scrollY + sv.height) {
                // scroll again
                postDelayed({ startScroll() }, delay)
            } else {
                // stop it
                ib_play.isSelected = false
                ib_play.setImageResource(R.mipmap.ic_full_play)
            }
        }
    }

    override fun onDestroy() {
        // The scroll loop would otherwise go on posting to this screen after it is gone.
        scrollHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Back closes the open controls panel first, and only leaves the screen when the panel is
     * hidden.
     */
    override fun doOnBackPressed() {
        if (cl_controls.visibility == View.VISIBLE) {
            ib_hide_controls.performClick()
        } else {
            super.doOnBackPressed()
        }
    }
}
