/*
 * Binds filter options as chips that act as a single-choice group. paintChip, defined here and
 * also used by HomeSearchSourceAdapter, colours a chip by its selected state. The listener set
 * through setListener, if any, hears each tap after the list has been repainted.
 */
package com.example.spiderrental.Ui.Lessee.LesseeHome.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.R
import com.example.spiderrental.Util.ItemOnClickListenter

/**
 * Option chips of the search popups. One choice per list: a tap selects that option, clears the
 * others, repaints and reports the option to the listener.
 */
class HomeSearchFilteAdapter : BaseQuickAdapter<HomeTypeBean, BaseViewHolder>(R.layout.item_home_search_filte) {
    private var itemListener: ItemOnClickListenter<HomeTypeBean>? = null

    fun setListener(listener: ItemOnClickListenter<HomeTypeBean>) {
        itemListener = listener
    }

    override fun convert(helper: BaseViewHolder?, item: HomeTypeBean?) {
        helper?.setText(R.id.ItemFilteTlt, item?.name)
        paintChip(helper, item?.isSelected == true)
        helper?.itemView?.setOnClickListener {
            // Identity comparison marks exactly the tapped bean as selected, even if another bean
            // is equal to it by value. Tapping the chip that is already selected keeps it
            // selected.
            for (bean in data) {
                bean.isSelected = bean === item
            }
            // Every row is repainted because the previous selection may sit in any row.
            notifyDataSetChanged()
            itemListener?.ItemOnClick(helper.itemView, item, helper.layoutPosition)
        }
    }
}

/** Selected chips are yellow with white text, the others grey with dark text. */
internal fun paintChip(helper: BaseViewHolder?, selected: Boolean) {
    helper?.getView<android.widget.TextView>(R.id.ItemFilteTlt)
        ?.setBackgroundColor(Color.parseColor(if (selected) "#FFBB13" else "#F2F2F2"))
    helper?.setTextColor(R.id.ItemFilteTlt, Color.parseColor(if (selected) "#FFFFFF" else "#333333"))
}
