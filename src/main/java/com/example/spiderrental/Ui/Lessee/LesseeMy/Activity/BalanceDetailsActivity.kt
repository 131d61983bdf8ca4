/*
 * Shows the balance history of the user whose id is stored under "id" in SPCommon, one page at a
 * time. A first request, pull-to-refresh and the adapter's load-more callback all call
 * getBalanceDetails with the shared page counter. The single observer reads that counter to decide
 * whether a result replaces the list or is appended to it.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.spiderrental.Bean.BalanceDetailBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.BalanceDetailsAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.BalanceDetailVM

class BalanceDetailsActivity :BaseActivity<BalanceDetailVM>(){
    /**
     * Holds the last requested page and must be set before each request, because the observer uses
     * it to choose between replacing and appending.
     */
    private var page:Int = 1
    var adapter: BalanceDetailsAdapter = BalanceDetailsAdapter()
    override fun GetClass(): Class<BalanceDetailVM> {
        return BalanceDetailVM::class.java
    }

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar)
                .setTitleColor(R.color.hl_6x3)
                .setTitleSize(18)
                .setTitleText("余额明细")
                .setBackFinish()
        findViewById<RecyclerView>(R.id.recyclerIntegral).layoutManager=LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recyclerIntegral).adapter=adapter
        // Reaching the list end bumps page before requesting it. After page 1 loads, scrolling
        // down asks for page 2, whose rows the observer appends.
        adapter.setOnLoadMoreListener(object :BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                page+=1
                model.getBalanceDetails(mContext,SPCommon.getInt("id",-1),page)
            }

        },findViewById<RecyclerView>(R.id.recyclerIntegral))

        // Resets the counter before the first request so that its result replaces rather than
        // appends.
        page=1
        model.getBalanceDetails(mContext,SPCommon.getInt("id",-1),page)
        initSwipeRefresh()
    }

    override fun initData() {
        model.BalanceDetailBeans.observe(this,object :Observer<List<BalanceDetailBean>>{
            override fun onChanged(t: List<BalanceDetailBean>) {
                // Runs for every result, so the spinner stops after both refreshes and load-more
                // requests.
                finishRefresh()
                    adapter.loadMoreComplete()
                    if (!t.isEmpty()) {
                        if (page == 1) {
                            adapter.setNewData(t)
                        } else {
                            adapter.addData(t)
                        }
                    } else {
                        // An empty page tells the adapter there is nothing more to load, and the
                        // rows already shown are left as they are.
                        adapter.loadMoreEnd()
                    }

            }
        })
    }


    private fun initSwipeRefresh(){
        // Layouts without this view skip pull-to-refresh instead of failing.
        if(findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout)!=null){
            SwipeRefreshHelper.init(findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout), object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // A refresh restarts at page 1, so its result replaces whatever pages were
                    // loaded.
                    page=1
                    model.getBalanceDetails(mContext,SPCommon.getInt("id",-1),page)
                }

            })
        }
    }

    fun finishRefresh() {
        if(findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout)!=null) {
            val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout)
            refreshLayout.setRefreshing(false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_integral
    }

    override fun initClick() {
    }
}
