/*
 * Shows a paged list of fee records for the stored user id, fetched through lesseeMyWaterFeeVM
 * with a fixed second argument of 0. The page field is shared by three paths: the first load,
 * pull-to-refresh (which resets it to 1) and load-more (which increments it). The observer reads
 * page to decide whether a result replaces the list or is appended to it. initEventAndData must
 * run after the view exists, because every step dereferences view!!.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.MyWaterFeeAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.lesseeMyWaterFeeVM

/**
 * 水电费账单
 */
class CancelFragment : BaseFragment<lesseeMyWaterFeeVM>() {
    override fun GetClass(): Class<*> {
        return lesseeMyWaterFeeVM::class.java
    }
    val Adapter = MyWaterFeeAdapter(0)
    /**
     * A value of 1 means the next result replaces the adapter contents, and anything higher means
     * it is appended.
     */
    var page = 1
    override fun initEventAndData() {
        initSwipeRefresh()
        view!!.findViewById<RecyclerView>(R.id.recyclerMy).layoutManager = LinearLayoutManager(mContext)
        view!!.findViewById<RecyclerView>(R.id.recyclerMy).adapter = Adapter
        // page is increased before the request, so when the result arrives the observer sees page
        // > 1 and appends it.
        Adapter.setOnLoadMoreListener({
            page++
            model.getLesseeMyWaterFee(
                mContext!!,
                SPCommon.getInt("id", -1), 0, page
            )
        }, view!!.findViewById<RecyclerView>(R.id.recyclerMy))
        page = 1
        // The user id is read from SPCommon on every request rather than cached in the fragment.
        model.getLesseeMyWaterFee(mContext!!, SPCommon.getInt("id", -1), 0, page)
        initData()
    }

    private fun initSwipeRefresh() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout)?.let {
            SwipeRefreshHelper.init(view!!.findViewById(R.id.SwipeRefreshLayout)) {
                page = 1
                model!!.getLesseeMyWaterFee(
                    mContext!!,
                    SPCommon.getInt("id", -1), 0, page
                )
            }
        }
    }

    fun finishRefresh() {
        // The spinner is only cleared when the layout actually contains the SwipeRefreshLayout.
        if (view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout) != null)
            view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout).isRefreshing = false
    }

    fun initData() {
        // Both the refresh spinner and the load-more indicator are stopped before the result is
        // inspected. Example: page 1 with 10 items calls setNewData, page 3 with 10 items appends
        // them, page 3 with none calls loadMoreEnd to stop further loads, and page 1 with none
        // clears the list.
        model.LeesseeMyWaterFeeBeans.observe(this, Observer {
            finishRefresh()
            Adapter.loadMoreComplete()
            if (!it.isEmpty()) {
                if (page == 1) Adapter.setNewData(it) else
                    Adapter.addData(it)
            } else {
                if (page == 1) Adapter.setNewData(null) else
                    Adapter.loadMoreEnd()
            }
        })
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_lessee_my

    }
}
