/*
 * Loads the details of a house for a lessee and books a viewing appointment on it. Each method
 * builds one request, applies the scheduler transformer and handleResult, and subscribes a
 * CommonSubscriber constructed with true as its second argument. House details go to
 * listingDetailsBean and the booking result goes to the inherited dataNull. Any failure becomes a
 * BaseException on the inherited error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.lesseeHouseDetailsBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class ReservationHouseVM : BaseModel() {
    var listingDetailsBean = MutableLiveData<lesseeHouseDetailsBean>()

    /**
     * Mind the argument order: id comes before member_id here and in the service call, unlike
     * getMakeAnAppointment, which takes member_id first.
     */
    fun getLesseeHomeData(context: Context?, id: Int, member_id: Int) {
        var subscribe = api.createService().getLesseeHomeData(id, member_id)
            .compose(RxUtil.rxSchedulerHelper<lesseeHouseDetailsBean>())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<lesseeHouseDetailsBean>(context!!, true
                    ) {
                override fun _onNext(list: lesseeHouseDetailsBean) {
                    listingDetailsBean.value = list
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

    /**
     * username, mobile and time are passed to the service unchanged; time is a String, so its
     * format is whatever the caller builds.
     */
    fun getMakeAnAppointment(
        context: Context?,
        member_id: Int,
        id: Int,
        user_id: Int,
        username: String,
        mobile: String,
        time: String
    ) {
        var subscribe =
            api.createService().getMakeAnAppointment(member_id, id, user_id, username, mobile, time)
                .compose(RxUtil.rxSchedulerHelper<List<NullBean>>())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!, true
                        ) {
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
