/*
 * Binds rent-request items into rows of region and area, type and layout, rent and description.
 * There are two tap targets. The delete view reports the item and its position to the listener set
 * through setListener. The rest of the row starts ReleaseActivity with the item's id under "id".
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LesseeMyRentMainBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.Release.ReleaseActivity
import com.example.spiderrental.Util.ItemOnClickListenter

/**
 * The user's own rent requests. The delete button goes to the listener; a row tap opens the
 * request in ReleaseActivity's edit mode (extra "id").
 */
class MyRentTopAdapter : BaseQuickAdapter<LesseeMyRentMainBean.ObjBean, BaseViewHolder>(R.layout.item_my_rent_top) {
    private var listener: ItemOnClickListenter<LesseeMyRentMainBean.ObjBean>? = null

    fun setListener(listener: ItemOnClickListenter<LesseeMyRentMainBean.ObjBean>) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: LesseeMyRentMainBean.ObjBean) {
        helper.setText(R.id.mTvRentArea, "${item.region} ${item.house_area}")
        helper.setText(R.id.mTvRentType, "${item.type}/${item.apartment}")
        helper.setText(R.id.mTvRentMoney, "${item.money}元/月")
        helper.setText(R.id.mTvRentDescribe, item.describe)
        // Without a listener, delete taps do nothing. The listener gets the tapped view, the item
        // and its layout position.
        helper.getView<android.view.View>(R.id.mTvRentDelete)?.setOnClickListener {
            listener?.ItemOnClick(it, item, helper.layoutPosition)
        }
        // This row click handles taps that land outside the delete view.
        helper.itemView?.setOnClickListener {
            mContext.startActivity(Intent(mContext, ReleaseActivity::class.java).putExtra("id", item.id))
        }
    }
}
