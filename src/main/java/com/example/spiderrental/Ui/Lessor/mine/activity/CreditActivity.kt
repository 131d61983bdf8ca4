/*
 * Shows the lessor's credit score in a list header, with a paged list of credit records below it.
 * Pages are requested from the view model using the id stored in preferences. One LiveData
 * observer handles every result. The shared `page` counter tells it whether to replace the list
 * (page 1, from the first load or a swipe refresh) or append to it (load-more). An empty page ends
 * load-more.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.adapter.MyLessorCreditAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.LessorCreditVM
import kotlinx.android.synthetic.main.activity_credit.*

class CreditActivity  : BaseActivity<LessorCreditVM>() {
    // Besides the records, this adapter holds the header view and drives load-more; the observer
    // is its only data source.
    val adapter = MyLessorCreditAdapter()
    val array = arrayListOf<String>()
    override fun GetClass(): Class<LessorCreditVM> {
        return LessorCreditVM::class.java
    }
    override fun initEventAndView() {
        initSwipeRefresh()
        topBar.setTitle("我的信用分")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // The header is inflated once and kept, so each observer emission can look up its score
        // view again.
        val inflate = View.inflate(mContext, R.layout.head_activity_integral, null)
        recycler.layoutManager = LinearLayoutManager(mContext)
        recycler.adapter = adapter
        adapter.addHeaderView(inflate)
        // `page` is incremented before the request so the observer sees page > 1 and appends
        // instead of replacing.
        adapter.setOnLoadMoreListener({
            page++
            model.getLessorCreditScore(mContext, SPCommon.getInt("id", -1), page)
        }, recycler)
        val tlt = inflate.findViewById<TextView>(R.id.tlt)
        tlt.text = "信用分"
        val Description = inflate.findViewById<TextView>(R.id.Description)
        Description.visibility = View.VISIBLE

        // Reset before the first request so its result replaces the list.
        page = 1
        model.getLessorCreditScore(mContext, SPCommon.getInt("id", -1), page)
        // Every result stops both the refresh spinner and the load-more spinner, whichever started
        // the request. For example, page 1 with 10 items calls setNewData; a later page 3 with no
        // items calls loadMoreEnd and leaves the list as it is.
        model.LessorCreditBeans.observe(this, Observer {
            val number = inflate.findViewById<TextView>(R.id.number)
            number.text = it.obj.credit_score.toString()
            finishRefresh()
            adapter.loadMoreComplete()
            if (!it.integral.isEmpty()) {
                if (page == 1) {
                    adapter.setNewData(it.integral)
                } else {
                    adapter.addData(it.integral)
                }
            } else {
                adapter.loadMoreEnd()
            }
        })
    }
    override fun initClick() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_credit
    }

    override fun initData() {

    }

    // Shared by refresh, load-more and the observer. The observer reads it after the request
    // returns, so it must still hold the page that was requested.
    var page = 1
    private fun initSwipeRefresh() {
        // Refresh is only wired up when the layout contains a view with the swipe id.
        if (findViewById<SwipeRefreshLayout>(R.id.swipe) != null) {
            SwipeRefreshHelper.init(
                swipe
            ) {
                page = 1
                model.getLessorCreditScore(mContext, SPCommon.getInt("id", -1), page)
            }
        }
    }

    // Uses the same presence check as initSwipeRefresh, so layouts without that view are left
    // alone.
    fun finishRefresh() {
        if (findViewById<SwipeRefreshLayout>(R.id.swipe) != null) {
            swipe.isRefreshing = false
        }
    }
}
