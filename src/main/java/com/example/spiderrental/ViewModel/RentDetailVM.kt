/*
 * Fetches a tenant detail record and adds or cancels a collection entry for it, each through one
 * network call keyed by member_id and id. All three methods share one pipeline: the scheduler
 * transformer, handleResult, then a CommonSubscriber. Its success branch sets LiveData, and its
 * failure branch wraps the code and message in a BaseException on the inherited error LiveData.
 * Details land in RentDetailBeans. Add and cancel both land in the inherited dataNull, so a view
 * observing dataNull cannot tell from the value which of the two finished and must remember what
 * it asked for.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.RentDetailBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class RentDetailVM : BaseModel() {
    var RentDetailBeans = MutableLiveData<RentDetailBean>()

    /**
     * If context is null, context!! throws NullPointerException while the subscriber is being
     * built, before subscribeWith runs, so the request is never subscribed.
     */
    fun getTenantDetails(context: Context?, member_id: Int, id: Int) {
        var subscribe = api.createService().getTenantDetails(member_id, id)
            .compose(RxUtil.rxSchedulerHelper<RentDetailBean>())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<RentDetailBean>(context!!) {
                override fun _onNext(list: RentDetailBean) {
                    RentDetailBeans.value = list
                }

                // Each failure builds a fresh BaseException from the code and message, and the
                // same error LiveData serves all three calls here.
                override fun _onError(code: Int, message: String) {
                    var e = BaseException()
                    e.code = code
                    e.msg = message
                    error.value = e
                }
            })
        addSubscribe(subscribe!!)
    }
    fun getAddLessorCollection(context: Context?, member_id: Int, id: Int) {
        var subscribe = api.createService().getAddLessorCollection(member_id, id)
            .compose(RxUtil.rxSchedulerHelper<List<NullBean>>())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!) {
                override fun _onNext(list: List<NullBean>) {
                    dataNull.value = list
                }

                override fun _onError(code: Int, message: String) {
                    var e = BaseException()
                    e.code = code
                    e.msg = message
                    error.value = e
                }
            })
        addSubscribe(subscribe!!)
    }
    fun getCancelLessorCollection(context: Context?, member_id: Int, id: Int) {
        var subscribe = api.createService().getCancelLessorCollection(member_id, id)
            .compose(RxUtil.rxSchedulerHelper<List<NullBean>>())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!) {
                override fun _onNext(list: List<NullBean>) {
                    dataNull.value = list
                }

                override fun _onError(code: Int, message: String) {
                    var e = BaseException()
                    e.code = code
                    e.msg = message
                    error.value = e
                }
            })
        addSubscribe(subscribe!!)
    }
}
