/*
 * Lists a member's appointments filtered by status and page, and accepts or rejects a single
 * appointment by id. Each call is one request through the scheduler transformer and handleResult
 * into a CommonSubscriber, and each subscription is handed to addSubscribe. The list lands in
 * ReservationBeans, while accept and reject both land in the inherited dataNull. Every failure
 * becomes a BaseException carrying the code and message on the inherited error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.ReservationBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class ReservationVM : BaseModel() {
    /**
     * Holds only the most recent page: each response replaces the value, so a view that shows page
     * 1 and then page 2 must append the results itself.
     */
    var ReservationBeans = MutableLiveData<List<ReservationBean>>()

    /**
     * status and page go to the service as given; nothing here checks their range.
     */
    fun getMakeAnAppointmentForMe(context: Context?,member_id: Int,status: Int,page: Int){
        var subscribe = api.createService().getMakeAnAppointmentForMe(member_id,status,page)
            .compose(RxUtil.rxSchedulerHelper<List<ReservationBean>>())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<ReservationBean>>(context!!) {
                override fun _onNext(list: List<ReservationBean>) {
                    ReservationBeans.value = list
                }
                // A failure leaves ReservationBeans unchanged, so observers keep seeing the
                // previously loaded page.
                override fun _onError(code: Int, message: String) {
                    var e = BaseException()
                    e.code = code
                    e.msg = message
                    error.value = e
                }
            })
        addSubscribe(subscribe!!)
    }
    /**
     * Accept and reject both write to dataNull, so an observer cannot distinguish them by value
     * and must track which one it started.
     */
    fun getAgreeToAppointment(context: Context?,member_id: Int,id: Int){
        var subscribe = api.createService().getAgreeToAppointment(member_id,id)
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
    fun getRejectAnAppointment(context: Context?,member_id: Int,id: Int){
        var subscribe = api.createService().getRejectAnAppointment(member_id,id)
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
