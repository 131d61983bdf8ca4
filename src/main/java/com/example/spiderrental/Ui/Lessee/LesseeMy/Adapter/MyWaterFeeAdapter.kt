/*
 * Binds booking items, each wrapping a house, into rows with the house summary, the booking time
 * and a status text set by the constructor's type. Only type 1 shows the cancel view, and its taps
 * go with the item and position to the listener set through setlistenter.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Api.ConstantsKey
import com.example.spiderrental.Bean.LeesseeMyWaterFeeBean
import com.example.spiderrental.R
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.ItemOnClickListenter

/**
 * The user's viewing bookings. type is the tab's status: 1 booked (with a cancel button that goes
 * to the listener), -1 refused, 0 cancelled.
 */
class MyWaterFeeAdapter(private val type: Int) : BaseQuickAdapter<LeesseeMyWaterFeeBean, BaseViewHolder>(R.layout.item_my_water_fee) {
    private var listenter: ItemOnClickListenter<LeesseeMyWaterFeeBean>? = null

    fun setlistenter(listenter: ItemOnClickListenter<LeesseeMyWaterFeeBean>) {
        this.listenter = listenter
    }

    override fun convert(helper: BaseViewHolder, item: LeesseeMyWaterFeeBean) {
        // A missing house or litpic gives "", which then gets the base URL prefix. With house
        // null, the text fields print "null", e.g. "null/null/null/总null".
        val litpic = item.house?.litpic ?: ""
        GlideHelper.setPsth(if (litpic.startsWith("http")) litpic else ConstantsKey.BaseUrl + litpic, helper.getView(R.id.mIvHousePs))
        helper.setText(R.id.mTvHouseTlt, item.house?.title)
        helper.setText(R.id.mTvHouseMsg, "${item.house?.area}/${item.house?.apartment}/${item.house?.dir}/总${item.house?.title_floor}")
        helper.setText(R.id.mTvHouseMoney, "${item.house?.money}元/月")
        helper.setText(R.id.mTvReservationTime, "预约时间：${item.time}")
        // Any type other than 1 or -1, including 0, reads as cancelled.
        helper.setText(R.id.mTvReservationStatus, when (type) { 1 -> "预约中"; -1 -> "已拒绝"; else -> "已取消" })
        helper.setGone(R.id.mTvReservationCancel, type == 1)
        // Without a listener, cancel taps do nothing.
        helper.getView<android.view.View>(R.id.mTvReservationCancel)?.setOnClickListener {
            listenter?.ItemOnClick(it, item, helper.layoutPosition)
        }
    }
}
