/*
 * Edits a stored script. The row is loaded through LitePal by the "Id" extra, and its title and
 * content fill the two fields. Save writes the fields back and posts RefreshMainEvent("Refresh",
 * id) so list screens can update. A tip is then shown and the screen stays open. The full-screen
 * button opens FullActivity for the same id.
 */
package com.ixlevel.vedio.editor.activity

import android.content.Context
import android.view.View
import com.ca.hsix.R
import com.ixlevel.vedio.editor.base.BaseActivity
import com.ixlevel.vedio.editor.entity.RefreshMainEvent
import com.ixlevel.vedio.editor.entity.TaibenModel
import kotlinx.android.synthetic.main.activity_taiben.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.litepal.LitePal

class DetailsTaibenActivity : BaseActivity() {

    companion object {
        fun start(context: Context, id: Long) {
            // The "Id" key must match the one read in initData.
            context.startActivity<DetailsTaibenActivity>("Id" to id)
        }
    }

    override fun getLayoutId() = R.layout.activity_taiben

    override fun initData() {
        // A missing extra gives 0.
        val model = LitePal.find(TaibenModel::class.java, intent.getLongExtra("Id", 0))
        topBar.setTitle("台本详情")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightTextButton("保存", R.id.top_bar_right_text).setOnClickListener {
            model.title = et_title.text.toString()
            model.content = et_content.text.toString()
            model.save()
            // Posted after save() so listeners reading the row see the new text.
            EventBus.getDefault().post(RefreshMainEvent("Refresh", model.id))
            showTip(topBar, "已保存")
        }
        et_title.setText(model.title)
        et_content.setText(model.content)
        btn_full.visibility = View.VISIBLE
        // Passes model.id, the id read from the stored row.
        btn_full.setOnClickListener { FullActivity.start(this, model.id) }
    }
}
