/*
 * Binds house list items into grid cards and starts HouseDetailsActivity with the item's id under
 * "id" on tap. Unlike HomeSearchAdapter's rows, the cards leave out the floor count, the highlight
 * tags and the landlord type.
 */
package com.example.spiderrental.Ui.Lessee.LesseeHome.adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LesseeHomeBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity.HouseDetailsActivity
import com.example.spiderrental.Util.GlideHelper

/**
 * House cards of the home grid (two columns): cover, title, size/layout/facing and rent. A tap
 * opens the house details.
 */
class LesseeHomeAdapter : BaseQuickAdapter<LesseeHomeBean.ListBean, BaseViewHolder>(R.layout.item_lessee_home) {
    override fun convert(helper: BaseViewHolder?, item: LesseeHomeBean.ListBean?) {
        // A null holder or item leaves the recycled card as it was.
        if (helper == null || item == null) return
        // imageUrl leaves http addresses alone, puts the backend base URL in front of other paths,
        // and turns a null litpic into "".
        GlideHelper.setPsth(imageUrl(item.litpic), helper.getView(R.id.ItemLesseeHomeImg))
        helper.setText(R.id.ItemLesseeHomeTlt, item.title)
        helper.setText(R.id.ItemLesseeHomeMsg, "${item.area}/${item.apartment}/${item.dir}")
        helper.setText(R.id.ItemLesseeHomeMoney, "${item.money}元/月")
        helper.itemView.setOnClickListener {
            mContext.startActivity(Intent(mContext, HouseDetailsActivity::class.java).putExtra("id", item.id))
        }
    }
}
