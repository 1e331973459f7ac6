/*
 * Lists scripts, binding each title and content into the row's two text views.
 */
package com.ixlevel.vedio.editor.adapter

import com.ca.hsix.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.vedio.editor.entity.TaibenModel

class TaibenAdapter(data: MutableList<TaibenModel>) :
    BaseQuickAdapter<TaibenModel, BaseViewHolder>(R.layout.item_taiben, data) {

    override fun convert(holder: BaseViewHolder, item: TaibenModel) {
        holder.setText(R.id.tv_title, item.title).setText(R.id.tv_content, item.content)
    }
}
