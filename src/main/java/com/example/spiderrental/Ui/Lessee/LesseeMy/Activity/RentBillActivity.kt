/*
 * Lists the lessee's rent bills. onResume and swipe-to-refresh both call RentBillVM.getRentBill
 * with the stored user id and "1", and the observer in initData turns each RentBillBean into UI.
 * The bean's obj list fills a horizontal month strip inside a header view, and tapping a month
 * opens RentPayActivity with that bill's id and money. Its list and hist entries are tagged as
 * house status 1 or 2, the first of each is flagged as head, and they are merged into BillLists
 * for the main adapter. TopBeans mirrors the strip's data so the header label can follow
 * scrolling.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.example.spiderrental.Bean.Bill
import com.example.spiderrental.Bean.Hist
import com.example.spiderrental.Bean.RentBillBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.RentBillAdapter
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.RentBillHeadRecyclerAdapter
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.RentBillVM

import java.text.SimpleDateFormat
import java.util.Date

class RentBillActivity : BaseActivity<RentBillVM>() {
    /**
     * Inflated once and attached as the main adapter's header; both the scroll listener and the
     * observer rewrite its month label.
     */
    var Headview: View? = null

    val Adapter = RentBillAdapter()

    val RentBillHeadRecyclerAdapter = RentBillHeadRecyclerAdapter()
    /**
     * Reused across responses: it is cleared each time, then current bills are added before
     * history bills.
     */
    var BillLists = ArrayList<Hist>()
    /**
     * Copy of the month-strip data, indexed by the strip's first visible position to pick the
     * label text.
     */
    var TopBeans = ArrayList<Bill>()
    val simpleDateFormat = SimpleDateFormat("yyyy年MM月")
    /**
     * Captured when the activity is constructed, so the fallback label uses that moment, not the
     * time of the latest refresh.
     */
    val date = Date(System.currentTimeMillis()) //获取当前时间

    override fun initClick() {
    }

    override fun GetClass(): Class<*> = RentBillVM::class.java

    override fun getLayoutId(): Int = R.layout.activity_rent_bill

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar)
                .setTitleColor(R.color.hl_6x3)
                .setTitleSize(18)
                .setTitleText("房租账单").setBackFinish()
        initSwipeRefresh()
        // The parent is passed only for layout params; attachToRoot is false because the adapter
        // adds the view as a header below.
        Headview = LayoutInflater.from(mContext).inflate(R.layout.item_rent_bill_head, findViewById<RecyclerView>(R.id.recyclerMy).parent as ViewGroup, false)
        Headview?.findViewById<RecyclerView>(R.id.RecyclerViewMonth)?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        Headview?.findViewById<RecyclerView>(R.id.RecyclerViewMonth)?.adapter = RentBillHeadRecyclerAdapter
        // Tapping a month passes its id and amount to the payment screen.
        RentBillHeadRecyclerAdapter.setlistenter(object : ItemOnClickListenter<Bill> {
            override fun ItemOnClick(view: View?, bean: Bill, position: Int) {
                val bundle = Bundle()
                bundle.putInt("bill_id", bean.id)
                bundle.putString("money", bean.money)
                startActivity(RentPayActivity::class.java, bundle)
            }
        })
        Headview?.findViewById<RecyclerView>(R.id.RecyclerViewMonth)?.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            // When scrolling settles, the label shows the first visible month's start_time plus
            // the bill suffix; with no months it falls back to the current year and month.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.getLayoutManager() as LinearLayoutManager? //列表layoutManager
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> { //新滚动状态==停止滚动
                        val firstVisiblePosition: Int = layoutManager!!.findFirstVisibleItemPosition() //第一个可见的view的位置,即mFirstVisiableItemPosition
                        if (!TopBeans.isEmpty()) {
                            Headview?.findViewById<TextView>(R.id.mTvMonthBill)?.text = TopBeans[firstVisiblePosition].start_time + "账单"
                        } else {
                            Headview?.findViewById<TextView>(R.id.mTvMonthBill)?.text = simpleDateFormat.format(date) + "账单"
                        }
                    }
                }
            }
        })
        findViewById<RecyclerView>(R.id.recyclerMy).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recyclerMy).adapter = Adapter
        Adapter.addHeaderView(Headview)
    }

    override fun onResume() {
        super.onResume()
        // Fetching on every resume refreshes the list after returning from the payment screen;
        // with no stored id the request sends "-1".
        model.getRentBill(this, SPCommon.getInt("id", -1).toString(), "1")

    }

    override fun initData() {
        model.data1.observe(this, Observer { t: RentBillBean? ->
            finishRefresh()
            BillLists.clear()
            // When obj is empty, both TopBeans and the strip are cleared, so the scroll listener
            // uses the date fallback instead of stale months.
            if (!t!!.obj.isEmpty()) {
                TopBeans.clear()
                TopBeans.addAll(t.obj)
                Headview?.findViewById<TextView>(R.id.mTvMonthBill)?.text = TopBeans[0].start_time + "账单"
                RentBillHeadRecyclerAdapter.setNewData(t.obj)
            }else{
                TopBeans.clear()
                RentBillHeadRecyclerAdapter.setNewData(null)
            }
            // For example, two current bills and three history bills give five rows: rows 0 and 2
            // are flagged as head, with status 1 for the first two rows and 2 for the rest.
            if (!t.list.isEmpty()) {
                for (i in t.list.indices) {
                    t.list[i].setHouseStatus(1)
                }
                t.list[0].setIsHead(true)
                BillLists.addAll(t.list)
            }
            if (!t.hist.isEmpty()) {
                for (i in t.hist.indices) {
                    t.hist[i].setHouseStatus(2)
                }
                t.hist[0].setIsHead(true)
                BillLists.addAll(t.hist)

            }
            Adapter.setNewData(BillLists)
        })
    }

    /**
     * 初始化下拉刷新
     */
    private fun initSwipeRefresh() {
        // The null check makes refresh setup, and finishRefresh below, do nothing on layouts
        // without this id.
        if (findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout) != null) {
            SwipeRefreshHelper.init(findViewById(R.id.SwipeRefreshLayout)
            ) { model.getRentBill(this@RentBillActivity, SPCommon.getInt("id", -1).toString(), "1") }
        }
    }

    /**
     * 结束刷新
     */
    fun finishRefresh() {
        // This is called at the start of every observed response, so the pull-to-refresh spinner
        // stops whenever data arrives.
        if (findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout) != null) {
            findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout).setRefreshing(false)
        }
    }
}
