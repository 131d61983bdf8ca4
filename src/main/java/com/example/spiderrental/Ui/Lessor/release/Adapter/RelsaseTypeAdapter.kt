/*
 * Shows each HomeTypeBean's name in a row with the IvNext view hidden. It passes every tap to an
 * optional listener, along with the row view, the item and its current position.
 */
package com.example.spiderrental.Ui.Lessor.release.Adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.R
import com.example.spiderrental.Util.ItemOnClickListenter

class RelsaseTypeAdapter : BaseQuickAdapter<HomeTypeBean, BaseViewHolder>(R.layout.item_my_fragment_imgtext) {
    /**
     * This stays null until setListener is called, and taps do nothing while it is null.
     */
    private var listener: ItemOnClickListenter<HomeTypeBean>? = null
    fun setListener(l: ItemOnClickListenter<HomeTypeBean>?) { listener = l }

    override fun convert(helper: BaseViewHolder?, item: HomeTypeBean?) {
        helper?.setText(R.id.mTxtConten, item?.name)
        // With visible set to false, IvNext is set to GONE, so it takes up no space in the row.
        helper?.setGone(R.id.IvNext, false)
        helper!!.itemView.setOnClickListener {
            if (listener != null) {
                listener?.ItemOnClick(helper.itemView, item, helper.layoutPosition)
            }
        }
    }
}
