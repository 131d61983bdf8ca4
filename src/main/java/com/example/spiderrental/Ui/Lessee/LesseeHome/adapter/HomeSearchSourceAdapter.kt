/*
 * Binds source options as single-choice chips, using ImgText's text and isSelect where the filter
 * adapter uses HomeTypeBean's fields, and sharing paintChip for the colours.
 */
package com.example.spiderrental.Ui.Lessee.LesseeHome.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.R
import com.example.spiderrental.Util.ItemOnClickListenter

/**
 * Source chips (全部/个人/企业) of the filter popup; single choice, like HomeSearchFilteAdapter.
 */
class HomeSearchSourceAdapter : BaseQuickAdapter<ImgText, BaseViewHolder>(R.layout.item_home_search_filte) {
    private var itemListener: ItemOnClickListenter<ImgText>? = null

    fun setListener(listener: ItemOnClickListenter<ImgText>) {
        itemListener = listener
    }

    override fun convert(helper: BaseViewHolder?, item: ImgText?) {
        helper?.setText(R.id.ItemFilteTlt, item?.text)
        paintChip(helper, item?.isSelect == true)
        helper?.itemView?.setOnClickListener {
            // Only the tapped item, compared by identity, stays selected, and every other item in
            // data is cleared.
            for (bean in data) {
                bean.isSelect = bean === item
            }
            notifyDataSetChanged()
            // The listener runs after the repaint, so it sees the new selection flags.
            itemListener?.ItemOnClick(helper.itemView, item, helper.layoutPosition)
        }
    }
}
