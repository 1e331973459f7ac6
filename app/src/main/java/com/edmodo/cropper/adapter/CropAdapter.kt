package com.edmodo.cropper.adapter

import android.graphics.Color
import com.ca.hsix.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.edmodo.cropper.b.a

/** The crop ratio choices; the selected one shows in the colour given to f(). */
class CropAdapter : BaseQuickAdapter<a, BaseViewHolder>(
    R.layout.item_crop_ratio,
    mutableListOf(a("自由", 1, 1, false), a("1:1", 1, 1, true), a("3:4", 3, 4, true),
        a("4:3", 4, 3, true), a("9:16", 9, 16, true), a("16:9", 16, 9, true))
) {
    fun interface Listener {
        fun onSelected(item: a)
    }

    private var color = Color.WHITE
    private var selected = 0

    fun f(color: Int) {
        this.color = color
    }

    fun g(listener: Listener) {
        setOnItemClickListener { _, _, position ->
            val old = selected
            selected = position
            notifyItemChanged(old)
            notifyItemChanged(position)
            listener.onSelected(getItem(position))
        }
    }

    override fun convert(holder: BaseViewHolder, item: a) {
        holder.setText(R.id.tv_ratio, item.c())
        holder.setTextColor(R.id.tv_ratio, if (holder.layoutPosition == selected) color else Color.WHITE)
    }
}
