/*
 * Offers six crop ratios, the first of which, "自由", is not fixed. Exactly one row is selected at a
 * time, tracked by index, and that row's text is drawn in the chosen colour while the rest stay
 * white. Selection changes only through the click handler installed by setOnRatioSelectedListener.
 * Without that call, taps neither move the highlight nor report anything.
 */
package com.edmodo.cropper.adapter

import android.graphics.Color
import com.ca.hsix.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.edmodo.cropper.entity.CropRatio

/** The crop ratio choices; the selected one shows in the colour given to setSelectedColor(). */
class CropAdapter : BaseQuickAdapter<CropRatio, BaseViewHolder>(
    R.layout.item_crop_ratio,
    mutableListOf(
        CropRatio("自由", 1, 1, false), CropRatio("1:1", 1, 1, true), CropRatio("3:4", 3, 4, true),
        CropRatio("4:3", 4, 3, true), CropRatio("9:16", 9, 16, true), CropRatio("16:9", 16, 9, true)
    )
) {
    fun interface Listener {
        fun onSelected(item: CropRatio)
    }

    private var color = Color.WHITE
    /**
     * Starts at 0, so the free ratio is selected until a tap.
     */
    private var selected = 0

    fun setSelectedColor(color: Int) {
        this.color = color
    }

    fun setOnRatioSelectedListener(listener: Listener) {
        setOnItemClickListener { _, _, position ->
            val old = selected
            selected = position
            notifyItemChanged(old)
            notifyItemChanged(position)
            // Called even when the tapped row was already selected, so callers get the same ratio
            // again.
            listener.onSelected(getItem(position))
        }
    }

    override fun convert(holder: BaseViewHolder, item: CropRatio) {
        holder.setText(R.id.tv_ratio, item.name)
        // layoutPosition is the row being bound, for example 2 gives "3:4", which is coloured only
        // if selected == 2.
        holder.setTextColor(R.id.tv_ratio, if (holder.layoutPosition == selected) color else Color.WHITE)
    }
}
