/*
 * Shows the lessor's rent bills: a horizontal header strip of bill cards with a remind-to-pay
 * action, above a vertical list of current and then historical bills. On each resume and each
 * swipe refresh it requests bills for the stored user id. The data1 observer rebuilds TopBeans and
 * BillLists, tags current entries with status 1 and history entries with status 2, flags the first
 * entry of each group as a head, and feeds both adapters. When header scrolling stops, the time
 * label follows the first visible card, and each dataNull emission shows a reminder-success toast.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.spiderrental.Bean.Bill
import com.example.spiderrental.Bean.Hist
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.RentBillBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.adapter.MineBillListAdapter
import com.example.spiderrental.Ui.Lessor.mine.adapter.MineBillaAdapter
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.RentBillVM
import kotlinx.android.synthetic.main.activity_mine_bill.*
import java.text.SimpleDateFormat
import java.util.Date

class MineBillActivity : BaseActivity<RentBillVM>() {
    /**
     * The header view is created in initEventAndView and stays null before that, which is why
     * every access goes through ?.
     */
    var inflate: View? = null
    val adapter = MineBillListAdapter()

    val headAdapter = MineBillaAdapter()

    override fun GetClass(): Class<*> = RentBillVM::class.java
    /**
     * Current bills come first and history bills after them; the list is passed whole to the main
     * adapter.
     */
    var BillLists = ArrayList<Hist>()
    /**
     * These are the header cards, indexed by the header list's scroll position to pick the time
     * label.
     */
    var TopBeans = ArrayList<Bill>()

    override fun initEventAndView() {
        topBar.setTitle("房租账单")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }


        // The header is inflated with no parent and then attached as the header of the main list.
        inflate = View.inflate(mContext, R.layout.head_fragment_mine_bill, null)
        inflate?.findViewById<RecyclerView>(R.id.recycler)?.layoutManager =
                LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        //头部 创建适配器
        inflate?.findViewById<RecyclerView>(R.id.recycler)?.adapter = headAdapter
        //给适配器添加监听器
        //提醒付租
        headAdapter.setlistenter(object : ItemOnClickListenter<Bill> {
            override fun ItemOnClick(view: View, bill: Bill, position: Int) {
                // This sends the stored user id, or -1 if none is stored, together with the tapped
                // card's bill id.
                model.getRemindToPayRent(mContext, SPCommon.getInt("id", -1), bill.id)

            }
        })

        recycler.layoutManager = LinearLayoutManager(mContext)
        recycler.adapter = adapter
        adapter.addHeaderView(inflate)

        // The label falls back to this month only when there are no header cards. The date is
        // taken once at setup, so it shows the month when the screen was opened.
        val simpleDateFormat = SimpleDateFormat("yyyy年MM月")//设置日期格式
        val date = Date(System.currentTimeMillis())//获取当前时间
        inflate?.findViewById<RecyclerView>(R.id.recycler)?.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // After swiping to the third card, position 2 gives the label
                    // TopBeans[2].start_time followed by 账单.
                    val findFirstVisibleItemPosition = layoutManager!!.findFirstVisibleItemPosition()
                    if (TopBeans.isNotEmpty()) {
                        inflate?.findViewById<TextView>(R.id.timeLabel)?.text = "${TopBeans[findFirstVisibleItemPosition].start_time}" + "账单"
                    } else {
                        inflate?.findViewById<TextView>(R.id.timeLabel)?.text = simpleDateFormat.format(date) + "账单"
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

        })
        initSwipeRefresh()
    }


    override fun onResume() {
        super.onResume()
        // Refetching on every resume means the lists reflect changes made on other screens.
        model.getRentBill(this, SPCommon.getInt("id", -1).toString(), "-1")
    }

    override fun initClick() {

    }

    override fun initData() {
        model.data1.observe(this, object : Observer<RentBillBean> {
            override fun onChanged(bean: RentBillBean) {
                // The refresh spinner stops on any response, empty or not.
                finishRefresh()
                // Clearing both lists first keeps repeated responses from piling up duplicates.
                BillLists.clear()
                TopBeans.clear()
                if (bean.obj.isNotEmpty()) {
                    TopBeans.addAll(bean.obj)
                    inflate?.findViewById<TextView>(R.id.timeLabel)?.text = "${TopBeans[0].start_time}" + "账单"
                    headAdapter.setNewData(bean.obj)
                } else {
                    // Passing null empties the header strip; the time label keeps whatever text it
                    // had.
                    headAdapter.setNewData(null)
                }
                //当前账单
                if (bean.list.isNotEmpty()) {
                    for (j in 0 until bean.list.size) {
                        bean.list[j].setHouseStatus(1)
                    }
                    // Only the first entry of each group is flagged. For example, 2 current and 3
                    // history entries give 5 rows with heads at index 0 and 2.
                    bean.list[0].setIsHead(true)
                    BillLists.addAll(bean.list)
                }
                //历史账单
                if (bean.hist.isNotEmpty()) {
                    for (j in 0 until bean.hist.size) {
                        bean.hist[j].setHouseStatus(2)
                    }
                    bean.hist[0].setIsHead(true)
                    BillLists.addAll(bean.hist)
                }
                adapter.setNewData(BillLists)
            }
        })
        // Every emission is treated as a successful reminder; the payload is ignored.
        model.dataNull.observe(this, Observer<MutableList<NullBean>> { ToastUtil.show("提醒成功") })

    }

    private fun initSwipeRefresh() {
        // Without a swipe view in the layout, pull-to-refresh is simply not set up.
        if (findViewById<SwipeRefreshLayout>(R.id.swipe) != null) {
            SwipeRefreshHelper.init(findViewById<SwipeRefreshLayout>(R.id.swipe), object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    model.getRentBill(this@MineBillActivity, SPCommon.getInt("id", -1).toString(), "-1")
                }
            }
            )
        }

    }

    /**
     * This is called from the data observer to end a pull-to-refresh.
     */
    fun finishRefresh() {
        if (findViewById<SwipeRefreshLayout>(R.id.swipe) != null) {
            findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_bill
    }

}
