/*
 * Shows paged reviews from LessorReviewVm for the stored user id. The type and page fields are
 * shared by all request paths. onResume resets page to 1 and sets type to 2 before fetching, so
 * every return to this fragment reloads the first page. Refresh resets only page, and load-more
 * increments it. The observer reads page to choose between replacing the list and appending to it.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.MyReviewAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.LessorReviewVm

class MyGetReViewFragment() : BaseFragment<LessorReviewVm>() {
    override fun GetClass(): Class<*> {
        return LessorReviewVm::class.java
    }

    /**
     * Starts at 0 but is set to 2 in onResume before the first request, and load-more and refresh
     * reuse whatever value it then holds.
     */
    var type = 0;
    val adapter = MyReviewAdapter()
    var page = 1;
    override fun initEventAndData() {
        view!!.findViewById<RecyclerView>(R.id.recyclerMy).layoutManager = LinearLayoutManager(mContext)
        view!!.findViewById<RecyclerView>(R.id.recyclerMy).adapter = adapter
        // The observer is registered here, before the first request, which is made later in
        // onResume.
        initData()
        initSwipeRefresh()
        // Type 2 matches the request type that onResume sets.
        adapter.setType(2)
        adapter.setOnLoadMoreListener(
            {
                page++
                model.MyReview(mContext!!, SPCommon.getInt("id", -1), type, page)
            }, view!!.findViewById<RecyclerView>(R.id.recyclerMy)
        );
    }

    /**
     * Runs on every resume, so coming back from another screen discards the loaded pages and
     * fetches page 1 again.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        type = 2
        model.MyReview(mContext!!, SPCommon.getInt("id", -1), type, page)
    }

    private fun initSwipeRefresh() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout)?.let {
            SwipeRefreshHelper.init(view!!.findViewById(R.id.SwipeRefreshLayout)) {
                page = 1
                model!!.MyReview(mContext!!, SPCommon.getInt("id", -1), type, page)
            }
        }
    }

    fun finishRefresh() {
        if (view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout) != null)
            view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout).isRefreshing = false
    }

    fun initData() {
        // Unlike the fee list, an empty result always calls loadMoreEnd, and on page 1 it also
        // clears the list. Example: page 2 with no items stops further loading but keeps the rows
        // already shown.
        model.LessorReviewBean.observe(this, Observer {
            finishRefresh()
            adapter.loadMoreComplete()
            if (!it.isEmpty()) {
                if (page == 1) adapter.setNewData(it) else
                    adapter.addData(it)
            } else {
                adapter.loadMoreEnd()
                if (page == 1)
                    adapter.setNewData(null)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_lessee_my

    }
}
