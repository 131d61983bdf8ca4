/*
 * Binds bill items into rows and shows a group heading above the rows flagged IsHead.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.Hist
import com.example.spiderrental.R

/**
 * Bill rows: current bills (HouseStatus 1) then history (HouseStatus 2). The first row of each
 * group (IsHead) shows the group title.
 */
class RentBillAdapter : BaseQuickAdapter<Hist, BaseViewHolder>(R.layout.item_rent_bill) {
    override fun convert(helper: BaseViewHolder, item: Hist) {
        // IsHead must be exactly true; null or false hides the heading.
        helper.setGone(R.id.mTvBillGroup, item.IsHead == true)
        // HouseStatus 1 titles the current group, and any other value, not only 2, titles the
        // history group.
        helper.setText(R.id.mTvBillGroup, if (item.HouseStatus == 1) "本期账单" else "历史账单")
        helper.setText(R.id.mTvBillTlt, item.title)
        helper.setText(R.id.mTvBillMsg, "${item.region} ${item.house_area}")
        helper.setText(R.id.mTvBillMoney, "${item.money}元/月")
    }
}
