/*
 * Shows six fixed colours as swatches and marks one by index with a grey row background.
 * selectItem moves the mark and rebinds only the two rows involved.
 */
package com.ixlevel.vedio.editor.adapter

import android.graphics.Color
import com.ca.hsix.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ColorAdapter(private var selected: Int) : BaseQuickAdapter<Int, BaseViewHolder>(
    R.layout.item_tcq_color,
    mutableListOf(Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE)
) {

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setBackgroundColor(R.id.v_color, item)
        // The list has no repeated colours, so looking up the value finds this row's own position.
        holder.itemView.setBackgroundColor(if (getItemPosition(item) == selected) Color.GRAY else Color.TRANSPARENT)
    }

    /** Marks the colour at [position]; false when it already was the selected one. */
    fun selectItem(position: Int): Boolean {
        if (position == selected) return false
        val old = selected
        selected = position
        // Both rows are rebound so the old one turns transparent and the new one grey.
        notifyItemChanged(old)
        notifyItemChanged(position)
        return true
    }
}
