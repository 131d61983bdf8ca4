/*
 * Binds search results into the same item layout as HomeRentAdapter, but shows tags through a
 * nested RecyclerView driven by HomeRentAdapterAdapter. flexBoxLayout and LlHead are hidden. Tags
 * are gathered in the same order as HomeRentAdapter, except that the first slot prefers houes_type
 * over type. Tapping the row opens RentDetailActivity with the item's id.
 */
package com.example.spiderrental.Ui.Lessor.home.adapter

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.HomeRecommendBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.home.activity.RentDetailActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView

import java.util.ArrayList

/**
 * 共租搜索数据适配器
 */
class HomeRentSerachAdapter : BaseQuickAdapter<HomeRecommendBean.ListBean, BaseViewHolder>(R.layout.item_rent_data) {
    override fun convert(helper: BaseViewHolder?, item: HomeRecommendBean.ListBean?) {
        helper?.setText(R.id.tvNeedDesc, item?.describe)
        // A new nested adapter is made on every bind, so no tag list carries over from a recycled
        // row. It is filled by setNewData at the end of this method.
        val mAdapterAdapter = HomeRentAdapterAdapter()
        val recyclerView = helper?.getView<RecyclerView>(R.id.recyclerView)
        recyclerView?.adapter = mAdapterAdapter
        recyclerView?.visibility = View.VISIBLE
        // In BaseViewHolder, setGone with false sets the view to GONE, so these two lines hide the
        // flexbox and LlHead.
        helper?.setGone(R.id.flexBoxLayout, false)
        helper?.setGone(R.id.LlHead, false)

        val mChildRecommendDatas: MutableList<String> = ArrayList()

        val leftTextView = helper?.getView<LeftTextView>(R.id.tvLoc)
        leftTextView?.findViewById<TextView>(R.id.title)?.text = "${item?.region}${item?.house_area}"

        // A non-null houes_type wins even when it is empty. In that case no type tag is added and
        // type is never checked. For example, houes_type "" with type "X" adds nothing for this
        // slot.
        if (item?.houes_type != null) {
            if (item.houes_type!!.isNotEmpty()) {
                mChildRecommendDatas.add(item.houes_type!!)
            }
        }else{
            if (item?.type != null && item.type!!.isNotEmpty()) {
                mChildRecommendDatas.add(item.type!!)
            }
        }

        if (item?.apartment != null && item.apartment!!.isNotEmpty()) {
            mChildRecommendDatas.add(item.apartment!!)
        }

        if (item?.region != null && item.region!!.isNotEmpty()) {
            mChildRecommendDatas.add(item.region!!)
        }

        if (item?.house_area != null && item.house_area!!.isNotEmpty()) {
            mChildRecommendDatas.add(item.house_area!!)
        }

        if (item?.houes_ren != null && item.houes_ren.toString().isNotEmpty()) {
            mChildRecommendDatas.add(item.houes_ren.toString())
        }
        // The nested adapter colours these tags by list position, starting with green.
        mAdapterAdapter.setNewData(mChildRecommendDatas)
        helper?.itemView?.setOnClickListener {
            mContext.startActivity(Intent(mContext, RentDetailActivity::class.java)
                .putExtra("ID",item?.id))
        }
    }

}
