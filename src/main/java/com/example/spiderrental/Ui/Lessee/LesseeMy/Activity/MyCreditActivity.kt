/*
 * Shows the user's credit score in a header above a paged list of entries, both taken from one
 * LessorCreditBean response. initEventAndView inflates the header, wires the adapter and load-more
 * listener, and requests page 1. Each response reaches the LessorCreditBeans observer. The
 * observer writes credit_score into the header and replaces or appends the integral rows depending
 * on page. Pulling down only clears the refreshing indicator and does not request data.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener
import com.example.spiderrental.Bean.LessorCreditBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.MyCreditAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.LessorCreditVM
import kotlinx.android.synthetic.main.activity_my_integral.*

class MyCreditActivity : BaseActivity<LessorCreditVM>() {
    override fun initClick() {

    }

    var page = 1
    override fun GetClass() = LessorCreditVM::class.java
    override fun getLayoutId() = R.layout.activity_my_integral
    // Set once in initEventAndView before the first request; the observer dereferences it with !!.
    var myIntegralHeadView : View? = null
    val adapter = MyCreditAdapter()


    override fun initEventAndView() {
        initSwipeRefresh()
        toolBar
            .setTitleColor(R.color.hl_6x3)
            .setTitleSize(18)
            .setTitleText("信用分")
            .setBackFinish()
        val mLayoutInflater = LayoutInflater.from(mContext);

        // The parent supplies layout parameters, while false leaves the attaching to
        // addHeaderView.
        myIntegralHeadView =mLayoutInflater.inflate(
            R.layout.item_integra_and_credit_head,
            recyclerIntegral.getParent() as ViewGroup,
            false
        )
        recyclerIntegral.layoutManager = LinearLayoutManager(mContext)
        recyclerIntegral.adapter = adapter
        adapter.addHeaderView(myIntegralHeadView)

        adapter.setOnLoadMoreListener(object : RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Incremented before requesting so the observer appends; e.g. after page 1 a
                // scroll to the end fetches page 2.
                page ++
                model.getLessorCreditScore(
                    mContext,
                    SPCommon.getInt("id", -1),
                    page
                )

            }
        }, recyclerIntegral)

        // Labels the header; the number beside it is filled in by the observer.
        myIntegralHeadView!!.findViewById<TextView>(R.id.ItemTvTlt).setText("信用分")
        // Starting at page 1 makes the first response replace the list.
        page=1
        model.getLessorCreditScore(
            mContext,
            SPCommon.getInt("id", -1),
            page
        )
    }

    override fun initData() {
        model.LessorCreditBeans.observe(this, object : Observer<LessorCreditBean> {
            override fun onChanged(t: LessorCreditBean?) {
                // Every response, including later pages, rewrites the header with
                // obj.credit_score.
                myIntegralHeadView!!.findViewById<TextView>(R.id.ItemTvNumber)
                    .setText(t!!.obj.credit_score.toString())
                finishRefresh()
                adapter.loadMoreComplete()
                if (t.integral.isNotEmpty()){
                    if (page == 1){
                        adapter.setNewData(t.integral)
                    }else{
                        adapter.addData(t.integral)
                    }
                }else{
                    // An empty integral list stops further load-more requests; unlike the
                    // collection screen, an empty page 1 leaves the existing rows in place.
                    adapter.loadMoreEnd()
                }
            }
        })
    }


    /**
     * 下拉刷新
     */
    private fun initSwipeRefresh() {
        if (SwipeRefreshLayout != null) {
            SwipeRefreshHelper.init(SwipeRefreshLayout, object : OnRefreshListener {
                override fun onRefresh() {
                    // Only hides the spinner; the page counter and list are left unchanged.
                    finishRefresh()
                }
            });
        }
    }

    /**
     * 刷新完成
     */
    fun finishRefresh() {
        if (SwipeRefreshLayout != null) {
            SwipeRefreshLayout.isRefreshing = false
        }
    }
}
