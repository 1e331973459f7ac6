/*
 * Creates a script. The save button builds a new TaibenModel from the two fields and stores it
 * with LitePal. It then posts RefreshMainEvent("Create", id) and closes the screen, so one tap
 * adds one row. Leaving through the back button stores nothing.
 */
package com.ixlevel.vedio.editor.activity

import android.content.Context
import com.ca.hsix.R
import com.ixlevel.vedio.editor.base.BaseActivity
import com.ixlevel.vedio.editor.entity.RefreshMainEvent
import com.ixlevel.vedio.editor.entity.TaibenModel
import kotlinx.android.synthetic.main.activity_taiben.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class ModifyTaibenActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity<ModifyTaibenActivity>()
        }
    }

    override fun getLayoutId() = R.layout.activity_taiben

    override fun initData() {
        topBar.setTitle("新建台本")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightTextButton("保存", R.id.top_bar_right_text).setOnClickListener {
            val model = TaibenModel()
            model.title = et_title.text.toString()
            model.content = et_content.text.toString()
            model.save()
            // Posted only after save(), so the row exists when listeners look it up by id.
            EventBus.getDefault().post(RefreshMainEvent("Create", model.id))
            finish()
        }
    }
}
