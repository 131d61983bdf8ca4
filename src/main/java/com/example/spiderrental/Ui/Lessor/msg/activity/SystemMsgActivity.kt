/*
 * Lists system messages for the stored user. load() picks the endpoint, and the first load and
 * each pull-to-refresh both go through it. The observer on systemListBeans stops the spinner and
 * replaces the adapter's rows with the new list.
 */
package com.example.spiderrental.Ui.Lessor.msg.activity

import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.spiderrental.Bean.SystemBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.SystemMsgVM
import kotlinx.android.synthetic.main.activity_system_msg.*

class SystemMsgActivity : BaseActivity<SystemMsgVM>() {
    var adapter: SystemMsgAdapter = SystemMsgAdapter()
    override fun GetClass(): Class<SystemMsgVM> {
        return SystemMsgVM::class.java
    }

    override fun initEventAndView() {
        initSwipeRefresh()
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("系统消息").setBackFinish()
        recycler.adapter = adapter
        load()
    }

    /** The logged-in user's messages: a tenant's (type 1) through the lessee list, else the landlord's. */
    private fun load() {
        // The type is read on every call, so a refresh uses whichever branch the stored type
        // selects now. With no stored id, -1 is sent.
        if (SPCommon.getInt("type", 0) == 1) model.getLesseeSystemDynamicList(mContext, SPCommon.getInt("id", -1))
        else model.getSystemDynamicList(mContext, SPCommon.getInt("id", -1))
    }

    override fun initData() {
        model.systemListBeans.observe(this, Observer<List<SystemBean.ListBean>> {
            finishRefresh()
            // This replaces all rows with the emitted list.
            adapter.setNewData(it)
        })
    }

    private fun initSwipeRefresh() {
        if (refresher != null) {
            // Refresh calls the same load(), so it always hits the same endpoint the first load
            // chose.
            SwipeRefreshHelper.init(refresher, SwipeRefreshLayout.OnRefreshListener { load() })
        }
    }

    fun finishRefresh() {
        if (refresher != null) {
            refresher.isRefreshing = false
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_system_msg
    }

    override fun initClick() {

    }


}
