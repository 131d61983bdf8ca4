/*
 * Loads a member's reservations by status and page, and cancels a reservation, following the same
 * request, transform, subscribe and register path as the other view models. A success fills a
 * LiveData holder and a failure becomes a BaseException set on `error`. Each page request replaces
 * MineReservationBeans instead of adding to it, so loading page 2 overwrites page 1 unless the
 * caller merges them.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.MineReservationBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class MineReservationVM : BaseModel() {
    //预约列表
    var MineReservationBeans: MutableLiveData<List<MineReservationBean>> = MutableLiveData()

    /**
     * 预约列表
     */
    fun getMyMyAppointment(
        context: Context?,
        member_id: Int,
        status: Int,page: Int
    ) {
        val addSubscribe = api.createService()
            .getMyMyAppointment(member_id, status, page)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<Any>(context!!) {
                // The subscriber is typed `Any`, and the list type is restored by the cast below.
                override fun _onNext(response: Any) {
                    // The List overload is picked here because it is more specific than `Any`, so
                    // this call does not recurse. Because element types are erased, the cast
                    // checks only that the response is a List, and a non-List response throws
                    // ClassCastException.
                    _onNext(response as List<MineReservationBean>)
                }
            protected fun _onNext(response: List<MineReservationBean>) {
                MineReservationBeans.value = response
            }

            override fun _onError(code: Int, message: String) {
                val baseException = BaseException()
                baseException.code = code
                baseException.msg = message
                error.value = baseException
            }
        })
        addSubscribe(addSubscribe)
    }

    /**
     * 取消预约
     */
    fun getCancelAppointment(
        context: Context?,
        id: Int, member_id: Int

    ) {
        // The order here is id then member_id, the reverse of getMyMyAppointment, and the values
        // are passed in that order.
        val addSubscribe = api.createService()
            .getCancelAppointment(id, member_id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!) {
                override fun _onNext(response: List<NullBean>) {
                    dataNull.value = response
                }

                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.value = baseException
                }
            })
        addSubscribe(addSubscribe)
    }
}
