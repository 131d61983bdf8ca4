/*
 * Fills a row of the integral list layout from a LessorCreditBean.IntegralBean: the remark as
 * title, the time, and the integral amount signed by status.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LessorCreditBean
import com.example.spiderrental.R

class MyCreditAdapter() : BaseQuickAdapter<LessorCreditBean.IntegralBean, BaseViewHolder>(R.layout.item_integral_list) {

    override fun convert(helper: BaseViewHolder?, item: LessorCreditBean.IntegralBean?) {
        helper?.setText(R.id.MyIntegralTlt, item?.remark)
        helper?.setText(R.id.MyIntegralTime, item?.time)
        // Only status 1 gets a plus sign, e.g. "+20" for integral 20; every other status,
        // including 0, shows "-20".
        if (item?.status == 1) {
            helper?.setText(R.id.MyIntegralNumber, "+" + item.integral)
        } else {
            helper?.setText(R.id.MyIntegralNumber, "-" + item?.integral)
        }

    }
}
