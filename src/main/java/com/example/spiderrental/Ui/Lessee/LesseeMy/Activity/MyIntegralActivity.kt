/*
 * Shows the member's points total in a list header above a paged list of point records.
 * initEventAndView builds the header and adapter, hooks up load-more and requests page 1. The
 * observer in initData turns each response into header, list and loading-state updates. The page
 * field is shared between the request side and the observer, and decides whether a response
 * replaces or appends. initData dereferences the header with !!, so it needs initEventAndView to
 * have run first.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.MyIntegralAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.IntegralVM

import kotlinx.android.synthetic.main.activity_my_integral.*

class MyIntegralActivity : BaseActivity<IntegralVM>() {

    override fun GetClass(): Class<*> {
        return IntegralVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_integral
    }

    // Inflated in initEventAndView and later read with !! in initData.
    var MyIntegralHeadView: View? = null
    val Adapter = MyIntegralAdapter()
    override fun initEventAndView() {

        initSwipeRefresh()
        findViewById<MyToolBar>(R.id.toolBar).setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("我的积分").setBackFinish()
        val mInflater = LayoutInflater.from(mContext)
        // Inflating against the RecyclerView's parent with attachToRoot false gives the header
        // proper layout params without adding it to that parent.
        MyIntegralHeadView = mInflater.inflate(R.layout.item_integra_and_credit_head, recyclerIntegral.parent as ViewGroup, false)
        recyclerIntegral.layoutManager = LinearLayoutManager(mContext)
        recyclerIntegral.adapter = Adapter
        Adapter.addHeaderView(MyIntegralHeadView)
        Adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // The page is incremented before the request, so the observer sees a value above 1 and
            // appends.
            page++
            model.getLessorintegral(
                mContext,
                SPCommon.getInt("id", -1), page
            )
        }, recyclerIntegral)
        // Setting page to 1 makes the observer treat the first response as a replacement.
        page = 1
        model.getLessorintegral(
            mContext,
            SPCommon.getInt("id", -1), page
        )
    }

    override fun initClick() {

    }

    override fun initData() {
        MyIntegralHeadView!!.findViewById<TextView>(R.id.ItemTvTlt).setText("积分")
        model.LessorIntegralBean.observe(this, Observer {
            MyIntegralHeadView!!.findViewById<TextView>(R.id.ItemTvNumber).setText(it.obj.integral.toString())
            // Both the refresh spinner and the load-more footer are stopped on every response,
            // empty or not.
            finishRefresh()
            Adapter.loadMoreComplete()
            // For example, if page 3 comes back empty, loadMoreEnd is called, page stays 3 and
            // nothing is added.
            if (!it.integral.isEmpty()) {
                // First page replaces the list, later pages append
                if (page == 1) {
                    Adapter.setNewData(it.integral)
                } else {
                    Adapter.addData(it.integral)
                }
            } else {
                Adapter.loadMoreEnd()
            }
        })
    }

    // The refresh listener only clears the spinner; list data changes only through the initial
    // request and load-more.
    private fun initSwipeRefresh() {
        // Both helpers check for null first, since the layout may not contain a
        // SwipeRefreshLayout.
        if (findViewById<View>(R.id.SwipeRefreshLayout) != null) {
            SwipeRefreshHelper.init(
                findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout), object : SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        finishRefresh()
                    }
                }
            )
        }
    }

    // The page most recently requested, starting at 1.
    var page = 1
    fun finishRefresh() {
        if (findViewById<View>(R.id.SwipeRefreshLayout) != null) {
            findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout).isRefreshing = false
        }
    }
}
