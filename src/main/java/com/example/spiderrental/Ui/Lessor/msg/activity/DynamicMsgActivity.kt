/*
 * Lists rent-seeking dynamics for the user id stored under "id" in SPCommon. The list loads once
 * when the view is set up and again on each pull-to-refresh, both through
 * model.getListingsdynamic. The observer in initData stops the refresh spinner, keeps only the
 * entries that carry a rent_seeking record, and replaces the HeaderAdapter data. Each row shows
 * the description, a location line and a tag list in a nested adapter, and a tap opens
 * RentDetailActivity for that record.
 */
package com.example.spiderrental.Ui.Lessor.msg.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.ListingDynamicsBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.home.activity.RentDetailActivity
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentAdapterAdapter
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.LessorMsgVM
import kotlinx.android.synthetic.main.activity_system_msg.*

class DynamicMsgActivity : BaseActivity<LessorMsgVM>() {
    // Created once with the activity and reused, so each later load only swaps its data.
    var adapter: HeaderAdapter = HeaderAdapter()
    override fun GetClass(): Class<LessorMsgVM> {
        return LessorMsgVM::class.java
    }

    override fun initEventAndView() {
        initSwipeRefresh()
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("求租动态").setBackFinish()
        recycler.adapter = adapter
        // When no id is stored, -1 is sent as the user id.
        model.getListingsdynamic(mContext, SPCommon.getInt("id", -1))
    }

    override fun initData() {
        model.listingDynamicsBean.observe(this, Observer<ListingDynamicsBean> {
            // Runs on every emission, so it ends both the first load's spinner and a
            // pull-to-refresh.
            finishRefresh()
            val rows = ArrayList<ListingDynamicsBean.ListBean.RentSeekingBean>()
            // Entries whose rent_seeking is null are skipped, so rows can be shorter than it.list;
            // for example, 3 entries with one null give 2 rows.
            for (i in 0 until it.list.size) {
                if (it.list[i].rent_seeking != null) {
                    rows.add(it.list[i].rent_seeking)
                }
            }
            // setNewData replaces the contents rather than appending, so a refresh does not
            // duplicate rows.
            adapter.setNewData(rows)
        })
    }
    inner class HeaderAdapter:BaseQuickAdapter<ListingDynamicsBean.ListBean.RentSeekingBean,BaseViewHolder>(R.layout.item_rent_data){
        override fun convert(helper: BaseViewHolder?, item: ListingDynamicsBean.ListBean.RentSeekingBean?) {
            helper?.setText(R.id.tvNeedDesc, item?.describe)
            // A fresh nested adapter is made on each bind, so a recycled holder never shows the
            // tags of its previous item.
            var adapter = HomeRentAdapterAdapter()
            var rc = helper?.getView<RecyclerView>(R.id.recyclerView)
            rc?.adapter = adapter
            val list = ArrayList<String>()
            helper?.getView<LeftTextView>(R.id.tvLoc)?.let {lt->
                lt.findViewById<TextView>(R.id.title)?.text="${item?.region}${item?.house_area}"
            }
            // Tags are added in a fixed order: type, apartment, region, house_area, then
            // houes_ren. Null or empty values are left out, so type "A" with an empty apartment
            // adds only "A".
            item?.type?.let {if(it.isNotEmpty())list.add(it) }
            item?.apartment?.let {if(it.isNotEmpty())list.add(it) }
            item?.region?.let {if(it.isNotEmpty())list.add(it) }
            item?.house_area?.let {if(it.isNotEmpty())list.add(it) }
            // houes_ren is turned into a string first; when it is null, the safe call skips it.
            item?.houes_ren?.toString()?.let{if(it.isNotEmpty())list.add(it)}
            adapter.setNewData(list)



            helper?.itemView?.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    // The record id goes under the key "ID". A null item passes a null extra.
                    mContext.startActivity(Intent(mContext, RentDetailActivity::class.java).putExtra("ID",item?.id))
                }

            })
        }

    }
    private fun initSwipeRefresh() {
        // The synthetic view is null when the layout lacks it, and then refresh is simply not set
        // up.
        if (refresher != null) {
            SwipeRefreshHelper.init(refresher, SwipeRefreshLayout.OnRefreshListener {
                model.getListingsdynamic(mContext, SPCommon.getInt("id", -1))
            })
        }
    }

    fun finishRefresh() {
        if (refresher != null) {
            refresher.isRefreshing = false
        }
    }
    override fun initClick() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_system_msg

    }
}
