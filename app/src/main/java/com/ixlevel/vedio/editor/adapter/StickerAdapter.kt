/*
 * Shows the sticker drawables from ThisUtils in a layout given by the caller, which must contain
 * iv_sticker.
 */
package com.ixlevel.vedio.editor.adapter

import com.ca.hsix.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.vedio.editor.util.ThisUtils

class StickerAdapter(layoutRes: Int) : BaseQuickAdapter<Int, BaseViewHolder>(layoutRes, ThisUtils.getStickers().toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.iv_sticker, item)
    }
}
