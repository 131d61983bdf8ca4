/*
 * Binds bill items into cells showing the start time and the amount with a yen prefix, and reports
 * each tap to the listener set through setlistenter.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.Bill
import com.example.spiderrental.R
import com.example.spiderrental.Util.ItemOnClickListenter

/**
 * Horizontal strip of payable monthly bills; a tap goes to the listener.
 */
class RentBillHeadRecyclerAdapter : BaseQuickAdapter<Bill, BaseViewHolder>(R.layout.item_rent_bill_month) {
    private var listenter: ItemOnClickListenter<Bill>? = null

    fun setlistenter(listenter: ItemOnClickListenter<Bill>) {
        this.listenter = listenter
    }

    override fun convert(helper: BaseViewHolder, item: Bill) {
        helper.setText(R.id.mTvBillMonth, item.start_time)
        helper.setText(R.id.mTvBillMoney, "￥${item.money}")
        // The listener gets the cell view, the bill and its layout position. Without a listener,
        // taps do nothing.
        helper.itemView?.setOnClickListener {
            listenter?.ItemOnClick(it, item, helper.layoutPosition)
        }
    }
}
