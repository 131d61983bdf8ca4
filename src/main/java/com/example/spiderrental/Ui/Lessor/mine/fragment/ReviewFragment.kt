package com.example.spiderrental.Ui.Lessor.mine.fragment

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.adapter.LessorMyReviewAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.LessorReviewVm

class ReviewFragment:BaseFragment<LessorReviewVm>(){
    var type=0
    val adapter=LessorMyReviewAdapter()
    var page=1
    override fun getLayoutId(): Int =R.layout.fragment_review_receive

    override fun GetClass(): Class<*> =LessorReviewVm::class.java

    override fun initEventAndData() {

        initSwipeRefresh()


        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager= LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter=adapter

        val tag=arguments?.getBoolean("tag")
        type=if (tag!!)1 else 2
        page=1
        adapter.setType(type)
        model.MyReview(mContext,SPCommon.getInt("id",-1),type,page)
        adapter.setOnLoadMoreListener({
            page++
            model.MyReview(mContext,SPCommon.getInt("id",-1),type,page)
        },(requireView()).findViewById<RecyclerView>(R.id.recycler)!!)
        model.LessorReviewBean.observe(this, Observer {
            finishRefresh()
            adapter.loadMoreComplete()
            if (it.isNotEmpty()){
                if (page==1){
                    adapter.setNewData(it)
                }else{
                    adapter.addData(it)
                }
            }else{
                adapter.loadMoreEnd()
                if (page==1){
                    adapter.setNewData(null)
                }
            }
        })
    }

    private fun initSwipeRefresh()
    {
        if((requireView()).findViewById<SwipeRefreshLayout>(R.id.swipe)!=null)
            SwipeRefreshHelper.init(requireView().findViewById(R.id.swipe)!!,object : SwipeRefreshLayout.OnRefreshListener{
                override fun onRefresh() {
                    page=1
                    model.MyReview(mContext,SPCommon.getInt("id",-1),type,page)
                }
            })
    }

    fun finishRefresh()
    {
        if((requireView()).findViewById<SwipeRefreshLayout>(R.id.swipe)!=null)
            (requireView()).findViewById<SwipeRefreshLayout>(R.id.swipe)?.isRefreshing=false
    }

}
