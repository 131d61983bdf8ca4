/*
 * Same binding as the credit list but for LessorIntegralBean.IntegralBean rows, filling the shared
 * integral list layout with remark, time and signed amount.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LessorIntegralBean
import com.example.spiderrental.R

class MyIntegralAdapter() : BaseQuickAdapter<LessorIntegralBean.IntegralBean, BaseViewHolder>(R.layout.item_integral_list) {

    override fun convert(helper: BaseViewHolder?, item: LessorIntegralBean.IntegralBean?) {
        helper?.setText(R.id.MyIntegralTlt, item?.remark)
        helper?.setText(R.id.MyIntegralTime, item?.time)
        // Status 1 shows e.g. "+5"; any other status shows "-5" for the same integral.
        if (item?.status == 1) {
            helper?.setText(R.id.MyIntegralNumber, "+" + item.integral)
        } else {
            helper?.setText(R.id.MyIntegralNumber, "-" + item?.integral)
        }

    }
}
