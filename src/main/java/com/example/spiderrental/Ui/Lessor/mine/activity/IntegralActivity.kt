/*
 * Shows the signed-in lessor's point total and a paged list of point records. getLessorintegral is
 * called with the stored "id" and the current page from three places: the first load,
 * pull-to-refresh (page reset to 1) and load-more (page incremented first). One observer on
 * LessorIntegralBean handles every response. It updates the header total, stops the refresh and
 * load-more indicators, and then replaces or appends list data depending on page.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.adapter.MyLessorIntegralAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.IntegralVM
import com.qmuiteam.qmui.widget.QMUITopBar

class IntegralActivity : BaseActivity<IntegralVM>() {


    val adapter = MyLessorIntegralAdapter()
    val array = ArrayList<String>()
    /**
     * page drives both the request and how the observer merges the result: 1 replaces the list,
     * any higher value appends to it.
     */
    var page = 1

    override fun GetClass(): Class<*> {
        return IntegralVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_integral
    }

    override fun initEventAndView() {
        initSwipeRefresh()
        findViewById<QMUITopBar>(R.id.topBar).setTitle("我的积分")
        findViewById<QMUITopBar>(R.id.topBar)
            .addLeftBackImageButton().setOnClickListener { v -> finish() }
        // The header is inflated without a parent and kept in a local so the observer closure can
        // later write the total into its number field.
        var view = View.inflate(mContext, R.layout.head_activity_integral, null)
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        adapter.addHeaderView(view)

        // Each scroll to the end advances page before requesting, so after the first load page
        // goes from 1 to 2 and that response is appended.
        adapter.setOnLoadMoreListener({
            page++
            model.getLessorintegral(mContext, SPCommon.getInt("id", -1), page)
        }, findViewById(R.id.recycler))


        page = 1
        model.getLessorintegral(mContext, SPCommon.getInt("id", -1), page)


        model.LessorIntegralBean.observe(this, Observer {
            // The header total is refreshed on every response, even one whose record list is
            // empty.
            view.findViewById<TextView>(R.id.number).setText(it.getObj().integral.toString())

            finishRefresh()
            adapter.loadMoreComplete()
            // An empty record list on any page leaves the current list data untouched and only
            // marks load-more as finished.
            if (it.integral.isNotEmpty()){
                if (page == 1) {
                    adapter.setNewData(it.getIntegral())
                }else{
                    adapter.addData(it.getIntegral())
                }

            }else{
                adapter.loadMoreEnd()
            }
        })

    }

    private fun initSwipeRefresh() {
        // The lookup is nullable, so a layout without a swipe view simply gets no pull-to-refresh.
        val swipeRefresh: SwipeRefreshLayout? = findViewById(R.id.swipe)
        if (swipeRefresh != null) {
            SwipeRefreshHelper.init(swipeRefresh, SwipeRefreshLayout.OnRefreshListener {
                page = 1
                model.getLessorintegral(mContext, SPCommon.getInt("id", -1), page)
            })
        }
    }


    /**
     * Called on every response; the null check lets it run even when the layout has no swipe view.
     */
    fun finishRefresh() {
        val view = findViewById<SwipeRefreshLayout>(R.id.swipe)
        if (view != null) {
            findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
        }
    }

    override fun initData() {

    }

    override fun initClick() {

    }


}
