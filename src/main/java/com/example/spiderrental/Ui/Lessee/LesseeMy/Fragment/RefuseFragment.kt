/*
 * Shows the user's refused entries from lesseeMyWaterFeeVM in a paged list. Setup loads page 1
 * right away. After that, load-more and pull-to-refresh call getLesseeMyWaterFee with the stored
 * id, a fixed -1 and the current page. The observer in initData reads the shared page field to
 * choose between replacing and appending, so page is set before each request.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.spiderrental.Bean.LeesseeMyWaterFeeBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.MyWaterFeeAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.lesseeMyWaterFeeVM

/**
 * 被拒绝
 */
class RefuseFragment :BaseFragment<lesseeMyWaterFeeVM>(){
    override fun GetClass(): Class<lesseeMyWaterFeeVM> {
        return lesseeMyWaterFeeVM::class.java
    }

    /**
     * Built with -1, the same value passed to every getLesseeMyWaterFee call in this fragment.
     */
    val Adapter=MyWaterFeeAdapter(-1)
    override  fun initEventAndData() {
        initSwipeRefresh()
        requireView().findViewById<RecyclerView>(R.id.recyclerMy).layoutManager=  LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerMy).adapter=Adapter
        Adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                page++
                model.getLesseeMyWaterFee(mContext, SPCommon.getInt("id",-1),-1,page)
            }
        }, requireView().findViewById(R.id.recyclerMy))
        // Resets page in case the view is set up again after paging, so the first response
        // replaces the list.
        page=1
        model.getLesseeMyWaterFee(mContext, SPCommon.getInt("id",-1),-1,page)
        // The observer is registered after the first request; LiveData still delivers the latest
        // value once the fragment is active.
        initData()
    }
    private fun initSwipeRefresh() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout) != null) {
            SwipeRefreshHelper.init(
                    requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout),
                    object : SwipeRefreshLayout.OnRefreshListener {
                        override fun onRefresh() {
                            page = 1
                            model.getLesseeMyWaterFee(mContext, SPCommon.getInt("id",-1),-1,page)
                        }
                    })
        }
    }
    fun finishRefresh() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout).isRefreshing = false
        }
    }
    /**
     * Starts at 1; load-more raises it, while refresh and setup reset it.
     */
    var page=1

    fun initData() {
        model.LeesseeMyWaterFeeBeans.observe(this, object : Observer<List<LeesseeMyWaterFeeBean>> {
            override fun onChanged(list: List<LeesseeMyWaterFeeBean>) {
                finishRefresh()

                Adapter.loadMoreComplete()
                // Example: page 1 with 10 items calls setNewData, and page 3 with 5 items calls
                // addData to put them after the existing rows.
                if (!list.isEmpty()) {
                    if (page ==1)
                        Adapter.setNewData(list)
                    else
                        Adapter.addData(list)
                } else {
                    // Unlike the review list, an empty first page only clears the list and does
                    // not call loadMoreEnd; only an empty later page marks the end.
                    if (page == 1) {
                        Adapter.setNewData(null)
                    } else {
                        Adapter.loadMoreEnd()
                    }
                }
            }
        })
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_lessee_my
    }

}
