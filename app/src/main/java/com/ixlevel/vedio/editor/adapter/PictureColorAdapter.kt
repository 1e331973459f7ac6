/*
 * Shows colour swatches and keeps one selected by index, starting at the first. checkData returns
 * that colour. selectPosition moves the check mark and rebinds the two rows.
 */
package com.ixlevel.vedio.editor.adapter

import com.ca.hsix.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PictureColorAdapter(colors: List<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_video_color, colors.toMutableList()) {
    private var selected = 0

    /** The selected colour. */
    val checkData: Int
        get() = getItem(selected)

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setBackgroundColor(R.id.v_color, item)
        // The check view shows only on the row whose position matches selected.
        holder.setVisible(R.id.v_check, holder.layoutPosition == selected)
    }

    /** Selects the colour at [position]; false when it already was selected. */
    fun selectPosition(position: Int): Boolean {
        // Returns false for a repeat tap, so callers can skip redundant work.
        if (position == selected) return false
        val old = selected
        selected = position
        notifyItemChanged(old)
        notifyItemChanged(position)
        return true
    }
}
