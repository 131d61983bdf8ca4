/*
 * Shows the lessee's reservations as a paged list, with pull-to-refresh, load-more and a cancel
 * dialog for each item. Each request sends the user id stored in SPCommon (or -1 if none is
 * stored), a fixed value of 1 and the current page to the view model. Results come back through
 * LiveData observers registered in initData. The shared page field decides whether a result
 * replaces the list or is appended to it. Refresh and dataNull set page back to 1, and load-more
 * increments it.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.spiderrental.Bean.LeesseeMyWaterFeeBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.MyWaterFeeAdapter
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.View.ReservationDialog
import com.example.spiderrental.ViewModel.lesseeMyWaterFeeVM

/**
 * Description: 我的预约
 */
class ReservationFragment : BaseFragment<lesseeMyWaterFeeVM>() {

    val adapter: MyWaterFeeAdapter = MyWaterFeeAdapter(1)
    var dialog: ReservationDialog? = null
    /**
     * The current page, starting at 1; the list observer reads it to choose between replacing and
     * appending.
     */
    var page = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_lessee_my
    }

    override fun GetClass(): Class<*> {
        return lesseeMyWaterFeeVM::class.java
    }

    override fun initEventAndData() {
        initSwipeRefresh()
        requireView().findViewById<RecyclerView>(R.id. recyclerMy). layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id. recyclerMy).adapter = adapter
        adapter.setlistenter(object : ItemOnClickListenter<LeesseeMyWaterFeeBean> {
            override fun ItemOnClick(view: View, bean: LeesseeMyWaterFeeBean, i: Int) {
                // A new dialog is built on each tap, and its click handler cancels the reservation
                // using the id of the tapped bean.
                dialog = ReservationDialog(mContext)
                dialog?.setListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        dialog?.dismiss()
                        model.getLesseeCancelMyWaterFee(mContext, SPCommon.getInt("id", -1),
                            bean.id
                        )
                    }

                })
                dialog?.show()
            }
        })

        adapter.setOnLoadMoreListener({
            // This is incremented before the request, so the reply arrives with page above 1 and
            // is appended, not used as a replacement.
            page++
            model.getLesseeMyWaterFee(mContext, SPCommon.getInt("id", -1), 1, page)
        }, requireView().findViewById<RecyclerView>(R.id. recyclerMy) )
        page = 1
        model.getLesseeMyWaterFee(mContext, SPCommon.getInt("id", -1), 1, page)
        initData()
    }

    private fun initSwipeRefresh() {
        // findViewById returns null if the layout has no view with this id, and in that case no
        // refresh listener is set.
        if (requireView().findViewById<SwipeRefreshLayout>(R.id. SwipeRefreshLayout) != null) {
            SwipeRefreshHelper.init(
                requireView().findViewById<SwipeRefreshLayout>(R.id. SwipeRefreshLayout),
                object : SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        page = 1
                        model.getLesseeMyWaterFee(
                            mContext,
                            SPCommon.getInt("id", -1),
                            1, page
                        )
                    }
                })
        }
    }

    fun finishRefresh() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id. SwipeRefreshLayout) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout).setRefreshing(false)
        }
    }

    fun initData() {
        model.LeesseeMyWaterFeeBeans.observe(this, Observer {
            // Both the refresh and load-more indicators are stopped on every result, even an empty
            // one.
            finishRefresh()
            adapter.loadMoreComplete()
            if (it.isNotEmpty()) {
                if (page == 1) {
                    adapter.setNewData(it)
                }else{
                    adapter.addData(it)
                }
            }else{
                // On page 1, an empty list clears the adapter. On a later page, it marks the end
                // of the data. For example, an empty reply for page 3 keeps pages 1 and 2 on
                // screen.
                if (page == 1) {
                    adapter.setNewData(null)
                }else{
                    adapter.loadMoreEnd()
                }
            }
        })

        // Any dataNull emission reloads from page 1, so the next result replaces the whole list.
        model.dataNull.observe(this, Observer {
            page = 1
            model.getLesseeMyWaterFee(
                mContext,
                SPCommon.getInt("id", -1),
                1, page
            )
        })
    }
}
