/*
 * Binds booking items into rows with the booking member's round avatar, name, phone and booking
 * time. The public type switches the status text and buttons: 1 shows "待处理" with both buttons, and
 * any other value shows "已拒绝" and hides them.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Api.ConstantsKey
import com.example.spiderrental.Bean.LesseeReservationBean
import com.example.spiderrental.R
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.ItemOnClickListenter

/**
 * Landlords' bookings on the user's rent requests. With type 1 each row offers refuse
 * (TvContactIsNo) and agree (TvContactIsOk), both reported to itemOnClickListenter with the
 * tapped view; type -1 lists refused ones without buttons.
 */
class ReservationMyAdapter : BaseQuickAdapter<LesseeReservationBean, BaseViewHolder>(R.layout.item_reservation_my) {
    /**
     * Read at bind time, so after it changes, rows must be bound again before they show the new
     * mode.
     */
    var type = 1
    var itemOnClickListenter: ItemOnClickListenter<LesseeReservationBean>? = null

    override fun convert(helper: BaseViewHolder, item: LesseeReservationBean) {
        // A null member or litpic gives "", which becomes the base URL alone.
        val litpic = item.member?.litpic ?: ""
        GlideHelper.setRoundPsth(if (litpic.startsWith("http")) litpic else ConstantsKey.BaseUrl + litpic, helper.getView(R.id.mIvMemberPs))
        helper.setText(R.id.mTvMemberName, item.member?.name)
        helper.setText(R.id.mTvMemberPhone, item.member?.mobile)
        helper.setText(R.id.mTvReservationTime, "预约时间：${item.time}")
        helper.setText(R.id.mTvReservationStatus, if (type == 1) "待处理" else "已拒绝")
        helper.setGone(R.id.TvContactIsNo, type == 1)
        helper.setGone(R.id.TvContactIsOk, type == 1)
        // Both buttons call the same listener, which tells refuse from agree by the id of the view
        // passed in.
        helper.getView<android.view.View>(R.id.TvContactIsNo)?.setOnClickListener {
            itemOnClickListenter?.ItemOnClick(it, item, helper.layoutPosition)
        }
        helper.getView<android.view.View>(R.id.TvContactIsOk)?.setOnClickListener {
            itemOnClickListenter?.ItemOnClick(it, item, helper.layoutPosition)
        }
    }
}
