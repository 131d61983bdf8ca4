/*
 * Binds each LessorNearbyBean into the same item_rent_data row that CollectionAdapter uses. It
 * also fills the nickname and handles taps itself, opening RentDetailActivity with the bean's id
 * under "ID". Every access is null-aware: a null item gives blank texts, an empty location and no
 * tags rather than an exception.
 */
package com.example.spiderrental.Ui.Lessor.nearby

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LessorNearbyBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.home.activity.RentDetailActivity
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentAdapterAdapter
import com.example.spiderrental.Ui.Lessor.view.LeftTextView

/**
 * Rent requests near the lessor: description, nickname, location and tags. A row opens the request.
 */
class LessorNearbyRentAdapter : BaseQuickAdapter<LessorNearbyBean, BaseViewHolder>(R.layout.item_rent_data) {
    override fun convert(helper: BaseViewHolder?, item: LessorNearbyBean?) {
        helper?.setText(R.id.tvNeedDesc, item?.describe)
        helper?.setText(R.id.tvNickName, item?.username)
        // Each missing part becomes "": with only region set, the line shows just the region; with
        // neither set, it is empty.
        helper?.getView<LeftTextView>(R.id.tvLoc)?.textView?.text = "${item?.region ?: ""}${item?.house_area ?: ""}"
        // Tags in the order the other lists use: type, apartment, region, house area, decoration.
        val tags = HomeRentAdapterAdapter()
        helper?.getView<RecyclerView>(R.id.recyclerView)?.adapter = tags
        // Empty strings are dropped as well as nulls, so unset fields leave no blank chips.
        tags.setNewData(listOfNotNull(item?.type, item?.apartment, item?.region, item?.house_area, item?.houes_ren).filter { it.isNotEmpty() })
        helper?.itemView?.setOnClickListener {
            // The bean is captured at bind time, so the tap opens the request the row showed when
            // it was last bound.
            mContext.startActivity(Intent(mContext, RentDetailActivity::class.java).putExtra("ID", item?.id))
        }
    }
}
