/*
 * Loads a member's reservations filtered by status and sends cancel or agree actions for a single
 * reservation. Each method builds its call from api.createService(), runs it through the two
 * RxUtil transformers, and subscribes a CommonSubscriber, built with true as its second argument,
 * through addSubscribe. Lists go to lesseeReservationBeans. Both actions write to the inherited
 * dataNull, and failures go to error as a BaseException.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LesseeReservationBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LesseeReservationMyVM : BaseModel() {
    /**
     * Holds only the latest list; results for different status values are not kept apart.
     */
    var lesseeReservationBeans =
        MutableLiveData<List<LesseeReservationBean>>()

    /**
     * Fetches through getLesseeReservation filtered by status. Each result replaces the whole list
     * in lesseeReservationBeans, so the last response to arrive wins when status changes quickly.
     */
    fun getLesseeReservation(context: Context?, member_id: Int, status: Int) {
        addSubscribe(api.createService()
            .getLesseeReservation(member_id,status)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<LesseeReservationBean>>(context!!, true) {
                override fun _onNext(list: List<LesseeReservationBean>) {
                    lesseeReservationBeans.value = list
                }

                // Failures from any of the three calls end up in the same error field.
                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.value = exception
                }
            }))
    }

    /**
     * Writes to dataNull, as getLesseeAgreeReservation does, so an observer that needs to tell
     * cancel from agree must track which one it called.
     */
    fun getLesseeCancelReservation(context: Context?, member_id: Int, id: Int) {
        addSubscribe(api.createService().getLesseeCancelReservation(member_id, id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!, true) {
                override fun _onNext(list: List<NullBean>) {
                    dataNull.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.value = exception
                }
            }))
    }

    /**
     * Sends the same member_id and id pair as the cancel call; only the service method differs.
     */
    fun getLesseeAgreeReservation(context: Context?, member_id: Int, id: Int) {
        addSubscribe(api.createService().getLesseeAgreeReservation(member_id, id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!, true) {
                override fun _onNext(list: List<NullBean>) {
                    dataNull.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.value = exception
                }
            }))
    }

}
