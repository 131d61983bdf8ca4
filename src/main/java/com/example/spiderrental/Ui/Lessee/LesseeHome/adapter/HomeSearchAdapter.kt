/*
 * Binds house list items into rows and starts HouseDetailsActivity with the item's id under "id"
 * on tap. It also defines imageUrl, which the other adapters of this package use to make image
 * paths loadable. A path starting with http passes through, null becomes "", and anything else
 * gets ConstantsKey.BaseUrl in front.
 */
package com.example.spiderrental.Ui.Lessee.LesseeHome.adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Api.ConstantsKey
import com.example.spiderrental.Bean.LesseeHomeBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity.HouseDetailsActivity
import com.example.spiderrental.Util.GlideHelper

/**
 * House rows of the search, nearby and map lists: cover, title, size/layout/facing/floors, up to
 * three highlight tags, rent and landlord type. A tap opens the house details.
 */
class HomeSearchAdapter : BaseQuickAdapter<LesseeHomeBean.ListBean, BaseViewHolder>(R.layout.item_home_search) {
    override fun convert(helper: BaseViewHolder?, item: LesseeHomeBean.ListBean?) {
        // A null holder or item leaves the recycled row unbound.
        if (helper == null || item == null) return
        GlideHelper.setPsth(imageUrl(item.litpic), helper.getView(R.id.ItemHomeSearchImg))
        helper.setText(R.id.ItemHomeSearchTlt, item.title)
        helper.setText(R.id.ItemHomeSearchMsg, "${item.area}/${item.apartment}/${item.dir}/总${item.title_floor}")
        // bright_spot is a comma-separated string, and empty pieces are dropped, so "a,,b," gives
        // [a, b].
        val tags = item.bright_spot.split(",").filter { it.isNotEmpty() }
        val tagIds = intArrayOf(R.id.ItemHomeSearchTagYellow, R.id.ItemHomeSearchTagBlue, R.id.ItemHomeSearchTagGreen)
        // Each of the three tag views is shown only if a tag exists for its slot. With two tags
        // the third view is hidden, and tags past the third are never shown.
        for (i in tagIds.indices) {
            helper.setGone(tagIds[i], i < tags.size)
            if (i < tags.size) helper.setText(tagIds[i], tags[i])
        }
        helper.setText(R.id.ItemHomeSearchMoney, "${item.money}元/月")
        helper.setText(R.id.ItemHomeSearchType, item.is_personal)
        // The listener captures this item, so a recycled row opens the house it currently shows.
        helper.itemView.setOnClickListener {
            mContext.startActivity(Intent(mContext, HouseDetailsActivity::class.java).putExtra("id", item.id))
        }
    }
}

/** Relative image paths are served from the backend host; a missing path gives "". */
internal fun imageUrl(path: String?): String =
    if (path == null || path.startsWith("http")) path ?: "" else ConstantsKey.BaseUrl + path
