/*
 * Binds each collected RentSeekingBean into the shared item_rent_data row. The row shows the
 * description, a location line and a nested tag list filled through HomeRentAdapterAdapter. The
 * tap listener is optional and is set through setlistenter; until then, taps do nothing.
 */
package com.example.spiderrental.Ui.Lessor.mine.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LessorCollection
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentAdapterAdapter
import com.example.spiderrental.Util.ItemOnClickListenter

/**
 * Collected rent requests: description, place and tags; a tap goes to the listener.
 */
class CollectionAdapter : BaseQuickAdapter<LessorCollection.RentSeekingBean, BaseViewHolder>(R.layout.item_rent_data) {
    /**
     * Null until setlistenter is called; the tap call below is skipped while it is null.
     */
    private var listenter: ItemOnClickListenter<LessorCollection.RentSeekingBean>? = null

    fun setlistenter(listenter: ItemOnClickListenter<LessorCollection.RentSeekingBean>) {
        this.listenter = listenter
    }

    override fun convert(helper: BaseViewHolder, item: LessorCollection.RentSeekingBean) {
        // the request carries no poster details, so the avatar row stays hidden
        helper.setGone(R.id.LlHead, false)
        helper.setText(R.id.tvNeedDesc, item.describe)
        // tvLoc is a compound view, so the text goes to its inner title TextView. Region and house
        // area are joined with no separator: "A" and "B" give "AB".
        helper.getView<android.view.View>(R.id.tvLoc).findViewById<TextView>(R.id.title).text = "${item.region}${item.house_area}"
        // A new tag adapter is made on every bind, so a recycled row never keeps the previous
        // item's tags.
        val tags = HomeRentAdapterAdapter()
        helper.getView<RecyclerView>(R.id.recyclerView).adapter = tags
        // listOfNotNull drops nulls and filter drops "", so a bean with only type and region set
        // shows two tags, in this fixed order.
        tags.setNewData(listOfNotNull(item.type, item.apartment, item.region, item.house_area, item.houes_ren).filter { it.isNotEmpty() })
        // layoutPosition is read when the tap happens, so it counts any header and reflects the
        // row's current place.
        helper.itemView.setOnClickListener { listenter?.ItemOnClick(it, item, helper.layoutPosition) }
    }
}
