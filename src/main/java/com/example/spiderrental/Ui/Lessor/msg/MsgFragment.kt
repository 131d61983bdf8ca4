package com.example.spiderrental.Ui.Lessor.msg

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.example.spiderrental.Bean.SearchEvent
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.msg.activity.DynamicMsgActivity
import com.example.spiderrental.Ui.Lessor.msg.activity.SystemMsgActivity
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.LessorMsgVM
import com.qmuiteam.qmui.widget.QMUITopBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MsgFragment:BaseFragment<LessorMsgVM>(){

    private var redDot1:Boolean=false
    private var redDot2:Boolean=false

    private var listingsCounted:Boolean=false
    private var systemCounted:Boolean=false

    var inflate:View?=null
    var array=java.util.ArrayList<String>()
    var adapter=Adapter()
    override fun getLayoutId(): Int =R.layout.fragment_msg

    override fun GetClass(): Class<*> =LessorMsgVM::class.java

    override fun initEventAndData() {
        EventBus.getDefault().register(this)

        requireView().findViewById<QMUITopBar>(R.id.topBar)
            .setTitle("通知消息")

        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager= LinearLayoutManager(mContext)
        inflate=View.inflate(mContext,R.layout.head_fragment_msg,null)

        adapter.addHeaderView(inflate)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter=adapter


        inflate?.findViewById<ConstraintLayout>(R.id.system)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mContext.startActivity(Intent(mContext,SystemMsgActivity::class.java))
            }
        })
        inflate?.findViewById<ConstraintLayout>(R.id.dynamic)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                mContext.startActivity(Intent(mContext, DynamicMsgActivity::class.java))
            }
        })

        initSwipeRefresh()

        initData()
    }

    override fun initEventAndDataNoLazy() {
        model.getListingsdynamics(mContext,SPCommon.getInt("id",-1))
        model.getSystemDynamic(mContext,SPCommon.getInt("id",-1))
        model.getNewsList(mContext,SPCommon.getInt("id",-1))
        super.initEventAndDataNoLazy()
    }

    fun initData(){
        model.listingDynamicsBeans.observe(this, Observer {
            if (it.count==0){
                inflate?.findViewById<TextView>(R.id.ListingsNumber)?.visibility=View.GONE
                redDot1=false
            }else if (it.count!!<0|| 99<it.count!!){
                inflate?.findViewById<TextView>(R.id.ListingsNumber)?.visibility=View.VISIBLE
                inflate?.findViewById<TextView>(R.id.ListingsNumber)?.text="99+"
                redDot1=true
            }else{
                inflate?.findViewById<TextView>(R.id.ListingsNumber)?.visibility=View.VISIBLE
                inflate?.findViewById<TextView>(R.id.ListingsNumber)?.text= it.count.toString()
                redDot1=true
            }

            listingsCounted=true

            if (systemCounted && listingsCounted){
                EventBus.getDefault().post(SearchEvent("2", redDot1, redDot2))
            }

            if (it.list!=null && it.list.size>0){
                inflate?.findViewById<TextView>(R.id.dynamicInfo)?.text=it.list[0].message
                inflate?.findViewById<TextView>(R.id.dynamicTime)?.text=it.list[0].time
                inflate?.findViewById<TextView>(R.id.dynamicInfo)?.visibility=View.VISIBLE
                inflate?.findViewById<TextView>(R.id.dynamicTime)?.visibility=View.VISIBLE
            }else{
                inflate?.findViewById<TextView>(R.id.dynamicInfo)?.visibility=View.GONE
                inflate?.findViewById<TextView>(R.id.dynamicTime)?.visibility=View.GONE
            }



        })

        model.systemBean.observe(this, Observer {
            if (it.count==0){
                inflate?.findViewById<TextView>(R.id.SystemNumber)?.visibility=View.GONE
                redDot2=false
            }else if (it.count!!<0|| 99<it.count!!){
                inflate?.findViewById<TextView>(R.id.SystemNumber)?.visibility=View.VISIBLE
                inflate?.findViewById<TextView>(R.id.SystemNumber)?.text="99+"

                redDot2=true
            }
            else{
                inflate?.findViewById<TextView>(R.id.SystemNumber)?.visibility=View.VISIBLE
                inflate?.findViewById<TextView>(R.id.SystemNumber)?.text= it.count.toString()
                redDot2=true
            }
            systemCounted=true

            if (systemCounted && listingsCounted){
                EventBus.getDefault().post(SearchEvent("2", redDot1, redDot2))
            }

            if (it.list!=null){
                inflate?.findViewById<TextView>(R.id.systemInfo)?.text= it.list.message
                inflate?.findViewById<TextView>(R.id.systemTime)?.text= it.list.time
                inflate?.findViewById<TextView>(R.id.systemInfo)?.visibility=View.VISIBLE
                inflate?.findViewById<TextView>(R.id.systemTime)?.visibility=View.VISIBLE
            }else{
                inflate?.findViewById<TextView>(R.id.systemInfo)?.visibility=View.GONE
                inflate?.findViewById<TextView>(R.id.systemTime)?.visibility=View.GONE
            }


        })

        model.newsBean.observe(this, Observer {
            finishRefresh()
            adapter.setNewData(it)
        })
    }

    private fun initSwipeRefresh()
    {
        if((requireView()).findViewById<SwipeRefreshLayout>(R.id.refresher)!=null)
            SwipeRefreshHelper.init(requireView().findViewById(R.id.refresher)!!,object : SwipeRefreshLayout.OnRefreshListener{
                override fun onRefresh() {
                    model.getListingsdynamics(mContext,SPCommon.getInt("id",-1))
                    model.getSystemDynamic(mContext,SPCommon.getInt("id",-1))
                    model.getNewsList(mContext,SPCommon.getInt("id",-1))
                }
            })
    }

    fun finishRefresh()
    {
        if((requireView()).findViewById<SwipeRefreshLayout>(R.id.refresher)!=null)
            (requireView()).findViewById<SwipeRefreshLayout>(R.id.refresher)?.isRefreshing=false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SearchEvent) {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
