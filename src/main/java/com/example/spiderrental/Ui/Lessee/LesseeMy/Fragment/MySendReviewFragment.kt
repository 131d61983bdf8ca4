/*
 * Shows the current user's reviews in a paged list backed by LessorReviewVm. Every request goes
 * through model.MyReview with the stored user id, the type field and the page field. The one
 * LiveData observer set up in initData reads that same page field to decide whether a result
 * replaces the list or is appended to it. onResume, pull-to-refresh and load-more differ only in
 * how they set page before asking, so page has to be updated before each request is sent.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.spiderrental.Bean.LessorReviewBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.MyReviewAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.LessorReviewVm

/**
 * 评论
 */
class MySendReviewFragment : BaseFragment<LessorReviewVm>(){
    override fun GetClass(): Class<LessorReviewVm> {
        return LessorReviewVm::class.java
    }

    /**
     * Sent as the review type in every request; onResume sets it to 1 before its fetch.
     */
    var type=0;
    val adapter=MyReviewAdapter()
    override  fun initEventAndData() {
        requireView().findViewById<RecyclerView>(R.id.recyclerMy).layoutManager=  LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerMy).adapter=adapter
        initData()
        initSwipeRefresh()
        adapter.setType(1)
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The increment comes before the request so the observer sees page above 1 and
                // appends; for example, page 2 results go through addData.
                page++
                model.MyReview(mContext, SPCommon.getInt("id",-1), type,page)
            }
        }, requireView().findViewById(R.id.recyclerMy))
    }



    var page = 1
    override fun onResume() {
        super.onResume()
        // Returning to the fragment restarts from the first page, so the observer replaces the
        // list instead of appending to stale rows.
        page=1
        type=1
        model.MyReview(mContext, SPCommon.getInt("id", -1), type,page)
    }
    private fun initSwipeRefresh() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout) != null) {
            SwipeRefreshHelper.init(
                    requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout),
                    object : SwipeRefreshLayout.OnRefreshListener {
                        override fun onRefresh() {
                            page = 1
                            model.MyReview(mContext, SPCommon.getInt("id", -1), type, page)
                        }
                    })
        }
    }


    fun finishRefresh() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout).isRefreshing = false
        }
    }
    fun initData() {
        model.LessorReviewBean.observe(this, object : Observer<List<LessorReviewBean>> {
            override fun onChanged(listTemp: List<LessorReviewBean>) {
                // Both the swipe spinner and the load-more footer are stopped on every result,
                // empty or not.
                finishRefresh()
                adapter.loadMoreComplete()
                // Any empty result ends paging; on page 1 it also clears the list.
                if (listTemp.isEmpty() ) {
                    if (page == 1) adapter.setNewData(null)
                    adapter.loadMoreEnd()
                } else {
                    // Page 1 means a fresh load from onResume or refresh, so the whole list is
                    // replaced.
                    if (page ==1)
                        adapter.setNewData(listTemp)
                    else
                        adapter.addData(listTemp)
                }
            }
        })
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_lessee_my
    }

}
