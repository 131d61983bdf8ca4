/*
 * Lists the user's pending contracts and opens one when it is tapped. It posts directly through
 * the base class: onResume and pull-to-refresh both fill the shared pmap with member_id, type 1
 * and status 0, then send it with request code 1001. The base then hands the raw response to
 * sendSuccessResultCallback. That callback parses the JSON with Gson and replaces the whole
 * adapter list, since this screen has no paging.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.spiderrental.Bean.PendingContractBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.LeaseContractActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.MyContractAdapter
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.ToBeDignedModel
import com.google.gson.Gson

/**
 * 草稿
 */
class  PendingContractFragment :BaseFragment<ToBeDignedModel>(),BaseFragment.RequestSuccess{
    override fun GetClass(): Class<ToBeDignedModel> {
        return ToBeDignedModel::class.java
    }
    val adapter=MyContractAdapter()
    override public fun initEventAndData() {
        // Writes 0 under its own "contract_type" key each time the view is set up; "type" holds the role.
        SPCommon.setInt("contract_type",0)
        requireView().findViewById<RecyclerView>(R.id.recyclerMy).layoutManager=  LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerMy).adapter=adapter
        onClick()
        initSwipeRefresh()
    }

    override fun onResume() {
        super.onResume()
        // A missing stored id yields -1, which is sent as the string "-1".
        pmap.put("member_id",SPCommon.getInt("id",-1).toString())
        pmap.put("type" ,"1")
        pmap.put("status" ,"0")
        Post("http://rental-api.example/index/contract/contract",1001,pmap,this)
    }
    fun onClick(){
        adapter.setlistenter(object : ItemOnClickListenter<PendingContractBean.DataBean> {
            override fun ItemOnClick(view: View?, t: PendingContractBean.DataBean?, position: Int) {
                // view!! and t!! assume the adapter always passes the clicked view and its item.
                // Only the ItemCollectionCancel view reacts, and it passes the contract id to
                // LeaseContractActivity under the key "id".
                when (view!!.id) {
                   R.id.ItemCollectionCancel->{
                        val bundle = Bundle()
                        bundle.putInt("id", t!!.id)
                        startActivity( Intent( mContext,LeaseContractActivity::class.java).putExtras(bundle))
                    }
                }

            }

        })
    }
    private fun initSwipeRefresh() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout) != null) {
            SwipeRefreshHelper.init(
                    requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout),
                    object : SwipeRefreshLayout.OnRefreshListener {
                        override fun onRefresh() {
                            pmap.put("member_id",SPCommon.getInt("id",-1).toString())
                            pmap.put("type" ,"1")
                            pmap.put("status" ,"0")
                            // this@PendingContractFragment is needed because inside the listener
                            // object a plain this would be the OnRefreshListener, not the
                            // RequestSuccess callback.
                            Post("http://rental-api.example/index/contract/contract",1001,pmap,this@PendingContractFragment)

                        }
                    })
        }
    }

    fun finishRefresh() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout).isRefreshing = false
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_lessee_my
    }

    /**
     * The code argument is not checked, so every successful response routed here is treated as a
     * contract list.
     */
    override fun sendSuccessResultCallback(code: Int, data: String?) {
        Log.i("TAG-------------",data)
        finishRefresh()
        val gson=Gson()
        // A null data field makes the !! below throw a NullPointerException.
        val modelBean = gson.fromJson<PendingContractBean>(data, PendingContractBean::class.java)
        val contracts=modelBean.data
        var listTemp=ArrayList<PendingContractBean.DataBean>()
        listTemp.addAll(contracts!!)
        // An empty result clears the adapter by passing null; otherwise the copied list replaces
        // the old one wholesale.
        if (listTemp.isEmpty()){
            adapter.setNewData(null)
        }else{
            adapter.setNewData(listTemp)
        }
        // The adapter's type is set to 0 after the new data is in, on every successful response.
        adapter.type = 0
    }

}
