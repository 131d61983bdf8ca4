/*
 * Fetches one listing's details and submits a review of a landlord. Both calls send the request
 * through the RxUtil transformers and a CommonSubscriber built with `true`. The details arrive as
 * a single object in listingDetailsBean, while the review result goes to `dataNull`. Failures from
 * either call reach `error` as a BaseException carrying the code and message.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.ListingDetailsBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

/**
 * listingDetailsBean holds one object rather than a list, and each successful call replaces it.
 */
class MyEvaluationVM : BaseModel() {
    //房源详情
    var listingDetailsBean : MutableLiveData<ListingDetailsBean> = MutableLiveData()

    /**
     * 房源详情接口
     * @param context
     * @param member_id 用户id
     * @param id 房屋id
     */
    fun getListingDetails(
        context: Context?,
        member_id: Int, id: Int
    ) {
        val addSubscribe = api.createService()
            .getListingDetails(member_id, id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<ListingDetailsBean>(context!!,true)
            {
                // The subscriber is typed to a single object, so the result handler must deliver
                // one ListingDetailsBean, not a list.
                override fun _onNext(response: ListingDetailsBean) {
                    listingDetailsBean.value = response
                }

                override fun _onError(
                    code: Int,
                    message: String
                ) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.value = baseException
                }
            })

        addSubscribe(addSubscribe)
    }

    /**
     * 我评价的房东页面提交评价接口
     */
    fun getEvaluate(
        context: Context?,
        member_id: Int,user_id: Int,id: Int,comment: String,score: String,niming : String
    ) {
        // The three string values are forwarded without any local check, so an empty comment or a
        // score such as "abc" reaches the server unchanged.
        val addSubscribe = api.createService()
            .getEvaluate(member_id,user_id,id,comment,score,niming)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!,true)
            {
                override fun _onNext(response: List<NullBean>) {
                    // The review result lands in `dataNull`, which this class does not declare,
                    // rather than in a field of its own.
                    dataNull.value = response
                }

                override fun _onError(
                    code: Int,
                    message: String
                ) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.value = baseException
                }
            })

        addSubscribe(addSubscribe)
    }
}
