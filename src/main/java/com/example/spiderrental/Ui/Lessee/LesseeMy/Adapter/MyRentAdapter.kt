/*
 * Binds house list items into rows showing the cover, title, size/layout/facing/floors and monthly
 * rent. A tap starts HouseDetailsActivity with the item's id under "id".
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Api.ConstantsKey
import com.example.spiderrental.Bean.LesseeHomeBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity.HouseDetailsActivity
import com.example.spiderrental.Util.GlideHelper

/**
 * Houses matched to the user's rent requests; a tap opens the house details (extra "id").
 */
class MyRentAdapter : BaseQuickAdapter<LesseeHomeBean.ListBean, BaseViewHolder>(R.layout.item_my_rent) {
    override fun convert(helper: BaseViewHolder, item: LesseeHomeBean.ListBean) {
        // A null litpic becomes "" and then gets ConstantsKey.BaseUrl in front because it does not
        // start with http. Full http addresses pass through unchanged.
        val litpic = item.litpic ?: ""
        GlideHelper.setPsth(if (litpic.startsWith("http")) litpic else ConstantsKey.BaseUrl + litpic, helper.getView(R.id.mIvHousePs))
        helper.setText(R.id.mTvHouseTlt, item.title)
        // Same text format as HomeSearchAdapter's rows: area/apartment/dir/总floors.
        helper.setText(R.id.mTvHouseMsg, "${item.area}/${item.apartment}/${item.dir}/总${item.title_floor}")
        helper.setText(R.id.mTvHouseMoney, "${item.money}元/月")
        helper.itemView?.setOnClickListener {
            mContext.startActivity(Intent(mContext, HouseDetailsActivity::class.java).putExtra("id", item.id))
        }
    }
}
