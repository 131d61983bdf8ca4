/*
 * Binds each balance record to a row of the integral list layout, showing its amount signed and
 * coloured by status, next to its remark and time.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.BalanceDetailBean
import com.example.spiderrental.R

//记录列表适配器
class BalanceDetailsAdapter : BaseQuickAdapter<BalanceDetailBean, BaseViewHolder>(R.layout.item_integral_list) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: BalanceDetailBean?) {
        val view = helper?.getView<TextView?>(R.id.MyIntegralNumber)
        // Only status 1 counts as an addition: money 20 with status 1 shows "+20" in red, while
        // any other status shows "-20" in green.
        view?.text = if (item?.status==1) "+${item?.money}" else "-${item?.money}"
        view?.setTextColor(if (item?.status==1) Color.RED else Color.GREEN)
        helper?.setText(R.id.MyIntegralTlt,item?.remark)
        helper?.setText(R.id.MyIntegralTime,item?.time)
    }
}
