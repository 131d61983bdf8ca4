/*
 * Shows the lessee's reservations as a single unpaged list from LesseeReservationMyVM, requested
 * with the stored user id and a status argument of -1. The initial load and pull-to-refresh send
 * the identical request. The observer registered in initData replaces the whole adapter contents
 * with each result, so no page state is kept.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.ReservationMyAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.LesseeReservationMyVM

class CancelMyFragment : BaseFragment<LesseeReservationMyVM>() {
    override fun GetClass(): Class<*> {
        return LesseeReservationMyVM::class.java
    }

    val Adapter = ReservationMyAdapter()

    override fun initEventAndData() {
        initSwipeRefresh()
        view!!.findViewById<RecyclerView>(R.id.recyclerMy).layoutManager = LinearLayoutManager(mContext)
        view!!.findViewById<RecyclerView>(R.id.recyclerMy).adapter = Adapter
        // The adapter's type is set to -1, matching the value sent with the request, before any
        // data arrives.
        Adapter.type = -1
        // The request is sent before initData subscribes; this works because LiveData delivers its
        // latest value to an observer when that observer becomes active.
        model.getLesseeReservation(mContext!!, SPCommon.getInt("id", -1), -1)
        initData()
    }

    private fun initSwipeRefresh() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout)?.let {
            SwipeRefreshHelper.init(view!!.findViewById(R.id.SwipeRefreshLayout)) {
                model!!.getLesseeReservation(mContext!!, SPCommon.getInt("id", -1), -1)
            }
        }
    }

    fun finishRefresh() {
        if (view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout) != null)
            view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout).isRefreshing = false
    }

    fun initData() {
        // Every emission, refresh results included, replaces the full list, because nothing is
        // appended.
        model.lesseeReservationBeans.observe(this, Observer {
            finishRefresh()
            Adapter.setNewData(it)
        })
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_lessee_my
    }
}
